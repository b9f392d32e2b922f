/*
 * Lets the user report another user by choosing at most one reason from a server-loaded list,
 * typing a remark, or both. onCreate reads the target id and creates a dialog-scoped
 * MiscViewModel. onCreateDialog inflates and binds the layout, sets up the reason list and starts
 * loading reasons. Every change to the selection or the remark recomputes whether submit is
 * enabled. Submit sends the selected reason and remark, then closes the dialog and shows the
 * server message once the reply arrives.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Report;
import com.lorbevia.mangostar.data.model.ReportType;
import com.lorbevia.mangostar.data.repository.I18nRepo;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.ReportAdapter;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.MiscViewModel;

import java.util.List;

public class ReportDialog extends BaseDialog {

    @BindView(R.id.tv_submit)
    AppCompatTextView mSubmitTv;
    @BindView(R.id.rv_report)
    RecyclerView mReasonRv;
    private Unbinder mUnbinder;
    private MiscViewModel miscViewModel;

    /**
     * Id of the user being reported, from the "tid" argument; 0 when the arguments are missing.
     */
    private long targetId;
    private ReportAdapter reportAdapter;
    /**
     * Latest remark text; null until the remark field first changes.
     */
    private String remark;

    public static ReportDialog newInstance(long targetId) {
        Bundle bundle = new Bundle();
        bundle.putLong("tid", targetId);
        ReportDialog dialog = new ReportDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            targetId = bundle.getLong("tid");
        }
        // Scoped to this dialog, so the reason loading and report requests belong to it alone.
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_report_layout, null);
        // Binding happens here because this dialog builds its own Dialog from the inflated view;
        // the unbinder is released in onDestroyView.
        mUnbinder = ButterKnife.bind(this, contentView);
        Dialog dialog = new Dialog(getContext(), R.style.Dialog_Fullscreen_With_Bg);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Width is fixed at 305dp converted to pixels, and the height follows the content.
        dialog.getWindow().setLayout(DensityUtils.dpToPx(305), ViewGroup.LayoutParams.WRAP_CONTENT);

        reportAdapter = new ReportAdapter();
        mReasonRv.setLayoutManager(new LinearLayoutManager(getContext()));
        reportAdapter.bindToRecyclerView(mReasonRv);
        reportAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps at most one item selected and lets a second tap clear it. With items 0 to
                // 2 and item 0 selected, tapping item 2 deselects 0 and selects 2; tapping item 2
                // again deselects it and leaves none selected. Every row is notified so the list
                // redraws its selection state.
                List<Report> list = adapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    Report data = (Report) list.get(i);
                    if (data.isSelected()) {
                        data.setSelected(false);
                    } else {
                        data.setSelected(i == position);
                    }
                    adapter.notifyItemChanged(i);
                }
                updateSubmitState();
            }
        });

        observeReasons();
        return dialog;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_submit})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel closes without sending anything, but the cancel event is still tracked.
                dismissAllowingStateLoss();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_REPORT_CANCEL);
                break;
            case R.id.tv_submit:
                // The submit event is tracked when tapped, before any reply arrives.
                submitReport();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PROFILE_REPORT_SUBMIT);
                break;
            default:
                break;
        }
    }

    @OnTextChanged(value = R.id.et_remark, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void OnRemarksTextChanged(CharSequence s, int start, int before, int count) {
        remark = s.toString();
        updateSubmitState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    private void updateSubmitState() {
        Report report = reportAdapter.findSelectedReport();
        // Submit is enabled when a reason is selected or the remark is non-empty. With neither,
        // for example after clearing the remark while no reason is chosen, it is disabled.
        boolean enable = report != null || !TextUtils.isEmpty(remark);
        mSubmitTv.setEnabled(enable);
    }

    private void observeReasons() {
        miscViewModel.getReports().observe(this, this::onReasonsLoaded);
    }

    private void onReasonsLoaded(ApiResult result) {
        if (result.isSuccess()) {
            // The reasons result is cast to a list of Report. A failed result or null data leaves
            // the list unchanged.
            List<Report> list = (List<Report>) result.getData();
            if (list != null) {
                reportAdapter.setNewData(list);
            }
        }
    }

    private void submitReport() {
        Report selectedItem = reportAdapter.findSelectedReport();
        String reasonKey = null;
        String reasonValue = null;
        if (selectedItem != null) {
            // The key is looked up from the reason's message through I18nRepo, while the raw
            // message is sent as the value. Both stay null when only a remark is given.
            reasonKey = I18nRepo.getInstance().getResource(selectedItem.getMessage());
            reasonValue = selectedItem.getMessage();
        }
        // Reports from this dialog are always of the user type.
        miscViewModel.reportUser(targetId, ReportType.user, reasonKey, remark, reasonValue).observe(this, this::onSubmitResult);
    }

    private void onSubmitResult(ApiResult result) {
        // Dismisses on both success and failure, showing the result's message either way.
        dismissAllowingStateLoss();
        ToastUtils.showShortToast(getContext(), result.getMessage());
    }
}
