package com.lorbevia.mangostar.data.model;

/**
 * Period of a gift rank.
 */
public enum RankPeriod {
    HALF_HOURLY, DAILY, WEEKLY, MONTHLY
}
