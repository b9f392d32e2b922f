package com.lorbevia.mangostar.network.api;

import android.os.Handler;
import android.os.Looper;

import com.lorbevia.mangostar.data.model.User;
import com.lorbevia.mangostar.data.model.manager.BaseUrlManager;
import com.lorbevia.mangostar.data.model.manager.UserManager;
import com.lorbevia.mangostar.util.ChannelUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes Retrofit services whose methods return Call&lt;ApiResult&lt;…&gt;&gt;, against
 * BaseUrlManager.getBaseUrl(). Services are cached until clear() or release().
 *
 * While a user is logged in, every request (from here and from ApiServiceFactory) carries the
 * user's session token in the header {@value #TOKEN_HEADER}.
 */
public class ServiceFactory {

    public static final String TOKEN_HEADER = "token";

    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();
    private static Retrofit retrofit;
    private static OkHttpClient client;

    public static synchronized <S> S create(Class<S> serviceClass) {
        Object service = SERVICES.get(serviceClass);
        if (service == null) {
            if (retrofit == null) {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl())
                        .client(client())
                        // As Retrofit does on a device: callbacks run on the main thread.
                        .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
            }
            service = retrofit.create(serviceClass);
            SERVICES.put(serviceClass, service);
        }
        return serviceClass.cast(service);
    }

    /**
     * Forgets the services and the Retrofit instance, so the next create() reads the base URL
     * again.
     */
    public static synchronized void clear() {
        SERVICES.clear();
        retrofit = null;
    }

    public static void release() {
        clear();
    }

    /**
     * The HTTP client of both factories: adds the build's channel and the session token of the
     * logged-in user.
     */
    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // The build's distribution channel, so the server offers the payment channels it pays through.
                        Request request = chain.request().newBuilder().header("channel", ChannelUtil.getChannel()).build();
                        User user = UserManager.getInstance().getUser();
                        if (user != null && user.getToken() != null) {
                            request = request.newBuilder().header(TOKEN_HEADER, user.getToken()).build();
                        }
                        return chain.proceed(request);
                    })
                    .build();
        }
        return client;
    }

    /** Retrofit needs a base URL that ends with "/"; BaseUrlManager gives it without. */
    static String baseUrl() {
        String url = BaseUrlManager.getBaseUrl();
        return url.endsWith("/") ? url : url + "/";
    }
}
