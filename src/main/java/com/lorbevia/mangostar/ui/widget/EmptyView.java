/*
 * Placeholder view for empty content. It inflates a layout holding a tip text and a refresh text
 * into itself and binds both with ButterKnife. Its setters change their text and visibility, the
 * tip image and the refresh click handler.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorbevia.mangostar.R;

/**
 * Function: 空view
 */
public class EmptyView extends LinearLayoutCompat {
    @BindView(R.id.empty_view_tips_tv)
    AppCompatTextView mTipsTv;
    @BindView(R.id.refresh_tv)
    AppCompatTextView mRefreshTv;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate with a root attaches the layout to this view and returns this view, so
        // ButterKnife binds from this view's own children.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.empty_view, this));
    }

    public void setImage(@DrawableRes int id) {
        // The image sits above the tip text as its top compound drawable; an id of 0 removes it.
        mTipsTv.setCompoundDrawablesWithIntrinsicBounds(0, id, 0, 0);
    }

    public void setOnRefreshListener(OnClickListener listener) {
        mRefreshTv.setOnClickListener(listener);
    }

    public void setRefreshTips(CharSequence tips) {
        mRefreshTv.setText(tips);
    }

    public void setRefreshTips(@StringRes int tipsId) {
        mRefreshTv.setText(tipsId);
    }

    public void setRefreshVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden refresh text takes no space.
        mRefreshTv.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTips(CharSequence tips) {
        mTipsTv.setText(tips);
    }

    public void setTips(@StringRes int tipsId) {
        mTipsTv.setText(tipsId);
    }

    public void setTipsVisible(boolean visible) {
        mTipsTv.setVisibility(visible ? VISIBLE : GONE);
    }
}
