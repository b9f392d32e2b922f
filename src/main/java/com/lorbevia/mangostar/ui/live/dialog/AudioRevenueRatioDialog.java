/*
 * Lets the user pick a revenue split percentage from a list passed in through newInstance, and
 * sends the choice to the activity-scoped AudioViewModel. onCreate unpacks the list and the
 * current ratio, and onCreateView inflates the layout and writes the description text.
 * onViewCreated then builds a four-column grid with the matching ratio pre-checked. Tapping an
 * item moves the single check mark and refreshes the text, and the button submits selectedRatio
 * and dismisses the dialog.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.AudioRevenue;
import com.lorbevia.mangostar.databinding.DialogAudioRevenueRatioBinding;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.live.adapter.RevenueRatioAdapter;
import com.lorbevia.mangostar.vm.AudioViewModel;

import java.util.ArrayList;
import java.util.List;

public class AudioRevenueRatioDialog extends BaseDialog {

    private FragmentActivity activity;
    private AudioViewModel viewModel;
    private ArrayList<Integer> ratioList;
    /**
     * The first side of the split as a percentage; the other side is shown as 100 - selectedRatio.
     * It defaults to 0 when the argument is absent.
     */
    private long selectedRatio;
    private RevenueRatioAdapter ratioAdapter;
    private DialogAudioRevenueRatioBinding binding;

    private void updateRatioText(){
        // With selectedRatio 60 the format string receives 60 and 40.
        String formatText = String.format(getString(R.string.txt_set_ratio), selectedRatio, 100 - selectedRatio);
        binding.tvDesc1.setText(formatText);

        StringBuilder stringBuilder = new StringBuilder();
        // The recommendation text is fixed and does not follow the current selection.
        stringBuilder.append(getString(R.string.ex_split_revenue)).append(", ").append(getString(R.string.txt_recommend_60));
        binding.tvDesc.setText(stringBuilder);
    }

    private void setupRecycler() {
        ratioAdapter = new RevenueRatioAdapter();
        binding.rv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ratioAdapter.bindToRecyclerView(binding.rv);
        ratioAdapter.setOnItemChildClickListener((adapter, view, position) -> onRatioSelected(adapter, view, position));
    }

    private void bindActions() {
        binding.tvBtn.setOnClickListener(v -> onConfirm(v));
        updateRatioText();
    }


    /**
     * Clears every item, then checks the tapped one, so exactly one item is checked afterwards;
     * notifyDataSetChanged redraws all cells because the old check may be anywhere.
     */
    private void onRatioSelected(BaseQuickAdapter adapter, View view, int position) {
        List<AudioRevenue> dataList = adapter.getData();

        // 清除上一次的选择状态
        for (AudioRevenue data : dataList) {
            data.setChecked(false);
        }
        AudioRevenue clickLoginType = dataList.get(position);
        clickLoginType.setChecked(true);

        // 设置收益分佣比例
        selectedRatio = clickLoginType.getRatio();
        updateRatioText();

        ratioAdapter.notifyDataSetChanged();
    }

    private void onConfirm(View view) {
        // Submits selectedRatio even when the user never tapped an item, in which case it is the
        // value passed to newInstance.
        viewModel.setRevenueRatio(selectedRatio);
        dismissAllowingStateLoss();
    }

    private void populateList() {
        List<AudioRevenue> list = new ArrayList<>();
        if (ratioList != null && !ratioList.isEmpty()) {
            for (int i = 0; i< ratioList.size(); i++) {
                Integer value = ratioList.get(i);
                // The Integer is unboxed and compared as a long. With list [50, 60, 70] and a
                // proportion of 60, only index 1 starts checked. If no value matches, nothing
                // starts checked.
                if (selectedRatio == value) {
                    // Inserting at index i is the same as appending, because the list holds
                    // exactly i items at this point.
                    list.add(i, new AudioRevenue(i, value, true));
                } else {
                    list.add(i, new AudioRevenue(i, value));
                }
            }
        }
        // A null or empty ratio list leaves the grid empty.
        ratioAdapter.setNewData(list);
    }

    public static AudioRevenueRatioDialog newInstance(ArrayList<Integer> proportionList, long proportion) {
        Bundle args = new Bundle();
        args.putIntegerArrayList("audio_proportion_list", proportionList);
        args.putLong("audio_proportion", proportion);
        AudioRevenueRatioDialog fragment = new AudioRevenueRatioDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog here comes from the default onCreateDialog, so its window is adjusted once it
        // exists: full width and anchored to the bottom.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // The style has to be set before the dialog is created, which is why it is applied in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.Dialog_Bottom);
        viewModel = new ViewModelProvider(activity).get(AudioViewModel.class);
        Bundle args = getArguments();
        if (args != null) {
            ratioList = args.getIntegerArrayList("audio_proportion_list");
            selectedRatio = args.getLong("audio_proportion", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the dialog framework attaches the returned root view.
        binding = DialogAudioRevenueRatioBinding.inflate(LayoutInflater.from(activity), null, false);
        bindActions();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created only after the binding exists, and populateList relies on it, so
        // these two calls keep this order.
        setupRecycler();
        populateList();
    }

}
