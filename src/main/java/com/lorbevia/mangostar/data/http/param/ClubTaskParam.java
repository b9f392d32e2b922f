package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a fans club's tasks; with a task id it names the task whose rewards are claimed.
 */
public class ClubTaskParam {
    @SerializedName("clubId")
    private long mClubId;
    @SerializedName("taskId")
    private String mTaskId;

    public ClubTaskParam(long clubId) {
        mClubId = clubId;
    }

    public ClubTaskParam(long clubId, String taskId) {
        mClubId = clubId;
        mTaskId = taskId;
    }

    public long getClubId() {
        return mClubId;
    }

    public String getTaskId() {
        return mTaskId;
    }
}
