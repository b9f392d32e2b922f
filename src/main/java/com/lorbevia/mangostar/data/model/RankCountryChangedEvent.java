package com.lorbevia.mangostar.data.model;

/**
 * Posted when another country is picked on the rank page.
 */
public class RankCountryChangedEvent {
    private String mCountry;

    public RankCountryChangedEvent(String country) {
        mCountry = country;
    }

    public String getCountry() {
        return mCountry;
    }
}
