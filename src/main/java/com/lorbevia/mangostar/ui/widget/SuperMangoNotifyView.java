/*
 * Shows queued notifications one at a time as a banner that slides in from the screen edge, stays
 * for 6 seconds and then slides out. show appends to the list and starts the cycle only when the
 * new item is the only one. When the slide-in ends, stayRunnable is posted 6000 ms later and
 * starts the slide-out. When the slide-out ends, the head of the list is removed; the view then
 * either goes INVISIBLE or shows the next item and slides in again. Index 0 of the list is always
 * the notification on screen, and later entries are waiting.
 */
package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxNotification;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SuperMangoNotifyView extends LinearLayoutCompat {
    private AppCompatImageView iconView;
    private AppCompatTextView textView;
    private ObjectAnimator slideInAnimator;
    private ObjectAnimator slideOutAnimator;
    /**
     * First-in, first-out queue: index 0 is on screen and is removed only after its slide-out
     * ends.
     */
    private List<BlindboxNotification> notifications;
    private Context context;
    /**
     * Created once in initAnimators and posted again after each slide-in finishes.
     */
    private Runnable stayRunnable;

    public SuperMangoNotifyView(Context context) {
        this(context, null);
    }

    public SuperMangoNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        inflateViews(context);
    }

    private void init(Context context) {
        // Must be assigned before initAnimators, because the screen width there is read from
        // this.context.
        this.context = context;
        notifications = new ArrayList<>();
        initAnimators(context);
    }

    private void inflateViews(Context context) {
        View inflate = inflate(context, R.layout.layout_blindbox_notification, this);
        iconView = inflate.findViewById(R.id.iv_icon);
        textView = inflate.findViewById(R.id.tv_notify);
    }

    private void initAnimators(Context context) {
        // In left-to-right layouts the banner enters from the right (+screenWidth to 0) and leaves
        // to the left (0 to -screenWidth); right-to-left layouts use the mirrored values.
        int layoutDirection = context.getResources().getConfiguration().getLayoutDirection();
        boolean rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        // Read once at construction, so the slide distances stay fixed for this view's lifetime.
        int screenWidth = DisplayUtils.getScreenWidth(this.context);
        // create the stay runnable
        stayRunnable = getStayRunnable();
        if (rtl) {
            slideInAnimator = ObjectAnimator.ofFloat(this, "translationX", -screenWidth, 0);
        } else {
            slideInAnimator = ObjectAnimator.ofFloat(this, "translationX", screenWidth, 0);
        }
        slideInAnimator.setDuration(1000);
        slideInAnimator.setInterpolator(new DecelerateInterpolator(1));
        slideInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Holds the banner for 6000 ms before stayRunnable starts the slide-out.
                postDelayed(stayRunnable, 6 * 1000);
            }
        });
        if (rtl) {
            slideOutAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, screenWidth);
        } else {
            slideOutAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -screenWidth);
        }
        slideOutAnimator.setDuration(1000);
        slideOutAnimator.setInterpolator(new AccelerateInterpolator(1));
        slideOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (notifications != null && notifications.size() > 0) {
                    // remove the first notification
                    notifications.remove(0);
                    // if there is no any notification. set the view to invisible
                    if (notifications.isEmpty()) {
                        setVisibility(INVISIBLE);
                    } else {
                        // update notification info and slide in again
                        if (slideInAnimator != null) {
                            // Binds the new head before the slide-in restarts, and that slide-in
                            // starts a new 6-second cycle.
                            setNotificationInfo(notifications.get(0));
                            slideInAnimator.start();
                        }
                    }
                } else {
                    // if there is no any notification. set the view to invisible
                    setVisibility(INVISIBLE);
                }
            }
        });
    }

    private Runnable getStayRunnable() {
        return () -> startSlideOut();
    }

    private void startSlideOut() {
        if (slideOutAnimator != null) {
            slideOutAnimator.start();
        }
    }

    private void setNotificationInfo(BlindboxNotification notification) {
        // set the notification text
        textView.setText(Html.fromHtml(notification.getHtml()));
        // load the notification icon from net
        ImageLoader.Builder builder = new ImageLoader.Builder(context);
        builder.centerCrop();
        // The default head image is shown while the icon loads and if the load fails.
        builder.placeholder(R.mipmap.ic_default_head);
        builder.error(R.mipmap.ic_default_head);
        builder.build().loadImage(notification.getIconUrl(), iconView);
    }

    /**
     * Example: show(A) makes the size 1, so A is bound and slides in; show(B) makes the size 2, so
     * B only waits. After A slides out it is removed and B is bound and slides in. The view is set
     * VISIBLE on every call, even when the item is only queued.
     */
    public void show(BlindboxNotification notification) {
        // set the view to visible
        setVisibility(VISIBLE);
        // add the notification
        notifications.add(notification);
        // if this is the first notification. start the slide in animation
        if (notifications.size() == 1) {
            // update notification info
            setNotificationInfo(notification);
            slideInAnimator.start();
        }
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        // Replaces any earlier click listener on this view. A null listener leaves the view
        // clickable but doing nothing.
        setOnClickListener(view -> {
            if (listener != null) {
                listener.onClick();
            }
        });
    }

    public interface OnViewClickListener {
        void onClick();
    }
}
