/*
 * Lays out one wish in a horizontal row: a weighted name text takes the free width and a progress
 * count follows it. setWish fills both texts from the wish, or clears them when the wish is null.
 * setRotating switches the name between one and two lines.
 */
package com.lorbevia.mangostar.ui.widget.bulletinview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.data.im.payload.live.LiveWish;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.Locale;

/**
 * One wish in the wish bulletin: the gift's name and how many of the wished number have come,
 * e.g. "Rose 3/10". While the bulletin rotates, the name keeps to one line so every item has the
 * same height; otherwise it may take two.
 */
public class WishBulletinItemView extends LinearLayout {

    private final AppCompatTextView nameText;
    private final AppCompatTextView progressText;

    public WishBulletinItemView(@NonNull Context context) {
        this(context, null);
    }

    public WishBulletinItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishBulletinItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(4);
        setPadding(padding, padding, padding, padding);

        nameText = new AppCompatTextView(context);
        nameText.setTextColor(Color.WHITE);
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        nameText.setMaxLines(2);
        // A width of 0 with weight 1 gives the name only the space left after the count, so a long
        // name is ellipsized instead of pushing the count out of the row.
        addView(nameText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        progressText = new AppCompatTextView(context);
        // Progress is drawn in the same highlight colour value that the mention span in the chat
        // input uses.
        progressText.setTextColor(0xFFFFE878);
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.setMarginStart(DensityUtils.dpToPx(4));
        addView(progressText, progressParams);
    }

    public void setWish(@Nullable LiveWish wish) {
        if (wish == null) {
            nameText.setText(null);
            progressText.setText(null);
            return;
        }
        nameText.setText(wish.getGiftName());
        // Locale.ENGLISH keeps ASCII digits in every locale; completed 3 of 10 gives "3/10". The
        // values are printed as given, so 12 of 10 shows "12/10".
        progressText.setText(String.format(Locale.ENGLISH, "%d/%d", wish.getCompleteNumber(), wish.getWishNumber()));
    }

    public void setRotating(boolean rotating) {
        // Combined with the END ellipsis, one line cuts a long name with "…", which keeps every
        // item the same height while rotating.
        nameText.setMaxLines(rotating ? 1 : 2);
    }
}
