/*
 * Holds a fixed list of base server URLs used as mirrors.
 */
package mss.micromega.pmignard.medicalcul;

abstract class MirrorUrls
{

  public static final String [] urls = {
      "http://mirror1.example/",
      "https://mirror2.example/",
      "http://mirror3.example/app/",
      "http://mirror3.example:81/mirrors/app/",
  };

}
