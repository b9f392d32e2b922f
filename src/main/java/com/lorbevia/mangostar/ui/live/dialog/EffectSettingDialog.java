/*
 * Shows a bottom sheet grid of beauty stickers, where a tap either applies a sticker or first
 * downloads it. onCreate registers for bus events and takes the activity-scoped EffectViewModel.
 * onCreateDialog binds views, fills the grid with default stickers, then observes the fetched
 * effect list and appends it after checking which files already sit in the effect cache directory.
 * A tap on a remote sticker marks it as downloading and starts a download task, whose progress
 * comes back through notifyItem. A tap on any other sticker posts it to the view model.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.en.download.downloader.DownloadTask;
import com.en.download.event.DownloadEvent;
import com.en.download.util.FileUtils;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.EffectBundle;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.ui.live.adapter.EffectAdapter;
import com.lorbevia.mangostar.ui.widget.GridItemDecoration;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.vm.EffectViewModel;
import com.tt.beauty.entity.Sticker;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EffectSettingDialog extends BaseDialog {

    /**
     * Theme handed to ListenerDialog; it stays 0 when the no-argument constructor is used.
     */
    private int theme;
    private Unbinder unbinder;

    /**
     * Optional external listener, called after the base class handles the cancel; it may stay
     * null.
     */
    private DialogInterface.OnCancelListener cancelListener;
    /**
     * Taken from the activity's ViewModelProvider, so fragments of the same activity that ask for
     * it share the current effect.
     */
    private EffectViewModel viewModel;
    private EffectAdapter adapter;

    @BindView(R.id.effect_rv)
    RecyclerView mEffectRv;

    public EffectSettingDialog() {
    }

    public EffectSettingDialog(int theme) {
        this.theme = theme;
    }

    /**
     * 加载特效
     */
    private void observeEffects() {
        viewModel.fetchEffects().observe(this, this::onEffectsLoaded);
    }

    private void setupRecycler() {
        // Five columns; the decoration gets the same count with 15dp spacing, so both numbers must
        // change together.
        mEffectRv.setLayoutManager(new GridLayoutManager(getContext(), 5));
        mEffectRv.addItemDecoration(new GridItemDecoration(DensityUtils.dpToPx(15), 5));

        // Default stickers fill the grid before the remote list arrives.
        adapter = new EffectAdapter(Sticker.defaultStickers());
        adapter.setOnItemChildClickListener(this::onEffectClick);
        adapter.bindToRecyclerView(mEffectRv);
    }

    private void onEffectsLoaded(ApiResult<List<EffectBundle>> result) {
        if (result.isSuccess()) {
            List<EffectBundle> data = result.getData();
            // A failed result, a null list or an empty list leaves only the default stickers in
            // the grid.
            if (data == null || data.isEmpty()) {
                return;
            }

            List<Sticker> list = new ArrayList<>(data.size());
            for (EffectBundle bundle : data) {

                // The file name comes from the bundle URL, inside the same directory that
                // onEffectClick downloads into, so an earlier download is found here on the next
                // load.
                File file = new File(CachePaths.getEffectDir(),
                        FileUtils.INSTANCE.getUrlFileName(bundle.getUrl(), false, false));

                if (file.exists()) {
                    // 已下载，使用本地文件
                    list.add(new Sticker(bundle.getName(), bundle.getIcon(), file.getAbsolutePath(), 3));
                } else {
                    // 未下载，使用远程地址
                    list.add(new Sticker(bundle.getName(), bundle.getIcon(), bundle.getUrl(), 2));
                }
            }

            adapter.addEffects(list, viewModel.getCurrentEffect());
        }
    }

    private void onEffectClick(BaseQuickAdapter adapter, View view, int position) {
        Sticker sticker = this.adapter.getData().get(position);
        // 4: 下载中
        if (sticker == viewModel.getCurrentEffect() || sticker.getMode() == 4) {
            // Compared by identity, so only the very Sticker object held as current counts as
            // already applied; a tap on a sticker still downloading is also ignored.
            return;
        }

        if (sticker.getMode() == 2) {
            // The mode becomes 4 before the task is submitted, so a repeated tap returns early;
            // the payload limits the refresh to that item's state.
            sticker.setMode(4);
            this.adapter.notifyItemChanged(position, EffectAdapter.PAYLOAD_STATE);

            // 提交下载
            DownloadTask.Builder builder = new DownloadTask.Builder();
            builder.setUrls(Collections.singletonList(sticker.getId()));
            // The task is not resumable and writes into the effect cache directory that
            // onEffectsLoaded checks.
            builder.setResumable(false);
            builder.setPath(CachePaths.getEffectDir());
            builder.execute();
        } else {
            // Any mode other than 2 or 4, such as 3 for a local file, is applied at once, and the
            // grid selection moves to this position.
            this.viewModel.postEffect(sticker);
            this.adapter.setSelectedPosition(position);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifyItem(DownloadEvent event) {
        // Delivered on the main thread, so the adapter may touch views directly; events with any
        // other state are dropped.
        if (event.getState() == 3 || event.getState() == 2) {
            adapter.onDownloadProgress(event);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (this.cancelListener != null) {
            this.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroyView, so notifyItem receives events only while
        // this dialog is alive.
        EventBus.getDefault().register(this);

        viewModel = new ViewModelProvider(requireActivity()).get(EffectViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.dialog_effect_setting, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new ListenerDialog(getContext(), theme);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Full width and one third of the screen height, pinned to the bottom by the gravity
        // below.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getScreenHeight(getContext()) / 3);
        window.setGravity(Gravity.BOTTOM);

        // The grid has to exist before observing, because onEffectsLoaded appends to the adapter
        // created here.
        setupRecycler();

        observeEffects();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
