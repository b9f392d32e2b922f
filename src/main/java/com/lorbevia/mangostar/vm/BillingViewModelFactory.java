/*
 * Lets a ViewModelProvider build a BillingViewModel holding the given Context.
 */
package com.lorbevia.mangostar.vm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class BillingViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final Context context;

    public BillingViewModelFactory(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // modelClass is ignored: any requested class yields a BillingViewModel, and the unchecked
        // cast fails only where the caller expects another type.
        return (T) new BillingViewModel(context);
    }
}
