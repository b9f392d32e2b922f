/*
 * Gson model for an analytics event sent from a page as JSON with an eventType and an eventValues
 * map; the getter returns an empty map when the values are absent.
 */
package com.lorbevia.mangostar.ui.js;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class JsEvent
{
    @SerializedName("eventType")
    private String eventType;

    @SerializedName("eventValues")
    private Map<String, Object> eventValues;

    public String getEventType()
    {
        return eventType;
    }

    public Map<String, Object> getEventValues()
    {
        if (eventValues == null)
        {
            return new HashMap<>();
        }
        return eventValues;
    }
}
