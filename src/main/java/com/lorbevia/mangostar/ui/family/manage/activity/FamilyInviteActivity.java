/*
 * loadData starts two requests together: the clan invitation, and the first page of followed users
 * through ListPager. Users come 30 per page, with an offset of page index times page size. The
 * invitation is stored in inviteMsg only on success, and until then each invite tap shows a
 * network error instead of sending anything. An invite turns inviteMsg into JSON with Gson, wraps
 * it in a ChatSendBody and publishes it on the chat session keyed by the current user's uid and
 * the invited user's uid. It then saves the user to InviteRepo and redraws that row.
 */
package com.lorbevia.mangostar.ui.family.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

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
import com.lorbevia.mangostar.ui.base.ListPager;
import com.lorbevia.mangostar.ui.family.manage.adapter.FamilyInviteAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.vm.FamilyViewModel;
import com.lorbevia.mangostar.vm.RelationViewModel;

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
    private ListPager<LiveUser> pager;
    /**
     * Null until fetchInvite2 succeeds. It is requested once per loadData and is not asked for
     * again after a failure.
     */
    private InviteMsg inviteMsg;

    /**
     * Rows per request, and also the step between one page's offset and the next.
     */
    private final int pageSize = 30;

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
    }

    @Override
    protected void initListeners() {
        binding.tvTitle.setText(R.string.family_invite_member);
        pager = new ListPager<>(this, binding.recyclerView, binding.refreshLayout, adapter, this::loadUsers, this::showToast);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        // Requested alongside the list, so the user can tap invite before the invitation has
        // arrived.
        familyViewModel.fetchInvite2().observe(this, this::onInviteLoaded);
        binding.refreshLayout.setRefreshing(true);
        pager.reload();
    }

    private void onInviteLoaded(ApiResult<InviteMsg> result) {
        if (result.isSuccess()) {
            inviteMsg = result.getData();
        }
    }

    private void loadUsers(boolean refresh) {
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            // The spinner is stopped here because no request is made, so onLoaded will not run for
            // this load.
            binding.refreshLayout.setRefreshing(false);
            return;
        }
        // The offset comes first, then the count. For example, page 1 asks for rows 30 to 59.
        relationViewModel.getContacts(user.getUid(), CONTACT_FOLLOW, pager.getPageIndex() * pageSize, pageSize)
                .observe(this, result -> pager.onLoaded(refresh, result, result.getData()));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LiveUser liveUser = this.adapter.getItem(position);
        // Rows without a user are skipped, since both actions need that user's uid.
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
            // A missing invitation or user is reported as a network error; nothing is sent and
            // nothing is recorded.
            showToast(getString(R.string.network_error));
            return;
        }
        ChatSendBody body = new ChatSendBody();
        // The invitation's JSON becomes the message body.
        body.setBody(new Gson().toJson(inviteMsg));
        AppInitializer.publishMessage(new ChatSessionKey(user.getUid(), liveUser.getUser().getUid()), body.toString());
        InviteRepo.getInstance().save(liveUser.getUser());
        // Adapter positions count header rows. For example, data row 3 under one header is redrawn
        // as adapter item 4.
        adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
    }
}
