/*
 * Lets the user adjust beauty presets and choose a camera filter and its intensity, in a
 * full-width bottom dialog. Beauty and filter state live in BeautyViewModel and FilterViewModel,
 * which are scoped to the activity. The dialog observes their lists and pushes changes back
 * through applyFilter, selectFilter and setFilterIndex. onCreateDialog binds the views with
 * ButterKnife, sets up the lists and the seek bar, then asks both view models to load. Index 0 of
 * the filter list hides the intensity row. Reset asks for confirmation first, and "more" dismisses
 * this dialog and opens MoreBeautySettingDialog.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tt.beauty.entity.Filter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.event.RefreshingEvent;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.BeautyAdapter;
import com.lorbevia.mangostar.ui.live.adapter.FilterAdapter;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.GridItemDecoration;
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.vm.BeautyViewModel;
import com.lorbevia.mangostar.vm.FilterViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BeautySettingDialog extends BaseDialog {

    @BindView(R.id.rv_beauty)
    RecyclerView mBeautyRv;
    @BindView(R.id.rv_filter)
    RecyclerView mFilterRv;
    @BindView(R.id.ll_filter)
    LinearLayoutCompat mFilterLl;
    @BindView(R.id.tv_filter)
    AppCompatTextView mFilterTv;
    @BindView(R.id.sb_filter)
    SeekBar mFilterSb;
    @BindView(R.id.iv_preview)
    AppCompatImageView mPreviewIv;

    /**
     * Both view models come from the activity's ViewModelProvider, so their state outlives this
     * dialog and is shared with other users of that activity.
     */
    private BeautyViewModel beautyViewModel;
    private FilterViewModel filterViewModel;
    private FragmentActivity activity;
    private Unbinder unbinder;
    private BeautyAdapter beautyAdapter;
    private FilterAdapter filterAdapter;

    /**
     * The filter currently marked enabled; it stays null until the first filter list arrives, and
     * touch and seek handlers do nothing until then.
     */
    private Filter selectedFilter;
    /**
     * Intensity in the range 0 to 1, mirroring seek-bar progress divided by 100.
     */
    private float filterLevel;
    private LinearLayoutManager filterLayoutManager;
    /**
     * Forwarded from onCancel, so it fires only on cancellation (back press or a tap outside), not
     * when the dialog is dismissed in code.
     */
    private DialogInterface.OnCancelListener cancelListener;

    public static BeautySettingDialog newInstance() {
        BeautySettingDialog beautySettingDialog = new BeautySettingDialog();
        return beautySettingDialog;
    }

    /**
     * Holding the preview applies the filter at intensity 0 to show the unfiltered image. Release
     * or cancel restores filterLevel, the last value from the seek bar or the filter.
     */
    @OnTouch(R.id.iv_preview)
    void onPreviewTouch(View view, MotionEvent event) {
        if (selectedFilter == null) {
            return;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // This mutates the shared Filter object itself; the release branch below is what
                // puts its intensity back.
                selectedFilter.setIntensity(0);
                filterViewModel.selectFilter(selectedFilter);
                // Beauty loading is started while the finger is down and stopped on release, in
                // step with the intensity change.
                beautyViewModel.startLoading();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedFilter.setIntensity(filterLevel);
                filterViewModel.selectFilter(selectedFilter);
                beautyViewModel.stopLoading();
                break;
            default:
                break;
        }
    }

    @OnClick({R.id.tv_reset, R.id.tv_more})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                // Dismisses first so that only the follow-up dialog is on screen.
                dismissAllowingStateLoss();
                showMoreBeautySettings();
                break;
            case R.id.tv_reset:
                showResetConfirm();
                break;
            default:
                break;
        }
    }

    private void onResetConfirmed(ConfirmDialog dialog, View view) {
        dialog.dismissAllowingStateLoss();
        // Filters are reset before beauties; the refreshed lists come back through the observers
        // registered in initFilterAdapter and initBeautyAdapter.
        resetFilterValues();
        resetBeautyValues();
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        cancelListener = listener;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    private void onBeautyListChanged(List beauties) {
        beautyAdapter.setNewData(beauties);
        beautyAdapter.notifyDataSetChanged();
    }

    private void onFilterItemClick(BaseQuickAdapter adapter, View view, int position) {
        selectFilter(position);
    }

    /**
     * Takes the current filter and index from the view model instead of searching the list. The
     * null checks matter because the observer can fire after unbind has cleared the bound view
     * fields.
     */
    private void onFiltersLoaded(List<Filter> filters) {
        filterAdapter.setNewData(filters);
        filterAdapter.notifyDataSetChanged();
        selectedFilter = filterViewModel.getCurrentFilter();
        int index = filterViewModel.getFilterIndex();
        if (index == 0) {
            if (mFilterLl != null) {
                mFilterLl.setVisibility(View.GONE);
            }
        } else {
            if (mFilterLl != null && selectedFilter != null) {
                mFilterLl.setVisibility(View.VISIBLE);
                mFilterTv.setText(getString(selectedFilter.getNameId()));
            }
        }
        // Scrolls so the selected filter is visible, including index 0.
        filterLayoutManager.scrollToPosition(index);
        updateFilterSeekBar();
    }

    /**
     * Disables every filter and enables the one at position, so exactly one stays enabled. For
     * example, position 3 shows the intensity row with that filter's name, sets the seek bar from
     * its intensity, applies the filter and stores index 3 in the view model.
     */
    private void selectFilter(int position) {
        List<Filter> filters = filterAdapter.getData();
        for (Filter filter : filters) {
            filter.setEnabled(false);
        }
        selectedFilter = filters.get(position);
        selectedFilter.setEnabled(true);
        if (position == 0) {
            mFilterLl.setVisibility(View.GONE);
        } else {
            mFilterLl.setVisibility(View.VISIBLE);
            mFilterTv.setText(getString(selectedFilter.getNameId()));
        }
        updateFilterSeekBar();
        filterAdapter.notifyDataSetChanged();
        filterLayoutManager.scrollToPosition(position);
        filterViewModel.applyFilter(selectedFilter);
        filterViewModel.setFilterIndex(position);
    }

    private void updateFilterSeekBar() {
        if (selectedFilter != null && mFilterSb != null) {
            // Progress is 100 times the intensity, truncated to an int: 0.756 gives 75. Once the
            // listener from setupViews is attached, a change of progress here also runs
            // onProgressChanged. That handler rewrites filterLevel from the truncated value (0.75)
            // and applies the filter again.
            filterLevel = selectedFilter.getIntensity();
            mFilterSb.setProgress((int) (100 * filterLevel));
        }
    }

    private void showMoreBeautySettings() {
        // Posts true before opening the follow-up dialog; false is posted only when that dialog is
        // cancelled.
        EventBus.getDefault().post(new RefreshingEvent(true));
        MoreBeautySettingDialog dialog = MoreBeautySettingDialog.newInstance(selectedFilter);
        dialog.setCancelListener(dialogInterface -> EventBus.getDefault().post(new RefreshingEvent(false)));
        dialog.show(getFragmentManager(), "moreBeautySettingDialog");
    }

    private void resetBeautyValues() {
        beautyViewModel.refreshBeauties();
    }

    private void resetFilterValues() {
        filterViewModel.resetFilters();
    }

    private void showResetConfirm() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.ex_reset_tips));
        dialog.setCancelClickListener(view -> dialog.dismissAllowingStateLoss());
        dialog.setOkClickListener(view -> onResetConfirmed(dialog, view));
        // Uses the child fragment manager so the confirmation belongs to this dialog.
        dialog.show(getChildFragmentManager(), "resetConfirmDialog");
    }

    private void releaseViewModels() {
        // Both requests are answered through the LiveData observers, not by return values.
        beautyViewModel.loadTopBeauties();
        filterViewModel.loadFilters();
    }

    private LinearItemDecoration createFilterDecoration() {
        // Transparent 20dp gaps between horizontal filter items.
        int width = DensityUtils.dpToPx(20);
        int color = getResources().getColor(R.color.colorTransparent);
        LinearItemDecoration decoration = new LinearItemDecoration(activity, LinearLayout.HORIZONTAL, width, color);
        return decoration;
    }

    private void initAdapters() {
        activity = getActivity();
        initBeautyAdapter();
        initFilterAdapter();
    }

    private void initBeautyAdapter() {
        beautyAdapter = new BeautyAdapter(activity);
        beautyViewModel = new ViewModelProvider(activity).get(BeautyViewModel.class);
        // This fragment is the lifecycle owner, so updates stop once it is destroyed.
        beautyViewModel.getTopBeauties().observe(this, beauties -> onBeautyListChanged(beauties));
    }

    private void initFilterAdapter() {
        filterAdapter = new FilterAdapter();
        filterAdapter.setOnItemClickListener((adapter, view, position) -> onFilterItemClick(adapter, view, position));
        // Created here because setupViews attaches it to mFilterRv and onFiltersLoaded and
        // selectFilter scroll with it.
        filterLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        filterViewModel = new ViewModelProvider(activity).get(FilterViewModel.class);
        filterViewModel.getFilterList().observe(this, filters -> onFiltersLoaded(filters));
    }

    private void setupViews() {
        // Two-column grid with 10dp spacing between cells.
        GridLayoutManager beautyLayoutManager = new GridLayoutManager(activity, 2);
        int space = DensityUtils.dpToPx(10);
        mBeautyRv.setLayoutManager(beautyLayoutManager);
        mBeautyRv.addItemDecoration(new GridItemDecoration(space, 2));
        mBeautyRv.setAdapter(beautyAdapter);
        mFilterRv.setLayoutManager(filterLayoutManager);
        mFilterRv.addItemDecoration(createFilterDecoration());
        mFilterRv.setAdapter(filterAdapter);
        updateFilterSeekBar();
        mFilterSb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so progress set in code is applied to the filter too.
                if (selectedFilter == null) {
                    return;
                }
                // Progress 40 becomes intensity 0.4.
                filterLevel = progress * 1.0f / 100;
                selectedFilter.setIntensity(filterLevel);
                filterViewModel.applyFilter(selectedFilter);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapters();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on activity, which initAdapters set in onCreate.
        View view = View.inflate(activity, R.layout.dialog_beauty_setting, null);
        // Binding must come before setupViews, which uses the bound fields.
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(activity, R.style.BottomAnimationDialogTheme);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // initAdapters runs again here, so the adapter and layout-manager fields used by
        // setupViews are the ones created in this call.
        initAdapters();
        setupViews();
        // Loading is requested only after the views and adapters exist, so the first results have
        // somewhere to go.
        releaseViewModels();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields back to null, which is why onFiltersLoaded and
        // updateFilterSeekBar check them.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
