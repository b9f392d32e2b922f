/*
 * Bottom-sheet dialog for choosing a user to invite to a PK. Three PkInviteFragment pages, for the
 * ALL, FOLLOW and CLAN lists, sit in a ViewPager2 whose position is kept in step with three tab
 * buttons in both directions. The dialog registers on the default EventBus in onCreate and
 * unregisters in onDestroyView. A UserEvent delivered on the main thread is treated as the choice:
 * it dismisses this dialog and opens PkInviteDialog on the parent fragment with the chosen user
 * copied into a PkUser. The live id from the arguments is passed to every page and to the invite
 * dialog.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.im.payload.pk.PkUser;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.databinding.DialogPkChooseBinding;
import com.lorbevia.mangostar.event.UserEvent;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.fragment.PkInviteFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkChooseDialog extends BaseDialog {
    /**
     * Taken in onCreate and used to inflate the binding in onCreateView.
     */
    private Context context;

    private DialogPkChooseBinding binding;
    /**
     * Stays 0 if the dialog was created without arguments.
     */
    private long liveId;

    public static PkChooseDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        PkChooseDialog dialog = new PkChooseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * With no parent fragment, no invite dialog opens, and this dialog has already been dismissed
     * by the caller.
     */
    private void showPkInviteDialog(PkUser targetUser) {
        Fragment parent = getParentFragment();
        if (parent != null) {
            PkInviteDialog.newInstance(liveId, targetUser)
                    .show(parent.getChildFragmentManager(), "pkInviteDialog");
        }
    }

    /**
     * List order defines page indices 0, 1 and 2, which the tab listeners and onPageSelected
     * assume are ALL, FOLLOW and CLAN.
     */
    private List<Fragment> createTabFragments() {
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(PkInviteFragment.newInstance("ALL", liveId));
        fragments.add(PkInviteFragment.newInstance("FOLLOW", liveId));
        fragments.add(PkInviteFragment.newInstance("CLAN", liveId));
        return fragments;
    }

    private void initData() {
        context = getContext();
        // Registering here lets onPkChooseEvent receive UserEvent posts; onDestroyView undoes it.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            liveId = getArguments().getLong("live_id");
        }
    }

    private void setupViewPager() {
        List<Fragment> fragments = createTabFragments();
        // Uses the child manager and this dialog's lifecycle, so the pages belong to the dialog.
        // createFragment hands out the instances already built, and the item count follows the
        // list size, which is 3.
        FragmentStateAdapter adapter = new FragmentStateAdapter(
                getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        binding.viewPager.setAdapter(adapter);
    }

    private void setupListeners() {
        binding.allTab.setOnCheckedChangeListener(this::onAllTabCheckedChanged);
        binding.followTab.setOnCheckedChangeListener(this::onFollowTabCheckedChanged);
        binding.clanTab.setOnCheckedChangeListener(this::onClanTabCheckedChanged);
        // A swipe checks the matching tab and unchecks the others. The checked tab's listener then
        // requests the page already shown, and the unchecked ones are ignored. Positions outside 0
        // to 2 change no tab.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switch (position) {
                    case 0:
                        binding.allTab.setChecked(true);
                        binding.followTab.setChecked(false);
                        binding.clanTab.setChecked(false);
                        break;
                    case 1:
                        binding.allTab.setChecked(false);
                        binding.followTab.setChecked(true);
                        binding.clanTab.setChecked(false);
                        break;
                    case 2:
                        binding.allTab.setChecked(false);
                        binding.followTab.setChecked(false);
                        binding.clanTab.setChecked(true);
                        break;
                }
            }
        });
    }

    /**
     * Only a transition to checked moves the pager, so unchecking the other tabs inside
     * onPageSelected cannot move it back.
     */
    private void onAllTabCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.viewPager.setCurrentItem(0);
        }
    }

    private void onFollowTabCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.viewPager.setCurrentItem(1);
        }
    }

    private void onClanTabCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            binding.viewPager.setCurrentItem(2);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sizing is done here because the dialog and its window exist by this point. The dialog is
        // made full width and wrap height at the bottom.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set before the dialog is created, so it is set here, ahead of
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_BottomSheet);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, and listeners are attached at once because setupListeners
        // reads the binding.
        binding = DialogPkChooseBinding.inflate(LayoutInflater.from(context), null, false);
        setupListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkChooseEvent(UserEvent event) {
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PK_INVITE_USER);
        dismissAllowingStateLoss();
        UserBase user = event.getUser();
        if (user == null) {
            return;
        }
        // Only the id, short id, name and avatar are copied into the PkUser sent to the invite
        // dialog.
        PkUser targetUser = new PkUser();
        targetUser.setId(user.getUid());
        targetUser.setShortId(user.getShortId());
        targetUser.setUsername(user.getName());
        targetUser.setAvatar(user.getAvatar());
        showPkInviteDialog(targetUser);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached once the view exists, after the listeners from onCreateView are
        // in place.
        setupViewPager();
    }
}
