/*
 * Shows a static help layout in a bottom sheet the same size as the rank dialog. Its only action
 * is the close view, which dismisses it. The context captured in onCreate is used to inflate the
 * layout and build the dialog.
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

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.DensityUtils;

/**
 * 一小时榜帮助说明面板
 */
public class HourRankHelpDialog extends BaseDialog {
    // 视图分离后重置数据的绑定工具
    private Unbinder unbinder;

    // 上下文
    private Context context;

    /**
     * No arguments are needed, but Android still needs this public no-argument constructor to
     * recreate the fragment.
     */
    public HourRankHelpDialog() {

    }

    public static HourRankHelpDialog newInstance() {
        HourRankHelpDialog dialog = new HourRankHelpDialog();
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured here because onCreateDialog runs after onCreate and needs the context.
        context = getContext();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_hour_rank_help, null);
        // Binding connects the close view's click to onBackClick.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.AppDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
        window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * The allowing-state-loss variant doesn't throw if the host's state has already been saved.
     */
    @OnClick(R.id.view_close)
    void onBackClick(View v) {
        dismissAllowingStateLoss();
    }
}
