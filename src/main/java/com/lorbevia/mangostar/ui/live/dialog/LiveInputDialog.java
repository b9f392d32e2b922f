/*
 * Bottom dialog for typing a live-room message. It sends the text as a plain chat message over the
 * IM channel, or, when the bullet box is checked, as a bullet through BulletViewModel. onCreate
 * gathers arguments, config, view models and the keyboard watcher; onCreateView binds the widgets;
 * onViewCreated restores the draft, opens the keyboard after a delay and starts loading emojis,
 * bullets and, if muted, the ban status. The flags banned, forbiddenByRecord and bulletChecked are
 * shared state: refreshHint reads them to pick the hint and length filter, and sendMessage reads
 * them to decide whether and how to send. Hiding the keyboard dismisses the dialog unless the
 * emoji grid is showing.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.im.payload.live.LiveSendBody;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Bullet;
import com.lorbevia.mangostar.data.model.BulletListData;
import com.lorbevia.mangostar.data.model.RickForbid;
import com.lorbevia.mangostar.data.model.SeatEmoji;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.manager.LiveForbidRecordManager;
import com.lorbevia.mangostar.data.model.manager.RickLive;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.RickRepo;
import com.lorbevia.mangostar.databinding.DialogLiveInputBinding;
import com.lorbevia.mangostar.event.ActiveEvent;
import com.lorbevia.mangostar.event.StatusEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.lorbevia.mangostar.core.im.AppInitializer;
import com.lorbevia.mangostar.net.im.message.chat.ChatMessageEvent;
import com.lorbevia.mangostar.ui.audio.adapter.SeatEmojiAdapter;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.KeyboardHeightWatcher;
import com.lorbevia.mangostar.util.KeyboardUtil;
import com.lorbevia.mangostar.util.AppExecutors;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AudioEmojiViewModel;
import com.lorbevia.mangostar.vm.BulletViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveInputDialog extends BaseDialog {

    private KeyboardHeightWatcher keyboardHeightWatcher;
    private SeatEmojiAdapter seatEmojiAdapter;
    private ErrorListener errorListener;
    private KeyboardListener keyboardListener;
    private EmojiSelectListener emojiSelectListener;
    private DismissListener dismissListener;
    private PanelListener panelListener;
    /**
     * Peer id read from the arguments; used for the bullet list, bullet sends and as the second id
     * of each ChatMessageEvent.
     */
    private long uid;

    private boolean bulletVisible;
    private boolean bulletChecked;
    private DialogLiveInputBinding binding;
    private Bullet selectedBullet;
    /**
     * Static, so the draft outlives this instance; the text watcher overwrites it on every change,
     * including when the code clears the field.
     */
    private static String lastInputText = "";
    private Context context;
    private UserBase remindUser;
    private MiscViewModel miscViewModel;
    private AudioEmojiViewModel audioEmojiViewModel;
    private long liveId;
    /**
     * Set from the user's ban end time or from server ban results; together with forbiddenByRecord
     * it blocks sending and empties the input.
     */
    private boolean banned;
    private boolean keyboardShown;
    /**
     * Recomputed from LiveForbidRecordManager on each send attempt, not at startup.
     */
    private boolean forbiddenByRecord;
    /**
     * Comes from AppConfs.isJunkMsg(); stays false when no config is stored, which skips the
     * RickLive check in sendChatMessage.
     */
    private boolean junkFilterEnabled;
    private BulletViewModel bulletViewModel;
    /**
     * A zero-length filter rejects every typed character while the user is muted.
     */
    private final InputFilter[] emptyLengthFilter = {new InputFilter.LengthFilter(0)};
    /**
     * Caps normal and bullet input at 50 characters.
     */
    private final InputFilter[] maxLengthFilter = {new InputFilter.LengthFilter(50)};

    public interface EmojiSelectListener {
        void onEmojiSelected(long emoticonId);
    }

    public interface ErrorListener {
        void onError(ResultCode resultCode, String message);
    }

    public interface KeyboardListener {
        void onKeyboardShown();
    }

    public interface DismissListener {
        void onShow();

        void onHide();
    }

    public interface PanelListener {
        void onHeightChanged(int height);

        void onPanelHide();
    }

    public void setEmojiSelectListener(EmojiSelectListener emojiSelectListener) {
        this.emojiSelectListener = emojiSelectListener;
    }

    /**
     * Hides both the input row and the emoji grid, then tells the panel listener the panel is
     * gone.
     */
    private void hideInputPanel() {
        binding.getRoot().setVisibility(View.GONE);
        binding.emojiRecyclerView.setVisibility(View.GONE);

        if (panelListener != null) {
            panelListener.onPanelHide();
        }
    }

    /**
     * Five-column grid; seatEmojiAdapter is created in initData, so this must run after onCreate.
     */
    private void initEmojiGrid() {
        binding.emojiRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        seatEmojiAdapter.bindToRecyclerView(binding.emojiRecyclerView);
        seatEmojiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (ClickGuard.isFastDoubleClick(view)) {
                    return;
                }

                List<SeatEmoji> emojis = adapter.getData();

                if (emojiSelectListener != null) {
                    SeatEmoji item = emojis.get(position);
                    if (item != null) {
                        // The listener receives the emoji's resource id, not its grid position.
                        long emoticonId = item.getResourcesId();
                        emojiSelectListener.onEmojiSelected(emoticonId);
                    }
                }
            }
        });
    }

    /**
     * Precedence is mute first, then bullet mode, then plain chat. Muting clears the text, and
     * through the text watcher the saved draft too.
     */
    private void refreshHint() {
        if (forbiddenByRecord || banned) {
            binding.inputEditText.setText("");
            binding.inputEditText.setHint(getString(R.string.you_are_muted));
            binding.inputEditText.setFilters(emptyLengthFilter);
        } else if (bulletChecked) {
            updateHintWithPrice();
        } else {
            binding.inputEditText.setHint(getString(R.string.say_something));
            binding.inputEditText.setFilters(maxLengthFilter);
        }
    }

    /**
     * The watcher is tied to the host activity and must be unregistered in onDestroyView.
     */
    private void initKeyboardWatcher() {
        keyboardHeightWatcher = new KeyboardHeightWatcher();
        keyboardHeightWatcher.register(getActivity(), new KeyboardHeightWatcher.SoftKeyboardListener() {
            @Override
            public void onKeyboardHidden() {
                keyboardShown = false;
                // When the keyboard closed because the emoji grid opened, the input row is shown
                // again above the grid instead of dismissing.
                if (binding.emojiRecyclerView.getVisibility() == View.VISIBLE) {
                    binding.getRoot().setVisibility(View.VISIBLE);

                    if (panelListener != null) {
                        // Example: 240dp of grid plus the measured input row, minus 37dp, all
                        // converted to pixels.
                        int panelHeight = DensityUtils.dpToPx(240) + binding.inputLayout.getMeasuredHeight() - DensityUtils.dpToPx(37);
                        panelListener.onHeightChanged(panelHeight);
                    }
                } else {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // The keyboardShown flag makes the listener fire once per opening, not on every
                // height report.
                if (!keyboardShown) {
                    keyboardShown = true;
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardShown();
                    }
                }
            }
        });
    }

    /**
     * Runs from onCreate, before any view exists; the EventBus registration here is undone in
     * onDestroyView.
     */
    private void initData() {
        context = getContext();

        EventBus.getDefault().register(this);

        bulletViewModel = new ViewModelProvider(this).get(BulletViewModel.class);
        audioEmojiViewModel = new ViewModelProvider(this).get(AudioEmojiViewModel.class);
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave liveId and uid at 0 and remindUser null.
            liveId = bundle.getLong("dialog_live_input_liveId", 0);
            uid = bundle.getLong("dialog_live_input_uid", 0);
            remindUser = bundle.getParcelable("dialog_live_input_remind_user");
        }

        AppConfsRepo appConfsRepo = new AppConfsRepo();
        AppConfs appConfs = appConfsRepo.getConfs();
        if (appConfs != null) {
            junkFilterEnabled = appConfs.isJunkMsg();
        }

        initKeyboardWatcher();

        seatEmojiAdapter = new SeatEmojiAdapter();
    }

    private void bindListeners() {
        User mUser = UserManager.getInstance().getUser();
        if (mUser != null) {
            long banTime = mUser.getBanChatEndTime();
            // Any positive ban end time counts as muted; the time is not compared with the clock.
            banned = banTime > 0;
        }

        // The hint and filter are set before the listeners are attached, so this first call
        // triggers no callbacks.
        refreshHint();

        binding.bulletCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onBulletCheckChanged(buttonView, isChecked));
        binding.emojiCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onEmojiCheckChanged(buttonView, isChecked));
        binding.inputEditText.setOnFocusChangeListener((v, hasFocus) -> onInputFocusChanged(v, hasFocus));
        binding.sendButton.setOnClickListener(view -> onSendClick(view));
        binding.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enables send only for non-blank text, so "  " keeps the button disabled.
                binding.sendButton.setEnabled(s.toString().trim().length() > 0);

                lastInputText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        binding.inputEditText.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        initEmojiGrid();
    }

    /**
     * Only ever sets banned to true; a positive ban end time refreshes the hint, and any non-null
     * record is stored in RickRepo.
     */
    private void onForbidUpdated(ApiResult<RickForbid> result) {
        if (result.isSuccess()) {
            RickForbid rickForbid = result.getData();
            if (rickForbid != null) {
                if (rickForbid.getBanChatEndTime() > 0) {
                    banned = true;
                    refreshHint();
                }
                RickRepo rickRepo = RickRepo.get();
                rickRepo.update(rickForbid);
            }
        }
    }

    /**
     * Selects the first bullet of a non-empty list; updateHintWithPrice and sendBullet dereference
     * selectedBullet, so bullet mode depends on this having run. A failed request leaves the
     * checkbox as it was.
     */
    private void onBulletListLoaded(ApiResult<BulletListData> listData) {
        if (listData.isSuccess()) {
            BulletListData bulletList = listData.getData();
            if (bulletList != null && !bulletList.getBulletList().isEmpty()) {
                selectedBullet = bulletList.getBulletList().get(0);
                bulletVisible = true;
                binding.bulletCheckBox.setVisibility(bulletVisible ? View.VISIBLE : View.GONE);
                binding.bulletCheckBox.setEnabled(true);
                refreshHint();
            } else {
                binding.bulletCheckBox.setVisibility(View.GONE);
            }
        }
    }

    private void onEmojiListLoaded(ApiResult<List<SeatEmoji>> listData) {
        if (listData.isSuccess()) {
            List<SeatEmoji> data = listData.getData();
            seatEmojiAdapter.setNewData(data);
        }
    }

    /**
     * Same handling as onForbidUpdated, plus a toast when the result reports a mute.
     */
    private void onBanResult(ApiResult<RickForbid> result) {
        if (result.isSuccess()) {
            RickForbid rickForbid = result.getData();
            if (rickForbid != null) {
                if (rickForbid.getBanChatEndTime() > 0) {
                    banned = true;
                    ToastUtils.showShortToast(context, getString(R.string.you_are_muted));
                    refreshHint();
                }
                RickRepo rickRepo = RickRepo.get();
                rickRepo.update(rickForbid);
            }
        }
    }

    private void onBulletCheckChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            bulletChecked = true;
        } else {
            bulletChecked = false;
            // refreshHint below applies the filter again anyway, and a mute still replaces it with
            // the zero-length one.
            binding.inputEditText.setFilters(maxLengthFilter);
        }
        refreshHint();
    }

    private void onEmojiCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
            // Order matters: the grid is made visible before the keyboard hides, so
            // onKeyboardHidden keeps the dialog open and reports the panel height.
            showEmojiPanel();
            hideKeyboard();
            return;
        }
        // Unchecking hides the grid and brings back the input row and keyboard.
        hideInputPanel();
        showInputPanel();
    }

    private void onInputFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus while the grid is open unchecks the emoji box, which goes through
            // onEmojiCheckChanged to close the grid and reopen the keyboard.
            toggleEmojiPanel();
        }
    }

    private void onSendClick(View v) {
        sendMessage();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Consumes the IME send action so the keyboard takes no further action on it.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
            return true;
        }
        return false;
    }

    /**
     * Only bullet sends report here. Success clears the input and reloads the bullet list so the
     * selected bullet and hint follow the server.
     */
    private void onSendResult(ApiResult<Object> result) {
        if (result.isSuccess()) {
            binding.inputEditText.setText("");
            observeBulletList();
        } else {
            // An F_BALANCE failure dismisses the dialog first; every failure is still passed to
            // errorListener.
            if (result.getCode() == ResultCode.F_BALANCE) {
                dismissAllowingStateLoss();
            }
            if (errorListener != null) {
                errorListener.onError(result.getCode(), result.getMessage());
            }
        }
    }

    private void loadInitialData() {
        observeEmojiList();
        observeBulletList();

        // The ban status is only queried if banned was already set in bindListeners.
        if (banned) {
            observeBanStatus();
        }
    }

    private void toggleEmojiPanel() {
        if (binding.emojiRecyclerView.getVisibility() == View.VISIBLE) {
            binding.emojiCheckBox.setChecked(false);
        } else {
            showInputPanel();
        }
    }

    private void showInputPanel() {
        binding.getRoot().setVisibility(View.VISIBLE);
        binding.inputEditText.setCursorVisible(true);
        binding.inputEditText.requestFocus();

        KeyboardUtil.showKeyboard(context, binding.inputEditText);
    }

    private void sendMessage() {
        // Drops taps that come too fast after the previous one; the analytics event is recorded
        // only for taps that pass.
        if (ClickGuard.isFastDoubleClick(binding.sendButton)) {
            return;
        }
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_PUB_SEND);

        User sendUser = UserManager.getInstance().getUser();
        // Assumes a logged-in user; getUser() is dereferenced without a null check.
        long myId = sendUser.getUid();
        LiveForbidRecordManager forbidRecordManager = new LiveForbidRecordManager();
        forbiddenByRecord = forbidRecordManager.hadForbidden(myId, liveId);
        if (forbiddenByRecord || banned) {
            ToastUtils.showShortToast(context, R.string.you_are_muted);
            return;
        }

        if (bulletChecked) {
            sendBullet();
        } else {
            sendChatMessage();
        }
    }

    private void hideKeyboard() {
        binding.inputEditText.setCursorVisible(false);
        KeyboardUtil.hideKeyboard(context, binding.inputEditText);
    }

    private void sendBullet() {
        Editable editable = binding.inputEditText.getText();
        if (editable == null) {
            return;
        }

        // Text that is blank after trimming sends nothing and leaves the input unchanged.
        String content = editable.toString().trim();
        if (TextUtils.isEmpty(content)) {
            return;
        }

        bulletViewModel.sendBullet(content, selectedBullet.getType(), liveId, uid)
                .observe(this, result -> onSendResult(result));
    }

    private void sendChatMessage() {
        if (binding.inputEditText.getText() == null) {
            return;
        }
        String msg = binding.inputEditText.getText().toString().trim();
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Without a stored baseline, the message is only passed to findSimilar and still sent.
        // With a baseline, a message that rickMsg flags resets RickLive, reports the baseline
        // through checkRickMessage and is not sent.
        if (junkFilterEnabled) {
            String line = RickLive.Companion.getINSTANCE().getBaseLine();
            if (TextUtils.isEmpty(line)) {
                RickLive.Companion.getINSTANCE().findSimilar(msg);
            } else {
                boolean isRick = RickLive.Companion.getINSTANCE().rickMsg(msg);
                if (isRick) {
                    RickLive.Companion.getINSTANCE().reset();
                    checkRickMessage(line);
                    return;
                }
            }
        }

        LiveSendBody sendBody = new LiveSendBody(msg);
        long userId = UserManager.getInstance().getUser().getUid();
        // The body's string form goes out through AppInitializer; clearing the input afterward
        // also clears lastInputText.
        AppInitializer.send(new ChatMessageEvent(userId, uid), sendBody.toString());
        binding.inputEditText.setText("");
    }

    private void showEmojiPanel() {
        binding.getRoot().setVisibility(View.GONE);
        binding.emojiRecyclerView.setVisibility(View.VISIBLE);
    }

    private void updateHintWithPrice() {
        // Bullet mode uses the same 50-character cap as plain chat.
        binding.inputEditText.setFilters(maxLengthFilter);
        long price = selectedBullet.getPrice();
        // A price of 0 shows the plain chat hint. Otherwise a bag count of 0 shows the price hint
        // and a positive count shows the bag hint, each with its number coloured.
        if (price != 0) {
            int bagCount = selectedBullet.getBagCount();
            String priceStr = "";
            String hint = "";
            SpannableString hintSpan = null;
            if (bagCount == 0) {
                priceStr = String.valueOf(price);
                hint = String.format(Locale.ENGLISH, getString(R.string.bullet_price_hint), priceStr);
                if (TextUtils.isEmpty(priceStr)) {
                    return;
                }
                if (TextUtils.isEmpty(hint)) {
                    return;
                }
                // Example: a price of 30 gives priceStr "30", and the colour span covers the first
                // "30" in the formatted hint, from index to index + 2.
                int index = hint.indexOf(priceStr);
                SpannableString span = new SpannableString(hint);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC000")), index, index + priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintSpan = span;
            } else {
                String count = String.valueOf(bagCount);
                hint = String.format(Locale.ENGLISH, getString(R.string.bullet_bag_hint), count);
                if (TextUtils.isEmpty(count)) {
                    return;
                }
                if (TextUtils.isEmpty(hint)) {
                    return;
                }
                int index = hint.indexOf(count);
                SpannableString span = new SpannableString(hint);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC000")), index, index + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                hintSpan = span;
            }
            if (!TextUtils.isEmpty(hintSpan)) {
                binding.inputEditText.setHint(hintSpan);
            }
        } else {
            binding.inputEditText.setHint(getString(R.string.chat_input_hint));
        }
    }

    /**
     * Observed with the fragment as owner, so each call adds another observer on the returned
     * LiveData.
     */
    private void observeBulletList() {
        bulletViewModel.fetchBulletList(uid)
                .observe(this, result -> onBulletListLoaded(result));
    }

    private void observeEmojiList() {
        audioEmojiViewModel.fetchEmojis()
                .observe(this, result -> onEmojiListLoaded(result));
    }

    /**
     * Sends the baseline text to forbidUser; onBanResult applies any mute the server returns.
     */
    public void checkRickMessage(String message) {
        miscViewModel.forbidUser(message).observe(this, info -> onBanResult(info));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Full width and wrap-content height, pinned to the bottom, with no dimming of the
            // room behind.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

            window.setDimAmount(0);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set before the dialog is created; initData must run here so context
        // and the adapter exist before onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Dialog_BottomSheet);

        initData();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the context captured in initData and no parent; bindListeners needs the
        // binding.
        binding = DialogLiveInputBinding.inflate(LayoutInflater.from(context), null, false);
        bindListeners();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Undoes the registrations made in initData and pairs onHide with the onShow call in
        // onViewCreated.
        keyboardHeightWatcher.unregister();

        if (dismissListener != null) {
            dismissListener.onHide();
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEmojiEvent(StatusEvent event) {
        event.isReady();
        throw null;
    }

    /**
     * Unlike the server callbacks, this can also clear banned when the user's ban end time is no
     * longer positive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onOfficialEvent(ActiveEvent event) {
        boolean active = event.isActive();
        if (active) {
            User mUser = UserManager.getInstance().getUser();
            if (mUser != null) {
                long banTime = mUser.getBanChatEndTime();
                banned = banTime > 0;
            }
            refreshHint();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the saved draft with the cursor at its end; a mention from the arguments is
        // inserted after it.
        if (!TextUtils.isEmpty(lastInputText)) {
            binding.inputEditText.setText(lastInputText);
            Editable editable = binding.inputEditText.getText();
            if (editable != null) {
                binding.inputEditText.setSelection(editable.length());
            }
        }

        if (remindUser != null) {
            binding.inputEditText.insertMention("@", remindUser.getName());
        }

        AppExecutors executors = AppExecutors.getInstance();
        // The input panel and keyboard open 300 ms after the view is created.
        executors.postMainDelayed(() -> showInputPanel(), 300);

        if (dismissListener != null) {
            dismissListener.onShow();
        }

        loadInitialData();
    }

    /**
     * Public; loadInitialData calls it only when banned is already set.
     */
    public void observeBanStatus() {
        miscViewModel.getBanTime().observe(this, result -> onForbidUpdated(result));
    }
}
