/*
 * Lists one country's rooms in a two-column grid. The country code comes from the arguments;
 * initData reads it before the view exists. The code is used both in each page request and in
 * getCountryCode, which enterLiveRoom passes to LiveSlideManager so swiping inside the room stays
 * in that country.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.manager.LiveSlideManager;
import com.lorbevia.mangostar.ui.home.adapter.LiveAdapter;
import com.lorbevia.mangostar.util.ClickGuard;

import java.util.List;

/**
 * The live rooms of one country or region, two to a row; one page of CountryLiveActivity. A tap
 * enters the room, and swiping in the room continues through the same country.
 */
public class CountryLiveFragment extends BaseLiveFragment {

    private static final String KEY_COUNTRY_CODE = "country_code";

    private String countryCode;

    /**
     * The code goes into the arguments so that a recreated fragment can read it again in initData.
     */
    public static CountryLiveFragment newInstance(String countryCode) {
        Bundle args = new Bundle();
        args.putString(KEY_COUNTRY_CODE, countryCode);
        CountryLiveFragment fragment = new CountryLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without arguments countryCode stays null, and both the request and getCountryCode pass
        // that null on.
        if (getArguments() != null) {
            countryCode = getArguments().getString(KEY_COUNTRY_CODE);
        }
    }

    @Override
    protected String getCountryCode() {
        return countryCode;
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new LiveAdapter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(mContext, 2);
    }

    @Override
    protected void loadData(boolean refresh) {
        // Unlike the party tab, the result's data here is the anchor list itself.
        mViewModel.getCountryAnchors(countryCode, mPage, mPageSize).observe(this, result -> showAnchorPage(refresh, result, result.getData()));
    }

    @Override
    protected List<Anchor> getAnchorList() {
        return mAdapter.getData();
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        // routerFrom maps SOURCR_COUNTRY to entry_country_or_region.
        enterLiveRoom(position, LiveSlideManager.SOURCR_COUNTRY);
    }
}
