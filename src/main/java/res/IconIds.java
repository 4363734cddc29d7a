/*
 * Holds one mutable static integer resource identifier that other code reads.
 */
package res;

public abstract class IconIds {
	public static int iconResId = 2131231297;
}
