/*
 * Lists public static int fields, each named after and set to a hex value with the high half
 * 0x7f08, for other code to read by name. The fields are not final, so they are read at run time
 * rather than copied into callers when compiled. Any assignment to one is visible to every later
 * reader.
 */
package app.ids;

/**
 * Abstract only to block direct instantiation; it has no instance members.
 */
public abstract class DrawableIds {
   /**
    * Order alternates between two ascending runs: 0x7f08015d, 0x7f080164, 0x7f080166 on one side
    * and 0x7f080083, 0x7f08008d, 0x7f08008f on the other.
    */
   public static int drawable_7f08015d = 0x7f08015d;
   public static int drawable_7f080083 = 0x7f080083;
   public static int drawable_7f080164 = 0x7f080164;
   public static int drawable_7f08008d = 0x7f08008d;
   public static int drawable_7f080166 = 0x7f080166;
   public static int drawable_7f08008f = 0x7f08008f;
   public static int drawable_7f08016a = 0x7f08016a;
   public static int drawable_7f080098 = 0x7f080098;
   public static int drawable_7f0801d8 = 0x7f0801d8;
   public static int drawable_7f0800b1 = 0x7f0800b1;
   public static int drawable_7f0801e5 = 0x7f0801e5;
   public static int drawable_7f0800b2 = 0x7f0800b2;
   public static int drawable_7f0801e6 = 0x7f0801e6;
   public static int drawable_7f0800ef = 0x7f0800ef;
   public static int drawable_7f080219 = 0x7f080219;
   public static int drawable_7f080110 = 0x7f080110;
   public static int drawable_7f08021a = 0x7f08021a;
   public static int drawable_7f08012d = 0x7f08012d;
   public static int drawable_7f08021c = 0x7f08021c;
   public static int drawable_7f08012e = 0x7f08012e;
   public static int drawable_7f08021d = 0x7f08021d;
   public static int drawable_7f08012f = 0x7f08012f;
   public static int drawable_7f08021e = 0x7f08021e;
   public static int drawable_7f080132 = 0x7f080132;
   public static int drawable_7f08021f = 0x7f08021f;
   public static int drawable_7f080134 = 0x7f080134;
   public static int drawable_7f080220 = 0x7f080220;
   public static int drawable_7f080135 = 0x7f080135;
   public static int drawable_7f080221 = 0x7f080221;
   public static int drawable_7f080137 = 0x7f080137;
   public static int drawable_7f080239 = 0x7f080239;
   public static int drawable_7f08013e = 0x7f08013e;
   /**
    * From here the lower run goes on alone up to 0x7f08015a. That is three below 0x7f08015d, the
    * first value of the upper run, so the two runs never overlap.
    */
   public static int drawable_7f08014f = 0x7f08014f;
   public static int drawable_7f080151 = 0x7f080151;
   public static int drawable_7f080152 = 0x7f080152;
   public static int drawable_7f080153 = 0x7f080153;
   public static int drawable_7f080154 = 0x7f080154;
   public static int drawable_7f080156 = 0x7f080156;
   public static int drawable_7f080157 = 0x7f080157;
   public static int drawable_7f080158 = 0x7f080158;
   public static int drawable_7f080159 = 0x7f080159;
   public static int drawable_7f08015a = 0x7f08015a;
}
