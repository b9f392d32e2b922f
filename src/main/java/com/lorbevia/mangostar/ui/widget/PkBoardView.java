/*
 * Shows a two-sided PK scoreboard with top-three contributor avatars, a score bar, a status line,
 * a main countdown, a rush countdown with an SVGA effect, and result icons with a win animation.
 * The caller drives it through public setters: resetView clears everything, startPkCountdown
 * begins the main per-second tick, bindBoard refreshes avatars and scores, setRush starts the rush
 * tick, and setResult stops the main tick and hands the countdown text to a result timer. All
 * timing runs through one CountdownHandler, whose message codes 0 to 3 select a tick or the effect
 * hiding; each tick re-posts itself one second later. Taps on the avatar areas and the follow
 * button go, with the stored uids, to listeners the caller sets.
 */
package com.lorbevia.mangostar.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.pk.PkBoard;
import com.lorbevia.mangostar.data.im.payload.pk.PkContributor;
import com.lorbevia.mangostar.data.im.payload.pk.PkCountdown;
import com.lorbevia.mangostar.data.im.payload.pk.PkResult;
import com.lorbevia.mangostar.data.im.payload.pk.PkUser;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

/**
 * PK场景中的榜单
 */
public class PkBoardView extends LinearLayoutCompat {

    // 自己的uid
    private long selfUid;
    // 对手的uid
    private long opponentUid;
    // 自己PK用户的贡献值
    private List<PkContributor> selfContributors;
    // 对手PK用户的贡献值
    private List<PkContributor> opponentContributors;

    /* 视图 */
    private Context context;
    // 自己头像
    private SVGAImageView selfWinEffect;
    private AppCompatImageView selfResultIcon;
    private AppCompatImageView selfAvatarFirst;
    private AppCompatImageView selfAvatarSecond;
    private AppCompatImageView selfAvatarThird;
    // 对手头像
    private SVGAImageView opponentWinEffect;
    private SVGAImageView opponentResultIcon;
    private AppCompatImageView opponentAvatarFirst;
    private AppCompatImageView opponentAvatarSecond;
    private AppCompatImageView opponentAvatarThird;

    private AppCompatTextView opponentName;
    private AppCompatImageView followButton;
    // pk状态
    private AppCompatTextView statusText;
    // PK剩余时间
    private AppCompatTextView countdownText;
    // RUSH TIME
    private SVGAImageView rushEffectView;
    private AppCompatTextView rushCountdownText;
    // 结果图标
    private AppCompatImageView resultBadge;
    // PK贡献值进度条
    private ProgressBar scoreProgress;
    // 本方PK贡献值
    private AppCompatTextView selfScoreText;
    // 对手PK贡献值
    private AppCompatTextView opponentScoreText;

    /**
     * Remaining seconds for the main, rush and result timers; each matching tick method shows the
     * value, decrements it and re-posts, so the value only falls while its chain of messages is
     * alive.
     */
    private long mainCountdown;
    private long rushCountdown;
    private long resultCountdown;

    /**
     * One handler carries every timer, so removeMessages with a code stops just that timer and
     * resetView can clear all of them at once.
     */
    private CountdownHandler handler;

    private SVGAParser svgaLoader;

    /* 事件 */
    private ContributorClickListener contributorClickListener;
    private PkUserClickListener userClickListener;
    private FollowClickListener followClickListener;

    /**
     * Holds the board through a WeakReference so delayed messages still queued do not keep a
     * dropped view reachable; once it is collected, arriving messages are ignored.
     */
    private static class CountdownHandler extends Handler {

        private WeakReference<PkBoardView> viewRef;

        CountdownHandler(PkBoardView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            PkBoardView view = viewRef.get();
            if (view == null) {
                return;
            }

            // Code 0 is the main tick, 1 the rush tick, 2 the result tick and 3 the delayed hiding
            // of the win and result icons; other codes do nothing.
            switch (msg.what) {
                case 0:
                    view.tickMainCountdown();
                    break;

                case 1:
                    view.tickRushCountdown();
                    break;

                case 2:
                    view.tickResultCountdown();
                    break;

                case 3:
                    view.hideResultEffects();
                    break;

                default:
                    break;
            }
        }
    }

    public interface ContributorClickListener {
        void onContributorClick(boolean self, long selfUid, long opponentUid);
    }

    public interface PkUserClickListener {
        void onPkUserClick(long uid);
    }

    public interface FollowClickListener {
        void onFollowClick(long uid);
    }

    public PkBoardView(Context context) {
        this(context, null);
    }

    public PkBoardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Forcing LTR keeps start and end in the inflated layout as left and right under an RTL
        // locale, so the two sides do not swap.
        setOrientation(VERTICAL);
        setLayoutDirection(LAYOUT_DIRECTION_LTR);
        initHelpers();
        initViews(context);
    }

    private void playRushEffect() {
        // Decoding is asynchronous; the effect appears only once the asset is parsed, and a parse
        // error is ignored, leaving the rush view as it was.
        svgaLoader.decodeFromAssets("svga/pk_rushtime.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                if (rushEffectView != null) {
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    rushEffectView.setVisibility(VISIBLE);
                    rushEffectView.setImageDrawable(drawable);
                    rushEffectView.startAnimation();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void startRushCountdown(int countdown) {
        rushCountdown = countdown;
        // Dropping any pending code 1 first means a second setRush restarts the timer instead of
        // running two chains, which would each decrement it and halve the displayed seconds.
        handler.removeMessages(1);
        handler.sendEmptyMessage(1);
    }

    private void startResultCountdown(long countdown) {
        resultCountdown = countdown;
        // Both the main and result timers write countdownText, so the main tick (code 0) is
        // cancelled here, and any earlier result chain (code 2) too, before the first result tick
        // runs at once.
        statusText.setText(R.string.pk_status_end);
        handler.removeMessages(0);
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
    }

    private void playWinEffect(SVGAImageView target) {
        // Same asynchronous decode as the rush effect, but into whichever side's view is passed; a
        // failed decode leaves the target unchanged.
        svgaLoader.decodeFromAssets("svga/win.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                target.setVisibility(VISIBLE);
                target.setImageDrawable(drawable);
                target.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void hideRushEffect() {
        // INVISIBLE rather than GONE keeps the effect's space, so the rest of the layout does not
        // shift when it hides.
        rushEffectView.setVisibility(INVISIBLE);
        rushEffectView.stopAnimation();
    }

    private void initHelpers() {
        context = getContext();
        svgaLoader = new SVGAParser(context);
        handler = new CountdownHandler(this);
    }

    private void initViews(Context context) {
        // Passing this as the root attaches the inflated layout directly to this view.
        View view = inflate(context, R.layout.view_pk_board, this);

        // 自己相关视图
        RelativeLayout selfUserLayout = view.findViewById(R.id.layout_self_user);
        FrameLayout selfContributorLayoutFirst = view.findViewById(R.id.layout_self_contributor_1);
        FrameLayout selfContributorLayoutSecond = view.findViewById(R.id.layout_self_contributor_2);
        FrameLayout selfContributorLayoutThird = view.findViewById(R.id.layout_self_contributor_3);
        selfWinEffect = view.findViewById(R.id.svga_self_win);
        selfResultIcon = view.findViewById(R.id.icon_self_result);
        selfAvatarFirst = view.findViewById(R.id.cv_self_avatar_1);
        selfAvatarSecond = view.findViewById(R.id.cv_self_avatar_2);
        selfAvatarThird = view.findViewById(R.id.cv_self_avatar_3);

        // 对手相关视图
        RelativeLayout opponentUserLayout = view.findViewById(R.id.layout_opponent_user);
        FrameLayout opponentContributorLayoutFirst = view.findViewById(R.id.layout_opponent_contributor_1);
        FrameLayout opponentContributorLayoutSecond = view.findViewById(R.id.layout_opponent_contributor_2);
        FrameLayout opponentContributorLayoutThird = view.findViewById(R.id.layout_opponent_contributor_3);
        opponentWinEffect = view.findViewById(R.id.svga_opponent_win);
        opponentResultIcon = view.findViewById(R.id.icon_opponent_result);
        opponentAvatarFirst = view.findViewById(R.id.cv_opponent_avatar_1);
        opponentAvatarSecond = view.findViewById(R.id.cv_opponent_avatar_2);
        opponentAvatarThird = view.findViewById(R.id.cv_opponent_avatar_3);
        opponentName = view.findViewById(R.id.text_opponent_name);
        // 关注按钮
        followButton = view.findViewById(R.id.btn_follow);

        // 状态以及倒计时相关视图
        statusText = view.findViewById(R.id.text_status);
        countdownText = view.findViewById(R.id.text_countdown);
        rushEffectView = view.findViewById(R.id.pk_rush);
        rushCountdownText = view.findViewById(R.id.text_rush_countdown);
        resultBadge = view.findViewById(R.id.icon_result_badge);

        // PK进度相关视图
        scoreProgress = view.findViewById(R.id.progress_score);
        selfScoreText = view.findViewById(R.id.text_self_score);
        opponentScoreText = view.findViewById(R.id.text_opponent_score);

        /* 事件绑定 */
        followButton.setOnClickListener(this::onFollowClick);
        LinearLayoutCompat constraintLayout = view.findViewById(R.id.layout_board);
        ViewGroup.LayoutParams clidLayoutParams = constraintLayout.getLayoutParams();
        clidLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The board is sized from the screen, not the parent: a 1080 px wide screen gives a height
        // of 1080 * 3 / 4 = 810 px; requestLayout then applies the new params.
        clidLayoutParams.height = DisplayUtils.getScreenWidth(context) * 3 / 4;
        constraintLayout.requestLayout();

        // Each side's user area reports that side's uid, and its three contributor slots all route
        // to onContributorClick with that side's flag.
        selfUserLayout.setOnClickListener(makeUserClickListener(true));
        selfContributorLayoutFirst.setOnClickListener(makeContributorClickListener(true, 0));
        selfContributorLayoutSecond.setOnClickListener(makeContributorClickListener(true, 1));
        selfContributorLayoutThird.setOnClickListener(makeContributorClickListener(true, 2));

        opponentUserLayout.setOnClickListener(makeUserClickListener(false));
        opponentContributorLayoutFirst.setOnClickListener(makeContributorClickListener(false, 0));
        opponentContributorLayoutSecond.setOnClickListener(makeContributorClickListener(false, 1));
        opponentContributorLayoutThird.setOnClickListener(makeContributorClickListener(false, 2));
    }

    /**
     * 点击排名用户头像
     */
    private void onContributorClick(boolean self, View view) {
        // Nothing is reported until a listener is set and that side's list has been bound
        // non-null; the callback gets both uids and the side flag, not the tapped slot.
        if (contributorClickListener == null) {
            return;
        }

        List<PkContributor> contributors = self ? selfContributors : opponentContributors;
        if (contributors == null) {
            return;
        }

        contributorClickListener.onContributorClick(self, selfUid, opponentUid);
    }

    private View.OnClickListener makeContributorClickListener(boolean self, int index) {
        return view -> onContributorClick(self, view);
    }

    /**
     * 点击PK用户头像
     */
    private void onUserClick(boolean self, View view) {
        // Reports the uid currently stored for that side, which stays 0 until setSelfUid or
        // setOpponentInfo has run.
        if (userClickListener == null) {
            return;
        }

        userClickListener.onPkUserClick(self ? selfUid : opponentUid);
    }

    private View.OnClickListener makeUserClickListener(boolean self) {
        return view -> onUserClick(self, view);
    }

    /**
     * 关注按钮点击事件
     */
    private void onFollowClick(View view) {
        // The follow button always targets the opponent's uid.
        if (followClickListener == null) {
            return;
        }

        followClickListener.onFollowClick(opponentUid);
    }

    private void tickMainCountdown() {
        // Stops only below zero, so zero is still shown: starting from 3, the text shows 3, 2, 1
        // and 0 a second apart and the chain ends on the next tick at -1.
        if (mainCountdown < 0) {
            handler.removeMessages(0);
            return;
        }

        countdownText.setText(TimeUtils.formatMinSec(mainCountdown));
        --mainCountdown;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    private void tickRushCountdown() {
        // Unlike the main timer this stops at zero and clears its text: starting from 3 it shows
        // 3, 2, 1, then hides the effect and empties the text one second later.
        if (rushCountdown <= 0) {
            hideRushEffect();
            rushCountdownText.setText("");
            handler.removeMessages(1);
            return;
        }

        String rushStr = context.getString(R.string.pk_rush_countdown);
        // Locale.ENGLISH keeps the digits in ASCII whatever the device locale is.
        rushCountdownText.setText(String.format(Locale.ENGLISH, rushStr, rushCountdown));
        --rushCountdown;
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    private void tickResultCountdown() {
        // Same count-down-to-below-zero pattern as the main tick, but on ending it hides the
        // result badge and leaves countdownText at its last value.
        if (resultCountdown < 0) {
            resultBadge.setVisibility(INVISIBLE);
            handler.removeMessages(2);
            return;
        }

        countdownText.setText(TimeUtils.formatMinSec(resultCountdown));
        --resultCountdown;
        handler.sendEmptyMessageDelayed(2, 1000);
    }

    private void loadAvatar(String avatar, AppCompatImageView target) {
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, avatar, target);
    }

    /**
     * Fills the three opponent slots in list order and gives empty slots a placeholder; a list of
     * any other size than one to three, including zero or more than three, shows only
     * placeholders. A null list keeps the previous avatars but also blocks contributor clicks for
     * this side.
     */
    private void setOpponentContributors(List<PkContributor> contributors) {
        opponentContributors = contributors;
        if (contributors == null) {
            return;
        }

        int pkUserCount = contributors.size();
        if (pkUserCount == 3) {
            loadAvatar(contributors.get(0).getAvatar(), opponentAvatarFirst);
            loadAvatar(contributors.get(1).getAvatar(), opponentAvatarSecond);
            loadAvatar(contributors.get(2).getAvatar(), opponentAvatarThird);
        } else if (pkUserCount == 2) {
            loadAvatar(contributors.get(0).getAvatar(), opponentAvatarFirst);
            loadAvatar(contributors.get(1).getAvatar(), opponentAvatarSecond);
            opponentAvatarThird.setImageResource(R.drawable.icon_pk_male);
        } else if (pkUserCount == 1) {
            loadAvatar(contributors.get(0).getAvatar(), opponentAvatarFirst);
            opponentAvatarSecond.setImageResource(R.drawable.icon_pk_male);
            opponentAvatarThird.setImageResource(R.drawable.icon_pk_male);
        } else {
            opponentAvatarFirst.setImageResource(R.drawable.icon_pk_male);
            opponentAvatarSecond.setImageResource(R.drawable.icon_pk_male);
            opponentAvatarThird.setImageResource(R.drawable.icon_pk_male);
        }
    }

    /**
     * Mirror of setOpponentContributors for our side, with the female placeholder instead of the
     * male one.
     */
    private void setSelfContributors(List<PkContributor> contributors) {
        selfContributors = contributors;
        if (contributors == null) {
            return;
        }

        int pkUserCount = contributors.size();
        if (pkUserCount == 3) {
            loadAvatar(contributors.get(0).getAvatar(), selfAvatarFirst);
            loadAvatar(contributors.get(1).getAvatar(), selfAvatarSecond);
            loadAvatar(contributors.get(2).getAvatar(), selfAvatarThird);
        } else if (pkUserCount == 2) {
            loadAvatar(contributors.get(0).getAvatar(), selfAvatarFirst);
            loadAvatar(contributors.get(1).getAvatar(), selfAvatarSecond);
            selfAvatarThird.setImageResource(R.drawable.icon_pk_female);
        } else if (pkUserCount == 1) {
            loadAvatar(contributors.get(0).getAvatar(), selfAvatarFirst);
            selfAvatarSecond.setImageResource(R.drawable.icon_pk_female);
            selfAvatarThird.setImageResource(R.drawable.icon_pk_female);
        } else {
            selfAvatarFirst.setImageResource(R.drawable.icon_pk_female);
            selfAvatarSecond.setImageResource(R.drawable.icon_pk_female);
            selfAvatarThird.setImageResource(R.drawable.icon_pk_female);
        }
    }

    /**
     * The bar shows our share of the combined score in percent, so it reads 50 when both sides are
     * level.
     */
    private void updateScore(long selfScore, long opponentScore) {
        selfScoreText.setText(String.valueOf(selfScore));
        opponentScoreText.setText(String.valueOf(opponentScore));
        long totalScore = selfScore + opponentScore;
        // With no points on either side, dividing would fail, so the bar is set to the middle
        // instead.
        if (totalScore == 0) {
            scoreProgress.setProgress(50);
        } else {
            // Multiplying before dividing keeps integer precision: 30 against 70 gives 30 * 100 /
            // 100 = 30; 1 against 2 gives 100 / 3 = 33.
            int progress = (int) (selfScore * 100 / totalScore);
            scoreProgress.setProgress(progress);
        }
    }

    /**
     * Posted four seconds after setResult; it leaves resultBadge visible, since the result
     * countdown hides that when it ends.
     */
    private void hideResultEffects() {
        selfWinEffect.stopAnimation();
        selfWinEffect.setVisibility(INVISIBLE);
        selfResultIcon.setVisibility(INVISIBLE);
        opponentWinEffect.stopAnimation();
        opponentWinEffect.setVisibility(INVISIBLE);
        opponentResultIcon.setVisibility(INVISIBLE);
    }

    /**
     * Refreshes avatars and scores only; timers, uids and the opponent name are left as they are,
     * so this can be called for every score update.
     */
    public void bindBoard(PkBoard board) {
        PkUser self = board.getSelf();
        PkUser opponent = board.getOpponent();

        List<PkContributor> selfContributors = self.getContributors();
        List<PkContributor> opponentContributors = opponent.getContributors();
        setSelfContributors(selfContributors);
        setOpponentContributors(opponentContributors);
        updateScore(self.getScore(), opponent.getScore());
    }

    public void setOnContributerClickListener(ContributorClickListener listener) {
        this.contributorClickListener = listener;
    }

    public void setOnFollowClickListener(FollowClickListener listener) {
        this.followClickListener = listener;
    }

    public void setOnPkUserClickListener(PkUserClickListener listener) {
        this.userClickListener = listener;
    }

    /**
     * Already-followed opponents get an INVISIBLE button, which keeps its space in the layout.
     */
    public void setOpponentRelation(boolean isFollow) {
        if (isFollow) {
            followButton.setVisibility(INVISIBLE);
        } else {
            followButton.setVisibility(VISIBLE);
        }
    }

    /**
     * WIN plays the win animation on our side and puts the fail icon on the opponent; LOSE is the
     * mirror; TIE shows tie icons on both sides without animation; any other value changes only
     * the badge and the timers.
     */
    public void setResult(PkResult result) {
        resultBadge.setVisibility(VISIBLE);

        switch (result.getResult()) {
            case WIN:
                opponentWinEffect.setVisibility(INVISIBLE);
                opponentResultIcon.setVisibility(VISIBLE);
                opponentResultIcon.setImageResource(R.drawable.ic_pk_end_fail);
                selfResultIcon.setVisibility(INVISIBLE);
                playWinEffect(selfWinEffect);
                break;

            case LOSE:
                selfWinEffect.setVisibility(INVISIBLE);
                selfResultIcon.setVisibility(VISIBLE);
                selfResultIcon.setImageResource(R.drawable.ic_pk_end_fail);
                opponentResultIcon.setVisibility(INVISIBLE);
                playWinEffect(opponentWinEffect);
                break;

            case TIE:
                selfWinEffect.setVisibility(INVISIBLE);
                selfResultIcon.setVisibility(VISIBLE);
                selfResultIcon.setImageResource(R.drawable.ic_pk_end_tie);
                opponentWinEffect.setVisibility(INVISIBLE);
                opponentResultIcon.setVisibility(VISIBLE);
                opponentResultIcon.setImageResource(R.drawable.ic_pk_end_tie);
                break;

            default:
                break;
        }

        // 4秒后取消结果特效
        handler.sendEmptyMessageDelayed(3, 4000);
        // The four-second hide and the result countdown run independently, so the animation and
        // icons disappear after four seconds while the badge stays until the countdown falls below
        // zero.
        startResultCountdown(result.getCountdown());
    }

    public void setRush(PkCountdown pkCountdown) {
        // The countdown text starts at once, while the effect appears only after its asset has
        // been decoded.
        startRushCountdown(pkCountdown.getCountdown());
        playRushEffect();
    }

    public void setSelfUid(long selfUid) {
        this.selfUid = selfUid;
    }

    /**
     * 取消原来PK信息的展示，同时重置所有UI为初始状态
     */
    public void resetView() {
        // Passing null removes every pending message and callback, so no tick or delayed hide from
        // the previous PK can write to the freshly reset views.
        handler.removeCallbacksAndMessages(null);

        selfAvatarFirst.setImageResource(R.drawable.icon_pk_female);
        selfAvatarSecond.setImageResource(R.drawable.icon_pk_female);
        selfAvatarThird.setImageResource(R.drawable.icon_pk_female);
        opponentAvatarFirst.setImageResource(R.drawable.icon_pk_male);
        opponentAvatarSecond.setImageResource(R.drawable.icon_pk_male);
        opponentAvatarThird.setImageResource(R.drawable.icon_pk_male);

        resultBadge.setVisibility(INVISIBLE);
        selfWinEffect.stopAnimation();
        selfWinEffect.setVisibility(INVISIBLE);
        selfResultIcon.setVisibility(INVISIBLE);
        opponentWinEffect.stopAnimation();
        opponentWinEffect.setVisibility(INVISIBLE);
        opponentResultIcon.setVisibility(INVISIBLE);

        statusText.setText(R.string.pk_status_going);
        countdownText.setText(R.string.pk_countdown_init);
        opponentName.setText("");
        // The button stays hidden until setOpponentRelation reports that the opponent is not
        // followed.
        followButton.setVisibility(INVISIBLE);

        selfScoreText.setText(String.valueOf(0));
        opponentScoreText.setText(String.valueOf(0));
        scoreProgress.setProgress(50);

        hideRushEffect();
        rushCountdownText.setText("");
    }

    /**
     * The uid stored here is what opponent taps and follow taps report.
     */
    public void setOpponentInfo(long opponentUid, String opponentName) {
        this.opponentUid = opponentUid;
        this.opponentName.setText(opponentName);
    }

    public void startPkCountdown(long countdown) {
        mainCountdown = countdown;
        statusText.setText(R.string.pk_status_going);
        // Removing pending code 0 before posting keeps a single main chain, so calling this again
        // restarts the timer rather than doubling its speed.
        handler.removeMessages(0);
        handler.sendEmptyMessage(0);
    }

}
