/*
 * Holds the beauty filter list and the chosen filter for the UI. loadFilters reads the list from
 * FilterStore once, caches it, and posts it on filterList. Selections are posted on selectedFilter
 * and edits are handed to FilterStore's save methods. The current filter and index are read back
 * from FilterStore, not from the LiveData.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tt.beauty.entity.Filter;
import com.tt.beauty.store.FilterStore;
import com.lorbevia.mangostar.MangoStarApplication;

import java.util.List;

/**
 * 美颜滤镜 ViewModel
 */

public class FilterViewModel extends ViewModel {

    private MutableLiveData<List<Filter>> filterList;

    private MutableLiveData<Filter> selectedFilter;

    private FilterStore filterManager;

    private List<Filter> filters;

    public FilterViewModel() {
        filterList = new MutableLiveData<>();
        selectedFilter = new MutableLiveData<>();
        filterManager = new FilterStore(MangoStarApplication.getInstance());
    }

    public void loadFilters() {
        // Later calls post the cached list again without reloading it.
        if (filters == null) {
            filters = filterManager.loadFilters();
        }
        filterList.postValue(filters);
    }

    public MutableLiveData<List<Filter>> getFilterList() {
        return filterList;
    }

    public Filter getCurrentFilter() {
        return filterManager.getSelectedFilter();
    }

    public int getFilterIndex() {
        return filterManager.getSelectedIndex();
    }

    public MutableLiveData<Filter> getSelectedFilter() {
        return selectedFilter;
    }

    public void selectFilter(Filter filter) {
        selectedFilter.postValue(filter);
    }

    public void resetFilters() {
        // Requires loadFilters to have run, since filters is only set there, and at least two
        // entries. Every filter is reset to intensity 0.7 and disabled, then index 1 is enabled,
        // posted, and stored as the selected index.
        for (Filter f : filters) {
            f.setIntensity(0.7f);
            f.setEnabled(false);
        }
        filters.get(1).setEnabled(true);
        filterList.postValue(filters);
        filterManager.saveSelectedIndex(1);
        filterManager.saveFilters(filters);
    }

    public void applyFilter(Filter filter) {
        // Unlike selectFilter, this also passes the filter to FilterStore.saveFilter.
        selectedFilter.postValue(filter);
        filterManager.saveFilter(filter);
    }

    public void setFilterIndex(int index) {
        filterManager.saveSelectedIndex(index);
    }
}
