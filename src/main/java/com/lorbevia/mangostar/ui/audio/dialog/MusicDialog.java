/*
 * Builds two PlayListFragment pages, saved songs at position 0 and popular songs at position 1,
 * and gives each a callback that dismisses this dialog. Every dismissal passes through onDismiss,
 * which then runs the close listener. The close listener and the page callbacks are plain
 * references and are not saved, so after recreation the opener sets the listener again and
 * setupPages reconnects the callbacks on the restored pages.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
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
import com.lorbevia.mangostar.databinding.DialogMusicBinding;
import com.lorbevia.mangostar.ui.audio.fragment.PlayListFragment;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The party music picker: a tab of saved songs (PlayListFragment type 0) and a tab of the server's
 * popular songs (type 1). A tap on a song starts playback in PlayListFragment; the close button of
 * either list closes this dialog. The close listener runs whenever the dialog goes away, so the
 * room can bring up its player controls.
 */
public class MusicDialog extends BaseDialog {

    public interface OnCloseListener {
        void onClose();
    }

    private DialogMusicBinding binding;
    private OnCloseListener onCloseListener;

    /**
     * The bundle is empty; nothing needs restoring except what setupPages rebuilds.
     */
    public static MusicDialog newInstance() {
        MusicDialog dialog = new MusicDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    /**
     * Held only in a field, so it is null after recreation until the opener sets it again;
     * onDismiss checks for null.
     */
    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogMusicBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomPanel);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
            window.setGravity(Gravity.BOTTOM);
        }
        setupPages();
        return dialog;
    }

    private void setupPages() {
        List<Fragment> fragments = new ArrayList<>();
        // The loop index is both the PlayListFragment type and the tab position.
        for (int type = 0; type < 2; type++) {
            PlayListFragment fragment = PlayListFragment.newInstance(type);
            // dismissAllowingStateLoss lets a page close the dialog even after the activity has
            // saved its state, where a plain dismiss would throw.
            fragment.setCallback(this::dismissAllowingStateLoss);
            fragments.add(fragment);
        }
        // After recreation the adapter reuses the pages the child fragment manager restored
        // instead of the new instances above; their callbacks were lost with the old objects, so
        // they are set again here.
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            if (restored instanceof PlayListFragment) {
                ((PlayListFragment) restored).setCallback(this::dismissAllowingStateLoss);
            }
        }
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
        // Titles follow the page order: saved songs at 0, popular at 1.
        String[] titles = {getString(R.string.music_tab_favorite), getString(R.string.music_tab_popular)};
        binding.tabLayout.setViewPager(binding.viewPager, titles);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Runs for every way the dialog goes away (page callback, outside touch, back), so the
        // room gets onClose in each case.
        super.onDismiss(dialog);
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so the destroyed view hierarchy is not kept through the binding.
        binding = null;
        super.onDestroyView();
    }
}
