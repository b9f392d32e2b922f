package com.lorbevia.mangostar.ui.widget.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * One-line text that scrolls (marquee) without end whenever it is longer than the view, with or
 * without focus.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(@NonNull Context context) {
        this(context, null);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    /**
     * true scrolls long text (the default), false cuts it with an ellipsis at the end.
     */
    public void setMarquee(boolean marquee) {
        setEllipsize(marquee ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setSelected(marquee);
    }

    /**
     * A marquee runs only in a focused (or selected) view, so this one always counts as focused.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Losing the window focus would stop the marquee, so only a gain is passed on.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            super.onWindowFocusChanged(true);
        }
    }
}
