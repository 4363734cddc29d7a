/*
 * Abstract ConstraintLayout base whose constructor passes the Context with a null attribute set,
 * plus one static flag.
 */
package app.ui;

import android.content.Context;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.c0_2;

public abstract class BaseConstraintView extends ConstraintLayout implements c0_2 {
   /**
    * Static, so one value is shared by every instance and subclass; it starts false.
    */
   public static boolean enabledFlag;

   protected BaseConstraintView(Context context) {
      super(context, null);
   }
}
