package com.lorbevia.mangostar.data.repository;

import com.lorbevia.mangostar.data.model.Button;

/**
 * The home page's task button as fetched in this process, so the home tab can show it again
 * without fetching it twice. Nothing is stored on disk.
 */
public class TaskRepo {
    private Button mButton;
    private boolean mFetched;

    private TaskRepo() {
    }

    public static TaskRepo getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public synchronized Button getButton() {
        return mButton;
    }

    /**
     * True once a button has been saved in this process.
     */
    public synchronized boolean isfetchButtonStatus() {
        return mFetched;
    }

    public synchronized void save(Button button) {
        mButton = button;
        mFetched = true;
    }

    private static class SingletonHolder {
        private static final TaskRepo INSTANCE = new TaskRepo();
    }
}
