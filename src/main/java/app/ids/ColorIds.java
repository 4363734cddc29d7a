/*
 * Declares public static int fields for lookup by name, each set to the hex number that ends its
 * name, all sharing the high half 0x7f06. Because none is final, readers get the live field value
 * rather than a copy fixed at compile time. A write anywhere changes what every later read sees.
 */
package app.ids;

/**
 * Being abstract only stops direct instantiation; every member is static, so the class is used
 * purely through its fields.
 */
public abstract class ColorIds {

   /**
    * Up to the blank line, two ascending runs alternate: 0x7f060320, 0x7f060321, 0x7f060322 on one
    * side and 0x7f06006f, 0x7f060079, 0x7f060088 on the other. A value's position therefore says
    * nothing about its size.
    */
   public static int color_7f060320 = 0x7f060320;
   public static int color_7f06006f = 0x7f06006f;
   public static int color_7f060321 = 0x7f060321;
   public static int color_7f060079 = 0x7f060079;
   public static int color_7f060322 = 0x7f060322;
   public static int color_7f060088 = 0x7f060088;
   public static int color_7f060323 = 0x7f060323;
   public static int color_7f060089 = 0x7f060089;
   public static int color_7f060324 = 0x7f060324;
   public static int color_7f06008f = 0x7f06008f;
   public static int color_7f060329 = 0x7f060329;
   public static int color_7f0600b0 = 0x7f0600b0;
   public static int color_7f06032a = 0x7f06032a;
   public static int color_7f0600b1 = 0x7f0600b1;
   public static int color_7f06032b = 0x7f06032b;
   public static int color_7f0600b4 = 0x7f0600b4;
   public static int color_7f06032c = 0x7f06032c;
   public static int color_7f0600b5 = 0x7f0600b5;
   public static int color_7f06032d = 0x7f06032d;
   public static int color_7f0600b6 = 0x7f0600b6;
   public static int color_7f06032e = 0x7f06032e;
   public static int color_7f0600f2 = 0x7f0600f2;
   public static int color_7f060359 = 0x7f060359;
   public static int color_7f0600f4 = 0x7f0600f4;
   public static int color_7f06035a = 0x7f06035a;
   public static int color_7f0600f6 = 0x7f0600f6;
   public static int color_7f06035c = 0x7f06035c;
   public static int color_7f0600f7 = 0x7f0600f7;
   public static int color_7f060360 = 0x7f060360;
   public static int color_7f0601c5 = 0x7f0601c5;
   public static int color_7f060361 = 0x7f060361;
   public static int color_7f06027b = 0x7f06027b;
   public static int color_7f060362 = 0x7f060362;
   public static int color_7f06030b = 0x7f06030b;
   public static int color_7f06036e = 0x7f06036e;
   public static int color_7f06030c = 0x7f06030c;
   public static int color_7f06036f = 0x7f06036f;
   public static int color_7f06030d = 0x7f06030d;
   public static int color_7f060370 = 0x7f060370;
   public static int color_7f060313 = 0x7f060313;
   public static int color_7f060371 = 0x7f060371;
   public static int color_7f060316 = 0x7f060316;
   public static int color_7f060372 = 0x7f060372;
   public static int color_7f06031b = 0x7f06031b;
   public static int color_7f060387 = 0x7f060387;
   public static int color_7f06031c = 0x7f06031c;
   public static int color_7f060389 = 0x7f060389;
   public static int color_7f06031d = 0x7f06031d;
   public static int color_7f0603a6 = 0x7f0603a6;
   public static int color_7f06031e = 0x7f06031e;
   public static int color_7f0603c8 = 0x7f0603c8;
   public static int color_7f06031f = 0x7f06031f;

   /**
    * This last block is ascending, from 0x7f0603d5 to 0x7f0603e5. Every value in it is above the
    * largest value declared before the blank line, 0x7f0603c8.
    */
   public static int color_7f0603d5 = 0x7f0603d5;
   public static int color_7f0603e2 = 0x7f0603e2;
   public static int color_7f0603e3 = 0x7f0603e3;
   public static int color_7f0603e4 = 0x7f0603e4;
   public static int color_7f0603e5 = 0x7f0603e5;
}
