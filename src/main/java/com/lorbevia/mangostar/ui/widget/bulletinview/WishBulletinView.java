/*
 * Keeps a list of LiveWish entries and shows them in the binding's flipper, which alternates
 * between two reusable item views. Once the list holds two or more entries, a main-looper handler
 * fires every 3000 ms, writes the next entry into the hidden item and flips to it. Adding,
 * removing, updating or replacing entries all end in a check: one entry left stops rotation and
 * shows it statically, two or more start rotation if it is idle. The running flag, handler and
 * currentIndex are shared by the public methods and the handler callback, and stopRotation resets
 * all three.
 */
package com.lorbevia.mangostar.ui.widget.bulletinview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorbevia.mangostar.data.im.payload.live.LiveWish;
import com.lorbevia.mangostar.databinding.BulletinWishViewBinding;
import com.lorbevia.mangostar.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;

/**
 * 许愿公告View
 */

public class WishBulletinView extends FrameLayout {

    private BulletinWishViewBinding binding;

    /**
     * Only these two views ever exist: the one not on screen gets the next entry before each flip,
     * however long the list is.
     */
    private WishBulletinItemView firstItem, secondItem;

    private List<LiveWish> bulletins;

    /**
     * Checked by showNextBulletin and the handler, so a tick that is already running does nothing
     * visible after stopRotation.
     */
    private boolean running;

    private Handler handler;

    /**
     * Index of the entry shown most recently during rotation; it may point past the end after
     * removals until the next tick wraps it.
     */
    private int currentIndex;

    public WishBulletinView(@NonNull Context context) {
        this(context, null);
    }

    public WishBulletinView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WishBulletinView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initBulletins();
    }

    private void initBulletins() {
        bulletins = new ArrayList<>();
    }

    private void initViews(@NonNull Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = BulletinWishViewBinding.inflate(inflater, this);

        firstItem = new WishBulletinItemView(context);
        secondItem = new WishBulletinItemView(context);

        binding.flipper.addView(firstItem);
        binding.flipper.addView(secondItem);
    }

    /**
     * 展示下一条公告
     */
    private void showNextBulletin() {
        // Pre-increment then wrap: with 3 entries the index goes 0, 1, 2, 0; an index left past
        // the end by removals also falls back to 0.
        if (++ currentIndex >= bulletins.size()) {
            currentIndex = 0;
        }

        if (!bulletins.isEmpty()) {
            LiveWish bulletin = bulletins.get(currentIndex);

            if (binding != null) {
                // Picks the item that is not visible so the text being read stays put until the
                // flip.
                View nextView = binding.flipper.getCurrentView() == firstItem ? secondItem : firstItem;
                if (nextView == firstItem) {
                    if (binding != null && running) {
                        firstItem.setWish(bulletin);
                    }
                } else {
                    if (binding != null && running) {
                        secondItem.setWish(bulletin);
                    }
                }
            }

            if (running && binding != null) {
                 binding.flipper.showNext();
            }
        }

    }

    /**
     * 清空所有公告
     */
    public void clearBulletins() {
        // Clears only the list; the items keep their content, and a running handler stops rotation
        // at its next tick when it sees the list empty.
        bulletins.clear();
    }

    /**
     * Returns the live list itself, so edits made through it skip refreshDisplay and the rotation
     * start check.
     */
    public List<LiveWish> getBulletins() {
        return bulletins;
    }

    /**
     * 开始公告轮播
     */
    private void startRotation() {
        running = true;
        if (firstItem != null) {
            firstItem.setRotating(true);
        }
        if (secondItem != null) {
            secondItem.setRotating(true);
        }

        // stopRotation nulls the handler, so each restart after a stop creates a fresh one; the
        // first flip comes 3000 ms after start.
        if (handler == null) {
            handler = new RotationHandler(Looper.getMainLooper());
        }
        handler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * 停止公告轮播
     */
    public void stopRotation() {
        // Resetting to 0 means the next rotation's first flip shows entry 1.
        currentIndex = 0;
        running = false;
        if (handler != null) {
            // A null token removes every pending message, so no queued tick survives the stop.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 添加一条公告
     */
    public void addBulletin(LiveWish bulletin) {
        if (bulletin == null) {
            LogUtil.error("WishBulletinView", "Bulletin can not be null.");
            return;
        }

        // The first entry is written into the visible item at once, because rotation only starts
        // from two entries.
        if (bulletins.isEmpty()) {
            bulletins.add(bulletin);
            if (binding != null) {
                if (binding.flipper.getCurrentView() == firstItem) {
                    firstItem.setWish(bulletin);
                } else {
                    secondItem.setWish(bulletin);
                }
            }
        } else {
            bulletins.add(bulletin);
        }

        // The running check keeps a second message chain from being queued while one is already
        // going.
        if (bulletins.size() > 1 && !running) {
            startRotation();
        }
    }

    /**
     * 添加一组公告
     */
    public void addBulletins(List<LiveWish> bulletins) {
        if (bulletins == null || bulletins.isEmpty()) {
            LogUtil.error("WishBulletinView", "bulletins can not be null or empty.");
            return;
        }

        if (this.bulletins.isEmpty()) {
            this.bulletins.addAll(bulletins);
            if (binding != null) {
                if (binding.flipper.getCurrentView() == firstItem) {
                    firstItem.setWish(bulletins.get(0));
                } else {
                    secondItem.setWish(bulletins.get(0));
                }
            }
        } else {
            this.bulletins.addAll(bulletins);
        }

        if (this.bulletins.size() > 1 && !running) {
            startRotation();
        }
    }

    /**
     * 删除一条公告
     */
    public void removeBulletin(LiveWish bulletin) {
        if (bulletins == null || bulletins.isEmpty()) {
            return;
        }

        ListIterator<LiveWish> listIterator = bulletins.listIterator();
        while (listIterator.hasNext()) {
            LiveWish obj = listIterator.next();
            // Only the first entry with a matching gid is removed; later ones stay.
            if (obj.getGid() == bulletin.getGid()) {
                listIterator.remove();
                break;
            }
        }

        // With zero entries left nothing happens here; a running handler stops on its next tick
        // instead.
        refreshDisplay();
    }

    /**
     * Acts only when exactly one entry remains: it stops rotation and writes that entry into the
     * visible item; for other sizes changes appear when rotation reaches them.
     */
    public void refreshDisplay() {
        if (bulletins.size() != 1) return;

        if (running) {
            stopRotation();
        }

        if (binding != null) {
            if (binding.flipper.getCurrentView() == firstItem) {
                firstItem.setWish(bulletins.get(0));
            } else {
                secondItem.setWish(bulletins.get(0));
            }
        }
    }

    /**
     * 更新一条公告，若已存在则替换，否则添加
     */
    public void updateBulletin(LiveWish bulletin) {
        if (bulletins == null || bulletins.isEmpty()) {
            addBulletin(bulletin);
            return;
        }

        boolean isFound = false;
        for (int i = 0; i < bulletins.size(); i ++) {
            LiveWish item = bulletins.get(i);
            // Replacing in place keeps the entry's position in the rotation order.
            if (item.getGid() == bulletin.getGid()) {
                bulletins.set(i, bulletin);
                isFound = true;
                break;
            }
        }

        if (isFound) {
            refreshDisplay();
        } else {
            addBulletin(bulletin);
        }
    }


    /**
     * Like updateBulletin but never adds: a wish whose gid is not in the list is dropped.
     */
    public void setData(LiveWish bulletin){
        for (int i = 0; i < bulletins.size(); i++) {
            LiveWish wish = bulletins.get(i);
            if (wish.getGid() == bulletin.getGid()) {
                bulletins.set(i, bulletin);
                break;
            }
        }
        refreshDisplay();
    }

    /**
     * Keeps only entries whose gid is a key of newData, swapping in the map's value; keys not
     * already listed are not added. Example: list A, B, C with map holding A and C: B is removed
     * at i=1, i-- returns to 0, the loop moves to 1, and C, now at index 1, is replaced.
     */
    public void setNewData(LinkedHashMap<Long, LiveWish> newData) {
        for (int i = 0; i < bulletins.size(); i++) {
            LiveWish gift = bulletins.get(i);
            if (newData.containsKey(gift.getGid()))
                bulletins.set(i, newData.get(gift.getGid()));
            else {
                bulletins.remove(gift);
                i--;
            }
        }
        refreshDisplay();
    }

    /**
     * An inner class so each tick reads and changes the view's own fields.
     */
    private class RotationHandler extends Handler {

        public RotationHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (bulletins.isEmpty()) {
                stopRotation();
                return;
            }
            if (running) {
                showNextBulletin();
            }

            // Each tick queues the next, keeping one message outstanding; the handler null check
            // covers a stopRotation made during showNextBulletin.
            if (running && handler != null) {
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }

    }

}
