/*
 * Lets a ViewModelProvider build a ChatViewModel seeded with lastChatId, since the default factory
 * can only call no-argument constructors; modelClass is ignored.
 */
package com.lorbevia.mangostar.vm;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class ChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private long lastChatId;

    public ChatViewModelFactory(long lastChatId) {
        this.lastChatId = lastChatId;
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        return (T) new ChatViewModel(lastChatId);
    }
}
