/*
 * Event carrying one ChargeSupportedCountry, set once by the constructor and read back through
 * getCountry; the reference is stored as given, null included.
 */
package com.lorbevia.mangostar.event;

import com.lorbevia.mangostar.data.model.ChargeSupportedCountry;

public class CountryEvent {
    private ChargeSupportedCountry country;

    public CountryEvent(ChargeSupportedCountry country) {
        this.country = country;
    }

    public ChargeSupportedCountry getCountry() {
        return country;
    }
}
