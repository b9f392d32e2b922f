/*
 * Shows a full-screen preview of a store vehicle entry effect, played with the current user's name
 * and avatar. The store item comes in through the fragment arguments and is read in onCreate.
 * onCreateDialog then binds the views, wires the animation-end callbacks and builds a single entry
 * object. refreshPreview picks a player from the item's quality and file suffix. Each end callback
 * calls refreshPreview again, so the preview repeats until the OK button detaches the listeners
 * and closes the dialog.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.live.LiveUser;
import com.lorbevia.mangostar.data.im.payload.live.LiveVipEntry;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.widget.Mp4GiftSingleView;
import com.lorbevia.mangostar.ui.widget.SuperCarView;
import com.lorbevia.mangostar.ui.widget.VipLiveEntryAnim;

public class CarPreviewDialog extends BaseDialog implements VipLiveEntryAnim.AnimationEndListener{

    private Context context;
    private Unbinder unbinder;
    private StoreItem storeItem;
    @BindView(R.id.mPainCarPreview)
    VipLiveEntryAnim mPainCarPreview;
    @BindView(R.id.mSuperCarPreview)
    SuperCarView mSuperCarPreview;
    @BindView(R.id.mMp4SuperCarPreview)
    Mp4GiftSingleView mMp4SuperCarPreview;
    private   LiveVipEntry vipEntry;

    /**
     * Combines the item's effect file, stored as the car, with the logged-in user's name and
     * avatar, so the preview looks like the user's own entrance.
     */
    private LiveVipEntry buildVipEntry() {
        LiveVipEntry vipEntry = new LiveVipEntry();
        vipEntry.setCar(storeItem.getSvga());
        LiveUser user = new LiveUser();
        user.setName(UserManager.getInstance().getUser().getName());
        user.setAvatar(UserManager.getInstance().getUser().getAvatar());
        vipEntry.setUser(user);
        return vipEntry;
    }

    private void onMp4AnimationEnd() {
        refreshPreview();
    }

    /**
     * 预览
     *
     * @param storeItem 商品
     * @return CarPreviewDialog
     */
    public static CarPreviewDialog newInstance(StoreItem storeItem) {
        Bundle args = new Bundle();
        args.putParcelable("store_item", storeItem);

        CarPreviewDialog f = new CarPreviewDialog();
        f.setArguments(args);

        return f;
    }

    /**
     * "HIGHT" items play on the super-car view for .svga files, or on the MP4 view for .mp4 files.
     * "MIDDLE" and "LOW" items use the plain entry view. Any other quality or suffix shows
     * nothing. The null checks skip playback once unbind has cleared the views.
     */
    private void refreshPreview() {
        String quality = storeItem.getQuality();
        if ("HIGHT".equals(quality)) {
            if (vipEntry.getCar().endsWith(".svga")) {
                if (mSuperCarPreview != null) {
                    mSuperCarPreview. enqueue(vipEntry);
                }
            } else if (vipEntry.getCar().endsWith(".mp4")) {
                if (mMp4SuperCarPreview != null) {
                    mMp4SuperCarPreview.play(vipEntry.getCar());
                }
            }
        }else  if ( "MIDDLE".equals(quality)||"LOW".equals(quality)) {
            if (mPainCarPreview != null) {
                mPainCarPreview.enqueue(vipEntry);
            }
        }
    }

    @Override
    public void onAnimationEnd() {
        refreshPreview();
    }

    @Override
    public void onAnimationStart() {

    }
    /**
     * context and storeItem are captured here because onCreateDialog, which runs after onCreate,
     * builds the dialog from them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getContext();

        Bundle arguments = getArguments();
        if (arguments != null) {
            storeItem = arguments.getParcelable("store_item");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_car_preview, null);
        unbinder = ButterKnife.bind(this, rootView);

        Dialog dialog = new Dialog(context, R.style.AppTheme_AlertDialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mPainCarPreview.setOnAnimationListener(this);
        mSuperCarPreview.setOnAnimationListener(this);
        // The cast requires the hosting context to be a LifecycleOwner; otherwise it throws
        // ClassCastException.
        mMp4SuperCarPreview.setLifecycleOwner((LifecycleOwner) getContext());
        mMp4SuperCarPreview.setOnAnimEndListener(() -> onMp4AnimationEnd());
        // vipEntry must exist before the first refreshPreview, which reads it. The listeners above
        // must already be set so that the end of the first run starts the next one.
        vipEntry = buildVipEntry();
        refreshPreview();

        return dialog;
    }

    @OnClick(R.id.mOkTv)
    void onOkClick(View v) {
        // Clearing the listeners stops an animation that ends during dismissal from queuing
        // another run.
        mPainCarPreview.setOnAnimationListener(null);
        mSuperCarPreview.setOnAnimationListener(null);
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The MP4 player is released before unbind because unbind sets this field to null.
        if (mMp4SuperCarPreview != null) {
            mMp4SuperCarPreview.release();
        }

        if (unbinder != null) {
             unbinder.unbind();
        }
    }
}
