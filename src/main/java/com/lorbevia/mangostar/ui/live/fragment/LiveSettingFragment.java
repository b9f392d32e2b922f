/*
 * Runs the pre-broadcast setup screen, where a host picks a video page (mode 0) or an audio party
 * page (mode 1), sets title, cover, tag, access option and price, and then starts the stream.
 * restoreState reads the LivePrepare argument and wires the view models and adapters. initViews
 * then binds the views and builds the two-page pager, and its page callback sets currentMode and
 * reloads every field from either LivePrepare itself or its PartyPrepareConfig. Edits to title,
 * cover and tag are written back into whichever of those two the current mode uses, so switching
 * pages restores them. Going live builds a LiveOnConfig and calls LiveViewModel.startLive; on
 * success the result goes to the activity-scoped LiveViewModel in video mode, or the activity
 * finishes and the party room opens in audio mode.
 */
package com.lorbevia.mangostar.ui.live.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.core.im.sync.ImSyncHelper;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.AudioBackground;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.data.model.CoverLabel;
import com.lorbevia.mangostar.data.model.Guidance;
import com.lorbevia.mangostar.data.model.LiveEntryData;
import com.lorbevia.mangostar.data.model.LiveOnConfig;
import com.lorbevia.mangostar.data.model.LiveOnData;
import com.lorbevia.mangostar.data.model.LiveOption;
import com.lorbevia.mangostar.data.model.LivePrepare;
import com.lorbevia.mangostar.data.model.LiveTag;
import com.lorbevia.mangostar.data.model.PartyPrepareConfig;
import com.lorbevia.mangostar.data.model.TimeCharge;
import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.NewFunctionRepo;
import com.lorbevia.mangostar.databinding.FragmentLiveSettingBinding;
import com.lorbevia.mangostar.databinding.ViewstubAudioLiveGuideBinding;
import com.lorbevia.mangostar.databinding.ViewstubLiveGuideBinding;
import com.lorbevia.mangostar.event.MarkerEvent;
import com.lorbevia.mangostar.event.RefreshingEvent;
import com.lorbevia.mangostar.loader.BannerLoader;
import com.lorbevia.mangostar.loader.image.ImageLoader;
import com.lorbevia.mangostar.agora.AgoraManager;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.audio.dialog.AudioBackgroundDialog;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.live.adapter.TimeChargeAdapter;
import com.lorbevia.mangostar.ui.live.dialog.AudioRevenueRatioDialog;
import com.lorbevia.mangostar.ui.live.dialog.BeautySettingDialog;
import com.lorbevia.mangostar.ui.live.dialog.EffectSettingDialog;
import com.lorbevia.mangostar.ui.live.dialog.SelectTagDialog;
import com.lorbevia.mangostar.ui.widget.ChoosePhotoDialog;
import com.lorbevia.mangostar.ui.widget.ConfirmDialog;
import com.lorbevia.mangostar.ui.widget.LinearItemDecoration;
import com.lorbevia.mangostar.ui.widget.VerifyCodeView;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.DensityUtils;
import com.lorbevia.mangostar.util.DisplayUtils;
import com.lorbevia.mangostar.util.FontProvider;
import com.lorbevia.mangostar.util.ImageLoadHelper;
import com.lorbevia.mangostar.util.ImagePicker;
import com.lorbevia.mangostar.util.KeyboardUtil;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AudioViewModel;
import com.lorbevia.mangostar.vm.FileUploadViewModel;
import com.lorbevia.mangostar.vm.LiveViewModel;
import com.lorbevia.mangostar.vm.MiscViewModel;
import com.lorbevia.mangostar.vm.SelectTagViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is its own click listener: bindListeners registers it on the top-bar, camera,
 * access-option and start views, and onClick dispatches on the view id.
 */
public class LiveSettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken from the arguments and read only in initTabs to choose the first page: 0 lets app
     * config decide, 1 gives video, 2 gives audio, and any other value gives video.
     */
    private int certifiedType;
    private FragmentActivity activity;
    private LiveViewModel liveViewModel;
    private FragmentLiveSettingBinding binding;
    private ViewstubLiveGuideBinding liveGuideBinding;
    private ViewstubAudioLiveGuideBinding audioGuideBinding;
    /**
     * Cover of the current mode. refreshCover reloads it on every page switch, applyCoverUrl
     * replaces it after an upload, and buildLiveOnConfig sends it.
     */
    private String coverUrl;
    /**
     * Digits from verifyCode. The ticket, password and period handlers reset it to empty, and the
     * start button needs exactly 4 characters in password mode.
     */
    private String password;
    private LivePrepare livePrepare;
    /**
     * Backing list for timeChargeAdapter, the period prices shown in recyclerTwo. onPriceItemClick
     * indexes it by adapter position, so it must stay in the adapter's order.
     */
    private List<TimeCharge> timeCharges;
    /**
     * Backing list for ticketAdapter, the ticket prices shown in recyclerOne, indexed the same way
     * by onTicketItemClick.
     */
    private List<TimeCharge> ticketCharges;
    private TimeChargeAdapter timeChargeAdapter;
    private TimeChargeAdapter ticketAdapter;
    private SelectTagDialog selectTagDialog;
    /**
     * Tag for the current mode. It holds either a name, shown as text, or a cover label image with
     * an empty name. Its name is sent as the tag, and in video mode its cover label id is sent
     * too.
     */
    private LiveTag liveTag;
    private List<Banner> banners;
    /**
     * First entry of the live guide result. While it is non-null, the guide view is shown on the
     * video page.
     */
    private Guidance guidance;
    private MiscViewModel miscViewModel;
    private ImagePicker photoPicker;
    private FileUploadViewModel fileUploadViewModel;
    private AppConfs appConfs;
    /**
     * 0 while the video page is selected and 1 on the audio page. Only the pager callback sets it,
     * and every write-back and config branch checks it.
     */
    private int currentMode;
    /**
     * Revenue share percent shown in textTwo and sent in the audio LiveOption. Being static, it is
     * shared by every instance of this class and keeps its value after an instance is gone. The
     * party config sets it in restoreState, and AudioViewModel updates change it later.
     */
    private static long proportion;
    /**
     * Audio party background image. It starts from the party config and is replaced when the
     * background dialog reports a pick.
     */
    private String bgUrl;
    /**
     * Resource id of a background picked in the dialog. 0 means no pick was made, and only a
     * non-zero id is put into LiveOption.
     */
    private long bgId = 0L;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to the picker, which reports back through the callback set in
        // restoreState: an upload on success or a toast on failure.
        photoPicker.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // A tap that ClickGuard flags as a fast double click is dropped, so one tap cannot open
        // two dialogs or send two start requests.
        if (ClickGuard.isFastDoubleClick(v)) {
            return;
        }

        switch (v.getId()) {

            case R.id.imageFour:

                // Top-left image, offset below the status bar in initViews; it closes the host
                // activity without starting anything.
                getActivity().finish();
                break;

            case R.id.frameContainer:

                showSelectTagDialog();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_SETTING_LABEL);
                break;

            case R.id.cover_image:

                showCoverPicker();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_SETTING_COVER);
                break;

            case R.id.buttonOne:

                showBeautyDialog();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_SETTING_BEAUTY);
                break;

            case R.id.buttonTwo:

                // The camera is switched directly on the shared engine manager, with no dialog and
                // no state kept here.
                AgoraManager.getInstance().switchCamera();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_SETTING_CAMERA);
                break;

            case R.id.buttonThree:

                showEffectDialog();
                // Marks the effect feature as seen and hides its badge, imageThree; initViews
                // shows that badge only while getEffectNew is true.
                new NewFunctionRepo().setKeyEffectNew(false);
                binding.imageThree.setVisibility(View.GONE);
                break;

            case R.id.radioTwo:

                // Each access-option handler first runs refreshPublicViews, which reads radioTwo's
                // checked state, then adjusts the inputs that option needs and recomputes the
                // start button.
                onPublicSelected();
                break;

            case R.id.radioThree:

                onChargeSelected();
                break;

            case R.id.radioOne:

                onPasswordSelected();
                break;

            case R.id.radioFour:

                onPeriodSelected();
                break;

            case R.id.textFour:

                // Start button. onPusherInitFinishEvent enables it, and updateStartButtonState
                // then enables or disables it as the inputs change.
                onGoLiveClick();
                AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_SETTING_GO_LIVE);
                break;

            default:

                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in restoreState, so no EventBus event reaches a view that
        // has been torn down.
        EventBus.getDefault().unregister(this);
        if (binding != null) {
            // With binding null, the null checks in updateBeanShareText, getTitleText,
            // showGuideBeside and postBeanShareLayout see the view as gone.
            binding = null;
        }

        if (photoPicker != null) {
            photoPicker.release();
        }
    }

    /**
     * Sticky delivery runs this even when the event was posted before this fragment registered. It
     * enables the go-live, effect, camera and beauty controls, then removes only this sticky event.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPusherInitFinishEvent(MarkerEvent event) {
        binding.textFour.setEnabled(true);
        binding.buttonThree.setEnabled(true);
        binding.buttonTwo.setEnabled(true);
        binding.buttonOne.setEnabled(true);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Hides the whole settings overlay while the event reports refreshing and shows it again
     * otherwise. MAIN_ORDERED queues delivery on the main thread rather than calling in place from
     * the poster.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onShowBeautyFilterDialogEvent(RefreshingEvent event) {

        if (event.isRefreshing()) {
            binding.getRoot().setVisibility(View.GONE);
        } else {
            binding.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * The keys written here must match those read in restoreState. livePrepare must be non-null,
     * because initViews calls retry() on it without a check.
     */
    public static LiveSettingFragment newInstance(LivePrepare livePrepare, int certifiedType) {
        Bundle args = new Bundle();
        args.putParcelable("live_prepare_data", livePrepare);
        args.putInt("certified_type", certifiedType);
        LiveSettingFragment fragment = new LiveSettingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        // Kept because the activity is the scope for the shared view models below and the context
        // for loaders, dialogs and routing.
        activity = getActivity();

        // From here on, sticky and posted MarkerEvent and RefreshingEvent events reach this
        // fragment until onDestroyView unregisters it.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            livePrepare = bundle.getParcelable("live_prepare_data");
            certifiedType = bundle.getInt("certified_type", 0);
        }

        // Read once. When it is null, bean-share visibility is never adjusted and initTabs leaves
        // the starting page unchosen.
        appConfs = new AppConfsRepo().getConfs();

        if (livePrepare != null) {
            // Audio-party values seed the static proportion and the background url. Without a
            // party config both keep their previous values, which for proportion may come from an
            // earlier instance.
            PartyPrepareConfig config = livePrepare.getPartyPrepareParams();
            if (config != null) {
                proportion = config.getProportion();
                bgUrl = config.getBgUrl();
            }
        }

        // The picker reports through this callback. A picked file goes straight to uploadCover,
        // and a failure only shows a toast, so the cover stays as it was.
        photoPicker = new ImagePicker(this);
        photoPicker.setCallback(new ImagePicker.ImagePickerCallback() {
            @Override
            public void onImagePicked(File imageFile) {

                uploadCover(imageFile);
            }

            @Override
            public void onPickFailed() {
                ToastUtils.showShortToast(activity, R.string.get_image_failed);
            }
        });

        // Activity-scoped, so a tag set by another component of the same activity reaches
        // onTagSelected here. LiveData delivers it only while this fragment is at least started.
        SelectTagViewModel tagViewModel = new ViewModelProvider(activity).get(SelectTagViewModel.class);
        tagViewModel.getSelectedTag().observe(this, liveTag -> {

            onTagSelected(liveTag);
        });

        // Activity-scoped, so the LiveOnData set in handleLiveOnResult is visible to the host
        // activity and its other fragments.
        liveViewModel = new ViewModelProvider(activity).get(LiveViewModel.class);

        // MiscViewModel and FileUploadViewModel are scoped to this fragment, so banner, guide and
        // upload results belong to it alone.
        miscViewModel = new ViewModelProvider(this).get(MiscViewModel.class);

        fileUploadViewModel = new ViewModelProvider(this).get(FileUploadViewModel.class);
        fileUploadViewModel.getUploadResult().observe(this, result -> {

            onUploadResult(result);
        });

        // Both price lists start empty. refreshPriceCharges and refreshTickets fill them, and each
        // adapter's click handler indexes its own list.
        timeCharges = new ArrayList<>();
        timeChargeAdapter = new TimeChargeAdapter();
        timeChargeAdapter.setOnItemClickListener((adapter, view, position) -> {

            onPriceItemClick(adapter, view, position);
        });

        ticketCharges = new ArrayList<>();
        ticketAdapter = new TimeChargeAdapter();
        ticketAdapter.setOnItemClickListener((adapter, view, position) -> {

            onTicketItemClick(adapter, view, position);
        });

        // Each proportion update rewrites the static field and the percent label through
        // onProportionChanged.
        AudioViewModel audioViewModel = new ViewModelProvider(activity).get(AudioViewModel.class);
        audioViewModel.getProportionLiveData().observe(this, value -> {
            onProportionChanged(value);
        });
    }

    @Override
    protected void initViews(View contentView) {
        binding = FragmentLiveSettingBinding.bind(contentView);

        StatusBarUtil.applyStatusBarOffset(getContext(), binding.imageFour);

        // Both stubs are inflated at once so their bindings exist for later use. Calling
        // setVisibility on an inflated ViewStub applies to the inflated view, so each guide starts
        // hidden.
        View inflate = binding.stubTwo.inflate();
        liveGuideBinding = ViewstubLiveGuideBinding.bind(inflate);
        binding.stubTwo.setVisibility(View.GONE);

        inflate = binding.stubOne.inflate();
        audioGuideBinding = ViewstubAudioLiveGuideBinding.bind(inflate);
        binding.stubOne.setVisibility(View.GONE);
        StatusBarUtil.applyStatusBarOffset(getContext(), audioGuideBinding.image1);

        Typeface typeface = FontProvider.INSTANCE.getPrimaryFont();
        binding.editText.setTypeface(typeface);

        // When LivePrepare reports a retry, the user is asked first whether to restart the
        // previous stream. The rest of setup continues either way.
        if (livePrepare.retry()) {

            showRetryDialog();
        }

        // Seeds the label, video-mode fields and background before the pager exists; the page
        // callback in initTabs reloads the fields for whichever page ends up selected.
        updateBeanShareText();
        refreshAllModeData();
        loadBackgroundImage();
        initTabs();
        if (new NewFunctionRepo().getEffectNew()) {
            binding.imageThree.setVisibility(View.VISIBLE);
        } else {
            binding.imageThree.setVisibility(View.GONE);
        }
        // One decoration, 8 dp gaps plus a line colour, is shared by the period list (recyclerTwo)
        // and the ticket list (recyclerOne), and both scroll horizontally.
        int spaceHorizontal = DensityUtils.dpToPx(8);
        int divideColor = getResources().getColor(R.color.live_type_line_color);
        LinearItemDecoration itemDecoration = new LinearItemDecoration(activity, RecyclerView.HORIZONTAL, spaceHorizontal, divideColor);
        binding.recyclerTwo.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        binding.recyclerTwo.setLayoutManager(manager);
        binding.recyclerTwo.setAdapter(timeChargeAdapter);

        binding.recyclerOne.addItemDecoration(itemDecoration);
        LinearLayoutManager manager1 = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        binding.recyclerOne.setLayoutManager(manager1);
        binding.recyclerOne.setAdapter(ticketAdapter);

        // Banner images come from onBannersLoaded, and taps are mapped back to the banners list by
        // position.
        BannerLoader loader = new BannerLoader(getContext());
        binding.banner.setAdapter(loader);
        binding.banner.setOnBannerListener((data, position) -> {

            onBannerClick(data, position);
        });

        liveGuideBinding.getRoot().setOnClickListener(v -> {

            onGuidanceClick(v);
        });

        // Every digit change overwrites password with the whole code so far and recomputes the
        // start button, which in password mode enables at 4 characters.
        binding.verifyCode.setOnCodeInputListener(new VerifyCodeView.OnCodeInputListener() {
            @Override
            public void onCodeInput(String code, int position) {
                password = code;
                updateStartButtonState();
            }
        });

        bindListeners();

        // setSelected changes the views' selected state, which is separate from the checked state
        // that buildLiveOnConfig and updateStartButtonState read.
        binding.radioTwo.setSelected(true);
        binding.radioThree.setSelected(true);
        binding.radioOne.setSelected(true);
    }

    @Override
    protected void initListeners() {

        // Both observers use miscViewModel, which restoreState must have created first.
        observeBanners();
        observeGuidance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_setting;
    }

    /**
     * currentMode is passed so the dialog is built for the page in front. The instance is kept so
     * onTagSelected can dismiss it when a tag arrives through SelectTagViewModel.
     */
    private void showSelectTagDialog() {
        if (livePrepare == null) {
            return;
        }

        selectTagDialog = SelectTagDialog.newInstance(livePrepare, currentMode);
        selectTagDialog.show(getChildFragmentManager(), "selectTagDialog");
    }

    private void showCoverPicker() {
        ChoosePhotoDialog dialog = ChoosePhotoDialog.newInstance();
        // setShowRemove(false) offers no remove option, so there is always a cover value to send.
        dialog.setShowRemove(false);
        dialog.setPhotoClickListener((v) -> {
            onPhotoOptionSelected(dialog, v);
        });
        dialog.setCancelClickListener(v -> {
            dialog.dismiss();
        });
        dialog.show(getChildFragmentManager(), "choosePhotoDialog");
    }

    private void onPhotoOptionSelected(ChoosePhotoDialog dialog, View v) {
        // The tapped option view is not examined: any photo option closes the dialog and opens the
        // album picker.
        dialog.dismiss();

        photoPicker.pickFromAlbum(true);
    }

    private void uploadCover(File file) {
        // The loading view set up here is dismissed in onUploadResult on success.
        showLoading(R.string.upload_cover);
        fileUploadViewModel.uploadFromFragment(this, file);
    }

    /**
     * A successful result's data is cast directly to the uploaded cover's url string.
     */
    private void onUploadResult(ApiResult result) {
        if (result.isSuccess()) {
            dismissLoading();
            applyCoverUrl((String) result.getData());
        } else {
            showResultById(R.string.upload_failed, false);
        }
    }

    /**
     * Stores the url in the current mode's config as well as in the field, so refreshCover
     * restores it after a page switch. With no party config in audio mode, only the field and the
     * preview change.
     */
    private void applyCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        if (currentMode == 0) {
            if (livePrepare != null) {
                livePrepare.setCoverUrl(coverUrl);
            }
        } else if (currentMode == 1) {
            if (livePrepare != null) {
                PartyPrepareConfig config = livePrepare.getPartyPrepareParams();
                if (config != null) {
                    config.setCoverUrl(coverUrl);
                }
            }
        }
        ImageLoader.Builder builder = new ImageLoader.Builder(activity);
        builder.placeholder(R.drawable.default_avatar);
        builder.error(R.drawable.default_avatar);
        builder.centerCrop();
        builder.cornerRadius(12);
        builder.build().loadImage(ImageLoadHelper.Companion.getInstance().coverUrlOrDefault(this.coverUrl), binding.imageTwo);
    }

    /**
     * Writes the static field, so every instance and the next LiveOption see the new value, then
     * refreshes the label.
     */
    private void onProportionChanged(Long proportion) {
        LiveSettingFragment.proportion = proportion;
        updateBeanShareText();
    }

    /**
     * Formats, for example, a proportion of 60 as "60%": %% is a literal percent sign, and
     * Locale.ENGLISH keeps Western digits whatever the device locale. Visibility is touched only
     * when appConfs is present.
     */
    private void updateBeanShareText() {
        if (binding != null) {
            if (appConfs != null) {
                binding.textTwo.setVisibility(appConfs.isDisableBeanShare() ? View.GONE : View.VISIBLE);
            }
            binding.textTwo.setText(String.format(Locale.ENGLISH, "%d%%", proportion));
        }
    }

    /**
     * Public needs no extra input: refreshPublicViews hides all four private inputs, and the start
     * button is enabled.
     */
    private void onPublicSelected() {
        refreshPublicViews();
        updateStartButtonState();
        AnalyticsManager.getInstance().trackEvent(UiEvent.LIVE_SETTING_PUBLIC);
    }

    /**
     * Ticket mode shows the ticket list in recyclerOne and clears any typed password, so switching
     * options never leaves a stale code to send.
     */
    private void onChargeSelected() {
        refreshPublicViews();
        binding.textFive.setText(getString(R.string.select_ticket));
        binding.radioThree.setChecked(true);
        binding.recyclerOne.setVisibility(View.VISIBLE);
        binding.recyclerTwo.setVisibility(View.INVISIBLE);
        binding.verifyCode.setVisibility(View.INVISIBLE);
        binding.verifyCode.setText("");
        password = "";
        updateStartButtonState();
    }

    /**
     * Password mode shows the code input and focuses it, clearing earlier digits so the 4-digit
     * check starts from zero.
     */
    private void onPasswordSelected() {
        refreshPublicViews();
        binding.textFive.setText(getString(R.string.input_pwd));
        binding.verifyCode.setVisibility(View.VISIBLE);
        binding.recyclerTwo.setVisibility(View.INVISIBLE);
        binding.recyclerOne.setVisibility(View.INVISIBLE);
        binding.verifyCode.setText("");
        password = "";
        binding.verifyCode.setFocusable(true);
        binding.verifyCode.requestFocus();
        updateStartButtonState();
    }

    /**
     * Period mode hides the hint label and shows the period price list in recyclerTwo.
     */
    private void onPeriodSelected() {
        refreshPublicViews();
        binding.textFive.setVisibility(View.INVISIBLE);
        binding.recyclerTwo.setVisibility(View.VISIBLE);
        binding.recyclerOne.setVisibility(View.INVISIBLE);
        binding.verifyCode.setVisibility(View.INVISIBLE);
        binding.verifyCode.setText("");
        password = "";
        updateStartButtonState();
    }

    /**
     * With public checked, all four private inputs are GONE; otherwise all are shown, and the
     * option handler then hides the ones it does not need. For example, after a ticket click
     * textFive and recyclerOne stay visible while recyclerTwo and verifyCode become INVISIBLE,
     * keeping their space.
     */
    private void refreshPublicViews() {
        boolean isPublic = binding.radioTwo.isChecked();
        binding.textFive.setVisibility(isPublic ? View.GONE : View.VISIBLE);
        binding.recyclerOne.setVisibility(isPublic ? View.GONE : View.VISIBLE);
        binding.recyclerTwo.setVisibility(isPublic ? View.GONE : View.VISIBLE);
        binding.verifyCode.setVisibility(isPublic ? View.GONE : View.VISIBLE);
    }

    /**
     * In video mode the whole tag is stored in LivePrepare. In audio mode only the first party tag
     * name is replaced, and only when the list already has an entry: ["Chat","Music"] becomes
     * ["Game","Music"], while an empty list stays empty.
     */
    private void onTagSelected(LiveTag liveTag) {
        if (selectTagDialog != null) {
            selectTagDialog.dismissAllowingStateLoss();
        }
        this.liveTag = liveTag;

        if (currentMode == 0) {
            if (livePrepare != null) {
                livePrepare.setLiveTag(liveTag);
            }
        } else if (currentMode == 1) {
            if (livePrepare != null) {
                PartyPrepareConfig config = livePrepare.getPartyPrepareParams();
                if (config != null) {
                    List<String> tags = config.getTags();
                    if (tags != null && !tags.isEmpty()) {
                        if (this.liveTag != null) {
                            String name = this.liveTag.getName();
                            tags.set(0, name);
                        }
                    }
                }
            }
        }
        refreshTagView();
    }

    /**
     * Shows loading, and in video mode first syncs the current user with the IM layer.
     * requestLiveStart runs 500 ms later on the main thread, after that sync call has been issued.
     */
    private void onGoLiveClick() {
        if (livePrepare == null) {
            return;
        }
        showLoading();

        if (currentMode == 0) {
            User user = UserManager.getInstance().getUser();
            if (user != null) {
                ImSyncHelper.syncUser(user.getUid());
            }
        }

        binding.getRoot().postDelayed(() -> {

            requestLiveStart();
        }, 500);
    }

    private void requestLiveStart() {
        // A null context means the fragment was detached during the delay, so no request is sent.
        if (getContext() == null) {
            return;
        }

        LiveOnConfig config = buildLiveOnConfig();
        // Each call gets a new LiveData from startLive, observed with this fragment as owner, so a
        // repeated start adds a separate observer.
        liveViewModel.startLive(config).observe(this, apiResult -> {

            onStreamStartResult(apiResult);
        });
    }

    /**
     * The private flag is true when radioThree (ticket), radioOne (password) or radioFour (period
     * charge) is checked.
     */
    private void onStreamStartResult(ApiResult result) {
        // The normal push urls are used here; the retry path uses the retry url instead.
        String pushUrl = livePrepare.getPushStreamUrl();
        String rtcPushUrl = livePrepare.getRtcPushStreamUrl();
        handleLiveOnResult(result, binding.radioThree.isChecked() || binding.radioOne.isChecked() || binding.radioFour.isChecked(), pushUrl, rtcPushUrl);
    }

    /**
     * Returns the trimmed title box text, so an empty box gives an empty string, not the user
     * name. The user name is used only when the view is gone.
     */
    private String getTitleText() {
        String title;
        if (binding == null) {
            User user = UserManager.getInstance().getUser();
            title = user != null ? user.getName() : null;
        } else {
            title = binding.editText.getText().toString().trim();
        }
        return title;
    }

    /**
     * Requires livePrepare to be non-null. A null liveTag sends no tag name or cover label id.
     * Private settings are added only when radioTwo
     * (public) is unchecked. A price is sent only when an item is selected, and a password only
     * when it is non-empty.
     */
    private LiveOnConfig buildLiveOnConfig() {
        LiveOnConfig config = new LiveOnConfig();
        config.setStreamName(livePrepare.getStreamName());
        config.setTitle(getTitleText());
        config.setTag(liveTag != null ? liveTag.getName() : null);
        config.setCover(coverUrl);
        config.setRemindFans(binding.checkBox.isChecked());

        if (binding.radioTwo.isChecked()) {

            config.setPrivate(false);
        } else {

            config.setPrivate(true);
            if (binding.radioThree.isChecked()) {

                TimeCharge checkedTicket = ticketAdapter.getSelectedCharge();
                if (checkedTicket != null) {
                    config.setPrice(checkedTicket.getPrice());
                }
            } else if (binding.radioFour.isChecked()) {

                TimeCharge checkedCharge = timeChargeAdapter.getSelectedCharge();
                if (checkedCharge != null) {
                    config.setPriceInPeriod(checkedCharge.getPrice());
                }
            } else {

                if (!TextUtils.isEmpty(password)) {

                    config.setPwd(password);
                }
            }
        }

        // Video mode adds the tag's cover label id. Audio mode instead attaches a LiveOption that
        // carries the static proportion.
        if (currentMode == 0) {
            if (liveTag != null) {
                config.setCoverLabelId(liveTag.getCoverLabelId());
            }
        } else if (currentMode == 1) {
            LiveOption liveOption = new LiveOption();
            // The mode starts at 0 and stays 0 without a party config; otherwise seat mode, auto
            // invite and mode are copied from that config.
            liveOption.setMode(0L);
            liveOption.setProportion(proportion);
            PartyPrepareConfig config1 = livePrepare.getPartyPrepareParams();
            if (config1 != null) {
                liveOption.setSeatMode(config1.getSeatMode());
                liveOption.setAutoInvite(config1.getAutoInvite());
                liveOption.setMode(config1.getMode());
                // A background id is attached only after a dialog pick, because bgId stays 0 until
                // then.
                if (bgId != 0) {
                    liveOption.setBgId(bgId);
                }
            }
            config.setLiveOption(liveOption);
        }
        return config;
    }

    /**
     * On success the data is cast to LiveEntryData and wrapped with the privacy flag and both push
     * urls. Video mode publishes it to the activity-scoped LiveViewModel; audio mode finishes the
     * activity, then uses it as the context to open the party room. On failure the server message
     * is shown.
     */
    private void handleLiveOnResult(ApiResult result, boolean isPrivate, String pushUrl, String rtcPushUrl) {
        if (result.isSuccess()) {
            dismissLoading();

            LiveEntryData liveEntryData = (LiveEntryData) result.getData();

            LiveOnData data = new LiveOnData(isPrivate, pushUrl, liveEntryData, rtcPushUrl);

            if (currentMode == 0) {
                liveViewModel.setLiveOnData(data);
            } else {

                activity.finish();
                LiveRouter.INSTANCE.openLiveFromData(activity, data);
            }
        } else {
            showResult(result.getMessage(), false);
        }
    }

    /**
     * The first matching branch wins: public always enables; ticket and period need a selected
     * item in their adapter; password needs exactly 4 characters. TextUtils.isEmpty treats null as
     * empty, so length() is never called on null. For example, "123" disables and "1234" enables.
     */
    private void updateStartButtonState() {
        if (binding.radioTwo.isChecked()) {

            binding.textFour.setEnabled(true);
        } else if (binding.radioThree.isChecked() && ticketAdapter.hasSelection()) {

            binding.textFour.setEnabled(true);
        } else if (binding.radioOne.isChecked() && !TextUtils.isEmpty(password) && password.length() == 4) {

            binding.textFour.setEnabled(true);
        } else if (binding.radioFour.isChecked() && timeChargeAdapter.hasSelection()) {

            binding.textFour.setEnabled(true);
        } else {

            binding.textFour.setEnabled(false);
        }
    }

    /**
     * Single choice: every period item is unchecked, the tapped one is checked, and all rows are
     * redrawn so the old highlight clears.
     */
    private void onPriceItemClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        for (TimeCharge timeCharge : timeCharges) {
            timeCharge.setChecked(false);
        }

        TimeCharge timeCharge = timeCharges.get(position);
        timeCharge.setChecked(true);

        timeChargeAdapter.notifyDataSetChanged();

        updateStartButtonState();
    }

    /**
     * The same single-choice rule for tickets, applied to ticketCharges and ticketAdapter.
     */
    private void onTicketItemClick(@NonNull BaseQuickAdapter adapter, View view, int position) {
        for (TimeCharge timeCharge : ticketCharges) {
            timeCharge.setChecked(false);
        }

        TimeCharge timeCharge = ticketCharges.get(position);
        timeCharge.setChecked(true);

        ticketAdapter.notifyDataSetChanged();

        updateStartButtonState();
    }

    /**
     * width is the gap from textTwo's right edge to the screen's right edge, and the guide image's
     * right margin is that gap minus 20 dp. For example, with a 1080 px screen, a right edge of
     * 900 and 20 dp equal to 60 px, the margin is 120.
     */
    private void showGuideBeside() {
        if (binding != null) {
            int screenWidth = DisplayUtils.getScreenWidth(requireContext());
            int width = screenWidth - binding.textTwo.getRight();
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) audioGuideBinding.image1.getLayoutParams();
            int margin = DensityUtils.dpToPx(20);
            lp.rightMargin = width - margin;
            audioGuideBinding.getRoot().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the audio guide and clears its flag, so initTabs does not show it again on later
     * audio-page selections.
     */
    private void onAudioAllotHide(View v) {
        audioGuideBinding.getRoot().setVisibility(View.GONE);
        NewFunctionRepo repo = new NewFunctionRepo();
        if (repo.getAudioAllot()) {
            repo.setAudioAllot(false);
        }
    }

    /**
     * Posting defers the measurement to a later main-thread message; by then textTwo, just made
     * visible, has normally been laid out, so its getRight value is meaningful.
     */
    private void postBeanShareLayout() {
        if (binding != null) {
            binding.textTwo.post(() -> {
                showGuideBeside();
            });
        }
    }

    private void bindListeners() {
        binding.imageFour.setOnClickListener(this);
        binding.imageTwo.setOnClickListener(this);
        binding.buttonOne.setOnClickListener(this);
        binding.buttonThree.setOnClickListener(this);
        binding.buttonTwo.setOnClickListener(this);
        binding.frameContainer.setOnClickListener(this);
        binding.radioTwo.setOnClickListener(this);
        binding.radioThree.setOnClickListener(this);
        binding.radioOne.setOnClickListener(this);
        binding.radioFour.setOnClickListener(this);
        binding.textFour.setOnClickListener(this);

        // Tapping the guide's text dismisses it for good through onAudioAllotHide.
        audioGuideBinding.text1.setOnClickListener(v -> {

            onAudioAllotHide(v);
        });

        binding.editText.setOnEditorActionListener((v, actionId, event) -> {

            return onTitleEditorAction(v, actionId, event);
        });

        binding.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Each change is written into the current mode's config. Note that refreshTitle's
            // setText also triggers this watcher, writing the loaded title back unchanged.
            @Override
            public void afterTextChanged(Editable s) {
                if (currentMode == 0) {
                    if (livePrepare != null) {
                        livePrepare.setTitle(s.toString());
                    }
                } else if (currentMode == 1) {
                    if (livePrepare != null) {
                        PartyPrepareConfig config = livePrepare.getPartyPrepareParams();
                        if (config != null) {
                            config.setTitle(s.toString());
                        }
                    }
                }
            }
        });

        // Background picker; its button, textOne, is visible only on the audio page.
        binding.textOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackgroundDialog();
            }
        });

        // Revenue-share picker; textTwo is visible only on the audio page, and only when bean
        // share is not disabled.
        binding.textTwo.setOnClickListener(v -> {

            showRevenueRatio(v);
        });
    }

    /**
     * The IME "go" action only hides the keyboard and is consumed; starting a stream still needs
     * the start button. Other actions fall through to default handling.
     */
    private boolean onTitleEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            KeyboardUtil.hideKeyboard(activity, binding.editText);
            return true;
        }
        return false;
    }

    /**
     * The settings overlay is hidden while the effect sheet is up and is shown again from the
     * cancel listener.
     */
    private void showEffectDialog() {
        binding.getRoot().setVisibility(View.GONE);
        EffectSettingDialog dialog = new EffectSettingDialog(R.style.MyBottomSheetDialog);
        dialog.setOnCancelListener(dialog1 -> {

            onEffectDialogDismiss(dialog1);
        });
        dialog.show(getChildFragmentManager(), "mEffectSettingDialog");
    }

    private void onEffectDialogDismiss(DialogInterface dialog) {
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * The settings overlay is hidden while the beauty dialog is up and is shown again from the
     * cancel listener.
     */
    private void showBeautyDialog() {
        binding.getRoot().setVisibility(View.GONE);
        BeautySettingDialog dialog = BeautySettingDialog.newInstance();
        dialog.setOnCancelListener(d -> {

            onBeautyDialogDismiss(d);
        });
        dialog.show(getChildFragmentManager(), "beautySettingDialog");
    }

    private void onBeautyDialogDismiss(DialogInterface d) {
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    /**
     * Cancel only closes the dialog and leaves the new setup in place; confirm restarts the
     * earlier stream.
     */
    private void showRetryDialog() {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setMessage(getString(R.string.live_title_over));
        dialog.setCancelClickListener((v) -> {
            dialog.dismissAllowingStateLoss();
        });
        dialog.setOkClickListener((v) -> {
            onRetryConfirmed(dialog, v);
        });
        dialog.show(getChildFragmentManager(), "confirmDialog");
    }

    /**
     * The retry request carries only the retry stream name, with no title, cover, tag or price
     * from this screen.
     */
    private void onRetryConfirmed(ConfirmDialog dialog, View v) {
        dialog.dismissAllowingStateLoss();

        LiveOnConfig config = new LiveOnConfig();
        config.setStreamName(livePrepare.getRetryStreamName());
        liveViewModel.startLive(config).observe(this, apiResult -> {

            onRetryStreamResult(apiResult);
        });
    }

    /**
     * Uses the retry push url, and derives privacy from the ticket settings stored in LivePrepare
     * rather than from the option views.
     */
    private void onRetryStreamResult(ApiResult result) {

        String pushUrl = livePrepare.getRetryPushStreamUrl();
        String rtcPushUrl = livePrepare.getRtcPushStreamUrl();
        boolean isPrivate = hasTicketSettings();
        handleLiveOnResult(result, isPrivate, pushUrl, rtcPushUrl);
    }

    /**
     * Private when any stored ticket setting exists. For example, an empty passphrase, price 0 and
     * period price 50 give true, and all three unset give false.
     */
    private boolean hasTicketSettings() {
        return !TextUtils.isEmpty(livePrepare.getTicketPassphase()) ||
                livePrepare.getTicketPrice() > 0 ||
                livePrepare.getTicketPriceInPeriod() > 0;
    }

    /**
     * Loads video-mode data only, without recomputing the start button or guide visibility;
     * refreshAllByMode does those once a page is selected.
     */
    private void refreshAllModeData() {
        refreshTags(0);
        refreshTitle(0);
        refreshCover(0);
        refreshPriceCharges(0);
        refreshTickets(0);
    }

    /**
     * Page positions 0 and 1 are the video and audio pages and equal the currentMode values that
     * the callback assigns. The offscreen limit of 2 keeps both pages alive.
     */
    private void initTabs() {
        List<LiveTypeFragment> fragments = new ArrayList<>();
        LiveTypeFragment videoFragment = LiveTypeFragment.newInstance("live_type_video");
        fragments.add(0, videoFragment);
        LiveTypeFragment audioFragment = LiveTypeFragment.newInstance("live_type_audio");
        fragments.add(1, audioFragment);

        String[] strings = new String[2];
        strings[0] = getString(R.string.video_party);
        strings[1] = getString(R.string.audio_party);

        FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(), getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }
        };

        this.binding.pager.setAdapter(adapter);
        this.binding.pager.setOffscreenPageLimit(fragments.size());
        this.binding.tabLayout.setViewPager(this.binding.pager, strings);

        this.binding.pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The video page hides the audio-only controls (imageOne background, textOne,
                // textTwo and the audio guide) and shows containerLayout.
                if (position == 0) {

                    currentMode = 0;
                    binding.imageOne.setVisibility(View.GONE);
                    binding.containerLayout.setVisibility(View.VISIBLE);
                    binding.textOne.setVisibility(View.GONE);
                    binding.textTwo.setVisibility(View.GONE);

                    audioGuideBinding.getRoot().setVisibility(View.GONE);
                } else if (position == 1) {

                    currentMode = 1;
                    binding.imageOne.setVisibility(View.VISIBLE);
                    binding.containerLayout.setVisibility(View.GONE);
                    binding.textOne.setVisibility(View.VISIBLE);
                    // The audio page shows textTwo only when bean share is enabled, and positions
                    // the guide beside it only while its flag is still set.
                    if (appConfs != null && !appConfs.isDisableBeanShare()) {
                        binding.textTwo.setVisibility(View.VISIBLE);
                        NewFunctionRepo repo = new NewFunctionRepo();
                        if (repo.getAudioAllot()) {
                            postBeanShareLayout();
                        }
                    }
                }

                // Runs for both pages after their view changes, so fields, button state and guide
                // always match currentMode.
                refreshAllByMode(currentMode);
            }
        });

        // certifiedType 0 lets isUsePartyInPrepare choose audio (1) or video (0); 1 picks video, 2
        // picks audio and any other value picks video.
        if (appConfs != null) {
            if (certifiedType == 0) {
                this.binding.tabLayout.setCurrentTab(appConfs.isUsePartyInPrepare() ? 1 : 0, false);
            } else {
                int selectIndex = 0;
                if (certifiedType == 1) {
                    selectIndex = 0;
                } else if (certifiedType == 2) {
                    selectIndex = 1;
                }
                this.binding.tabLayout.setCurrentTab(selectIndex);
            }
        }
    }

    /**
     * Data is reloaded before the button state is recomputed. Reloaded price lists hold fresh
     * unchecked items, so a page switch drops an earlier price choice whenever the new page has
     * prices.
     */
    private void refreshAllByMode(int mode) {
        refreshTags(mode);
        refreshTitle(mode);
        refreshCover(mode);
        refreshPriceCharges(mode);
        refreshTickets(mode);
        updateStartButtonState();
        refreshGuidanceVisibility(mode);
    }

    /**
     * Video mode takes the first cover label marked used; if there are labels but none is used,
     * liveTag is left unchanged, and if there are no labels the first plain tag is used. Audio
     * mode renames the existing tag, or creates one, from the first party tag.
     */
    private void refreshTags(int mode) {
        if (mode == 0) {
            if (livePrepare != null) {
                List<String> tags = livePrepare.getTags();
                List<CoverLabel> labels = livePrepare.getCoverLabels();
                if (labels != null && !labels.isEmpty()) {
                    LiveTag usedLiveTag = null;
                    for (CoverLabel label : labels) {
                        if (label.isUsed()) {
                            // Built from the label id and image url with no name, so
                            // refreshTagView shows the image instead of text.
                            usedLiveTag = new LiveTag(label.getCoverLabelId(), label.getCoverLabelUrl());
                            break;
                        }
                    }
                    if (usedLiveTag != null) {
                        liveTag = usedLiveTag;
                        livePrepare.setLiveTag(liveTag);
                    }
                } else {
                    if (tags != null && !tags.isEmpty()) {
                        liveTag = new LiveTag(tags.get(0));
                        livePrepare.setLiveTag(liveTag);
                    }
                }
            }
        } else if (mode == 1) {
            if (livePrepare != null) {
                PartyPrepareConfig prepareConfig = livePrepare.getPartyPrepareParams();
                if (prepareConfig != null) {
                    List<String> partyTags = prepareConfig.getTags();
                    if (partyTags != null && !partyTags.isEmpty()) {
                        if (liveTag == null) {
                            liveTag = new LiveTag(partyTags.get(0));
                        } else {
                            liveTag.setName(partyTags.get(0));
                        }
                    }
                }
            }
        }

        refreshTagView();
    }

    /**
     * On the video page the guide shows only once guidance has loaded; on the audio page it is
     * always hidden.
     */
    private void refreshGuidanceVisibility(int mode) {
        if (mode == 0) {
            if (guidance != null) {
                liveGuideBinding.getRoot().setVisibility(View.VISIBLE);
            } else {
                liveGuideBinding.getRoot().setVisibility(View.GONE);
            }
        } else if (mode == 1) {
            liveGuideBinding.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * The hint depends on the mode. A missing config leaves an empty title, and the cursor moves
     * to the end only when there is text.
     */
    private void refreshTitle(int mode) {
        binding.editText.setHint(mode == 0 ? R.string.live_title_hint : R.string.party_live_title);
        String title = "";
        if (mode == 0) {
            if (livePrepare != null) {
                title = livePrepare.getTitle();
            }
        } else if (mode == 1) {
            if (livePrepare != null) {
                PartyPrepareConfig config = livePrepare.getPartyPrepareParams();
                if (config != null) {
                    title = config.getTitle();
                }
            }
        }
        binding.editText.setText(title);
        if (!TextUtils.isEmpty(title)) {
            binding.editText.setSelection(binding.editText.getText().length());
        }
    }

    /**
     * A null tag leaves both views as they were. A tag with an empty name shows its cover label
     * image; otherwise its name is shown as text.
     */
    private void refreshTagView() {
        if (liveTag != null) {
            if (TextUtils.isEmpty(liveTag.getName())) {
                binding.textThree.setVisibility(View.GONE);
                binding.imageFive.setVisibility(View.VISIBLE);
                ImageLoader.Builder builder = new ImageLoader.Builder(activity);
                builder.build().loadImage(liveTag.getCoverLabelUrl(), binding.imageFive);
            } else {
                binding.textThree.setVisibility(View.VISIBLE);
                binding.imageFive.setVisibility(View.GONE);
                binding.textThree.setText(liveTag.getName());
            }
        }
    }

    /**
     * With no party config in audio mode, the previous cover is kept. An empty url shows the
     * default avatar directly without the loader.
     */
    private void refreshCover(int mode) {
        if (mode == 0) {
            if (livePrepare != null) {
                coverUrl = livePrepare.getCoverUrl();
            }
        } else if (mode == 1) {
            if (livePrepare != null) {
                PartyPrepareConfig config = livePrepare.getPartyPrepareParams();
                if (config != null) {
                    coverUrl = config.getCoverUrl();
                }
            }
        }

        if (TextUtils.isEmpty(coverUrl)) {
            binding.imageTwo.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.Builder builder = new ImageLoader.Builder(activity);
            builder.placeholder(R.drawable.default_avatar);
            builder.error(R.drawable.default_avatar);
            builder.centerCrop();
            builder.cornerRadius(12);
            builder.build().loadImage(ImageLoadHelper.Companion.getInstance().coverUrlOrDefault(coverUrl), binding.imageTwo);
        }
    }

    /**
     * Video mode takes LivePrepare's period prices and audio mode the party option prices. A null
     * or empty source keeps the previous list, and each price becomes a new unchecked TimeCharge.
     */
    private void refreshPriceCharges(int mode) {
        if (mode == 0) {
            List<Long> priceInPeriods = livePrepare.getPriceInPeriods();
            if (priceInPeriods != null && !priceInPeriods.isEmpty()) {
                timeCharges.clear();
                for (Long price : priceInPeriods) {
                    TimeCharge timeCharge = new TimeCharge(price);
                    timeCharges.add(timeCharge);
                }
                timeChargeAdapter.setNewData(timeCharges);
            }
        } else if (mode == 1) {
            PartyPrepareConfig partyPrepareConfig = livePrepare.getPartyPrepareParams();
            if (partyPrepareConfig != null) {
                List<Long> priceList = partyPrepareConfig.getOptionPriceList();
                if (priceList != null && !priceList.isEmpty()) {
                    timeCharges.clear();
                    for (Long price : priceList) {
                        TimeCharge timeCharge = new TimeCharge(price);
                        timeCharges.add(timeCharge);
                    }
                    timeChargeAdapter.setNewData(timeCharges);
                }
            }
        }
    }

    /**
     * Audio mode reads the same option price list as refreshPriceCharges, so both recyclers offer
     * identical prices on the audio page.
     */
    private void refreshTickets(int mode) {
        if (mode == 0) {
            List<Long> tickets = livePrepare.getTickets();
            if (tickets != null && !tickets.isEmpty()) {
                ticketCharges.clear();
                for (Long price : tickets) {
                    TimeCharge timeCharge = new TimeCharge(price);
                    ticketCharges.add(timeCharge);
                }
                ticketAdapter.setNewData(ticketCharges);
            }
        } else if (mode == 1) {
            PartyPrepareConfig partyPrepareConfig = livePrepare.getPartyPrepareParams();
            if (partyPrepareConfig != null) {
                List<Long> priceList = partyPrepareConfig.getOptionPriceList();
                if (priceList != null && !priceList.isEmpty()) {
                    ticketCharges.clear();
                    for (Long price : priceList) {
                        TimeCharge timeCharge = new TimeCharge(price);
                        ticketCharges.add(timeCharge);
                    }
                    ticketAdapter.setNewData(ticketCharges);
                }
            }
        }
    }

    /**
     * Only the pick listener is used, and the select listener is cleared. A non-null pick updates
     * the preview right away and records bgId for the next start request.
     */
    private void showBackgroundDialog() {
        AudioBackgroundDialog dialog = AudioBackgroundDialog.newInstance();
        dialog.setSelectListener(null);
        dialog.setPickListener(new AudioBackgroundDialog.BackgroundPickListener() {
            @Override
            public void onBackgroundPicked(AudioBackground bg) {
                if (bg != null) {
                    bgUrl = bg.getResourcesUrl();
                    loadBackgroundImage();
                    bgId = bg.getResourcesId();
                }
            }
        });

        dialog.show(getChildFragmentManager(), "AudioBackgroundDialog");
    }

    /**
     * Also runs from initViews, with whatever url the party config gave, which may be null.
     */
    private void loadBackgroundImage() {
        ImageLoadHelper.Companion.getInstance().loadPartyBg(getContext(), bgUrl, binding.imageOne);
    }

    private void observeBanners() {
        miscViewModel.getHostBanners().observe(this, result -> {

            onBannersLoaded(result);
        });
    }

    /**
     * A failed result leaves the banner untouched, and an empty list makes it INVISIBLE, keeping
     * its space. Image urls are added in list order, so banner positions map to banners indexes.
     */
    private void onBannersLoaded(ApiResult result) {
        if (result.isSuccess()) {
            banners = (List<Banner>) result.getData();
            if (banners != null && !banners.isEmpty()) {
                binding.banner.setVisibility(View.VISIBLE);
                List<String> datas = new ArrayList<>();
                for (Banner banner : banners) {
                    datas.add(banner.getImgUrl());
                }
                binding.banner.setDatas(datas);
                binding.banner.start();
            } else {
                binding.banner.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void observeGuidance() {
        miscViewModel.getLiveGuide().observe(this, result -> {

            onGuidanceLoaded(result);
        });
    }

    /**
     * Uses the first guide only. The animation is loaded into the guide's first child, which must
     * be an SVGAImageView for the cast to succeed. The guide shows only when the video page is in
     * front.
     */
    private void onGuidanceLoaded(ApiResult result) {
        if (result.isSuccess()) {
            List<Guidance> list = (List<Guidance>) result.getData();
            if (list != null && !list.isEmpty()) {
                guidance = list.get(0);
                // 直播间引导
                if (currentMode == 0) {
                    liveGuideBinding.getRoot().setVisibility(View.VISIBLE);
                }

                com.lorbevia.mangostar.ViewExtensionsKt.loadSvga((com.opensource.svgaplayer.SVGAImageView) liveGuideBinding.getRoot().getChildAt(0), guidance.getSvgaUrl());
            } else {
                liveGuideBinding.getRoot().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the guide's link; before any guide has loaded, a tap does nothing.
     */
    private void onGuidanceClick(View v) {
        if (guidance != null) {
            PageRouter.openUrl(this, guidance.getMangoUrl());
        }
    }

    /**
     * The clicked item's data is ignored; position indexes banners, with a bounds check against
     * the current list.
     */
    private void onBannerClick(Object data, int position) {
        if (banners == null || banners.isEmpty()) {
            return;
        }
        if (position < banners.size()) {
            Banner banner = banners.get(position);
            PageRouter.openUrl(this, banner.getMangoUrl());
        }
    }

    /**
     * Opens only when a party config and a proportion list exist, and passes the current static
     * proportion. The cast requires the runtime list to be an ArrayList.
     */
    private void showRevenueRatio(View view) {
        PartyPrepareConfig config = livePrepare.getPartyPrepareParams();
        if (config != null) {
            List<Integer> proportionList = config.getOptionProportionList();
            if (proportionList != null) {
                AudioRevenueRatioDialog dialog = AudioRevenueRatioDialog.newInstance((ArrayList<Integer>) proportionList, proportion);
                dialog.show(getChildFragmentManager(), "audio_revenue_ratio_dialog");
            }
        }
    }
}
