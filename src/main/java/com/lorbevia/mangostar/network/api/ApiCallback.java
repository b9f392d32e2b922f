package com.lorbevia.mangostar.network.api;

import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback for services made by {@link ServiceFactory}. Every parsed answer goes to onSucceed,
 * whatever its code (callers check isSuccess() or the code); only a call that brings back no
 * answer goes to onFailed with a message.
 *
 * @param <T> the ApiResult type of the call
 */
public abstract class ApiCallback<T> implements Callback<T> {

    public abstract void onSucceed(T result);

    public abstract void onFailed(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (response.isSuccessful() && body != null) {
            if (body instanceof ApiResult && ((ApiResult<?>) body).getCode() == null) {
                ((ApiResult<?>) body).setCode(ResultCode.F_UNKNOWN);
            }
            onSucceed(body);
        } else {
            onFailed("HTTP " + response.code() + " " + response.message());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onFailed(t.getMessage());
    }
}
