package com.lorbevia.mangostar.ui.live.dialog;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.live.LiveWish;

/**
 * Tells a viewer that the host's wish they helped with is complete: the gift and the number wished.
 */
public class WishSuccessFansDialog extends WishSuccessDialog {

    public static WishSuccessFansDialog newInstance(LiveWish wish) {
        return withWish(new WishSuccessFansDialog(), wish);
    }

    @Override
    protected int getContentFormat() {
        return R.string.wish_success_fans_format;
    }
}
