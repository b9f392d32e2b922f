/*
 * Builds Retrofit services whose methods return LiveData of an ApiResult, sharing ServiceFactory's
 * HTTP client and base URL. create() lazily builds one Retrofit instance and caches one service
 * per interface until clear(). The adapter factory accepts only LiveData<ApiResult<…>> return
 * types and rejects other LiveData forms when the service method is first used. Each call is
 * enqueued as soon as the method is invoked, and every outcome is posted as an ApiResult with a
 * non-null code.
 */
package com.lorbevia.mangostar.network.api;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.lorbevia.mangostar.network.api.request.ApiResult;
import com.lorbevia.mangostar.network.api.request.ResultCode;
import com.google.gson.stream.MalformedJsonException;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit services whose methods return LiveData&lt;ApiResult&lt;…&gt;&gt;, against
 * BaseUrlManager.getBaseUrl(). Each call is sent at once; its LiveData receives exactly one
 * ApiResult: the server's answer, or F_NET_ERROR when no answer came, or F_UNKNOWN when the answer
 * was not a readable result (HTTP error, unreadable body, unknown code). Services are cached until clear() or release().
 */
public class ApiServiceFactory {

    /**
     * Keyed by service interface and guarded, like retrofit, by the class lock that create() and
     * clear() hold.
     */
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static Retrofit retrofit;

    public static synchronized <S> S create(Class<S> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            // Built on the first create() after start-up or clear(), so a changed base URL is read
            // at that point.
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(ServiceFactory.baseUrl())
                        .client(ServiceFactory.client())
                        .addCallAdapterFactory(new LiveDataCallAdapterFactory())
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            service = retrofit.create(serviceClass);
            SERVICES.put(serviceClass, service);
        }
        // Each service is stored under its own interface, so this cast matches.
        return serviceClass.cast(service);
    }

    /**
     * Forgets the services and the Retrofit instance, so the next create() reads the base URL
     * again.
     */
    public static synchronized void clear() {
        // Services that callers already hold keep the old Retrofit instance and base URL; only
        // later create() calls get new ones.
        SERVICES.clear();
        retrofit = null;
    }

    public static void release() {
        clear();
    }

    /**
     * Adapts Call&lt;ApiResult&lt;T&gt;&gt; to LiveData&lt;ApiResult&lt;T&gt;&gt;.
     */
    static class LiveDataCallAdapterFactory extends CallAdapter.Factory {

        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try its other adapter factories, such as the built-in
            // one for Call.
            if (getRawType(returnType) != LiveData.class) {
                return null;
            }
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalArgumentException("LiveData return type must be parameterized as LiveData<ApiResult<T>>");
            }
            // For LiveData<ApiResult<User>>, resultType is ApiResult<User>, which becomes the type
            // Gson parses the body into.
            Type resultType = getParameterUpperBound(0, (ParameterizedType) returnType);
            if (getRawType(resultType) != ApiResult.class) {
                throw new IllegalArgumentException("LiveData must hold an ApiResult, not " + resultType);
            }
            return new LiveDataCallAdapter(resultType);
        }
    }

    static class LiveDataCallAdapter implements CallAdapter<ApiResult<Object>, LiveData<ApiResult<Object>>> {

        private final Type responseType;

        LiveDataCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public LiveData<ApiResult<Object>> adapt(Call<ApiResult<Object>> call) {
            MutableLiveData<ApiResult<Object>> liveData = new MutableLiveData<>();
            // The request starts here, when the service method is called, not when the LiveData
            // gains an observer. postValue delivers the result whichever thread this callback runs
            // on.
            call.enqueue(new Callback<ApiResult<Object>>() {
                @Override
                public void onResponse(Call<ApiResult<Object>> call, Response<ApiResult<Object>> response) {
                    ApiResult<Object> result = response.body();
                    if (response.isSuccessful() && result != null) {
                        // A body such as {} parses with no code; F_UNKNOWN keeps observers from
                        // meeting a null code.
                        if (result.getCode() == null) {
                            result.setCode(ResultCode.F_UNKNOWN);
                        }
                    } else {
                        // A 500 reply becomes F_UNKNOWN with the message "HTTP 500" followed by
                        // the reason phrase, so HTTP errors share the ApiResult path.
                        result = failure(ResultCode.F_UNKNOWN, "HTTP " + response.code() + " " + response.message());
                    }
                    liveData.postValue(result);
                }

                @Override
                public void onFailure(Call<ApiResult<Object>> call, Throwable t) {
                    // An IOException, other than malformed JSON, means no answer came; anything
                    // else is an answer that could not be read.
                    ResultCode code = t instanceof IOException && !(t instanceof MalformedJsonException)
                            ? ResultCode.F_NET_ERROR : ResultCode.F_UNKNOWN;
                    // A socket timeout gives F_NET_ERROR; a MalformedJsonException gives
                    // F_UNKNOWN. The message may be null when the throwable carries none.
                    liveData.postValue(failure(code, t.getMessage()));
                }
            });
            return liveData;
        }

        private static ApiResult<Object> failure(ResultCode code, String message) {
            ApiResult<Object> result = ApiResult.create();
            result.setCode(code);
            result.setMessage(message);
            return result;
        }
    }
}
