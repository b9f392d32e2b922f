/*
 * Shows a bottom-panel grid of AudioBackground items loaded from the activity-scoped
 * AudioViewModel, and hands the tapped item to a caller-supplied listener. onCreate fetches the
 * ViewModel. onCreateDialog then builds the dialog itself and sets up the adapter, the grid and
 * the data observer, in that order, because each later step uses the adapter. Tapping an item or
 * the close image dismisses the dialog.
 */
package com.lorbevia.mangostar.ui.audio.dialog;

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
import com.lorbevia.mangostar.data.model.AudioBackground;
import com.lorbevia.mangostar.databinding.DialogAudioBackgroundBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.audio.adapter.BackgroundAdapter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;

import java.util.List;

public class AudioBackgroundDialog extends BaseDialog {
    private FragmentActivity activity;
    private AudioViewModel viewModel;
    private BackgroundSelectListener selectListener;
    private BackgroundPickListener pickListener;
    private DialogAudioBackgroundBinding binding;
    private BackgroundAdapter adapter;

    /**
     * Observed with the dialog as owner; each ApiResult emitted by getBackgrounds is passed to
     * onBackgroundsLoaded.
     */
    private void observeBackgrounds() {
        viewModel.getBackgrounds().observe(this, this::onBackgroundsLoaded);
    }

    private void setupAdapter() {
        adapter = new BackgroundAdapter();
        adapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * If the fragment has no activity yet, viewModel stays null and later observation would fail.
     */
    private void initViewModel() {
        activity = getActivity();
        if (activity != null) {
            viewModel = new ViewModelProvider(activity).get(AudioViewModel.class);
        }
    }

    private void setupRecyclerView() {
        // Four columns per row.
        binding.listView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter.bindToRecyclerView(binding.listView);
        binding.imageView.setOnClickListener(this::onCloseClick);
    }

    /**
     * Failed results and null or empty lists are ignored, so the grid keeps whatever data it
     * already shows.
     */
    private void onBackgroundsLoaded(ApiResult<List<AudioBackground>> result) {
        if (result.isSuccess()) {
            List<AudioBackground> backgrounds = result.getData();
            if (backgrounds != null && !backgrounds.isEmpty()) {
                adapter.setNewData(backgrounds);
            }
        }
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        List<?> list = adapter.getData();
        if (!list.isEmpty()) {
            // The cast is needed because the callback receives a wildcard adapter; position
            // indexes that adapter's data list.
            AudioBackground background = (AudioBackground) list.get(position);
            if (selectListener != null) {
                // The dialog dismisses before the callback runs. If both listeners are set, both
                // are notified with the same item.
                dismissAllowingStateLoss();
                selectListener.onBackgroundSelected(background);
            }
            if (pickListener != null) {
                dismissAllowingStateLoss();
                pickListener.onBackgroundPicked(background);
            }
        }
    }

    private void onCloseClick(View view) {
        dismissAllowingStateLoss();
    }

    private void bindData() {
        observeBackgrounds();
    }

    /**
     * The arguments Bundle is empty; the dialog takes no parameters.
     */
    public static AudioBackgroundDialog newInstance() {
        Bundle args = new Bundle();
        AudioBackgroundDialog dialog = new AudioBackgroundDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public interface BackgroundSelectListener {
        void onBackgroundSelected(AudioBackground background);
    }

    public interface BackgroundPickListener {
        void onBackgroundPicked(AudioBackground background);
    }

    public void setSelectListener(BackgroundSelectListener listener) {
        selectListener = listener;
    }

    public void setPickListener(BackgroundPickListener listener) {
        pickListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViewModel();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogAudioBackgroundBinding.inflate(LayoutInflater.from(activity), null, false);
        // The content and the window are set up here rather than in onCreateView, so the view
        // comes from the binding inflated with the activity's inflater.
        Dialog dialog = new ListenerDialog(activity, R.style.Dialog_BottomPanel);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // Full width, 360dp tall, docked to the bottom of the screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(360));
        window.setGravity(Gravity.BOTTOM);
        // The adapter must exist before setupRecyclerView binds it and before bindData can deliver
        // results to it.
        setupAdapter();
        setupRecyclerView();
        bindData();
        return dialog;
    }
}
