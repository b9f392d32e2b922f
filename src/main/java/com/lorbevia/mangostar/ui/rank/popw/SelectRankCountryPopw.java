/*
 * Popup window whose onClick is bound through ButterKnife to the Taiwan and Indonesia rows.
 */
package com.lorbevia.mangostar.ui.rank.popw;

import android.view.View;
import android.widget.PopupWindow;

import butterknife.OnClick;

import com.lorbevia.mangostar.R;

/**
 * 选择国家
 */
public class SelectRankCountryPopw extends PopupWindow {

    @OnClick({R.id.ll_taiwan, R.id.ll_indonesia})
    void onClick(View v) {
        throw null;
    }
}
