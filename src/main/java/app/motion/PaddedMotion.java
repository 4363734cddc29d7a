/*
 * After the base constructor reads the durations, loads start, end and top offsets as pixel
 * dimensions from the view's resources, fixed for the object's lifetime.
 */
package app.motion;

import android.content.res.Resources;
import android.view.View;

import app.ids.ColorIds;

public class PaddedMotion extends MotionBase {
    
    private final float startOffset;
    private final float endOffset;
    private final float topOffset;
    
    public PaddedMotion(View view) {
        super(view);
        Resources resources = view.getResources();
        startOffset = resources.getDimension(ColorIds.paddedStartOffset);
        endOffset = resources.getDimension(ColorIds.paddedEndOffset);
        topOffset = resources.getDimension(ColorIds.paddedTopOffset);
    }
}
