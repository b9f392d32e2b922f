/*
 * LiveData that delivers each value set through setValue to observers at most once, so a value is
 * not replayed to observers when their lifecycle becomes active again.
 */
package com.lorbevia.mangostar.event;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 仅包含最近一次可用的事件
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {
    /**
     * Set by setValue and cleared by whichever wrapped observer receives the value first; being
     * atomic makes that check and clear a single step.
     */
    private final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        // Each observer is wrapped, so only the wrapper is registered with LiveData.
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // Only the first wrapped observer to see a new value passes it on; later
                // observers, and redeliveries of the same value, find pending false and are
                // skipped.
                if (pending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @Override
    @MainThread
    public void setValue(@Nullable T t) {
        // Pending must be set before super.setValue, because that call dispatches to active
        // observers synchronously.
        pending.set(true);
        super.setValue(t);
    }
}
