/*
 * Adds start and end offsets to the base durations, each read as a pixel dimension from the view's
 * resources at construction.
 */
package app.motion;

import android.content.res.Resources;
import android.view.View;

import app.ids.ColorIds;

public class OffsetMotion extends MotionBase {
    
    private final float offsetStart;
    private final float offsetEnd;
    
    public OffsetMotion(View view) {
        super(view);
        Resources resources = this.view.getResources();
        offsetStart = resources.getDimension(ColorIds.offsetStart);
        offsetEnd = resources.getDimension(ColorIds.offsetEnd);
    }}
