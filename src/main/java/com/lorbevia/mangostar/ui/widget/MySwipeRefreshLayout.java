/*
 * Lets horizontal drags pass to child views instead of starting a pull-to-refresh. Once a move
 * passes the touch slop horizontally and is more horizontal than vertical, interception is refused
 * for the rest of that gesture. All other events go to SwipeRefreshLayout's own logic.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class MySwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    private float lastY;
    private float lastX;
    /**
     * Set once a gesture is judged horizontal; reset on down, up and cancel.
     */
    private boolean intercepting;

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Distances are measured from the down position, not from the previous move.
                lastY = event.getY();
                lastX = event.getX();
                intercepting = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (intercepting) {
                    return false;
                }
                float curY = event.getY();
                float curX = event.getX();
                float dx = Math.abs(curX - lastX);
                float dy = Math.abs(curY - lastY);
                // With a slop of 8 px, moving 12 px across and 5 px down counts as horizontal,
                // while 12 across and 20 down does not.
                if (dx > touchSlop && dx > dy) {
                    intercepting = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                intercepting = false;
                break;
            case MotionEvent.ACTION_UP:
                intercepting = false;
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
