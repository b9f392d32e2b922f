package com.lorbevia.mangostar.data.http.param;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming a family; with an invite id it joins through that invitation.
 */
public class FamilyParam {
    @SerializedName("groupId")
    private int mGroupId;
    @SerializedName("inviteId")
    private long mInviteId;

    public FamilyParam(int groupId) {
        mGroupId = groupId;
    }

    public FamilyParam(int groupId, long inviteId) {
        mGroupId = groupId;
        mInviteId = inviteId;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public long getInviteId() {
        return mInviteId;
    }
}
