/*
 * Fills one item_select_country row per Country: the base adapter inflates that layout for each
 * row and then calls convert, which copies the flag image, full name and code into it.
 */
package com.lorbevia.mangostar.ui.login.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Country;

import java.util.List;

public class SelectCountryAdapter extends BaseQuickAdapter<Country, BaseViewHolder> {

    public SelectCountryAdapter(@Nullable List<Country> countryList) {
        super(R.layout.item_select_country, countryList);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Country item) {
        // getFlag() has to return a drawable resource id, since it goes straight to
        // setImageResource.
        helper.setImageResource(R.id.flagIv, item.getFlag());
        helper.setText(R.id.nameTv, item.getFullName());
        helper.setText(R.id.codeTv, item.getCode());
    }
}
