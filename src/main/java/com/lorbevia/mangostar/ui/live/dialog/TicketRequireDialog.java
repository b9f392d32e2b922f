/*
 * Shows the ticket purchase screen for a live room and reports the outcome through a LiveViewModel
 * shared with the activity. The arguments supply the entry data, the ticket type and a uid.
 * setupViews shows the jewel balance and either a single price or, when coupons exist, the
 * original price struck through beside the price after the first coupon's discount. The pay
 * buttons call one of two entry requests, chosen by ticket type. A success that carries a private
 * RTC config becomes a LiveSecretState, while a balance failure opens a recharge dialog.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.data.model.Coupon;
import com.lorbevia.mangostar.data.model.Live;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LiveSecretState;
import com.lorbevia.mangostar.data.model.RtcConfig;
import com.lorbevia.mangostar.data.model.TicketType;
import com.lorbevia.mangostar.databinding.DialogLiveTicketBinding;
import com.lorbevia.mangostar.event.MutedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.util.CountdownUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.LiveViewModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TicketRequireDialog extends BaseFragment implements View.OnClickListener {
  private long uid;
  private DialogLiveTicketBinding binding;
  private LiveEntryData entryData;
  private Live live;
  private LiveViewModel liveViewModel;
  private CountdownUtil.JewelFetcher countdownTimer;
  private TicketType ticketType;
  /**
   * Blocks duplicate entry requests: cleared when a request is sent and set again when any result
   * arrives.
   */
  private boolean canRequest = true;

  private void setupViews() {
    binding.titleTv.setText(R.string.open_live_bg);

    binding.closeBtn.setOnClickListener(this);
    binding.reportBtn.setOnClickListener(this);
    binding.payBtn.setOnClickListener(v -> requestTicket(false));
    // Both plain pay buttons request without a coupon; only useCouponBtn passes true.
    binding.payWithoutCouponBtn.setOnClickListener(v -> requestTicket(false));

    binding.useCouponBtn.setOnClickListener(v -> requestTicket(true));

    if (entryData != null) {
      Account account = entryData.getAccount();
      if (account != null) {
        binding.jewelBalanceTv.setText(String.valueOf(account.getJewel()));
      }
      List<Coupon> couponList = entryData.getCouponList();
      // With no coupons only payBtn is shown, and the price depends on the ticket type: the flat
      // price for PRICE, or the period price with its hint for PRICE_IN_PERIOD.
      if (couponList == null || couponList.isEmpty()) {
        binding.couponLayout.setVisibility(View.GONE);
        binding.payWithoutCouponBtn.setVisibility(View.GONE);
        binding.payBtn.setVisibility(View.VISIBLE);
        if (ticketType == TicketType.PRICE) {
          binding.periodHintTv.setVisibility(View.GONE);
          if (live != null) {
            binding.priceTv.setText(String.valueOf(live.getPrice()));
          }
          binding.priceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jewel, 0, 0, 0);
        } else if (ticketType == TicketType.PRICE_IN_PERIOD) {
          binding.periodHintTv.setVisibility(View.VISIBLE);
          if (live != null) {
            binding.priceTv.setText(String.valueOf(live.getPriceInPeriod()));
          }
          // The jewel icon goes at the end for the period price but at the start for the flat
          // price.
          binding.priceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jewel, 0);
        }
      } else {
        binding.couponLayout.setVisibility(View.VISIBLE);
        binding.payWithoutCouponBtn.setVisibility(View.VISIBLE);
        binding.payBtn.setVisibility(View.GONE);
        // 优惠券使用及优惠价格
        Coupon ticket = couponList.get(0);
        // Only the first coupon is used, and the price falls back to 0 when live is missing.
        int price = live != null ? live.getPrice() : 0;

        binding.couponDiscountTv.setText(String.format(getString(R.string.coupon_discount_amount_model), ticket.getDiscount()));

        binding.noCouponPriceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jewel, 0, 0, 0);
        binding.noCouponPriceTv.setText(String.valueOf(price));

        // 计算优惠价格
        binding.discountPriceTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.jewel, 0, 0, 0);
        // The discount is read as a percentage off: a discount of 15 on a price of 99 gives a
        // factor of 0.85, so 84.15, which rounds to 84.
        double discount = 1 - ticket.getDiscount() / 100.0;
        int usePrice = (int) Math.round(price * discount);
        binding.discountPriceTv.setText(String.valueOf(usePrice));

        SpannableString textString = new SpannableString(String.valueOf(price));
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        textString.setSpan(strikethroughSpan, 0, String.valueOf(price).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.originalPriceTv.setText(textString);
      }
    }
  }

  /**
   * needProtocol receives the useCoupon value from requestTicket; both result handlers share
   * handleEntryResult.
   */
  private void onPeriodTicketResult(boolean needProtocol, ApiResult apiResult) {
    handleEntryResult(apiResult, needProtocol);
  }

  private void onTicketResult(boolean needProtocol, ApiResult apiResult) {
    handleEntryResult(apiResult, needProtocol);
  }

  private void handleEntryResult(ApiResult<LiveEntryData> apiResult, boolean protocol) {
    // Re-enabled before branching, so success and every failure alike allow another tap.
    canRequest = true;
    if (apiResult.isSuccess()) {
      LiveEntryData entryData = apiResult.getData();
      if (entryData != null) {
        RtcConfig config = entryData.getPrivateRtcConfig();
        // A success without a private RTC config changes nothing beyond re-enabling requests.
        if (config != null) {
          submitPrivateRoom(true, config, protocol);
        }
      }
    } else if (ResultCode.F_BALANCE == apiResult.getCode()) {
      AnalyticsManager.getInstance().trackEvent(UiEvent.PRIVATE_ROOM_UNBALANCE_RECHARGE);
      showRechargeDialog();
    } else {
      ToastUtils.showShortToast(getContext(), apiResult.getMessage());
    }
  }

  public static TicketRequireDialog newInstance(TicketType ticketType, LiveEntryData entryData, long uid) {
    Bundle args = new Bundle();
    // The ticket type travels as a string that restoreState turns back with valueOf, so the stored
    // text must be a name valueOf accepts.
    args.putString("ticket_type", ticketType.toString());
    args.putParcelable("live", entryData);
    args.putLong("uid", uid);
    TicketRequireDialog fragment = new TicketRequireDialog();
    fragment.setArguments(args);
    return fragment;
  }

  private void submitPrivateRoom(boolean enable, RtcConfig config, boolean protocol) {
    LiveSecretState liveSecretState = new LiveSecretState(enable, config, ticketType, protocol);
    // liveViewModel comes from the activity's provider, so this state reaches the activity and any
    // other holder of that view model.
    liveViewModel.setSecretState(liveSecretState);
  }

  private void showRechargeDialog() {
    RechargeDialog.Companion.newInstanceWithUid(uid).show(getChildFragmentManager(), "RechargeDialog");
  }

  private void showReportDialog() {
    ReportDialog.newInstance(uid).show(getChildFragmentManager(), "reportDialog");
  }

  private void startCountdown() {
    // Any message sent to this handler runs fetchJewel again on the current fetcher, which is
    // handed this handler along with the balance view.
    Handler autoFetchHandler = new Handler(Looper.getMainLooper()) {
      @Override
      public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        if (countdownTimer != null) {
          countdownTimer.fetchJewel();
        }
      }
    };
    if (binding != null) {
      // The starting balance is parsed from the text setupViews wrote from the account, so that
      // text must be a plain integer.
      long jewels = Long.parseLong(binding.jewelBalanceTv.getText().toString());
      countdownTimer = new CountdownUtil.JewelFetcher(binding.jewelBalanceTv, autoFetchHandler, jewels);
      countdownTimer.fetchJewel();
    }
  }

  private void requestTicket(boolean useCoupon) {
    if (!canRequest) {
      return;
    }
    canRequest = false;
    if (ticketType == TicketType.PRICE_IN_PERIOD) {
      // PRICE_IN_PERIOD uses the time-charge entry call and every other type uses the ticket entry
      // call; live must be non-null here.
      liveViewModel.firstEntryTimeCharge(live.getLiveId(), useCoupon).observe(this, apiResult -> onPeriodTicketResult(useCoupon, apiResult));
    } else {
      liveViewModel.entryWithTicket(live.getLiveId(), useCoupon).observe(this, apiResult -> onTicketResult(useCoupon, apiResult));
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.close_btn) {
      // Closing publishes a disabled state with no config through the shared view model.
      submitPrivateRoom(false, null, false);
    } else if (id == R.id.report_btn) {
      showReportDialog();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (countdownTimer != null) {
      // Stops the balance polling; the following unregister pairs with the register in
      // restoreState.
      countdownTimer.cancelFetch();
    }
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onRechargeEvent(MutedEvent mutedEvent) {
    if (mutedEvent.isMuted()) {
      // Starts balance polling only when the event reports isMuted.
      startCountdown();
    }
  }

  @Override
  protected void restoreState(@Nullable Bundle savedInstanceState) {
    Bundle args = getArguments();
    if (args != null) {
      entryData = args.getParcelable("live");
      if (entryData != null) {
        // getLiveFull is used without a null check, so the entry data must carry it.
        live = entryData.getLiveFull().getLive();
      }
      uid = args.getLong("uid");
      // uid defaults to 0 when absent, and valueOf throws if the ticket_type string is missing or
      // unknown.
      ticketType = TicketType.valueOf(args.getString("ticket_type"));
    }
    EventBus.getDefault().register(this);
    liveViewModel = new ViewModelProvider(getActivity()).get(LiveViewModel.class);
  }

  @Override
  protected void initViews(View v) {
    binding = DialogLiveTicketBinding.bind(v);
  }

  @Override
  protected void initListeners() {
    setupViews();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_live_ticket;
  }
}
