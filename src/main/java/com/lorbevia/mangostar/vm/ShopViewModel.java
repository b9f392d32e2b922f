package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.service.WalletService;
import com.lorbevia.mangostar.data.model.CouponMine;
import com.lorbevia.mangostar.data.model.StoreAgreement;
import com.lorbevia.mangostar.data.model.StoreItemData;
import com.lorbevia.mangostar.data.model.VipData;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Store, outfits and VIP. Item kinds are numbered as the outfit and store screens number them:
 * 0 special id, 1 car, 2 headwear, 3 bubble. The tab and agreement holders are the only state;
 * every request returns the LiveData of a new call.
 */
public class ShopViewModel extends ViewModel {
    private static final int TYPE_SPECIAL_ID = 0;
    private static final int TYPE_CAR = 1;
    private static final int TYPE_HEADWEAR = 2;
    private static final int TYPE_BUBBLE = 3;

    /**
     * The outfit tab to show, an item kind as above.
     */
    private final MutableLiveData<Integer> currentTab = new MutableLiveData<>();
    private final MutableLiveData<StoreAgreement> agreement = new MutableLiveData<>();

    public MutableLiveData<Integer> getCurrentTab() {
        return currentTab;
    }

    /**
     * Selects the outfit tab, e.g. from StoreEvent.getData().
     */
    public void setData(int tab) {
        currentTab.postValue(tab);
    }

    /**
     * The item a store link points at; the store pages read it from getAgreement().
     */
    public void loadAgreement(StoreAgreement storeAgreement) {
        agreement.postValue(storeAgreement);
    }

    public LiveData<StoreAgreement> getAgreement() {
        return agreement;
    }

    public LiveData<ApiResult<VipData>> loadVip() {
        return ApiServiceFactory.create(WalletService.class).fetchVip(new BaseParam<>());
    }

    /**
     * Buys the VIP scene with the given code, paid in diamonds.
     */
    public LiveData<ApiResult> purchaseVip(int sceneCode) {
        Map<String, Object> param = new HashMap<>();
        param.put("sceneCode", sceneCode);
        return ApiServiceFactory.create(WalletService.class).buyVip(new BaseParam<>(param));
    }

    /**
     * Claims the daily diamonds of a diamond VIP.
     */
    public LiveData<ApiResult> getShopResult() {
        return ApiServiceFactory.create(WalletService.class).receiveVipDiamond(new BaseParam<>());
    }

    /**
     * The user's coupons, used and unused.
     */
    public LiveData<ApiResult<CouponMine>> couponResult() {
        return ApiServiceFactory.create(WalletService.class).fetchMyCoupons(new BaseParam<>());
    }

    public LiveData<ApiResult<StoreItemData>> getMySpecialIds() {
        return loadMyItems(TYPE_SPECIAL_ID);
    }

    public LiveData<ApiResult<StoreItemData>> getMyCars() {
        return loadMyItems(TYPE_CAR);
    }

    public LiveData<ApiResult<StoreItemData>> getMyHeadwears() {
        return loadMyItems(TYPE_HEADWEAR);
    }

    public LiveData<ApiResult<StoreItemData>> getMyBubbles() {
        return loadMyItems(TYPE_BUBBLE);
    }

    private LiveData<ApiResult<StoreItemData>> loadMyItems(int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        return ApiServiceFactory.create(WalletService.class).fetchMyItems(new BaseParam<>(param));
    }

    /**
     * use true wears the item with this price code, false takes it off.
     */
    public LiveData<ApiResult> useSpecialId(int code, boolean use) {
        return useItem(TYPE_SPECIAL_ID, code, use);
    }

    public LiveData<ApiResult> useCar(int code, boolean use) {
        return useItem(TYPE_CAR, code, use);
    }

    public LiveData<ApiResult> useHeadwear(int code, boolean use) {
        return useItem(TYPE_HEADWEAR, code, use);
    }

    public LiveData<ApiResult> useBubble(int code, boolean use) {
        return useItem(TYPE_BUBBLE, code, use);
    }

    private LiveData<ApiResult> useItem(int type, int code, boolean use) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("code", code);
        param.put("use", use);
        return ApiServiceFactory.create(WalletService.class).useItem(new BaseParam<>(param));
    }

    /**
     * Buys multiple periods of the item with this price code, paid in diamonds.
     */
    public LiveData<ApiResult> buySpecialId(int code, int multiple) {
        return buyItem(TYPE_SPECIAL_ID, code, multiple);
    }

    public LiveData<ApiResult> buyCar(int code, int multiple) {
        return buyItem(TYPE_CAR, code, multiple);
    }

    public LiveData<ApiResult> buyHeadwear(int code, int multiple) {
        return buyItem(TYPE_HEADWEAR, code, multiple);
    }

    public LiveData<ApiResult> buyBubble(int code, int multiple) {
        return buyItem(TYPE_BUBBLE, code, multiple);
    }

    private LiveData<ApiResult> buyItem(int type, int code, int multiple) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("code", code);
        param.put("multiple", multiple);
        return ApiServiceFactory.create(WalletService.class).buyItem(new BaseParam<>(param));
    }

    /**
     * The store's items of one kind, numbered as above.
     */
    public LiveData<ApiResult<StoreItemData>> getStoreItems(int type) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        return ApiServiceFactory.create(WalletService.class).fetchStoreItems(new BaseParam<>(param));
    }
}
