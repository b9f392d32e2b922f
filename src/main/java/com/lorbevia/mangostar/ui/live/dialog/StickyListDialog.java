/*
 * Shows the stickies as images in a three-column grid inside a bottom panel. The view model is
 * created in onCreate, and onCreateDialog asks it to load; the result either fills the adapter or
 * shows its message as a toast. A tap looks the sticky up by adapter position, closes the panel
 * and then calls the pick listener, while the close icon only dismisses.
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
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Sticky;
import com.lorbevia.mangostar.databinding.DialogStickyListBinding;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.StickyViewModel;

import java.util.List;

/**
 * The stickies the anchor can put on the screen, loaded through StickyViewModel. Picking one
 * closes the list and hands the sticky to the pick listener.
 */
public class StickyListDialog extends BaseDialog {

    public interface OnStickyPickedListener {
        void onStickyPicked(Sticky item);
    }

    private DialogStickyListBinding binding;
    /**
     * Scoped to this dialog fragment, so it lives as long as the fragment does.
     */
    private StickyViewModel viewModel;
    private StickyAdapter adapter;
    private OnStickyPickedListener onStickyPickedListener;

    public static StickyListDialog newInstance() {
        StickyListDialog dialog = new StickyListDialog();
        dialog.setArguments(new Bundle());
        return dialog;
    }

    public void setOnStickyPicked(OnStickyPickedListener listener) {
        this.onStickyPickedListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here, before onCreateDialog, which calls loadStickies on it.
        viewModel = new ViewModelProvider(this).get(StickyViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogStickyListBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomPanel);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // Full width and a fixed height of 360dp, converted to pixels.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(360));
            window.setGravity(Gravity.BOTTOM);
        }
        adapter = new StickyAdapter();
        // Three stickies per row.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemClickListener((a, view, position) -> onStickyClick(position));
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        // Observed with this fragment as lifecycle owner, so results stop arriving once it is
        // destroyed; each creation of the dialog asks the view model again.
        viewModel.loadStickies().observe(this, this::onStickiesLoaded);
        return dialog;
    }

    private void onStickiesLoaded(ApiResult<List<Sticky>> result) {
        // On failure the grid keeps whatever it showed, and the message is shown as a short toast.
        if (result.isSuccess()) {
            adapter.setNewData(result.getData());
        } else {
            ToastUtils.showShortToast(result.getMessage());
        }
    }

    private void onStickyClick(int position) {
        Sticky sticky = adapter.getItem(position);
        // A tap that yields no sticky is ignored and leaves the panel open.
        if (sticky == null) {
            return;
        }
        // The panel is closed first and the listener runs after; with no listener, a pick only
        // closes the panel.
        dismissAllowingStateLoss();
        if (onStickyPickedListener != null) {
            onStickyPickedListener.onStickyPicked(sticky);
        }
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }

    /**
     * Grid cells that load each sticky's image from its URL, with a placeholder while it loads.
     */
    private static class StickyAdapter extends BaseQuickAdapter<Sticky, BaseViewHolder> {

        StickyAdapter() {
            super(R.layout.item_sticky);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Sticky item) {
            ImageView image = helper.getView(R.id.iv_sticky);
            new ImageLoader.Builder(mContext).placeholder(R.drawable.place_holder).build().loadImage(item.getImgUrl(), image);
        }
    }
}
