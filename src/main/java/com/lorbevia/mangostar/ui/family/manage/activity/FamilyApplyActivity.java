/*
 * A list screen that shows join requests through ListPager, 30 rows per page, using an offset of
 * page index times page size. initViews creates the binding, view model and adapter. initListeners
 * wires them into the pager, and loadData asks for the first page. The pager calls loadApplies for
 * each refresh or load-more and gets each answer back through onLoaded. Each decision is sent for
 * one user id. Only a successful reply removes the row, and a list that ends up empty falls back
 * to the pager's empty view.
 */
package com.lorbevia.mangostar.ui.family.manage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AuditUser;
import com.lorbevia.mangostar.databinding.ActivityFamilyApplyBinding;
import com.lorbevia.mangostar.event.ItemStateEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.base.ListPager;
import com.lorbevia.mangostar.ui.family.manage.adapter.FamilyApplyAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.vm.FamilyViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * The clan owner's pending join requests. Agree or reject sends the decision and drops the row;
 * the clan page is told to reload (a checked ItemStateEvent) so its request badge follows.
 */
public class FamilyApplyActivity extends BaseActivity {

    private ActivityFamilyApplyBinding binding;
    private FamilyViewModel viewModel;
    private FamilyApplyAdapter adapter;
    /**
     * Holds the page index; loadApplies reads it and hands every result back to it.
     */
    private ListPager<AuditUser> pager;

    private final int pageSize = 30;

    public static Intent createIntent(Context context) {
        return new Intent(context, FamilyApplyActivity.class);
    }

    @Override
    protected int getLayoutId() {
        // No layout id; initViews sets the content from the view binding instead.
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityFamilyApplyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
        adapter = new FamilyApplyAdapter();
    }

    @Override
    protected void initListeners() {
        binding.tvTitle.setText(R.string.family_apply_title);
        // Needs the binding's list, the refresh layout and the adapter that initViews creates.
        pager = new ListPager<>(this, binding.recyclerView, binding.refreshLayout, adapter, this::loadApplies, this::showToast);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        binding.ivBack.setOnClickListener(v -> finish());
    }

    @Override
    protected void loadData() {
        // The spinner is switched on here because reload() does not show it; the pager's onLoaded
        // turns it off.
        binding.refreshLayout.setRefreshing(true);
        pager.reload();
    }

    private void loadApplies(boolean refresh) {
        // The list is paged by offset: page 2 of 30 starts at row 60.
        viewModel.fetchApplyList2(pageSize, pager.getPageIndex() * pageSize)
                .observe(this, result -> pager.onLoaded(refresh, result, result.getData()));
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows without a user base are ignored, since every action here needs that user's uid.
        AuditUser user = this.adapter.getItem(position);
        if (user == null || user.getUserBase() == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.tv_agree) {
            audit(user, true);
        } else if (id == R.id.tv_reject) {
            audit(user, false);
        } else if (id == R.id.iv_famApp_avatar) {
            startActivity(UserInfoActivity.newIntent(this, user.getUserBase().getUid()));
        }
    }

    private void audit(AuditUser user, boolean accept) {
        showLoading();
        viewModel.auditApply(accept, user.getUserBase().getUid()).observe(this, result -> onAudited(user, result));
    }

    private void onAudited(AuditUser user, ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            // The row is looked up again by object instead of reusing the clicked position,
            // because rows may have moved while the request ran; -1 means the row is already gone.
            int position = adapter.getData().indexOf(user);
            if (position >= 0) {
                adapter.remove(position);
            }
            // Removing the last row leaves an empty list, which then gets the pager's empty view.
            if (adapter.getData().isEmpty()) {
                pager.showEmptyView();
            }
            // Posted after each successful decision, so the clan page reloads once per agree or
            // reject.
            EventBus.getDefault().post(new ItemStateEvent(true));
        } else {
            showResult(result.getMessage(), false);
        }
    }
}
