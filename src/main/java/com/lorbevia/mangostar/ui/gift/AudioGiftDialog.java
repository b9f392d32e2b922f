/*
 * Shows a bottom-sheet gift panel for an audio room. Arguments are read in onCreate, views and
 * child fragments are built in onCreateView, and onViewCreated subscribes to LiveData for level,
 * VIP, banners, gift list, recipient info and balance, filling the views as each result arrives.
 * The gift and audio view models come from the host activity, so balance, gift count, send mode,
 * PK state and seats are shared with the rest of that activity, while the shop, misc and user view
 * models belong to the dialog. Seat selection, the select-all toggle and the PK send-mode popup
 * stay in step through pkSendMode and partyPkState, and each change re-runs refreshPkState.
 * EventBus events retarget the recipient and start balance polling; registration is made in
 * onCreate and ends in onDestroyView, which also posts any pending gift.
 */
package com.lorbevia.mangostar.ui.gift;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Account;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.Gift;
import com.lorbevia.mangostar.data.model.GiftCategory;
import com.lorbevia.mangostar.data.model.GiftList;
import com.lorbevia.mangostar.data.model.Level;
import com.lorbevia.mangostar.data.model.PartyPkState;
import com.lorbevia.mangostar.data.model.UserBase;
import com.lorbevia.mangostar.data.model.UserInfo;
import com.lorbevia.mangostar.data.model.Vip;
import com.lorbevia.mangostar.data.model.VipData;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.databinding.DialogAudioGiftBinding;
import com.lorbevia.mangostar.databinding.ViewstubGiftPannelBagBinding;
import com.lorbevia.mangostar.databinding.ViewstubGiftPannelMainBinding;
import com.lorbevia.mangostar.event.GiftEvent;
import com.lorbevia.mangostar.event.MutedEvent;
import com.lorbevia.mangostar.event.TimedFlagEvent;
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
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;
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

public class AudioGiftDialog extends BaseDialog implements View.OnClickListener {
    private DialogInterface.OnCancelListener cancelListener;
    private ReadyListener readyListener;
    private GiftViewModel giftViewModel;
    private ShopViewModel shopViewModel;
    private MiscViewModel miscViewModel;
    private UserViewModel userViewModel;
    private AudioViewModel audioViewModel;
    private AudioGiftCategoryFragment categoryFragment;
    private GiftGuestSeatAdapter guestSeatAdapter;
    private DialogAudioGiftBinding binding;
    private ViewstubGiftPannelMainBinding mainPanelBinding;

    private FragmentActivity activity;
    private Observer<Account> accountObserver;
    /**
     * Cached first gift-list result; while it is non-null, observeGiftList skips the network load.
     */
    private GiftList giftList;
    /**
     * Kept so onBannerClick can map a clicked index back to its link; it is set only when a
     * non-empty list has been shown.
     */
    private List<Banner> banners;

    private long liveId;
    private long anchorUid;
    private long tid;
    private String from;
    private boolean showCombo;

    /**
     * Starts at 1 and is overwritten from the "quickly_send_count" argument; only 1, 10, 99 and
     * 199 map to a radio button.
     */
    private int quicklySendCount = 1;

    /**
     * Static, so it is shared across every dialog instance. onDestroyView posts it as a GiftEvent
     * and then clears it.
     */
    public static Gift pendingGift;

    private void observeBanners() {
        // 获取 banner 列表
        miscViewModel.getGiftHeaderBanners(true).observe(this, this::onBannersLoaded);
    }

    private void clearComboSelection() {
        binding.fifthText.setSelected(false);
    }

    /**
     * The loading bar shown here is hidden again in onGiftListLoaded, whether the load succeeds or
     * fails.
     */
    private void observeGiftList() {
        if (this.giftList == null) {
            binding.loadingBar.setVisibility(View.VISIBLE);
            giftViewModel.loadGifts(liveId).observe(this, this::onGiftListLoaded);
        }
    }

    private void observeLevel() {
        this.userViewModel.loadLevel().observe(this, this::showLevel);
    }

    private void observeUserInfo() {
        this.userViewModel.getUserInfo(this.tid).observe(this, this::showUserInfo);
    }

    /**
     * refreshGuestSeats runs first so that the PK controls and seat selection match the current
     * mode before the remote loads begin.
     */
    private void observeAll() {
        refreshGuestSeats();
        observeLevel();
        observeVip();
        observeBanners();
        observeGiftList();
        observeUserInfo();
    }

    private void observeVip() {
        this.shopViewModel.loadVip().observe(this, this::onVipLoaded);
    }

    /**
     * The argument keys must match those read in readArguments. quicklySendCount is stored so that
     * restoreQuantityCheck can preselect the matching radio button.
     */
    public static AudioGiftDialog newInstance(long liveId, long anchorUid, long tid, String from, boolean showCombo, int quicklySendCount) {
        Bundle args = new Bundle();
        args.putLong("live_id", liveId);
        args.putLong("anchor_uid", anchorUid);
        args.putLong("tid", tid);
        args.putString("from", from);
        args.putBoolean("show_combo", showCombo);
        args.putInt("quickly_send_count", quicklySendCount);

        AudioGiftDialog dialog = new AudioGiftDialog();
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Shows the jewel count as plain digits; startCountdown later parses this same text back into
     * a long. The account is also pushed to the shared view model so other observers see it.
     */
    private void updateAccount(Account account) {
        binding.secondText.setText(String.valueOf(account.getJewel()));
        giftViewModel.setAccount(account);
    }

    private Observer<Account> createAccountObserver() {
        return this::onAccountChanged;
    }

    /**
     * In non-PK mode the select-all image mirrors the adapter. It stays selected only while every
     * seat is selected.
     */
    private void updateAutoSendState() {
        boolean allSelected = guestSeatAdapter.isAllSelected();
        binding.fourthImage.setSelected(allSelected);
    }

    /**
     * Feeds bag gifts to the fixed category fragment in fragment_container, not to the pager
     * fragments.
     */
    private void dispatchGifts(ApiResult<GiftList> result) {
        if (result.isSuccess()) {
            ArrayList<Gift> gifts = (ArrayList<Gift>) result.getData().getGifts();
            categoryFragment.showGifts(gifts);
        }
    }

    /**
     * Without a PK the select-all image is shown and the mode text is hidden. During a PK the
     * reverse holds and the text shows the current send mode.
     */
    private void refreshPkState() {
        if (this.audioViewModel.partyPkState.getValue() == PartyPkState.NONE) {
            binding.fourthImage.setVisibility(View.VISIBLE);
            binding.fifthText.setVisibility(View.GONE);
            updateAutoSendState();
        } else {
            binding.fourthImage.setVisibility(View.GONE);
            binding.fifthText.setVisibility(View.VISIBLE);
            updateComboText();
        }
    }

    /**
     * Builds one pager page per category, with tab titles in the same order. Index 0 is the bag
     * tab that bindGiftList prepends.
     */
    private void setupCategoryTabs(final List<GiftCategory> categories) {
        String[] titles = new String[categories.size()];
        for (int i = 0; i < categories.size(); i++) {
            titles[i] = categories.get(i).getCategory();
        }

        // Starts with one null slot per category; createFragment fills each slot on first request
        // and reuses it afterwards.
        final List<Fragment> fragments = new ArrayList<>(Collections.nCopies(categories.size(), null));
        FragmentStateAdapter adapter = new FragmentStateAdapter(
                getChildFragmentManager(), getLifecycle()) {
            @Override
            public int getItemCount() {
                return fragments.size();
            }

            @Override
            @NonNull
            public Fragment createFragment(int position) {
                Fragment fragment = fragments.get(position);
                if (fragment == null) {
                    fragment = AudioGiftCategoryFragment.newInstance(
                            (ArrayList<Gift>) categories.get(position).getGifts(), liveId, tid,
                            from, showCombo, false);
                    fragments.set(position, fragment);
                }
                return fragment;
            }
        };
        // The pager adapter must be set before the tab layout binds to the pager, because the
        // titles array is matched to its pages.
        mainPanelBinding.viewPager.setAdapter(adapter);
        binding.tabLayout.setViewPager(mainPanelBinding.viewPager, titles);
        binding.tabLayout.setCurrentTab(0, false);
    }

    private void updateComboText() {
        // A null mode maps to -1, which falls to the default branch and leaves the current text
        // and colour unchanged. Mode 0 clears the text but keeps the colour.
        switch (this.audioViewModel.pkSendMode.getValue() == null ? -1 : this.audioViewModel.pkSendMode.getValue()) {
            case 1:
                binding.fifthText.setText(getString(R.string.party_pk_combo));
                binding.fifthText.setTextColor(Color.WHITE);
                break;
            case 2:
                binding.fifthText.setText(getString(R.string.party_pk_join));
                binding.fifthText.setTextColor(Color.parseColor("#D84552"));
                break;
            case 3:
                binding.fifthText.setText(getString(R.string.party_pk_battle));
                binding.fifthText.setTextColor(Color.parseColor("#666AFF"));
                break;
            case 0:
                binding.fifthText.setText(null);
                break;
            default:
                break;
        }
    }

    /**
     * Each banner contributes its image URL in order, so a banner's index equals its position in
     * the banners field used by onBannerClick.
     */
    private void showBanners(List<Banner> banners) {
        if (banners == null) return;
        binding.banner.setVisibility(View.VISIBLE);
        this.banners = banners;
        List<String> coverList = new ArrayList<>();
        for (Banner banner : banners) {
            coverList.add(banner.getImgUrl());
        }
        binding.banner.setDatas(coverList);
        binding.banner.start();
    }

    /**
     * Progress is the share of the current level already earned. For example, with currentExp 150,
     * currentLevelExp 100 and nextLevelExp 300, it is 100*50/200 = 25, and 150 is the number
     * inserted into the tip.
     */
    private void showLevel(ApiResult<Level> result) {
        if (result.isSuccess()) {
            Level level = result.getData();
            int currentExp = level.getCurrentExp();
            int currentLevelExp = level.getCurrentLevelExp();
            int nextLevelExp = level.getNextLevelExp();
            // The multiplication by 100 comes before the integer division, so the result is
            // truncated to a whole percent rather than being rounded down to 0.
            int percentage = 100 * (currentExp - currentLevelExp) / (nextLevelExp - currentLevelExp);
            binding.progressBar.setProgress(percentage);

            int positiveDiff = nextLevelExp - currentExp;
            String highlightText = String.valueOf(positiveDiff);

            Locale locale = Locale.ENGLISH;
            String format = getString(R.string.upgrade_to_earn_fruit_magic);
            String tip = String.format(locale, format, positiveDiff);
            // Only the first occurrence of the number is coloured. If the formatted tip does not
            // contain it, thirdText keeps its previous text.
            int hPos = tip.indexOf(highlightText);
            if (hPos != -1) {
                SpannableString ss = new SpannableString(tip);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFE878"));
                ss.setSpan(colorSpan, hPos, hPos + highlightText.length(), 1);
                binding.thirdText.setText(ss);
            }

            new ImageLoader.Builder(activity)
                    .build()
                    .loadImage(level.getLevelIconUrl(), binding.thirdImage);
        }
    }

    /**
     * Marks the mode text as selected while the popup is open; the dismiss listener set below
     * clears that state. The popup starts on mode 0 when no mode is set.
     */
    private void showComboPopup() {
        binding.fifthText.setSelected(true);
        PartyPkSelectPopup popup = new PartyPkSelectPopup(getContext(),
                this.audioViewModel.pkSendMode.getValue() == null ? 0 : this.audioViewModel.pkSendMode.getValue());
        popup.setListener(new PartyPkSelectPopup.PkSelectListener() {
            @Override
            public void onThirdOption() {
                // Setting the mode triggers onComboChanged, which refreshes the mode text; the
                // adapter call changes which seats are selected.
                audioViewModel.pkSendMode.setValue(3);
                guestSeatAdapter.selectByBattleMode();
            }

            @Override
            public void onSecondOption() {
                audioViewModel.pkSendMode.setValue(2);
                guestSeatAdapter.selectByJoinMode();
            }

            @Override
            public void onFirstOption() {
                audioViewModel.pkSendMode.setValue(1);
                guestSeatAdapter.selectAll(true);
            }
        });
        int xOffset = DensityUtils.dpToPx(16);
        int yOffset = DensityUtils.dpToPx(40);
        int layoutDirection = activity.getResources().getConfiguration().getLayoutDirection();
        boolean rtl = layoutDirection == View.LAYOUT_DIRECTION_RTL;
        // In right-to-left layouts START|TOP is used and otherwise END|TOP, with the same 16dp and
        // 40dp offsets in both cases.
        if (rtl) {
            popup.showAtLocation(binding.secondLayout, Gravity.START|Gravity.TOP, xOffset,
                    yOffset);
        } else {
            popup.showAtLocation(binding.secondLayout, Gravity.END|Gravity.TOP, xOffset,
                    yOffset);
        }
        popup.setOnDismissListener(this::clearComboSelection);
    }

    /**
     * Puts a bag category at index 0, holding the list's gifts under the localized bag title,
     * ahead of the other categories. On failure it only shows the server message as a toast.
     */
    private void bindGiftList(ApiResult<GiftList> result) {
        if (result.isSuccess()) {
            GiftList giftList = result.getData();
            List<GiftCategory> categories = giftList.getOtherCategories();
            GiftCategory bag = new GiftCategory();
            bag.setCategory(getString(R.string.me_bag));
            bag.setGifts(giftList.getGifts());
            categories.add(0, bag);
            setupCategoryTabs(categories);
        } else {
            ToastUtils.showShortToast(this.activity, result.getMessage());
        }
    }

    /**
     * Position 0 shows the gift panel and third row, and position 1 shows the bag panel with the
     * back text. Any other value changes nothing.
     */
    private void switchTab(int position) {
        if (position == 0) {
            binding.thirdRow.setVisibility(View.VISIBLE);
            binding.fourthText.setVisibility(View.GONE);
            binding.stubSecond.setVisibility(View.VISIBLE);
            binding.stubFirst.setVisibility(View.GONE);
        } else if (position == 1) {
            binding.thirdRow.setVisibility(View.GONE);
            binding.fourthText.setVisibility(View.VISIBLE);
            binding.stubSecond.setVisibility(View.GONE);
            binding.stubFirst.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the recipient's avatar and builds the "send to" line with the nickname coloured. A
     * null user or user base leaves both views as they were.
     */
    private void showUserInfo(ApiResult<UserInfo> result) {
        if (result.isSuccess()) {
            UserInfo userInfo = result.getData();
            if (userInfo == null) return;
            UserBase userBase = userInfo.getUserBase();
            if (userBase == null) return;
            Activity activity = this.activity;
            ImageLoadHelper.Companion.getInstance().loadAvatar(activity, userBase.getAvatar(),
                    binding.fifthImage);

            String nickname = userBase.getName();
            String value = String.format(getString(R.string.send_to), nickname);
            // The span covers the first place the nickname appears in the formatted string.
            int start = value.indexOf(nickname);

            SpannableString commentText = new SpannableString(value);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFE878"));
            commentText.setSpan(foregroundColorSpan, start, start + nickname.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.sixthText.setText(commentText);
        }
    }

    private void setupBanner() {
        binding.banner.setAdapter(new LiveBannerLoader(getContext()));
        binding.banner.setOnBannerListener(this::onBannerClick);
    }

    /**
     * This fixed fragment starts with no gifts and the true flag; it receives gifts later through
     * dispatchGifts. Committing with state loss lets the commit run even after the state has been
     * saved.
     */
    private void setupCategoryFragment() {
        categoryFragment = AudioGiftCategoryFragment.newInstance(null, this.liveId, this.tid,
                this.from, this.showCombo, true);
        FragmentManager childFm = getChildFragmentManager();
        FragmentTransaction transaction = childFm.beginTransaction();
        transaction.replace(R.id.fragment_container, categoryFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the room's seats as a horizontal list, seeded from the current partySeats value; later
     * changes arrive through onSeatsChanged.
     */
    private void setupGuestSeats() {
        guestSeatAdapter = new GiftGuestSeatAdapter();
        guestSeatAdapter.setAudioViewModel(audioViewModel);

        binding.giftList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        guestSeatAdapter.bindToRecyclerView(binding.giftList);

        guestSeatAdapter.setOnItemClickListener(this::onSeatItemClick);
        guestSeatAdapter.setSelectionListener(this::onSeatSelected);

        GiftGuestSeatAdapter seatAdapter = this.guestSeatAdapter;
        seatAdapter.setSeatData(this.audioViewModel.partySeats.getValue());
    }

    /**
     * During a PK, reapplies the seat selection that matches the stored send mode: 1 selects all
     * seats, 2 selects by join, and 3 selects by battle. A null or 0 mode leaves the selection as
     * it is.
     */
    private void refreshGuestSeats() {
        refreshPkState();
        if (this.audioViewModel.partyPkState.getValue() != PartyPkState.NONE) {
            switch (this.audioViewModel.pkSendMode.getValue() == null ? -1 : this.audioViewModel.pkSendMode.getValue()) {
                case 1:
                    guestSeatAdapter.selectAll(true);
                    break;
                case 2:
                    guestSeatAdapter.selectByJoinMode();
                    break;
                case 3:
                    guestSeatAdapter.selectByBattleMode();
                    break;
                case 0:
                default:
                    break;
            }
        }
    }

    /**
     * Runs from onCreate, before any view exists, and registers for EventBus here. The matching
     * unregister is in onDestroyView.
     */
    private void readArguments() {
        activity = getActivity();
        EventBus.getDefault().register(this);
        Bundle args = getArguments();
        if (args != null) {
            liveId = args.getLong("live_id");
            anchorUid = args.getLong("anchor_uid");
            tid = args.getLong("tid");
            args.getLong("audio_profile_uid");
            from = args.getString("from");
            showCombo = args.getBoolean("show_combo");
            // Falls back to 1 when the key is absent.
            quicklySendCount = args.getInt("quickly_send_count", 1);
        }

        accountObserver = createAccountObserver();
        // These three view models are scoped to this dialog, so each new dialog gets fresh
        // instances.
        shopViewModel = new ViewModelProvider(this).get(ShopViewModel.class);
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);
        userViewModel = new ViewModelProvider(this).get(UserViewModel.class);
        // Gift and audio view models are scoped to the activity and survive the dialog, so their
        // observers are bound to this dialog's lifecycle.
        if (this.activity != null) {
            this.giftViewModel = new ViewModelProvider(activity).get(GiftViewModel.class);
            giftViewModel.getAccount().observe(this, accountObserver);
            giftViewModel.getSendEnabled().observe(this, this::onBalanceRefresh);
            this.audioViewModel = new ViewModelProvider(activity).get(AudioViewModel.class);
            this.audioViewModel.pkSendMode.observe(this, this::onComboChanged);
            this.audioViewModel.partyPkState.observe(this, this::onPkStateChanged);
            this.audioViewModel.partySeats.observe(this, this::onSeatsChanged);
        }
    }

    /**
     * Both view stubs are inflated up front and then switched only by visibility in switchTab.
     * mainPanelBinding must exist before setupCategoryTabs uses its pager.
     */
    private void setupViews() {
        mainPanelBinding = ViewstubGiftPannelMainBinding.bind(binding.stubSecond.inflate());
        ViewstubGiftPannelBagBinding.bind(binding.stubFirst.inflate());
        binding.firstImage.setOnClickListener(this);
        binding.secondText.setOnClickListener(this);
        binding.secondImage.setOnClickListener(this);
        binding.fourthText.setOnClickListener(this);
        binding.thirdImage.setOnClickListener(this);
        binding.secondRow.setOnClickListener(this);
        binding.firstText.setOnClickListener(this);

        mainPanelBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Every page change returns to the gift panel with tab index 0, whatever page was
                // chosen.
                switchTab(0);
            }
        });
        binding.radioGroup.setOnCheckedChangeListener(this::onQuantityChecked);
        binding.fourthImage.setOnClickListener(this::onAutoSendClick);
        binding.fifthText.setOnClickListener(this::onComboClick);
    }

    private void openLevelPage() {
        String url = PageRouter.appendLocaleParams(BaseUrlManager.getH5BaseUrl() + "/modules/level/index.html");
        Intent intent = WebViewActivity.newIntent(activity, url);
        startActivity(intent);
    }

    /**
     * Result of loading the bag gifts. It hides the loading bar shown by loadGifts and toasts the
     * message on failure.
     */
    private void onGiftsLoaded(ApiResult result) {
        binding.loadingBar.setVisibility(View.GONE);
        if (result.isSuccess()) {
            dispatchGifts(result);
        } else {
            ToastUtils.showShortToast(this.activity, result.getMessage());
        }
    }

    /**
     * Null or empty lists are ignored, so the banner view stays in its layout state.
     */
    private void onBannersLoaded(ApiResult result) {
        if (result.isSuccess()) {
            List<Banner> banners = (List<Banner>) result.getData();
            if (banners != null && !banners.isEmpty()) {
                showBanners(banners);
            }
        }
    }

    /**
     * The list is cached before binding, so observeGiftList will not load it again for this
     * dialog.
     */
    private void onGiftListLoaded(ApiResult<GiftList> result) {
        binding.loadingBar.setVisibility(View.GONE);
        if (result.isSuccess()) {
            this.giftList = result.getData();
            updateAccount(result.getData().getAccount());
            bindGiftList(result);
        } else {
            ToastUtils.showShortToast(this.activity, result.getMessage());
        }
    }

    /**
     * Only the first VIP entry is checked. The badge is selected when its expiry time is positive
     * and still later than the current clock.
     */
    private void onVipLoaded(ApiResult result) {
        if (result.isSuccess()) {
            List<Vip> data = ((VipData) result.getData()).getVips();
            Vip vip = data.get(0);
            long expireTimeMillis = vip.getExpireTime();

            if (expireTimeMillis <= 0) {
                binding.firstImage.setSelected(false);
            } else {
                long currentTimeMillis = System.currentTimeMillis();
                long diffTimeMillis = expireTimeMillis - currentTimeMillis;
                binding.firstImage.setSelected(diffTimeMillis > 0);
            }
        }
    }

    /**
     * Receives the shared account LiveData and refreshes only the balance text.
     */
    private void onAccountChanged(Account account) {
        binding.secondText.setText(String.valueOf(account.getJewel()));
    }

    /**
     * Uses the list position as an index into banners. A zero anchorUid opens the link by itself,
     * and any other value also passes the anchor id.
     */
    private void onBannerClick(Object data, int position) {
        if (banners == null || banners.isEmpty()) return;
        String url = banners.get(position).getMangoUrl();
        if (anchorUid == 0L) {
            PageRouter.openUrl(this, url);
        } else {
            PageRouter.openUrlWithId(this, url, anchorUid);
        }
    }

    /**
     * Without a PK, the select-all image follows the seat's state. During a PK the tapped position
     * drives the send mode, and each change re-runs refreshPkState through its observer.
     */
    private void onSeatSelected(boolean selected, int pos) {
        if (this.audioViewModel.partyPkState.getValue() == PartyPkState.NONE) {
            binding.fourthImage.setSelected(selected);
        } else {
            Integer combo = this.audioViewModel.pkSendMode.getValue();
            // With no mode set yet, the position becomes the mode whether the seat was selected or
            // cleared.
            if (combo == null) {
                audioViewModel.pkSendMode.setValue(pos);
                return;
            }
            // Selecting position 0 forces mode 1. Another position replaces the mode unless the
            // mode is already 1 or equals that position; for example, mode 2 with position 3
            // selected becomes mode 3.
            if (selected) {
                if (pos == 0) {
                    audioViewModel.pkSendMode.setValue(1);
                } else if (combo != 1 && combo != pos) {
                    audioViewModel.pkSendMode.setValue(pos);
                }
            } else {
                // Clearing a seat always sets the mode to that seat's position.
                audioViewModel.pkSendMode.setValue(pos);
            }
        }
    }

    private void onSeatItemClick(BaseQuickAdapter adapter, View view, int position) {
        guestSeatAdapter.toggleSelected(position);
    }

    /**
     * When the shared send-enabled flag becomes true, the dialog reloads bag gifts and shows the
     * bag panel, just as a tap on the bag tab does.
     */
    private void onBalanceRefresh(Boolean enabled) {
        if (enabled) {
            loadGifts();
            switchTab(1);
        }
    }

    private void onComboChanged(Integer mode) {
        refreshPkState();
    }

    private void onPkStateChanged(PartyPkState state) {
        refreshPkState();
    }

    private void onSeatsChanged(List data) {
        guestSeatAdapter.updateSeats(data);
    }

    /**
     * Maps each radio button to its count: first 1, third 10, fourth 99, second 199. An unknown id
     * leaves the count unchanged but still pushes it to the shared view model.
     */
    private void onQuantityChecked(RadioGroup rg, int btnId) {
        if (btnId == R.id.dialog_audio_gift_first_radio) {
            quicklySendCount = 1;
        } else if (btnId == R.id.dialog_audio_gift_third_radio) {
            quicklySendCount = 10;
        } else if (btnId == R.id.dialog_audio_gift_fourth_radio) {
            quicklySendCount = 99;
        } else if (btnId == R.id.dialog_audio_gift_second_radio) {
            quicklySendCount = 199;
        }
        this.giftViewModel.setGiftCount(quicklySendCount);
    }

    /**
     * Flips the select-all image and applies the new state to every seat.
     */
    private void onAutoSendClick(View clickedView) {
        boolean sel = !binding.fourthImage.isSelected();
        binding.fourthImage.setSelected(sel);
        guestSeatAdapter.selectAll(sel);
    }

    /**
     * Created by startCountdown and cancelled in onDestroyView.
     */
    private CountdownUtil.JewelFetcher countdownTimer;

    /**
     * The handler runs on the main looper and calls fetchJewel for each message it receives. The
     * starting value is the balance currently shown in secondText, parsed as a long.
     */
    private void startCountdown() {
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (countdownTimer != null) {
                    countdownTimer.fetchJewel();
                }
            }
        };
        if (binding != null) {
            long startTime = Long.parseLong(binding.secondText.getText().toString());
            countdownTimer = new CountdownUtil.JewelFetcher(binding.secondText, handler, startTime);
            countdownTimer.fetchJewel();
        }
    }

    /**
     * Only records an analytics event: the live-room event when liveId is positive, otherwise the
     * news-detail one.
     */
    private void openRechargePage() {
        if (liveId > 0) {
            AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_ROOM_GIFT_RECHARGE);
        } else {
            AnalyticsManager.getInstance().trackEvent(UiEvent.NEWS_DETAIL_GIFT_RECHARGE);
        }
    }

    private void onComboClick(View clickedView) {
        showComboPopup();
    }

    /**
     * Shows the loading bar and loads bag gifts for liveId; onGiftsLoaded hides it again and
     * dispatches the result.
     */
    private void loadGifts() {
        binding.loadingBar.setVisibility(View.VISIBLE);
        giftViewModel.loadGiftBags(liveId).observe(this, this::onGiftsLoaded);
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public void setReadyListener(ReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    /**
     * Inverse of onQuantityChecked. A count outside 1, 10, 99 and 199 leaves every radio button
     * unchecked.
     */
    public void restoreQuantityCheck() {
        if (quicklySendCount == 1) {
            binding.firstRadio.setChecked(true);
        } else if (quicklySendCount == 10) {
            binding.thirdRadio.setChecked(true);
        } else if (quicklySendCount == 99) {
            binding.fourthRadio.setChecked(true);
        } else if (quicklySendCount == 199) {
            binding.secondRadio.setChecked(true);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Makes the dialog window full width with wrapped height and anchors it at the bottom of
        // the screen.
        Window window = this.getDialog().getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is forwarded only while from is "live"; onProfileSend can switch from
        // between "live" and "chat".
        if (this.cancelListener != null && this.from.equals("live")) {
            this.cancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_avatar: // the VIP badge
                Activity host = this.activity;
                host.startActivity(VipNewActivity.createIntent(host));
                break;
            case R.id.dialog_audio_gift_second_text: // the balance
                // The wallet opens first, and then the recharge analytics event is recorded.
                startActivity(new Intent(getActivity(), WalletActivity.class));
                openRechargePage();
                break;
            case R.id.dialog_gift_second_linear_layout: // the level row
            case R.id.item_guardian_badge_image: // the level icon
            case R.id.dialog_audio_gift_second_image:
                openLevelPage();
                break;
            case R.id.dialog_audio_gift_first_text: // the bag tab
                loadGifts();
                switchTab(1);
                break;
            case R.id.dialog_audio_gift_fourth_text: // back to the gifts
                switchTab(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetDialogTheme);
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates with the activity's inflater and ignores the container. The setup calls that
        // follow need binding, and setupViews must run before setupCategoryTabs can use the pager.
        binding = DialogAudioGiftBinding.inflate(LayoutInflater.from(this.activity));
        setupBanner();
        setupViews();
        setupCategoryFragment();
        setupGuestSeats();
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // The pending gift is posted before the view is torn down and is nulled so a later dialog
        // does not post it again.
        if (pendingGift != null) {
            EventBus.getDefault().post(new GiftEvent(pendingGift));
            pendingGift = null;
        }
        super.onDestroyView();
        EventBus.getDefault().unregister(this);

        if (this.countdownTimer != null) {
            this.countdownTimer.cancelFetch();
        }
        // The account observer is removed explicitly in addition to its lifecycle binding.
        if (this.giftViewModel != null && this.accountObserver != null) {
            this.giftViewModel.getAccount().removeObserver(accountObserver);
        }
    }

    /**
     * The value read by getDuration is used as a seat uid. A matching seat switches to the seat
     * layout and selects that seat; otherwise the chat layout is shown with from set to "chat".
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onProfileSend(TimedFlagEvent event) {
        if (event.isEnabled()) {
            if (guestSeatAdapter.hasUid(event.getDuration())) {
                from = "live";
                binding.frameContainer.setVisibility(View.VISIBLE);
                binding.fourthRow.setVisibility(View.GONE);
                binding.secondLayout.setVisibility(View.VISIBLE);
                guestSeatAdapter.selectByUid(event.getDuration());
            } else {
                from = "chat";
                binding.frameContainer.setVisibility(View.GONE);
                binding.fourthRow.setVisibility(View.VISIBLE);
                binding.secondLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Starts balance polling when the event reports muted; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onRechargeEvent(MutedEvent event) {
        if (event.isMuted()) {
            startCountdown();
        }
    }

    /**
     * Observers start only after the view exists, because their callbacks write into binding. The
     * ready listener is called last, after the tab and quantity controls are set.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        observeAll();
        switchTab(0);
        restoreQuantityCheck();
        if (this.readyListener != null) {
            readyListener.onReady();
        }
    }

    public interface ReadyListener {
        void onReady();
    }
}
