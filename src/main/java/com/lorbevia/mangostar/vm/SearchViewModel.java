/*
 * Serves anchor search with two paged AnchorService requests built from offset and limit. One
 * loads the hot anchors and the other searches anchors by keyword.
 */
package com.lorbevia.mangostar.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.PageParam;
import com.lorbevia.mangostar.data.http.param.SearchParam;
import com.lorbevia.mangostar.data.http.service.AnchorService;
import com.lorbevia.mangostar.data.model.Anchor;
import com.lorbevia.mangostar.network.api.ApiServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import java.util.List;

/**
 * Stateless. Each call returns the LiveData of a new AnchorService request.
 */
public class SearchViewModel extends ViewModel {

    /**
     * The anchors shown above the results before anything is typed.
     */
    public LiveData<ApiResult<List<Anchor>>> hotAnchors(int offset, int limit) {
        PageParam param = new PageParam(offset, limit);
        return ApiServiceFactory.create(AnchorService.class).fetchHotAnchors(new BaseParam<>(param));
    }

    public LiveData<ApiResult<List<Anchor>>> searchAnchors(int offset, int limit, String keyword) {
        // SearchParam carries the keyword with the same offset and limit that the hot list puts in
        // a PageParam. Each call starts a fresh request, and nothing from an earlier search is
        // kept here.
        SearchParam param = new SearchParam(offset, limit, keyword);
        return ApiServiceFactory.create(AnchorService.class).search(new BaseParam<>(param));
    }
}
