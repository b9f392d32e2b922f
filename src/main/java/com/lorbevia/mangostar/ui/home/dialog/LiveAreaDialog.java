/*
 * A bottom panel that loads the live areas from AnchorViewModel and lays all their heads out in
 * one grid of three columns. The head given to newInstance is compared by equals with each loaded
 * head to set its selected flag. Labels are rewritten while the heads are collected, and the click
 * handler then routes by label alone. Any tap on a head closes the dialog before the listener is
 * told.
 */
package com.lorbevia.mangostar.ui.home.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Area;
import com.lorbevia.mangostar.data.model.AreaHead;
import com.lorbevia.mangostar.data.model.LiveArea;
import com.lorbevia.mangostar.databinding.DialogLiveAreaBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.ui.home.adapter.HotCountryAdapter;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.vm.AnchorViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Every live area head, from all areas, for the hot list's area row. The head now filtering the
 * hot list is shown selected. A head of the "hot" area is one of the row's own heads and goes to
 * onAreaSelected; a head of another area (a language or other region) goes to onAreaAdded, which
 * puts it into the row. Heads are labelled as the hot list labels them: "hot" for the hot area,
 * otherwise their area's label.
 */
public class LiveAreaDialog extends BaseDialog {

    /**
     * The listener is a plain field, not an argument, so after the dialog is recreated it is null
     * until the host sets it again; until then a tap only closes the dialog.
     */
    public interface OnAreaSelectListener {
        void onAreaSelected(AreaHead head);

        void onAreaAdded(AreaHead head);
    }

    private static final String KEY_SELECTED_HEAD = "selected_head";

    private DialogLiveAreaBinding binding;
    private AnchorViewModel viewModel;
    private HotCountryAdapter adapter;
    /**
     * May be null; equals against null is false, so then no head shows as selected.
     */
    private AreaHead selectedHead;
    private OnAreaSelectListener onAreaSelectListener;

    public static LiveAreaDialog newInstance(AreaHead selectedHead) {
        Bundle args = new Bundle();
        // Passed as a Parcelable so that the framework keeps it with the arguments.
        args.putParcelable(KEY_SELECTED_HEAD, selectedHead);
        LiveAreaDialog dialog = new LiveAreaDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public OnAreaSelectListener getOnAreaSelectListener() {
        return onAreaSelectListener;
    }

    public void setOnAreaSelectListener(OnAreaSelectListener onAreaSelectListener) {
        this.onAreaSelectListener = onAreaSelectListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            selectedHead = getArguments().getParcelable(KEY_SELECTED_HEAD);
        }
        viewModel = new ViewModelProvider(this).get(AnchorViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogLiveAreaBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomPanel);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(480));
            window.setGravity(Gravity.BOTTOM);
        }
        adapter = new HotCountryAdapter();
        binding.recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 3));
        adapter.bindToRecyclerView(binding.recyclerView);
        adapter.setOnItemClickListener(this::onHeadClick);
        binding.ivClose.setOnClickListener(v -> dismissAllowingStateLoss());
        // The load starts each time the dialog view is built; the result fills the adapter made
        // just above.
        viewModel.getLiveArea().observe(this, this::onAreasLoaded);
        return dialog;
    }

    private void onAreasLoaded(ApiResult result) {
        // The raw result is checked with instanceof; a failure or any data that is not a LiveArea
        // leaves the grid empty.
        if (!result.isSuccess() || !(result.getData() instanceof LiveArea)) {
            return;
        }
        List<Area> areas = ((LiveArea) result.getData()).getArea();
        if (areas == null) {
            return;
        }
        List<AreaHead> heads = new ArrayList<>();
        for (Area area : areas) {
            List<AreaHead> areaHeads = area.getHeadSearchDos();
            // An area with no head list adds nothing; an empty area list ends in an empty grid.
            if (areaHeads == null) {
                continue;
            }
            for (AreaHead head : areaHeads) {
                // Heads of the hot area always take the hot label, even over their own; other
                // heads keep a label they have and take their area's label only when theirs is
                // empty. For example, a head with an empty label in an area labelled X becomes X.
                if (Area.AREA_POPULAR.equals(area.getLabel())) {
                    head.setLabel(Area.AREA_POPULAR);
                } else if (TextUtils.isEmpty(head.getLabel())) {
                    head.setLabel(area.getLabel());
                }
                // The flag is set on the loaded objects themselves, and the adapter reads it from
                // them.
                head.setSelected(head.equals(selectedHead));
                heads.add(head);
            }
        }
        adapter.setNewData(heads);
    }

    private void onHeadClick(BaseQuickAdapter adapter, View view, int position) {
        AreaHead head = this.adapter.getItem(position);
        if (head == null) {
            return;
        }
        // The dialog closes before the callback, and also when no listener is set.
        dismissAllowingStateLoss();
        if (onAreaSelectListener == null) {
            return;
        }
        // The label set in onAreasLoaded decides the route, so a hot head selects and any other
        // head is added.
        if (Area.AREA_POPULAR.equals(head.getLabel())) {
            onAreaSelectListener.onAreaSelected(head);
        } else {
            onAreaSelectListener.onAreaAdded(head);
        }
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }
}
