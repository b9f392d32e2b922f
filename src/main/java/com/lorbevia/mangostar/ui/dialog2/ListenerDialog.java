/*
 * A Dialog whose cancel, dismiss, key and show setters pass every listener through the
 * DialogListeners wrappers before giving it to the base Dialog, so the dialog only weakly
 * references them.
 */
package com.lorbevia.mangostar.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ListenerDialog extends Dialog {

    public ListenerDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setOnCancelListener(@Nullable DialogInterface.OnCancelListener listener) {
        // Even a null listener is wrapped, so the base dialog always stores a wrapper; clearing
        // still works because that wrapper forwards to nothing.
        super.setOnCancelListener(DialogListeners.wrapCancelListener(listener));
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(DialogListeners.wrapDismissListener(listener));
    }

    @Override
    public void setOnKeyListener(@Nullable DialogInterface.OnKeyListener listener) {
        super.setOnKeyListener(DialogListeners.wrapKeyListener(listener));
    }

    @Override
    public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
        super.setOnShowListener(DialogListeners.wrapShowListener(listener));
    }
}
