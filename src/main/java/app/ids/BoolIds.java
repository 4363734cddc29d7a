/*
 * Six public static, non-final int fields in ascending order, each set to the hex value its name
 * ends with.
 */
package app.ids;

public abstract class BoolIds {
   public static int bool_7f05004e = 0x7f05004e;
   public static int bool_7f050364 = 0x7f050364;
   public static int bool_7f050387 = 0x7f050387;
   public static int bool_7f0503a2 = 0x7f0503a2;
   public static int bool_7f0503a3 = 0x7f0503a3;
   public static int bool_7f0503a6 = 0x7f0503a6;
}
