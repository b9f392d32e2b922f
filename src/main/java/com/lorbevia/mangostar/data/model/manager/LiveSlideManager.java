/*
 * Pages through anchor lists for swiping between live rooms, using one lazily created shared
 * instance. The caller picks a list with setSource, and also setCountryCode for the region list.
 * Each loadmore then sends one request for LIMIT anchors of that list, advancing mPage before the
 * request goes out. The callbacks feed results to handle, which posts non-empty pages to
 * mAnchorLiveData; mPage is rolled back whenever a page fails or comes back empty. mLoadState
 * keeps requests from overlapping, and reset clears the paging state and the posted list.
 */
package com.lorbevia.mangostar.data.model.manager;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.CountryAnchorParam;
import com.lorbevia.mangostar.data.http.param.NearbyParam;
import com.lorbevia.mangostar.data.http.param.OptionPageParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.model.LiveHotData;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.LocationRepo;
import com.lorbevia.mangostar.network.api.ApiCallback;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.service.lbs.LocationInfo;

import java.util.List;

/**
 * 直播间滑动
 */

public class LiveSlideManager {
    /**
     * Source codes chosen by setSource. loadmore maps each code to a request, and both follow
     * codes share one request; SOURCR_FOLLOW_RECOMMEND matches no case, so it loads nothing.
     */
    public static final int SOURCR_HOT = 11; // 最热
    public static final int SOURCR_FOLLOW_LIVE = 12; // 直播关注
    public static final int SOURCR_FOLLOW_PARTY = 13; // 语音关注
    public static final int SOURCR_FOLLOW_RECOMMEND = 14; // 推荐关注
    public static final int SOURCR_NEWSTAR = 15; // 新星主播
    public static final int SOURCR_NEW = 16; // 最新
    public static final int SOURCR_NEARBY = 17; // 附近
    public static final int SOURCR_COUNTRY = 18; // 地区
    public static final int SOURCR_CHAT = 19; // 聊天室
    /**
     * Load states kept in mLoadState; the value 0 left by reset is none of them, and loadmore
     * treats it like a finished load.
     */
    public static final int LOAD_LOADING = 31; // 数据加载中
    public static final int LOAD_FAIL = 32; // 数据加载失败
    public static final int LOAD_COMPLETE = 33; // 数据加载完成
    public static final int LOAD_END = 34; // 数据已全部加载完成
    /**
     * Page size and also the step between offsets, since each offset is page × LIMIT.
     */
    public static final int LIMIT = 5;
    private static LiveSlideManager sInstance;
    private final MutableLiveData<List<? extends Anchor>> mAnchorLiveData;
    /**
     * Set to mPage × LIMIT each time a request is built; it is not recomputed when the page is
     * rolled back.
     */
    private int mOffset;
    /**
     * Number of the page last requested. It is raised before each request and lowered again on a
     * failure or an empty result, so the next loadmore asks for the same offset.
     */
    private int mPage;
    private int mSource;
    private String mCountryCode;
    private int mLoadState;

    private LiveSlideManager() {
        mAnchorLiveData = new MutableLiveData<>();
    }

    private void debugLog() {
    }

    private void fetchCountry() {
        // Without a country code no request is sent, and mLoadState stays as it was.
        if (TextUtils.isEmpty(mCountryCode)) {
            return;
        }
        AppConfs appConfs = new AppConfsRepo().getConfs();
        // Defaults to false when no app config is cached; the value goes into the request as the
        // party-in-discover option.
        boolean showParyInMain = false;
        if (appConfs != null) {
            showParyInMain = appConfs.isUsePartyInDiscover();
        }
        // Pre-increment: with mPage at 0 the request is for page 1 at offset 1 × 5 = 5; with mPage
        // at 2 it is for page 3 at offset 15.
        mOffset = ++mPage * LIMIT;
        // Set before the request goes out, so any further loadmore is ignored until a callback
        // changes the state.
        mLoadState = LOAD_LOADING;
        CountryAnchorParam param = new CountryAnchorParam(mCountryCode, mOffset, LIMIT, showParyInMain);
        ServiceFactory.create(AnchorService.class)
                .fetchCountry(new BaseParam<>(param))
                .enqueue(this.genPlainCallback());
        debugLog();
    }

    private void fetchFollow() {
        mOffset = ++mPage * LIMIT;
        mLoadState = LOAD_LOADING;
        PageParam param = new PageParam(mOffset, LIMIT);
        ServiceFactory.create(AnchorService.class)
                .fetchFollow(new BaseParam<>(param))
                .enqueue(this.genPlainCallback());
        debugLog();
    }

    private void fetchHot() {
        mOffset = ++mPage * LIMIT;
        mLoadState = LOAD_LOADING;
        PageParam param = new PageParam(mOffset, LIMIT);
        // The hot and party lists answer with a LiveHotData wrapper, so they use the callback that
        // unwraps its anchor list.
        ServiceFactory.create(AnchorService.class)
                .fetchHot(new BaseParam<>(param))
                .enqueue(this.genLiveHotDataCallback());
        debugLog();
    }

    private void fetchNearby() {
        mOffset = ++mPage * LIMIT;
        mLoadState = LOAD_LOADING;
        LocationInfo info = (new LocationRepo()).getLocationInfo();
        // Zero coordinates are sent when no location is stored.
        double latitude = 0.0D;
        double longitude = 0.0D;
        if (info != null) {
            latitude = info.getLatitude();
            longitude = info.getLongitude();
        }
        NearbyParam param = new NearbyParam(mOffset, LIMIT, latitude, longitude);
        ServiceFactory.create(AnchorService.class)
                .fetchNearby(new BaseParam<>(param))
                .enqueue(this.genPlainCallback());
        debugLog();
    }

    private void fetchNew() {
        AppConfs appConfs = new AppConfsRepo().getConfs();
        boolean showParyInMain = false;
        if (appConfs != null) {
            showParyInMain = appConfs.isUsePartyInDiscover();
        }
        mOffset = ++mPage * LIMIT;
        mLoadState = LOAD_LOADING;
        OptionPageParam param = new OptionPageParam(mOffset, LIMIT, showParyInMain);
        ServiceFactory.create(AnchorService.class)
                .fetchNew(new BaseParam<>(param))
                .enqueue(this.genPlainCallback());
        debugLog();
    }

    private void fetchNewStar() {
        mOffset = ++mPage * LIMIT;
        mLoadState = LOAD_LOADING;
        PageParam param = new PageParam(mOffset, LIMIT);
        ServiceFactory.create(AnchorService.class)
                .fetchNewstar(new BaseParam<>(param))
                .enqueue(this.genPlainCallback());
        debugLog();
    }

    private void fetchParty() {
        mOffset = ++mPage * LIMIT;
        mLoadState = LOAD_LOADING;
        PageParam param = new PageParam(mOffset, LIMIT);
        ServiceFactory.create(AnchorService.class)
                .fetchAudio(new BaseParam<>(param))
                .enqueue(this.genLiveHotDataCallback());
        debugLog();
    }

    private ApiCallback<ApiResult<LiveHotData>> genLiveHotDataCallback() {
        return new ApiCallback<ApiResult<LiveHotData>>() {
            @Override
            public void onSucceed(ApiResult<LiveHotData> apiResult) {
                // A server-side failure and a transport failure both undo the page increment and
                // mark LOAD_FAIL, which lets the next loadmore retry the same offset.
                if (apiResult.isSuccess()) {
                    LiveHotData hotData = apiResult.getData();
                    // Hands the unwrapped anchors to handle, the same path the plain callback
                    // uses.
                    LiveSlideManager.this.handle(hotData.getAnchors());
                } else {
                    --mPage;
                    mLoadState = LOAD_FAIL;
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                --mPage;
                mLoadState = LOAD_FAIL;
            }
        };
    }

    /**
     * Generic so that one factory serves every endpoint returning a plain anchor list; T is
     * inferred from the call it is enqueued on.
     */
    private <T extends Anchor> ApiCallback<ApiResult<List<T>>> genPlainCallback() {
        return new ApiCallback<ApiResult<List<T>>>() {
            @Override
            public void onSucceed(ApiResult<List<T>> apiResult) {
                if (apiResult.isSuccess()) {
                    LiveSlideManager.this.handle(apiResult.getData());
                } else {
                    --mPage;
                    mLoadState = LOAD_FAIL;
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                --mPage;
                mLoadState = LOAD_FAIL;
            }
        };
    }

    public static LiveSlideManager getInstance() {
        if (sInstance == null) {
            // The lock is taken only while no instance exists, and the second check stops two
            // threads that both saw null from each creating one.
            synchronized (LiveSlideManager.class) {
                if (sInstance == null) {
                    sInstance = new LiveSlideManager();
                }
            }
        }
        return sInstance;
    }

    private void handle(List<? extends Anchor> anchors) {
        // Null and empty both count as no new data: the page is rolled back, the state becomes
        // LOAD_COMPLETE rather than LOAD_FAIL, and nothing is posted, so observers keep the
        // previous list.
        if (anchors != null && !anchors.isEmpty()) {
            mLoadState = LOAD_COMPLETE;
            // postValue lets callbacks on any thread publish; observers receive the page on the
            // main thread, and only the newest page if several are posted before delivery.
            mAnchorLiveData.postValue(anchors);
        } else {
            --mPage;
            mLoadState = LOAD_COMPLETE;
        }
    }

    public MutableLiveData<List<? extends Anchor>> getAnchorLiveData() {
        return mAnchorLiveData;
    }

    public int getLoadState() {
        return mLoadState;
    }

    public int getPage() {
        return mPage;
    }

    public int getSource() {
        return mSource;
    }

    public void loadmore() {
        // Ignores calls while a request is in flight or after LOAD_END; in any other state,
        // including 0 after reset, the current source decides which request is sent.
        if (mLoadState != LOAD_LOADING && mLoadState != LOAD_END) {
            switch (mSource) {
                case SOURCR_CHAT:
                    this.fetchParty();
                    return;
                case SOURCR_COUNTRY:
                    this.fetchCountry();
                    return;
                case SOURCR_FOLLOW_LIVE:
                case SOURCR_FOLLOW_PARTY:
                    this.fetchFollow();
                    return;
                case SOURCR_HOT:
                    this.fetchHot();
                    return;
                case SOURCR_NEARBY:
                    this.fetchNearby();
                    return;
                case SOURCR_NEW:
                    this.fetchNew();
                    return;
                case SOURCR_NEWSTAR:
                    // SOURCR_NEWSTAR then reaches the empty default, which does nothing more.
                    this.fetchNewStar();
                default:
            }
        }
    }

    public void reset() {
        mPage = 0;
        mOffset = 0;
        // Source 0 matches no case, so loadmore sends nothing until setSource is called again.
        mSource = 0;
        mLoadState = 0;
        mCountryCode = null;
        // Empties the list object the LiveData currently holds, in place and without posting, so
        // observers are not notified; anyone holding that same list sees it emptied.
        List value = mAnchorLiveData.getValue();
        if (value != null) {
            value.clear();
        }
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    /**
     * Lets a caller line paging up with pages already loaded; the next loadmore requests page + 1.
     */
    public void setPage(int page) {
        mPage = page;
    }

    public void setSource(int source) {
        mSource = source;
    }
}
