/*
 * Persists filter strengths and the chosen filter position in a private preferences file named
 * filter. loadFilters builds the filter list in a fixed order and marks the stored selection
 * enabled. getSelectedFilter indexes into that list, so it works only after loadFilters has filled
 * it. saveFilter and saveFilters store intensities keyed by filter name, and saveSelectedIndex
 * stores the position.
 */
package com.tt.beauty.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbevia.mangostar.R;
import com.tt.beauty.entity.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterStore {

    private final List<Filter> filters = new ArrayList<>();
    private final SharedPreferences prefs;

    public FilterStore(Context context) {
        prefs = context.getSharedPreferences("filter", Context.MODE_PRIVATE);
    }

    /**
     * The stored index is a position in filters; with an empty list (loadFilters not yet called)
     * or an index of 10 or more, get throws IndexOutOfBoundsException.
     */
    public Filter getSelectedFilter() {
        int index = prefs.getInt("select_index", 0);
        return filters.get(index);
    }

    public int getSelectedIndex() {
        return prefs.getInt("select_index", 0);
    }

    /**
     * Nine filters read their intensity with a default of 0.7; the first entry, Filter_38_F1, is
     * always created at 0.0 and never reads preferences.
     */
    public List<Filter> loadFilters() {
        float pinkNum = prefs.getFloat("Filter_01_38", 0.7f);
        float soulNum = prefs.getFloat("Filter_25_Po3", 0.7f);
        float mellowNum = prefs.getFloat("Filter_37_L5", 0.7f);
        float softNum = prefs.getFloat("Filter_23_Po1", 0.7f);
        float freshNum = prefs.getFloat("Filter_24_Po2", 0.7f);
        float gentleNum = prefs.getFloat("Filter_28_Po6", 0.7f);
        float herNum = prefs.getFloat("Filter_48_4001", 0.7f);
        float fukaNum = prefs.getFloat("Filter_49_4002", 0.7f);
        float mautiNum = prefs.getFloat("Filter_50_4003", 0.7f);

        filters.add(new Filter("Filter_38_F1", R.string.natural, R.drawable.ic_filter_ziran, 0.0f));
        filters.add(new Filter("Filter_01_38", R.string.roubai, R.drawable.ic_filter_roubai, pinkNum));
        filters.add(new Filter("Filter_25_Po3", R.string.chujian, R.drawable.ic_filter_chujian, soulNum));
        filters.add(new Filter("Filter_37_L5", R.string.qingxi, R.drawable.ic_filter_qingxi,mellowNum));
        filters.add(new Filter("Filter_23_Po1", R.string.wenrou, R.drawable.ic_filter_wenrou,softNum));
        filters.add(new Filter("Filter_24_Po2", R.string.lianaichaotian, R.drawable.ic_filter_lianaichaotian,freshNum));
        filters.add(new Filter("Filter_28_Po6", R.string.ruanmen,R.drawable.ic_filter_soft,gentleNum));
        filters.add(new Filter("Filter_48_4001", R.string.lengbaipi,R.drawable.ic_filter_lengbaipi,herNum));
        filters.add(new Filter("Filter_49_4002", R.string.touliang, R.drawable.ic_filter_touliang,fukaNum));
        filters.add(new Filter("Filter_50_4003", R.string.liangju, R.drawable.ic_filter_liangju,mautiNum));

        // With nothing saved the index is 0, so the first filter is the one enabled. Only this
        // position is set enabled here.
        int selectIndex = prefs.getInt("select_index", 0);
        filters.get(selectIndex).setEnabled(true);
        return filters;
    }

    /**
     * Stores only the position; no Filter object's enabled state changes until loadFilters runs
     * again.
     */
    public void saveSelectedIndex(int index) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("select_index", index);
        editor.apply();
    }

    public void saveFilter(Filter filter) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(filter.getName(), filter.getIntensity());
        editor.apply();
    }

    /**
     * Each filter goes through its own editor and apply(), one write per entry, in list order.
     */
    public void saveFilters(List<Filter> filters) {
        for (Filter filter : filters) {
            saveFilter(filter);
        }
    }
}
