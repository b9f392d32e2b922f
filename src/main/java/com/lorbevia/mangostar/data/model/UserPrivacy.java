/*
 * Holds one birthday value, read by Gson from the key birthday and parcelled as a single long.
 */
package com.lorbevia.mangostar.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class UserPrivacy implements Parcelable {
  @SerializedName("birthday")
  private long mBirthday;

  /**
   * The only constructor takes a Parcel; Gson, finding no no-argument constructor, allocates
   * instances without running any constructor, so an absent birthday key leaves 0.
   */
  protected UserPrivacy(Parcel in) {
    mBirthday = in.readLong();
  }

  public long getBirthday() {
    return mBirthday;
  }

  public void setBirthday(long birthday) {
    mBirthday = birthday;
  }

  /**
   * One long out here, read back by the Parcel constructor.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(mBirthday);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Creator<UserPrivacy> CREATOR = new Creator<UserPrivacy>() {
    @Override
    public UserPrivacy createFromParcel(Parcel in) {
      return new UserPrivacy(in);
    }

    @Override
    public UserPrivacy[] newArray(int size) {
      return new UserPrivacy[size];
    }
  };
}
