/*
 * Shows a network-error message with an optional image and a refresh button. The layout is
 * inflated into this view and ButterKnife binds its two text views; callers then set the text,
 * image, click handler and visibility through the setters.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NetErrorView extends LinearLayoutCompat {

    @BindView(R.id.tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.tv_refresh)
    AppCompatTextView mRefreshTv;

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout to it, and binding against the
        // result fills mTipsTv and mRefreshTv before any setter can run.
        ButterKnife.bind(this, inflater.inflate(R.layout.view_net_error, this));
    }

    public void setTips(@StringRes int resId) {
        mTipsTv.setText(resId);
    }

    public void setTips(CharSequence text) {
        mTipsTv.setText(text);
    }

    public void setImage(@DrawableRes int resId) {
        // Places the drawable above the tip text at its intrinsic size and clears the other three
        // positions.
        mTipsTv.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }

    public void setRefreshTips(@StringRes int resId) {
        mRefreshTv.setText(resId);
    }

    public void setRefreshTips(CharSequence text) {
        mRefreshTv.setText(text);
    }

    public void setOnRefreshListener(OnClickListener listener) {
        mRefreshTv.setOnClickListener(listener);
    }

    public void setRefreshVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes no space.
        mRefreshTv.setVisibility(visible ? VISIBLE : GONE);
    }
}
