/*
 * Turns a typed address into coordinates. Done sends the text and the stored Google server key to
 * the geocode endpoint, and ResponseValidator.parseGeocode reads the reply. Only a parsed result
 * closes the dialog and calls onLocationPicked with the typed text, the found point and the mode
 * given at construction. A missing body, a read error, an unparsable reply and a network failure
 * all end in onFailure, which shows the not-found toast and leaves the dialog open.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;
import com.jalnoria.eber.PrefUtils;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.api.ResponseValidator;
import com.jalnoria.eber.utils.DialogUtils;

import java.io.IOException;
import java.util.HashMap;

import io.cordova.ubuntutaxi.R;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Address input; done looks the typed address up with Google's geocoder and calls onLocationPicked, or shows a toast. */
public abstract class PlaceSearchDialogBase extends Dialog {
    private final EditText addressInput;

    public PlaceSearchDialogBase(Context context, final LatLng latLng, String address, final int mode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_place_search);
        addressInput = findViewById(R.id.etDialogAddress);
        addressInput.setText(address);
        findViewById(R.id.btnDialogDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the address sent, and later passed on, is whatever is
                // typed when done is pressed.
                final String text = addressInput.getText().toString();
                HashMap<String, String> query = new HashMap<>();
                query.put("address", text);
                query.put("key", PrefUtils.getGoogleServerKey());
                // A Retrofit instance for the Maps base URL is built on each press and the request
                // is enqueued. Retrofit on Android delivers callbacks on the main thread, so they
                // can touch the dialog.
                new ApiClient().buildRetrofit("https://maps.googleapis.com/maps/").create(ApiService.class).getGeocode(query)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                HashMap<String, String> found;
                                try {
                                    // The body can be read only once. A null body or an
                                    // IOException while reading both end as null here.
                                    found = response.body() == null ? null : ResponseValidator.getInstance().parseGeocode(response.body().string());
                                } catch (IOException e) {
                                    found = null;
                                }
                                if (found == null) {
                                    // Reuses the failure path so that no result and a network
                                    // error show the same toast; the null Throwable is not read
                                    // there.
                                    onFailure(call, null);
                                    return;
                                }
                                dismiss();
                                // parseGeocode stores lat and lng with String.valueOf on doubles,
                                // so parseDouble reads back the same values; for example,
                                // "48.8566" becomes 48.8566.
                                onLocationPicked(text, new LatLng(Double.parseDouble(found.get("lat")), Double.parseDouble(found.get("lng"))), mode);
                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                DialogUtils.showToast(getContext().getString(R.string.text_dialog_address_not_found), getContext());
                            }
                        });
            }
        });
        findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public abstract void onLocationPicked(String address, LatLng latLng, int mode);
}
