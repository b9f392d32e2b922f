/*
 * Binds the chat fragment's views and input handlers. The constructor looks up each view in the
 * source layout, stores the ones the fragment needs in its fields, and attaches click listeners
 * that all forward to the fragment's single onClick, plus a text watcher that forwards typing to
 * onInputTextChanged. Each view carrying a listener is also kept in a field here so unbind can
 * detach exactly what was attached. Construct once per inflated layout on the UI thread, then call
 * unbind once when the views go away; a second unbind throws.
 */
package com.lorbevia.mangostar.ui.msg.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.widget.emojiview.EmojiView;

public class ChatFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses the null value to detect a repeated
     * call.
     */
    private ChatFragment target;

    private View viewMore;
    /**
     * Kept because removeTextChangedListener needs the very instance that was added; a new watcher
     * would not match.
     */
    private TextWatcher inputTextWatcher;
    private View viewInput;
    private View viewSend;
    private View viewCapture;
    private View viewFace;
    private View viewEmoji;
    private View viewPhoto;
    private View viewCamera;
    private View viewVideo;
    private View viewClose;
    private View viewAlbum;
    private View viewEmojiIcon;
    private View viewCover;
    private View viewGift;

    @UiThread
    public ChatFragment_ViewBinding(final ChatFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error message.
        target.mUsernameTv = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'mUsernameTv'", AppCompatTextView.class);
        // Looked up as a plain View first so the same reference can be cast into the field,
        // remembered in viewMore and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_more, "field 'mMoreIv' and method 'onClick'");
        target.mMoreIv = Utils.castView(view, R.id.iv_more, "field 'mMoreIv'", AppCompatImageView.class);
        viewMore = view;
        // The debouncing listener drops clicks on any debounced view that arrive before a runnable
        // posted to the main thread re-enables them, so a rapid double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The fragment receives the clicked view itself and can tell the buttons apart by
                // its id.
                target.onClick(v);
            }
        });
        target.mChatRv = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'mChatRv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.et_input, "field 'mInputEdt' and method 'onInputTextChanged'");
        target.mInputEdt = Utils.castView(view, R.id.et_input, "field 'mInputEdt'", AppCompatEditText.class);
        viewInput = view;
        // Only onTextChanged forwards, with its arguments unchanged; for example, typing one
        // character after "hi" gives start 2, before 0, count 1. The before and after callbacks
        // stay empty.
        inputTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                target.onInputTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        ((TextView) view).addTextChangedListener(inputTextWatcher);
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'mSendTv' and method 'onClick'");
        target.mSendTv = Utils.castView(view, R.id.tv_send, "field 'mSendTv'", AppCompatTextView.class);
        viewSend = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These views get only a field assignment and no listener, so unbind just nulls them.
        target.mEmojiView = Utils.findRequiredViewAsType(source, R.id.emoji_view, "field 'mEmojiView'", EmojiView.class);
        target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.tv_reconnect, "field 'mReconnectTv'", AppCompatTextView.class);
        target.mOperateLl = Utils.findRequiredViewAsType(source, R.id.ll_operate, "field 'mOperateLl'", LinearLayoutCompat.class);
        view = Utils.findRequiredView(source, R.id.iv_capture, "field 'mCaptureIv' and method 'onClick'");
        target.mCaptureIv = Utils.castView(view, R.id.iv_capture, "field 'mCaptureIv'", AppCompatImageView.class);
        viewCapture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // From here on the views have no fragment field; they are held only in this binding so
        // their listeners can be cleared in unbind.
        view = Utils.findRequiredView(source, R.id.btn_face, "method 'onClick'");
        viewFace = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_emoji, "method 'onClick'");
        viewEmoji = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_photo, "method 'onClick'");
        viewPhoto = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_camera, "method 'onClick'");
        viewCamera = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_video, "method 'onClick'");
        viewVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_album, "method 'onClick'");
        viewAlbum = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_emoji, "method 'onClick'");
        viewEmojiIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vw_cover, "method 'onClick'");
        viewCover = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_gift, "method 'onClick'");
        viewGift = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Subclasses overriding unbind must call this implementation so these listeners and fields are
     * released.
     */
    @CallSuper
    @Override
    public void unbind() {
        ChatFragment target = this.target;
        // A second call throws IllegalStateException instead of touching fields that are already
        // null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fragment's fields lets the old views be collected while the fragment itself
        // lives on, and any later use of them fails with a NullPointerException.
        target.mUsernameTv = null;
        target.mMoreIv = null;
        target.mChatRv = null;
        target.mInputEdt = null;
        target.mSendTv = null;
        target.mEmojiView = null;
        target.mReconnectTv = null;
        target.mOperateLl = null;
        target.mCaptureIv = null;

        // Each listener is removed before its reference is dropped, because the listener captures
        // the fragment and would otherwise keep it reachable from the view.
        viewMore.setOnClickListener(null);
        viewMore = null;
        ((TextView) viewInput).removeTextChangedListener(inputTextWatcher);
        // The watcher is detached from the input field before both references are dropped,
        // mirroring how it was added.
        inputTextWatcher = null;
        viewInput = null;
        viewSend.setOnClickListener(null);
        viewSend = null;
        viewCapture.setOnClickListener(null);
        viewCapture = null;
        viewFace.setOnClickListener(null);
        viewFace = null;
        viewEmoji.setOnClickListener(null);
        viewEmoji = null;
        viewPhoto.setOnClickListener(null);
        viewPhoto = null;
        viewCamera.setOnClickListener(null);
        viewCamera = null;
        viewVideo.setOnClickListener(null);
        viewVideo = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewAlbum.setOnClickListener(null);
        viewAlbum = null;
        viewEmojiIcon.setOnClickListener(null);
        viewEmojiIcon = null;
        viewCover.setOnClickListener(null);
        viewCover = null;
        viewGift.setOnClickListener(null);
        viewGift = null;
    }
}
