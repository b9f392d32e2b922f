/*
 * Shows a timed blind-box vote in a live room: the host sees only a waiting countdown, while
 * voting controls are shown to everyone else. onCreate reads the vote-start data and the host flag
 * from the arguments. onCreateDialog then binds the views and queues a fetch of a server Date
 * header on AppExecutors; afterwards it turns the vote end time into whole seconds left, back on
 * the main looper. A MessageHandler ticks once a second and rewrites the title until the count
 * runs out and the dialog closes. Votes go through PropsViewModel, and results pushed over
 * EventBus are shown in the VoteView.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.im.payload.PayloadType;
import com.lorbevia.mangostar.data.im.payload.PayloadWrapper;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxVote;
import com.lorbevia.mangostar.data.im.payload.blindbox.BlindboxVoteStart;
import com.lorbevia.mangostar.event.PayloadEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.widget.VoteView;
import com.lorbevia.mangostar.util.DebugUtils;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.util.WeakHandler;
import com.lorbevia.mangostar.vm.PropsViewModel;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperMangoVoteDialog extends BaseDialog {
  private Context context;
  private Unbinder unbinder;
  private MessageHandler handler;

  private PropsViewModel propsViewModel;

  @BindView(R.id.mTitleTv)
  TextView mTitleTv;
  @BindView(R.id.mTipsTv)
  AppCompatTextView mTipsTv;

  /**
   * Read from the 'blindbox' argument in initData; requestVote and updateCountdown use it without
   * a null check, so the dialog needs that argument.
   */
  private BlindboxVoteStart voteStart;
  private VoteView voteView;

  private long countdownSeconds;
  private boolean isHost;

  /**
   * 投票请求结果处理
   * @param vote 投票选项，对应的位置
   */
  private void onVoteResult(int vote, ApiResult apiResult) {
    if (apiResult.isSuccess()) {
      voteView.setColumnEnabled(vote, false);
    } else {
      ToastUtils.showShortToast(context, apiResult.getMessage());
    }
  }

  private void requestVote(int vote) {
    String voteId = voteStart.getId();
    List<String> options = buildVoteOptions(vote);
    propsViewModel.vote(voteId, options).observe(this, apiResult -> onVoteResult(vote, apiResult));
  }

  // 需要先同步服务端时间，以服务端时间为依据
  private void startServerTimeSync() {
    AppExecutors.getInstance().execute(this::fetchServerTime);
  }

  /**
   * Maps a column index to one option key, so 2 gives ["third"]; an index outside 0 to 4 leaves
   * the list empty, and requestVote still sends that empty list.
   */
  private List<String> buildVoteOptions(int vote) {
    List<String> options = new ArrayList<>();
    if (vote == 0) {
      options.add("first");
    } else if (vote == 1) {
      options.add("second");
    } else if (vote == 2) {
      options.add("third");
    } else if (vote == 3) {
      options.add("fourth");
    } else if (vote == 4) {
      options.add("fifth");
    }
    return options;
  }

  /**
   * Each tick shows the current count, schedules the next tick a second later and only then
   * decrements. Starting from 65, the title shows 65 down to 1, and the tick that finds 0
   * dismisses the dialog without ever showing 0.
   */
  private void tickCountdown() {
    if (countdownSeconds <= 0) {
      dismissAllowingStateLoss();
    } else {
      if (mTitleTv != null) {
        String messageModel = isHost ? getString(R.string.blindbox_host_wait_vote_message_model)
            : getString(R.string.blindbox_audience_wait_vote_message_model);
        String titleMessage = String.format(messageModel, countdownSeconds);
        mTitleTv.setText(String.format(" %s ", titleMessage));
      }
      handler.sendEmptyMessageDelayed(0, 1000L);
      countdownSeconds--;
    }
  }

  // 毫秒
  private long serverTime;

  /**
   * Runs from onCreate, before onCreateDialog, because onCreateDialog inflates with context and
   * its steps need voteStart, isHost and handler already set.
   */
  private void initData() {
    EventBus.getDefault().register(this);
    context = getContext();
    Bundle args = getArguments();
    if (args != null) {
      voteStart = args.getParcelable("blindbox");
      isHost = args.getBoolean("host");
    }
    handler = new MessageHandler(this);
    propsViewModel = new ViewModelProvider(this).get(PropsViewModel.class);
  }

  private void initViews(View view) {
    mTipsTv.setText(isHost ? R.string.blindbox_host_wait_vote_tips : R.string.blindbox_audience_wait_vote_tips);
    // 投票
    voteView = view.findViewById(R.id.voteView);
    voteView.setVotesVisible(!isHost);
    voteView.setOnVoteListener(this::requestVote);
  }

  // 更新倒计时
  private void updateCountdown() {
    // Example: endTime 100_000 and serverTime 34_500 leave 65_500 ms, which integer division
    // truncates to a count of 65. The device time is used only when serverTime is 0.
    long now = System.currentTimeMillis();
    long endTime = voteStart.getEndTime();
    // 当前时间已经晚于结束时间，则关闭弹窗
    if ((serverTime > 0 ? serverTime - endTime : now - endTime) > 0) {
      dismissAllowingStateLoss();
      ToastUtils.showShortToast(context, R.string.blindbox_already_voted_toast);
    } else {
      if (serverTime > 0) {
        countdownSeconds = (endTime - serverTime) / 1000;
      } else {
        countdownSeconds = (endTime - now) / 1000;
      }
      handler.sendEmptyMessage(0);
    }
  }

  private void fetchServerTime() {
    URLConnection urlConnection = null;
    try {
      String url = DebugUtils.isDebug() ? "https://www.baidu.com" : "https://storage.example/status_png";
      URL request = new URL(url);
      urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(request.openConnection());
      urlConnection.setConnectTimeout(3 * 1000);
      urlConnection.connect();
      serverTime = urlConnection.getDate();

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (urlConnection instanceof HttpURLConnection) {
        ((HttpURLConnection) urlConnection).disconnect();
      }
      // finally starts the countdown on the main thread whether or not the fetch succeeded,
      // unless the views were already unbound.
      new Handler(Looper.getMainLooper()).post(() -> {
        if (mTitleTv != null) {
          updateCountdown();
        }
      });
    }
  }

  @OnClick(R.id.vote_close_iv)
  public void onCloseClick(View v) {
    dismissAllowingStateLoss();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Dialog dialog;
    View view = View.inflate(context, R.layout.dialog_super_mango_vote, null);
    // Fills mTitleTv and mTipsTv and wires the close click; initViews relies on these being set.
    unbinder = ButterKnife.bind(this, view);

    dialog = new Dialog(context, R.style.RoundedBottomDialog);
    dialog.setContentView(view);
    dialog.getWindow().setLayout(DensityUtils.dpToPx(355), WindowManager.LayoutParams.WRAP_CONTENT);

    initViews(view);
    // The countdown begins only after this fetch finishes, through the main-looper post in
    // fetchServerTime.
    startServerTimeSync();
    return dialog;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register call in initData. Pending ticks are removed so that tickCountdown
    // doesn't keep rescheduling after the views are gone.
    EventBus.getDefault().unregister(this);
    if (unbinder != null) {
      unbinder.unbind();
    }
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  /**
   * Sends every message to tickCountdown on the dialog passed to WeakHandler; the message contents
   * are ignored.
   */
  private static class MessageHandler extends WeakHandler<SuperMangoVoteDialog> {

    public MessageHandler(SuperMangoVoteDialog reference) {
      super(reference);
    }

    @Override
    protected void handleMessage(Message msg, @NonNull SuperMangoVoteDialog reference) {
      reference.tickCountdown();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
  public void onLiveMessageEvent(PayloadEvent event) {
    PayloadWrapper payload = event.getPayload();
    // 接收到投票结果
    if (payload != null && payload.getPayloadType() == PayloadType.LIVE_PROP_BLINDBOX_VOTE) {
      BlindboxVote voteResult = (BlindboxVote) payload.getPayload();
      voteView.showResult(voteResult.getResult());
    }
  }
}
