/*
 * Shows a bottom-panel dialog with a two-page pager of AudioManageFragment lists, page 0 and page
 * 1, plus three action texts whose visibility follows partyRequestState in the activity-scoped
 * AudioViewModel. Clicks do not run requests themselves; they post the codes -1, -2 or -3 to
 * partyAction, where the host screen sharing the same ViewModel can react. onCreate must run
 * before onCreateView, because updateButtons reads audioRole and viewModel, and both are set there
 * from the arguments Bundle.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.PartyRequestState;
import com.lorbevia.mangostar.databinding.DialogAudioApplyBinding;
import com.lorbevia.mangostar.ui.audio.fragment.AudioManageFragment;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;

import java.util.ArrayList;
import java.util.List;

public class AudioApplyDialog extends BaseDialog {
    private FragmentActivity activity;
    private AudioViewModel viewModel;
    private DialogAudioApplyBinding binding;
    private long audioLiveId;
    private int audioRole = 0;

    /**
     * Takes the pager position, not a View visibility constant: the frame shows only on page 0, so
     * position 1 hides it.
     */
    private void setIndicatorVisible(int visible) {
        binding.frame.setVisibility(visible == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the LiveData's current value. If it is still null, no comparison matches, so every
     * text is hidden. A role other than 0 or 1 leaves the visibilities as they are.
     */
    private void updateButtons() {
        PartyRequestState state = viewModel.partyRequestState.getValue();
        // Role 1 gets the apply/quit actions; role 0 only sees the waiting state
        if (audioRole == 1) {
            // Given the click wiring in onCreateView, actionText applies (NONE), subtitleText
            // quits (PARTYING) and titleText cancels (WAITING). At most one of the three is
            // visible for any state.
            binding.actionText.setVisibility(state == PartyRequestState.NONE ? View.VISIBLE : View.GONE);
            binding.subtitleText.setVisibility(state == PartyRequestState.PARTYING ? View.VISIBLE : View.GONE);
            binding.titleText.setVisibility(state == PartyRequestState.WAITING ? View.VISIBLE : View.GONE);
        } else if (audioRole == 0) {
            binding.actionText.setVisibility(View.GONE);
            binding.subtitleText.setVisibility(View.GONE);
            binding.titleText.setVisibility(state == PartyRequestState.WAITING ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The emitted value is ignored; updateButtons reads the state again through getValue.
     */
    private void onRequestStateChanged(PartyRequestState partyRequestState) {
        updateButtons();
    }

    private void onApplyClick(View v) {
        // postValue delivers the code to observers later on the main thread, so it can be called
        // from any thread.
        viewModel.partyAction.postValue(-1);
    }

    private void onCancelClick(View view) {
        viewModel.partyAction.postValue(-2);
    }

    private void onQuitClick(View view) {
        viewModel.partyAction.postValue(-3);
    }

    /**
     * Keeps the id and role in the arguments Bundle so a dialog recreated by the framework can
     * read them again in onCreate.
     */
    public static AudioApplyDialog newInstance(long audioLiveId, int audioRole) {
        Bundle args = new Bundle();
        args.putLong("audio_live_id", audioLiveId);
        args.putInt("audio_role", audioRole);
        AudioApplyDialog dialog = new AudioApplyDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // The window is sized here, after the dialog exists: full width, 400dp tall, anchored
            // to the bottom of the screen.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(400));
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing key gives 0 for both the live id and the role; role 0 is the restricted
            // view in updateButtons.
            audioLiveId = arguments.getLong("audio_live_id", 0);
            audioRole = arguments.getInt("audio_role");
        }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_BottomPanel);
        // Scoped to the activity, so this dialog, its child pages and the host all share one
        // AudioViewModel instance.
        viewModel = new ViewModelProvider(activity).get(AudioViewModel.class);
        // Observing with the dialog as lifecycle owner stops updates once the dialog is destroyed.
        viewModel.partyRequestState.observe(this, this::onRequestStateChanged);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogAudioApplyBinding.inflate(LayoutInflater.from(activity), null, false);
        // Syncs the texts with the current state at once, before any observer callback arrives.
        updateButtons();
        binding.actionText.setOnClickListener(this::onApplyClick);
        binding.titleText.setOnClickListener(this::onCancelClick);
        binding.subtitleText.setOnClickListener(this::onQuitClick);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title order must match the fragment order below: page 0 is waiting, page 1 is
        // guests.
        String[] titles = new String[]{getString(R.string.audio_apply_waiting), getString(R.string.audio_apply_guests)};
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(AudioManageFragment.newInstance(0, audioLiveId, audioRole));
        fragmentList.add(AudioManageFragment.newInstance(1, audioLiveId, audioRole));
        // Returns the prebuilt fragments by index, so the pager has exactly two pages.
        FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getItemCount() {
                return fragmentList.size();
            }
        };
        binding.pager.setAdapter(adapter);
        binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                setIndicatorVisible(position);
            }
        });
        binding.tabLayout.setViewPager(binding.pager, titles);
        // Starts on the first tab without animation, which also keeps the indicator frame visible.
        binding.tabLayout.setCurrentTab(0, false);
    }
}
