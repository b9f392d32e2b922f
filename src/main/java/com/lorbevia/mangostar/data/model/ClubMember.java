/*
 * Pairs one page of Fans entries with the FansClub they belong to, as Gson maps them from the
 * "fansGroupInfo" and "members" keys; either field is null when its key is absent.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of fans club members, with the club they belong to.
 */
public class ClubMember {
    @SerializedName("fansGroupInfo")
    private FansClub mFansGroupInfo;
    @SerializedName("members")
    private List<Fans> mMembers;

    public FansClub getFansGroupInfo() {
        return mFansGroupInfo;
    }

    public void setFansGroupInfo(FansClub fansGroupInfo) {
        mFansGroupInfo = fansGroupInfo;
    }

    public List<Fans> getMembers() {
        return mMembers;
    }

    public void setMembers(List<Fans> members) {
        mMembers = members;
    }
}
