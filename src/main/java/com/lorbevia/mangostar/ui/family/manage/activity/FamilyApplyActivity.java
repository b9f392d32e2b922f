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
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AuditUser;
import com.lorbevia.mangostar.databinding.ActivityFamilyApplyBinding;
import com.lorbevia.mangostar.event.ItemStateEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseActivity;
import com.lorbevia.mangostar.ui.family.manage.adapter.FamilyApplyAdapter;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.vm.FamilyViewModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The clan owner's pending join requests. Agree or reject sends the decision and drops the row;
 * the clan page is told to reload (a checked ItemStateEvent) so its request badge follows.
 */
public class FamilyApplyActivity extends BaseActivity {

    private ActivityFamilyApplyBinding binding;
    private FamilyViewModel viewModel;
    private FamilyApplyAdapter adapter;
    private EmptyView emptyView;
    private NetErrorView errorView;

    private final int pageSize = 30;
    private int pageIndex;

    public static Intent createIntent(Context context) {
        return new Intent(context, FamilyApplyActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        binding = ActivityFamilyApplyBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewModel = new ViewModelProvider(this).get(FamilyViewModel.class);
        adapter = new FamilyApplyAdapter();
        emptyView = new EmptyView(this);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setRefreshVisible(false);
        errorView = new NetErrorView(this);
        errorView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initListeners() {
        binding.tvTitle.setText(R.string.family_apply_title);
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
        binding.refreshLayout.setRefreshing(true);
        reload();
    }

    private void reload() {
        pageIndex = 0;
        loadApplies(true);
    }

    private void loadNextPage() {
        pageIndex++;
        loadApplies(false);
    }

    private void loadApplies(boolean refresh) {
        // The list is paged by offset: page 2 of 30 starts at row 60.
        viewModel.fetchApplyList2(pageSize, pageIndex * pageSize).observe(this, result -> onAppliesLoaded(refresh, result));
    }

    private void onAppliesLoaded(boolean refresh, ApiResult<List<AuditUser>> result) {
        binding.refreshLayout.setRefreshing(false);
        List<AuditUser> users = result.getData();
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
            int position = adapter.getData().indexOf(user);
            if (position >= 0) {
                adapter.remove(position);
            }
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(emptyView);
            }
            EventBus.getDefault().post(new ItemStateEvent(true));
        } else {
            showResult(result.getMessage(), false);
        }
    }
}
