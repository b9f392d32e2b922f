/*
 * View binding for a layout whose root is a ConstraintLayout; getRoot hands back the stored root
 * field as is.
 */
package com.lorbevia.mangostar.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class WishListNotifyBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout root;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
