/*
 * Holds integer identifiers for string resources named for face adjustments, colour and tone
 * settings, filter names and several not-supported messages, so that code can look up text by
 * constant name instead of using literals. Each field is a static final int compile-time constant,
 * so classes that read one copy its number into their own compiled code, and a change here reaches
 * them only when they are recompiled. The private constructor blocks instantiation.
 */
package com.tt.beauty;

public final class R$string {
   public static final int bailiang = 2131820651;
   public static final int baohedu = 2131820662;
   public static final int beauty_tooth = 2131820666;
   public static final int big_eyes = 2131820670;
   public static final int bright_eyes = 2131820683;
   public static final int buffing = 2131820687;
   public static final int chujian = 2131820746;
   public static final int duibidu = 2131820857;
   public static final int fenbai = 2131820933;
   public static final int fennen = 2131820934;
   public static final int forehead = 2131820950;
   public static final int jaw = 2131821060;
   public static final int lengbai = 2131821072;
   public static final int lengbaipi = 2131821073;
   public static final int lengsediao = 2131821074;
   public static final int lianaichaotian = 2131821077;
   public static final int liangdu = 2131821078;
   public static final int liangju = 2131821079;
   public static final int little_face = 2131821082;
   public static final int meibai = 2131821140;
   public static final int mopi = 2131821146;
   public static final int mouth = 2131821155;
   public static final int narrow_face = 2131821220;
   public static final int natural = 2131821221;
   public static final int nuansediao = 2131821253;
   public static final int onekey_not_support = 2131821256;
   public static final int qingtou = 2131821399;
   public static final int qingxi = 2131821400;
   public static final int rosy = 2131821475;
   public static final int roubai = 2131821476;
   public static final int ruanmen = 2131821477;
   public static final int ruihua = 2131821478;
   public static final int saliency_matting_not_support = 2131821480;
   public static final int sediao = 2131821497;
   public static final int sewen = 2131821514;
   public static final int slam_follow_close = 2131821531;
   public static final int slam_follow_open = 2131821532;
   public static final int thin_face = 2131821595;
   public static final int thin_nose = 2131821596;
   public static final int touliang = 2131821621;
   public static final int v_face = 2131821655;
   public static final int video_lens_pixel_not_support = 2131821659;
   public static final int video_sr_not_support = 2131821660;
   public static final int video_sr_resolution_not_support = 2131821661;
   public static final int wenrou = 2131821681;
   public static final int whitening = 2131821686;
   public static final int xiaoqingxin = 2131821718;

   private R$string() {
   }
}
