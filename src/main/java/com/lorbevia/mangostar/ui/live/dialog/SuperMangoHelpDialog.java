/*
 * Shows a bottom sheet with a horizontal list of gifts that PropsViewModel loads when the dialog
 * is built. onCreate makes the adapter and view model first, because onCreateDialog binds the
 * layout and then calls initViews and observeGifts, which use both. Each result reaches
 * onGiftsLoaded. It fills the adapter, or it swaps in an empty layout or a retry view, and the
 * retry view calls observeGifts again. The close views only dismiss. The open view dismisses and
 * then tells the optional OnHelpActionListener that the host set.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.SuperMangoGiftAdapter;
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.vm.PropsViewModel;

import java.util.List;

/**
 * Help dialog for super mango.
 */
public class SuperMangoHelpDialog extends BaseDialog {
    @BindView(R.id.rv_help_gift)
    RecyclerView mGiftRv;

    private Unbinder unbinder;
    private Context context;
    private NetErrorView netErrorView;
    private SuperMangoGiftAdapter giftAdapter;
    private PropsViewModel propsViewModel;

    /**
     * Stays null unless setActionListener is called, so onClick checks it before use.
     */
    private OnHelpActionListener actionListener;

    public static SuperMangoHelpDialog newInstance() {
        return new SuperMangoHelpDialog();
    }

    /**
     * Handles clicks on the close and open views.
     *
     * @param view The clicked view.
     */
    @OnClick({R.id.iv_help_close, R.id.iv_close_background, R.id.tv_help_open})
    public void onClick(View view) {
        // The two close views share one branch because the first case falls through.
        switch (view.getId()) {
            case R.id.iv_help_close:
            case R.id.iv_close_background:
                dismissAllowingStateLoss();
                break;
            case R.id.tv_help_open:
                // The dismiss comes before the callback, so the listener runs while this dialog is
                // already closing.
                dismissAllowingStateLoss();
                if (actionListener != null) {
                    actionListener.onHelpAction();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        giftAdapter = new SuperMangoGiftAdapter();
        // The view model is scoped to this dialog fragment. It is created here so it exists before
        // onCreateDialog starts observing.
        propsViewModel = new ViewModelProvider(this).get(PropsViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_super_mango_help, null);
        // Binding has to happen before initViews touches mGiftRv. The Unbinder is kept so
        // onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.BottomDialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Full screen width, height set by the content, and the gravity below pins the window to
        // the bottom.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        initViews();
        observeGifts();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The unbinder is null if onCreateDialog never ran, so the check avoids a crash on
        // teardown.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Set action listener.
     *
     * @param listener The action listener.
     */
    public void setActionListener(OnHelpActionListener listener) {
        actionListener = listener;
    }

    private void initViews() {
        // A 20 dp gap drawn in a transparent colour, so the decoration only adds spacing between
        // gifts.
        int space = DensityUtils.dpToPx(20);
        int color = getResources().getColor(R.color.transparent);
        LinearItemDecoration decoration = new LinearItemDecoration(context, 0, space, color);
        mGiftRv.addItemDecoration(decoration);
        mGiftRv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        giftAdapter.bindToRecyclerView(mGiftRv);
        // The error view is built once here and reused as the empty view after every failed load.
        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(this::reload);
    }

    private void reload(View view) {
        observeGifts();
    }

    private void observeGifts() {
        propsViewModel.getBlindboxGifts().observe(this, this::onGiftsLoaded);
    }

    private void onGiftsLoaded(ApiResult result) {
        if (result.isSuccess()) {
            // The data is cast to a raw List and handed to the adapter unchecked.
            List list = (List) result.getData();
            // Null and empty data both show layout_empty. setNewData(null) clears any earlier
            // gifts so the empty view is shown.
            if (list == null || list.isEmpty()) {
                giftAdapter.setEmptyView(R.layout.layout_empty, mGiftRv);
                giftAdapter.setNewData(null);
            } else {
                giftAdapter.setNewData(list);
            }
        } else {
            // Any failed result shows the retry view and drops whatever gifts were listed before.
            giftAdapter.setEmptyView(netErrorView);
            giftAdapter.setNewData(null);
        }
    }

    /**
     * Callback for the host, fired after the dialog dismisses itself on the open view.
     */
    public interface OnHelpActionListener {
        /**
         * Called when the open action clicked.
         */
        void onHelpAction();
    }
}
