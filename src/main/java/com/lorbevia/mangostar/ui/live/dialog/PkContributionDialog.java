/*
 * Centered dialog with two PkContributionFragment pages, one for the target id and one for the
 * sender id, in a ViewPager. A two-button RadioGroup is kept in step with the pages in both
 * directions. newInstance stores the starting page index (type) and both ids in the arguments, and
 * onCreate reads them. onViewCreated fills the pager and opens the page given by type, and the
 * close button dismisses the dialog.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogPkContributionBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.PkContributionTabAdapter;
import com.lorbevia.mangostar.ui.live.fragment.PkContributionFragment;

import java.util.ArrayList;
import java.util.List;

public class PkContributionDialog extends BaseDialog {
    private Context context;

    private PkContributionTabAdapter tabAdapter;
    private DialogPkContributionBinding binding;
    /**
     * Used as the starting page index: 0 opens the target page and 1 opens the sender page.
     */
    private int type;
    private long targetId;
    private long senderId;

    private void initArguments() {
        // Taken from the hosting activity and later used to inflate the binding.
        context = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to 0, so the dialog opens on the target page with zero ids.
            type = arguments.getInt("pk_contribution_type", 0);
            targetId = arguments.getLong("pk_contribution_tid", 0L);
            senderId = arguments.getLong("pk_contribution_sid", 0L);
        }
    }

    /**
     * Index 0 is the target page and index 1 the sender page, matching the tab mapping in
     * setupListeners.
     */
    private List<Fragment> createTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PkContributionFragment.newInstance(targetId));
        fragments.add(PkContributionFragment.newInstance(senderId));
        return fragments;
    }

    private void setupListeners() {
        // Maps each radio button to its page; ids other than the two tabs are ignored.
        binding.tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == binding.targetTab.getId()) {
                    binding.viewPager.setCurrentItem(0);
                } else if (checkedId == binding.senderTab.getId()) {
                    binding.viewPager.setCurrentItem(1);
                }
            }
        });
        // A swipe checks the matching radio button, which fires the group listener above and
        // requests the page already shown.
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        binding.targetTab.setChecked(true);
                        binding.senderTab.setChecked(false);
                        break;
                    case 1:
                        binding.targetTab.setChecked(false);
                        binding.senderTab.setChecked(true);
                        break;
                }
            }

            // These callbacks are required by the ViewPager interface and are left empty.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        binding.closeButton.setOnClickListener(view -> onCloseClick(view));
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    public static PkContributionDialog newInstance(int type, long tid, long sid) {
        Bundle args = new Bundle();
        args.putInt("pk_contribution_type", type);
        args.putLong("pk_contribution_tid", tid);
        args.putLong("pk_contribution_sid", sid);
        PkContributionDialog dialog = new PkContributionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // The window is only resized when a dialog exists. It keeps full width and wraps its
        // height.
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the centered style applies when the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Center);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogPkContributionBinding.inflate(LayoutInflater.from(context), null, false);
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<Fragment> fragments = createTabFragments();
        tabAdapter = new PkContributionTabAdapter(
                getChildFragmentManager(),
                    fragments
        );
        binding.viewPager.setAdapter(tabAdapter);
        // A limit equal to the page count (2) keeps both pages alive, so switching tabs does not
        // recreate either list.
        binding.viewPager.setOffscreenPageLimit(tabAdapter.getCount());
        // Selecting the page fires onPageSelected, which checks the matching radio button; for
        // example, type 1 opens on the sender tab.
        binding.viewPager.setCurrentItem(type);
    }
}
