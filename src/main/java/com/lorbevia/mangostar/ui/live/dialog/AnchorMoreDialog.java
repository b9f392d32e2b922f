/*
 * Shows a full-width dialog at the bottom of the screen with fixed host actions and a four-column
 * grid of web options supplied by the shared LiveViewModel. onCreate resolves the activity, the
 * view model and the showWish flag from the arguments. onCreateDialog then inflates the binding,
 * wires the fixed rows, builds the grid and starts observing the option list. Fetched options are
 * filtered by ptype and showUser before display. A fixed action or a child tap on a grid item
 * dismisses the dialog before calling MoreActionListener. A plain tap on a grid item routes
 * straight to that option's URL.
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
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.WebOption;
import com.lorbevia.mangostar.data.repository.NewFunctionRepo;
import com.lorbevia.mangostar.databinding.DialogAnchorMoreBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.audio.adapter.MoreWebAdapter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.vm.LiveViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 房主更多操作弹窗
 */

public class AnchorMoreDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Taken from getActivity() in onCreate; when it is null, viewModel is never created.
     */
    private FragmentActivity activity;
    private LiveViewModel viewModel;
    /**
     * Copied from LiveEntryData.isShowWish(); it only decides whether fourthLabel is shown, and it
     * stays false when the arguments or the parcelable are missing.
     */
    private boolean showMoreEntry;
    private MoreActionListener listener;
    private MoreWebAdapter adapter;

    private DialogAnchorMoreBinding binding;

    /**
     * Every callback is invoked after the dialog has been dismissed, so an implementation can open
     * another screen without this sheet still on top.
     */
    public interface MoreActionListener {
        void onSettingsClicked();
        void onReportClicked();
        void onFansClicked();
        void onGiftsClicked();
        void onBlockClicked();
        void onKickClicked();
        void onWebOptionChildClicked(WebOption option);
        void onStickyClicked(); //置顶消息
        void onWishListClicked();
    }

    private void observeViewModel() {
        // The dialog fragment is the lifecycle owner, so results stop arriving once it is
        // destroyed; onOptionsLoaded writes into adapter, which setupList must already have
        // created.
        viewModel.getMoreOptions().observe(this, result -> {onOptionsLoaded(result);});
    }

    private void setupList() {
        adapter = new MoreWebAdapter();
        // Four columns per row, so for example nine options fill two full rows plus one item on a
        // third.
        binding.listView.setLayoutManager(new GridLayoutManager(activity, 4));
        adapter.bindToRecyclerView(binding.listView);
        // A plain item tap neither dismisses the dialog nor involves the listener; it only hands
        // the option's mango URL to PageRouter.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WebOption option = (WebOption) adapter.getData().get(position);
                PageRouter.routeActivityUrl(activity, option.getMangoUrl());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                WebOption option = (WebOption) adapter.getData().get(position);
                // A child tap does nothing without a listener, and in that case the dialog stays
                // open.
                if (option != null && listener != null) {
                    dismissAllowingStateLoss();
                    listener.onWebOptionChildClicked(option);
                }
            }
        });

    }

    /**
     * Runs from onCreate, before onCreateDialog, so activity, viewModel and showMoreEntry are
     * ready when the views are bound.
     */
    private void readArguments() {
        activity = getActivity();
        if (activity != null) {
            viewModel = new ViewModelProvider(activity).get(LiveViewModel.class);
        }
        Bundle args = getArguments();
        if (args != null) {
            // The parcelable key must match the one the caller used when it built the arguments.
            LiveEntryData data = args.getParcelable("anchor_more_data");
            if(data != null){
                showMoreEntry = data.isShowWish();
            }
        }
    }

    /**
     * The badge flags are read from NewFunctionRepo each time the dialog is built. onClick clears
     * the sticky and wish-list flags, so a badge disappears the next time the dialog opens, not
     * the current time.
     */
    private void bindClicks() {
        binding.fourthLabel.setVisibility(showMoreEntry ? View.VISIBLE : View.GONE);
        binding.lastIcon.setVisibility(new NewFunctionRepo().getWishListNew() ? View.VISIBLE : View.GONE);
        binding.thirdBadge.setVisibility(new NewFunctionRepo().getStickyNew() ? View.VISIBLE : View.GONE);
        binding.firstLabel.setOnClickListener(this);
        binding.secondLabel.setOnClickListener(this);
        binding.thirdLabel.setOnClickListener(this);
        binding.fourthLabel.setOnClickListener(this);
        binding.footerRow.setOnClickListener(this);
        binding.thirdRow.setOnClickListener(this);
        binding.firstRow.setOnClickListener(this);
        binding.secondRow.setOnClickListener(this);
    }

    /**
     * Keeps an option only when ptype is "all" or "live" and showUser is "all" or "host". For
     * example, ("live", "host") is kept, ("audio", "all") is dropped and ("all", "guest") is
     * dropped. A failed, null or empty result leaves the adapter's current items untouched.
     */
    private void onOptionsLoaded(ApiResult<List<WebOption>> result) {
        if (result.isSuccess()) {
            List<WebOption> optionList = result.getData();
            if (optionList != null && !optionList.isEmpty()) {
                List<WebOption> showList = new ArrayList<>();
                for (WebOption option : optionList) {
                    if (option.getPtype().equals("all") || option.getPtype().equals("live")) {
                        if (option.getShowUser().equals("all") || option.getShowUser().equals("host")) {
                            showList.add(option);
                        }
                    }
                }
                // Replaces the whole grid, so a successful result in which every option is
                // filtered out clears it.
                adapter.setNewData(showList);
            }
        }
    }

    private void initData(){
        observeViewModel();
    }

    @Override
    public void onClick(View v) {
        // Every branch does nothing when listener is null, and the dialog then stays open.
        switch (v.getId()) {
            case R.id.first_label:
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onGiftsClicked();
                }
                break;
            case R.id.second_label:
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onFansClicked();
                }
                break;
            case R.id.third_label:
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onBlockClicked();
                }
                break;
            case R.id.third_row: //置顶消息
                if (listener != null) {
                    // Clearing the sticky flag hides thirdBadge on later openings; this is done
                    // before the dismissal and the callback.
                    new NewFunctionRepo().setKeyStickyNew(false);
                    dismissAllowingStateLoss();
                    listener.onStickyClicked();
                }
                break;
            case R.id.fourth_label:
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onKickClicked();
                }
                break;
            case R.id.footer_row: //愿望清单
                if (listener != null) {
                    dismissAllowingStateLoss();
                    // Clears the wish-list flag that drives lastIcon's visibility in bindClicks.
                    new NewFunctionRepo().setKeyWishListNew(false);
                    listener.onWishListClicked();
                }
                break;
            case R.id.first_row:
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onReportClicked();
                }
                break;
            case R.id.second_row:
                if (listener != null) {
                    dismissAllowingStateLoss();
                    listener.onSettingsClicked();
                }
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The binding is created here rather than in onCreateView because the content view belongs
        // to this custom dialog.
        binding = DialogAnchorMoreBinding.inflate(LayoutInflater.from(getActivity()));
        Dialog dialog = new ListenerDialog(getContext(), R.style.Dialog_Bottom);
        dialog.setContentView(binding.getRoot());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Full width with height wrapping the content, anchored to the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        // setupList must run before initData, since the observer's callback fills adapter.
        bindClicks();
        setupList();
        initData();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
