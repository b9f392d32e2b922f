package com.lorbevia.mangostar.ui.widget.edittext;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * Chat input that can mention ("remind") a user: insertMention puts "@name " at the cursor as one
 * block in a highlight colour. The cursor does not stop inside a mention, and a backspace right
 * after one deletes the whole mention.
 */
public class RemindEditText extends AppCompatEditText {

    private static final int MENTION_COLOR = 0xFFFFE878;

    /**
     * Marks the text of one mention; it ends just before the trailing space.
     */
    private static final class MentionSpan extends ForegroundColorSpan {
        MentionSpan() {
            super(MENTION_COLOR);
        }
    }

    public RemindEditText(@NonNull Context context) {
        super(context);
    }

    public RemindEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RemindEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Inserts prefix + name and a space at the cursor (or at the end) and puts the cursor after
     * it. An empty name inserts nothing.
     */
    public void insertMention(@Nullable String prefix, @Nullable String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Editable editable = getText();
        if (editable == null) {
            return;
        }
        String mention = (prefix == null ? "" : prefix) + name;
        SpannableString block = new SpannableString(mention + " ");
        block.setSpan(new MentionSpan(), 0, mention.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0 || end < 0) {
            start = editable.length();
            end = start;
        }
        int from = Math.min(start, end);
        int to = Math.max(start, end);
        editable.replace(from, to, block);
        setSelection(Math.min(from + block.length(), editable.length()));
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        Editable editable = getText();
        if (editable == null || selStart < 0 || selEnd < 0) {
            return;
        }
        // A cursor or selection edge inside a mention moves to the mention's end.
        int newStart = outsideMention(editable, selStart);
        int newEnd = outsideMention(editable, selEnd);
        if (newStart != selStart || newEnd != selEnd) {
            setSelection(newStart, newEnd);
        }
    }

    private static int outsideMention(Spannable text, int offset) {
        for (MentionSpan span : text.getSpans(offset, offset, MentionSpan.class)) {
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (offset > spanStart && offset < spanEnd) {
                return spanEnd;
            }
        }
        return offset;
    }

    /**
     * Deletes a whole mention when the cursor stands right after it. Returns false when there is
     * no mention to delete.
     */
    private boolean deleteMentionBeforeCursor() {
        Editable editable = getText();
        if (editable == null) {
            return false;
        }
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start != end || start <= 0) {
            return false;
        }
        for (MentionSpan span : editable.getSpans(0, start, MentionSpan.class)) {
            int spanStart = editable.getSpanStart(span);
            int spanEnd = editable.getSpanEnd(span);
            if (spanEnd == start) {
                editable.removeSpan(span);
                editable.delete(spanStart, spanEnd);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && deleteMentionBeforeCursor()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        if (connection == null) {
            return null;
        }
        return new InputConnectionWrapper(connection, true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL
                        && deleteMentionBeforeCursor()) {
                    return true;
                }
                return super.sendKeyEvent(event);
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength == 1 && afterLength == 0 && deleteMentionBeforeCursor()) {
                    return true;
                }
                return super.deleteSurroundingText(beforeLength, afterLength);
            }
        };
    }
}
