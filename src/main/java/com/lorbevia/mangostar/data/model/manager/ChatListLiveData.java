/*
 * Process-wide LiveData holding the chat list; setChatListInfos posts from any thread, while clear
 * empties the current list in place without notifying observers.
 */
package com.lorbevia.mangostar.data.model.manager;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.model.ChatListInfo;

import java.util.List;

public class ChatListLiveData extends LiveData<List<ChatListInfo>> {
    private ChatListLiveData() {
    }

    /**
     * The holder class creates the instance on first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingletonFactory {
        private static ChatListLiveData sInstance = new ChatListLiveData();
    }

    public static ChatListLiveData getInstance() {
        return SingletonFactory.sInstance;
    }

    public void setChatListInfos(List<ChatListInfo> chatListInfos){
        postValue(chatListInfos);
    }

    public void clear(){
        List<ChatListInfo> chatListInfos = getValue();
        if (chatListInfos != null){
            chatListInfos.clear();
        }
    }
}
