/*
 * Nine public static, non-final int fields in ascending order, each holding the hex value its name
 * ends with, all under the high half 0x7f07.
 */
package app.ids;

public abstract class DimenIds {
   public static int dimen_7f070084 = 0x7f070084;
   public static int dimen_7f0700d0 = 0x7f0700d0;
   public static int dimen_7f0700d2 = 0x7f0700d2;
   public static int dimen_7f0700da = 0x7f0700da;
   public static int dimen_7f0700db = 0x7f0700db;
   public static int dimen_7f0700dc = 0x7f0700dc;
   public static int dimen_7f0700e5 = 0x7f0700e5;
   public static int dimen_7f0700e8 = 0x7f0700e8;
   public static int dimen_7f0700fe = 0x7f0700fe;
}
