/*
 * Decides whether the store-update tip has been shown by passing the cached app config's expiry
 * time to StoreUpdateTipsRepo, and marks the tip as shown through the same repository.
 */
package com.lorbevia.mangostar.data.model.manager;

import com.lorbevia.mangostar.data.model.AppConfs;
import com.lorbevia.mangostar.data.repository.AppConfsRepo;
import com.lorbevia.mangostar.data.repository.StoreUpdateTipsRepo;

public class StoreUpdateTipsManager {

    private final StoreUpdateTipsRepo mRepo = new StoreUpdateTipsRepo();

    /**
     * 是否已提示
     */
    public boolean hadRead() {
        AppConfsRepo appConfsRepo = new AppConfsRepo();
        AppConfs appConfs = appConfsRepo.getConfs();
        // With no cached config the tip counts as not yet shown.
        if (appConfs == null) return false;
        return mRepo.update(appConfs.getStoreUpdateTipsExpiredTime());
    }

    /**
     * 标记为已提示
     */
    public void read() {
        mRepo.read();
    }

}
