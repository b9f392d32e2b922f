/*
 * One bar of a vote chart: a count label, a bar, and a frame whose height grows, plus a vote
 * button that the parent reaches through getVoteView. animateVotes runs a 500 ms set that counts
 * the label from its shown number up to the new total and moves the frame toward a target height
 * capped at MAX_BAR_HEIGHT. On the first call it also grows the bar from zero, after which the bar
 * fills the frame. The started and capped flags choose which animators later calls run.
 */
package com.lorbevia.mangostar.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.util.DensityUtils;

public class VoteColumnView extends RelativeLayout {
    /**
     * 投票柱子的最大高度
     */
    public static final int MAX_BAR_HEIGHT = DensityUtils.dpToPx(90);
    /**
     * 票数最多的柱子占的相对高度，可通过调整该值改变缩放比例
     */
    public static final float BAR_SCALE_HEIGHT = DensityUtils.dpToPx(50);

    /**
     * 投票柱子的最小高度
     */
    public static final int MIN_BAR_HEIGHT = DensityUtils.dpToPx(40);

    private TextView countText;
    private View barView;
    private FrameLayout columnFrame;
    private View voteView;

    /**
     * Set by the first animateVotes call; later calls skip the bar growth.
     */
    private boolean started;
    /**
     * Once any target has exceeded MAX_BAR_HEIGHT this stays true, and every later call animates
     * only the count.
     */
    private boolean capped;

    public VoteColumnView(Context context) {
        this(context, null);
    }

    public VoteColumnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.view_vote_column, this);
        countText = view.findViewById(R.id.text_count);
        barView = view.findViewById(R.id.bar_view);
        columnFrame = view.findViewById(R.id.column_frame);
        voteView = view.findViewById(R.id.vote);
    }

    private void updateCountText(ValueAnimator animation) {
        String countStr = animation.getAnimatedValue().toString();
        // The spaces around the number are trimmed again in animateVotes before parsing, so the
        // text stays parseable.
        countText.setText(String.format(" %s ", countStr));
    }

    private void updateColumnHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator animation) {
        // ofInt yields an Integer; the round trip through its string gives the int height.
        int heightVal = Integer.valueOf(animation.getAnimatedValue().toString());
        layoutParams.height = heightVal;
        // Changing the height field alone does not resize the frame; a new layout pass applies it.
        columnFrame.requestLayout();
    }

    private void updateBarHeight(ViewGroup.LayoutParams layoutParams, ValueAnimator animation) {
        int barHeight = Integer.valueOf(animation.getAnimatedValue().toString());
        layoutParams.height = barHeight;
        barView.requestLayout();
    }

    public View getVoteView() {
        return voteView;
    }

    /**
     * 执行票数动画
     * @param currentVotes 当前票数
     * @param targetHeight 关联柱子的高度
     */
    public void animateVotes(int currentVotes, int targetHeight) {
        // For example, a target of 120 dp (in px) is cut to 90 dp, and the column counts as capped
        // from then on.
        if (targetHeight > MAX_BAR_HEIGHT) {
            capped = true;
            targetHeight = MAX_BAR_HEIGHT;
        }

        // The label must hold an integer, with optional surrounding spaces, or Integer.valueOf
        // throws NumberFormatException.
        ValueAnimator countAnimator = ValueAnimator.ofInt(Integer.valueOf(countText.getText().toString().trim()), currentVotes);
        countAnimator.addUpdateListener(this::updateCountText);
        ViewGroup.LayoutParams columnLp = columnFrame.getLayoutParams();
        // Starts from the frame's current height, so repeated calls continue from where the last
        // animation ended.
        ValueAnimator columnAnimator = ValueAnimator.ofInt(columnLp.height, targetHeight);
        columnAnimator.addUpdateListener(animation -> updateColumnHeight(columnLp, animation));
        AnimatorSet animatorSet = new AnimatorSet();


        if (started) {
            if (capped) {
                // 高度已满，只更新数量
                animatorSet.play(countAnimator);
            } else {
                animatorSet.playTogether(countAnimator, columnAnimator);
            }
        } else {
            // 启动动画，该column要开始显示了
            started = true;
            barView.setVisibility(VISIBLE);
            ViewGroup.LayoutParams barLp = barView.getLayoutParams();
            ValueAnimator barAnimator = ValueAnimator.ofInt(0, targetHeight);
            barAnimator.addUpdateListener(animation -> updateBarHeight(barLp, animation));
            barAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // After growing, the bar is set to MATCH_PARENT so it follows later frame
                    // height animations without its own animator.
                    barLp.height = LayoutParams.MATCH_PARENT;
                    barView.requestLayout();
                }
            });
            animatorSet.playTogether(countAnimator, barAnimator, columnAnimator);
        }
        // The interpolator and duration set here apply to every animator in the set.
        animatorSet.setInterpolator(new AccelerateInterpolator(1.3f));
        animatorSet.setDuration(500);
        animatorSet.start();
    }
}
