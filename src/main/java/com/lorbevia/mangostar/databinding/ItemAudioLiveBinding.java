/*
 * Wraps an item whose root is a SquareRelativeLayout, returned from the private rootView field by
 * getRoot to meet the ViewBinding interface.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.ui.widget.SquareRelativeLayout;

public final class ItemAudioLiveBinding implements ViewBinding {
    @NonNull
    private SquareRelativeLayout rootView;

    @Override
    @NonNull
    public SquareRelativeLayout getRoot() {
        return rootView;
    }
}
