/*
 * Wraps each of the four dialog callback kinds in an adapter that holds the real listener only
 * through a WeakReference, so a dialog never keeps it alive. The static wrap methods just
 * construct the matching wrapper. Each wrapper looks the listener up on every callback and
 * forwards to it, or does nothing once it has been collected. The caller must keep its own strong
 * reference for as long as callbacks matter: a listener created inline and referenced nowhere else
 * can be collected and silently stop firing.
 */
package com.lorbevia.mangostar.ui.dialog2;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

public class DialogListeners {

    public static DialogInterface.OnCancelListener wrapCancelListener(DialogInterface.OnCancelListener listener) {
        return new CancelListenerWrapper(listener);
    }

    public static DialogInterface.OnDismissListener wrapDismissListener(DialogInterface.OnDismissListener listener) {
        return new DismissListenerWrapper(listener);
    }

    public static DialogInterface.OnKeyListener wrapKeyListener(DialogInterface.OnKeyListener listener) {
        return new KeyListenerWrapper(listener);
    }

    public static DialogInterface.OnShowListener wrapShowListener(DialogInterface.OnShowListener listener) {
        return new ShowListenerWrapper(listener);
    }

    public static class CancelListenerWrapper implements DialogInterface.OnCancelListener {

        /**
         * Set once in the constructor; a null listener gives a reference whose get() is always
         * null, so onCancel becomes a no-op.
         */
        private WeakReference<DialogInterface.OnCancelListener> listenerRef;

        public CancelListenerWrapper(DialogInterface.OnCancelListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Copied into a local so the listener cannot be collected between the null check and
            // the call.
            DialogInterface.OnCancelListener listener = listenerRef.get();
            if (listener != null) {
                listener.onCancel(dialog);
            }
        }
    }

    public static class DismissListenerWrapper implements DialogInterface.OnDismissListener {

        private WeakReference<DialogInterface.OnDismissListener> listenerRef;

        public DismissListenerWrapper(DialogInterface.OnDismissListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DialogInterface.OnDismissListener listener = listenerRef.get();
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }

    public static class KeyListenerWrapper implements DialogInterface.OnKeyListener {

        private WeakReference<DialogInterface.OnKeyListener> listenerRef;

        public KeyListenerWrapper(DialogInterface.OnKeyListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            DialogInterface.OnKeyListener listener = listenerRef.get();
            if (listener != null) {
                return listener.onKey(dialog, keyCode, event);
            }
            // With the listener gone the key is reported as unhandled, so the dialog falls back to
            // its default key handling.
            return false;
        }
    }

    public static class ShowListenerWrapper implements DialogInterface.OnShowListener {

        private WeakReference<DialogInterface.OnShowListener> listenerRef;

        public ShowListenerWrapper(DialogInterface.OnShowListener listener) {
            listenerRef = new WeakReference<>(listener);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            DialogInterface.OnShowListener listener = listenerRef.get();
            if (listener != null) {
                listener.onShow(dialog);
            }
        }
    }
}
