/*
 * Hosts two child pages, followed live and followed audio, in a ViewPager2 and keeps them in step
 * with a two-button radio group. restoreState builds the page list. initViews binds the layout,
 * sets the adapter and wires both directions: a swipe checks the matching button, and a checked
 * button moves the pager. The follow-tab value from AppConfsRepo then picks the starting page. The
 * page list must exist before the adapter asks for a page, and binding is cleared in
 * onDestroyView.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.databinding.FragmentFollowIndexBinding;
import com.lorbevia.mangostar.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class FollowIndexFragment extends BaseFragment {
    private FragmentFollowIndexBinding binding;
    /**
     * Index 0 is the live page and index 1 the audio page; the pager, the radio buttons and the
     * config value all rely on this order.
     */
    private List<BaseLiveFragment> fragments;


    public static FollowIndexFragment newInstance() {
        Bundle bundle = new Bundle();
        FollowIndexFragment fragment = new FollowIndexFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding = null;
        }
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        // A new list is built on each call, so the adapter serves whatever instances were created
        // most recently.
        fragments = new ArrayList<>();
        fragments.add(FollowLiveFragment.newInstance());
        fragments.add(FollowAudioFragment.newInstance());
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews(View v) {
        binding = FragmentFollowIndexBinding.bind(v);
        FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int pos) {
                // Hands back the instance stored in the list rather than creating one, so each
                // position maps to the fragment built in restoreState.
                return fragments.get(pos);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Only positions 0 and 1 exist. Setting the checks here fires the radio listener,
                // which then asks the pager for the page it is already on.
                if (position == 0) {
                    binding.rbLive.setChecked(true);
                    binding.rbAudio.setChecked(false);
                } else if(position == 1){
                    binding.rbLive.setChecked(false);
                    binding.rbAudio.setChecked(true);
                }
            }
        });
        binding.rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Matching on the bound buttons' ids keeps the mapping tied to the layout instead
                // of to literal ids.
                if (checkedId == binding.rbLive.getId()) {
                    binding.viewPager.setCurrentItem(0);
                } else if (checkedId == binding.rbAudio.getId()) {
                    binding.viewPager.setCurrentItem(1);
                }
            }
        });
        AppConfs conf = new AppConfsRepo().getConfs();
        if (conf != null){
            // Values 0 and 1 pick a start page; any other value, or no config at all, leaves the
            // pager on page 0.
            int tab = conf.getUseTabInFollow();
            if (tab == 0) {
                binding.viewPager.setCurrentItem(0);
            } else if (tab == 1) {
                binding.viewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_index;
    }
}
