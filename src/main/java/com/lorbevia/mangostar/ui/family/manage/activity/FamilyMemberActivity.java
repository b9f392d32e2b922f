/*
 * Shows one clan's members in a paged, pull-to-refresh list, with the clan owner shown in a
 * separate header card. It also lets the owner pick one member to take over the clan or to be
 * removed. The intent supplies a mode (0 plain list, 1 transfer, 2 remove) and the owner Member;
 * initViews reads them, initListeners wires the views, and loadData requests the first page. Each
 * page result goes through applyMembers, which replaces or appends the adapter data, then
 * refreshOwnerHeader takes the owner out of the rows and updateButtons syncs the toolbar. In edit
 * mode the rows become single-select items, and the action button works only while one of them is
 * selected.
 */
package com.lorbevia.mangostar.ui.family.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Gender;
import com.lorbevia.mangostar.data.model.Member;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.databinding.ActivityFamilyMemberBinding;
import com.lorbevia.mangostar.databinding.ItemFamilyMemberOwnerBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.family.dialog.FamilyOptionsDialog;
import com.lorbevia.mangostar.ui.family.manage.adapter.FamilyMemberAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.MemberEmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.NumberFormatUtil;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.FamilyViewModel;

import java.util.List;

public class FamilyMemberActivity extends BaseActivity {

    private FamilyViewModel viewModel;
    private ActivityFamilyMemberBinding binding;
    private FamilyMemberAdapter adapter;
    private ItemFamilyMemberOwnerBinding ownerBinding;
    private MemberEmptyView emptyView;
    private NetErrorView errorView;
    /**
     * pageIndex counts pages from zero; pageOffset is set to pageIndex * pageSize and is the
     * offset sent with each request.
     */
    private int pageIndex;
    private int pageOffset;
    /**
     * Sent as the page size on every request; reloadFirstPage sets it back to 30.
     */
    private int pageSize = 30;
    private int memberType = 0; //0 成员列表（家族管理页）,1转交族长列表,2移除成员列表
    /**
     * Owner of the listed clan, read from the intent; initViews reads it without a null check, so
     * callers must supply it through createIntent.
     */
    private Member ownerMember;
    /**
     * True only when the current user is in this clan and is its owner; it controls the more
     * button and the owner options.
     */
    private boolean isSelfOwner;
    /**
     * When true, rows can be selected and no owner header is shown; it starts true in modes 1 and
     * 2.
     */
    private boolean editMode;

    @Override
    protected int getLayoutId() {
        // Returns 0 because initViews sets the content view from the view binding instead.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityFamilyMemberBinding.inflate(getLayoutInflater());
        // The owner card is inflated on its own and attached only later, as an adapter header.
        ownerBinding = ItemFamilyMemberOwnerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(FamilyViewModel.class);

        Intent intent = getIntent();
        memberType = intent.getIntExtra("member_type", 0);
        ownerMember = intent.getParcelableExtra("member_owner");
        int currentClanId = UserManager.getInstance().getUser().getClanId();
        long currentUid = UserManager.getInstance().getUser().getUid();
        // Both the clan id and the uid must match, so a member of the same clan with a different
        // uid is not treated as owner.
        isSelfOwner = currentClanId == ownerMember.getClanId() && currentUid == ownerMember.getUserBase().getUid();

        adapter = new FamilyMemberAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        editMode = memberType != 0;
    }

    @Override
    protected void loadData() {
        binding.refreshLayout.setRefreshing(true);
        // The spinner is shown at once, and the first page is requested 500 ms later on the main
        // thread.
        AppExecutors.getInstance().postMainDelayed(this::reloadFirstPage, 500L);
    }

    @Override
    protected void initListeners() {
        showOwnerHeader();
        // The invite button shows only in list mode and only when the listed clan is the current
        // user's own clan.
        binding.ivInvite.setVisibility(memberType == 0 && ownerMember.getClanId() == UserManager.getInstance().getUser().getClanId() ? View.VISIBLE : View.GONE);
        binding.tvAction.setVisibility(memberType == 0 ? View.GONE : View.VISIBLE);
        binding.ivMore.setVisibility(memberType == 0 && isSelfOwner ? View.VISIBLE : View.GONE);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(binding.recyclerView);
        // The adapter calls loadNextPage when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(this::reloadFirstPage);
        binding.ivMore.setOnClickListener(this::onMoreClick);

        emptyView = new MemberEmptyView(this);
        emptyView.setOnInviteListener(this::openInvite);
        errorView = new NetErrorView(this);
        // The error view is sized to fill its parent and centred, so it covers the list area when
        // set as the empty view.
        setFullScreenLayout(errorView);
        errorView.setOnRefreshListener(this::onRetryClick);
        binding.ivBack.setOnClickListener(this::onBackClick);

        binding.tvAction.setOnClickListener(this::onActionClick);
        binding.ivInvite.setOnClickListener(this::onInviteButtonClick);
    }

    private void onInviteButtonClick(View view) {
        startActivity(FamilyInviteActivity.createIntent(this));
    }

    @Override
    protected void setupStatusBar() {
        StatusBarUtil.setTranslucent(this);
    }

    /** 点击操作按钮 */
    private void onActionClick(View view) {
        // Finds the selected member; onItemClick keeps at most one selected. With no selection, or
        // in mode 0, the click does nothing.
        List<Member> data = adapter.getData();
        Member member = null;
        for (Member info : data) {
            if (info.isSelect()) {
                member = info;
            }
        }
        if (member != null && memberType == 1) {
            // 转交族长确认弹窗
            confirmTransfer(member);
        } else if (member != null && memberType == 2) {
            // 移除成员
            removeMember(member);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onRetryClick(View v) {
        binding.refreshLayout.setRefreshing(true);
        reloadFirstPage();
    }

    private void openInvite(View v) {
        startActivity(FamilyInviteActivity.createIntent(this));
    }

    private void onMoreClick(View v) {
        List<Member> data = adapter.getData();
        // The options dialog opens only once members are loaded, because enterEditMode returns
        // early on an empty list.
        if (data.size() > 0) {
            showOptionsDialog();
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View v, int position) {
        // Only avatar taps open a profile; taps on other child views are ignored.
        if (v.getId() == R.id.iv_famMem_avatar) {
            Member member = (Member) adapter.getData().get(position);
            if (member != null) {
                openUserInfo(member);
            }
        }
    }

    private void onItemClick(BaseQuickAdapter adapter, View v, int position) {
        // Only in edit mode: every selected row is cleared and only the tapped row becomes
        // selected. Example: row 2 is selected and row 4 is tapped, so row 2 is cleared and row 4
        // is set. Tapping the row that is already selected clears it and leaves nothing selected.
        if (editMode) {
            List<Member> data = adapter.getData();
            for (int i = 0; i < data.size(); i++) {
                Member info = data.get(i);
                if (info.isSelect()) {
                    info.setSelect(false);
                } else {
                    info.setSelect(i == position);
                }
            }
            adapter.notifyDataSetChanged();
            // After the full redraw, the action button is enabled only if a row is still selected.
            updateButtons();
        }
    }

    /** 转交确认弹窗 */
    private void confirmTransfer(Member member) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.family_transfer_manager_hint));
        dialog.setCancelClickListener(v -> dialog.dismiss());
        dialog.setOkClickListener(v -> {
            onTransferConfirmed(member, dialog, v);
        });
        dialog.show(getSupportFragmentManager(), "clan_transfer_reminder_dialog");
    }

    private void onOwnerClick(Member member, View v) {
        openUserInfo(member);
    }

    /** 显示家族选项弹窗 */
    private void showOptionsDialog() {
        final FamilyOptionsDialog dialog = FamilyOptionsDialog.newInstance();
        dialog.setOwner(isSelfOwner);
        dialog.setManageMode(true);
        dialog.setOnOptionClickListener(v -> onOptionSelected(dialog, v));
        dialog.show(getSupportFragmentManager(), "family_options");
    }

    /** 选择操作选项 */
    private void onOptionSelected(FamilyOptionsDialog dialog, View view) {
        switch (view.getId()) {
            // Any other option id leaves memberType as it is, but edit mode is still entered.
            case R.id.tv_family_transfer_owner: // 转让族长地位
                memberType = 1;
                break;
            case R.id.tv_family_member_dismiss: // 移除成员
                memberType = 2;
                break;
        }
        // Order matters: enterEditMode sets editMode before updateButtons reads it to show the
        // action button.
        enterEditMode();
        updateButtons();
        dialog.dismiss();
    }

    /** 显示家族头部信息（族长） */
    private void showOwnerHeader() {
        ownerBinding.ownerLabel.setVisibility(View.VISIBLE);
    }

    /** 转交族长确认 */
    private void onTransferConfirmed(Member member, ConfirmDialog dialog, View view) {
        transferOwner(member);
        dialog.dismiss();
    }

    /** 加载下一页数据 */
    private void loadNextPage() {
        pageIndex++;
        // Example: with pageSize 30, the second load-more call sets pageIndex to 2 and the offset
        // to 60.
        pageOffset = pageIndex * pageSize;
        loadMembers(false);
    }

    /** 重置分页信息，加载第一页数据 */
    private void reloadFirstPage() {
        // Paging is reset so that the reset result replaces the adapter data instead of appending
        // to it.
        pageIndex = 0;
        pageOffset = 0;
        pageSize = 30;
        loadMembers(true);
    }

    /** 获取家族成员 */
    private void loadMembers(boolean isReset) {
        // Observes the returned result with this activity as lifecycle owner; "ALL" is passed to
        // fetchMembers as given.
        viewModel.fetchMembers(ownerMember.getClanId(), pageSize, pageOffset, "ALL").observe(this, result -> onMembersResult(isReset, result));
    }

    private void onMembersResult(boolean isReset, ApiResult<List<Member>> result) {
        applyMembers(isReset, result);
    }

    /** 列表更新后，判断族长头部显示 */
    private void refreshOwnerHeader() {
        List<Member> data = adapter.getData();
        // With no members, the empty view is shown and the header logic is skipped.
        if (data.isEmpty()) {
            adapter.setEmptyView(emptyView);
            return;
        } else {
            // Removes only the first owner row, so the owner appears in the header card rather
            // than among the rows.
            for (int i = 0; i < data.size(); i++) {
                Member info = data.get(i);
                if (info.isIfOwner()) {
                    data.remove(info);
                    break;
                }
            }
        }

        // The header is only used outside edit mode. It is added only while the header layout is
        // missing or empty, so repeated loads don't stack copies.
        if (!editMode) {
            // If the owner was the only member, the list is now empty and shows the empty view.
            if (data.isEmpty()) {
                adapter.setEmptyView(emptyView);
            } else if (adapter.getHeaderLayout() == null || adapter.getHeaderLayout().getChildCount() == 0) {
                adapter.setHeaderView(ownerBinding.getRoot());
            }
            bindOwnerCard(ownerMember);
        }
    }

    /** 进入可编辑模式 */
    private void enterEditMode() {
        List<Member> data = adapter.getData();
        if (data.isEmpty()) {
            return;
        }
        // The switch to edit mode runs once: the header is dropped, owner rows are removed and
        // each remaining member is flagged for edit. Later calls only redraw.
        if (!editMode) {
            adapter.removeAllHeaderView();
            for (int i = 0; i < data.size(); i++) {
                Member info = data.get(i);
                if (info.isIfOwner()) {
                    data.remove(info);
                }
            }

            for (Member member : data) {
                member.setEdit(true);
            }
            editMode = true;
        }
        adapter.notifyDataSetChanged();
    }

    private void updateButtons() {
        // Same visibility rules as in initListeners, repeated so they follow changes to
        // memberType.
        binding.ivInvite.setVisibility(memberType == 0 && ownerMember.getClanId() == UserManager.getInstance().getUser().getClanId() ? View.VISIBLE : View.GONE);
        binding.ivMore.setVisibility(memberType == 0 && isSelfOwner ? View.VISIBLE : View.GONE);
        // The action button follows editMode, not memberType.
        binding.tvAction.setVisibility(editMode ? View.VISIBLE : View.GONE);
        if (adapter.getData().size() > 0) {
            List<Member> data = adapter.getData();
            Member member = null;
            for (Member info : data) {
                if (info.isSelect()) {
                    member = info;
                }
            }
            // Disabled and faded to 30% alpha until a member is selected.
            binding.tvAction.setEnabled(member != null);
            binding.tvAction.setAlpha(member != null ? 1.0f : 0.3f);
        }
    }

    private void bindOwnerCard(Member member) {
        if (member != null) {
            ownerBinding.tvName.setText(member.getUserBase().getName());
            ownerBinding.tvCount.setText(NumberFormatUtil.formatCount(member.getCount()));
            new ImageLoader.Builder(this).build().loadImage(member.getUserBase().getLevelIcon(), ownerBinding.ivLevel);
            new ImageLoader.Builder(this).build().loadImage(member.getUserBase().getVipLevelIcon(), ownerBinding.ivVipLevel);
            // Gender is compared with the enum constant names; any other value leaves the gender
            // icon unchanged.
            if (Gender.male.name().equals(member.getUserBase().getGender())) {
                ownerBinding.ivGender.setImageResource(R.drawable.ic_common_male_small);
            } else if (Gender.female.name().equals(member.getUserBase().getGender())) {
                ownerBinding.ivGender.setImageResource(R.drawable.ic_common_female_small);
            }
            ownerBinding.avatarView.setHeadwearAndAvatar(member.getUserBase().getHeadwear(), member.getUserBase().getAvatar());
            // The avatar click opens the owner's profile; the listener is set again each time the
            // card is bound.
            ownerBinding.avatarView.setOnClickListener(v -> onOwnerClick(member, v));
        }
    }

    /** 加载成员列表数据 */
    private void applyMembers(boolean isReset, ApiResult<List<Member>> result) {
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            List<Member> list = result.getData();
            if (isReset) {
                // An empty first page shows the empty view and clears any old rows.
                if (list == null || list.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(list);
                    // The adapter turns load-more off when the first page does not fill the list.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                // Later pages are appended and loading more is allowed; an empty page marks the
                // end of the list.
                if (list != null && !list.isEmpty()) {
                    adapter.addData(list);
                    adapter.loadMoreComplete();
                } else {
                    adapter.loadMoreEnd();
                }
            }
            // In edit or selection modes, only this page's members are flagged for edit, and the
            // header is removed.
            if (editMode || memberType == 1 || memberType == 2) {
                if (list != null) {
                    for (Member member : list) {
                        member.setEdit(true);
                    }
                }
                adapter.removeAllHeaderView();
            }
            //添加族长头部
            refreshOwnerHeader();
            updateButtons();
        } else {
            if (isReset) {
                // A failed reload shows the error view only if nothing is loaded yet; otherwise
                // the old list stays and a toast shows the message.
                if (adapter.getData().isEmpty()) {
                    adapter.setEmptyView(errorView);
                    adapter.setNewData(null);
                } else {
                    ToastUtils.showShortToast(this, result.getMessage());
                }
            } else {
                // Undoes the page increment so the next load-more asks for the same page again.
                // Example: pageIndex goes from 2 to 1, and the retry recomputes 2 and offset 60.
                pageIndex--;
                adapter.loadMoreFail();
            }
        }
    }

    /** 移除成员 */
    private void removeMember(Member member) {
        showLoading();
        // The removal result is handled by onTransferResult: on success it hides loading and
        // closes the screen, and on failure it shows the message.
        viewModel.removeMember(member.getUserBase().getUid()).observe(this, result -> onTransferResult(result));
    }

    /** 转让族长传递 */
    private void transferOwner(Member member) {
        showLoading();
        // The transfer result is handled by onRemoveResult, which shows the message and closes the
        // screen on success, and only shows the message on failure.
        viewModel.transferFamily(member.getUserBase().getUid()).observe(this, result -> onRemoveResult(result));
    }

    private void onRemoveResult(ApiResult result) {
        if (result.isSuccess()) {
            showResult(result.getMessage(), result.isSuccess());
            finish();
        } else {
            showResult(result.getMessage(), result.isSuccess());
        }
    }

    private void onTransferResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            finish();
        } else {
            showResult(result.getMessage(), result.isSuccess());
        }
    }

    /** 打开用户信息页 */
    private void openUserInfo(Member member) {
        startActivity(UserInfoActivity.newIntent(this, member.getUserBase().getUid()));
    }

    private void setFullScreenLayout(LinearLayoutCompat view) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        view.setGravity(Gravity.CENTER);
    }

    /**
     * type is the mode (0, 1 or 2) and member is the clan owner; initViews needs both.
     */
    public static Intent createIntent(Context context, int type, Member member) {
        Intent intent = new Intent(context, FamilyMemberActivity.class);
        intent.putExtra("member_type", type);
        intent.putExtra("member_owner", member);
        return intent;
    }
}
