/*
 * Builds the home screen: a tab pager of live lists, a horizontal strip of liked hosts, a task
 * button, a game-center entry, search and a check-in icon. restoreState reads the Checkin
 * argument, builds the tab fragments and titles, creates the view models and registers with
 * EventBus. initViews binds views with ButterKnife, wires the pager to the sliding tab bar and
 * picks the starting tab. initListeners then runs the check-in flow. onResume and
 * setUserVisibleHint refresh the liked-host list at most once per two minutes and show the task
 * button from the TaskRepo cache or the view model. Button changes posted as ButtonEvent redraw
 * the task button, and onDestroyView undoes the EventBus registration, the animators and the view
 * binding.
 */
package com.lorbevia.mangostar.ui.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.R2;
import com.lorbevia.mangostar.analytics.AnalyticsManager;
import com.lorbevia.mangostar.analytics.UiEvent;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.Button;
import com.lorbevia.mangostar.data.model.Checkin;
import com.lorbevia.mangostar.data.model.LiveRouterFrom;
import com.lorbevia.mangostar.data.model.manager.CheckinManager;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.LocationRepo;
import com.lorbevia.mangostar.data.repository.TaskRepo;
import com.lorbevia.mangostar.event.ButtonEvent;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.service.lbs.LocationInfo;
import com.lorbevia.mangostar.ui.PageRouter;
import com.lorbevia.mangostar.ui.base.BaseFragment;
import com.lorbevia.mangostar.ui.home.activity.GameCenterActivity;
import com.lorbevia.mangostar.ui.home.activity.SearchActivity;
import com.lorbevia.mangostar.ui.home.adapter.HomeLikeHostAdapter;
import com.lorbevia.mangostar.ui.widget.svgaview.ButtonSvgaImageView;
import com.lorbevia.mangostar.util.ClickGuard;
import com.lorbevia.mangostar.util.FontProvider;
import com.lorbevia.mangostar.util.LiveRouter;
import com.lorbevia.mangostar.util.StatusBarUtil;
import com.lorbevia.mangostar.util.ToastUtils;
import com.lorbevia.mangostar.vm.AnchorViewModel;
import com.lorbevia.mangostar.vm.LoginViewModel;
import com.lorbevia.mangostar.vm.TaskViewModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {
    private Unbinder unbinder;

    @BindView(R2.id.cl_button)
    ConstraintLayout mButtonCl;
    @BindView(R2.id.iv_checkin)
    AppCompatImageView mCheckinIv;
    @BindView(R2.id.iv_game)
    SVGAImageView mGameIv;
    @BindView(R2.id.rv_like)
    RecyclerView mLikeRv;
    @BindView(R2.id.vpr_pager)
    ViewPager2 mPagerVpr;
    @BindView(R2.id.iv_search)
    AppCompatImageView mSearchIv;
    @BindView(R2.id.status_bar_view)
    View mStatusBarView;
    @BindView(R2.id.sl_tab)
    SlidingTabLayout mTabSl;
    @BindView(R2.id.tv_task_num)
    AppCompatTextView mTaskNumTv;

    private Context context;
    /**
     * Kept parallel to tabTitles: Follow, Hot and Audio always sit at indices 0 to 2, with New and
     * then Nearby appended only when the config allows them.
     */
    private List<Fragment> tabFragments;
    private String[] tabTitles;

    private ButtonSvgaImageView taskButton;
    private TaskViewModel taskViewModel;
    private HomeLikeHostAdapter likeAdapter;
    private ObjectAnimator hideLikeAnimator;
    private AnchorViewModel anchorViewModel;

    /**
     * Starts at 0, so the first two-minute check always passes. It is updated only on a non-empty
     * success, so an empty or failed fetch is retried on the next resume.
     */
    private long lastRefreshTime;
    /**
     * Set by the animators' end callbacks, not when an animation starts, so a list that is
     * mid-fade still counts as in its old state.
     */
    private boolean likeListShown;
    /**
     * Starts true, so neither animator runs until a non-empty liked-host list has loaded.
     */
    private boolean likeListEmpty = true;
    private ObjectAnimator showLikeAnimator;
    /**
     * Comes from the fragment arguments and, if absent, from the checkLogin2 response.
     */
    private Checkin checkin;

    private void observeTaskButton() {
        taskViewModel.getTaskButton().observe(this, result -> {
            onTaskButtonResult(result);
        });
    }

    private void loadLikeHosts() {
        anchorViewModel.getLikeAnchors(0, 10).observe(this, result -> {
            onLikeHostsResult(result);
        });
    }

    /**
     * Shows the count badge only when the button asks for it, plays its SVGA, and saves the button
     * to TaskRepo so openAgreement and later resumes can read it back.
     */
    private void showTaskButton(Button button) {
        mButtonCl.setVisibility(View.VISIBLE);
        mTaskNumTv.setVisibility(button.isShowNumber() ? View.VISIBLE : View.GONE);
        mTaskNumTv.setText(String.valueOf(button.getNumber()));
        taskButton.setVisibility(View.VISIBLE);
        taskButton.playUrl(button.getSvgaUrl());
        TaskRepo.getInstance().save(button);
    }

    /**
     * Created lazily and reused, a 400 ms fade from alpha 1 to 0. The list is made INVISIBLE only
     * when the fade ends, so it keeps its space in the layout.
     */
    private ObjectAnimator getHideAnimator() {
        if (hideLikeAnimator == null) {
            hideLikeAnimator = ObjectAnimator.ofFloat(mLikeRv, "alpha", 1, 0);
            hideLikeAnimator.setDuration(400);
            hideLikeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    likeListShown = false;
                    mLikeRv.setVisibility(View.INVISIBLE);
                }
            });
            hideLikeAnimator.setInterpolator(new AccelerateInterpolator());
        }

        return hideLikeAnimator;
    }

    /**
     * Counterpart of the hide animator, fading from alpha 0 to 1 over 400 ms; likeListShown
     * becomes true only once the fade ends.
     */
    private ObjectAnimator getShowAnimator() {
        if (showLikeAnimator == null) {
            showLikeAnimator =ObjectAnimator.ofFloat(mLikeRv, "alpha",0, 1);
            showLikeAnimator.setDuration(400);
            showLikeAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    likeListShown = true;
                }
            });
            showLikeAnimator.setInterpolator(new AccelerateInterpolator());
        }

        return showLikeAnimator;
    }

    private void checkCheckin() {
        // With check-in data present, the icon follows showCheckin, and the check-in page opens on
        // its own only if check-in is still pending and CheckinManager allows the dialog. It is
        // marked as shown before the page opens.
        if (checkin!= null) {
            boolean showCheckin = checkin.showCheckin();
            mCheckinIv.setVisibility(showCheckin? View.VISIBLE : View.GONE);
            if (showCheckin && !checkin.hadCheckin()) {
                CheckinManager manager = new CheckinManager();
                if (manager.shouldShowCheckinDialog()) {
                    manager.setHaveShowCheckinDialog();
                    openCheckinPage();
                }
            }
        } else {
            // Without check-in data, it is fetched with the stored country and coordinates.
            // onCheckinResult calls back into this method only with non-null data, so this branch
            // doesn't repeat.
            LocationInfo loc = new LocationRepo().getLocationInfo();
            String country = loc.getCountryCode();
            double latitude = loc.getLatitude();
            double longitude = loc.getLongitude();
            new ViewModelProvider(getActivity()).get(LoginViewModel.class)
                    .checkLogin2(country, latitude, longitude).observe(this, result -> {
                onCheckinResult(result);
            });
        }
    }

    private void initTabs() {
        AppConfs conf = new AppConfsRepo().getConfs();
        List<String> tabStrs = new ArrayList<>();
        tabStrs.add(getString(R.string.text_follow));
        tabStrs.add(getString(R.string.text_hot));
        tabStrs.add(getString(R.string.text_audio));
        tabFragments = new ArrayList<>();
        tabFragments.add(FollowIndexFragment.newInstance());
        tabFragments.add(HotLiveFragment.newInstance());
        tabFragments.add(AudioLiveFragment.newInstance());

        // Each optional tab needs a config that exists and doesn't disable it; with no config,
        // only the three fixed tabs are built.
        if (conf != null && !(conf.isDisableTabNewStar())) {
            tabFragments.add(NewLiveFragment.newInstance());
            tabStrs.add(getString(R.string.text_new));
        }

        if (conf != null && !(conf.isDisableTabNearby())) {
            tabFragments.add(NearbyLiveFragment.newInstance());
            tabStrs.add(getString(R.string.text_nearby));
        }

        // Titles are turned into an array because the sliding tab bar takes an array alongside the
        // pager.
        tabTitles = tabStrs.toArray(new String[0]);
    }

    private void onTaskButtonResult(ApiResult result) {
        if (result.isSuccess()) {
            Button button = (Button)result.getData();
            if (button != null) {
                showTaskButton(button);
            }
        }
    }

    private void onLikeHostsResult(ApiResult result) {
        if (result.isSuccess()) {
            List<Anchor> likeHosts = (List)result.getData();
            // An empty or null result hides the strip before likeListEmpty becomes true, because
            // hideLikeList does nothing once the list is marked empty.
            if (likeHosts == null || likeHosts.isEmpty()) {
                hideLikeList();
                likeListEmpty = true;
                likeAdapter.setNewData(null);
            } else {
                likeListEmpty = false;
                likeAdapter.setNewData(likeHosts);
                lastRefreshTime = System.currentTimeMillis();
            }
        } else {
            ToastUtils.showShortToast(getContext(), result.getMessage());
        }
    }

    private void onCheckinResult(ApiResult result) {
        // The result is stored even on failure or null data; a null value only skips the re-check.
        checkin = (Checkin)result.getData();
        if (checkin != null) {
            checkCheckin();
        }
    }

    private void onLikeItemClick(BaseQuickAdapter adapter, View view, int position) {
        onLikeHostClick(view, position);
    }

    private void onTaskButtonClick(View v) {
        openAgreement();
    }

    private void openAgreement() {
        Button button = TaskRepo.getInstance().getButton();
        if (button != null) {
            PageRouter.openUrl(this, button.getAgreementUrl());
        }
    }

    /**
     * The Checkin is stored under the "checkin" key that restoreState reads back.
     */
    public static HomeFragment newInstance(Checkin checkin) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("checkin", checkin);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void onLikeHostClick(View view, int position) {
        if (ClickGuard.isFastDoubleClick(view)) {
            return;
        }
        Anchor anchor = likeAdapter.getItem(position);
        if (anchor == null) {
            return;
        }
        // Enters the room with the entry_hot source and the tapped position.
        LiveRouter.INSTANCE.enterRoomFrom(context, anchor, LiveRouterFrom.entry_hot, position);
    }

    @OnClick({R2.id.iv_checkin, R2.id.iv_game, R2.id.iv_search})
    void onClick(View view) {
        switch (view.getId()) {
            case R2.id.iv_game:
                startActivity(GameCenterActivity.createIntent(context));
                break;
            case R2.id.iv_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                AnalyticsManager.getInstance().trackEvent(UiEvent.HOME_SEARCH);
                break;
            case R2.id.iv_checkin:
                openCheckinPage();
                break;
        }
    }

    /**
     * Reads checkin without a null check, so callers go through the icon or the pending check-in
     * branch.
     */
    private void openCheckinPage() {
        PageRouter.openUrl(this, checkin.getCheckinUrl());
    }

    private void loadGameEntry() {
        AppConfs conf = new AppConfsRepo().getConfs();
        if (conf == null) {
            return;
        }
        // The SVGA is parsed asynchronously, so both callbacks check mGameIv, which can be null
        // once ButterKnife unbinds the view. A parse error falls back to a static drawable.
        if (conf.showGameCenter()) {
            mGameIv.setVisibility(View.VISIBLE);
            new SVGAParser(context).decodeFromAssets("svga/mango_play.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NonNull SVGAVideoEntity videoItem) {
                    if (mGameIv != null){
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        mGameIv.setImageDrawable(drawable);
                        mGameIv.startAnimation();
                    }
                }

                @Override
                public void onError() {
                    if (mGameIv != null) {
                        mGameIv.setImageResource(R.drawable.game_center_background);
                    }
                }
            });
        } else {
            mGameIv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void restoreState(@Nullable Bundle savedInstanceState) {
        context = getContext();
        // Pairs with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            checkin = bundle.getParcelable("checkin");
        }
        // Tabs must be built before initViews, because the pager adapter and the tab bar read
        // tabFragments and tabTitles.
        initTabs();
        likeAdapter = new HomeLikeHostAdapter(getContext());
        anchorViewModel = new ViewModelProvider(this).get(AnchorViewModel.class);
        taskViewModel = new ViewModelProvider(this).get(TaskViewModel.class);
    }

    @Override
    protected void initListeners() {
        checkCheckin();
    }

    @Override
    protected void initViews(View v) {
        unbinder = ButterKnife.bind(this, v);
        StatusBarUtil.applyStatusBarOffset(getContext(), mStatusBarView);
        // The task button lives in a ViewStub and exists only after inflate(), so taskButton stays
        // null until this runs.
        ViewStub vs = v.findViewById(R.id.btn_task);
        taskButton = (ButtonSvgaImageView)vs.inflate();
        loadGameEntry();
        FragmentStateAdapter adapter = new FragmentStateAdapter(getChildFragmentManager(),
                getLifecycle()) {
            @NonNull
            @Override
            public Fragment createFragment(int pos) {
                return tabFragments.get(pos);
            }
            @Override
            public int getItemCount() {
                return tabFragments.size();
            }
        };
        mPagerVpr.setAdapter(adapter);
        // Keeps one page on each side of the current tab alive.
        mPagerVpr.setOffscreenPageLimit(1);
        mPagerVpr.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Any page change fades out the liked-host strip. In the default branch, position
                // 2 is AudioLiveFragment, which matches neither check and logs nothing.
                hideLikeList();
                switch (position) {
                    case 0:
                        AnalyticsManager.getInstance().trackEvent(UiEvent.HOME_FOLLOW);
                        break;
                    case 1:
                        AnalyticsManager.getInstance().trackEvent(UiEvent.HOME_HOT);
                        break;
                    default:
                        if (tabFragments.get(position) instanceof NewLiveFragment) {
                            AnalyticsManager.getInstance().trackEvent(UiEvent.HOME_NEW);
                        } else if (tabFragments.get(position) instanceof NearbyLiveFragment) {
                            AnalyticsManager.getInstance().trackEvent(UiEvent.HOME_NEARBY);
                        }
                        break;
                }
            }
        });
        mTabSl.setTypeface(FontProvider.INSTANCE.getPrimaryFont());
        mTabSl.setViewPager(mPagerVpr, tabTitles);
        // A stored latest tab wins over the configured one. Either value 2 opens Audio, and any
        // other value, or no config at all, opens Hot. For example, a latest tab of -1 with a
        // configured tab of 2 opens Audio, and a latest tab of 0 opens Hot.
        AppConfs conf = new AppConfsRepo().getConfs();
        if (conf != null){
            int tab = conf.getUseTab();
            int latestTab = new AppConfsRepo().getLatestUseTab();
            if (latestTab == -1) {
                if (tab == 2) {
                    mTabSl.setCurrentTab(2, false);
                } else {
                    mTabSl.setCurrentTab(1, false);
                }
            } else {
                if (latestTab == 2) {
                    mTabSl.setCurrentTab(2, false);
                } else {
                    mTabSl.setCurrentTab(1, false);
                }
            }
        } else {
            mTabSl.setCurrentTab(1, false);
        }
        mLikeRv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        likeAdapter.bindToRecyclerView(mLikeRv);
        likeAdapter.setOnItemClickListener((adapter1, view, position) -> onLikeItemClick(adapter1, view, position));
        // Tapping the task button opens the agreement URL of the button cached in TaskRepo.
        taskButton.setOnClickListener(view -> onTaskButtonClick(view));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Listeners are removed and the animators dropped because they target the old mLikeRv; new
        // ones are built for the next view.
        if (showLikeAnimator != null) {
            showLikeAnimator.removeAllListeners();
            showLikeAnimator = null;
        }
        if (hideLikeAnimator != null) {
            hideLikeAnimator.removeAllListeners();
            hideLikeAnimator = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && getView() != null) {
            // 2 * 60 * 1000 is 120000 ms, so the liked hosts are fetched again only two minutes
            // after the last non-empty load.
            if (System.currentTimeMillis() - lastRefreshTime >= 2 *
                    60 * 1000) {
                loadLikeHosts();
            }
            // Uses the cached button when TaskRepo says it is already fetched, and otherwise
            // observes the view model, whose result goes through showTaskButton.
            if (TaskRepo.getInstance().isfetchButtonStatus()) {
                Button button = TaskRepo.getInstance().getButton();
                if (button != null) {
                    showTaskButton(button);
                }
            } else {
                observeTaskButton();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onTaskButtonChange(ButtonEvent buttonEvent) {
        Button button = buttonEvent.getButton();
        if (button != null) {
            // reset() runs before a new button is shown, so the old animation is cleared before
            // the new one plays.
            taskButton.reset();
            showTaskButton(button);
        }
    }

    public void hideLikeList() {
        // Starts a fade only from the settled shown state, skips it while one is running, and
        // never runs it for an empty list.
        if (likeListShown && !getHideAnimator().isRunning() && !likeListEmpty) {
            getHideAnimator().start();
        }
    }

    public void showLikeList() {
        if (!likeListShown && !getShowAnimator().isRunning() && !likeListEmpty) {
            // The list is made visible before its fade-in, because the hide animator left it
            // INVISIBLE.
            mLikeRv.setVisibility(View.VISIBLE);
            getShowAnimator().start();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Uses the same two-minute rule as onResume, and only once a view exists.
        if (isVisibleToUser && getView() != null && System.currentTimeMillis() - lastRefreshTime >= 2 * 60 * 1000) {
            loadLikeHosts();
        }
    }
}
