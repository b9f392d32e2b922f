/*
 * Gson model of a host PK. It holds a grade and an RTC config for each side, plus the PK state.
 * Its getters and setters store and return these values as given, with no checks or derived
 * values.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A host PK: both hosts' grades, the RTC channels of both sides and the PK state.
 */
public class PkData {
    @SerializedName("selfGrade")
    private PkGrade mSelfGrade;
    @SerializedName("opponentGrade")
    private PkGrade mOpponentGrade;
    @SerializedName("srcRtcConfig")
    private RtcConfig mSrcRtcConfig;
    @SerializedName("destRtcConfig")
    private RtcConfig mDestRtcConfig;
    /**
     * Gson maps the "state" string to the State enum by constant name; an unknown or missing value
     * leaves it null, so callers must handle a null state.
     */
    @SerializedName("state")
    private State mState;

    public PkGrade getSelfGrade() {
        return mSelfGrade;
    }

    public void setSelfGrade(PkGrade selfGrade) {
        mSelfGrade = selfGrade;
    }

    public PkGrade getOpponentGrade() {
        return mOpponentGrade;
    }

    public void setOpponentGrade(PkGrade opponentGrade) {
        mOpponentGrade = opponentGrade;
    }

    public RtcConfig getSrcRtcConfig() {
        return mSrcRtcConfig;
    }

    public void setSrcRtcConfig(RtcConfig srcRtcConfig) {
        mSrcRtcConfig = srcRtcConfig;
    }

    public RtcConfig getDestRtcConfig() {
        return mDestRtcConfig;
    }

    public void setDestRtcConfig(RtcConfig destRtcConfig) {
        mDestRtcConfig = destRtcConfig;
    }

    public State getState() {
        return mState;
    }

    public void setState(State state) {
        mState = state;
    }


    /**
     * Constants are matched by exact name when parsing, so renaming one stops that state from
     * being read.
     */
    public enum State {
        PROCESS, SUMMARY
    }
}
