/*
 * Bottom sheet offering share channels. Each tap passes a fixed channel name to the listener given
 * at construction, tracks an analytics event for every channel except copy link, and closes the
 * dialog. The layout is bound in onCreateDialog and unbound in onDestroyView. A dialog without a
 * listener, as after recreation through the no-argument constructor, closes on the first tap
 * without sharing.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.ui.base.BaseDialog;

public class ShareDialog extends BaseDialog {

    private Unbinder unbinder;
    /**
     * Set only by the one-argument constructor; null when the dialog is created through the
     * no-argument one.
     */
    private OnShareListener shareListener;

    /**
     * Needed so the framework can recreate the fragment; the listener is not restored on that
     * path.
     */
    public ShareDialog() {

    }

    public ShareDialog(OnShareListener shareListener) {
        super();
        // Rejects a null listener up front, so a missing listener can come only from the
        // no-argument path.
        if (shareListener == null) {
            throw new RuntimeException("OnShareClickListener is null");
        }
        this.shareListener = shareListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_share, null);
        unbinder = ButterKnife.bind(this, contentView);
        Dialog dialog = new Dialog(getContext(), R.style.Dialog_FullscreenBg);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Full width, with the height following the content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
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

    @OnClick({R.id.tv_share_facebook, R.id.tv_share_instagram, R.id.tv_share_twitter,
            R.id.tv_share_line, R.id.tv_whatsapp, R.id.tv_copy_link})
    public void onViewClicked(View view) {
        if (shareListener == null) {
            // Recreated by the framework without a listener; nothing to share to.
            dismissAllowingStateLoss();
            return;
        }
        switch (view.getId()) {
            case R.id.tv_share_facebook:
                // Channel names are plain strings; the listener decides what each one means.
                shareListener.onShare("FACEBOOK");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE_FACEBOOK);
                break;
            case R.id.tv_share_instagram:
                shareListener.onShare("INSTAGRAM");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE_INSTAGRAM);
                break;
            case R.id.tv_share_twitter:
                shareListener.onShare("TWITTER");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE_TWITTER);
                break;
            case R.id.tv_share_line:
                shareListener.onShare("LINE");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE_LINE);
                break;
            case R.id.tv_whatsapp:
                shareListener.onShare("WHATSAPP");
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_SHARE_WHATSAPP);
                break;
            case R.id.tv_copy_link:
                // Copy link is the only channel without an analytics event.
                shareListener.onShare("COPY_LINK");
                break;
            default:
                break;
        }
        // 点击某项要把本对话框取走
        dismissAllowingStateLoss();
    }

    /**
     * Receives one of FACEBOOK, INSTAGRAM, TWITTER, LINE, WHATSAPP or COPY_LINK.
     */
    public interface OnShareListener {
        void onShare(String channel);
    }
}
