package com.lorbevia.mangostar.network.api.request;

import com.google.gson.annotations.SerializedName;

/**
 * Outcome of an API call, carried in the "code" field of every response body. Callers switch on
 * these constants, so this is an enum; on the wire each constant is the number in its
 * {@link SerializedName} (0 is success). A code the app does not know reads as null from JSON;
 * the service factories turn that into {@link #F_UNKNOWN}.
 */
public enum ResultCode {
    /** Success. */
    @SerializedName("0")
    S_OK,
    /** Success, and the message is a tip to show to the user. */
    @SerializedName("1")
    S_TIPS,
    /** Unknown or unspecified failure. */
    @SerializedName("-1")
    F_UNKNOWN,
    /** The request did not reach the server or its answer could not be read. */
    @SerializedName("-2")
    F_NET_ERROR,
    /** Not enough balance. */
    @SerializedName("1001")
    F_BALANCE,
    /** The item or action already exists. */
    @SerializedName("1002")
    F_DUPLICATE,
    /** The token or item has expired. */
    @SerializedName("1003")
    F_EXPIRE,
    /** The action needs access the user does not have. */
    @SerializedName("1004")
    F_EXT_ACCESS,
    /** The action is not allowed for this user. */
    @SerializedName("1005")
    F_FORBIDDEN,
    /** The user still has a live that was not closed. */
    @SerializedName("1006")
    F_LIVE_NOT_CLOSED,
    /** The account is banned from going live. */
    @SerializedName("1007")
    F_BAN_LIVE,
    /** A third-party login needs a registration first. */
    @SerializedName("1008")
    F_NEED_REG,
    /** The account is waiting for cancellation. */
    @SerializedName("1009")
    F_CANCELLATION,
    /** The requested object does not exist. */
    @SerializedName("1010")
    F_NOT_FOUND,
    /** The RTC channel of the room does not exist. */
    @SerializedName("1011")
    F_RTC_NOT_FOUND
}
