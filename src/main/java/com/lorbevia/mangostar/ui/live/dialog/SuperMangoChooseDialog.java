/*
 * Builds its rows from the non-empty lists in the shared map, redrawing whenever updateBlindboxMap
 * is called. A tap sets voteStarting to block further taps and asks the view model to start a vote
 * for the first box of that sender. On success the box is removed from the shared list, the
 * sender's key goes once the list is empty, the vote dialog opens as host and this panel closes;
 * on failure taps are allowed again and the message is shown.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxSend;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxVoteStart;
import com.lorbevia.mangostar.databinding.DialogSuperMangoChooseBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PropsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The super mangoes (blind boxes) sent to the anchor, one row per sender with the number waiting.
 * The map is the room's own, keyed by sender uid, so updates from the room show here at once.
 * Picking a sender puts that sender's next box to the room's vote (PropsViewModel.startVote); once
 * the vote has started the box leaves the map and the host watches the vote in
 * SuperMangoVoteDialog.
 */
public class SuperMangoChooseDialog extends BaseDialog {

    private static final String KEY_ROOM_ID = "room_id";

    private DialogSuperMangoChooseBinding binding;
    private SenderAdapter adapter;
    /**
     * Edited in place by onVoteStarted: a box is removed from a sender's list, and the sender's
     * key when that list empties.
     */
    private Map<Long, List<BlindboxSend>> blindboxMap;
    private long roomId;
    private PropsViewModel propsViewModel;
    /**
     * True while a startVote request is pending, so only one vote is requested at a time; only a
     * failure resets it, since success closes the dialog.
     */
    private boolean voteStarting;

    public static SuperMangoChooseDialog newInstance(long roomId) {
        Bundle args = new Bundle();
        args.putLong(KEY_ROOM_ID, roomId);
        SuperMangoChooseDialog dialog = new SuperMangoChooseDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public long getRoomId() {
        return roomId;
    }

    /**
     * Only stores the map; the rows are built from it when onCreateDialog calls showSenders.
     */
    public void initBlindboxMap(Map<Long, List<BlindboxSend>> map) {
        this.blindboxMap = map;
    }

    /**
     * Stores the map and redraws at once; before onCreateDialog the adapter is null and
     * showSenders only returns.
     */
    public void updateBlindboxMap(Map<Long, List<BlindboxSend>> map) {
        this.blindboxMap = map;
        showSenders();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomId = getArguments().getLong(KEY_ROOM_ID);
        }
        propsViewModel = new ViewModelProvider(this).get(PropsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogSuperMangoChooseBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomPanel);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(360));
            window.setGravity(Gravity.BOTTOM);
        }
        adapter = new SenderAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> onSenderClick(position));
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        showSenders();
        return dialog;
    }

    private void showSenders() {
        // Null until onCreateDialog, so a map given earlier is only stored.
        if (adapter == null) {
            return;
        }
        List<List<BlindboxSend>> senders = new ArrayList<>();
        if (blindboxMap != null) {
            for (List<BlindboxSend> boxes : blindboxMap.values()) {
                // Null or empty lists get no row, and rows follow the map's iteration order.
                if (boxes != null && !boxes.isEmpty()) {
                    senders.add(boxes);
                }
            }
        }
        adapter.setNewData(senders);
    }

    private void onSenderClick(int position) {
        List<BlindboxSend> boxes = adapter.getItem(position);
        if (voteStarting || boxes == null || boxes.isEmpty()) {
            return;
        }
        voteStarting = true;
        // The vote is asked for by the first box's uid, the same value onVoteStarted uses as the
        // map key.
        BlindboxSend box = boxes.get(0);
        // The lambda keeps this row's own list, so the box is removed from that list even if a new
        // map was set meanwhile.
        propsViewModel.startVote(roomId, box.getUid()).observe(this, result -> onVoteStarted(boxes, result));
    }

    private void onVoteStarted(List<BlindboxSend> boxes, ApiResult<BlindboxVoteStart> result) {
        if (!result.isSuccess()) {
            voteStarting = false;
            ToastUtils.showShortToast(getContext(), result.getMessage());
            return;
        }
        // Example: a sender with 3 boxes shows "x3"; one successful vote leaves 2 in the shared
        // list, and only when the last is removed does the sender's key leave the map.
        BlindboxSend box = boxes.remove(0);
        if (boxes.isEmpty() && blindboxMap != null) {
            blindboxMap.remove(box.getUid());
        }
        Bundle args = new Bundle();
        // The started vote's data and the host flag are passed to the vote dialog as its
        // arguments.
        args.putParcelable("blindbox", result.getData());
        args.putBoolean("host", true);
        SuperMangoVoteDialog vote = new SuperMangoVoteDialog();
        vote.setArguments(args);
        // Shown on the parent fragment manager, so it stays after this dialog is dismissed on the
        // next line.
        vote.show(getParentFragmentManager(), "superMangoVoteDialog");
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /**
     * One row per sender: the sender's avatar and how many boxes are waiting.
     */
    private static class SenderAdapter extends BaseQuickAdapter<List<BlindboxSend>, BaseViewHolder> {

        SenderAdapter() {
            super(R.layout.item_super_mango_sender);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, List<BlindboxSend> item) {
            ImageView avatar = helper.getView(R.id.iv_avatar);
            // showSenders adds only non-empty lists, so get(0) finds a box when rows are built;
            // the row shows that box's avatar.
            new ImageLoader.Builder(mContext).asAvatar().build().loadImage(item.get(0).getAvatar(), avatar);
            // Count as "x" and the list size, e.g. "x3"; Locale.ENGLISH keeps ASCII digits
            // whatever the device locale.
            helper.setText(R.id.tv_count, String.format(Locale.ENGLISH, "x%d", item.size()));
        }
    }
}
