/*
 * Shows one clan's page: a header with the clan's info, today's tasks and its top three members
 * above a two-column, paged grid of anchors, or a no-clan or network-error view in place of the
 * grid. initViews inflates every binding and reads the target clan from the intent, and onResume
 * then starts either a full reload or a header-only refresh, depending on needReload. Each request
 * goes through FamilyViewModel or RelationViewModel and is observed with this activity as the
 * lifecycle owner. The reply callbacks write shared fields (clan, members, pendingCount,
 * pageIndex, offset) that later callbacks read. Join, create, quit and task-claim flows update the
 * cached user's clan id or reload the page when they finish, and ItemStateEvent posts on the event
 * bus trigger a header refresh too.
 */
package com.lorbevia.mangostar.ui.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.ClanTask;
import com.lorbevia.mangostar.data.model.ClanTaskList;
import com.lorbevia.mangostar.data.model.Family;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.Rewards;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.ActivityMyFamilyBinding;
import com.lorbevia.mangostar.databinding.HeaderClanBinding;
import com.lorbevia.mangostar.databinding.ViewstubClanInfoBinding;
import com.lorbevia.mangostar.databinding.ViewstubNetErrorBinding;
import com.lorbevia.mangostar.databinding.ViewstubNoClanBinding;
import com.lorbevia.mangostar.event.ItemStateEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.family.dialog.ClanAuthDialog;
import com.lorbevia.mangostar.ui.family.dialog.FamilyOptionsDialog;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyApplyActivity;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyEditActivity;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyInviteActivity;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyListActivity;
import com.lorbevia.mangostar.ui.family.manage.activity.FamilyMemberActivity;
import com.lorbevia.mangostar.ui.family.manage.adapter.ClanTaskAdapter;
import com.lorbevia.mangostar.ui.family.manage.adapter.FamilyLiveAdapter;
import com.lorbevia.mangostar.ui.family.rank.activity.FamilyRankActivity;
import com.lorbevia.mangostar.ui.family.rank.adapter.MemberTopAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.ui.widget.ComplateDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.FailureDialog;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.util.ClipboardUtils;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FamilyViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the bindings for the main layout, the list header and the three stubs, which are all
 * inflated up front and then shown or hidden by updateClanViews.
 */
public class MyFamilyActivity extends BaseActivity {
    private ActivityMyFamilyBinding binding;
    private HeaderClanBinding headerBinding;
    private ViewstubNoClanBinding noClanBinding;
    private ViewstubClanInfoBinding clanInfoBinding;
    private ViewstubNetErrorBinding netErrorBinding;
    private FamilyLiveAdapter liveAdapter;
    private ClanTaskAdapter taskAdapter;
    private MemberTopAdapter memberTopAdapter;
    private FamilyViewModel viewModel;
    private RelationViewModel relationViewModel;
    /**
     * The clan currently shown; null until the first successful info reply, and reset to null when
     * a new intent targets another clan, so applyClan binds fresh data instead of comparing it.
     */
    private Family clan;
    /**
     * Anchor paging state: offset is always pageIndex * pageSize, reset to page 0 with 30 rows by
     * reload.
     */
    private int pageSize = 30, offset, pageIndex;
    /**
     * 加入方式：0=直接加入，其他=按 sourceId 来源加入
     */
    private int joinType = 0;
    /**
     * The clan to show; 0 is treated throughout as "no clan", which skips tasks, members and the
     * pending count.
     */
    private int clanId;
    private int sourceId;
    /**
     * Number of pending join applications from the last successful fetch, capped at 100 by the
     * request size.
     */
    private int pendingCount;
    /**
     * Always three slots, one per rank 1 to 3, filled with placeholders first and replaced by real
     * members as they arrive.
     */
    private List<Member> members;
    /**
     * A 50 dp blank view added once as the grid's footer when rows exist, so the last row is not
     * flush with the bottom.
     */
    private View footerView;
    /**
     * Starts true so the first onResume runs a full reload, anchors included; set false once a
     * nonzero clan has loaded, after which a resume only refreshes the header data.
     */
    private boolean needReload = true;

    /**
     * Carries no extras, so initViews falls back to the logged-in user's clan id and to join type
     * 0.
     */
    public static Intent createIntent(Context ctx) {
        return new Intent(ctx, MyFamilyActivity.class);
    }

    public static Intent createJoinIntent(Context ctx, int joinType, int clanId) {
        Intent intent = new Intent(ctx, MyFamilyActivity.class);
        intent.putExtra("join_type", joinType);
        intent.putExtra("clanId", clanId);
        return intent;
    }

    /**
     * Adds sourceId to the join intent; a nonzero joinType makes joinClan send it with the
     * invite-based join request.
     */
    public static Intent createSourceIntent(Context ctx, int joinType, int clanId, int sourceId) {
        Intent intent = new Intent(ctx, MyFamilyActivity.class);
        intent.putExtra("join_type", joinType);
        intent.putExtra("clanId", clanId);
        intent.putExtra("sourceId", sourceId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        // The content view is set from ActivityMyFamilyBinding in initViews instead of from a
        // layout resource id.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityMyFamilyBinding.inflate(getLayoutInflater());
        headerBinding = HeaderClanBinding.inflate(getLayoutInflater());

        // The stubs are inflated immediately; calling setVisibility on a ViewStub after inflation
        // is forwarded to the inflated view, which is how the stubs are toggled later.
        noClanBinding = ViewstubNoClanBinding.bind(binding.stubNoClan.inflate());
        clanInfoBinding = ViewstubClanInfoBinding.bind(binding.stubClanInfo.inflate());
        netErrorBinding = ViewstubNetErrorBinding.bind(binding.stubNetError.inflate());
        setContentView(binding.getRoot());
        EventBus.getDefault().register(this);

        // The spinner shows right away because data loading begins in onResume, and it stops only
        // when the family-info reply arrives.
        clanInfoBinding.refreshLayout.setRefreshing(true);
        viewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        members = new ArrayList<>();
        Intent intent = getIntent();
        // Without a clanId extra the page shows the current user's own clan, which is 0 if they
        // belong to none.
        clanId = intent.getIntExtra("clanId", UserManager.getInstance().getUser().getClanId());
        sourceId = intent.getIntExtra("sourceId", 0);
        joinType = intent.getIntExtra("join_type", 0);

        liveAdapter = new FamilyLiveAdapter();
        taskAdapter = new ClanTaskAdapter();
        memberTopAdapter = new MemberTopAdapter();
        // The clan header scrolls as the first item of the anchor grid, and setHeaderAndEmpty
        // keeps it visible even when the empty layout is shown.
        liveAdapter.setHeaderView(headerBinding.getRoot());
        liveAdapter.setHeaderAndEmpty(true);
        taskAdapter.setOnItemChildClickListener(this::onTaskChildClick);
        memberTopAdapter.setOnItemChildClickListener(this::onMemberClick);
        liveAdapter.setOnItemClickListener(this::onAnchorItemClick);
        liveAdapter.setOnItemChildClickListener(this::onAnchorChildClick);

        clanInfoBinding.rvLives.setLayoutManager(new GridLayoutManager(this, 2));
        headerBinding.rvTasks.setLayoutManager(new LinearLayoutManager(this));
        headerBinding.rvTopMembers.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        liveAdapter.bindToRecyclerView(clanInfoBinding.rvLives);
        taskAdapter.bindToRecyclerView(headerBinding.rvTasks);
        memberTopAdapter.bindToRecyclerView(headerBinding.rvTopMembers);
        // Page loads beyond the first are driven by the adapter's load-more callback, which
        // advances pageIndex.
        liveAdapter.setOnLoadMoreListener(this::loadNextPage, clanInfoBinding.rvLives);
    }

    @Override
    protected void initListeners() {
        bindHeaderClicks();
        createFooter();
        // Pull-to-refresh does a full reload, resetting the anchor paging to the first page.
        clanInfoBinding.refreshLayout.setOnRefreshListener(this::reload);
        binding.ivApply.setOnClickListener(this::onApplyClick);
        binding.ivOptions.setOnClickListener(this::onOptionsClick);
        binding.ivBack.setOnClickListener(this::onBackClick);
        binding.tvJoin.setOnClickListener(this::onClanEntryClick);
        netErrorBinding.netErrorView.setOnRefreshListener(this::onRefreshClick);
        binding.tvRules.setOnClickListener(this::onRulesClick);
        noClanBinding.btnCreate.setOnClickListener(this::onCreateClick);
        noClanBinding.btnClanList.setOnClickListener(this::onClanListClick);
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    protected void loadData() {}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int intExtra = intent.getIntExtra("clanId", UserManager.getInstance().getUser().getClanId());
        // Reopening the same clan keeps the anchors already loaded and their paging, while a
        // different clan forces a full reload and drops the cached clan.
        needReload = intExtra != clanId;
        if (needReload) {
            clan = null;
        }
        clanId = intExtra;
        sourceId = intent.getIntExtra("sourceId", 0);
        joinType = intent.getIntExtra("join_type", 0);
        // Hides every content state and shows the spinner until onFamilyInfoLoaded and
        // updateClanViews choose the view for the new clan.
        clanInfoBinding.rvLives.setVisibility(View.GONE);
        netErrorBinding.netErrorView.setVisibility(View.GONE);
        binding.stubNoClan.setVisibility(View.GONE);
        clanInfoBinding.refreshLayout.setVisibility(View.VISIBLE);
        clanInfoBinding.refreshLayout.setRefreshing(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            reload();
        } else {
            reloadAll();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering from the event bus here matches the register call in initViews and stops
        // later events from reaching this instance.
        super.onDestroy();
        noClanBinding = null;
        netErrorBinding = null;
        clanInfoBinding = null;
        EventBus.getDefault().unregister(this);
    }

    private void createFooter() {
        footerView = new View(this);
        footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(50)));
    }

    private void bindHeaderClicks() {
        headerBinding.layoutRank.setOnClickListener(this::onRankClick);
        headerBinding.tvClanId.setOnClickListener(this::onCopyIdClick);
        headerBinding.tvMemberCount.setOnClickListener(this::onOpenMembersClick);
        headerBinding.tvWeekCount.setOnClickListener(this::onWeekCountClick);
        headerBinding.tvWeekRank.setOnClickListener(this::onWeekRankClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * A user already in a clan is sent to their own clan's page; otherwise this button joins the
     * clan being shown, using the joinType and sourceId from the intent.
     */
    private void onClanEntryClick(View view) {
        if (UserManager.getInstance().getUser().getClanId() != 0) {
            startActivity(MyFamilyActivity.createIntent(this));
        } else {
            joinClan();
        }
    }

    /**
     * MAIN_ORDERED delivers events on the main thread in posting order. A checked event refreshes
     * the header data, and a selected event with a nonzero index shows its title in a failure
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onClanEvent(ItemStateEvent event) {
        if (event.isChecked())
            reloadAll();
        if (event.isSelected() && event.getIndex() != 0)
            showFailure(event.getTitle());
    }

    private void onRefreshClick(View view) {
        reload();
    }

    private void observeFamilyInfo() {
        viewModel.fetchFamilyInfo(clanId).observe(this, this::onFamilyInfoLoaded);
    }

    private void observeClanTasks() {
        viewModel.fetchClanTasks2().observe(this, this::applyClanTasks);
    }

    /**
     * Resets the three slots to placeholders ranked 1, 2 and 3 before the request, so a rank
     * missing from the reply still shows an empty slot.
     */
    private void loadTopMembers() {
        members.clear();
        for (int i = 0; i < 3; i++) {
            Member member = new Member();
            member.setRank(i + 1);
            members.add(member);
        }
        viewModel.fetchMembers(clanId, 3, 0, "ALL").observe(this, this::onTopMembersLoaded);
    }

    /**
     * The adapter is given the list only on success; after a failure it keeps showing whatever it
     * last held. Members ranked outside 1 to 3 are ignored, and a later member with the same rank
     * overwrites an earlier one.
     */
    private void onTopMembersLoaded(ApiResult ApiResult) {
        if (ApiResult.isSuccess()) {
            List list = (List) ApiResult.getData();
            if (list != null) {
                // 按名次放入前三个占位
                for (Member member : (List<Member>) list) {
                    if (member.getRank() == 1) {
                        members.set(0, member);
                        continue;
                    }
                    if (member.getRank() == 2) {
                        members.set(1, member);
                        continue;
                    }
                    if (member.getRank() == 3) {
                        members.set(2, member);
                    }
                }
            }
            memberTopAdapter.setNewData(members);
        }
    }

    private void onWeekCountClick(View view) {
        openClanIndex();
    }

    private void onWeekRankClick(View view) {
        openClanIndex();
    }

    private void onRulesClick(View view) {
        openRules();
    }

    private void onRankClick(View view) {
        if (clan != null) {
            openClanRank();
        }
    }

    private void onCreateClick(View view) {
        startCreateClan();
    }

    private void onClanListClick(View view) {
        startActivity(FamilyListActivity.createIntent(this));
    }

    private void onApplyClick(View view) {
        startActivity(FamilyApplyActivity.createIntent(this));
    }

    private void onOptionsClick(View view) {
        if (clan != null) {
            showOptionsDialog();
        }
    }

    /**
     * Only the claim button reacts. C_SIGN and C_WATCH tasks request their reward, C_INVITATION
     * opens the invite screen, and any other type does nothing.
     */
    private void onTaskChildClick(BaseQuickAdapter adapter, View view, int i) {
        List<ClanTask> data = adapter.getData();
        if (view.getId() == R.id.tv_get) {
            ClanTask clanTask = data.get(i);
            switch (clanTask.getType()) {
                case "C_SIGN":
                case "C_WATCH":
                    claimTask(clanTask);
                    break;
                case "C_INVITATION":
                    startActivity(FamilyInviteActivity.createIntent(this));
                    break;
            }
        }
    }

    /**
     * Opens the member's profile only for a real member; the rank placeholders have no user info
     * and are ignored.
     */
    private void onMemberClick(BaseQuickAdapter adapter, View view, int i) {
        Member member = (Member) adapter.getData().get(i);
        if (member != null && member.getUserBase() != null) {
            startActivity(UserInfoActivity.newIntent(this, member.getUserBase().getUid()));
        }
    }

    private void onAnchorItemClick(BaseQuickAdapter adapter, View view, int i) {
        onAnchorClick(view, i);
    }

    private void onAnchorChildClick(BaseQuickAdapter adapter, View view, int i) {
        if (view.getId() == R.id.tv_remove) {
            // The position handed to removeAnchor is not the one used at removal time; the row is
            // found again when the reply arrives.
            removeAnchor((Anchor) liveAdapter.getData().get(i), i, adapter);
        }
    }

    private void onOpenMembersClick(View v) {
        openMembers(0);
    }

    private void openRules() {
        startActivity(WebViewActivity.newIntent(this, PageRouter.appendH5Params(BaseUrlManager.getH5BaseUrl() + "/clan/rules.html")));
    }

    /**
     * Opens the clan ranking page with the user's uid, token and this clan's id added to the URL;
     * does nothing until the clan has loaded.
     */
    private void openClanRank() {
        if (clan == null) {
            return;
        }
        User user = UserManager.getInstance().getUser();
        startActivity(FamilyRankActivity.createClanIntent(this, PageRouter.appendClanParams((BaseUrlManager.getH5BaseUrl() + "/clan/clanRank.html"), user.getUid(), user.getToken(), clan.getClanId()), clan.getClanId()));
    }

    private void openClanIndex() {
        User user = UserManager.getInstance().getUser();
        startActivity(FamilyRankActivity.newIntent(this, PageRouter.appendUidAndToken((BaseUrlManager.getH5BaseUrl() + "/clan/index.html"), user.getUid(), user.getToken())));
    }

    private void startCreateClan() {
        showLoading();
        viewModel.preBuildClan().observe(this, this::onPreBuildResult);
    }

    /**
     * S_OK opens the edit screen in mode 0, whereas the edit option passes 1. F_FORBIDDEN shows a
     * failure dialog, and any other code shows an error result.
     */
    private void onPreBuildResult(ApiResult ApiResult) {
        if (ApiResult.getCode() == ResultCode.S_OK) {
            dismissLoading();
            startActivity(FamilyEditActivity.createIntent(this, 0));
        } else if (ApiResult.getCode() == ResultCode.F_FORBIDDEN) {
            dismissLoading();
            showFailure(ApiResult.getMessage());
        } else {
            showResult(ApiResult.getMessage(), false);
        }
    }

    /**
     * joinType 0 joins by clan id alone; any other value sends sourceId as well.
     */
    private void joinClan() {
        showLoading();
        if (joinType == 0) {
            viewModel.joinFamily(clanId).observe(this, this::onJoinByIdResult);
        } else {
            viewModel.joinFamilyByInvite(clanId, sourceId).observe(this, this::onJoinByInviteResult);
        }
    }

    private void onJoinByIdResult(ApiResult ApiResult) {
        onJoinResult(ApiResult);
    }

    private void onJoinByInviteResult(ApiResult ApiResult) {
        onJoinResult(ApiResult);
    }

    /**
     * On success the cached user's clan id is set to this clan before reloading, so the visibility
     * checks that compare clanId with the user's clan now treat this page as the user's own.
     */
    private void onJoinResult(ApiResult ApiResult) {
        if (ApiResult.isSuccess()) {
            UserManager.getInstance().getUser().setClanId(clanId);
            showResult(ApiResult.getMessage(), true);
            reload();
        } else {
            showResult(ApiResult.getMessage(), false);
        }
    }

    private void reload() {
        // Back to page 0 with 30 rows, so loadAnchors(true) fetches offset 0 and replaces the
        // grid.
        pageIndex = 0;
        offset = 0;
        pageSize = 30;
        reloadAll();
        // needReload stays true while clanId is 0, so every resume of a no-clan page repeats the
        // full reload.
        if (needReload && clanId != 0) {
            needReload = false;
        }
        loadAnchors(true);
    }

    /**
     * Clan info is fetched even when clanId is 0, because its reply code is what chooses the
     * no-clan or network-error view in updateClanViews.
     */
    private void reloadAll() {
        observeFamilyInfo();
        if (clanId != 0) {
            observeClanTasks();
            loadPendingCount();
            loadTopMembers();
        }
    }

    /**
     * Stops the spinner on every reply. S_OK binds the clan, network and unknown errors show a
     * toast, and other codes only affect which views updateClanViews shows.
     */
    private void onFamilyInfoLoaded(ApiResult ApiResult) {
        clanInfoBinding.refreshLayout.setRefreshing(false);
        switch (ApiResult.getCode()) {
            case S_OK:
                applyClan((Family) ApiResult.getData());
                // Called here as well as after the pending-count reply, because either reply may
                // arrive first and the badge needs both the clan and the count.
                updateApplyBadge();
                break;
            case F_NET_ERROR:
            case F_UNKNOWN:
                ToastUtils.showShortToast(this, ApiResult.getMessage());
                break;
        }
        updateClanViews(ApiResult);
    }

    /**
     * Locale.ENGLISH keeps the digits in "(3/4)" as ASCII in any locale, and 4 is a fixed
     * denominator.
     */
    private void applyClanTasks(ApiResult<ClanTaskList> ApiResult) {
        if (ApiResult.isSuccess()) {
            ClanTaskList taskList = ApiResult.getData();
            if (taskList == null) return;
            headerBinding.tvTodayPower.setText(NumberFormatUtil.formatCount(taskList.getTodayPower()));
            headerBinding.tvTaskProgress.setText(String.format(Locale.ENGLISH, "(%d/4)", taskList.getCompletionTimes()));
            List<ClanTask> tasks = taskList.getTask();
            taskAdapter.setNewData(tasks);
        }
        // Runs even when the request failed, using the tasks the adapter already holds. The task
        // section appears only on the user's own clan and only when there is at least one task.
        if (clanId == UserManager.getInstance().getUser().getClanId()) {
            headerBinding.layoutTask.setVisibility(taskAdapter.getData().isEmpty() ? View.GONE : View.VISIBLE);
        } else {
            headerBinding.layoutTask.setVisibility(View.GONE);
        }
    }

    private void applyClan(Family clan) {
        if (this.clan == null) {
            this.clan = clan;
            bindClanInfo();
        } else {
            // 内容未变化时不重复刷新界面
            Gson gson = new Gson();
            // Both objects are serialized with Gson and the JSON strings are compared, so a
            // difference in any serialized field counts as a change.
            if (!gson.toJson(clan).equals(gson.toJson(this.clan))) {
                this.clan = clan;
                bindClanInfo();
            }
        }
    }

    private void bindClanInfo() {
        if (clan == null) {
            return;
        }
        // INVISIBLE rather than GONE keeps the button's space in the toolbar for users who don't
        // own the clan.
        binding.ivApply.setVisibility(clan.isIfOwner() ? View.VISIBLE : View.INVISIBLE);
        headerBinding.tvClanName.setText(clan.getName());
        headerBinding.tvNameplate.setText(clan.getNameplate());
        headerBinding.tvAnnouncement.setText(clan.getAnnouncement());
        headerBinding.tvClanId.setText(String.format(Locale.ENGLISH, getString(R.string.format_clan_id), clan.getClanId()));
        headerBinding.tvMemberCount.setText(String.valueOf(clan.getMembers()));
        headerBinding.tvWeekRank.setText(String.valueOf(clan.getWeekRank()));
        headerBinding.tvWeekCount.setText(NumberFormatUtil.formatCount(clan.getWeekCount()));
        headerBinding.tvTotalCount.setText(NumberFormatUtil.formatCount(clan.getCount()));
        // Titles the page "my family" for the user's own clan and with the clan's name for any
        // other clan.
        if (clan.getClanId() == UserManager.getInstance().getUser().getClanId()) {
            binding.tvTitle.setText(getString(R.string.my_family));
        } else {
            binding.tvTitle.setText(clan.getName());
        }
        new ImageLoader.Builder(this).build().loadOriginal(clan.getNameplateUrl(), headerBinding.ivNameplateBg);
        new ImageLoader.Builder(this).build().loadImage(clan.getHead(), (ImageView) findViewById(R.id.image_family_avatar));
        new ImageLoader.Builder(this).build().loadImage(clan.getNameplateIcon(), headerBinding.ivNameplateIcon);
    }

    private void loadPendingCount() {
        // Fetches up to 100 applications from offset 0, so the badge count tops out at 100.
        viewModel.fetchApplyList2(100, 0).observe(this, this::onPendingLoaded);
    }

    private void onPendingLoaded(ApiResult ApiResult) {
        if (ApiResult.isSuccess()) {
            List data = (List) ApiResult.getData();
            if (data != null && data.size() > 0) {
                pendingCount = data.size();
            } else {
                pendingCount = 0;
            }
            updateApplyBadge();
        }
    }

    /**
     * Does nothing until a clan has loaded. A nonzero count is set on the badge but shown only to
     * the owner, and a zero count always hides it.
     */
    private void updateApplyBadge() {
        if (clan != null) {
            if (pendingCount != 0) {
                com.flyco.tablayout.utils.UnreadMsgUtils.show(binding.msgApplyCount, pendingCount);
                binding.msgApplyCount.setVisibility(clan.isIfOwner() ? View.VISIBLE : View.GONE);
            } else {
                binding.msgApplyCount.setVisibility(View.GONE);
            }
        }
    }

    private void onCopyIdClick(View view) {
        if (clan == null) {
            return;
        }
        ClipboardUtils.copyText(this, "clanId", String.valueOf(clan.getClanId()));
        ToastUtils.showShortToast(this, R.string.msg_copy_ok);
    }

    private void showOptionsDialog() {
        FamilyOptionsDialog dialog = FamilyOptionsDialog.newInstance();
        // Owner status comes from comparing the clan owner's uid with the current user's uid, and
        // the admin flag is always false.
        dialog.setOwner(clan.getClanOwnerInfo().getUserBase().getUid() == UserManager.getInstance().getUser().getUid());
        dialog.setAdmin(false);
        dialog.setOnOptionClickListener(v -> onOptionSelected(dialog, v));
        dialog.show(getSupportFragmentManager(), "family_options");
    }

    /**
     * The next page's offset follows from the page number: going from page 1 to page 2 with 30
     * rows gives offset 60.
     */
    private void loadNextPage() {
        pageIndex++;
        offset = pageIndex * pageSize;
        loadAnchors(false);
    }

    private void loadAnchors(boolean refresh) {
        // The refresh flag is captured in the observer, so the reply is applied as either a
        // replacement or an appended page.
        viewModel.fetchAnchors2(clanId, offset, pageSize).observe(this, loadRefresh -> onAnchorsLoaded(refresh, loadRefresh));
    }

    private void onAnchorsLoaded(boolean refresh, ApiResult ApiResult) {
        applyAnchors(refresh, ApiResult);
    }

    /**
     * The dialog is dismissed after every click, including ids not handled here. item_post opens
     * the same rules page as the rules button.
     */
    private void onOptionSelected(FamilyOptionsDialog dialog, View v) {
        switch (v.getId()) {
            case R.id.item_edit:
                startActivity(FamilyEditActivity.createIntent(this, 1));
                break;
            case R.id.item_transfer:
                showTransferDialog();
                break;
            case R.id.item_post:
                startActivity(WebViewActivity.newIntent(this, PageRouter.appendH5Params(BaseUrlManager.getH5BaseUrl() + "/clan/rules.html")));
                break;
            case R.id.item_dismiss:
                openMembers(1);
                break;
            case R.id.item_quit:
                openMembers(2);
                break;
            case R.id.item_approve:
                showAuthDialog();
                break;
        }
        dialog.dismiss();
    }

    /**
     * The member screen gets a mode from its callers: 0 from the member count, 1 from the dismiss
     * option, 2 from the quit option.
     */
    private void openMembers(int type) {
        startActivity(FamilyMemberActivity.createIntent(this, type, clan.getClanOwnerInfo()));
    }

    private void showAuthDialog() {
        ClanAuthDialog dialog = ClanAuthDialog.newInstance(clan.isNeedAudit());
        dialog.show(getSupportFragmentManager(), "clan_auth_edit_dialog");
    }

    private void showTransferDialog() {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.clan_dismiss_reminder));
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.setOkClickListener(v -> onTransferConfirm(dialog, v));
        dialog.show(getSupportFragmentManager(), "clan_transfer_reminder_dialog");
    }

    /**
     * Confirming the reminder leaves the clan via quitClan.
     */
    private void onTransferConfirm(ConfirmDialog dialog, View v) {
        dialog.dismiss();
        quitClan();
    }

    private void quitClan() {
        showLoading();
        viewModel.quitFamily().observe(this, this::onQuitResult);
    }

    /**
     * On success the cached user's clan id is cleared to 0 before the page closes, so other
     * screens see the user as having no clan.
     */
    private void onQuitResult(ApiResult ApiResult) {
        if (ApiResult.isSuccess()) {
            showResult(ApiResult.getMessage(), true);
            UserManager.getInstance().getUser().setClanId(0);
            finish();
        } else {
            showResult(ApiResult.getMessage(), false);
        }
    }

    /**
     * Tasks that are not lit up are ignored, and no request or spinner is started for them.
     */
    private void claimTask(ClanTask task) {
        if (!task.isLightUp()) {
            return;
        }
        showLoading();
        viewModel.receiveClanRewards(task.getType()).observe(this, this::onTaskRewardResult);
    }

    /**
     * Only the first reward in the reply is shown. Tasks are fetched again whether or not the
     * claim succeeded, so their buttons match the server's state.
     */
    private void onTaskRewardResult(ApiResult ApiResult) {
        dismissLoading();
        if (ApiResult.isSuccess()) {
            List rewards = (List) ApiResult.getData();
            if (rewards != null && rewards.size() > 0) {
                Rewards reward = (Rewards) rewards.get(0);
                showRewardDialog(reward);
            }
        } else {
            ToastUtils.showShortToast(this, ApiResult.getMessage());
        }
        observeClanTasks();
    }

    private void showRewardDialog(Rewards rewards) {
        ComplateDialog dialog = ComplateDialog.newInstance(getString(R.string.complete_task), "+" + rewards.getQuantity());
        dialog.show(getSupportFragmentManager(), "complate_task_dialog");
    }

    private void applyAnchors(boolean refresh, ApiResult<List<Anchor>> ApiResult) {
        if (ApiResult.isSuccess()) {
            List<Anchor> anchors = ApiResult.getData();
            // On a refresh with rows, disableLoadMoreIfNotFullPage stops load-more when the first
            // page does not fill the grid. An empty first page shows the empty layout instead.
            if (refresh) {
                if (anchors != null && !anchors.isEmpty()) {
                    liveAdapter.setNewData(anchors);
                    liveAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    liveAdapter.setNewData(null);
                    liveAdapter.setEmptyView(R.layout.layout_nothing, clanInfoBinding.rvLives);
                }
            } else {
                if (anchors != null && !anchors.isEmpty()) {
                    liveAdapter.addData(anchors);
                    liveAdapter.loadMoreComplete();
                } else {
                    // An empty page marks the end of the list, so no further loads are requested.
                    liveAdapter.loadMoreEnd();
                }
            }
        } else {
            // For example, 45 rows with a page size of 30 give 44 / 30 = 1; with no rows, Java's
            // truncating division gives -1 / 30 = 0.
            if (refresh) {
                // A failed refresh keeps any rows already shown, and the page of their last row,
                // and shows the empty layout only when there are none.
                pageIndex = (liveAdapter.getData().size() - 1) / pageSize;
                if (liveAdapter.getData().isEmpty()) {
                    liveAdapter.setNewData(null);
                    liveAdapter.setEmptyView(R.layout.layout_nothing, clanInfoBinding.rvLives);
                }
            } else {
                // Steps back to the page that failed, so the adapter's retry of load-more requests
                // the same offset again.
                pageIndex--;
                liveAdapter.loadMoreFail();
            }
        }
        // The spacer footer is added only when the footer layout is missing or has no children, so
        // repeated loads never stack more than one.
        if (!liveAdapter.getData().isEmpty() && (liveAdapter.getFooterLayout() == null || liveAdapter.getFooterLayout().getChildCount() == 0)) {
            liveAdapter.addFooterView(footerView);
        }
    }

    /**
     * Shows the grid whenever a clan is loaded. With no clan, F_NET_ERROR shows the error view,
     * while F_FORBIDDEN shows the no-clan view and the rules link and hides the refresh layout.
     */
    private void updateClanViews(ApiResult<Family> ApiResult) {
        clanInfoBinding.rvLives.setVisibility(clan == null ? View.GONE : View.VISIBLE);
        binding.stubNetError.setVisibility(clan == null && ApiResult.getCode() == ResultCode.F_NET_ERROR ? View.VISIBLE : View.GONE);
        binding.stubNoClan.setVisibility(clan == null && ApiResult.getCode() == ResultCode.F_FORBIDDEN ? View.VISIBLE : View.GONE);
        clanInfoBinding.refreshLayout.setVisibility(clan == null && ApiResult.getCode() == ResultCode.F_FORBIDDEN ? View.GONE : View.VISIBLE);
        binding.tvRules.setVisibility(clan == null && ApiResult.getCode() == ResultCode.F_FORBIDDEN ? View.VISIBLE : View.GONE);
        // The options menu appears only on the user's own nonzero clan.
        binding.ivOptions.setVisibility(clanId == 0 || clanId != UserManager.getInstance().getUser().getClanId() ? View.GONE : View.VISIBLE);
        binding.tvJoin.setText(UserManager.getInstance().getUser().getClanId() != 0 ? getString(R.string.my_family) : getString(R.string.join_clan));
        // The join button's visibility changes only once a clan has loaded; it is hidden on the
        // user's own clan.
        if (clan != null) {
            binding.tvJoin.setVisibility(clanId == UserManager.getInstance().getUser().getClanId() ? View.GONE : View.VISIBLE);
        }
    }

    private void showFailure(String message) {
        FailureDialog.newInstance(message).show(getSupportFragmentManager(), "clan_failure");
    }

    private void onAnchorClick(View view, int position) {
        // Repeated fast taps are dropped so the same room is not opened twice.
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        Anchor anchor = liveAdapter.getItem(position);
        if (anchor == null) {
            return;
        }
        LiveRouter.INSTANCE.enterRoomFrom(this, anchor, LiveRouterFrom.entry_clan, position);
    }

    private void removeAnchor(Anchor anchor, int position, BaseQuickAdapter adapter) {
        showLoading();
        // indexOf returns -1 when the anchor is no longer in the adapter, for example after a
        // refresh replaced the data, and in that case nothing is removed.
        relationViewModel.updateFollow(true, anchor.getUserBase().getUid()).observe(this, removeRefresh -> onRemoveAnchorResult(adapter, adapter.getData().indexOf(anchor), removeRefresh));
    }

    private void onRemoveAnchorResult(BaseQuickAdapter adapter, int position, ApiResult ApiResult) {
        if (ApiResult.isSuccess()) {
            dismissLoading();
            // The row is removed only on success, at the anchor's position when the reply arrives.
            if (position >= 0) {
                adapter.remove(position);
            }
        } else {
            showResult(ApiResult.getMessage(), false);
        }
    }
}
