/*
 * Serves two report shapes through two constructors, which fill different field sets. Whichever
 * fields a constructor does not set keep their defaults, which is null for every reference field.
 */
package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;
import com.lorbevia.mangostar.data.model.ReportType;

/**
 * Request body reporting a user (with reason and remark) or a chat message (with its content).
 */
public class ReportParam {
    /**
     * This target id is shared by both shapes. It is a primitive long, so it always has a value, 0
     * if the caller passes 0.
     */
    @SerializedName("toSrcId")
    private long mToSrcId;
    @SerializedName("type")
    private ReportType mType;
    @SerializedName("reasonKey")
    private String mReasonKey;
    @SerializedName("remark")
    private String mRemark;
    @SerializedName("reasonValue")
    private String mReasonValue;
    @SerializedName("content")
    private String mContent;

    /**
     * The user-report constructor sets the target, type, reason key, remark and reason value.
     * mContent stays null.
     */
    public ReportParam(long toSrcId, ReportType type, String reasonKey, String remark, String reasonValue) {
        mToSrcId = toSrcId;
        mType = type;
        mReasonKey = reasonKey;
        mRemark = remark;
        mReasonValue = reasonValue;
    }

    /**
     * The message-report constructor sets only the target and the content. mType, mReasonKey,
     * mRemark and mReasonValue stay null, so getType() returns null for this shape.
     */
    public ReportParam(long toSrcId, String content) {
        mToSrcId = toSrcId;
        mContent = content;
    }

    public long getToSrcId() {
        return mToSrcId;
    }

    public ReportType getType() {
        return mType;
    }

    public String getReasonKey() {
        return mReasonKey;
    }

    public String getRemark() {
        return mRemark;
    }

    public String getReasonValue() {
        return mReasonValue;
    }

    public String getContent() {
        return mContent;
    }
}
