package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.service.WalletService;
import com.lorbevia.mangostar.data.model.ChargeList;
import com.lorbevia.mangostar.data.model.ChargeMethod;
import com.lorbevia.mangostar.data.model.ChargeOrderInfo;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Recharge: the price list, the payment channel picked in the recharge dialog, and orders.
 * Obtained from the activity, so the selected channel outlives a single dialog until it is
 * cleared with selectChannel(null).
 */
public class WalletViewModel extends ViewModel {
    private final MutableLiveData<ChargeMethod> selectedChannel = new MutableLiveData<>();

    /**
     * Each call requests the list anew.
     */
    public LiveData<ApiResult<ChargeList>> getChargeList() {
        return ApiServiceFactory.create(WalletService.class).fetchChargeList(new BaseParam<>());
    }

    public LiveData<ChargeMethod> getSelectedChannel() {
        return selectedChannel;
    }

    /**
     * null clears the selection.
     */
    public void selectChannel(ChargeMethod channel) {
        selectedChannel.postValue(channel);
    }

    /**
     * code is a store product id for a Play purchase or a channel code for a web payment; token is
     * the advertising id. A Play order answers with the transaction id, a channel order with the
     * payment page url.
     */
    public LiveData<ApiResult<ChargeOrderInfo>> createOrder(String code, String token) {
        Map<String, Object> param = new HashMap<>();
        param.put("code", code);
        param.put("token", token);
        return ApiServiceFactory.create(WalletService.class).createOrder(new BaseParam<>(param));
    }
}
