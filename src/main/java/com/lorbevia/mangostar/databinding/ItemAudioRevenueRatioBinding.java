/*
 * Binds a LinearLayoutCompat row to its single AppCompatCheckBox: bind looks up R.id.checkbox,
 * casts the root and returns the binding, or throws naming that ID when it is absent.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ItemAudioRevenueRatioBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatCheckBox checkbox;

    private ItemAudioRevenueRatioBinding(@NonNull LinearLayoutCompat rootView,
                                         @NonNull AppCompatCheckBox checkbox) {
        this.rootView = rootView;
        this.checkbox = checkbox;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAudioRevenueRatioBinding bind(@NonNull View rootView) {
        int id;
        // With only one lookup, id can only be R.id.checkbox when the block is left, so the error
        // message always names the checkbox.
        missingId: {
            id = R.id.checkbox;
            AppCompatCheckBox checkbox = rootView.findViewById(R.id.checkbox);
            if (checkbox != null) {
                // The root cast comes after the checkbox check, so an absent checkbox is reported
                // before a wrong root type.
                return new ItemAudioRevenueRatioBinding((LinearLayoutCompat) rootView, checkbox);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
