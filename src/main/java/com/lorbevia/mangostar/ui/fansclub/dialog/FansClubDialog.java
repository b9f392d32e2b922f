/*
 * Shows a bottom sheet for one fan club that switches between an info panel, a stars ranking pager
 * and a paged member list. All of these are inflated from view stubs when the view is created and
 * are then toggled by visibility. The arguments give the club id and an initial joined flag.
 * loadData asks the FansClubViewModel for the club info plus either the task list (joined) or the
 * join gift (not joined), and each LiveData result is bound to views in its own callback. The club
 * info decides which info panel shows and resets joined, and a net error stub with a retry covers
 * failed loads. Member paging keeps pageIndex, pageSize and offset in fields shared by
 * resetAndLoad, loadNextPage and bindMembers.
 */
package com.lorbevia.mangostar.ui.fansclub.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.ClubGift;
import com.lorbevia.mangostar.data.model.ClubMember;
import com.lorbevia.mangostar.data.model.ClubTask;
import com.lorbevia.mangostar.data.model.Fans;
import com.lorbevia.mangostar.data.model.FansClub;
import com.lorbevia.mangostar.data.model.Rewards;
import com.lorbevia.mangostar.data.model.Task;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.databinding.DialogFansClubBinding;
import com.lorbevia.mangostar.databinding.ViewstubDialogNetErrorBinding;
import com.lorbevia.mangostar.databinding.ViewstubFansClubDialogBinding;
import com.lorbevia.mangostar.databinding.ViewstubFansClubMembersBinding;
import com.lorbevia.mangostar.databinding.ViewstubFansClubNotDialogBinding;
import com.lorbevia.mangostar.databinding.ViewstubFansClubTaskBinding;
import com.lorbevia.mangostar.databinding.ViewstubStarsRankBinding;
import com.lorbevia.mangostar.event.ClubGiftEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.fansclub.activity.MyFansClubActivity;
import com.lorbevia.mangostar.ui.fansclub.adapter.FansMemberAdapter;
import com.lorbevia.mangostar.ui.fansclub.fragment.FansRankFragment;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.ComplateDialog;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.HtmlImageGetter;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FansClubViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * 守护团弹窗
 */
public class FansClubDialog extends BaseDialog {

    /**
     * Bundle keys written by newInstance and read back in initData.
     */
    private static final String KEY_ANCHOR = "dialog_fans_club_anchor";
    private static final String KEY_CLUB_ID = "dialog_fans_club_id";
    private static final String KEY_IS_JOIN = "dialog_fans_club_is_join";

    private Context context;
    private ViewstubFansClubDialogBinding joinedBinding;
    private ViewstubFansClubMembersBinding membersBinding;
    private ViewstubStarsRankBinding starsRankBinding;
    private ViewstubFansClubNotDialogBinding notJoinedBinding;
    private ViewstubFansClubTaskBinding taskBinding;
    private DialogFansClubBinding binding;
    private ViewstubDialogNetErrorBinding netErrorBinding;

    private FansClubViewModel viewModel;
    private FansMemberAdapter memberAdapter;
    private NetErrorView netErrorView;
    private EmptyView emptyView;

    /**
     * Club id from the arguments; it stays 0 when no arguments were given, and openMyFansClub
     * treats 0 as no club.
     */
    private long clubId;
    /**
     * Join gift from the last successful gift load; it is null until then, and onGiftClick does
     * nothing while it is null.
     */
    private ClubGift clubGift;

    // 是否加入了守护团
    private boolean joined;
    /**
     * Member paging state: offset is always pageIndex * pageSize, so with 30 per page the third
     * page (index 2) starts at offset 60; resetAndLoad puts all three back to the first page.
     */
    private int pageSize = 30;
    private int pageIndex;
    private int offset;

    /**
     * Stops the error view's refresh spinner first. On success it shows the joined panel when the
     * user has member data and the not-joined panel otherwise. On failure only the error stub is
     * shown, and the panels keep whatever visibility they had.
     */
    private void updateLoadState(boolean isSuccess, Fans fans){
        netErrorBinding.refreshLayout.setRefreshing(false);
        if (isSuccess){
            if (fans != null){
                binding.joinedStub.setVisibility(View.VISIBLE);
                binding.notJoinedStub.setVisibility(View.GONE);
            } else {
                binding.joinedStub.setVisibility(View.GONE);
                binding.notJoinedStub.setVisibility(View.VISIBLE);
            }
            binding.netErrorStub.setVisibility(View.GONE);
        } else {
            binding.netErrorStub.setVisibility(View.VISIBLE);
        }
    }

    private void observeClubInfo(){
        // Each call registers a new observer on the LiveData returned by the view model, bound to
        // this dialog's lifecycle.
        viewModel.loadMyFansClubInfo(clubId).observe(this, this::onClubInfoLoaded);
    }

    /**
     * A result with null data changes nothing, not even the spinner. With data, views are bound
     * only on success, but the load state is updated either way.
     */
    private void onClubInfoLoaded(ApiResult<FansClub> result){
        FansClub club = result.getData();
        if (club != null){
            Fans fans = club.getMemberData();
            if (result.isSuccess()){
                bindClubInfo(club);
            }
            updateLoadState(result.isSuccess(), fans);
        }
    }

    /**
     * joined is recomputed here from the server's member data and replaces the argument flag for
     * later loadData and showPanel calls. Both panels get the club avatar so either one can be
     * shown.
     */
    private void bindClubInfo(FansClub club){
        Fans fans = club.getMemberData();
        joined = fans != null;
        loadImage(club.getHead(), notJoinedBinding.ivAvatar);
        loadImage(club.getHead(), joinedBinding.ivAvatar);
        if (fans != null){
            // Owners get no member info block, and for them the method returns after the club
            // stats, skipping level, nameplate and user head.
            joinedBinding.layoutMemberInfo.setVisibility(fans.isOwner() ? View.GONE : View.VISIBLE);

            joinedBinding.tvName.setText(club.getName());
            joinedBinding.tvValue.setText(String.valueOf(club.getValue()));
            joinedBinding.tvRank.setText(String.valueOf(club.getRank()));
            joinedBinding.tvMemberCount.setText(String.valueOf(club.getMembers()));

            if (fans.isOwner()){
                return;
            }

            // A next-level exp of -1 marks the top level, so the max-level label replaces the
            // remaining-exp row.
            if (fans.getNextLevelExp() == -1){
                joinedBinding.tvMaxLevel.setVisibility(View.VISIBLE);
                joinedBinding.layoutNextLevel.setVisibility(View.GONE);
            } else {
                joinedBinding.tvMaxLevel.setVisibility(View.GONE);
                joinedBinding.layoutNextLevel.setVisibility(View.VISIBLE);
                // Remaining exp is the gap between the two thresholds, e.g. next 500 and current
                // 320 shows 180.
                long comboEXp = fans.getNextLevelExp() - fans.getCurrentLevelExp();
                joinedBinding.tvNextLevelExp.setText(String.valueOf(comboEXp));
            }

            joinedBinding.tvNameplate.setText(club.getNameplate());

            // 用户头像和背景
            ImageLoadHelper.Companion.getInstance().loadAvatar(context,
                    fans.getUserHead(), joinedBinding.ivUserHead);

            ImageLoader imageLoader = new ImageLoader.Builder(context)
                    .build();
            // The nameplate text view takes the fan's bgUrl image as its background.
            imageLoader.loadBackground(fans.getBgUrl(), joinedBinding.tvNameplate);

            joinedBinding.ivUserHead.setOnClickListener((v -> openUserInfo(fans, v)));
        } else {
            notJoinedBinding.tvName.setText(club.getName());
            notJoinedBinding.tvValue.setText(String.valueOf(club.getValue()));
            notJoinedBinding.tvRank.setText(String.valueOf(club.getRank()));
            notJoinedBinding.tvMemberCount.setText(String.valueOf(club.getMembers()));
        }
    }

    private void openUserInfo(Fans fans, View view){
        startActivity(UserInfoActivity.newIntent(context, fans.getUuid()));
    }

    /**
     * Index 0 is the info panel that matches joined, 1 is the stars ranking and 2 is the member
     * list; the other info panel is not touched here.
     */
    private void showPanel(int index){
        if (joined){
            binding.joinedStub.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            binding.starsRankStub.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            binding.membersStub.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        } else {
            binding.notJoinedStub.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
            binding.starsRankStub.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
            binding.membersStub.setVisibility(index == 2 ? View.VISIBLE : View.GONE);
        }
    }

    private void loadImage(String imageUrl, AppCompatImageView target){
        ImageLoadHelper.Companion.getInstance().loadAvatar(context, imageUrl, target);
    }

    private void initData(){
        // The host activity is kept as the context for inflation, image loading and intents; this
        // runs in onCreate, before onCreateView uses it.
        context = getActivity();
        viewModel = new ViewModelProvider(this).get(FansClubViewModel.class);
        Bundle arguments = getArguments();
        if (arguments != null){
            Anchor anchor = arguments.getParcelable(KEY_ANCHOR);
            clubId = arguments.getLong(KEY_CLUB_ID);
            joined = arguments.getBoolean(KEY_IS_JOIN);
        }
        // Created here so that it exists before onCreateView binds it to the member list.
        memberAdapter = new FansMemberAdapter();
    }

    /**
     * Builds the empty and network error placeholders that the member adapter swaps in, and routes
     * pull-to-refresh and both placeholders' retries to a first-page reload. It needs
     * membersBinding, so it must run after the stubs are inflated.
     */
    private void initStateViews(){
        emptyView = new EmptyView(context);
        netErrorView = new NetErrorView(context);
        setupStateView(emptyView);
        setupStateView(netErrorView);
        membersBinding.refreshLayout.setOnRefreshListener(this::resetAndLoad);
        emptyView.setOnRefreshListener(this::onEmptyRetry);
        netErrorView.setOnRefreshListener(this::onNetErrorRetry);
    }

    /**
     * Fills the parent and centres its content so that the placeholder covers the list area.
     */
    private void setupStateView(LinearLayoutCompat view){
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
    }

    private void onMembersResult(boolean refresh, ApiResult<ClubMember> result){
        bindMembers(result, refresh);
    }

    /**
     * Stops the member list spinner first. On success each fan is given the club's nameplate from
     * the group info before it is shown.
     */
    private void bindMembers(ApiResult<ClubMember> result, boolean isRefresh){
        membersBinding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()){
            ClubMember member = result.getData();
            final List<Fans> fanList = member.getMembers();
            if (fanList != null){
                for (Fans fans : fanList){
                    fans.setNameplate(member.getFansGroupInfo().getNameplate());
                }
            }

            // A refresh replaces the list: an empty result clears it and shows the empty view.
            // Otherwise the data is set, and load-more is turned off when the first page doesn't
            // fill the screen.
            if (isRefresh){
                if (fanList == null || fanList.isEmpty()){
                    memberAdapter.setNewData(null);
                    memberAdapter.setEmptyView(emptyView);
                } else {
                    memberAdapter.setNewData(fanList);
                    memberAdapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                // A later page is appended, or load-more is marked as ended when the server
                // returns nothing.
                if (fanList == null || fanList.isEmpty()){
                    memberAdapter.loadMoreEnd();
                } else {
                    memberAdapter.addData(fanList);
                    memberAdapter.loadMoreComplete();
                }
            }
        } else {
            // A failed refresh shows the error placeholder only when the list holds nothing;
            // otherwise the old rows stay and the message is toasted.
            if (isRefresh){
                if (memberAdapter.getData().isEmpty()){
                    memberAdapter.setEmptyView(netErrorView);
                } else {
                    ToastUtils.showShortToast(context, result.getMessage());
                }
            } else {
                // Rolls pageIndex back so the next load-more computes the same offset again, e.g.
                // a failure at index 2 drops it to 1, and the retry goes back to 2, offset 60.
                pageIndex--;
                memberAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Also restores pageSize to 30 before the first-page load.
     */
    private void resetAndLoad(){
        pageIndex = 0;
        pageSize = 30;
        offset = 0;
        loadMembers(true);
    }

    private void loadGift(){
        viewModel.loadJoinGift().observe(this, this::bindGift);
    }

    private void loadTasks(){
        viewModel.loadClubTasks(clubId).observe(this, this::bindTasks);
    }

    /**
     * Club info always loads. The second request depends on joined at call time, which is the
     * argument value on the first load and the server's value once club info has been bound.
     */
    private void loadData(){
        observeClubInfo();
        if (joined){
            loadTasks();
        } else {
            loadGift();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order of the titles must match the order of the fragments below.
        final String[] titles = new String[]{
                getString(R.string.last_week),
                getString(R.string.this_week),
                getString(R.string.total_rank)
        };

        // Three ranking pages for the same club, keyed "last_week", "this_week" and "all". The
        // adapter hands out these fixed instances by position instead of creating new ones.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FansRankFragment.newInstance(clubId, "last_week"));
        fragments.add(FansRankFragment.newInstance(clubId, "this_week"));
        fragments.add(FansRankFragment.newInstance(clubId, "all"));
        FragmentStateAdapter adapter = new FragmentStateAdapter(
                getChildFragmentManager(), getLifecycle()){
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };
        // Links the tab strip to the pager with the titles and selects the first tab without
        // animation. The data loads start only after that.
        starsRankBinding.viewPager.setAdapter(adapter);
        starsRankBinding.tabLayout.setViewPager(starsRankBinding.viewPager, titles);
        starsRankBinding.tabLayout.setCurrentTab(0, false);
        loadData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every stub is inflated up front so that all bindings exist before bindListeners runs.
        // The task stub sits inside the joined layout, so the joined stub must be inflated before
        // it.
        binding = DialogFansClubBinding.inflate(LayoutInflater.from(context), null, false);
        netErrorBinding = ViewstubDialogNetErrorBinding.bind(binding.netErrorStub.inflate());
        notJoinedBinding = ViewstubFansClubNotDialogBinding.bind(binding.notJoinedStub.inflate());
        joinedBinding = ViewstubFansClubDialogBinding.bind(binding.joinedStub.inflate());
        membersBinding = ViewstubFansClubMembersBinding.bind(binding.membersStub.inflate());
        starsRankBinding = ViewstubStarsRankBinding.bind(binding.starsRankStub.inflate());
        taskBinding = ViewstubFansClubTaskBinding.bind(joinedBinding.taskStub.inflate());

        bindListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        joinedBinding = null;
        starsRankBinding = null;
        membersBinding = null;
    }

    /**
     * Requests pageSize fans starting at the current offset; the refresh flag is passed through to
     * bindMembers, which decides between replacing and appending.
     */
    private void loadMembers(boolean refresh){
        viewModel.loadFans(clubId, pageSize, offset).observe(this, fansClubFans -> onMembersResult(refresh, fansClubFans));
    }

    /**
     * Only a success with a non-null gift changes the view. The gift line is the gift image sized
     * 16dp by the image getter, followed by a white "x" count, placed into the localized string's
     * placeholder; e.g. a count of 3 ends with "x3".
     */
    private void bindGift(ApiResult<ClubGift> giftResult){
        if (giftResult.isSuccess()){
            clubGift = giftResult.getData();
            if (clubGift != null){
                HtmlImageGetter imageGetter = new HtmlImageGetter(getContext(),
                        notJoinedBinding.tvGift, DensityUtils.dpToPx(16));
                String giftString = "<img src='" + clubGift.getUrl() + "'/>&nbsp;<font color='#FFFFFF'>x"
                        + clubGift.getCount() + "</font>";
                Spanned spanned = HtmlCompat.fromHtml(String.format(getString(R.string.fans_club_join_gift),
                        giftString), HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null);
                notJoinedBinding.tvGift.setText(spanned);
            }
        }
    }

    /**
     * The values are kept in the arguments Bundle, so they survive recreation of the fragment.
     */
    public static FansClubDialog newInstance(Anchor anchor, boolean isJoin, long clubId){
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_ANCHOR, anchor);
        bundle.putBoolean(KEY_IS_JOIN, isJoin);
        bundle.putLong(KEY_CLUB_ID, clubId);
        FansClubDialog dialog = new FansClubDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_BottomSheet);
        initData();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog exists by now, so its window can be made full width, content height and
        // pinned to the bottom.
        Window window = getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void onJoinedAvatarClick(View view){
        openMyFansClub();
    }

    private void onNotJoinedAvatarClick(View view){
        openMyFansClub();
    }

    /**
     * The rank area on the joined panel opens the stars ranking panel.
     */
    private void onJoinedInfoTabClick(View view){
        showPanel(1);
    }

    /**
     * The member list's back icon returns to the info panel.
     */
    private void onRankListTabClick(View view){
        showPanel(0);
    }

    /**
     * The member list loads only the first time it opens, while the adapter is empty; the spinner
     * is started by hand because no swipe triggered it.
     */
    private void onJoinedMembersTabClick(View view){
        showPanel(2);
        if (memberAdapter.getData().isEmpty()) {
            membersBinding.refreshLayout.setRefreshing(true);
            resetAndLoad();
        }
    }

    private void onInfoTabClick(View view){
        showPanel(1);
    }

    private void onNotJoinedMembersTabClick(View view){
        showPanel(2);
        if (memberAdapter.getData().isEmpty()) {
            membersBinding.refreshLayout.setRefreshing(true);
            resetAndLoad();
        }
    }

    /**
     * The ranking's left icon returns to the info panel.
     */
    private void onStarsRankTabClick(View view){
        showPanel(0);
    }

    /**
     * All four description handlers open the same page.
     */
    private void onJoinedDescriptionClick(View view){
        openDescriptionPage();
    }

    private void onNotJoinedDescriptionClick(View view){
        openDescriptionPage();
    }

    private void onMembersDescriptionClick(View view){
        openDescriptionPage();
    }

    private void onStarsDescriptionClick(View view){
        openDescriptionPage();
    }

    // 观看直播任务
    private void onWatchTaskClick(View view){
        claimTaskReward("WATCH_F");
    }

    // 发表直播消息
    private void onLiveMsgTaskClick(View view){
        claimTaskReward("LIVE_MSG_F");
    }

    /**
     * The task type string sent to the server uses the same keys that bindTasks switches on.
     */
    private void claimTaskReward(String taskType){
        viewModel.claimClubRewards(clubId, taskType)
                .observe(this, this::handleRewardResult);
    }

    /**
     * Only the first reward is shown, and the tasks are reloaded so the buttons reflect the claim.
     * A successful but empty list does nothing.
     */
    private void handleRewardResult(ApiResult<List<Rewards>> result){
        if (result.isSuccess()){
            List<Rewards> data = result.getData();
            if (data != null && data.size() > 0){
                showRewardDialog(data.get(0));
                loadTasks();
            }
        } else {
            ToastUtils.showShortToast(context, result.getMessage());
        }
    }

    private void showRewardDialog(Rewards rewards){
        ComplateDialog.newInstance(getString(R.string.task_completed), "+" + rewards.getQuantity())
                .show(getChildFragmentManager(), "complate_task_dialog");
    }

    /**
     * The error view's retry shows its spinner and reruns the full load; updateLoadState stops it.
     */
    private void onSwipeRefresh(View view){
        netErrorBinding.refreshLayout.setRefreshing(true);
        loadData();
    }

    /**
     * Both placeholders retry from the first page.
     */
    private void onEmptyRetry(View view){
        membersBinding.refreshLayout.setRefreshing(true);
        resetAndLoad();
    }

    private void onNetErrorRetry(View view){
        membersBinding.refreshLayout.setRefreshing(true);
        resetAndLoad();
    }

    /**
     * Pre-increment moves to the next page before computing the offset, e.g. index 0 becomes 1,
     * giving offset 30 with the default size.
     */
    private void loadNextPage(){
        offset = (++pageIndex) * pageSize;
        loadMembers(false);
    }

    private void onRightsClick(View view){
        openRightsPage();
    }

    /**
     * Hands the gift to EventBus subscribers and closes the dialog.
     */
    private void onGiftClick(View view){
        if (clubGift != null){
            EventBus.getDefault().post(new ClubGiftEvent(clubGift));
            dismiss();
        }
    }

    /**
     * Looks the fan up by position in the adapter's data; a null entry opens nothing.
     */
    private void onMemberItemClick(BaseQuickAdapter adapter, View view, int position) {
        Fans fans = (Fans) memberAdapter.getData().get(position);
        if (fans != null) {
            startActivity(UserInfoActivity.newIntent(context, fans.getUuid()));
        }
    }

    /**
     * dismissAllowingStateLoss doesn't throw if the host has already saved its state after the new
     * activity starts.
     */
    private void openRightsPage(){
        startActivity(WebViewActivity.newIntent(context,
                BaseUrlManager.getH5BaseUrl() + "/modules/fan/fanClubRights.html"));
        dismissAllowingStateLoss();
    }

    private void openDescriptionPage(){
        startActivity(WebViewActivity.newIntent(context,
                BaseUrlManager.getH5BaseUrl() + "/modules/fan/fansClubDescription.html"));
        dismissAllowingStateLoss();
    }

    /**
     * 0 is the value when no id was passed, so no activity is opened then.
     */
    private void openMyFansClub(){
        if (clubId != 0){
            startActivity(MyFansClubActivity.newIntent(context, clubId));
        }
    }

    /**
     * Inflating a stub makes its layout visible, so all five are hidden first; once a stub is
     * inflated, setting its visibility applies to the inflated layout. After that the
     * placeholders, the list and all click routing are wired.
     */
    private void bindListeners(){
        binding.netErrorStub.setVisibility(View.GONE);
        binding.notJoinedStub.setVisibility(View.GONE);
        binding.joinedStub.setVisibility(View.GONE);
        binding.starsRankStub.setVisibility(View.GONE);
        binding.membersStub.setVisibility(View.GONE);

        initStateViews();
        membersBinding.recyclerView.setLayoutManager(new LinearLayoutManager(context,
                RecyclerView.VERTICAL, false));
        memberAdapter.bindToRecyclerView(membersBinding.recyclerView);
        // Reaching the end of the list calls loadNextPage.
        memberAdapter.setOnLoadMoreListener(this::loadNextPage, membersBinding.recyclerView);
        memberAdapter.setOnItemChildClickListener(this::onMemberItemClick);

        starsRankBinding.iconLeft.setOnClickListener(this::onStarsRankTabClick);
        membersBinding.ivBack.setOnClickListener(this::onRankListTabClick);
        notJoinedBinding.layoutRank.setOnClickListener(this::onInfoTabClick);
        notJoinedBinding.layoutMembers.setOnClickListener(this::onNotJoinedMembersTabClick);

        notJoinedBinding.tvDescription.setOnClickListener(this::onNotJoinedDescriptionClick);
        notJoinedBinding.tvRights.setOnClickListener(this::onRightsClick);

        joinedBinding.layoutRank.setOnClickListener(this::onJoinedInfoTabClick);
        joinedBinding.layoutMembers.setOnClickListener(this::onJoinedMembersTabClick);
        joinedBinding.tvDescription.setOnClickListener(this::onJoinedDescriptionClick);

        membersBinding.ivDescription.setOnClickListener(this::onMembersDescriptionClick);
        starsRankBinding.iconRight.setOnClickListener(this::onStarsDescriptionClick);

        taskBinding.btnWatch.setOnClickListener(this::onWatchTaskClick);
        taskBinding.btnLiveMsg.setOnClickListener(this::onLiveMsgTaskClick);

        netErrorBinding.netErrorView.setOnRefreshListener(this::onSwipeRefresh);

        notJoinedBinding.tvGift.setOnClickListener(this::onGiftClick);

        joinedBinding.ivAvatar.setOnClickListener(this::onJoinedAvatarClick);
        notJoinedBinding.ivAvatar.setOnClickListener(this::onNotJoinedAvatarClick);
    }

    /**
     * Fills the task panel by type and skips unknown types. A task counts as complete when its
     * completed count equals its limit.
     */
    private void bindTasks(ApiResult<ClubTask> result){
        if (result.isSuccess()){
            List<Task> tasks = result.getData().getTask();
            if (tasks != null && !tasks.isEmpty()){
                for (Task task : tasks){
                    long limit = task.getLimit();
                    long complate = task.getComplateCount();
                    boolean isComplate = limit == complate;
                    switch (task.getType()){
                        case "GIFT_F":
                            // E.g. a combat power of 10 shows "+10/", with gift icons at the start
                            // and end.
                            taskBinding.tvGiftTask.setText(String.format(Locale.ENGLISH,
                                    "+%d/", task.getCombatPower()));
                            taskBinding.tvGiftTask.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    R.drawable.ic_fans_task_gift_start, 0, R.drawable.ic_fans_task_gift_end, 0);
                            break;
                        case "INTIMATE_F":
                            // The localized per-day word is appended after the slash, e.g. "+5/ "
                            // followed by that word.
                            taskBinding.tvIntimate.setText(String.format(Locale.ENGLISH,
                                    "+%d/ " + getString(R.string.per_day),
                                    task.getCombatPower()));
                            break;
                        case "SUPER_INTIMATE_F":
                            taskBinding.tvSuperIntimate.setText(String.format(Locale.ENGLISH,
                                    "+%d/ " + getString(R.string.per_day),
                                    task.getCombatPower()));
                           break;
                        case "WATCH_F":
                            taskBinding.tvWatchPower.setText(String.format(Locale.ENGLISH, "+%d", task.getCombatPower()));
                            // Progress such as "(2/5)" shows only while the task is neither lit up
                            // nor complete; otherwise the claim button shows in its place.
                            taskBinding.tvWatchProgress.setVisibility(task.isLightUp() || isComplate ? View.GONE : View.VISIBLE);
                            taskBinding.btnWatch.setVisibility(task.isLightUp() || isComplate ? View.VISIBLE : View.GONE);

                            taskBinding.tvWatchProgress.setText(String.format(Locale.ENGLISH,
                                    "(%d/%d)", task.getComplateCount(), task.getLimit()));

                            // A complete task's button is disabled at 30% opacity; the "go" label
                            // applies only when the task is neither complete nor lit up.
                            taskBinding.btnWatch.setEnabled(!isComplate);
                            taskBinding.btnWatch.setAlpha(isComplate ? 0.3f : 1);

                            taskBinding.btnWatch.setText(!isComplate && !task.isLightUp() ? context.getString(R.string.go)
                                    : context.getString(R.string.done));
                            break;
                        case "LIVE_MSG_F":
                            taskBinding.tvLiveMsgPower.setText(String.format(Locale.ENGLISH, "+%d", task.getCombatPower()));
                            // Uses the same visibility and enable rules as the watch task, with a
                            // fixed tip in place of the progress.
                            taskBinding.tvLiveMsgTip.setVisibility(task.isLightUp() || isComplate ? View.GONE : View.VISIBLE);
                            taskBinding.btnLiveMsg.setVisibility(task.isLightUp() || isComplate ? View.VISIBLE : View.GONE);
                            taskBinding.tvLiveMsgTip.setText(getString(R.string.fans_task_live_msg_tip));

                            taskBinding.btnLiveMsg.setEnabled(!isComplate);
                            taskBinding.btnLiveMsg.setAlpha(isComplate ? 0.3f : 1);
                            break;
                    }
                }
            }
        }
    }
}
