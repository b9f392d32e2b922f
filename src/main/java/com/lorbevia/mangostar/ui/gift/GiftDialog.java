/*
 * Shows a gift panel pinned to the bottom of the screen, with a level bar, a VIP badge, a jewel
 * balance, a banner carousel, gift category tabs on a ViewPager2, and a bag panel. onCreate reads
 * the arguments from newInstance or newInstanceWithBag, registers on EventBus and gets the view
 * models. onCreateView inflates the binding and both stubs. onViewCreated then loads level, VIP,
 * banners and gifts, picks the gift or bag panel, and checks the combo radio that matches
 * quickSendCount. GiftViewModel comes from the activity, so account updates pushed there by
 * GiftFragment refresh the balance text here. onDestroyView posts any pending quickSendGift, stops
 * the jewel countdown, and undoes the EventBus and account registrations.
 */
package com.lorbevia.mangostar.ui.gift;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftCategory;
import com.lorbevia.mangostar.data.model.GiftList;
import com.lorbevia.mangostar.data.model.Level;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.data.model.VipData;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.databinding.DialogGiftBinding;
import com.lorbevia.mangostar.databinding.ViewstubGiftPannelBagBinding;
import com.lorbevia.mangostar.databinding.ViewstubGiftPannelMainBinding;
import com.lorbevia.mangostar.event.GiftEvent;
import com.lorbevia.mangostar.event.MutedEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.loader.LiveBannerLoader;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.ui.base.BaseDialog;
import com.lorbevia.mangostar.ui.me.vip.VipNewActivity;
import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.webview.WebViewActivity;
import com.lorbevia.mangostar.util.CountdownUtil;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.GiftViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;
import com.lorbevia.mangostar.vm.ShopViewModel;
import com.lorbevia.mangostar.vm.UserViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftDialog extends BaseDialog implements View.OnClickListener {
    private static final String KEY_LIVE_ID = "live_id";
    private static final String KEY_ANCHOR_UID = "anchor_uid";
    private static final String KEY_TID = "tid";
    private static final String KEY_FROM = "from";
    private static final String KEY_SHOW_COMBO = "show_combo";
    private static final String KEY_QUICKLY_SEND_COUNT = "quickly_send_count";
    private static final String KEY_SHOW_BAG = "gift_show_bag";
    /**
     * Static, so it is shared across instances. GiftFragment sets it when a live-room gift offers
     * quick sending. onDestroyView posts it as a GiftEvent and then clears it, so each pending
     * gift is handed on once.
     */
    public static Gift quickSendGift = null;
    private FragmentActivity activity;
    private GiftList giftList;
    private long liveId;
    private long anchorUid;
    private long tid;
    private String from;
    private boolean showCombo;
    private DialogGiftBinding binding;
    /**
     * 默认为1-数量
     */
    private int quickSendCount = 1;
    private boolean showBag;

    /**
     * Read only in onCancel, where it gets the cancel when it is non-null.
     */
    private DialogInterface.OnCancelListener cancelListener;
    private GiftViewModel giftViewModel;
    private UserViewModel userViewModel;
    private ShopViewModel shopViewModel;
    private MiscViewModel miscViewModel;
    private GiftCategoryFragment categoryFragment;
    private List<Banner> banners;
    /**
     * Created by startCountdown and cancelled in onDestroyView. The handler built there calls
     * fetchJewel on whatever instance this field holds.
     */
    private CountdownUtil.JewelFetcher countdown;
    private ViewstubGiftPannelMainBinding mainBinding;
    /**
     * Called at the end of onViewCreated, after loading, panel choice and combo check have all
     * been started.
     */
    private ReadyListener readyListener;
    private Observer<Account> accountObserver;

    static {
        DensityUtils.dpToPx(8);
    }

    public GiftDialog() {
    }

    //region 初始化
    private void initData() {
        // Runs from onCreate, so the fragment is attached and the host is available. The cached
        // activity is later used for toasts, image loading, view models and starting activities.
        activity = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null) {
            liveId = bundle.getLong(KEY_LIVE_ID);
            anchorUid = bundle.getLong(KEY_ANCHOR_UID);
            tid = bundle.getLong(KEY_TID);
            from = bundle.getString(KEY_FROM);
            showCombo = bundle.getBoolean(KEY_SHOW_COMBO);
            // newInstance never puts this key, so dialogs built with it fall back to a count of 1
            // and, below, to no bag panel.
            quickSendCount = bundle.getInt(KEY_QUICKLY_SEND_COUNT, 1);
            showBag = bundle.getBoolean(KEY_SHOW_BAG, false);
        }
        // Paired with unregister in onDestroyView. onRechargeEvent only receives events while this
        // registration holds.
        EventBus.getDefault().register(this);
        accountObserver = createAccountObserver();
        // Scoped to the activity, so this is the same view model GiftFragment calls setAccount on
        // after a send. Those calls reach updateJewelCount through accountObserver.
        giftViewModel = new ViewModelProvider(activity).get(GiftViewModel.class);
        // Observed with the dialog's own lifecycle. onDestroyView also removes the observer by
        // hand.
        giftViewModel.getAccount().observe(this, accountObserver);
        // These three are scoped to the dialog, so their loads belong to this instance only.
        shopViewModel = new ViewModelProvider(this).get(ShopViewModel.class);
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
    }

    private void initViews() {
        // secondStub holds the gift pager and firstStub the bag panel. A ViewStub can be inflated
        // only once, so this must run once per view; afterwards switchTab only toggles visibility.
        mainBinding = ViewstubGiftPannelMainBinding.bind(binding.secondStub.inflate());
        ViewstubGiftPannelBagBinding.bind(binding.firstStub.inflate());
        binding.firstImage.setOnClickListener(this);
        binding.secondText.setOnClickListener(this);
        binding.secondImage.setOnClickListener(this);
        binding.fourthText.setOnClickListener(this);
        binding.thirdImage.setOnClickListener(this);
        binding.secondLinearLayout.setOnClickListener(this);
        binding.firstText.setOnClickListener(this);
        // Selecting any page forces the gift panel layout back on through switchTab(0).
        mainBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                switchTab(0);
            }
        });
        // Each change of the checked radio goes through onComboChanged, which sets quickSendCount
        // and passes it to GiftViewModel.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) -> onComboChanged(group, checkedId));
    }

    private void initBanner() {
        //禮物輪播
        binding.banner.setAdapter(new LiveBannerLoader(getContext()));
        // The click position indexes into banners, which showBanners fills in the same order as
        // the image urls.
        binding.banner.setOnBannerListener((data, position) -> onBannerClick(data, position));
    }

    private void addCategoryFragment() {
        // This fragment in fragment_container starts with no gifts. applyGifts fills it later with
        // the bag list loaded by showBagPanel.
        categoryFragment = GiftCategoryFragment.newInstance(null, liveId, tid, from, showCombo, true);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, categoryFragment);
        // Allowing state loss lets the commit go through even after state is saved; the change can
        // then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each call registers fresh observers bound to this lifecycle. The gift list is requested only
     * while giftList is still null.
     */
    private void loadData() {
        observeLevel();
        observeVip();
        loadBanners();
        loadGiftList();
    }
    //endregion

    //region 监听器
    private void observeLevel() {
        userViewModel.loadLevel().observe(this, result -> showLevel(result));
    }

    private void observeVip() {
        shopViewModel.loadVip().observe(this, result -> onVipLoaded(result));
    }

    private Observer<Account> createAccountObserver() {
        return account -> updateJewelCount(account);
    }

    private void updateJewelCount(Account account) {
        // Shows the balance as a plain number. startCountdown parses this text back with
        // Long.parseLong, so it must stay digits only.
        binding.secondText.setText(String.valueOf(account.getJewel()));
    }
    //endregion

    //region 用户事件
    private void onBannerClick(Object data, int position) {
        // Ignores clicks that arrive before showBanners has stored a list.
        if (banners == null || banners.isEmpty()) {
            return;
        }
        Banner banner = banners.get(position);
        String url = banner.getMangoUrl();
        // An anchorUid of 0 opens the url on its own; any other value is passed along with it.
        if (anchorUid == 0) {
            PageRouter.openUrl(this, url);
            return;
        }
        PageRouter.openUrlWithId(this, url, anchorUid);
    }

    /**
     * Only records analytics; onClick has already started WalletActivity before calling this. A
     * positive liveId counts as a live room, anything else as a news detail page.
     */
    private void gotoRecharge() {
        if (liveId > 0) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_RECHARGE);
        } else {
            AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_DETAIL_GIFT_RECHARGE);
        }
    }

    private void onComboChanged(RadioGroup group, int checkedId) {
        // Radio ids do not follow count order: the first is 1, the third 10, the fourth 99 and the
        // second 199.
        // checkComboOption maps back and must be kept in step. An unknown id keeps the previous
        // count but still pushes it to the view model.
        if (checkedId == R.id.dialog_audio_gift_first_radio) {
            quickSendCount = 1;
        } else if (checkedId == R.id.dialog_audio_gift_third_radio) {
            quickSendCount = 10;
        } else if (checkedId == R.id.dialog_audio_gift_fourth_radio) {
            quickSendCount = 99;
        } else if (checkedId == R.id.dialog_audio_gift_second_radio) {
            quickSendCount = 199;
        }
        giftViewModel.setGiftCount(quickSendCount);
    }
    //endregion

    //region 数据处理

    private void showBanners(List<Banner> list) {
        // A null list leaves the banner view as it was. onBannersLoaded already drops empty lists
        // before calling this.
        if (list == null) {
            return;
        }
        binding.banner.setVisibility(View.VISIBLE);
        banners = list;
        List<String> urlList = new ArrayList<>();
        for (Banner m : list) {
            urlList.add(m.getImgUrl());
        }
        // Image urls are handed over in the same order as banners, so a click position maps
        // straight back to its Banner.
        binding.banner.setDatas(urlList);
        binding.banner.start();
    }

    private void showLevel(ApiResult<Level> result) {
        if (result.isSuccess()) {
            Level level = result.getData();
            int currentExp = level.getCurrentExp();
            int currentLevelExp = level.getCurrentLevelExp();
            int nextLevelExp = level.getNextLevelExp();
            int previousLevelExp = level.getCurrentLevelExp();
            // Integer percent of progress through the current level. For example, currentExp 150,
            // currentLevelExp 100 and nextLevelExp 300 give (150-100)*100/(300-100) = 25.
            int progress = (currentExp - currentLevelExp) * 100 / (nextLevelExp - previousLevelExp);
            binding.progressBar.setProgress(progress);
            SpannableString span = null;
            int differ = level.getNextLevelExp() - level.getCurrentExp();
            String pointToBeStressed = String.valueOf(differ);
            // Locale.ENGLISH writes the digits the same way String.valueOf does, so indexOf can
            // find them. With differ 150, the first "150" in the text gets the highlight color.
            String str = String.format(Locale.ENGLISH, getString(R.string.tip_level_upgrade), differ);
            int start = str.indexOf(pointToBeStressed);
            // If the number is not found in the formatted text, thirdText keeps whatever it showed
            // before.
            if (start != -1) {
                span = new SpannableString(str);
                span.setSpan(new ForegroundColorSpan(Color.parseColor("#FFE878")), start, start + pointToBeStressed.length(), 1);
                binding.thirdText.setText(span);
            }
            new ImageLoader.Builder(activity).build().loadImage(level.getLevelIconUrl(), binding.thirdImage);
        }
    }

    /**
     * Leaves out the quick-send count and bag flag, so initData reads them as 1 and false.
     */
    public static GiftDialog newInstance(long liveId, long anchorUid, long tid, String from, boolean showCombo) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_LIVE_ID, liveId);
        bundle.putLong(KEY_ANCHOR_UID, anchorUid);
        bundle.putLong(KEY_TID, tid);
        bundle.putString(KEY_FROM, from);
        bundle.putBoolean(KEY_SHOW_COMBO, showCombo);
        GiftDialog giftDialog = new GiftDialog();
        giftDialog.setArguments(bundle);
        return giftDialog;
    }

    /**
     * Also stores the starting combo count, which checkComboOption turns into a checked radio. It
     * stores whether to open on the bag panel, which onViewCreated reads as showBag.
     */
    public static GiftDialog newInstanceWithBag(long liveId, long anchorUid, long tid, String from, boolean showCombo, int quickSendCount, boolean bagGift) {
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_LIVE_ID, liveId);
        bundle.putLong(KEY_ANCHOR_UID, anchorUid);
        bundle.putLong(KEY_TID, tid);
        bundle.putString(KEY_FROM, from);
        bundle.putBoolean(KEY_SHOW_COMBO, showCombo);
        bundle.putInt(KEY_QUICKLY_SEND_COUNT, quickSendCount);
        bundle.putBoolean(KEY_SHOW_BAG, bagGift);
        GiftDialog giftDialog = new GiftDialog();
        giftDialog.setArguments(bundle);
        return giftDialog;
    }

    /**
     * Index 0 shows the gift pager with its header row. Index 1 shows the bag panel, with
     * fourthText as the way back to gifts. Any other index changes nothing.
     */
    private void switchTab(int index) {
        if (index == 0) {
            binding.thirdLinearLayout.setVisibility(View.VISIBLE);
            binding.fourthText.setVisibility(View.GONE);
            binding.secondStub.setVisibility(View.VISIBLE);
            binding.firstStub.setVisibility(View.GONE);
        } else if (index == 1) {
            binding.thirdLinearLayout.setVisibility(View.GONE);
            binding.fourthText.setVisibility(View.VISIBLE);
            binding.secondStub.setVisibility(View.GONE);
            binding.firstStub.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the bag list requested by showBagPanel. The spinner is hidden on either outcome, and
     * a failure shows the server message.
     */
    private void onGiftsLoaded(ApiResult result) {
        binding.firstProgressBar.setVisibility(View.GONE);
        if (result.isSuccess()) {
            applyGifts(result);
        } else {
            ToastUtils.showShortToast(activity, result.getMessage());
        }
    }

    private void applyGifts(ApiResult<GiftList> result) {
        if (result.isSuccess()) {
            ArrayList<Gift> gifts = (ArrayList<Gift>) result.getData().getGifts();
            // The gifts go to the fragment that addCategoryFragment placed in fragment_container.
            categoryFragment.setGifts(gifts);
        }
    }

    private void onBannersLoaded(ApiResult result) {
        if (result.isSuccess()) {
            List<Banner> banners = (List<Banner>) result.getData();
            // Null or empty banner lists leave the carousel as it was.
            if (banners != null && !banners.isEmpty()) {
                showBanners(banners);
            }
        }
    }

    private void onVipLoaded(ApiResult<VipData> apiResult) {
        if (apiResult.isSuccess()) {
            List<Vip> vips = apiResult.getData().getVips();
            // Only the first VIP entry decides the badge, so a successful result must carry at
            // least one entry.
            long expireTime = vips.get(0).getExpireTime();
            if (expireTime <= 0) {
                binding.firstImage.setSelected(false);
                return;
            }
            // expireTime is compared with currentTimeMillis as milliseconds. An expiry 1000 ms
            // from now gives remain 1000 and a selected badge; a past expiry gives a negative
            // remain and clears it.
            long remain = expireTime - System.currentTimeMillis();
            binding.firstImage.setSelected(remain > 0);
        }
    }

    private void loadBanners() {
        miscViewModel.getLiveGiftBanners(false).observe(this, result -> onBannersLoaded(result));
    }
    //endregion

    //region 数据加载
    private void onGiftListLoaded(ApiResult<GiftList> result) {
        // The spinner is hidden on either outcome. On success giftList is cached, and the
        // response's account updates both the text and the shared view model.
        binding.firstProgressBar.setVisibility(View.GONE);
        if (result.isSuccess()) {
            // Once set, this stops loadGiftList from asking again.
            giftList = result.getData();
            updateJewel(giftList.getAccount());
            handleGiftList(result);
        } else {
            ToastUtils.showShortToast(activity, result.getMessage());
        }
    }

    private void loadGiftList() {
        // Skips the request when a list was already loaded.
        if (giftList == null) {
            binding.firstProgressBar.setVisibility(View.VISIBLE);
            giftViewModel.loadGifts(liveId).observe(this, result -> onGiftListLoaded(result));
        }
    }

    private void showBagPanel() {
        // Called on every bag tab tap, so each tap reloads the bag list and observes a new result.
        binding.firstProgressBar.setVisibility(View.VISIBLE);
        giftViewModel.loadGiftBags(liveId).observe(this, result -> onGiftsLoaded(result));
    }

    private void startCountdown() {
        // This main-thread handler is given to JewelFetcher. Any message it receives triggers
        // another fetchJewel while countdown is set.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (countdown != null) {
                    countdown.fetchJewel();
                }
            }
        };
        // binding is null before onCreateView, so an event that arrives earlier does nothing.
        if (binding != null) {
            // The current balance text seeds the fetcher. Text that is not a plain number makes
            // parseLong throw NumberFormatException.
            long jewel = Long.parseLong(binding.secondText.getText().toString());
            countdown = new CountdownUtil.JewelFetcher(binding.secondText, handler, jewel);
            countdown.fetchJewel();
        }
    }

    private void updateJewel(Account account) {
        binding.secondText.setText(String.valueOf(account.getJewel()));
        // Setting the shared account also fires accountObserver, which writes the same balance
        // text again.
        giftViewModel.setAccount(account);
    }

    private void handleGiftList(ApiResult<GiftList> result) {
        if (result.isSuccess()) {
            GiftList giftList = result.getData();
            List<GiftCategory> list = giftList.getOtherCategories();
            GiftCategory category = new GiftCategory();
            category.setCategory(getString(R.string.all_gift));
            category.setGifts(giftList.getGifts());
            // An "all gifts" category holding every gift goes at index 0 of the list
            // getOtherCategories returned, so the first tab shows all gifts.
            list.add(0, category);
            setupCategories(list);
        } else {
            ToastUtils.showShortToast(activity, result.getMessage());
        }
    }

    private void setupCategories(List<GiftCategory> categories) {
        // Tab names and pager pages share indices, so tab i shows categories.get(i).
        String[] names = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            names[i] = categories.get(i).getCategory();
        }
        // Starts with one null slot per category. createFragment builds a slot's fragment the
        // first time its page is asked for and returns that same fragment afterwards.
        List<Fragment> categoryFragments = new ArrayList<>(Collections.nCopies(categories.size(), null));
        FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @Override
            @NonNull
            public Fragment createFragment(int position) {
                Fragment fragment = categoryFragments.get(position);
                if (fragment == null) {
                    fragment = GiftCategoryFragment.newInstance(
                            (ArrayList<Gift>) categories.get(position).getGifts(),
                            liveId, tid, from, showCombo, false);
                    categoryFragments.set(position, fragment);
                }
                return fragment;
            }

            @Override
            public int getItemCount() {
                return categoryFragments.size();
            }
        };
        mainBinding.viewPager.setAdapter(adapter);
        binding.tabLayout.setViewPager(mainBinding.viewPager, names);
        // Selects the first tab, the all-gifts category, without a scroll animation.
        binding.tabLayout.setCurrentTab(0, false);
    }

    /**
     * 视图创建完成后通知
     */
    public interface ReadyListener {
        void onReady();
    }

    /**
     * Reverse of onComboChanged and must match it. Checking a button fires the group listener,
     * which writes the count back and pushes it to the view model. Counts other than 1, 10, 99 and
     * 199 check nothing.
     */
    public void checkComboOption() {
        if (quickSendCount == 1) {
            binding.firstRadioButton.setChecked(true);
        } else if (quickSendCount == 10) {
            binding.thirdRadioButton.setChecked(true);
        } else if (quickSendCount == 99) {
            binding.fourthRadioButton.setChecked(true);
        } else if (quickSendCount == 199) {
            binding.secondRadioButton.setChecked(true);
        }
    }
    //endregion

    //region 窗口
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By this point the dialog and its window exist, so the window can be made full width, as
        // tall as its content, and pinned to the bottom.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, as opposed to a plain dismiss, is also forwarded to cancelListener.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    private void openLevelPage() {
        // The level page url is the H5 base url plus a fixed path, with locale parameters
        // appended.
        startActivity(WebViewActivity.newIntent(activity, PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/modules/level/index.html")));
    }

    @Override
    public void onClick(View v) {
        // The level icon, the level row and trailing_image all open the level page. The balance
        // opens the wallet and then logs which screen the recharge came from.
        switch (v.getId()) {
            case R.id.dialog_audio_gift_fifth_image: // the level icon
            case R.id.dialog_gift_second_linear_layout: // the level row
            case R.id.trailing_image://等级
                openLevelPage();
                break;
            case R.id.item_guardian_badge_image: // the VIP badge
                Activity context = activity;
                context.startActivity(VipNewActivity.createIntent(context));
                break;
            case R.id.dialog_audio_gift_second_text: // the balance
                startActivity(new Intent(getActivity(), WalletActivity.class));
                gotoRecharge();
                break;
            case R.id.dialog_audio_gift_fourth_text://礼物
                switchTab(0);
                break;
            case R.id.dialog_audio_gift_first_text://背包
                // The bag list is reloaded before the panel switches, so the bag shows fresh
                // counts.
                showBagPanel();
                switchTab(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run here, before onCreateView, because the loads in onViewCreated need the
        // view models and arguments it sets.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.MangoDialog);
        initData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with the cached activity's inflater and no parent.
        binding = DialogGiftBinding.inflate(LayoutInflater.from(activity));
        // initViews inflates the pager stub that setupCategories later reaches through
        // mainBinding. All three setup calls must run before onViewCreated starts loading.
        initBanner();
        initViews();
        addCategoryFragment();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // A gift stored by GiftFragment during this dialog is posted once as the view goes away.
        if (quickSendGift != null) {
            EventBus.getDefault().post(new GiftEvent(quickSendGift));
            // Cleared so a later dialog does not post the same gift again.
            quickSendGift = null;
        }
        super.onDestroyView();
        if (countdown != null) {
            countdown.cancelFetch();
        }
        // Undoes the registration made in initData.
        EventBus.getDefault().unregister(this);
        if (giftViewModel != null && accountObserver != null) {
            giftViewModel.getAccount().removeObserver(accountObserver);
        }
    }

    /**
     * MAIN_ORDERED delivers on the main thread, queued after the posting call returns, so views
     * can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRechargeEvent(MutedEvent event) {
        // Only muted events start the jewel countdown; others are ignored.
        if (event.isMuted()) {
            startCountdown();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only once the views exist, because every load callback writes to binding.
        loadData();
        // A dialog built with newInstanceWithBag and bagGift true opens on the bag panel and loads
        // it right away.
        if (showBag) {
            showBagPanel();
            switchTab(1);
        } else {
            switchTab(0);
        }
        // Runs after the panel choice and checks the radio for the argument count, which also
        // pushes that count to the view model through onComboChanged.
        checkComboOption();
        if (readyListener != null) {
            readyListener.onReady();
        }
    }
    //endregion
}
