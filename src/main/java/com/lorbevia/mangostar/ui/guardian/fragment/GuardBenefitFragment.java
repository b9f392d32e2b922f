/*
 * Shows a grid of eight guard benefit tiles for one anchor, and tapping a tile opens an in-app web
 * page scrolled to that benefit. newInstance stores the benefit type and anchor uid as arguments,
 * and restoreState copies them into fields. initViews then dims some tiles according to the type
 * and wires every tile to onClick, which maps the tile to an index and calls openH5Page. initViews
 * reads benefitType, so restoreState has to run before it for the dimming to match the arguments.
 */
package com.lorbevia.mangostar.ui.guardian.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.databinding.FragmentGuardianBenefitBinding;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;

public class GuardBenefitFragment extends LazyFragment implements View.OnClickListener  {

    private int benefitType;

    private long anchorUid;

    private FragmentGuardianBenefitBinding binding;

    /**
     * The index is appended as activeIndex, so tile 3 gives
     * ".../modules/guard/index.html?activeIndex=2". The URL then goes through PageRouter together
     * with anchorUid before WebViewActivity starts.
     */
    private void openH5Page(int position) {
        startActivity(WebViewActivity.newIntent(getContext(),
                PageRouter.appendH5ParamsWithTid(BaseUrlManager.getH5BaseUrl() + "/modules/guard/index.html?activeIndex=" + position, anchorUid)));
    }

    /**
     * The values travel in the argument bundle so they survive the system recreating the fragment;
     * restoreState reads them back under the same keys.
     */
    public static GuardBenefitFragment newInstance(int benefitType, long anchorUid) {
        Bundle args = new Bundle();
        args.putInt("benefit_type", benefitType);
        args.putLong("anchor_uid", anchorUid);
        GuardBenefitFragment fragment = new GuardBenefitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Tiles 1 to 8 map to indices 0 to 7, and any other id does nothing.
        switch (v.getId()) {
            case R.id.atvTie1:
                openH5Page(0);
                break;
            case R.id.atvTie2:
                openH5Page(1);
                break;
            case R.id.atvTie3:
                openH5Page(2);
                break;
            case R.id.atvTie4:
                openH5Page(3);
                break;
            case R.id.atvTie5:
                openH5Page(4);
                break;
            case R.id.atvTie6:
                openH5Page(5);
                break;
            case R.id.atvTie7:
                openH5Page(6);
                break;
            case R.id.atvTie8:
                openH5Page(7);
                break;
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments both fields keep their default of zero, so no tile is dimmed and
        // anchorUid 0 is sent.
        if (args != null) {
            benefitType = args.getInt("benefit_type");
            anchorUid = args.getLong("anchor_uid");
        }
    }

    @Override
    protected void initViews(View contentView) {
        binding = FragmentGuardianBenefitBinding.bind(contentView);

        // Type 1 dims tiles 2 and 4 to 32% opacity, type 2 dims only tile 4, and any other value
        // leaves every tile opaque. Dimming changes only the look, because the dimmed tiles still
        // get the click listener below.
        switch (benefitType) {
            case 1: {
                binding.atvTie2.setAlpha(0.32f);
                binding.atvTie4.setAlpha(0.32f);
                break;
            }
            case 2:{
                binding.atvTie4.setAlpha(0.32f);
                break;
            }
        }

        binding.atvTie6.setOnClickListener(this);
        binding.atvTie3.setOnClickListener(this);
        binding.atvTie5.setOnClickListener(this);
        binding.atvTie8.setOnClickListener(this);
        binding.atvTie7.setOnClickListener(this);
        binding.atvTie1.setOnClickListener(this);
        binding.atvTie2.setOnClickListener(this);
        binding.atvTie4.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_guardian_benefit;
    }
}
