/*
 * Shows the filtered list of host bulletins in one text view and cycles through it with a
 * main-thread Handler. setBulletins keeps only the bulletins that describe can turn into text,
 * shows the first one and schedules the rotation. showNext moves to the next index, fades its text
 * in and schedules itself again, so the loop runs while the view is attached and holds two or more
 * bulletins. The attach and detach callbacks resume and stop the loop, and release clears
 * everything.
 */
package com.lorbevia.mangostar.ui.widget.bulletinview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.HostBulletin;
import com.lorbevia.mangostar.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's bulletins in the video room's top bar, one at a time, the next one every 3 s when
 * there are several. "host_bulletin_normal" is the plain bulletin; "host_bulletin_time" shows the
 * bulletin's time. Other keys are not shown. The room handles taps.
 */
public class HostBulletinView extends FrameLayout {

    /**
     * Time between changes; the 300 ms fade-in runs inside this interval.
     */
    private static final long ROTATION_MILLIS = 3000;

    private final AppCompatTextView bulletinText;
    private final List<HostBulletin> bulletins = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so removeCallbacks can find and drop the copy that was posted.
     */
    private final Runnable rotation = this::showNext;
    /**
     * Index into bulletins of the one on screen; it goes back to 0 with every new list.
     */
    private int currentIndex;

    public HostBulletinView(@NonNull Context context) {
        this(context, null);
    }

    public HostBulletinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HostBulletinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bulletinText = new AppCompatTextView(context);
        bulletinText.setTextColor(Color.WHITE);
        bulletinText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        bulletinText.setSingleLine(true);
        int padding = DensityUtils.dpToPx(6);
        bulletinText.setPadding(padding, 0, padding, 0);
        addView(bulletinText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    public void setBulletins(@Nullable List<HostBulletin> list) {
        // Stops the pending change so the new first bulletin is shown for a full 3 s.
        handler.removeCallbacks(rotation);
        bulletins.clear();
        if (list != null) {
            for (HostBulletin bulletin : list) {
                // describe runs here only as a filter, so bulletins with unknown keys are dropped;
                // if none are left, the text is set to null.
                if (describe(bulletin) != null) {
                    bulletins.add(bulletin);
                }
            }
        }
        currentIndex = 0;
        bulletinText.setText(bulletins.isEmpty() ? null : describe(bulletins.get(0)));
        scheduleRotation();
    }

    @Nullable
    private String describe(HostBulletin bulletin) {
        String key = bulletin.getKey();
        if ("host_bulletin_normal".equals(key)) {
            return getContext().getString(R.string.host_bulletin_normal);
        }
        if ("host_bulletin_time".equals(key)) {
            // The time uses the device's 12- or 24-hour setting, and it is formatted again each
            // time the bulletin comes round.
            CharSequence time = DateFormat.getTimeFormat(getContext()).format(bulletin.getTime());
            return getContext().getString(R.string.host_bulletin_time, time);
        }
        return null;
    }

    private void scheduleRotation() {
        handler.removeCallbacks(rotation);
        // Rotation needs at least two bulletins and an attached view; when the view is detached,
        // onAttachedToWindow schedules it later.
        if (bulletins.size() > 1 && isAttachedToWindow()) {
            handler.postDelayed(rotation, ROTATION_MILLIS);
        }
    }

    private void showNext() {
        if (bulletins.isEmpty()) {
            return;
        }
        // Wraps around: with 3 bulletins, index 2 moves to 0.
        currentIndex = (currentIndex + 1) % bulletins.size();
        bulletinText.setAlpha(0f);
        bulletinText.setText(describe(bulletins.get(currentIndex)));
        bulletinText.animate().alpha(1f).setDuration(300).start();
        scheduleRotation();
    }

    /**
     * Stops the rotation, empties the view and hides it (room cleared or left).
     */
    public void release() {
        // Hidden here; setBulletins does not change the visibility, so the view stays gone until a
        // caller makes it visible.
        setVisibility(GONE);
        handler.removeCallbacks(rotation);
        bulletins.clear();
        currentIndex = 0;
        // Stops a running fade and restores full alpha, so later text does not stay transparent.
        bulletinText.animate().cancel();
        bulletinText.setAlpha(1f);
        bulletinText.setText(null);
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
