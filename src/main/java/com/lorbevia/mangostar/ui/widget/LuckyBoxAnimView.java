/*
 * Plays a timed reveal for a lucky-box gift: showGift fills in the avatar and a highlighted
 * message, then starts a chain of view animations in which each one's end listener starts the
 * next. The box pops in, then the content pops in as the box settles, then the whole view fades
 * out. At the end both parts are hidden, the completion listener is called and the current gift is
 * cleared. playingGift is the state shared by showGift, the final listener and getPlayingLiveGift.
 * setOnLuckyBoxAnimLister must have been called before a run ends, because the fade's end listener
 * calls the listener directly.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.live.LiveGift;
import com.lorbevia.mangostar.data.im.payload.live.LuckBox;
import com.lorbevia.mangostar.databinding.LuckyBoxAnimBinding;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ImageLoadHelper;

public class LuckyBoxAnimView extends ConstraintLayout {
    /**
     * Inflated once in the constructor and attached to this view; every animation listener reaches
     * boxView, contentView and the root through it.
     */
    private LuckyBoxAnimBinding binding;
    private Context context;
    private ScaleAnimation scaleAnimation;
    /**
     * Receives onCompleted when the fade-out ends; set through setOnLuckyBoxAnimLister.
     */
    private OnCompletedListener listener;
    /**
     * Non-null from a showGift that found a lucky-box payload until the fade-out ends, so callers
     * can tell whether a gift is on screen.
     */
    private LiveGift playingGift;

    public LuckyBoxAnimView(Context context) {
        this(context, null);
    }

    public LuckyBoxAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyBoxAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Builds five animations and links them by end listeners into one run. The box grows 0 to 1.3
     * (0–330 ms). The box then shrinks to 1.0 while the content grows 0 to 1.2 (330–660 ms). The
     * content shrinks to 1.0 (660–990 ms). Finally the root waits 1500 ms and fades for 1000 ms,
     * so a run ends near 3490 ms.
     */
    private void initAnimations() {
        // Scales about the view's centre (pivot 0.5 of its own size on both axes); overshooting to
        // 1.3 and easing back to 1.0 gives a pop effect.
        scaleAnimation = new ScaleAnimation(0.0f, 1.3f, 0.0f, 1.3f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);

        scaleAnimation.setDuration(330);
        scaleAnimation.setRepeatMode(AlphaAnimation.RESTART);
        scaleAnimation.setRepeatCount(0);
        // Fill-after keeps the final scale once the animation ends, so the view does not snap back
        // to its untransformed size before the next step starts.
        scaleAnimation.setFillAfter(true);

        ScaleAnimation scaleBack = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);

        scaleBack.setDuration(330);
        scaleBack.setRepeatMode(AlphaAnimation.RESTART);
        scaleBack.setRepeatCount(0);
        scaleBack.setFillAfter(true);

        // Uses the same pop as the box, but the content overshoots only to 1.2 before settling.
        ScaleAnimation scaleSmall = new ScaleAnimation(0.0f, 1.2f, 0, 1.2f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);

        scaleSmall.setDuration(330);
        scaleSmall.setRepeatMode(AlphaAnimation.RESTART);
        scaleSmall.setRepeatCount(0);
        scaleSmall.setFillAfter(true);

        ScaleAnimation scaleSmallBack = new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);

        scaleSmallBack.setDuration(330);
        scaleSmallBack.setRepeatMode(AlphaAnimation.RESTART);
        scaleSmallBack.setRepeatCount(0);
        scaleSmallBack.setFillAfter(true);


        // The start offset holds the finished card on screen for 1500 ms before the 1000 ms fade
        // begins; fill-after keeps it at alpha 0 until the end listener clears it.
        AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        fadeOut.setDuration(1000);
        fadeOut.setStartOffset(1500);
        fadeOut.setRepeatMode(AlphaAnimation.RESTART);
        fadeOut.setRepeatCount(0);
        fadeOut.setFillAfter(true);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The box appears as it starts growing from zero, and the content stays hidden
                // until its own pop begins.
                binding.boxView.setVisibility(View.VISIBLE);
                binding.contentView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both follow-ups start together, so the box settling back and the content popping
                // in overlap.
                binding.boxView.startAnimation(scaleBack);
                binding.contentView.startAnimation(scaleSmall);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleBack.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the filled-after transform; the box's final scale is 1.0, so nothing
                // visibly changes.
                binding.boxView.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleSmall.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Content becomes visible only now, when its scale starts from zero.
                binding.contentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.contentView.startAnimation(scaleSmallBack);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleSmallBack.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.contentView.clearAnimation();
                // The fade runs on the root so box and content fade together.
                binding.getRoot().startAnimation(fadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing drops the root's filled-after zero alpha so the next showGift is
                // visible again; box and content are set invisible instead, so nothing reappears
                // now.
                binding.getRoot().clearAnimation();
                binding.boxView.setVisibility(View.INVISIBLE);
                binding.contentView.setVisibility(View.INVISIBLE);
                // Called before playingGift is cleared, so during onCompleted getPlayingLiveGift
                // still returns the finished gift.
                LuckyBoxAnimView.this.listener.onCompleted();
                playingGift = null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        this.inflateBinding(context);
        this.initAnimations();
    }

    private void inflateBinding(Context context) {
        binding = LuckyBoxAnimBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public LiveGift getPlayingLiveGift() {
        return this.playingGift;
    }

    /**
     * Returns without any change when the gift has no lucky-box payload. Otherwise it formats the
     * string resource with user name, gift name and price, colours the gift name and price,
     * enlarges the price, loads the avatar and starts the first animation.
     */
    public void showGift(LiveGift gift) {
        LuckBox data = gift.getRGift();
        if (data == null) {
            return;
        }
        playingGift = gift;
        String userName = gift.getUser().getName();
        String giftName = data.getGName();
        // The price becomes text so it can serve both as a format argument and as a search key in
        // the result.
        String count = String.valueOf(data.getPrice());
        String text = String.format(context.getString(R.string.received_luckly_by_gift), userName, giftName, count);
        int start = text.indexOf(userName);
        // Span positions come from indexOf, which finds the first occurrence of each string in the
        // formatted message; for a price of 100, countStart is the index of the first "100" and
        // countEnd is three past it.
        int giftStart = text.indexOf(giftName);
        int countStart = text.indexOf(count);
        int countEnd = countStart + count.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF78DB")), giftStart, giftStart + giftName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF78DB")), countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A second span on the same range as the price's colour sets its text size to 20 sp,
        // converted to pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(DensityUtils.spToPx(20)), countStart, countEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        binding.contentText.setText(spannableString);
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, gift.getUser().getAvatar(), binding.avatarView);
        // Only the box animation starts here; the rest of the chain follows from its end listener.
        binding.boxView.startAnimation(scaleAnimation);

    }

    public void setOnLuckyBoxAnimLister(OnCompletedListener listener) {
        this.listener = listener;
    }

    /**
     * Callback fired once per run, when the fade-out ends.
     */
    public interface OnCompletedListener {
        void onCompleted();
    }
}
