/*
 * Shows a bottom sheet with the hour ranking of received gifts for a live room and, for the anchor
 * only, a strip with their own place on it. onCreate reads the arguments and creates the adapter
 * and GiftViewModel. onCreateDialog inflates and binds the layout, wires up the list, the swipe
 * refresh and the two placeholder views, then starts the first load. Every load path (first open,
 * swipe, placeholder retry) ends in onRankLoaded, which fills the adapter and then rebuilds the
 * self-rank strip from the adapter's data. The bound view fields are usable only between
 * onCreateDialog and onDestroyView.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.GiftHourRank;
import com.lorbevia.mangostar.data.model.GiftRank;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.ActivityManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.activity.LivePushActivity2;
import com.lorbevia.mangostar.ui.live.adapter.HourRankAdapter;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.GiftViewModel;

import java.util.List;

/**
 * 一小时榜主界面
 */
@SuppressWarnings("ALL")
public class HourRankDialog extends BaseDialog {
    /**
     * Filled by HourRankDialog_ViewBinding when onCreateDialog binds the layout, and set back to
     * null by unbind in onDestroyView.
     */
    @BindView(R.id.rl_top)
    RelativeLayout mTopRl;
    @BindView(R.id.tv_title)
    AppCompatTextView mTitleTv;
    @BindView(R.id.iv_help)
    AppCompatImageView mHelpIv;
    @BindView(R.id.rl_self)
    RelativeLayout mSelfRl;
    @BindView(R.id.tv_rank)
    AppCompatTextView mRankTv;
    @BindView(R.id.iv_avatar)
    AppCompatImageView mAvatarIv;
    @BindView(R.id.tv_username)
    AppCompatTextView mUsernameTv;
    @BindView(R.id.tv_tips)
    AppCompatTextView mTipsTv;
    @BindView(R.id.tv_bean)
    AppCompatTextView mBeanTv;
    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mRefreshSl;
    @BindView(R.id.rv_rank)
    RecyclerView mRankRv;

    // 视图分离后重置数据的绑定工具
    private Unbinder unbinder;

    // 错误视图
    private NetErrorView netErrorView;
    // 空视图
    private EmptyView emptyView;

    // 上下文
    private Context context;
    // 一小时榜-ViewModel
    private GiftViewModel viewModel;
    // 一小时榜-列表适配器
    private HourRankAdapter rankAdapter;

    // 直播ID
    private long liveId;
    // 是否主播
    private boolean isAnchor;

    /**
     * Android needs a public no-argument constructor to recreate the fragment, so newInstance
     * passes its values through arguments instead.
     */
    public HourRankDialog() {

    }

    /**
     * Stores the values under "live_id" and "is_anchor", the same keys initData reads back, so
     * they survive the fragment being recreated.
     */
    public static HourRankDialog newInstance(long liveId, boolean isAnchor) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putBoolean("is_anchor", isAnchor);
        HourRankDialog fragment = new HourRankDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs from onCreate, before onCreateDialog, so context, adapter and viewModel exist when
     * initViews and the dialog builder use them. With no arguments, liveId stays 0 and isAnchor
     * stays false, so the self-rank strip is always hidden.
     */
    private void initData() {
        context = getContext();

        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("live_id");
            isAnchor = args.getBoolean("is_anchor");
        }

        rankAdapter = new HourRankAdapter();
        rankAdapter.setOnItemChildClickListener((adapter, view, position) -> onRankItemChildClick(adapter, view, position));

        // Scoped to this dialog fragment, so the ViewModel lives as long as this fragment does.
        viewModel = new ViewModelProvider(this).get(GiftViewModel.class);
    }

    /**
     * Makes a placeholder fill the list area with its content centred. It is used for both the
     * error view and the empty view.
     */
    private void setupCenteredLayout(LinearLayoutCompat view) {
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        view.setGravity(Gravity.CENTER);
    }

    /**
     * The swipe gesture and both placeholders' retry buttons all lead into loadRankList.
     */
    private void initViews() {
        mRankRv.setLayoutManager(new LinearLayoutManager(context));
        mRankRv.setAdapter(rankAdapter);
        mRefreshSl.setOnRefreshListener(() -> loadRankList());
        netErrorView = new NetErrorView(context);
        setupCenteredLayout(netErrorView);
        netErrorView.setOnRefreshListener(v -> onNetErrorRefresh(v));
        emptyView = new EmptyView(context);
        setupCenteredLayout(emptyView);
        emptyView.setOnRefreshListener(v -> onEmptyRefresh(v));
    }

    /**
     * Turns on the spinner by hand because the retry tap doesn't come from the swipe gesture;
     * onRankLoaded turns it off again.
     */
    private void onNetErrorRefresh(View v) {
        mRefreshSl.setRefreshing(true);
        loadRankList();
    }

    private void onEmptyRefresh(View v) {
        mRefreshSl.setRefreshing(true);
        loadRankList();
    }

    /**
     * 显示自己未上榜的情况
     */
    private void showNoSelfRank() {
        // The dash stands in for a missing rank, and the gap text is hidden because there is no
        // one to compare against.
        mRankTv.setText("-");
        mTipsTv.setText(R.string.h_pull_posts);
        mBeanTv.setVisibility(View.GONE);
    }

    /**
     * 显示自己命中榜单的情况
     *
     * @param ranks    当前榜单
     * @param selfRank 自己的排名位置索引
     */
    private void showSelfRank(List<GiftRank> ranks, int selfRank) {
        // selfRank is a zero-based list index shown one-based, so index 0 shows "1".
        mRankTv.setText(String.valueOf(selfRank + 1));
        // At first place there is no entry above, so no gap is shown.
        if (selfRank == 0) {
            mTipsTv.setText(R.string.h_leader_board);
            mBeanTv.setVisibility(View.GONE);
        } else {
            mTipsTv.setText(R.string.h_pull_away);
            // 上一位
            GiftRank movie1 = ranks.get(selfRank - 1);
            // 自己所在的位置
            GiftRank movie2 = ranks.get(selfRank);
            // 差额
            long deviation = movie1.getCount() - movie2.getCount();
            // The gap is the entry above's count minus this user's count. For example, counts of
            // 500 at index 2 and 320 at index 3 give rank "4" and a gap of 180, which
            // NumberFormatUtil formats.
            mBeanTv.setVisibility(View.VISIBLE);
            mBeanTv.setText(NumberFormatUtil.formatCount(deviation));
        }
    }

    /**
     * 显示自己的一小时榜位置
     *
     * @param ranks 当前榜单
     */
    private void showSelfRankInfo(List<GiftRank> ranks) {
        mSelfRl.setVisibility(View.VISIBLE);

        // Marks the top bar as selected while the strip shows; hideSelfRank clears these same
        // three flags.
        mTopRl.setSelected(true);
        mTitleTv.setSelected(true);
        mHelpIv.setSelected(true);

        // The signed-in user, matched against ranked users by uid below.
        User user = UserManager.getInstance().getUser();

        // 用户名
        mUsernameTv.setText(user.getName());
        // 头像
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, user.getAvatar(), mAvatarIv);

        UserBase userBase = null;
        // 自己的下标
        int selfRank = 0;
        // Linear scan in which the first uid match wins. selfRank starts at 0 but is used only
        // when a match has set userBase.
        for (int i = 0, size = ranks.size(); i < size; i++) {
            UserBase rankUser = ranks.get(i).getUser();
            if (rankUser.getUid() == user.getUid()) {
                userBase = rankUser;
                selfRank = i;
                break;
            }
        }
        if (userBase == null) {
            // 没有自己的排名
            showNoSelfRank();
        } else {
            // 有自己的排名
            showSelfRank(ranks, selfRank);
        }
    }

    /**
     * Reads the adapter's data, so it must run after showRankList has replaced that data.
     * Non-anchors, and anchors with an empty list, get the strip hidden.
     */
    private void updateSelfRank() {
        // 自己是主播，就显示自己的一小时榜排名信息，否则隐藏自己的一小时榜排名信息
        if (isAnchor) {
            List<GiftRank> ranks = rankAdapter.getData();
            if (ranks.isEmpty()) {
                hideSelfRank();
            } else {
                showSelfRankInfo(ranks);
            }
        } else {
            hideSelfRank();
        }
    }

    /**
     * Stops the spinner on success and on failure alike.
     */
    private void onRankLoaded(ApiResult result) {
        mRefreshSl.setRefreshing(false);

        if (result.isSuccess()) {
            // On success the payload is cast to GiftHourRank.
            GiftHourRank rank = (GiftHourRank) result.getData();

            // 显示一小时榜列表
            showRankList(rank.getRanks());

            // 更新自己的一小时榜位置情况
            updateSelfRank();
        } else {
            // 显示错误情况
            showRankError(result.getMessage());
        }
    }

    /**
     * Each call observes the LiveData returned for arguments 0 and 30, tied to this fragment's
     * lifecycle, and sends each emitted result to onRankLoaded.
     */
    private void loadRankList() {
        viewModel.loadReceivedGiftHourRanks(0, 30).observe(this,
                result -> onRankLoaded(result));
    }

    /**
     * Used for the first load in onCreateDialog, where the spinner has to be started by hand.
     */
    private void refreshRankList() {
        mRefreshSl.setRefreshing(true);
        loadRankList();
    }

    /**
     * For a null or empty result it shows the empty placeholder and clears the adapter, so
     * updateSelfRank then finds no items and hides the strip.
     */
    private void showRankList(List<GiftRank> ranks) {
        if (ranks == null || ranks.isEmpty()) {
            rankAdapter.setEmptyView(emptyView);
            rankAdapter.setNewData(null);
        } else {
            rankAdapter.setNewData(ranks);
        }
    }

    /**
     * If no list is on screen yet, the error placeholder with its retry button replaces it.
     * Otherwise the old list is kept and only the message is toasted.
     */
    private void showRankError(String message) {
        if (rankAdapter.getData().isEmpty()) {
            rankAdapter.setEmptyView(netErrorView);
            rankAdapter.setNewData(null);
        } else {
            ToastUtils.showShortToast(context, message);
        }
    }

    /**
     * Reverses every visual change that showSelfRankInfo makes.
     */
    private void hideSelfRank() {
        mSelfRl.setVisibility(View.GONE);

        mTopRl.setSelected(false);
        mTitleTv.setSelected(false);
        mHelpIv.setSelected(false);
    }

    /**
     * Only taps on the avatar view (headerImg) are handled; other child clicks are ignored.
     */
    private void onRankItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        if (id != R.id.headerImg) {
            return;
        }

        GiftRank rank = rankAdapter.getItem(position);
        // Stops here if the adapter has no item at this position.
        if (rank == null) {
            return;
        }

        // 榜上用户的Uid
        long otherUid = rank.getUser().getUid();

        // While LivePushActivity2 is running, or when the ranked user has no live, this opens
        // their profile in this room's context. Otherwise it routes to that user's room, tagged
        // with the entry source.
        if (ActivityManager.getInstance().isRunning(LivePushActivity2.class.getName())
                || rank.getLive() == null) {
            // 查看个人信息
            ProfileDialog dialog = ProfileDialog.newInstance(liveId, otherUid);
            dialog.show(getChildFragmentManager(), "profileDialog");
        } else {
            // 观看主播直播间
            PageRouter.openAnchorRoomOrOwn(context, this, otherUid, LiveRouterFrom.entry_liveroom_half_hour);
        }
    }

    /**
     * initData has to run here so its fields are ready before onCreateDialog runs.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_live_hour_rank, null);
        // Binding has to come before initViews and refreshRankList, because both use the bound
        // fields.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.AppDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Full width and 480dp high, pinned to the bottom of the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
        window.setGravity(Gravity.BOTTOM);
        // initViews must come first: loadRankList's callback needs the adapter attached and the
        // placeholders built.
        initViews();
        refreshRankList();
        return dialog;
    }

    /**
     * Unbinding nulls the bound fields; the null check covers the case where onCreateDialog never
     * bound them.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Opens the help sheet as a child of this dialog.
     */
    @OnClick(R.id.iv_help)
    void onHelpClick(View v) {
        HourRankHelpDialog help = HourRankHelpDialog.newInstance();
        help.show(getChildFragmentManager(), "hourRankHelpDialog");
    }
}
