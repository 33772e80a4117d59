package com.jalnoria.eber.helper;

import android.content.Context;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches a driving route from Google directions and hands it to the trip screen as a polyline.
 */
public class TripHelper {
    /**
     * Status given with a route from the trip's pickup to its destination, the leg the server
     * stores as googlePickUpLocationToDestinationLocation.
     */
    public static final int ROUTE_PICKUP_TO_DESTINATION = 7;

    final Context context;
    final TripListener listener;

    public TripHelper(Context context, TripListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Requests the route from pickup to destination; the listener gets it with status
     * ROUTE_PICKUP_TO_DESTINATION. A reply without a route is only logged.
     */
    public void drawPath(LatLng from, LatLng to, String mapKey) {
        HashMap<String, String> queryMap = new HashMap<>();
        queryMap.put("origin", from.latitude + "," + from.longitude);
        queryMap.put("destination", to.latitude + "," + to.longitude);
        queryMap.put("key", mapKey);
        new ApiClient().buildRetrofit("https://maps.googleapis.com/maps/").create(ApiService.class)
          .getDirections(queryMap).enqueue(new Callback<ResponseBody>() {
              @Override
              public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                  if (ResponseValidator.getInstance().isSuccessful(response)) {
                      try {
                          String path = new JSONObject(response.body().string()).getJSONArray("routes")
                            .getJSONObject(0).getJSONObject("overview_polyline").getString("points");
                          listener.onRoutePicked(toPolylineOptions(decodePath(path)), path,
                            ROUTE_PICKUP_TO_DESTINATION);
                      } catch (Exception e) {
                          LogUtils.logException("TripHelper", e);
                      }
                  }
              }

              @Override
              public void onFailure(Call<ResponseBody> call, Throwable t) {
                  LogUtils.logException("TripHelper", t);
              }
          });
    }

    /**
     * A route line in the trip screen's path colour and width.
     */
    public PolylineOptions toPolylineOptions(List<LatLng> points) {
        return new PolylineOptions().addAll(points)
          .color(ResourcesCompat.getColor(context.getResources(), R.color.color_app_red_path, null)).width(15.0f);
    }

    /**
     * Decodes a path in Google's encoded polyline format (1e-5 degree steps).
     */
    public static List<LatLng> decodePath(String encoded) {
        List<LatLng> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int shift = 0;
                int result = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }

    public interface TripListener {
        void onRoutePicked(PolylineOptions lineOptions, String path, int status);
    }
}
