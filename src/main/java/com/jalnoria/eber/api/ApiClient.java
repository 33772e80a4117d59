/*
 * Builds the Retrofit and Gson objects used for server calls, and the request bodies and parts
 * that go into them. getRetrofit and getGson each create their object on the first call, keep it
 * in a static field and hand back the same one afterwards, while buildRetrofit makes a fresh
 * client on each call. Both Retrofit builders pass their base URL through resolveUrl, so the
 * eber.server system property can replace either written default. createFilePart and the
 * createRequestBody overloads produce the part and value types that the multipart calls take.
 */
package com.jalnoria.eber.api;

import android.content.Context;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import io.cordova.ubuntutaxi.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONObject;

public class ApiClient {
    public static final String TAG = ApiClient.class.getSimpleName();

    /**
     * Public and shared, it labels the file part made by createFilePart.
     */
    public static MediaType anyMediaType = MediaType.parse("*/*");
    /**
     * Media type given to the value bodies built by both createRequestBody overloads.
     */
    private static MediaType multipartMediaType = MediaType.parse("multipart/form-data");

    private static Gson gson = null;

    /**
     * Set by the first getRetrofit call, so its base URL is fixed then; setting eber.server
     * afterwards does not reach this instance.
     */
    private static Retrofit retrofit = null;


    public ApiClient() {
    }

    /**
     * A null filePath is only logged here; file stays null and is still passed to RequestBody.create. The part's
     * filename is always the app_name string, never the file's own name.
     */
    public static MultipartBody.Part createFilePart(Context context, String filePath, String partName) {
        File file = null;
        try {
            file = new File(filePath);
        } catch (NullPointerException e) {
            LogUtils.logException(TAG, e);
        }
        RequestBody requestBody = RequestBody.create(anyMediaType, file);
        return MultipartBody.Part.createFormData(partName, context.getResources().getString(R.string.app_name), requestBody);
    }


    public static RequestBody createRequestBody(final JSONObject jsonObject) {
        // A null jsonObject throws NullPointerException here; otherwise the object's toString text
        // becomes the part value.
        return RequestBody.create(multipartMediaType, jsonObject.toString());
    }

    public static RequestBody createRequestBody(final Object data) {
        // String.valueOf turns null into the text "null" instead of failing, and a number such as
        // 42 into "42".
        return RequestBody.create(multipartMediaType, String.valueOf(data));
    }

    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder();
            httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
            httpClientBuilder.readTimeout(50, TimeUnit.SECONDS);
            httpClientBuilder.writeTimeout(50, TimeUnit.SECONDS);
            OkHttpClient httpClient = httpClientBuilder.build();
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.client(httpClient);
            // Retrofit asks converter factories in the order added, so String and primitive types
            // are handled as plain text and only other types fall through to Gson.
            builder.addConverterFactory(ScalarsConverterFactory.create());
            builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
            builder.baseUrl(resolveUrl("https://api.example/"));
            retrofit = builder.build();
        }
        return retrofit;
    }

    /** The written default servers map to the system property eber.server when it is set. */
    public static String resolveUrl(String url) {
        boolean isDefault = url.equals("https://api.example/") || url.equals("https://maps.googleapis.com/maps/");
        return isDefault ? System.getProperty("eber.server", url) : url;
    }

    public static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Builds a new client on every call, never cached. It uses the same 60/50/50 second values as
     * getRetrofit but does not register the ScalarsConverterFactory.
     */
    public Retrofit buildRetrofit(String baseURL) {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient().newBuilder();
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(50, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(50, TimeUnit.SECONDS);
        OkHttpClient httpClient = httpClientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(httpClient);
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        // Example: buildRetrofit with the maps default and eber.server unset keeps that base, so a
        // relative path such as api/geocode/json resolves under maps/.
        builder.baseUrl(resolveUrl(baseURL));
        return builder.build();
    }
}
