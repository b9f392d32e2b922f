/*
 * Gson target holding the code string from the key smsCode of an SMS response.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * A sent SMS code.
 */
public class SMSCode {
    @SerializedName("smsCode")
    private String mSMSCode;

    public String getSMSCode() {
        return mSMSCode;
    }

    public void setSMSCode(String sMSCode) {
        mSMSCode = sMSCode;
    }
}
