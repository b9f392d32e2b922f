/*
 * Lets a page shown inside a dialog fragment call back into it: close and quit dismiss the dialog,
 * and recharge opens the wallet screen from the dialog's context.
 */
package com.lorbevia.mangostar.ui.js;

import android.webkit.JavascriptInterface;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lorbevia.mangostar.ui.me.wallet.activity.WalletActivity;

import java.lang.ref.WeakReference;

/**
 * A bridge implementation between hybrid H5 page and dialog fragment.
 */
public class DialogJsBridge
{
    /**
     * Held weakly so the bridge does not keep the dialog fragment reachable; each call does
     * nothing once the reference is cleared.
     */
    private final WeakReference<AppCompatDialogFragment> fragmentRef;

    public DialogJsBridge(AppCompatDialogFragment fragment)
    {
        fragmentRef = new WeakReference<>(fragment);
    }

    @JavascriptInterface
    public void close()
    {
        DialogFragment fragment = fragmentRef.get();
        if (fragment != null)
        {
            // Tolerates state loss because a page can call close after the host has saved its
            // state.
            fragment.dismissAllowingStateLoss();
        }
    }

    @JavascriptInterface
    public void quit()
    {
        // Alias of close, so a page may use either name.
        close();
    }

    @JavascriptInterface
    public void recharge()
    {
        final Fragment fragment = fragmentRef.get();
        if (fragment != null)
        {
            fragment.startActivity(WalletActivity.newIntent(fragment.getContext(), false));
        }
    }
}
