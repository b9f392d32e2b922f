/*
 * Holds app-wide switches, intervals, URLs and nested settings that Gson parses, with each field
 * keyed by its @SerializedName string rather than its Java name. The class stores values and
 * returns them through getters, with no further logic. Because the class has an implicit no-arg
 * constructor, a missing key leaves the field initialiser value in place, or zero, false or null
 * when the field has no initialiser. Several accessor names differ from their JSON keys, so a
 * search by key has to start from the annotations.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfs {
    @SerializedName("disableBeanShare")
    private boolean mDisableBeanShare;
    @SerializedName("disableRankBean")
    private boolean mDisableRankBean;
    @SerializedName("disableRankDiamond")
    private boolean mDisableRankDiamond;
    @SerializedName("disableRankFamily")
    private boolean mDisableRankFamily;
    @SerializedName("disableSubTab")
    private boolean mDisableSubTab;
    @SerializedName("disableTabNearby")
    private boolean mDisableTabNearby;
    @SerializedName("disableTabNewStar")
    private boolean mDisableTabNewStar;
    // 是否有分享星豆的活动
    @SerializedName("inviteReward")
    private boolean mInviteReward;
    @SerializedName("isAgent")
    private boolean mIsAgent;
    /**
     * The key "showUpdatePosition" fills the field read through isShowSeatMode, so the code and
     * the JSON use different names for the same flag.
     */
    @SerializedName("showUpdatePosition")
    private boolean mShowSeatMode;
    @SerializedName("showGameCenter")
    private boolean mShowGameCenter;

    /**
     * The key "isHostMan" is read through isHost.
     */
    @SerializedName("isHostMan")
    private boolean mIsHost;
    /**
     * The key "isOpenSensitive" is exposed as isMsgWarn.
     */
    @SerializedName("isOpenSensitive")
    private boolean mIsMsgWarn;

    @SerializedName("isOpenSpecialId")
    private boolean mIsOpenSpecialId;

    /**
     * The key "isRiskControl" is exposed as isRiskTuring.
     */
    @SerializedName("isRiskControl")
    private boolean mRiskTuring;

    @SerializedName("junkMsg")
    private boolean mJunkMsg;

    /**
     * Has a getter but no setter, so only deserialization gives it a value.
     */
    @SerializedName("initInterval")
    private int mInitInterval;
    /**
     * This key begins with a capital letter, and Gson compares key names case-sensitively, so it
     * must match the JSON exactly.
     */
    @SerializedName("IntervalTime")
    private int mIntervalTime;
    @SerializedName("agentUrl")
    private String mAgentUrl;
    @SerializedName("hostUrl")
    private String mHostUrl;

    @SerializedName("withdrawUrl")
    private String mWithdrawUrl;

    @SerializedName("isWithdraw")
    private boolean mWithdraw;

    /**
     * 颜值系统升级异常动画上报时间间隔
     */
    @SerializedName("upgradeFansLevInSec")
    private int mUpgradeFansLevInSec;
    /**
     * 派对 CP游戏（语音房，触碰游戏）触碰区域上报频率。
     */
    @SerializedName("partyTouchInSec")
    private int mPartyTouchInSec;
    /**
     * 语音房（派对）CP游戏触碰游戏是否可用
     * true：不可用，false：可用
     */
    @SerializedName("partyBind")
    private boolean mPartyBind;

    /**
     * 语聊房欢迎文案
     */
    @SerializedName("welcomeContent")
    private LiveWelcome mLiveWelcome;
    /**
     * 配对cd时间 秒
     */
    @SerializedName("mateEach")
    private int mMateEach;
    /**
     * 配对连续次数
     */
    @SerializedName("mateNum")
    private int mMateNum;
    /**
     * 配对动画燃烧时间 秒
     */
    @SerializedName("mateChar")
    private int mMateChar;

    /**
     * The key "criteriaDos" fills the list read by getArea, where each Area groups AreaHead
     * entries under a label; it stays null when the key is missing.
     */
    @SerializedName("criteriaDos")
    private List<Area> mArea;
    /**
     * 等级达到可发送聊天信息限制
     */
    @SerializedName("chatLevelGe")
    private int mCanChatLevel;
    @SerializedName("usePartyInDiscover")
    private boolean mUsePartyInDiscover;
    @SerializedName("usePartyInPrepare")
    private boolean mUsePartyInPrepare;

    /**
     * The key "useSearchTab" is read through getUseAreaTab, and the field drops the m prefix used
     * by its neighbours.
     */
    @SerializedName("useSearchTab")
    private int useAreaTab;
    /**
     * The key "topicSkin" maps to a Theme object, and the separate boolean from "isOpenTopicSkin"
     * is read through isShowTheme.
     */
    @SerializedName("topicSkin")
    private Theme mTheme;
    @SerializedName("isOpenTopicSkin")
    private boolean mShowTheme;

    /**
     * Typed int rather than boolean, as is the next field, so callers compare numeric values
     * instead of testing truth.
     */
    @SerializedName("useTab")
    private int mUseTab;

    @SerializedName("useTabInFollow")
    private int mUseTabInFollow;

    // 用户商城里面商品更新的红点显示截至日期,只有是大于这个值且未被点击的时候才需要显示。
    @SerializedName("newProductDeadline")
    private long mStoreUpdateTipsExpiredTime;

    // 是否显示注销按钮
    @SerializedName("showCancellationButton")
    private boolean mShowCancellationButton;

    // 是否显示 facebook 登录方式
    @SerializedName("facebook")
    private boolean mShowFacebook = false;

    // 是否显示 google 登录方式
    @SerializedName("google")
    private boolean mShowGoogle = true;

    // 是否显示 phone 登录方式
    @SerializedName("phone")
    private boolean mShowPhone = true;

    public String getAgentUrl() {
        return mAgentUrl;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes to it also change this
     * configuration.
     */
    public List<Area> getArea() {
        return mArea;
    }

    public int getCanChatLevel() {
        return mCanChatLevel;
    }

    public String getHostUrl() {
        return mHostUrl;
    }

    public int getInitInterval() {
        return mInitInterval;
    }

    public int getIntervalTime() {
        return mIntervalTime;
    }

    /**
     * Returns null when "welcomeContent" is absent from the JSON.
     */
    public LiveWelcome getLiveWelcome() {
        return mLiveWelcome;
    }

    public int getMateChar() {
        return mMateChar;
    }

    /**
     * The keys "mateEach", "mateNum" and "mateChar" are parsed independently; each reads 0 when
     * missing, and none is checked or clamped here.
     */
    public int getMateEach() {
        return mMateEach;
    }

    public int getMateNum() {
        return mMateNum;
    }

    /**
     * Reads 0 when the key is absent, so a caller scheduling reports with this value would receive
     * a zero period.
     */
    public int getPartyTouchInSec() {
        return mPartyTouchInSec;
    }

    /**
     * Has no setter; the field reads 0 when "newProductDeadline" is missing, and any comparison
     * with this value happens in callers.
     */
    public long getStoreUpdateTipsExpiredTime() {
        return mStoreUpdateTipsExpiredTime;
    }

    public Theme getTheme() {
        return mTheme;
    }

    public int getUpgradeFansLevInSec() {
        return mUpgradeFansLevInSec;
    }

    public int getUseAreaTab() {
        return useAreaTab;
    }

    public int getUseTab() {
        return mUseTab;
    }

    public int getUseTabInFollow() {
        return mUseTabInFollow;
    }

    public String getWithdrawUrl() {
        return mWithdrawUrl;
    }

    public boolean isAgent() {
        return mIsAgent;
    }

    public boolean isDisableBeanShare() {
        return mDisableBeanShare;
    }

    public boolean isDisableRankBean() {
        return mDisableRankBean;
    }

    public boolean isDisableRankDiamond() {
        return mDisableRankDiamond;
    }

    public boolean isDisableRankFamily() {
        return mDisableRankFamily;
    }

    public boolean isDisableSubTab() {
        return mDisableSubTab;
    }

    public boolean isDisableTabNearby() {
        return mDisableTabNearby;
    }

    public boolean isDisableTabNewStar() {
        return mDisableTabNewStar;
    }

    public boolean isHost() {
        return mIsHost;
    }

    public boolean isInviteReward() {
        return mInviteReward;
    }

    public boolean isJunkMsg() {
        return mJunkMsg;
    }

    public boolean isMsgWarn() {
        return mIsMsgWarn;
    }

    public boolean isOpenSpecialId() {
        return mIsOpenSpecialId;
    }

    /**
     * Returns the raw flag, whose sense is inverted according to the note on its field, with no
     * translation here.
     */
    public boolean isPartyBind() {
        return mPartyBind;
    }

    public boolean isRiskTuring() {
        return mRiskTuring;
    }

    public boolean isShowCancellationButton() {
        return mShowCancellationButton;
    }

    public boolean isShowSeatMode() {
        return mShowSeatMode;
    }

    public boolean isShowTheme() {
        return mShowTheme;
    }

    public boolean isUsePartyInDiscover() {
        return mUsePartyInDiscover;
    }

    public boolean isUsePartyInPrepare() {
        return mUsePartyInPrepare;
    }

    public boolean isWithdraw() {
        return mWithdraw;
    }

    public void setAgent(boolean agent) {
        mIsAgent = agent;
    }

    public void setAgentUrl(String agentUrl) {
        mAgentUrl = agentUrl;
    }

    public void setArea(List<Area> area) {
        mArea = area;
    }

    public void setDisableBeanShare(boolean disableBeanShare) {
        mDisableBeanShare = disableBeanShare;
    }

    public void setDisableRankBean(boolean disableRankBean) {
        mDisableRankBean = disableRankBean;
    }

    public void setDisableRankDiamond(boolean disableRankDiamond) {
        mDisableRankDiamond = disableRankDiamond;
    }

    public void setDisableRankFamily(boolean disableRankFamily) {
        mDisableRankFamily = disableRankFamily;
    }

    public void setDisableSubTab(boolean disableSubTab) {
        mDisableSubTab = disableSubTab;
    }

    public void setDisableTabNearby(boolean disableTabNearby) {
        mDisableTabNearby = disableTabNearby;
    }

    public void setDisableTabNewStar(boolean disableTabNewStar) {
        mDisableTabNewStar = disableTabNewStar;
    }

    public void setHost(boolean host) {
        mIsHost = host;
    }

    public void setHostUrl(String hostUrl) {
        mHostUrl = hostUrl;
    }

    public void setIntervalTime(int intervalTime) {
        mIntervalTime = intervalTime;
    }

    public void setInviteReward(boolean inviteReward) {
        mInviteReward = inviteReward;
    }

    public void setJunkMsg(boolean junkMsg) {
        mJunkMsg = junkMsg;
    }

    public void setMateChar(int mateChar) {
        mMateChar = mateChar;
    }

    public void setMateEach(int mateEach) {
        mMateEach = mateEach;
    }

    public void setMateNum(int mateNum) {
        mMateNum = mateNum;
    }

    public void setMsgWarn(boolean msgWarn) {
        mIsMsgWarn = msgWarn;
    }

    public void setOpenSpecialId(boolean openSpecialId) {
        mIsOpenSpecialId = openSpecialId;
    }

    public void setPartyBind(boolean partyBind) {
        mPartyBind = partyBind;
    }

    public void setPartyTouchInSec(int partyTouchInSec) {
        mPartyTouchInSec = partyTouchInSec;
    }

    public void setRiskTuring(boolean riskTuring) {
        mRiskTuring = riskTuring;
    }

    public void setShowCancellationButton(boolean showCancellationButton) {
        mShowCancellationButton = showCancellationButton;
    }

    public void setShowSeatMode(boolean showSeatMode) {
        mShowSeatMode = showSeatMode;
    }

    public void setShowTheme(boolean showTheme) {
        mShowTheme = showTheme;
    }

    public void setTheme(Theme theme) {
        mTheme = theme;
    }

    public void setUpgradeFansLevInSec(int upgradeFansLevInSec) {
        mUpgradeFansLevInSec = upgradeFansLevInSec;
    }

    public void setUseAreaTab(int useAreaTab) {
        this.useAreaTab = useAreaTab;
    }

    public void setUsePartyInDiscover(boolean usePartyInDiscover) {
        mUsePartyInDiscover = usePartyInDiscover;
    }

    public void setUsePartyInPrepare(boolean usePartyInPrepare) {
        mUsePartyInPrepare = usePartyInPrepare;
    }

    public void setUseTab(int useTab) {
        mUseTab = useTab;
    }

    public void setUseTabInFollow(int useTabInFollow) {
        mUseTabInFollow = useTabInFollow;
    }

    public void setWithdraw(boolean withdraw) {
        mWithdraw = withdraw;
    }

    public void setWithdrawUrl(String withdrawUrl) {
        mWithdrawUrl = withdrawUrl;
    }

    /**
     * Returns false when the JSON omits "facebook", because Gson keeps the field initialiser value
     * when a key is absent.
     */
    public boolean showFacebook() {
        return mShowFacebook;
    }

    /**
     * Has no setter and reads false unless the JSON sends "showGameCenter" as true.
     */
    public boolean showGameCenter() {
        return mShowGameCenter;
    }

    /**
     * Reads true when the key "google" is missing, so only an explicit false turns this option
     * off.
     */
    public boolean showGoogle() {
        return mShowGoogle;
    }

    /**
     * Like the google flag, reads true unless the JSON sends "phone" as false.
     */
    public boolean showPhone() {
        return mShowPhone;
    }

    /**
     * Nested object parsed from "welcomeContent", holding a translation key from "messageI18n" and
     * literal text from "message"; callers choose which of the two to use.
     */
    public static class LiveWelcome {
        @SerializedName("messageI18n")
        private String mI18nKey;
        @SerializedName("message")
        private String mMessage;

        public String getI18nKey() {
            return mI18nKey;
        }

        public String getMessage() {
            return mMessage;
        }

        public void setI18nKey(String i18nKey) {
            mI18nKey = i18nKey;
        }

        public void setMessage(String message) {
            mMessage = message;
        }
    }
}
