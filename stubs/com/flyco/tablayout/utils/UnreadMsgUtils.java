// Replacement for FlycoTabLayout (com.flyco.tablayout): UnreadMsgUtils, which puts a count on a MsgView.
package com.flyco.tablayout.utils;

import android.view.View;

import com.flyco.tablayout.widget.MsgView;

public class UnreadMsgUtils {

    /** Shows num on the badge (more than 99 reads "99+"); a count of 0 or less hides it. */
    public static void show(MsgView msgView, int num) {
        if (msgView == null) {
            return;
        }
        if (num <= 0) {
            msgView.setText("");
            msgView.setVisibility(View.GONE);
            return;
        }
        msgView.setText(num > 99 ? "99+" : String.valueOf(num));
        msgView.setVisibility(View.VISIBLE);
    }
}
