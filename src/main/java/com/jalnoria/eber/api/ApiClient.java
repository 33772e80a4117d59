package com.jalnoria.eber.api;

import android.content.Context;

import d.c.b.q;

import i.C;
import i.D;
import i.F;
import i.N;

import io.cordova.ubuntutaxi.R;

import java.io.File;
import java.util.concurrent.TimeUnit;

import com.jalnoria.eber.utils.LogUtils;

import l.G;
import l.a.b.k_2;

import org.json.JSONObject;

public class ApiClient {
    public static final String TAG = "a";

    public static C anyMediaType = C.b("placeholder/*");
    private static C multipartMediaType = C.b("multipart/form-data");

    private static q gson = null;

    private static G retrofit = null;


    public ApiClient() {
    }

    /**
     * A null filePath is only logged here; file stays null and is still passed to N.a. The part's
     * filename is always the app_name string, never the file's own name.
     */
    public static D.b_2 createFilePart(Context context, String filePath, String partName) {
        File file = null;
        try {
            file = new File(filePath);
        } catch (NullPointerException e) {
            LogUtils.handleException(TAG, e);
        }
        N requestBody = N.a(anyMediaType, file);
        return D.b_2.a(partName, context.getResources().getString(R.string.app_name), requestBody);
    }


    /**
     * A null jsonObject throws on toString(), while the Object overload below turns null into the
     * text "null".
     */
    public static N createRequestBody(final JSONObject jsonObject) {
        return N.a(multipartMediaType, jsonObject.toString());
    }

    public static N createRequestBody(final Object data) {
        return N.a(multipartMediaType, String.valueOf(data));
    }

    /**
     * Built on first call and cached, so later calls reuse it with the fixed base URL.
     */
    public static G getRetrofit() {
        if (retrofit == null) {
            F.a_2 httpClientBuilder = new F().s();
            httpClientBuilder.a(60, TimeUnit.SECONDS);
            httpClientBuilder.b(50, TimeUnit.SECONDS);
            httpClientBuilder.c(50, TimeUnit.SECONDS);
            F httpClient = httpClientBuilder.a();
            G.a_2 builder = new G.a_2();
            builder.a(httpClient);
            builder.a(k_2.a());
            builder.a(l.a.a.a_2.a());
            builder.a("https://api.example/");
            retrofit = builder.a();
        }
        return retrofit;
    }

    public static q getGson() {
        if (gson == null) {
            gson = new q();
        }
        return gson;
    }

    /**
     * Builds a new client on every call, never cached. It uses the same 60/50/50 second values as
     * getRetrofit but does not register the k_2 factory.
     */
    public G buildRetrofit(String baseURL) {
        F.a_2 httpClientBuilder = new F().s();
        httpClientBuilder.a(60, TimeUnit.SECONDS);
        httpClientBuilder.b(50, TimeUnit.SECONDS);
        httpClientBuilder.c(50, TimeUnit.SECONDS);
        F httpClient = httpClientBuilder.a();
        G.a_2 builder = new G.a_2();
        builder.a(httpClient);
        builder.a(l.a.a.a_2.a());
        builder.a(baseURL);
        return builder.a();
    }
}
