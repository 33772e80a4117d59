/*
 * Handles the confirm button of the tip dialog. It stops the tip countdown, parses the typed
 * amount and sends it through the owning trip fragment's sendTip, then closes the dialog. Empty or
 * unparseable input leaves the dialog open and shows a prompt toast instead.
 */
package com.jalnoria.eber.trip;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

class AmountClickListener implements View.OnClickListener {
    final TripFragment owner;
    final MyFontEdittextView amountView;
    final CountDownTimer timer;

    AmountClickListener(TripFragment owner, CountDownTimer timer, MyFontEdittextView amountView) {
        this.owner = owner;
        this.timer = timer;
        this.amountView = amountView;
    }

    @Override
    public void onClick(View view) {
        // The timer is cancelled first, before the input is checked, so it is also stopped when
        // the input later proves invalid.
        timer.cancel();
        String amountText = amountView.getText().toString();
        if (!TextUtils.isEmpty(amountText)) {
            try {
                // Double.valueOf turns "12.5" into 12.5. Input such as "abc" throws
                // NumberFormatException, which skips the dismiss and falls through to the toast
                // below.
                owner.sendTip(Double.valueOf(amountText));
                owner.tipDialog.dismiss();
                return;
            } catch (NumberFormatException e) {
                // fall through to show message
            }
        }
        String promptText = owner.activity.getResources().getString(R.string.text_plz_enter_amount);
        DialogUtils.showToast(promptText, owner.activity);
    }
}
