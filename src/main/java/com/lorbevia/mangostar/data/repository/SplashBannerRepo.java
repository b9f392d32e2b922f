package com.lorbevia.mangostar.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.en.download.downloader.DownloadTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbevia.mangostar.MangoStarApplication;
import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.service.MiscService;
import com.lorbevia.mangostar.data.model.Banner;
import com.lorbevia.mangostar.network.api.ApiCallback;
import com.lorbevia.mangostar.network.api.ServiceFactory;
import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.paths.CachePaths;
import com.lorbevia.mangostar.util.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Splash-screen ad banners, kept as a JSON list in the "splash_banner" preferences file. The splash
 * shows the first one only when its image is already cached.
 */
public class SplashBannerRepo {
    private static final String SPLASH_BANNER = "splash_banner";
    private static final String KEY_BANNERS = "banners";

    private final SharedPreferences mPreferences;

    public SplashBannerRepo() {
        mPreferences = MangoStarApplication.getInstance().getSharedPreferences(SPLASH_BANNER, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when no banners are stored.
     */
    public List<Banner> loadBanners() {
        String json = mPreferences.getString(KEY_BANNERS, null);
        if (json == null) {
            return null;
        }
        Type listType = new TypeToken<List<Banner>>() {}.getType();
        return new Gson().fromJson(json, listType);
    }

    /**
     * Requests the splash banners from the server, stores them for the next launch and caches their
     * images under CachePaths.getBannerDir(), named by the last segment of their URLs. A failed
     * request keeps the stored banners.
     */
    public void fetch() {
        ServiceFactory.create(MiscService.class).fetchSplashBanners(new BaseParam<>())
                .enqueue(new ApiCallback<ApiResult<List<Banner>>>() {
            @Override
            public void onSucceed(ApiResult<List<Banner>> result) {
                List<Banner> banners = result.getData();
                if (!result.isSuccess() || banners == null) {
                    return;
                }
                mPreferences.edit().putString(KEY_BANNERS, new Gson().toJson(banners)).apply();
                List<String> images = new ArrayList<>();
                for (Banner banner : banners) {
                    images.add(banner.getImgUrl());
                }
                new DownloadTask.Builder().setUrls(images).setPath(CachePaths.getBannerDir()).execute();
            }

            @Override
            public void onFailed(String message) {
                LogUtil.error("SplashBannerRepo", message);
            }
        });
    }
}
