/*
 * Plays the PK opening: an SVGA clip from assets while both users' info panels slide in from the
 * sides, hold, and slide back out. showAnimation makes the view visible and starts the clip and
 * the enter set together; the end of the enter set posts the exit set 1300 ms later, and the
 * clip's finish callback hides the whole view. bindUsers fills avatars, names and short ids
 * beforehand, and hideAnimation stops the clip and cancels both sets. The animators are built once
 * in the constructor from sizes computed just before, so slide distances are fixed at
 * construction.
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
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.pk.PkUser;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.ImageLoadHelper;

import java.util.Locale;

/**
 * PK开始效果视图
 */
public class PkStartAnim extends FrameLayout {
    private SVGAParser svgaLoader;
    
    private SVGAImageView svgaEffect;

    private LinearLayoutCompat selfInfoLayout;
    private AppCompatImageView selfAvatar;
    private AppCompatTextView selfName;
    private AppCompatTextView selfShortId;

    private LinearLayoutCompat opponentInfoLayout;
    private AppCompatImageView opponentAvatar;
    private AppCompatTextView opponentName;
    private AppCompatTextView opponentShortId;

    /**
     * Pixel values fixed in initSizes: slideOffset is where each panel starts off-centre,
     * slideDistance where it comes to rest.
     */
    private int slideDistance;
    private int slideOffset;
    private AnimatorSet enterAnimator;
    private AnimatorSet exitAnimator;

    private Context context;

    public PkStartAnim(@NonNull Context context) {
        this(context, null);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PkStartAnim(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setLayoutDirection(LAYOUT_DIRECTION_LTR);

        // Sizes must exist before the animators are built because the animators copy them, and the
        // views must exist because the animators target the info layouts.
        initSizes(context);
        initViews(context);
        buildEnterAnimation();
        buildExitAnimation();
    }

    // 动画构造
    private void buildEnterAnimation() {
        // 两侧显示动画
        ObjectAnimator selfHideAlpha = ObjectAnimator.ofFloat(selfInfoLayout, "alpha", 0, 1);
        // Self slides from -slideOffset to +slideDistance while the opponent mirrors it from
        // +slideOffset to -slideDistance, both fading in over 600 ms.
        ObjectAnimator opponentHideAlpha = ObjectAnimator.ofFloat(opponentInfoLayout, "alpha", 0, 1);
        ObjectAnimator selfHideTrans = ObjectAnimator.ofFloat(selfInfoLayout, "translationX",
                -slideOffset, slideDistance);
        ObjectAnimator opponentHideTrans = ObjectAnimator.ofFloat(opponentInfoLayout,
                "translationX", slideOffset, -slideDistance);

        enterAnimator = new AnimatorSet();
        enterAnimator.setDuration(600);
        enterAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
        enterAnimator.playTogether(selfHideAlpha, opponentHideAlpha, selfHideTrans, opponentHideTrans);
        enterAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Holds the panels in place for 1300 ms after they arrive before sliding them out.
                postDelayed(() -> exitAnimator.start(), 1300);
            }
        });
    }

    /**
     * Reverses the enter motion in 450 ms, returning each panel to its starting offset with zero
     * alpha, so a later showAnimation begins from the same place.
     */
    private void buildExitAnimation() {
        // 两侧隐藏动画
        ObjectAnimator selfHideAlpha = ObjectAnimator.ofFloat(selfInfoLayout, "alpha", 1, 0);
        ObjectAnimator opponentHideAlpha = ObjectAnimator.ofFloat(opponentInfoLayout, "alpha",
                1, 0);
        ObjectAnimator selfHideTrans = ObjectAnimator.ofFloat(selfInfoLayout, "translationX",
                slideDistance, -slideOffset);
        ObjectAnimator opponentHideTrans = ObjectAnimator.ofFloat(opponentInfoLayout, "translationX",
                -slideDistance, slideOffset);

        exitAnimator = new AnimatorSet();
        exitAnimator.setDuration(450);
        exitAnimator.setInterpolator(new AccelerateInterpolator(1.5f));
        exitAnimator.playTogether(selfHideAlpha, opponentHideAlpha, selfHideTrans, opponentHideTrans);
    }

    private void initSizes(@NonNull Context context) {
        this.context = context;
        slideOffset = DensityUtils.dpToPx(64);
        // 左右滑动的距离
        slideDistance = DisplayUtils.getScreenWidth(this.context) / 4 - slideOffset;
        svgaLoader = new SVGAParser(context);
    }

    private void initViews(Context context) {
        View view = inflate(context, R.layout.view_pk_start, this);

        svgaEffect = view.findViewById(R.id.svga_pk_start);

        // 自己相关视图
        selfInfoLayout = view.findViewById(R.id.layout_self_info);
        selfAvatar = view.findViewById(R.id.cv_self_avatar);
        selfName = view.findViewById(R.id.text_self_name);
        selfShortId = view.findViewById(R.id.text_self_id);

        // 对手相关视图
        opponentInfoLayout = view.findViewById(R.id.layout_opponent_info);
        opponentAvatar = view.findViewById(R.id.cv_opponent_avatar);
        opponentName = view.findViewById(R.id.text_opponent_name);
        opponentShortId = view.findViewById(R.id.text_opponent_id);
    }

    private void loadAvatar(String avatar, AppCompatImageView target) {
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, avatar, target);
    }

    private void setShortId(long shortId, AppCompatTextView target) {
        String template = context.getString(R.string.pk_user_short_id);
        // Locale.ENGLISH keeps the short id digits in ASCII under any device locale.
        String id = String.format(Locale.ENGLISH, template, shortId);
        target.setText(id);
    }

    // 开始动画
    private void playStartSvga() {
        // Decoding is asynchronous and a parse error is ignored, so the panels can animate without
        // the clip; when the clip does play, its finish hides this whole view, panels included.
        svgaLoader.decodeFromAssets("svga/pk_start.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (svgaEffect != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaEffect.setVisibility(VISIBLE);
                    svgaEffect.setImageDrawable(drawable);
                    svgaEffect.setCallback(new SVGACallback() {
                        @Override
                        public void onFinished() {
                            // 动画执行完成后设置为不可见
                            setVisibility(INVISIBLE);
                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onPause() {

                        }
                    });
                    svgaEffect.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * The panels are made visible before the set starts so the alpha and translation changes can
     * be seen.
     */
    private void startEnterAnimation() {
        selfInfoLayout.setVisibility(VISIBLE);
        opponentInfoLayout.setVisibility(VISIBLE);
        enterAnimator.start();
    }

    /**
     * Should run before showAnimation so the panels already carry the right users when they slide
     * in.
     */
    public void bindUsers(PkUser self, PkUser opponent) {
        loadAvatar(self.getAvatar(), selfAvatar);
        loadAvatar(opponent.getAvatar(), opponentAvatar);
        setShortId(self.getShortId(), selfShortId);
        setShortId(opponent.getShortId(), opponentShortId);
        selfName.setText(self.getUsername());
        opponentName.setText(opponent.getUsername());
    }

    /**
     * 展示动画效果
     */
    public void showAnimation() {
        // The clip and the panel animation start together, but the clip appears only after its
        // asset has been decoded.
        setVisibility(VISIBLE);
        playStartSvga();
        startEnterAnimation();
    }

    /**
     * 完成动画，恢复原始状态
     */
    public void hideAnimation() {
        // Hides the view at once and cancels the clip and both animator sets; their views keep
        // whatever alpha and position the animations had reached.
        setVisibility(INVISIBLE);
        if (svgaEffect != null) {
            svgaEffect.stopAnimation();
        }

        if (enterAnimator != null) {
            enterAnimator.cancel();
        }
        if (exitAnimator != null) {
            exitAnimator.cancel();
        }
    }
}
