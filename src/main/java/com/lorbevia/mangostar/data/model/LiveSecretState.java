/*
 * Bundles a room mode's state: an on flag, an RtcConfig, a TicketType, a coupon flag and a URL. It
 * has no Gson annotations and no no-arg constructor, so it is built through one of its two
 * constructors, and the setters change fields afterwards.
 */
package com.lorbevia.mangostar.data.model;

public class LiveSecretState {
    /**
     * 是否开启秘密房模式
     */
    private boolean mOn;

    private RtcConfig mRtcConfig;
    private TicketType mTicketType;
    private boolean mUseCoupon;
    private String mUrl;

    /**
     * Leaves mUseCoupon false and mUrl null. Neither constructor takes a URL, so it can only be
     * supplied through setUrl.
     */
    public LiveSecretState(boolean on, RtcConfig rtcConfig, TicketType ticketType) {
        mOn = on;
        mRtcConfig = rtcConfig;
        mTicketType = ticketType;
    }

    /**
     * Same as the three-argument form, but also sets the coupon flag.
     */
    public LiveSecretState(boolean on, RtcConfig rtcConfig, TicketType ticketType, boolean useCoupon) {
        mOn = on;
        mRtcConfig = rtcConfig;
        mTicketType = ticketType;
        mUseCoupon = useCoupon;
    }

    public boolean on() {
        return mOn;
    }

    public void setOn(boolean on) {
        mOn = on;
    }

    public RtcConfig getRtcConfig() {
        return mRtcConfig;
    }

    public void setRtcConfig(RtcConfig rtcConfig) {
        mRtcConfig = rtcConfig;
    }

    public TicketType getTicketType() {
        return mTicketType;
    }

    public void setTicketType(TicketType ticketType) {
        mTicketType = ticketType;
    }

    public boolean isUseCoupon() {
        return mUseCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        mUseCoupon = useCoupon;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }
}
