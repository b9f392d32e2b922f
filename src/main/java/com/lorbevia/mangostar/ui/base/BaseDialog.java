/*
 * Dialog fragment whose show adds itself with a synchronous, state-loss-tolerant commit, only when
 * its tag is not yet in the manager; otherwise, or on an exception, it just logs.
 */
package com.lorbevia.mangostar.ui.base;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorbevia.mangostar.util.LogUtil;

public class BaseDialog extends AppCompatDialogFragment {

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment == null) {
                FragmentTransaction ft = manager.beginTransaction();
                ft.add(this, tag);
                // commitNow makes the fragment findable by tag before show returns, so an
                // immediate repeat call with the same tag is refused.
                ft.commitNowAllowingStateLoss();
            } else {
                LogUtil.error("BaseDialog", "Fragment already added");
            }
        } catch (Exception e) {
            LogUtil.error("BaseDialog", e.getMessage());
        }
    }
}
