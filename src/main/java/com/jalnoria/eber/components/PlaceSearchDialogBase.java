package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import io.cordova.ubuntutaxi.R;

/** Address input; done geocodes the typed address (else keeps the given point) and calls onLocationPicked. */
public abstract class PlaceSearchDialogBase extends Dialog {
    private final EditText addressInput;

    public PlaceSearchDialogBase(Context context, final LatLng latLng, String address, final int mode) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_place_search);
        addressInput = (EditText) findViewById(R.id.etDialogAddress);
        addressInput.setText(address);
        findViewById(R.id.btnDialogDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = addressInput.getText().toString();
                LatLng picked = lookUp(text, latLng);
                dismiss();
                onLocationPicked(text, picked, mode);
            }
        });
        findViewById(R.id.btnDialogCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private LatLng lookUp(String address, LatLng fallback) {
        try {
            List<Address> found = Geocoder.isPresent() ? new Geocoder(getContext()).getFromLocationName(address, 1) : null;
            if (found != null && !found.isEmpty()) {
                return new LatLng(found.get(0).getLatitude(), found.get(0).getLongitude());
            }
        } catch (IOException e) {
            return fallback;
        }
        return fallback;
    }

    public abstract void onLocationPicked(String address, LatLng latLng, int mode);
}
