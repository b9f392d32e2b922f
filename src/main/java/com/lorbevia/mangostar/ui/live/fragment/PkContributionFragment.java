/*
 * Loads the gift-contribution ranking for one uid through PkViewModel and shows it in a
 * pull-to-refresh list. The first load waits for the first onResume, so a page that is never shown
 * never sends a request. Later loads come from the pull gesture or from the retry of either
 * placeholder view. Every load ends in handleContributions, which picks between the rows, an empty
 * placeholder, a network-error placeholder or a toast.
 */
package com.lorbevia.mangostar.ui.live.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.PkContribution;
import com.lorbevia.mangostar.databinding.FragmentPkContributionBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.live.adapter.PkContributionAdapter;
import com.lorbevia.mangostar.ui.widget.EmptyView;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PkViewModel;

import java.util.List;

/**
 * One page of PkContributionDialog: the users who sent gifts to one PK side (the anchor uid given
 * at creation), ranked. Pull to refresh reloads the list.
 */
public class PkContributionFragment extends BaseFragment {

    private static final String ARG_UID = "pk_contribution_uid";

    private FragmentPkContributionBinding binding;
    private PkContributionAdapter adapter;
    private PkViewModel viewModel;
    private NetErrorView netErrorView;
    private EmptyView emptyView;
    private long uid;
    /**
     * Set on the first onResume and never cleared, so the automatic load runs once per fragment
     * instance and later resumes leave the list as it is.
     */
    private boolean loaded;

    public static PkContributionFragment newInstance(long uid) {
        Bundle args = new Bundle();
        args.putLong(ARG_UID, uid);
        PkContributionFragment fragment = new PkContributionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk_contribution;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments uid stays 0, and that value is still sent with every request.
            uid = args.getLong(ARG_UID);
        }
        // Scoped to this fragment, so each page of the dialog holds its own PkViewModel.
        viewModel = new ViewModelProvider(this).get(PkViewModel.class);
        adapter = new PkContributionAdapter();
    }

    @Override
    protected void initViews(View rootView) {
        binding = FragmentPkContributionBinding.bind(rootView);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.bindToRecyclerView(binding.recyclerView);
        binding.refreshLayout.setOnRefreshListener(this::loadContributions);
        netErrorView = new NetErrorView(getContext());
        netErrorView.setOnRefreshListener(this::onRetry);
        emptyView = new EmptyView(getContext());
        // Both placeholders retry through onRetry, which shows the spinner before requesting
        // again.
        emptyView.setOnRefreshListener(this::onRetry);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            binding.refreshLayout.setRefreshing(true);
            loadContributions();
        }
    }

    private void onRetry(View view) {
        binding.refreshLayout.setRefreshing(true);
        loadContributions();
    }

    private void loadContributions() {
        // Observes the LiveData that getPkContributions returns, with the fragment as lifecycle
        // owner, so a result is delivered only while the fragment is started.
        viewModel.getPkContributions(uid).observe(this, this::handleContributions);
    }

    private void handleContributions(ApiResult<List<PkContribution>> result) {
        // onDestroyView nulls binding, so a result that arrives without a view is dropped.
        if (binding == null) {
            return;
        }
        binding.refreshLayout.setRefreshing(false);
        // On failure, rows already shown are kept and only a toast appears; the error placeholder
        // replaces the list only when the list was empty.
        if (result.isSuccess()) {
            List<PkContribution> list = result.getData();
            // Clearing the data is what lets the adapter show the empty placeholder just set.
            if (list == null || list.isEmpty()) {
                adapter.setEmptyView(emptyView);
                adapter.setNewData(null);
            } else {
                adapter.setNewData(list);
            }
        } else if (adapter.getData().isEmpty()) {
            adapter.setEmptyView(netErrorView);
            adapter.setNewData(null);
        } else {
            ToastUtils.showShortToast(getContext(), result.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed views; handleContributions checks for this null.
        binding = null;
    }
}
