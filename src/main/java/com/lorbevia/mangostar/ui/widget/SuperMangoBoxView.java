/*
 * Builds a row of five tappable box images. A tap marks only the tapped box as selected, resets
 * the rest, and passes the tapped index to the listener if one is set.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;

public class SuperMangoBoxView extends LinearLayoutCompat {
    private OnSelectListener onOpenListener;

    public SuperMangoBoxView(Context context) {
        this(context, null, 0);
    }

    public SuperMangoBoxView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addItems();
    }

    private void addItems() {
        // One LayoutParams object with weight 1 is shared by all five children, so each gets an
        // equal weight.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1;
        for (int i = 0; i < 5; i++) {
            AppCompatImageView imageView = new AppCompatImageView(getContext());
            // Every box starts with the selected image until the first tap, which resets the
            // others.
            imageView.setImageResource(R.mipmap.ic_blindbox_selected);
            // The lambda needs an effectively final copy of the loop index; each box reports its
            // own index from 0 to 4.
            int finalI = i;
            imageView.setOnClickListener(v -> onItemClick(finalI, v));
            addView(imageView, i, params);
        }
    }

    /**
     * Resets every child to the unselected image before setting the tapped one, so exactly one box
     * shows as selected afterwards; a null listener just skips the callback.
     */
    private void onItemClick(int position, View v) {
        // update UI
        for (int i = 0; i < getChildCount(); i++) {
            ((AppCompatImageView) getChildAt(i)).setImageResource(R.mipmap.ic_blindbox_unselected);
        }
        ((AppCompatImageView) getChildAt(position)).setImageResource(R.mipmap.ic_blindbox_selected);
        // call listener
        if (onOpenListener != null) {
            onOpenListener.onSelect(position);
        }
    }

    public void setOnOpenListener(OnSelectListener onOpenListener) {
        this.onOpenListener = onOpenListener;
    }

    public interface  OnSelectListener {
        void onSelect(int position);
    }
}
