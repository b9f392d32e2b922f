/*
 * Renders chat message HTML with inline images, redraws each image vertically centred on its text
 * line, and reports clicks and long clicks on the whole view through listeners. Each setter stores
 * its fields and then renders. The click handlers read the fields only when a click happens, so
 * they report whatever the latest setter stored.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.lorbevia.mangostar.data.im.payload.live.LiveUser;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.HtmlImageGetter;

/**
 * To render chat message using html with image.
 */
public class PubTextView extends AppCompatTextView {
    private String html;
    private long uid;
    /**
     * Only setUserAndHtml assigns this. After setUidAndHtml, a long click still passes the earlier
     * user, or null if none was set.
     */
    private LiveUser user;
    private UsernameClickListener usernameClickListener;
    private GiftClickListener giftClickListener;
    private ChatLongClickListener chatLongClickListener;

    public PubTextView(Context context) {
        this(context, null);
    }

    public PubTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PubTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(this::onContentClick);
        setOnLongClickListener(this::onContentLongClick);
    }

    /**
     * Images come from HtmlImageGetter, sized from 14 dp. Each resulting ImageSpan is then swapped
     * for a CenteredImageSpan over the same text range.
     */
    private void renderHtml(String html) {
        Html.ImageGetter imageGetter = new HtmlImageGetter(getContext(), this,
                DensityUtils.dpToPx(14));
        Spanned spanned = HtmlCompat.fromHtml(html, 0, imageGetter, null);
        // Spans can be replaced in place only on an editable result. Any other Spanned keeps the
        // default image spans.
        if (spanned instanceof SpannableStringBuilder) {
            ImageSpan[] spannedImageArr = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan imageSpan : spannedImageArr) {
                int start = spanned.getSpanStart(imageSpan);
                int end = spanned.getSpanEnd(imageSpan);
                Drawable drawable = imageSpan.getDrawable();
                CenteredImageSpan span = new CenteredImageSpan(drawable);
                SpannableStringBuilder stringBuilder = (SpannableStringBuilder) spanned;
                stringBuilder.setSpan(span, start, end, 1);
                // Removing the original span leaves only the centred one to draw the image.
                stringBuilder.removeSpan(imageSpan);
            }
        }

        setText(spanned);
    }

    /**
     * If both listeners are set, one click fires both: the username callback with the stored uid,
     * then the gift callback.
     */
    private void onContentClick(View v) {
        if (usernameClickListener != null) {
            usernameClickListener.onUsernameClick(uid);
        }
        if (giftClickListener != null) {
            giftClickListener.onGiftClick();
        }
    }

    /**
     * The long click is consumed only when a listener exists. Otherwise returning false lets
     * default long-press handling run.
     */
    private boolean onContentLongClick(View v) {
        if (chatLongClickListener != null) {
            chatLongClickListener.onChatLongClick(user, html);
            return true;
        }
        return false;
    }

    public void setUidAndHtml(long uid, String html) {
        this.uid = uid;
        this.html = html;
        renderHtml(html);
    }

    public void setUserAndHtml(LiveUser user, String html) {
        this.user = user;
        // The user must not be null, because its uid is read immediately.
        this.uid = user.getUid();
        this.html = html;
        renderHtml(html);
    }

    public void setHtml(String html) {
        this.html = html;
        renderHtml(html);
    }

    public void setOnChatLongClickListener(ChatLongClickListener listener) {
        chatLongClickListener = listener;
    }

    public void setOnGiftClickListener(GiftClickListener listener) {
        giftClickListener = listener;
    }

    public void setOnUsernameClickListener(UsernameClickListener listener) {
        usernameClickListener = listener;
    }

    /**
     * Draws the image centred on the midpoint between the font's ascent and descent instead of
     * sitting on the baseline.
     */
    public static class CenteredImageSpan extends ImageSpan {
        public CenteredImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            // With baseline y = 40, ascent -30 and descent 8, the text midpoint is (48 + 10) / 2 =
            // 29. A drawable whose bottom bound is 28 gives 29 - 14 = 15, so it spans 15 to 43.
            int transY = (y + metricsInt.descent + y + metricsInt.ascent) / 2 - drawable.getBounds().bottom / 2;
            // Saving and restoring the canvas keeps the translation from shifting text drawn after
            // the image.
            canvas.save();
            canvas.translate(x, transY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public interface ChatLongClickListener {
        void onChatLongClick(LiveUser user, String html);
    }

    public interface GiftClickListener {
        void onGiftClick();
    }

    public interface UsernameClickListener {
        void onUsernameClick(long uid);
    }
}
