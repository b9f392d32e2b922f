// Stand-in for the BytePlus Effects SDK sample's com.effectsar.labcv.core.effect.EffectResourceHelper
// (resource paths for the effect manager).
package com.effectsar.labcv.core.effect;

import android.content.Context;

public class EffectResourceHelper {

    private final Context context;

    public EffectResourceHelper(Context context) {
        this.context = context;
    }
}
