/*
 * A bottom panel for becoming the guardian of one anchor, whose uid comes in the arguments.
 * onCreateDialog fills two view stubs: a benefit container, and a price panel with a horizontal
 * list of types 1 to 3 and the buy button. Changing the type always goes through selectType, which
 * records guardType, marks it in the list and swaps in the GuardBenefitFragment for that type.
 * onStart does the first selection and the store load only when the container holds no benefit
 * page, so a restored dialog keeps the page it had. guardType is kept in the saved state across
 * recreation.
 */
package com.lorbevia.mangostar.ui.guardian.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.GuardianStore;
import com.lorbevia.mangostar.databinding.DialogGuardCompletedBinding;
import com.lorbevia.mangostar.databinding.DialogGuardianBinding;
import com.lorbevia.mangostar.databinding.DialogGuardianPriceBinding;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.dialog2.ListenerDialog;
import com.lorbevia.mangostar.ui.guardian.fragment.GuardBenefitFragment;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.GuardianViewModel;

import java.util.Arrays;

/**
 * Becoming an anchor's guardian. The three guard types are listed (1 is the lowest); picking one
 * shows its benefits in GuardBenefitFragment, and the buy button buys a month of the picked type
 * through GuardianViewModel after a confirmation. A purchase ends in the completed panel.
 */
public class GuardianDialog extends BaseDialog {

    private static final String KEY_ANCHOR_UID = "guardian_anchor_uid";
    private static final String KEY_GUARD_TYPE = "guardian_guard_type";
    /**
     * Every purchase asks for this many months.
     */
    private static final int MONTHS = 1;

    private DialogGuardianBinding binding;
    private DialogGuardianPriceBinding priceBinding;
    private GuardianViewModel viewModel;
    private TypeAdapter typeAdapter;
    /**
     * The fixed id that setInflatedId gives the benefit container, which findFragmentById and
     * replace both use.
     */
    private int benefitContainerId;

    private long anchorUid;
    /**
     * Starts at 1; list position 0, 1 and 2 map to types 1, 2 and 3.
     */
    private int guardType = 1;

    public static GuardianDialog newInstance(long anchorUid) {
        Bundle args = new Bundle();
        args.putLong(KEY_ANCHOR_UID, anchorUid);
        GuardianDialog dialog = new GuardianDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the uid stays 0.
        if (getArguments() != null) {
            anchorUid = getArguments().getLong(KEY_ANCHOR_UID);
        }
        // Restored here, before onCreateDialog uses it to mark the selected type in the list.
        if (savedInstanceState != null) {
            guardType = savedInstanceState.getInt(KEY_GUARD_TYPE, guardType);
        }
        viewModel = new ViewModelProvider(this).get(GuardianViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        binding = DialogGuardianBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_BottomPanel);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            // The panel is full width and a fixed 520 dp high, converted to pixels.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(520));
            window.setGravity(Gravity.BOTTOM);
        }
        binding.icon.setOnClickListener(v -> dismissAllowingStateLoss());

        // The benefit page sits in the first stub, the guard types and the buy button in the second.
        // A fixed id lets a restored benefit page find its container again.
        binding.firstStub.setLayoutResource(R.layout.viewstub_guardian_benefit);
        binding.firstStub.setInflatedId(R.id.fl_guardian_benefit);
        // Inflating replaces the stub with the layout, which takes the id set above; that id is
        // stored as the container.
        benefitContainerId = binding.firstStub.inflate().getId();

        binding.secondStub.setLayoutResource(R.layout.dialog_guardian_price);
        priceBinding = DialogGuardianPriceBinding.bind(binding.secondStub.inflate());
        priceBinding.list.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new TypeAdapter();
        typeAdapter.bindToRecyclerView(priceBinding.list);
        // The list items are the type values themselves, in order, so position + 1 is always the
        // type.
        typeAdapter.setNewData(Arrays.asList(1, 2, 3));
        typeAdapter.setSelectedType(guardType);
        // A tap on the third item has position 2 and selects type 3.
        typeAdapter.setOnItemClickListener((adapter, view, position) -> selectType(position + 1));
        priceBinding.tvDescribe.setText(R.string.guardian_buy);
        priceBinding.tvDescribe.setOnClickListener(this::onBuyClick);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // On a first start the container is empty, so the default type's page and the store load
        // run; after recreation the child fragment manager has put the old page back, and both
        // steps are skipped.
        if (getChildFragmentManager().findFragmentById(benefitContainerId) == null) {
            selectType(guardType);
            loadStore();
        }
    }

    private void loadStore() {
        viewModel.loadGuardianStore(anchorUid, "").observe(this, this::onStoreLoaded);
    }

    private void onStoreLoaded(ApiResult<GuardianStore> result) {
        // Only a failure of the store load is acted on, with a toast of its message.
        if (!result.isSuccess()) {
            ToastUtils.showShortToast(result.getMessage());
        }
    }

    private void selectType(int type) {
        guardType = type;
        typeAdapter.setSelectedType(type);
        // Replace keeps just one benefit page in the container, and allowing state loss lets the
        // swap run even after the state has been saved.
        getChildFragmentManager().beginTransaction()
                .replace(benefitContainerId, GuardBenefitFragment.newInstance(type, anchorUid))
                .commitAllowingStateLoss();
    }

    private void onBuyClick(View view) {
        ConfirmDialog dialog = ConfirmDialog.newInstance(true);
        dialog.setMessage(getString(R.string.guardian_buy_confirm));
        dialog.setCancelClickListener(v -> dialog.dismissAllowingStateLoss());
        dialog.setOkClickListener(v -> {
            dialog.dismissAllowingStateLoss();
            buy();
        });
        // Shown through the child fragment manager, so the confirmation belongs to this dialog.
        dialog.show(getChildFragmentManager(), "guardian_buy_confirm");
    }

    private void buy() {
        // The buy button stays disabled until the answer comes, so a second tap cannot send a
        // second purchase.
        priceBinding.tvDescribe.setEnabled(false);
        viewModel.buyGuardian(guardType, MONTHS, anchorUid).observe(this, this::onBought);
    }

    private void onBought(ApiResult result) {
        // The observer is tied to the fragment rather than to its view, so the answer can arrive
        // after onDestroyView has cleared the binding.
        if (priceBinding != null) {
            priceBinding.tvDescribe.setEnabled(true);
        }
        if (result.isSuccess()) {
            showCompleted();
            dismissAllowingStateLoss();
        } else {
            ToastUtils.showShortToast(result.getMessage());
        }
    }

    /**
     * The completed panel is its own dialog, so it stays up after this one closes.
     */
    private void showCompleted() {
        DialogGuardCompletedBinding completed = DialogGuardCompletedBinding.inflate(LayoutInflater.from(requireContext()), null, false);
        Dialog dialog = new ListenerDialog(requireContext(), R.style.Dialog_Tip);
        dialog.setContentView(completed.getRoot());
        completed.confirmButton.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the picked type.
        outState.putInt(KEY_GUARD_TYPE, guardType);
    }

    @Override
    public void onDestroyView() {
        // Cleared so views are not kept after the view is gone; onBought checks for this null.
        binding = null;
        priceBinding = null;
        super.onDestroyView();
    }

    /**
     * The three guard types; the picked one is shown selected.
     */
    private static class TypeAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        /**
         * Compared with the item value, a type number, not with a list position.
         */
        private int selectedType;

        TypeAdapter() {
            super(R.layout.item_guardian_type);
        }

        void setSelectedType(int type) {
            selectedType = type;
            // Rebinds every row, so the old selection is cleared and the new one is marked.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Integer item) {
            int title;
            // Any value other than 1 or 2 gets the type 3 title.
            if (item == 1) {
                title = R.string.guardian_type_1;
            } else if (item == 2) {
                title = R.string.guardian_type_2;
            } else {
                title = R.string.guardian_type_3;
            }
            helper.setText(R.id.tv_title, title);
            helper.itemView.setSelected(item == selectedType);
        }
    }
}
