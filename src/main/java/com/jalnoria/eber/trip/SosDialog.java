/*
 * Builds the SOS request from the stored user, session and trip ids plus the last known device
 * position, and posts it to the emergency-contact SMS endpoint. The same countdown is shared with
 * SosCountdown, whose finish calls sendSos while the dialog shows. Every exit from the dialog
 * cancels that countdown first, so one dialog sends at most one alert.
 */
package com.jalnoria.eber.trip;

import android.content.Context;
import android.location.Location;
import android.os.CountDownTimer;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.components.AlertDialogBase;
import com.jalnoria.eber.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SOS prompt: Send alerts the emergency contacts now, Cancel stops the countdown that would send.
 */
class SosDialog extends AlertDialogBase {
    final TripFragment owner;
    final CountDownTimer timer;

    SosDialog(TripFragment owner, Context context, String title, String message, String positiveText,
              String negativeText, CountDownTimer timer) {
        super(context, title, message, positiveText, negativeText);
        this.owner = owner;
        this.timer = timer;
    }

    @Override
    public void onPositiveClick() {
        sendSos();
    }

    @Override
    public void onNegativeClick() {
        // Cancelling before dismissing keeps the countdown from sending the alert after the user
        // declined.
        timer.cancel();
        dismiss();
    }

    /**
     * Stops the countdown, sends the trip and the device position to the emergency contacts and
     * closes the dialog.
     */
    final void sendSos() {
        // Cancelled first so the countdown's finish cannot call sendSos a second time after a Send
        // click.
        timer.cancel();
        JSONObject jsonRequest = new JSONObject();
        try {
            jsonRequest.put("user_id", owner.activity.preferences.getUserId());
            jsonRequest.put("token", owner.activity.preferences.getSessionToken());
            jsonRequest.put("trip_id", owner.activity.preferences.getTripId());
            Location location = owner.activity.currentLocation;
            // The position is optional: with no current location the request carries only the
            // three ids.
            if (location != null) {
                jsonRequest.put("latitude", location.getLatitude());
                jsonRequest.put("longitude", location.getLongitude());
            }
            // enqueue sends asynchronously, so the dismiss below runs without waiting for the
            // reply.
            ApiClient.getRetrofit().create(ApiService.class)
              .sendSmsToEmergencyContact(ApiClient.createRequestBody(jsonRequest))
              .enqueue(new IgnoreResponseCallback(owner));
        } catch (JSONException e) {
            // A JSON error skips the request, but the dialog is still dismissed.
            LogUtils.logException("tripFragment", e);
        }
        dismiss();
    }
}
