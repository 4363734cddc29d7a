/*
 * Public static int fields, each set to the hex value its name ends with, declared in ascending
 * order from 0x7f0b0030 to 0x7f0b0064 with gaps. They are not final, so callers read the current
 * field value at run time instead of a copy fixed when compiled.
 */
package app.ids;

public abstract class LayoutIds {
   public static int layout_7f0b0030 = 0x7f0b0030;
   public static int layout_7f0b0031 = 0x7f0b0031;
   public static int layout_7f0b0032 = 0x7f0b0032;
   public static int layout_7f0b0044 = 0x7f0b0044;
   public static int layout_7f0b0045 = 0x7f0b0045;
   public static int layout_7f0b0046 = 0x7f0b0046;
   public static int layout_7f0b0048 = 0x7f0b0048;
   public static int layout_7f0b0049 = 0x7f0b0049;
   public static int layout_7f0b004a = 0x7f0b004a;
   public static int layout_7f0b0054 = 0x7f0b0054;
   public static int layout_7f0b0055 = 0x7f0b0055;
   public static int layout_7f0b0056 = 0x7f0b0056;
   public static int layout_7f0b0058 = 0x7f0b0058;
   public static int layout_7f0b005a = 0x7f0b005a;
   public static int layout_7f0b005d = 0x7f0b005d;
   public static int layout_7f0b005e = 0x7f0b005e;
   public static int layout_7f0b0063 = 0x7f0b0063;
   public static int layout_7f0b0064 = 0x7f0b0064;
}
