package com.lorbevia.mangostar.network.api.request;

/**
 * Response wrapper of every API call: {"code": …, "message": "…", "data": …}.
 *
 * @param <T> type of the data field
 */
public class ApiResult<T> {

    private ResultCode code;
    private String message;
    private T data;

    public static <T> ApiResult<T> create() {
        return new ApiResult<>();
    }

    public boolean isSuccess() {
        return code == ResultCode.S_OK;
    }

    public ResultCode getCode() {
        return code;
    }

    public void setCode(ResultCode code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
