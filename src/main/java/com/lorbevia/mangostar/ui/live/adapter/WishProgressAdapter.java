package com.lorbevia.mangostar.ui.live.adapter;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Wish;
import com.lorbevia.mangostar.loader.image.ImageLoader;

import java.util.Locale;

/**
 * The host's wishes in progress in RoomWishDialog: gift, progress, reward and the time left. The
 * time left is redrawn every second while any wish is still running; release stops that. The
 * cancel button reaches the child click listener.
 */
public class WishProgressAdapter extends BaseQuickAdapter<Wish, BaseViewHolder> {

    private static final long TICK = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::onTick;
    private boolean ticking;

    public WishProgressAdapter() {
        this(R.layout.item_wish_progress);
    }

    protected WishProgressAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Wish item) {
        ImageView gift = helper.getView(R.id.iv_gift);
        new ImageLoader.Builder(mContext).placeholder(R.drawable.place_holder).build()
                .loadImage(item.getGiftUrl(), gift);
        helper.setText(R.id.tv_gift_name, item.getGiftName());
        helper.setText(R.id.tv_progress, String.format(Locale.ENGLISH, "%d/%d", item.getCompleteNumber(), item.getWishNumber()));
        ProgressBar progressBar = helper.getView(R.id.progress_bar);
        progressBar.setMax(Math.max(item.getWishNumber(), 1));
        progressBar.setProgress(item.getCompleteNumber());
        helper.setText(R.id.tv_award, String.format(Locale.ENGLISH, "+%d", item.getAwardBeans()));
        helper.setText(R.id.tv_countdown, formatLeft(item.getEndTime() - System.currentTimeMillis()));
        bindAction(helper);
        startTicking();
    }

    protected void bindAction(@NonNull BaseViewHolder helper) {
        helper.addOnClickListener(R.id.tv_cancel);
    }

    /**
     * Time left as HH:mm:ss; 00:00:00 once the end time has passed.
     */
    static String formatLeft(long millis) {
        long seconds = Math.max(millis, 0L) / 1000L;
        return String.format(Locale.ENGLISH, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    private void startTicking() {
        if (!ticking) {
            ticking = true;
            handler.postDelayed(tick, TICK);
        }
    }

    private void onTick() {
        ticking = false;
        long now = System.currentTimeMillis();
        for (Wish wish : getData()) {
            if (wish != null && wish.getEndTime() > now - TICK) {
                // Rebinding a row schedules the next tick.
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Stops the countdown; called when the dialog's views go away.
     */
    public void release() {
        handler.removeCallbacks(tick);
        ticking = false;
    }
}
