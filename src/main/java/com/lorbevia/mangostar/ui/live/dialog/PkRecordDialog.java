/*
 * Shows the live room's PK records in a fixed-size centered dialog, as a list paged 30 at a time
 * with pull-to-refresh and load-more. A refresh resets the page index and offset to the first
 * page. Load-more raises pageIndex and requests from offset pageIndex * pageSize. applyRecords
 * then replaces or appends the data, and on failure it moves pageIndex back so the next attempt
 * asks for the same range. A network error on an empty list shows a NetErrorView whose refresh
 * reloads the first page.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.PkRecord;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.PkRecordAdapter;
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration;
import com.lorbevia.mangostar.ui.widget.NetErrorView;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.PkViewModel;

import java.util.List;

public class PkRecordDialog extends BaseDialog {
    @BindView(R.id.record_rv)
    RecyclerView mRecordRv;
    @BindView(R.id.refresh_sl)
    SwipeRefreshLayout mRefreshSl;

    private PkViewModel viewModel;
    private PkRecordAdapter adapter;
    private Context context;
    private Unbinder unbinder;
    private NetErrorView netErrorView;
    private long liveId;
    /**
     * Records per request; reloadFirstPage sets it back to 30.
     */
    private int pageSize = 30;
    /**
     * Zero-based index of the page last requested. Whenever a request goes out, offset equals
     * pageIndex * pageSize.
     */
    private int pageIndex;
    private int offset;

    public static PkRecordDialog newInstance(long liveId) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        PkRecordDialog dialog = new PkRecordDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = View.inflate(context, R.layout.dialog_pk_record, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(context, R.style.DialogCenterStyle1);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The window is 320 by 480 dp, converted to pixels.
        dialog.getWindow().setLayout(
                DensityUtils.dpToPx(320), DensityUtils.dpToPx(480));
        initViews();
        refreshOnStart();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.close_iv)
    public void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    private void initData() {
        context = getContext();
        liveId = getArguments().getLong("live_id");
        viewModel = new ViewModelProvider(this).get(PkViewModel.class);
        adapter = new PkRecordAdapter();
        adapter.setOnLoadMoreListener(this::loadNextPage, mRecordRv);
    }

    private void initViews() {
        int pkItemDeco = DensityUtils.dpToPx(20);
        int divider = getResources().getColor(R.color.vertical_divider);
        RecyclerView.ItemDecoration decoration =
                new LinearItemDecoration(context, RecyclerView.VERTICAL, pkItemDeco, divider);
        mRecordRv.addItemDecoration(decoration);
        mRecordRv.setLayoutManager(new LinearLayoutManager(context));
        adapter.bindToRecyclerView(mRecordRv);
        mRefreshSl.setOnRefreshListener(this::reloadFirstPage);
        netErrorView = new NetErrorView(context);
        netErrorView.setOnRefreshListener(this::onRetry);
    }

    /**
     * Example: with pageIndex 0, the first load-more raises it to 1 and asks for 30 records from
     * offset 30.
     */
    private void loadNextPage() {
        offset = ++pageIndex * pageSize;
        requestRecords(false);
    }

    private void reloadFirstPage() {
        pageIndex = 0;
        offset = 0;
        pageSize = 30;
        requestRecords(true);
    }

    /**
     * isRefresh travels in the lambda so the reply knows whether to replace the list or append to
     * it.
     */
    private void requestRecords(boolean isRefresh) {
        viewModel.getPkRecords(liveId, offset, pageSize).observe(
                PkRecordDialog.this, result -> handleRecords(isRefresh, result));
    }

    private void onRetry(View view) {
        mRefreshSl.setRefreshing(true);
        reloadFirstPage();
    }

    private void refreshOnStart() {
        mRefreshSl.setRefreshing(true);
        reloadFirstPage();
    }

    private void handleRecords(boolean isRefresh, ApiResult result) {
        applyRecords(isRefresh, result);
    }

    /**
     * On success, a refresh replaces the data. It shows the no-record layout when the list is
     * empty, and it turns load-more off when the first page doesn't fill the list. A load-more
     * appends and completes, or ends load-more when its page comes back empty.
     */
    private void applyRecords(boolean isRefresh, ApiResult<List<PkRecord>> result) {
        mRefreshSl.setRefreshing(false);
        if (result.isSuccess()) {
            List<PkRecord> records = result.getData();
            if (isRefresh) {
                if (records == null || records.isEmpty()) {
                    adapter.setEmptyView(R.layout.no_record_view, mRecordRv);
                    adapter.setNewData(null);
                } else {
                    adapter.setNewData(records);
                    adapter.disableLoadMoreIfNotFullPage();
                }
            } else {
                if (records == null || records.isEmpty()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.addData(records);
                    adapter.loadMoreComplete();
                }
            }
        } else {
            if (isRefresh) {
                if (adapter.getData().isEmpty()) {
                    adapter.setEmptyView(netErrorView);
                    adapter.setNewData(null);
                } else {
                    // Sets pageIndex to the last page held. With 60 items and pageSize 30, (60 -
                    // 1) / 30 = 1, so the next load-more asks for offset 60.
                    pageIndex = (adapter.getData().size() - 1) / pageSize;
                    ToastUtils.showShortToast(context, result.getMessage());
                }
            } else {
                // Undoes the raise made by loadNextPage, so a retry asks for the same range. For
                // example, a failed request for offset 60 drops pageIndex back to 1, and the next
                // attempt again computes 2 * 30 = 60.
                --pageIndex;
                adapter.loadMoreFail();
            }
        }
    }
}
