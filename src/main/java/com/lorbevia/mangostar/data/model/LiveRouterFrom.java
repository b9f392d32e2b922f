package com.lorbevia.mangostar.data.model;

/**
 * Constants are lower-case and keep their spelling as written, so name() returns exactly that
 * text. Renaming a constant changes that value.
 */
public enum LiveRouterFrom {
    entry_hot, // 热门主播列表
    entry_new, // 新人
    entry_party, // 聚会
    entry_explore, // 探索
    entry_country_or_region, // 国家、地区
    entry_follow_live, // 直播关注
    entry_follow_party, // 聚会关注
    entry_follow_recommend, // 推荐页面
    entry_nearby, // 同城
    entry_clan, // 家族
    entry_search, // 搜索
    entry_search_recommend, // 搜索推荐主播列表，点击时使用
    entry_endlive_recommend, // 下播推荐列表，点击时使用
    entry_open_live_notification, // 开播通知页面，点击时使用
    entry_explore_reward, // 探索奖励，点击时使用
    entry_rank, //直播排行榜
    entry_follow_or_fans, // 关注、粉丝列表
    entry_personnal_homepage, // 他人主页
    entry_liveroom_reward_msg, // 直播间 点击礼物消息
    entry_liveroom_half_hour, // 直播间 点击半小时榜
    entry_liveroom_contirbution_rank, // 直播间 点击贡献榜
    entry_liveroom_scroll_up_or_down, // 上滑，下滑

    // 以下是跳转直播间的方式
    entry_share_onelink, // 分享 onelink，由onelink跳转而来
    entry_h5, // H5，由h5内指令跳转而来

    entry_agreement, //通过协议进入, 如直播间页面
    entry_coupon; // 优惠券，由优惠券页面点击而来
}
