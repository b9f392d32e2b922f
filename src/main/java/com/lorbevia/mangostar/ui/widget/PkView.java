/*
 * Inflates a layout into this container, forced left-to-right, and keeps references to two frame
 * containers, one per side. It also sizes a score row to full width and three quarters of the
 * screen width in height. Callers then give each side a SurfaceView, which replaces whatever that
 * container held and fills it. Both setters use the containers that initView stores, and the
 * constructor chain always runs initView first.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.util.DisplayUtils;

/**
 * PK view holding the self and opponent surface views side by side.
 */
public class PkView extends LinearLayoutCompat {
    /**
     * Set once in initView. The setters dereference them, so the inflated layout must contain both
     * ids.
     */
    private FrameLayout selfContainer, opponentContainer;

    public PkView(Context context) {
        this(context, null);
    }

    public PkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Left-to-right keeps the self and opponent containers on fixed sides even when the locale
        // is right-to-left.
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = inflate(context, R.layout.pk_container_view, this);
        selfContainer = rootView.findViewById(R.id.fl_container_self);
        opponentContainer = rootView.findViewById(R.id.fl_container_opponent);
        AppCompatImageView avatarIv1 = rootView.findViewById(R.id.iv_avatar_1);
        AppCompatImageView avatarIv2 = rootView.findViewById(R.id.iv_avatar_2);
        LinearLayoutCompat llScore = rootView.findViewById(R.id.ll_pk_score);
        ViewGroup.LayoutParams layoutParams = llScore.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer math multiplies before dividing, so a 1080 px wide screen gives 1080 * 3 / 4 =
        // 810 px.
        layoutParams.height = DisplayUtils.getScreenWidth(context) * 3 / 4;
        llScore.requestLayout();
    }

    public void setOpponentSurfaceView(SurfaceView surfaceView) {
        // Clearing first keeps at most one child in the container, so a new surface replaces the
        // old one instead of stacking on it.
        if (opponentContainer.getChildCount() > 0) {
            opponentContainer.removeAllViews();
        }
        // A view that already has a parent cannot be added to another one. This call detaches it
        // by emptying its old parent, which also removes any siblings it had there.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeAllViews();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        opponentContainer.addView(surfaceView, layoutParams);
    }

    public void setSelfSurfaceView(SurfaceView surfaceView) {
        if (selfContainer.getChildCount() > 0) {
            selfContainer.removeAllViews();
        }
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeAllViews();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selfContainer.addView(surfaceView, layoutParams);
    }
}
