package com.lorbevia.mangostar.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.model.LiveTag;

/**
 * Holds the tag picked for the next live. Obtained from the activity, so the tag pages and the
 * setting screen share one instance; the getter hands out the mutable holder, so the page that
 * picks a tag sets it directly.
 */
public class SelectTagViewModel extends ViewModel {
    private final MutableLiveData<LiveTag> selectedTag = new MutableLiveData<>();

    public MutableLiveData<LiveTag> getSelectedTag() {
        return selectedTag;
    }
}
