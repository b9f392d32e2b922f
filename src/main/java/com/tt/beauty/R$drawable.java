package com.tt.beauty;

import com.lorbevia.mangostar.R;

/**
 * Drawable resource ids. Static final ints are inlined into callers at compile time, so these
 * values must match the generated resource table.
 */
public final class R$drawable {
   public static final int ic_delete_all = R.drawable.ic_delete_all;
   public static final int ic_filter_chujian = R.drawable.ic_filter_chujian;
   public static final int ic_filter_lengbaipi = R.drawable.ic_filter_lengbaipi;
   public static final int ic_filter_lianaichaotian = R.drawable.ic_filter_lianaichaotian;
   public static final int ic_filter_liangju = R.drawable.ic_filter_liangju;
   public static final int ic_filter_qingxi = R.drawable.ic_filter_qingxi;
   public static final int ic_filter_roubai = R.drawable.ic_filter_roubai;
   public static final int ic_filter_soft = R.drawable.ic_filter_soft;
   public static final int ic_filter_touliang = R.drawable.ic_filter_touliang;
   public static final int ic_filter_wenrou = R.drawable.ic_filter_wenrou;
   public static final int ic_filter_ziran = R.drawable.ic_filter_ziran;
   public static final int icon_effect_tuzigeshou = R.drawable.icon_effect_tuzigeshou;
   public static final int icon_effect_zisemiansha_7031857198851866632 = R.drawable.icon_effect_zisemiansha_7031857198851866632;

   /**
    * Holds constants only and is never instantiated.
    */
   private R$drawable() {
   }
}
