package com.jalnoria.eber.trip;

import com.jalnoria.eber.models.datamodels.TripDetailOnSocket;
import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.utils.LogUtils;

import org.json.JSONObject;

class TripDetailSocketListener implements f.b.c.a_2.a_3 {
    final TripFragment fragment;

    TripDetailSocketListener(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void a(Object... objArr) {
        if (objArr != null) {
            // The first argument must be a JSONObject; any other type throws ClassCastException.
            JSONObject jSONObject = (JSONObject) objArr[0];
            TripDetailOnSocket tripDetailOnSocket = ApiClient.getGson().a(jSONObject.toString(), TripDetailOnSocket.class);
            LogUtils.log("onTripDetail", jSONObject.toString());
            // The parsed detail is posted with runOnUiThread because the updater touches views and
            // the map.
            fragment.activity.runOnUiThread(new TripDetailUpdater(this, tripDetailOnSocket));
        }
    }
}
