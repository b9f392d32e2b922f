/*
 * Bottom panel listing beauty effects in a two-column grid. It offers a link to the detailed
 * beauty settings, a reset of beauties and filters after confirmation, and a press-and-hold
 * preview without the filter. Both view models are scoped to the host activity, so their state is
 * shared with other fragments of that activity; this dialog observes their lists and pushes
 * changes back into them. onCreate must run before onCreateDialog, because the adapter, activity
 * and view models set up there are used when the view is built. The intensity field holds the
 * filter strength to restore after a preview.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.tt.beauty.entity.Filter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.event.RefreshingEvent;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.BeautyAdapter;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.GridItemDecoration;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.vm.BeautyViewModel;
import com.lorbevia.mangostar.vm.FilterViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MoreBeautySettingDialog extends BaseDialog {

    private BeautyViewModel beautyViewModel;
    private FilterViewModel filterViewModel;
    private FragmentActivity activity;
    private Unbinder unbinder;

    @BindView(R.id.beauty_rv)
    RecyclerView mBeautyRv;

    private BeautyAdapter beautyAdapter;
    private Filter selectedFilter;
    private float intensity;
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * The filter travels in the arguments under "filter"; initViewModels reads it and needs it to
     * be non-null.
     */
    public static MoreBeautySettingDialog newInstance(Filter filter) {
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        MoreBeautySettingDialog fragment = new MoreBeautySettingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void resetBeauty() {
        beautyViewModel.refreshBeauties();
    }

    private void resetFilter() {
        filterViewModel.resetFilters();
    }

    private void showBeautySettingDialog() {
        // The settings dialog goes on this dialog's fragment manager rather than the child one,
        // because onClick dismisses this dialog just before showing it; cancelling it posts a
        // RefreshingEvent(false).
        BeautySettingDialog beautySettingDialog = BeautySettingDialog.newInstance();
        beautySettingDialog.setOnCancelListener(dialog -> EventBus.getDefault().post(new RefreshingEvent(false)));
        beautySettingDialog.show(getFragmentManager(), "beautySettingDialog");
    }

    private void showResetConfirm() {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        confirmDialog.setMessage(getString(R.string.reset_beauty_confirm));
        // Cancel only closes the confirmation; OK closes it and resets both beauties and filters.
        confirmDialog.setCancelClickListener((v) -> {
            confirmDialog.dismissAllowingStateLoss();
        });

        confirmDialog.setOkClickListener((v) -> onResetConfirmed(confirmDialog, v));
        confirmDialog.show(getChildFragmentManager(), "resetConfirmDialog");
    }

    private void initViewModels() {
        activity = getActivity();
        Bundle arguments = getArguments();
        selectedFilter = arguments.getParcelable("filter");
        // The initial restore intensity comes from the argument filter; onFilterListChanged
        // replaces it once the list emits.
        intensity = selectedFilter.getIntensity();
        filterViewModel = new ViewModelProvider(activity).get(FilterViewModel.class);
        // Observers use this fragment as lifecycle owner while the view models live on the
        // activity.
        filterViewModel.getFilterList().observe(this, filterList -> onFilterListChanged(filterList));

        beautyAdapter = new BeautyAdapter(activity);
        beautyViewModel = new ViewModelProvider(activity).get(BeautyViewModel.class);
        beautyViewModel.getAllBeauties().observe(this, beauties -> onBeautyListChanged(beauties));
    }

    private void initRecyclerView() {
        // Two columns with 10dp of spacing between items.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        int itemSpacing = DensityUtils.dpToPx(10);
        mBeautyRv.setLayoutManager(layoutManager);
        mBeautyRv.addItemDecoration(new GridItemDecoration(itemSpacing, 2));
        mBeautyRv.setAdapter(beautyAdapter);
    }

    private void onFilterListChanged(List<Filter> filters) {
        // The emitted list is ignored: the view model's current filter becomes the selection, its
        // intensity the restore value, and it is applied again.
        selectedFilter = filterViewModel.getCurrentFilter();
        intensity = selectedFilter.getIntensity();
        filterViewModel.applyFilter(selectedFilter);
    }

    private void onBeautyListChanged(List beauties) {
        beautyAdapter.setNewData(beauties);
        beautyAdapter.notifyDataSetChanged();
    }

    private void onResetConfirmed(ConfirmDialog confirmDialog, View v) {
        confirmDialog.dismissAllowingStateLoss();
        resetBeauty();
        resetFilter();
    }

    private void loadBeautyData() {
        beautyViewModel.publishAllBeauties();
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Runs only on cancellation, such as back or a touch outside, not when the code calls
     * dismissAllowingStateLoss.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    @OnClick({R.id.beauty_setting_tv, R.id.reset_tv})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.beauty_setting_tv:
                dismissAllowingStateLoss();
                showBeautySettingDialog();
                break;
            case R.id.reset_tv:
                showResetConfirm();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViewModels();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getActivity(), R.layout.dialog_beauty_setting_more, null);
        // ButterKnife fills mBeautyRv and the click and touch handlers here, so initRecyclerView
        // must follow this line.
        unbinder = ButterKnife.bind(this, contentView);
        Dialog dialog = new Dialog(activity, R.style.Dialog_BottomPanel);
        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.BOTTOM);
        initRecyclerView();
        // Asks the beauty view model to publish its list; the observer from initViewModels then
        // fills the adapter.
        loadBeautyData();

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnTouch(R.id.beauty_preview_btn)
    void onPreviewTouch(View button, MotionEvent motionEvent) {
        // While the finger is down or moving, the filter is applied at intensity 0. On release
        // or cancel, the intensity saved earlier is applied again. Other actions are ignored.
        int action = motionEvent.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This changes the shared filter object itself, which is why the intensity field
                // keeps the value to restore.
                selectedFilter.setIntensity(0);
                filterViewModel.selectFilter(selectedFilter);
                // The loading state starts while the filter is off and stops when the finger
                // lifts.
                beautyViewModel.startLoading();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedFilter.setIntensity(intensity);
                filterViewModel.selectFilter(selectedFilter);
                beautyViewModel.stopLoading();
                break;
            default:
                break;
        }
    }
}
