/*
 * Drives a paged list of one user's contacts, with the user id and contact type supplied by the
 * subclass. restoreState makes the view model and adapter, initViews wires the list,
 * pull-to-refresh and the empty and error views, and initListeners starts the first load. refresh
 * and loadMore set pageIndex and then call loadList, whose LiveData result reaches
 * handleListResult. That method replaces or appends rows, and on failure moves pageIndex back so
 * the next request asks for the right page. Row taps either follow the user and redraw the row, or
 * open the user's live room or profile.
 */
package com.lorbevia.mangostar.ui.me.info.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.LiveUser;
import com.lorbevia.mangostar.data.model.Relation;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.databinding.FragmentBaseListBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.me.info.activity.UserInfoActivity;
import com.lorbevia.mangostar.ui.me.info.adapter.ContactInfoAdapter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.RelationViewModel;

import java.util.List;

/**
 * Paged list of a user's contacts for ContactActivity: type 0 the users they follow, type 1 their
 * fans. Tapping a row opens the user's room when they are live (entry_follow_or_fans), otherwise
 * their profile; the follow button follows them.
 */
public abstract class BaseContactFragment extends LazyFragment {

    /**
     * Rows asked for per request. It is also the divisor that turns a row count back into a page
     * index after a failed refresh.
     */
    private static final int PAGE_SIZE = 30;

    private FragmentBaseListBinding binding;
    private ContactInfoAdapter adapter;
    private RelationViewModel relationViewModel;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    private Context context;
    /**
     * Zero-based page of the last request. refresh and loadMore change it before loadList reads
     * it, and failure branches move it back.
     */
    private int pageIndex;

    /**
     * Whose contacts are listed.
     */
    protected abstract long getUserId();

    /**
     * 0 for the followed users, 1 for the fans.
     */
    protected abstract int getContactType();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        // Scoped to this fragment, so every follow and list request goes through one view model
        // instance.
        relationViewModel = new ViewModelProvider(this).get(RelationViewModel.class);
        adapter = new ContactInfoAdapter();
        adapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    @Override
    protected void initViews(View rootView) {
        binding = FragmentBaseListBinding.bind(rootView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(binding.recyclerView);
        // The adapter calls loadMore when the list is scrolled to its end, as long as load-more
        // has not been ended or disabled.
        adapter.setOnLoadMoreListener(this::loadMore, binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(this::refresh);

        emptyView = new EmptyView(context);
        centerView(emptyView);
        emptyView.setOnRefreshListener(this::onRetry);
        netErrorView = new NetErrorView(context);
        centerView(netErrorView);
        netErrorView.setOnRefreshListener(this::onRetry);
    }

    @Override
    protected void initListeners() {
        // The first load shows the pull-to-refresh spinner, and handleListResult hides it again.
        binding.refreshLayout.setRefreshing(true);
        refresh();
    }

    private void centerView(LinearLayoutCompat view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        LiveUser liveUser = this.adapter.getItem(position);
        // Rows without a user are ignored, since both the follow request and the navigation need
        // the uid.
        if (liveUser == null || liveUser.getUser() == null) {
            return;
        }
        UserBase user = liveUser.getUser();
        if (view.getId() == R.id.btn_follow) {
            follow(liveUser, position);
        } else if (view.getId() == R.id.contact_user) {
            // A non-null live entry means the user is broadcasting, so the tap goes to the room
            // instead of the profile.
            if (liveUser.getLive() != null) {
                PageRouter.openLive(context, this, user.getUid(), LiveRouterFrom.entry_follow_or_fans);
            } else {
                startActivity(UserInfoActivity.newIntent(context, user.getUid()));
            }
        }
    }

    private void follow(LiveUser liveUser, int position) {
        // The LiveData is observed with the fragment as owner, so each tap adds one observer for
        // its own request.
        relationViewModel.updateFollow(true, liveUser.getUser().getUid())
                .observe(this, result -> onFollowResult(liveUser, position, result));
    }

    private void onFollowResult(LiveUser liveUser, int position, ApiResult result) {
        if (result.isSuccess()) {
            Relation relation = liveUser.getRelation();
            // With no relation on the row, the follow still counts on the server but the row is
            // not redrawn. The toast below shows either way.
            if (relation != null) {
                relation.setFollow(true);
                // Adapter positions count header views and item positions do not, so the header
                // count is added. With one header, item 4 is adapter row 5.
                adapter.notifyItemChanged(position + adapter.getHeaderLayoutCount());
            }
        }
        // The server message is shown for both success and failure.
        ToastUtils.showShortToast(context, result.getMessage());
    }

    private void onRetry(View view) {
        binding.refreshLayout.setRefreshing(true);
        refresh();
    }

    private void refresh() {
        pageIndex = 0;
        loadList(true);
    }

    private void loadMore() {
        pageIndex++;
        loadList(false);
    }

    private void loadList(boolean isRefresh) {
        // For example, page 2 gives offset 2 * 30 = 60, which asks for rows 60 to 89.
        int offset = pageIndex * PAGE_SIZE;
        // Any type other than 1 requests type 0, the followed users.
        LiveData<ApiResult<List<LiveUser>>> request = getContactType() == 1
                ? relationViewModel.getContacts(getUserId(), 1, offset, PAGE_SIZE)
                : relationViewModel.getContacts(getUserId(), 0, offset, PAGE_SIZE);
        // Each load adds an observer, and each result is handled with the isRefresh flag of the
        // call that made it.
        request.observe(this, result -> handleListResult(isRefresh, result));
    }

    private void handleListResult(boolean isRefresh, ApiResult<List<LiveUser>> result) {
        // The fragment, not the view, owns the observer, so a result can arrive after
        // onDestroyView has set binding to null. Such results are dropped.
        if (binding == null) {
            return;
        }
        binding.refreshLayout.setRefreshing(false);
        if (result.isSuccess()) {
            List<LiveUser> list = result.getData();
            if (isRefresh) {
                if (list == null || list.isEmpty()) {
                    adapter.setEmptyView(emptyView);
                    // Clearing the data lets the adapter show the empty view in place of the rows.
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(list);
                    // Turns load-more off when the first page does not fill the screen, so a short
                    // list does not trigger a load on its own.
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else if (list == null || list.isEmpty()) {
                // An empty later page means the end of the list. The footer shows its end state
                // and no further loads are requested.
                adapter.loadMoreEnd();
            } else {
                adapter.addData(list);
                adapter.loadMoreComplete();
            }
        } else if (isRefresh) {
            // A failed refresh shows the error view only when there is nothing to keep. Otherwise
            // the old rows stay and a toast reports the error. For example, with 60 kept rows
            // pageIndex becomes 59 / 30 = 1, so the next load-more asks for page 2 at offset 60.
            if (adapter.getData().isEmpty()) {
                adapter.setEmptyView(netErrorView);
                adapter.setNewData(null);
            } else {
                // The kept list stays, so the next load-more continues after its last page.
                pageIndex = (adapter.getData().size() - 1) / PAGE_SIZE;
                ToastUtils.showShortToast(context, result.getMessage());
            }
        } else {
            // The next load-more asks for the same page again.
            pageIndex--;
            // Marks the footer as failed, while the decrement above keeps the page number for
            // another attempt.
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A null binding makes handleListResult ignore results that arrive after the view is gone.
        binding = null;
    }
}
