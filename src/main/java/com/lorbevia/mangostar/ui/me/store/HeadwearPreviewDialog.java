/*
 * Shows a bottom-sheet preview of a store headwear item on the current user's avatar, with
 * optional left and right shoulder decorations. The item comes in through the fragment arguments
 * and is read in onCreate. onCreateDialog then binds the views, sizes the shoulder images from the
 * screen width and loads every image. The OK button only dismisses the dialog.
 */
package com.lorbevia.mangostar.ui.me.store;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.StoreItem;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.widget.AvatarView;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.DensityUtils;

/**
 * 头像框预览
 */
public class HeadwearPreviewDialog extends BaseDialog {

    private Unbinder unbinder;

    @BindView(R.id.mHeadwearAvatarAv)
    AvatarView mAvatarAv;
    @BindView(R.id.mShoulderLl)
    LinearLayoutCompat mShoulderLl;
    @BindView(R.id.mLeftShoulderIv)
    AppCompatImageView mLeftShoulderIv;
    @BindView(R.id.mRightShoulderIv)
    AppCompatImageView mRightShoulderIv;

    private Context context;
    private StoreItem storeItem;

    /**
     * 显示
     *
     * @param storeItem 商品
     * @return HeadwearPreviewDialog
     */
    public static HeadwearPreviewDialog newInstance(StoreItem storeItem) {
        Bundle args = new Bundle();
        args.putParcelable("store_item", storeItem);

        HeadwearPreviewDialog f = new HeadwearPreviewDialog();
        f.setArguments(args);

        return f;
    }

    /**
     * Called from onCreate, so context and storeItem are set before onCreateDialog uses them. The
     * key must match the "store_item" key written by newInstance.
     */
    private void initArguments() {
        context = getContext();

        Bundle arguments = getArguments();
        if (arguments != null) {
            storeItem = arguments.getParcelable("store_item");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initArguments();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_headwear_preview, null);
        unbinder = ButterKnife.bind(this, rootView);

        // Full width, content height and bottom gravity make the dialog sit as a sheet along the
        // lower edge of the screen.
        Dialog dialog = new Dialog(context, R.style.AppTheme_BottomAnimDialog);
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);

        // layoutShoulders depends on the context captured in onCreate to read the screen width.
        layoutShoulders();
        loadImages();

        return dialog;
    }

    /**
     * 获取预览图片
     *
     * @return String
     */
    private String getPreviewImage() {
        String previewImage = "";

        String svga = storeItem.getSvga();
        String icon = storeItem.getIcon();
        // The animated headwear file takes precedence; the static icon is used only when svga is
        // null or empty.
        if (TextUtils.isEmpty(svga)) {
            previewImage = icon;
        } else {
            previewImage = svga;
        }

        return previewImage;
    }

    /**
     * Splits the screen width, less 15dp of padding, between the two shoulders and keeps a 180:56
     * width-to-height ratio. For example, a 1080 px screen at 3x density gives padding 45 and
     * width (1080 - 45) / 2 = 517. The height is then 517 * 56 / 180 = 160 after integer division.
     * Multiplying before dividing keeps that precision.
     */
    private void layoutShoulders() {
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int padding = DensityUtils.dpToPx(15);
        int shoulderWidth = (screenWidth - padding) / 2;
        int shoulderHeight = shoulderWidth * 56 / 180;

        // The params object is changed in place, so requestLayout is needed for the new size to
        // take effect.
        ViewGroup.LayoutParams lp = mLeftShoulderIv.getLayoutParams();
        lp.width = shoulderWidth;
        lp.height = shoulderHeight;
        mLeftShoulderIv.requestLayout();

        lp = mRightShoulderIv.getLayoutParams();
        lp.width = shoulderWidth;
        lp.height = shoulderHeight;
        mRightShoulderIv.requestLayout();
    }

    /**
     * 加载肩膀等
     */
    private void loadImages() {
        String avatar = UserManager.getInstance().getUser().getAvatar();
        mAvatarAv.setHeadwearAndAvatar(getPreviewImage(), avatar);

        String leftShoulder = storeItem.getLeftShoulder();
        String rightShoulder = storeItem.getRightShoulder();
        // Shoulders appear only as a pair. If either URL is empty, the row becomes INVISIBLE,
        // which keeps its space so the dialog keeps the same height.
        if (TextUtils.isEmpty(leftShoulder) || TextUtils.isEmpty(rightShoulder)) {
            mShoulderLl.setVisibility(View.INVISIBLE);
        } else {
            mShoulderLl.setVisibility(View.VISIBLE);

            new ImageLoader.Builder(getContext())
                    .build()
                    .loadImage(leftShoulder, mLeftShoulderIv);

            new ImageLoader.Builder(getContext())
                    .build()
                    .loadImage(rightShoulder, mRightShoulderIv);
        }
    }

    @OnClick(R.id.mHeadwearOkTv)
    void onClick(View v) {
        dismissAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
