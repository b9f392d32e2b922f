/*
 * The root itself is an AppCompatTextView, returned by getRoot from the private rootView field
 * with no child lookups.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

public final class ItemChargeSupportedCountryBinding implements ViewBinding {
    @NonNull
    private AppCompatTextView rootView;

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }
}
