/*
 * Wraps the list of Task entries found under the JSON key "task"; the list is null if the key is
 * missing.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Tasks of a fans club.
 */
public class ClubTask {
    @SerializedName("task")
    private List<Task> mTask;

    public List<Task> getTask() {
        return mTask;
    }

    public void setTask(List<Task> task) {
        mTask = task;
    }
}
