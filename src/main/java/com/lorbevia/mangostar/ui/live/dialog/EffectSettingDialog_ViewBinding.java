/*
 * Fills EffectSettingDialog's effect grid field from the inflated dialog view and clears it again
 * on unbind.
 */
package com.lorbevia.mangostar.ui.live.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorbevia.mangostar.R;

public class EffectSettingDialog_ViewBinding implements Unbinder {
    private EffectSettingDialog target;

    @UiThread
    public EffectSettingDialog_ViewBinding(EffectSettingDialog target, View source) {
        this.target = target;

        // The lookup fails when the id is missing or the view is not a RecyclerView.
        target.mEffectRv = Utils.findRequiredViewAsType(source, R.id.effect_rv, "field 'mEffectRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EffectSettingDialog target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mEffectRv = null;
    }
}
