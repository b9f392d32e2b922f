package com.lorbevia.mangostar.ui.family.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.core.im.chat.session.ChatSessionKey;
import com.lorbevia.mangostar.data.im.payload.chat.ChatSendBody;
import com.lorbevia.mangostar.data.model.InviteMsg;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.InviteRepo;
import com.lorbevia.mangostar.databinding.ActivityFamilyInviteBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.family.manage.adapter.FamilyInviteAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.vm.FamilyViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.List;

/**
 * Invites users the current user follows into the clan. The clan's invitation (clan name and the
 * page to join it) is fetched once; inviting a user sends it to that user as a chat message whose
 * text is the invitation in JSON, the form the chat screens read, and records the user in
 * InviteRepo so the row shows as invited.
 */
public class FamilyInviteActivity extends BaseActivity {

    /**
     * Contact type of the users the current user follows.
     */
    private static final int CONTACT_FOLLOW = 0;

    private ActivityFamilyInviteBinding binding;
    private FamilyViewModel familyViewModel;
    private RelationViewModel relationViewModel;
    private FamilyInviteAdapter adapter;
    private EmptyView emptyView;
    private NetErrorView errorView;
    private InviteMsg inviteMsg;

    private final int pageSize = 30;
    private int pageIndex;

    public static Intent createIntent(Context context) {
        return new Intent(context, FamilyInviteActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityFamilyInviteBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        familyViewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        adapter = new FamilyInviteAdapter();
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setRefreshVisible(false);
        errorView = new NetErrorView(this);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListeners() {
        binding.tvTitle.setText(R.string.family_invite_member);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnLoadMoreListener(this::loadNextPage, binding.recyclerView);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        binding.refreshLayout.setOnRefreshListener(this::reload);
        errorView.setOnRefreshListener(v -> reload());
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        familyViewModel.fetchInvite2().observe(this, this::onInviteLoaded);
        binding.refreshLayout.setRefreshing(true);
        reload();
    }

    private void onInviteLoaded(ApiResult<InviteMsg> result) {
        if (result.isSuccess()) {
            inviteMsg = result.getData();
        }
    }

    private void reload() {
        pageIndex = 0;
        loadUsers(true);
    }

    private void loadNextPage() {
        pageIndex++;
        loadUsers(false);
    }

    private void loadUsers(boolean refresh) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            binding.refreshLayout.setRefreshing(false);
            return;
        }
        relationViewModel.getContacts(user.getUid(), CONTACT_FOLLOW, pageIndex * pageSize, pageSize)
                .observe(this, result -> onUsersLoaded(refresh, result));
    }

    private void onUsersLoaded(boolean refresh, ApiResult<List<LiveUser>> result) {
        binding.refreshLayout.setRefreshing(false);
        List<LiveUser> users = result.getData();
        if (result.isSuccess()) {
            if (refresh) {
                if (users == null || users.isEmpty()) {
                    adapter.setNewData(null);
                    adapter.setEmptyView(emptyView);
                } else {
                    adapter.setNewData(users);
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else if (users == null || users.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(users);
                adapter.loadMoreComplete();
            }
        } else if (refresh) {
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(errorView);
            } else if (!TextUtils.isEmpty(result.getMessage())) {
                showToast(result.getMessage());
            }
        } else {
            pageIndex--;
            adapter.loadMoreFail();
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LiveUser liveUser = this.adapter.getItem(position);
        if (liveUser == null || liveUser.getUser() == null) {
            return;
        }
        if (view.getId() == R.id.tv_invite) {
            invite(liveUser, position);
        } else if (view.getId() == R.id.iv_famItv_avatar) {
            startActivity(UserInfoActivity.newIntent(this, liveUser.getUser().getUid()));
        }
    }

    private void invite(LiveUser liveUser, int position) {
        User user = UserManager.getInstance().getUser();
        if (inviteMsg == null || user == null) {
            showToast(getString(R.string.network_error));
            return;
        }
        ChatSendBody body = new ChatSendBody();
        body.setBody(new Gson().toJson(inviteMsg));
        AppInitializer.publishMessage(new ChatSessionKey(user.getUid(), liveUser.getUser().getUid()), body.toString());
        InviteRepo.getInstance().save(liveUser.getUser());
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }
}
