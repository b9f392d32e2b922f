/*
 * Gson model for one feedback exchange: the user's text, image and time paired with the reply's
 * text, image and time, each bound to its JSON key.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A feedback the user sent and the reply to it, texts and images with their times.
 */
public class FeedbackRecord {
    @SerializedName("feedbackText")
    private String mFeedbackText;
    /**
     * Kept as the raw string from JSON; nothing here parses or checks it.
     */
    @SerializedName("feedbackImg")
    private String mFeedbackImg;
    /**
     * Times are longs taken straight from JSON; a missing key leaves 0.
     */
    @SerializedName("feedbackTime")
    private long mFeedbackTime;
    @SerializedName("replyText")
    private String mReplyText;
    @SerializedName("replyImg")
    private String mReplyImg;
    /**
     * Stays 0, like the reply strings stay null, when the JSON has no key for it.
     */
    @SerializedName("replyTime")
    private long mReplyTime;

    public String getFeedbackText() {
        return mFeedbackText;
    }

    public void setFeedbackText(String feedbackText) {
        mFeedbackText = feedbackText;
    }

    public String getFeedbackImg() {
        return mFeedbackImg;
    }

    public void setFeedbackImg(String feedbackImg) {
        mFeedbackImg = feedbackImg;
    }

    public long getFeedbackTime() {
        return mFeedbackTime;
    }

    public void setFeedbackTime(long feedbackTime) {
        mFeedbackTime = feedbackTime;
    }

    public String getReplyText() {
        return mReplyText;
    }

    public void setReplyText(String replyText) {
        mReplyText = replyText;
    }

    public String getReplyImg() {
        return mReplyImg;
    }

    public void setReplyImg(String replyImg) {
        mReplyImg = replyImg;
    }

    public long getReplyTime() {
        return mReplyTime;
    }

    public void setReplyTime(long replyTime) {
        mReplyTime = replyTime;
    }
}
