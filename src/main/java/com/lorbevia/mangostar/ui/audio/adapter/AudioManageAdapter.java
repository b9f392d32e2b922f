package com.lorbevia.mangostar.ui.audio.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AudioGuest;
import com.lorbevia.mangostar.databinding.ItemAudioManageBinding;

/**
 * Rows of AudioManageFragment: the guests waiting for a seat (manage type 0) or already on a seat
 * (manage type 1). The action views report through the adapter's child click listener, whose view
 * ids AudioManageFragment dispatches on: mic (take the waiting guest on), speak (its selected state
 * is the speak flag a tap sends, so it is set while the guest is muted), remove, and the two ban
 * views.
 */
public class AudioManageAdapter extends BaseQuickAdapter<AudioGuest, AudioManageAdapter.ManageViewHolder> {

    private final int manageType;
    /**
     * True for moderators and listeners: they may move guests but not ban them.
     */
    private final boolean limited;
    /**
     * Party mode from the last guest list; rows are rebound with it.
     */
    private int mode;

    public AudioManageAdapter(int manageType, boolean limited) {
        super(R.layout.item_audio_manage);
        this.manageType = manageType;
        this.limited = limited;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void convert(@NonNull ManageViewHolder helper, AudioGuest item) {
        helper.binding.titleText.setText(String.valueOf(item.getUid()));
        helper.binding.subtitleText.setText(manageType == 0 ? R.string.audio_apply_waiting : R.string.connecting);

        boolean waiting = manageType == 0;
        helper.setGone(R.id.audio_manage_mic, waiting);
        helper.setGone(R.id.audio_manage_speak, !waiting);
        helper.getView(R.id.audio_manage_speak).setSelected(!item.isSpeak());
        helper.setGone(R.id.audio_manage_remove, true);
        helper.setGone(R.id.audio_manage_ban, !limited);
        helper.setGone(R.id.audio_manage_ban_text, !limited && mode != 0);

        helper.addOnClickListener(R.id.audio_manage_mic,
                R.id.audio_manage_speak,
                R.id.audio_manage_remove,
                R.id.audio_manage_ban,
                R.id.audio_manage_ban_text);
    }

    public static class ManageViewHolder extends BaseViewHolder {
        private final ItemAudioManageBinding binding;

        public ManageViewHolder(View itemView) {
            super(itemView);
            binding = ItemAudioManageBinding.bind(itemView);
        }
    }
}
