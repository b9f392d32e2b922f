/*
 * Holds the host video and a guest video in two containers, and places the guest frame at a
 * position scaled from a 720x1280 design. The first global layout pass calls applyLayoutOnce,
 * which reads the parent's size and has layoutChildren set the frame's size and margins. Later
 * layout passes leave the frame as it is. The surface setters replace whatever surface a container
 * held with one that fills it. setGuestVisible shows or hides the frame.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorbevia.mangostar.R;

/**
 * 连麦直播视图
 */
public class GuestLiveView extends FrameLayout {

    /**
     * 主播视图容器
     */
    private FrameLayout anchorContainer;

    /**
     * 连麦者视图容器
     */
    private FrameLayout guestContainer;

    /**
     * 连麦者边框
     */
    private FrameLayout guestFrame;

    /**
     * 是否已完成布局
     */
    private boolean laidOut;

    public GuestLiveView(@NonNull Context context) {
        this(context, null);
    }

    public GuestLiveView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuestLiveView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Forced left-to-right, so leftMargin is measured from the left in every locale, matching
        // the design.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        View view = View.inflate(context, R.layout.view_guest_live, this);
        anchorContainer = view.findViewById(R.id.anchor_container);
        AppCompatImageView anchorFrame = view.findViewById(R.id.anchor_frame);
        guestContainer = view.findViewById(R.id.guest_container);
        guestFrame = view.findViewById(R.id.guest_frame);
        AppCompatImageView guestTips = view.findViewById(R.id.guest_frame_tips);


        // The listener stays registered for every layout pass; applyLayoutOnce turns all passes
        // after the first into no-ops.
        getViewTreeObserver().addOnGlobalLayoutListener(this::applyLayoutOnce);
    }

    private void applyLayoutOnce() {
        if (!laidOut) {
            laidOut = true;
            // The parent's size is used, not this view's, and the parent must be a View for the
            // cast.
            View live = (View) getParent();
            layoutChildren(live.getWidth(), live.getHeight());
        }
    }

    /**
     * 按 720x1280 的设计稿等比缩放连麦者边框
     */
    private void layoutChildren(int parentWidth, int parentHeight) {
        // Example with a 720x1280 parent: the exact-ratio branch gives scale 1, a 200x250 frame,
        // left 360 + 160*5/6 = 493 and top 640 + 390*2/5 = 796.
        float height = parentHeight;
        float width = parentWidth;
        float parentAspectRatio = height / width; // parent 的高宽比
        float designHeight = 1280;
        float designWidth = 720;
        float contentAspectRatio = designHeight / designWidth; // 设计稿的高宽比，这里是 16:9
        int guestFrameScaledWidth; // 连麦者视图边框缩放后的宽
        int guestFrameScaledHeight; // 连麦者视图边框缩放后的高
        int guestFrameScaledLeftMargin; // 连麦者视图边框缩放后的左边距
        int guestFrameScaledTopMargin; // 连麦者视图边框缩放后的上边距

        // A taller parent scales by height. The content is wider than the parent, so half the
        // horizontal overflow is subtracted from leftMargin to keep it centred.
        if (parentAspectRatio > contentAspectRatio) {
            //  parent 比设计稿更“高”，以 parent 的高度为基准缩放，水平方向超出的部分居中
            float scale = height / designHeight;
            int scaledWidth = (int) (designWidth * scale);

            guestFrameScaledWidth = (int) (200 * scale);
            guestFrameScaledHeight = (int) (scale * 250);

            int halfWidth = scaledWidth / 2;
            // The left edge sits 5/6 of the way from the centre to the point where the frame would
            // touch the right edge.
            guestFrameScaledLeftMargin = halfWidth + (halfWidth - guestFrameScaledWidth) * 5 / 6 - (scaledWidth - parentWidth) / 2;
            int halfHeight = (int) (designHeight * scale) / 2;
            // The top edge sits 2/5 of the way from the centre to the point where the frame would
            // touch the bottom.
            guestFrameScaledTopMargin = halfHeight + (halfHeight - guestFrameScaledHeight) * 2 / 5;

        } else if (parentAspectRatio < contentAspectRatio) {
            //  parent 比设计稿更“矮”，以 parent 的宽度为基准缩放，垂直方向超出的部分居中
            float scale = width / designWidth;
            // A wider parent scales by width. Half the vertical overflow is subtracted from
            // topMargin instead.
            int scaledHeight = (int) (designHeight * scale);

            guestFrameScaledWidth = (int) (200 * scale);
            guestFrameScaledHeight = (int) (scale * 250);

            int halfWidth = (int) (designWidth * scale) / 2;
            guestFrameScaledLeftMargin = (halfWidth - guestFrameScaledWidth) * 5 / 6 + halfWidth;
            int halfHeight = scaledHeight / 2;
            guestFrameScaledTopMargin = halfHeight + (halfHeight - guestFrameScaledHeight) * 2 / 5 - (scaledHeight - parentHeight) / 2;

        } else {
            //  parent 正好为 16:9，以 parent 的宽度为基准缩放
            float scale = width / designWidth;

            guestFrameScaledWidth = (int) (200 * scale);
            guestFrameScaledHeight = (int) (scale * 250);

            int halfWidth = (int) (designWidth * scale) / 2;
            guestFrameScaledLeftMargin = halfWidth + (halfWidth - guestFrameScaledWidth) * 5 / 6;
            int halfHeight = (int) (designHeight * scale) / 2;
            guestFrameScaledTopMargin = halfHeight + (halfHeight - guestFrameScaledHeight) * 2 / 5;
        }

        // The cast requires guestFrame to sit directly in a FrameLayout. requestLayout applies the
        // new size and margins.
        FrameLayout.LayoutParams gudentFrameParams = (LayoutParams) guestFrame.getLayoutParams();
        gudentFrameParams.width = guestFrameScaledWidth;
        gudentFrameParams.height = guestFrameScaledHeight;
        gudentFrameParams.leftMargin = guestFrameScaledLeftMargin;
        gudentFrameParams.topMargin = guestFrameScaledTopMargin;
        guestFrame.requestLayout();
    }

    /**
     * 主播视图布局
     */
    public void setAnchorSurfaceView(SurfaceView surfaceView) {
        // The container holds at most one surface; -1 is MATCH_PARENT for both dimensions.
        if (anchorContainer.getChildCount() > 0) {
            anchorContainer.removeAllViews();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        anchorContainer.addView(surfaceView, params);
    }

    /**
     * 连麦者视图布局
     */
    public void setGuestSurfaceView(SurfaceView surfaceView) {
        if (guestContainer.getChildCount() > 0) {
            guestContainer.removeAllViews();
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        guestContainer.addView(surfaceView, params);
    }

    /**
     * 显示隐藏连麦者视图
     */
    public void setGuestVisible(boolean visible) {
        // INVISIBLE keeps the frame's place in the layout while it is hidden.
        guestFrame.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
