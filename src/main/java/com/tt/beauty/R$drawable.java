/*
 * Holds integer identifiers for drawable resources named for filter icons, effect icons and a
 * delete icon, so that code can refer to these images by constant name. The private constructor
 * blocks instantiation, so the class serves only as a holder of constants.
 */
package com.tt.beauty;

public final class R$drawable {
   public static final int ic_delete_all = 2131166060;
   public static final int ic_filter_chujian = 2131166126;
   public static final int ic_filter_lengbaipi = 2131166128;
   public static final int ic_filter_lianaichaotian = 2131166130;
   public static final int ic_filter_liangju = 2131166131;
   public static final int ic_filter_qingxi = 2131166135;
   public static final int ic_filter_roubai = 2131166136;
   public static final int ic_filter_soft = 2131166137;
   public static final int ic_filter_touliang = 2131166138;
   public static final int ic_filter_wenrou = 2131166139;
   public static final int ic_filter_ziran = 2131166141;
   public static final int icon_effect_tuzigeshou = 2131166548;
   public static final int icon_effect_zisemiansha_7031857198851866632 = 2131166549;

   private R$drawable() {
   }
}
