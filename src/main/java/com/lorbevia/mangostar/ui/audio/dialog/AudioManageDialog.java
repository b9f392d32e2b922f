/*
 * Keeps only the room id in the fragment arguments, so it comes back when the dialog is recreated;
 * onCreate reads it and onCreateDialog inflates the layout into a bottom ListenerDialog 480 dp
 * tall before building the pages. The role handed to both pages is decided once per build, from
 * whether the parent fragment is a LiveVideoHost that reports being in live. Pages and tab titles
 * share one order, waiting first and on seat second.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.databinding.DialogAudioManageBinding;
import com.lorbevia.mangostar.ui.audio.fragment.AudioManageFragment;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.ui.widget.live.LiveVideoHost;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet with two tabs of AudioManageFragment for one party room: the guests waiting for a
 * seat (type 0) and the guests on a seat (type 1). The room owner manages with full rights; anyone
 * else opening it from the room is an admin (AudioManageFragment role 2).
 */
public class AudioManageDialog extends BaseDialog {

    private static final String KEY_ROOM_ID = "audio_manage_room_id";

    private DialogAudioManageBinding binding;
    private long roomId;

    /**
     * Passing the id through arguments rather than a field lets the system rebuild the dialog with
     * the same room.
     */
    public static AudioManageDialog newInstance(long roomId) {
        Bundle args = new Bundle();
        args.putLong(KEY_ROOM_ID, roomId);
        AudioManageDialog dialog = new AudioManageDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments roomId stays 0 and the pages are created for room 0.
        if (getArguments() != null) {
            roomId = getArguments().getLong(KEY_ROOM_ID);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogAudioManageBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomPanel);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
            window.setGravity(Gravity.BOTTOM);
        }
        // Needs binding, so it runs after the inflate above; it runs again each time the dialog is
        // built.
        setupPages();
        return dialog;
    }

    private void setupPages() {
        // Owner gets role 0 and anyone else role 2; the value is fixed when the pages are made and
        // does not follow later changes to the live state.
        int role = isRoomOwner() ? 0 : 2;
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(AudioManageFragment.newInstance(0, roomId, role));
        fragments.add(AudioManageFragment.newInstance(1, roomId, role));
        // Constructed with this dialog, the adapter keeps its pages in the dialog's child fragment
        // manager and ties them to its lifecycle.
        binding.viewPager.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        });
        // Title order must match the fragment list: index 0 is the waiting list and index 1 is the
        // seated list.
        String[] titles = {getString(R.string.audio_apply_waiting), getString(R.string.connecting)};
        binding.tabLayout.setViewPager(binding.viewPager, titles);
    }

    /**
     * The room screen that opens this dialog knows whether the current user hosts the room.
     */
    private boolean isRoomOwner() {
        Fragment parent = getParentFragment();
        // False when there is no parent fragment or the parent is not a LiveVideoHost, so a dialog
        // opened straight from an activity always manages with role 2.
        return parent instanceof LiveVideoHost && ((LiveVideoHost) parent).isInLive();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }
}
