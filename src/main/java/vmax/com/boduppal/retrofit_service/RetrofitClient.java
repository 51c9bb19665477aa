/*
 * Builds a new Retrofit instance on each call and decodes JSON answers with Gson. The base URL is
 * read again each time, so a changed system property applies to the next client.
 */
package vmax.com.boduppal.retrofit_service;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * The API's address is the system property api.base.url, by default the API server on this
     * machine (stubs/apiserver/ApiServer.java stands in for it).
     */
    public static Retrofit getClient() {
        // Retrofit requires a base URL that ends in a slash, as the default does.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                // Answers are handled on the main thread, as Retrofit does by itself on a device.
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
