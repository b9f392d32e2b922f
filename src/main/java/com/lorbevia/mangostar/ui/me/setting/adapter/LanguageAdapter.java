/*
 * Lists the selectable languages and checks the row whose layout position equals the stored
 * selected position. That position starts at 0, so the first row is checked until it is changed.
 */
package com.lorbevia.mangostar.ui.me.setting.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Language;

public class LanguageAdapter extends BaseQuickAdapter<Language, BaseViewHolder> {

    private int selectedPosition;

    public LanguageAdapter() {
        super(R.layout.item_language);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Language item) {
        // An empty name stands for following the system language, so the row shows a fixed label
        // from resources instead.
        if (TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.mLanguageNameTv, R.string.language_system);
        } else {
            helper.setText(R.id.mLanguageNameTv, item.getName());
        }
        helper.setVisible(R.id.mCheckIv, helper.getLayoutPosition() == selectedPosition);
    }

    /**
     * Only stores the index. The check mark moves only when rows are rebound, so the caller must
     * refresh the adapter after calling this.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
