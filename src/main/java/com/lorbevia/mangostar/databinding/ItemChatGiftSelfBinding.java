/*
 * A ViewBinding whose getRoot returns the private RelativeLayout rootView field; no child views or
 * lookups are declared.
 */
package com.lorbevia.mangostar.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemChatGiftSelfBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
