/*
 * Seventeen public static, non-final int fields, declared in ascending order, each holding the hex
 * value its name ends with, all under 0x7f11. Not being final, they are read through the field at
 * run time, so an assignment elsewhere changes what every later reader gets.
 */
package app.ids;

public abstract class StyleIds {
   public static int style_7f110130 = 0x7f110130;
   public static int style_7f11013d = 0x7f11013d;
   public static int style_7f11037e = 0x7f11037e;
   public static int style_7f110385 = 0x7f110385;
   public static int style_7f110386 = 0x7f110386;
   public static int style_7f1103f8 = 0x7f1103f8;
   public static int style_7f11042d = 0x7f11042d;
   public static int style_7f11045c = 0x7f11045c;
   public static int style_7f110464 = 0x7f110464;
   public static int style_7f110472 = 0x7f110472;
   public static int style_7f11047c = 0x7f11047c;
   public static int style_7f11047d = 0x7f11047d;
   public static int style_7f110484 = 0x7f110484;
   public static int style_7f110485 = 0x7f110485;
   public static int style_7f11049d = 0x7f11049d;
   public static int style_7f1104c0 = 0x7f1104c0;
   public static int style_7f1104c8 = 0x7f1104c8;
}
