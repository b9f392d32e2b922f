/*
 * Binds a ConstraintLayout item to one AppCompatImageView found under R.id.image; bind either
 * returns the binding or throws a NullPointerException naming that ID.
 */
package com.lorbevia.mangostar.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lorbevia.mangostar.R;

public final class ItemBackgroundBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView image;

    private ItemBackgroundBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull AppCompatImageView image) {
        this.rootView = rootView;
        this.image = image;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBackgroundBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup skip the return and fall through to the throw,
        // with id still set to R.id.image.
        missingId: {
            id = R.id.image;
            AppCompatImageView image = rootView.findViewById(R.id.image);
            if (image != null) {
                // Throws ClassCastException if the root is not a ConstraintLayout, a check that
                // runs only after the image is found.
                return new ItemBackgroundBinding((ConstraintLayout) rootView, image);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
