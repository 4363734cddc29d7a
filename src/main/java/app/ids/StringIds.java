/*
 * Public static int fields, each set to the hex value its name ends with, all in the 0x7f10 high
 * half. Since none is final, each read fetches the field's current value, and an assignment
 * elsewhere changes it for every reader.
 */
package app.ids;

public abstract class StringIds {
   /**
    * Values rise with each declaration but skip many numbers, for example from 0x7f100038 straight
    * to 0x7f1000a9. Neighbouring fields are therefore not neighbouring values.
    */
   public static int string_7f100026 = 0x7f100026;
   public static int string_7f10002f = 0x7f10002f;
   public static int string_7f100030 = 0x7f100030;
   public static int string_7f100031 = 0x7f100031;
   public static int string_7f100032 = 0x7f100032;
   public static int string_7f100035 = 0x7f100035;
   public static int string_7f100038 = 0x7f100038;
   public static int string_7f1000a9 = 0x7f1000a9;
   public static int string_7f1000aa = 0x7f1000aa;
   public static int string_7f1000ab = 0x7f1000ab;
   public static int string_7f1000ac = 0x7f1000ac;
   public static int string_7f1000b9 = 0x7f1000b9;
   public static int string_7f1000ba = 0x7f1000ba;
   public static int string_7f1000bf = 0x7f1000bf;
   public static int string_7f1000c0 = 0x7f1000c0;
   public static int string_7f1000c8 = 0x7f1000c8;
   public static int string_7f1000cf = 0x7f1000cf;
   public static int string_7f1000d0 = 0x7f1000d0;
   public static int string_7f1000d1 = 0x7f1000d1;
   public static int string_7f1000d2 = 0x7f1000d2;
   public static int string_7f1000d3 = 0x7f1000d3;
   public static int string_7f1000d4 = 0x7f1000d4;
   public static int string_7f1000d5 = 0x7f1000d5;
   public static int string_7f1000e3 = 0x7f1000e3;
   public static int string_7f1000f5 = 0x7f1000f5;
}
