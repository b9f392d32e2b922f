package com.lorbevia.mangostar.ui.live.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.FragmentLiveTypeBinding;
import com.lorbevia.mangostar.ui.base.BaseFragment;

/**
 * One page of the video / party switch in LiveSettingFragment. The page itself only marks the type:
 * viewFirst shows for "live_type_video", viewSecond for "live_type_audio". The settings around it
 * belong to LiveSettingFragment, which follows the pager position.
 */
public class LiveTypeFragment extends BaseFragment {

    private static final String ARG_LIVE_TYPE = "live_type";

    private FragmentLiveTypeBinding binding;
    private String liveType;

    public static LiveTypeFragment newInstance(String liveType) {
        Bundle args = new Bundle();
        args.putString(ARG_LIVE_TYPE, liveType);
        LiveTypeFragment fragment = new LiveTypeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_type;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            liveType = args.getString(ARG_LIVE_TYPE);
        }
    }

    @Override
    protected void initViews(View rootView) {
        binding = FragmentLiveTypeBinding.bind(rootView);
        boolean video = "live_type_video".equals(liveType);
        binding.viewFirst.setVisibility(video ? View.VISIBLE : View.GONE);
        binding.viewSecond.setVisibility(video ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void initListeners() {

    }
}
