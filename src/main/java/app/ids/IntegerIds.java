/*
 * A single public static, non-final int field set to 0x7f090035.
 */
package app.ids;

public abstract class IntegerIds {
   public static int integer_7f090035 = 0x7f090035;
}
