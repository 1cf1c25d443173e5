/*
 * Builds the Retrofit implementation of APIInterface on OkHttp. One interceptor stamps three
 * authorization headers onto every outgoing request.
 */
package com.selvazo.itop.driver.api;

import android.support.annotation.NonNull;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class RestClient {

    /**
     * The builder is static, so the timeouts set below stay on it and apply to every client built
     * afterwards.
     */
    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

    public static APIInterface getClient() {
        // The shared builder gets its one interceptor on the first call only.
        if (httpClient.interceptors().isEmpty()) httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(@NonNull Chain chain) throws IOException {
                Request original = chain.request();

                // Copies the request and replaces any headers with these names; crypt() and
                // token_time are read again for each request, not once per client.
                Request request = original.newBuilder()
                        .header("SCREETKEY", EncryptionApi.SCREET_KEY)
                        .header("X-Authorization-Token", EncryptionApi.crypt())
                        .header("X-Authorization-Time", String.valueOf(EncryptionApi.token_time))
                        .method(original.method(), original.body())
                        .build();

                return chain.proceed(request);
            }
        });

        // Each call builds a new client and a new Retrofit instance from the shared builder; both
        // timeouts are 60 seconds.
        OkHttpClient client = httpClient.readTimeout(60, TimeUnit.SECONDS).connectTimeout(60, TimeUnit.SECONDS)
                .build();

        // No converter factory is registered, which is why every APIInterface method returns raw
        // ResponseBody; the itop.api.url system property overrides the base URL.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("itop.api.url", "https://driver-api.example/api/"))
                .client(client)
                .build();

        return retrofit.create(APIInterface.class);
    }
}
