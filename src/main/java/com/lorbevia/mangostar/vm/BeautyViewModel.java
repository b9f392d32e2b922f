/*
 * Holds beauty-effect parameters from a BeautyConfigStore and publishes them through LiveData,
 * where a cached list backs both the full list and a first-four slice. Other streams carry the
 * loading flag, refresh success and the chosen effect. loadTopBeauties fills the cache on first
 * use and refreshBeauties replaces it, so publishAllBeauties, which only re-posts the cache, posts
 * null if neither has run. Every update uses postValue, so each method can run off the main
 * thread.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tt.beauty.entity.EffectParam;
import com.tt.beauty.store.BeautyConfigStore;
import com.lorbevia.mangostar.MangoStarApplication;

import java.util.List;

public class BeautyViewModel extends ViewModel {

    private BeautyConfigStore beautyRepo;
    /**
     * Cache shared by the publishing methods; null until loadTopBeauties or refreshBeauties fills
     * it.
     */
    private List<EffectParam> beauties;

    public BeautyViewModel() {
        this.refreshSucceed = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.allBeauties = new MutableLiveData<>();
        this.topBeauties = new MutableLiveData<>();
        this.selectedBeauty = new MutableLiveData<>();
        this.beautyRepo = new BeautyConfigStore(MangoStarApplication.getInstance());
    }

    public void publishAllBeauties() {
        allBeauties.postValue(beauties);
    }

    public void loadTopBeauties() {
        if (beauties == null) {
            beauties = beautyRepo.loadItems();
        }
        // Needs at least four items or subList throws IndexOutOfBoundsException; the slice is a
        // view of the cached list.
        topBeauties.postValue(beauties.subList(0, 4));
    }

    public MutableLiveData<List<EffectParam>> getAllBeauties() {
        return allBeauties;
    }

    private MutableLiveData<List<EffectParam>> allBeauties;

    public MutableLiveData<List<EffectParam>> getTopBeauties() {
        return topBeauties;
    }

    private MutableLiveData<List<EffectParam>> topBeauties;

    private MutableLiveData<Boolean> loading;

    private MutableLiveData<Boolean> refreshSucceed;

    private MutableLiveData<EffectParam> selectedBeauty;

    public MutableLiveData<Boolean> getLoading() {
        return loading;
    }

    public MutableLiveData<Boolean> getRefreshSucceed() {
        return refreshSucceed;
    }

    public MutableLiveData<EffectParam> getSelectedBeauty() {
        return selectedBeauty;
    }

    public void startLoading() {
        loading.postValue(true);
    }

    public void refreshBeauties() {
        // Unlike loadTopBeauties this always reloads, replacing the cache with the store's reset
        // list; the same four-item minimum applies to the slice below.
        beauties = beautyRepo.reset();
        refreshSucceed.postValue(true);
        allBeauties.postValue(beauties);
        topBeauties.postValue(beauties.subList(0, 4));
    }

    public void stopLoading() {
        loading.postValue(false);
    }

    public void selectBeauty(EffectParam beauty) {
        selectedBeauty.postValue(beauty);
        beautyRepo.saveItem(beauty);
    }
}
