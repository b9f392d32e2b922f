/*
 * Runs one tab of the gift panel: it reads the gift list and flags from its arguments, shows them
 * in a four-column grid, and sends a gift when one is tapped. The send quantity comes from the
 * gift count in the activity-scoped GiftViewModel, so every tab in the same activity sees the same
 * value. A tap goes adapter, then onGiftSelected, then canSendGift, then sendGift, which picks
 * either the bag request or the normal request. The result callback updates the cell through
 * adapter payloads, toggles the adapter's selection flag and posts a GiftTagEvent on EventBus.
 */
package com.lorbevia.mangostar.ui.gift;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftSend;
import com.lorbevia.mangostar.data.repository.FansRepo;
import com.lorbevia.mangostar.databinding.EmptyviewGiftBinding;
import com.lorbevia.mangostar.databinding.FragmentGiftTabBinding;
import com.lorbevia.mangostar.event.DismissEvent;
import com.lorbevia.mangostar.event.GiftTagEvent;
import com.lorbevia.mangostar.event.JoinClubEvent;
import com.lorbevia.mangostar.event.TimestampedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.base.LazyFragment;
import com.lorbevia.mangostar.ui.widget.ToastDialog;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.GiftViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GiftCategoryFragment extends LazyFragment {
  private static final String KEY_GIFT = "gift";
  private static final String KEY_LIVE_ID = "live_id";
  private static final String KEY_TAB_ID = "tid";
  private static final String KEY_FROM = "from";
  private static final String KEY_SHOW_COMBO = "show_combo";
  private static final String KEY_IS_BAG = "is_bag";
  private FragmentActivity activity;
  private GiftViewModel viewModel;
  private GiftAdapter adapter;
  private FragmentGiftTabBinding binding;
  private EmptyviewGiftBinding emptyBinding;
  private List<Gift> gifts;
  private long liveId;
  private long tabId;
  private int quantity = 1;
  private String source;
  private boolean showCombo;
  private boolean isBag;

  /**
   * A quantity above 1 is allowed only for quick-send gifts when the source is "live". For
   * example, quantity 10 passes for a quick-send gift from "live", but fails for the same gift
   * from any other source and for a regular gift.
   */
  private boolean canSendGift(Gift gift) {

    if (gift.showQuicklySendView()) {
      if (source.equals("live")) {
        return true;
      } else {
        return quantity == 1;
      }
    } else {
      return quantity == 1;
    }
  }

  private Observer<Integer> createQuantityObserver() {
    return count -> {
      setQuantity(count);
    };
  }

  /**
   * Packs the arguments under the KEY_ constants; restoreState reads them back with the same keys.
   */
  public static GiftCategoryFragment newInstance(ArrayList<Gift> list, long liveId, long tabId,
      String from, boolean showCombo, boolean isBag) {
    Bundle args = new Bundle();
    args.putParcelableArrayList(KEY_GIFT, list);
    args.putLong(KEY_LIVE_ID, liveId);
    args.putLong(KEY_TAB_ID, tabId);
    args.putString(KEY_FROM, from);
    args.putBoolean(KEY_SHOW_COMBO, showCombo);
    args.putBoolean(KEY_IS_BAG, isBag);
    GiftCategoryFragment fragment = new GiftCategoryFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_gift_tab;
  }

  @Override protected void restoreState(@Nullable Bundle savedInstanceState) {
    activity = getActivity();
    viewModel = new ViewModelProvider(activity).get(GiftViewModel.class);
    // Observed with the fragment as lifecycle owner, so quantity keeps tracking the shared count
    // for as long as the fragment exists.
    viewModel.getGiftCount().observe(this, createQuantityObserver());
    Bundle bundle = getArguments();
    if (bundle != null) {
      gifts = bundle.getParcelableArrayList(KEY_GIFT);
      liveId = bundle.getLong(KEY_LIVE_ID);
      tabId = bundle.getLong(KEY_TAB_ID);
      source = bundle.getString(KEY_FROM);
      showCombo = bundle.getBoolean(KEY_SHOW_COMBO);
      isBag = bundle.getBoolean(KEY_IS_BAG);
    }
    // Built after the arguments are read, so the adapter receives the showCombo flag from the
    // arguments; initViews and setGifts depend on this adapter.
    adapter = new GiftAdapter(showCombo);
    adapter.setListener(new GiftAdapter.OnGiftActionListener() {
      @Override public void onGiftSelected(int position, Gift gift) {

        if (gift == null) {
          return;
        }
        // Runs before the send check, so the combo is updated even for a tap that is then
        // rejected.
        if (showCombo) {
          LiveRouter.INSTANCE.updateGiftCombo(gift);
        }

        // This flag is set before control returns to GiftAdapter.handleGiftClick, which decides
        // from it whether to trigger the combo for this tap.
        if (canSendGift(gift)) {
          adapter.setSelectionEnabled(true);
          sendGift(position, gift);
        } else {
          adapter.setSelectionEnabled(false);
          ToastDialog.newInstance(getString(R.string.gift_count_max_100))
                     .show(getChildFragmentManager(), "gift_count_toast_dialog");
        }
      }

      // The end of a combo is forwarded as a DismissEvent on EventBus.
      @Override public void onComboFinished() {
        EventBus.getDefault().post(new DismissEvent());
      }
    });
  }

  @Override protected void initViews(View view) {
    binding = FragmentGiftTabBinding.bind(view);
    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
    binding.recyclerView.setLayoutManager(layoutManager);
    adapter.bindToRecyclerView(binding.recyclerView);
    // Adds a blank 50dp footer so the last row has space below it.
    View view1 = new View(activity);
    view1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        DensityUtils.dpToPx(50)));
    adapter.addFooterView(view1);
    emptyBinding = EmptyviewGiftBinding.inflate(LayoutInflater.from(activity));
    // The empty-view text depends on whether this tab lists bag gifts.
    emptyBinding.tvEmpty.setText(isBag ? R.string.no_bag_gift : R.string.gift_empty_tip);
  }

  @Override protected void initListeners() {
    // gifts is null when the fragment was created without arguments.
    if (gifts != null) {
      setGifts(gifts);
    }
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    dataLoaded = false;
    binding = null;
  }

  public void setGifts(List<Gift> gifts) {
    // An empty list only attaches the empty view and leaves the adapter's current data in place.
    if (gifts.isEmpty()) {
      adapter.setEmptyView(emptyBinding.getRoot());
    } else {
      adapter.setNewData(gifts);
    }
  }

  private void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

  private void sendGift(int position, Gift item) {

    // Quick-send gifts chosen in "live" are stored in the static GiftDialog.quickSendGift.
    if (source.equals("live") && item.showQuicklySendView()) {
      GiftDialog.quickSendGift = item;
    }

    if (isBag) {
      item.setBag(true);
      sendBagGift(position, item);
    } else {
      item.setBag(false);
      sendNormalGift(position, item);
    }
    // Reported as soon as the request starts, whatever its outcome.
    reportGiftClick(item);
  }

  private void sendBagGift(int position, Gift gift) {
    // Each tap observes a new result LiveData with this fragment as owner.
    viewModel.sendGiftBag(gift.getGid(), liveId, tabId, gift.getLoopId(), quantity, false)
             .observe(this, result -> onBagSendResult(gift, position, result));
  }

  private void onBagSendResult(Gift gift, int position, ApiResult result) {
    GiftTagEvent event = new GiftTagEvent(source);
    event.setGift(gift);
    if (result.isSuccess()) {
      event.setFlag(true);
      adapter.setSelectionEnabled(true);
      // Example: a count of 5 with quantity 2 leaves 3, which is passed as a Long payload; a count
      // of 2 with quantity 2 leaves 0, so the item is removed.
      long newCount = gift.getCount() - quantity;
      if (newCount > 0) {
        adapter.notifyItemChanged(position, newCount);
      } else {
        // After removal, the "delete" payload makes the adapter dismiss the combo stored for this
        // position.
        adapter.remove(position);
        adapter.notifyItemChanged(position, "delete");
      }
    } else {
      event.setFlag(false);
      adapter.setSelectionEnabled(false);
      // "stop" force-hides the combo stored for this cell.
      adapter.notifyItemChanged(position, "stop");
      ToastUtils.showShortToast(activity, result.getMessage());
    }
    EventBus.getDefault().post(event);
  }

  private void sendNormalGift(int position, Gift gift) {
    // Auto-join is requested only when the FansRepo setting is on and the source is "live".
    boolean autoJoin =
        FansRepo.getInstance().getAutoJoin() && source.equals("live");
    viewModel.sendGift2(gift.getGid(), liveId, tabId, gift.getLoopId(), quantity, autoJoin)
             .observe(this, result -> onSendResult(gift, position, result));
  }

  private void onSendResult(Gift gift, int position, ApiResult result) {
    GiftTagEvent event = new GiftTagEvent(source);
    event.setGift(gift);
    if (result.isSuccess()) {
      event.setFlag(true);
      adapter.setSelectionEnabled(true);
      GiftSend data = (GiftSend) result.getData();
      if (data != null) {
        viewModel.setAccount(data.getAccount());
      }
      AnalyticsManager.getInstance().onSendGift(quantity);
      onVoucherSent(result);
    } else {
      event.setFlag(false);
      adapter.setSelectionEnabled(false);
      adapter.notifyItemChanged(position, "stop");
      // A balance failure posts a recharge event instead of a toast; every other failure shows the
      // server message.
      if (ResultCode.F_BALANCE == result.getCode()) {
        postRechargeEvent();
      } else {
        ToastUtils.showShortToast(activity, result.getMessage());
      }
    }
    EventBus.getDefault().post(event);
  }

  private void postRechargeEvent() {
    EventBus.getDefault().post(new TimestampedEvent("recharge"));
  }

  /**
   * A non-empty voucher id in a successful normal send is posted as a JoinClubEvent.
   */
  private void onVoucherSent(ApiResult<GiftSend> result) {
    GiftSend data = result.getData();
    if (data == null) {
      return;
    }
    String voucherId = data.getVoucherId();
    if (!TextUtils.isEmpty(voucherId)) {
      EventBus.getDefault().post(new JoinClubEvent("join_club_normal", voucherId));
    }
  }

  /**
   * With combo shown, a null loopId selects LIVE_ROOM_GIFT and any other value selects
   * LIVE_ROOM_GIFT_COMBO; without combo, NEWS_DETAIL_GIFT is used. In each case the gift name is
   * set as the event value.
   */
  private void reportGiftClick(Gift item) {
    String name = item.getName();
    if (showCombo) {
      if (item.getLoopId() == null) {
        UiEvent event = UiEvent.LIVE_ROOM_GIFT;
        event.setValue(name);
        AnalyticsManager.getInstance().trackEvent(event);
      } else {
        UiEvent event = UiEvent.LIVE_ROOM_GIFT_COMBO;
        event.setValue(name);
        AnalyticsManager.getInstance().trackEvent(event);
      }
    } else {
      UiEvent event = UiEvent.NEWS_DETAIL_GIFT;
      event.setValue(name);
      AnalyticsManager.getInstance().trackEvent(event);
    }
  }
}
