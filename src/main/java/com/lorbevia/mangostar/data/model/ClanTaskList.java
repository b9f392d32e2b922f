/*
 * Gson target for the day's family task response, wrapping the per-task ClanTask entries under the
 * JSON key "task" together with two day totals.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The family tasks of today, with today's combat power and the number of completed tasks.
 */
public class ClanTaskList {
    @SerializedName("todayPower")
    private long mTodayPower;
    @SerializedName("completionTimes")
    private int mCompletionTimes;
    /**
     * Null if the response has no "task" key; getTask returns this same list object, not a copy.
     */
    @SerializedName("task")
    private List<ClanTask> mTask;

    public long getTodayPower() {
        return mTodayPower;
    }

    public void setTodayPower(long todayPower) {
        mTodayPower = todayPower;
    }

    public int getCompletionTimes() {
        return mCompletionTimes;
    }

    public void setCompletionTimes(int completionTimes) {
        mCompletionTimes = completionTimes;
    }

    public List<ClanTask> getTask() {
        return mTask;
    }

    public void setTask(List<ClanTask> task) {
        mTask = task;
    }
}
