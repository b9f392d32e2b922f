package com.lorbevia.mangostar.ui.widget.bulletinview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Rank;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's ranks in the room's top bar, e.g. "Daily No.7": one rank at a time, the next one
 * every 3 s when there are several. A tap reports the rank on the screen.
 */
public class RankBulletinView extends FrameLayout {

    public interface OnRankClickListener {
        void onRankClick(Rank rank);
    }

    private static final long ROTATION_MILLIS = 3000;

    private final AppCompatTextView rankText;
    private final List<Rank> bulletins = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable rotation = this::showNext;

    private OnRankClickListener onRankClickListener;
    private int currentIndex;

    public RankBulletinView(@NonNull Context context) {
        this(context, null);
    }

    public RankBulletinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankBulletinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rankText = new AppCompatTextView(context);
        rankText.setTextColor(Color.WHITE);
        rankText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        rankText.setSingleLine(true);
        rankText.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dpToPx(6);
        rankText.setPadding(padding, 0, padding, 0);
        addView(rankText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        setOnClickListener(v -> {
            if (onRankClickListener != null && currentIndex < bulletins.size()) {
                onRankClickListener.onRankClick(bulletins.get(currentIndex));
            }
        });
    }

    /**
     * The ranks shown; a caller may change their values and then call refresh.
     */
    public List<Rank> getBulletins() {
        return bulletins;
    }

    public void setRanks(@Nullable List<Rank> ranks) {
        handler.removeCallbacks(rotation);
        bulletins.clear();
        if (ranks != null) {
            bulletins.addAll(ranks);
        }
        currentIndex = 0;
        refresh();
    }

    public void setOnRankClickListener(@Nullable OnRankClickListener listener) {
        this.onRankClickListener = listener;
    }

    /**
     * Shows the current rank again with its present value, and keeps the rotation going.
     */
    public void refresh() {
        if (bulletins.isEmpty()) {
            rankText.setText(null);
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        if (currentIndex >= bulletins.size()) {
            currentIndex = 0;
        }
        rankText.setText(describe(bulletins.get(currentIndex)));
        scheduleRotation();
    }

    private void scheduleRotation() {
        handler.removeCallbacks(rotation);
        if (bulletins.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(rotation, ROTATION_MILLIS);
        }
    }

    private void showNext() {
        if (bulletins.isEmpty()) {
            return;
        }
        currentIndex = (currentIndex + 1) % bulletins.size();
        rankText.setAlpha(0f);
        rankText.setText(describe(bulletins.get(currentIndex)));
        rankText.animate().alpha(1f).setDuration(300).start();
        scheduleRotation();
    }

    private String describe(Rank rank) {
        String value = rank.getRank();
        if (TextUtils.isEmpty(value) || "0".equals(value)) {
            value = "-";
        }
        String key = rank.getKey() == null ? "" : rank.getKey();
        switch (key) {
            case "DAILY":
                return getContext().getString(R.string.rank_daily_desc, value);
            case "WEEKLY":
                return getContext().getString(R.string.rank_weekly_desc, value);
            case "MONTHLY":
                return getContext().getString(R.string.rank_monthly_desc, value);
            default:
                return key + " " + value;
        }
    }

    /**
     * Empties and hides the view and stops the rotation (a room switch).
     */
    public void reset() {
        handler.removeCallbacks(rotation);
        bulletins.clear();
        currentIndex = 0;
        rankText.animate().cancel();
        rankText.setAlpha(1f);
        rankText.setText(null);
        setVisibility(GONE);
    }

    /**
     * Resets and drops the click listener (room left).
     */
    public void release() {
        reset();
        onRankClickListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(rotation);
        super.onDetachedFromWindow();
    }
}
