package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every request body, serialized as {"data": ...}. The no-argument form (and a null
 * body) leaves "data" out, for endpoints that take no fields of their own.
 */
public class BaseParam<T> {
    @SerializedName("data")
    private T mData;

    public BaseParam() {
    }

    public BaseParam(T data) {
        mData = data;
    }

    public T getData() {
        return mData;
    }
}
