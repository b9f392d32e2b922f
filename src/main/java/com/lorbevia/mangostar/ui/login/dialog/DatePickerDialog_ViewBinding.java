/*
 * Finds the mDateDp picker in the dialog's inflated layout and assigns it to the dialog's field;
 * unbind clears that field again.
 */
package com.lorbevia.mangostar.ui.login.dialog;

import android.view.View;
import android.widget.DatePicker;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class DatePickerDialog_ViewBinding implements Unbinder {
    private DatePickerDialog target;

    @UiThread
    public DatePickerDialog_ViewBinding(DatePickerDialog target, View source) {
        this.target = target;

        // Throws if the layout has no view with id mDateDp, or if that view is not a DatePicker.
        target.mDateDp = Utils.findRequiredViewAsType(source, R.id.mDateDp, "field 'mDateDp'", DatePicker.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DatePickerDialog target = this.target;
        // A second unbind call throws here, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDateDp = null;
    }
}
