/*
 * Holds a view together with three animation durations taken from that view's theme, with 300, 150
 * and 100 passed as the fallback values, and a path-based easing curve.
 */
package app.motion;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.View;
import android.view.animation.PathInterpolator;

import app.ids.AttrIds;

public abstract class MotionBase {
    
    protected final View view;
    protected final  int longDuration;
    protected final int mediumDuration;
    protected final int shortDuration;
    /**
     * A cubic curve with control points (0.1, 0.1) and (0, 1).
     */
    private final TimeInterpolator interpolator = new PathInterpolator(0.1f, 0.1f, 0f, 1f);
    
    public MotionBase(View view) {
        this.view = view;
        // Durations are read through the view's own context, so the theme applied to that view
        // decides them.
        Context context = this.view.getContext();
        longDuration = ThemeUtils.getInt(context, AttrIds.longDuration, 300);
        mediumDuration = ThemeUtils.getInt(context, AttrIds.mediumDuration, 150);
        shortDuration = ThemeUtils.getInt(context, AttrIds.shortDuration, 100);
    }
}
