/*
 * Error panel with a tip text and a refresh text, inflated from h5_error_view into this layout and
 * bound with ButterKnife. The setters change the tip's top drawable and the two texts.
 * setOnRefreshListener puts the click listener on the refresh text only.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class H5NetErrorView extends LinearLayoutCompat {

    /**
     * Left non-private because ButterKnife assigns bound fields directly.
     */
    @BindView(R.id.tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.tv_refresh)
    AppCompatTextView mRefreshTv;

    public H5NetErrorView(Context context) {
        this(context, null);
    }

    public H5NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public H5NetErrorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Binding runs right after the inflate, so both text fields are set before any setter can
        // be called.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.h5_error_view, this));
    }

    public void setImage(@DrawableRes int icon) {
        // The icon is drawn above the tip text at its own size; 0 for the other sides removes any
        // drawable there.
        mTipsTv.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
    }

    /**
     * A string resource id is resolved by the text view; the CharSequence overload below sets the
     * text as given.
     */
    public void setRefreshTips(@StringRes int text) {
        mRefreshTv.setText(text);
    }

    public void setRefreshTips(CharSequence text) {
        mRefreshTv.setText(text);
    }

    public void setTips(@StringRes int text) {
        mTipsTv.setText(text);
    }

    public void setTips(CharSequence text) {
        mTipsTv.setText(text);
    }

    public void setOnRefreshListener(View.OnClickListener listener) {
        mRefreshTv.setOnClickListener(listener);
    }
}
