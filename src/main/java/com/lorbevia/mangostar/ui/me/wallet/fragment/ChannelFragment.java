/*
 * Shows the recharge amounts of the one ChargeMethod passed in its arguments and reports taps
 * upward. restoreState reads the channel and gets the activity-scoped WalletViewModel, and
 * initViews fills the grid from the channel's catalogs. onCatalogClick rewrites the select flags
 * and then publishes this channel through the view model, where the hosting page picks it up.
 */
package com.lorbevia.mangostar.ui.me.wallet.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.ChargeMethod;
import com.lorbevia.mangostar.databinding.FragmentBaseListBinding;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.me.wallet.adapter.ChannelRechargeAdapter;
import com.lorbevia.mangostar.vm.WalletViewModel;

import java.util.List;

/**
 * One payment channel's tab (RechargeDialog, WalletActivity): its recharge amounts in three
 * columns. Tapping an amount selects it alone in this channel and makes this channel the selected
 * one in the activity's WalletViewModel, which the host pays from.
 */
public class ChannelFragment extends BaseFragment {

    /**
     * Bundle key shared by newInstance and restoreState.
     */
    private static final String ARG_CHANNEL = "charge_method";

    private FragmentBaseListBinding binding;
    private ChannelRechargeAdapter adapter;
    private WalletViewModel walletViewModel;
    private ChargeMethod chargeMethod;

    public static ChannelFragment newInstance(ChargeMethod chargeMethod) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_CHANNEL, chargeMethod);
        ChannelFragment fragment = new ChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_list;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            chargeMethod = args.getParcelable(ARG_CHANNEL);
        }
        // Activity-scoped, the instance the hosting dialog or wallet page observes.
        walletViewModel = new ViewModelProvider(requireActivity()).get(WalletViewModel.class);
        adapter = new ChannelRechargeAdapter();
        adapter.setOnItemClickListener(this::onCatalogClick);
    }

    @Override
    protected void initViews(View rootView) {
        binding = FragmentBaseListBinding.bind(rootView);
        // Pull-to-refresh is off because the amounts come only from the argument and there is
        // nothing to reload.
        binding.refreshLayout.setEnabled(false);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter.bindToRecyclerView(binding.recyclerView);
        // A missing channel leaves the grid empty.
        adapter.setNewData(chargeMethod == null ? null : chargeMethod.getCatalogs());
    }

    @Override
    protected void initListeners() {

    }

    private void onCatalogClick(BaseQuickAdapter a, View view, int position) {
        List<ChargeMethod.ChargeCatalog> catalogs = adapter.getData();
        // For a tap on position 2 of four amounts, the flags become false, false, true, false; the
        // catalogs of other channels are not touched.
        for (int i = 0; i < catalogs.size(); i++) {
            catalogs.get(i).setSelect(i == position);
        }
        // The whole list is redrawn because up to two rows change: the old selection and the new
        // one.
        adapter.notifyDataSetChanged();
        // Published on every tap, even when this channel is already the selected one.
        walletViewModel.selectChannel(chargeMethod);
    }
}
