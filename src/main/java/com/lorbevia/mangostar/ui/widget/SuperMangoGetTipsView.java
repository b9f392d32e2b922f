/*
 * Shows a counter badge made of an icon, a count and a tip that is shown only until it is marked
 * as read. incrementCount raises the count and, when the view is INVISIBLE, plays the entry
 * animation, which fades and scales in the icon and the count over 500 ms. When that animation
 * ends, the tip text gets the same animation only if tipsRepo reports the tip as unread. hideTip
 * hides the tip and marks it read through the repo, so later entries skip it.
 */
package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.repository.SuperMangoTipsRepo;

public class SuperMangoGetTipsView extends LinearLayoutCompat {
    private AppCompatImageView icon;
    private AppCompatTextView countText;
    private AppCompatTextView tipText;
    /**
     * Starts at 0, so the first incrementCount shows "1".
     */
    private int count;
    private SuperMangoTipsRepo tipsRepo;

    public SuperMangoGetTipsView(Context context) {
        this(context, null, 0);
    }

    public SuperMangoGetTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperMangoGetTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRepo();
        initViews(context);
    }

    private void initRepo() {
        tipsRepo = new SuperMangoTipsRepo();
    }

    private void initViews(Context context) {
        View inflate = inflate(context, R.layout.layout_get_tips, this);
        icon = inflate.findViewById(R.id.iv_icon);
        countText = inflate.findViewById(R.id.tv_count);
        tipText = inflate.findViewById(R.id.tv_tip);
    }

    public void incrementCount() {
        count++;
        countText.setText(String.valueOf(count));
        // if the view is invisible. start the entry animation.
        if (getVisibility() == INVISIBLE) {
            playEntryAnimation();
        }
    }

    public void hideTip() {
        // INVISIBLE keeps the tip's space in the layout. readTips is called only when the tip has
        // not been read yet.
        tipText.setVisibility(INVISIBLE);
        if (!tipsRepo.hadReadTips()) {
            tipsRepo.readTips();
        }
    }

    public void playEntryAnimation() {
        // anim for icon
        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(icon, "alpha", 0, 1);
        ObjectAnimator iconScaleX = ObjectAnimator.ofFloat(icon, "scaleX", 0, 1);
        ObjectAnimator iconScaleY = ObjectAnimator.ofFloat(icon, "scaleY", 0, 1);
        // anim for count text view
        ObjectAnimator countTextAlpha = ObjectAnimator.ofFloat(countText, "alpha", 0, 1);
        ObjectAnimator countTextScaleX = ObjectAnimator.ofFloat(countText, "scaleX", 0, 1);
        ObjectAnimator countTextScaleY = ObjectAnimator.ofFloat(countText, "scaleY", 0, 1);
        // anim for tip text view
        ObjectAnimator tipTextAlpha = ObjectAnimator.ofFloat(tipText, "alpha", 0, 1f);
        ObjectAnimator tipTextScaleX = ObjectAnimator.ofFloat(tipText, "scaleX", 0, 1f);
        ObjectAnimator tipTextScaleY = ObjectAnimator.ofFloat(tipText, "scaleY", 0, 1f);
        // composite the above animated together
        AnimatorSet animatorSet = new AnimatorSet();
        // The duration set on the set applies to every child animator, so all six run for 500 ms.
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new AccelerateInterpolator(1.2f));
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The read state is checked when the first animation ends, so a hideTip call
                // during those 500 ms stops the tip from appearing.
                if (!tipsRepo.hadReadTips()) {
                    AnimatorSet animator = new AnimatorSet();
                    animator.setDuration(500);
                    animator.setInterpolator(new AccelerateInterpolator(1.2f));
                    animator.playTogether(tipTextAlpha, tipTextScaleX, tipTextScaleY);
                    animator.start();
                    // A pivot of (0,0) makes the tip scale out from its top-left corner instead of
                    // its centre.
                    tipText.setPivotX(0);
                    tipText.setPivotY(0);
                    tipText.setVisibility(VISIBLE);
                }
            }
        });
        animatorSet.playTogether(iconAlpha, iconScaleX, iconScaleY,
                countTextAlpha, countTextScaleX, countTextScaleY);
        animatorSet.start();
        // update visibility
        setVisibility(VISIBLE);
    }
}
