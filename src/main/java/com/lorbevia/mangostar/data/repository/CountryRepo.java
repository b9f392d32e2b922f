/*
 * Holds a fixed, ordered table of calling-code countries keyed by display name, built once in the
 * constructor and read by the lookup methods. The LinkedHashMap's insertion order is the order
 * callers see in getCountries and getLoginCountries. That list starts with Indonesia only when
 * ChannelUtil.isIndonesia() is true, and otherwise with Algeria. getDefaultCountry chooses its key
 * from the same channel check. getSectionIndexs works on any list, such as one returned here, and
 * maps each first letter to the index where that letter first appears.
 */
package com.lorbevia.mangostar.data.repository;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.data.model.Country;
import com.lorbevia.mangostar.util.ChannelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CountryRepo {

    /**
     * Keyed by full country name; set in the constructor, so it is non-null for any constructed
     * instance.
     */
    private Map<String, Country> mCountries;

    public CountryRepo() {
        createCountries();
    }

    private void createCountries() {
        //using LinkedHashMap to keep ordering
        mCountries = new LinkedHashMap<>();


        // The Indonesia entry is only added on that channel and is inserted first, so it heads the
        // list; on other channels getCountry("Indonesia") returns null.
        if (ChannelUtil.isIndonesia()) {
            mCountries.put("Indonesia", new Country("+62", "ID", "Indonesia", R.drawable.ic_flag_indonesia));
        }
        mCountries.put("Algeria", new Country("+213", "DZ", "Algeria", R.drawable.ic_flag_algeria));
        mCountries.put("Bahrain", new Country("+973", "BH", "Bahrain", R.drawable.ic_flag_bahrain));
        mCountries.put("Egypt", new Country("+20", "EG", "Egypt", R.drawable.ic_flag_egypt));
        mCountries.put("Iran", new Country("+98", "IR", "Iran", R.drawable.ic_flag_iran));
        mCountries.put("Iraq", new Country("+964", "IQ", "Iraq", R.drawable.ic_flag_iraq));
        mCountries.put("Jordan", new Country("+962", "JO", "Jordan", R.drawable.ic_flag_jordan));
        mCountries.put("Kuwait", new Country("+965", "KW", "Kuwait", R.drawable.ic_flag_kuwait));
        mCountries.put("Lebanon", new Country("+961", "LB", "Lebanon", R.drawable.ic_flag_lebanon));
        mCountries.put("Libya", new Country("+218", "LY", "Libya", R.drawable.ic_flag_libya));
        mCountries.put("Morocco", new Country("+212", "MA", "Morocco", R.drawable.ic_flag_morocco));
        mCountries.put("Oman", new Country("+968", "OM", "Oman", R.drawable.ic_flag_oman));
        mCountries.put("Qatar", new Country("+974", "QA", "Qatar", R.drawable.ic_flag_qatar));
        // This key must match the "Saudi Arabia" literal in getDefaultCountry exactly, or the
        // non-Indonesia default lookup returns null.
        mCountries.put("Saudi Arabia", new Country("+966", "SA", "Saudi Arabia", R.drawable.ic_flag_arabia));
        mCountries.put("Sudan", new Country("+249", "SD", "Sudan", R.drawable.ic_flag_sudan));
        mCountries.put("Syria", new Country("+963", "SY", "Syria", R.drawable.ic_flag_syria));
        mCountries.put("Tunisia", new Country("+216", "TN", "Tunisia", R.drawable.ic_flag_tunisia));
        mCountries.put("Turkey", new Country("+90", "TR", "Turkey", R.drawable.ic_flag_turkey));
        mCountries.put("United Arab Emirates", new Country("+971", "AE", "United Arab Emirates", R.drawable.ic_flag_united_arab_emirates));
        mCountries.put("Yemen", new Country("+967", "YE", "Yemen", R.drawable.ic_flag_yemen));
    }

    /**
     * Returns a fresh ArrayList each call, so callers can sort or edit it without changing the
     * map.
     */
    public List<Country> getCountries() {
        if (null == mCountries) {
            createCountries();
        }
        return new ArrayList<>(mCountries.values());
    }

    /**
     * Exact, case-sensitive key lookup; an unknown or differently spelled name gives null.
     */
    public Country getCountry(String country) {
        return mCountries.get(country);
    }

    /**
     * Picks the key from the same channel check that decides whether Indonesia was inserted, so on
     * an Indonesia build the result is the Indonesia entry and otherwise the Saudi Arabia entry.
     */
    public Country getDefaultCountry() {
        String region = ChannelUtil.isIndonesia() ? "Indonesia" : "Saudi Arabia";
        Country country = mCountries.get(region);
        return country;
    }

    /**
     * Same contents and order as getCountries, also as a new list per call.
     */
    public List<Country> getLoginCountries() {
        if (null == mCountries) {
            createCountries();
        }
        return new ArrayList<>(mCountries.values());
    }

    /**
     * Because getLoginCountries contains every map value, the contains check passes for any entry
     * found by name, so the result matches getCountry(country).
     */
    public Country getLoginCountry(String country) {
        Country c = mCountries.get(country);
        if (null != c && getLoginCountries().contains(c)) {
            return c;
        }
        return null;
    }

    public Map<String, Integer> getSectionIndexs(List<Country> countries) {
        int size = countries.size();
        Map<String, Integer> result = new HashMap<>();
        for (int i = 0; i < size; i++) {
            Country country = countries.get(i);
            String section = country.getFullName().substring(0, 1).toUpperCase();
            // Keeping only the first index means the list must be grouped by letter for each index
            // to mark the start of that letter's run.
            if (!result.containsKey(section)) {
                result.put(section, i);
            }
        }
        return result;
    }
}
