/*
 * Declares int values as public static fields, each named with a prefix plus the hex digits it is
 * set to, all sharing the high half 0x7f03. None is final, so the compiler does not copy the
 * values into callers. Each read goes through the field, and an assignment anywhere is seen by
 * every later reader.
 */
package app.ids;

/**
 * Being abstract only blocks direct instantiation; every member is static.
 */
public abstract class AttrIds {
   /**
    * Declaration order is not numeric order: 0x7f03037e comes before 0x7f030080, and two ascending
    * runs alternate here.
    */
   public static int attr_7f03037e = 0x7f03037e;
   public static int attr_7f030080 = 0x7f030080;
   public static int attr_7f03037f = 0x7f03037f;
   public static int attr_7f0300d5 = 0x7f0300d5;
   public static int attr_7f030381 = 0x7f030381;
   public static int attr_7f030116 = 0x7f030116;
   public static int attr_7f030395 = 0x7f030395;
   public static int attr_7f030126 = 0x7f030126;
   public static int attr_7f0303a6 = 0x7f0303a6;
   public static int attr_7f03012c = 0x7f03012c;
   public static int attr_7f030407 = 0x7f030407;
   public static int attr_7f03016f = 0x7f03016f;
   public static int attr_7f030412 = 0x7f030412;
   public static int attr_7f0301bd = 0x7f0301bd;
   public static int attr_7f030435 = 0x7f030435;
   public static int attr_7f0301be = 0x7f0301be;
   public static int attr_7f030450 = 0x7f030450;
   public static int attr_7f0301bf = 0x7f0301bf;
   public static int attr_7f030451 = 0x7f030451;
   public static int attr_7f03027e = 0x7f03027e;
   public static int attr_7f0304b5 = 0x7f0304b5;
   public static int attr_7f03027f = 0x7f03027f;
   public static int attr_7f0304d7 = 0x7f0304d7;
   public static int attr_7f030318 = 0x7f030318;
   public static int attr_7f030559 = 0x7f030559;
   /**
    * From here only the lower run goes on, rising to 0x7f030379. That ends just below 0x7f03037e,
    * where the upper run began, so the runs never overlap.
    */
   public static int attr_7f03031f = 0x7f03031f;
   public static int attr_7f030320 = 0x7f030320;
   public static int attr_7f03032e = 0x7f03032e;
   public static int attr_7f030336 = 0x7f030336;
   public static int attr_7f030339 = 0x7f030339;
   public static int attr_7f030343 = 0x7f030343;
   public static int attr_7f03034a = 0x7f03034a;
   public static int attr_7f030361 = 0x7f030361;
   public static int attr_7f03036f = 0x7f03036f;
   public static int attr_7f030373 = 0x7f030373;
   public static int attr_7f030375 = 0x7f030375;
   public static int attr_7f030377 = 0x7f030377;
   public static int attr_7f030378 = 0x7f030378;
   public static int attr_7f030379 = 0x7f030379;


}
