package com.lorbevia.mangostar.data.http.service;

import androidx.lifecycle.LiveData;

import com.lorbevia.mangostar.data.http.param.BaseParam;
import com.lorbevia.mangostar.data.http.param.FileUploadTokenParam;
import com.lorbevia.mangostar.data.model.FileUploadToken;
import com.lorbevia.mangostar.network.api.request.ApiResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Backend API "fileUpload/…". Obtained with ApiServiceFactory.create(); methods return LiveData.
 * Each method is a POST; its argument, if any, is the JSON body.
 */
public interface FileUploadService {

    @POST("fileUpload/fetchMusicUploadToken")
    LiveData<ApiResult<FileUploadToken>> fetchMusicUploadToken(@Body BaseParam<FileUploadTokenParam> param);

    @POST("fileUpload/fetchUploadToken")
    LiveData<ApiResult<FileUploadToken>> fetchUploadToken(@Body BaseParam<FileUploadTokenParam> param);
}
