package com.jalnoria.eber.trip;

import android.os.CountDownTimer;
import android.widget.TextView;

import io.cordova.ubuntutaxi.R;

/**
 * Counts down the SOS dialog in whole seconds and sends the SOS when time runs out.
 */
class SosCountdown extends CountDownTimer {
    final TripFragment owner;

    SosCountdown(TripFragment owner, long totalTime, long interval) {
        super(totalTime, interval);
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (owner.sosDialog != null) {
            ((TextView) owner.sosDialog.findViewById(R.id.tvDialogMessage))
              .setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        // Sent only while the dialog is still up; Cancel and Send both stop this timer first.
        if (owner.sosDialog != null && owner.sosDialog.isShowing()) {
            ((SosDialog) owner.sosDialog).sendSos();
        }
    }
}
