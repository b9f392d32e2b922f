/*
 * Shows a live sticker as a draggable card inside its parent. showSticky stores the sticker,
 * computes the drag bounds from the parent's size and this view's measured size, loads the
 * background image and sets the title. Touches are tracked in raw screen coordinates. Once a move
 * passes the touch slop, the view takes the gesture and shifts itself, clamped to those bounds. On
 * release it reports either a click or the drag end as a fraction of the bounds, which
 * setRelativePosition turns back into a position.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.live.LiveSticky;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.LogUtil;

import java.util.Locale;

public class StickyView extends FrameLayout {
    private static final String TAG = "StickyView";

    private Context context;
    private LiveSticky sticky;

    private AppCompatTextView titleView;

    /**
     * Distance in pixels a finger must move before a gesture counts as a drag rather than a tap.
     */
    private int touchSlop;
    /**
     * Raw screen coordinates are used because the view moves under the finger, which would shift
     * view-local coordinates.
     */
    private int lastX, lastY;
    /**
     * Raw coordinates at ACTION_DOWN, used on release to tell a click from a drag.
     */
    private int downX, downY;
    private float currentX, currentY;
    /**
     * Set in showSticky as parent size minus this view's measured size: a 1080px-wide parent and a
     * 280px-wide sticker give maxX 800.
     */
    private int maxX, maxY;
    private boolean dragEnabled = true;

    private StickyActionListener listener;

    public StickyView(Context context) {
        this(context, null);
    }

    public StickyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
        inflateView(context);
    }

    private void initTouchSlop(Context context) {
        this.context = context;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        LogUtil.debug(TAG, String.format(Locale.getDefault(), "TouchSlop: %d", touchSlop));
    }

    private void inflateView(Context context) {
        View view = View.inflate(context, R.layout.sticky_view, this);
        titleView = view.findViewById(R.id.title);
    }

    /**
     * Callback for the async image load. In a right-to-left layout, the bitmap is copied through a
     * horizontal mirror matrix before becoming the title background.
     */
    private void setBackgroundBitmap(Bitmap bitmap) {
        Resources resources = context.getResources();
        int direction = resources.getConfiguration().getLayoutDirection();
        boolean rtl = direction == View.LAYOUT_DIRECTION_RTL;

        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1); // 镜像水平翻转
        BitmapDrawable bitmapDrawable;
        if (rtl) {
            Bitmap mirrorBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
            bitmapDrawable = new BitmapDrawable(getResources(), mirrorBitmap);
        } else {
            bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        }

        titleView.setBackground(bitmapDrawable);
    }

    private void moveTo(int x, int y) {
        // Clamps into [0, maxX]: with maxX 800, -20 becomes 0 and 900 becomes 800.
        x = (x < 0) ? 0 : Math.min(x, maxX);
        y = (y < 0) ? 0 : Math.min(y, maxY);
        setX(x);
        setY(y);
    }

    private void recordTouchDown(int x, int y) {
        this.downX = x;
        this.downY = y;
        this.lastX = x;
        this.lastY = y;
    }

    private void dragTo(int x, int y) {
        int dx = x - lastX;
        int dy = y - lastY;
        // The truncated length is zero only when both dx and dy are zero, so any pixel of movement
        // is applied.
        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        if (distance == 0) {
            return;
        }

        // Moves by the finger's delta rather than to the finger's position, so the point where the
        // sticker was grabbed stays under the finger.
        float newX = getX() + dx;
        float newY = getY() + dy;
        newX = (newX < 0) ? 0 : (newX > maxX) ? maxX : newX;
        newY = (newY < 0) ? 0 : (newY > maxY) ? maxY : newY;
        setX(newX);
        setY(newY);

        currentX = newX;
        currentY = newY;
        lastX = x;
        lastY = y;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * With maxX 800 and maxY 1200, (0.5, 0.25) moves to (400, 300); maxX and maxY come from
     * showSticky.
     */
    public void setRelativePosition(float relativeX, float relativeY) {
        moveTo((int) (maxX * relativeX), (int) (maxY * relativeY));
    }

    public void hideSticky() {
        this.sticky = null;
        setVisibility(GONE);
    }

    public void showSticky(LiveSticky sticky, boolean silent) {
        this.sticky = sticky;
        // 获取父控件的边界
        View parent = (View) getParent();
        // Needs the parent laid out and this view measured, otherwise the sizes read here are
        // zero.
        maxX = parent.getWidth() - getMeasuredWidth();
        maxY = parent.getHeight() - getMeasuredHeight();
        // A silent call keeps the current visibility; reveal() shows the view later as long as
        // hideSticky has not cleared the sticker.
        if (!silent) {
            setVisibility(VISIBLE);
        }

        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.fallback(R.drawable.bg_sticky_placeholder);
        builder.error(R.drawable.bg_sticky_placeholder);
        builder.build().loadBitmap(sticky.getImgUrl(), this::setBackgroundBitmap);
        titleView.setText(sticky.getText());
    }

    public void reveal() {
        if (sticky != null) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return false;
        }

        // Asks ancestors not to intercept while a drag may start here, so a scrolling parent does
        // not take the gesture.
        requestDisallowInterceptTouchEvent(true);
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // On this path lastX and lastY still hold the down point, so this measures total
                // movement since ACTION_DOWN.
                int disX = Math.abs(x - lastX);
                int disY = Math.abs(y - lastY);
                // Returning true takes the gesture from the child, and the following moves go to
                // onTouchEvent.
                if (disX > touchSlop || disY > touchSlop) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragEnabled) {
            return false;
        }

        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE: {
                dragTo(x, y);
                break;
            }
            case MotionEvent.ACTION_UP: {
                int distanceX = Math.abs(x - downX);
                int distanceY = Math.abs(y - downY);
                // Total travel from the down point decides: with a 16px slop, a release 10px away
                // is a click and one 40px away ends a drag.
                if (distanceX > touchSlop || distanceY > touchSlop) {
                    float relativeX = currentX / maxX;
                    float relativeY = currentY / maxY;
                    if (listener != null) listener.onStickyDragEnd(relativeX, relativeY);
                } else {
                    if (listener != null) listener.onStickyClick();
                }
                break;
            }
        }
        // Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming here.
        return true;
    }

    public void setOnStickyActionListener(StickyActionListener listener) {
        this.listener = listener;
    }

    public interface StickyActionListener {
        void onStickyClick();

        void onStickyDragEnd(float relativeX, float relativeY);
    }
}
