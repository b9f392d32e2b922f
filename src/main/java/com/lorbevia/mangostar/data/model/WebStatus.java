/*
 * Holds a JavaScript function name and its payload, read by Gson from jsName and jsonData; the
 * payload stays unparsed JSON text.
 */
package com.lorbevia.mangostar.data.model;

import com.google.gson.annotations.SerializedName;

public class WebStatus {

    @SerializedName("jsName")
    private String jsName;

    @SerializedName("jsonData")
    private String jsonData;

    public String getJsName() {
        return jsName;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsName(String jsName) {
        this.jsName = jsName;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }
}
