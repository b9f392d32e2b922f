/*
 * Shows a date picker inside a dialog built with the myDialog style. The caller sets the year,
 * month, day and an OnDateChangedListener, then shows the dialog. onCreateDialog reads those
 * fields once, so setter calls made after that don't change an open picker. A picked date reaches
 * the caller only through that listener.
 */
package com.lorbevia.mangostar.ui.login.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorbevia.mangostar.R;
import com.lorbevia.mangostar.ui.base.BaseDialog;

public class DatePickerDialog extends BaseDialog {
    @BindView(R.id.mDateDp)
    DatePicker mDateDp;
    private Unbinder unbinder;
    private int day;
    private int month;
    private int year;

    private DatePicker.OnDateChangedListener dateChangedListener;

    public static DatePickerDialog newInstance() {
        return new DatePickerDialog();
    }

    public void setOnDateChangedListener(DatePicker.OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_photo_date_picker, null);
        unbinder = ButterKnife.bind(this, view);
        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.setContentView(view);
        // Zero counts as unset: year 0 becomes 1990 and day 0 becomes 1. Month is passed as given,
        // so an unset month 0 shows as January in the picker's zero-based months.
        mDateDp.init(year == 0 ? 1990 : year, month, day == 0 ? 1 : day, dateChangedListener);
        // Simulate a click on the picker's first touchable child
        mDateDp.getTouchables().get(0).performClick();
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is still null if onCreateDialog never ran, so there is nothing to release.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
