/*
 * Click handler for the cancel-reason dialog's confirm button. It uses the reason already stored
 * on the fragment, or the typed text when "Other" is checked. A non-empty reason cancels the trip
 * through the activity and closes the dialog; an empty one shows a toast and leaves the dialog
 * open.
 */
package com.jalnoria.eber.trip;

import android.view.View;
import android.widget.RadioButton;

import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

class CancelReasonClick implements View.OnClickListener {
    final TripFragment fragment;
    final RadioButton otherButton;
    final MyFontEdittextView reasonInput;

    CancelReasonClick(TripFragment tripFragment, RadioButton otherButton, MyFontEdittextView reasonInput) {
        fragment = tripFragment;
        this.otherButton = otherButton;
        this.reasonInput = reasonInput;
    }

    @Override
    public void onClick(View view) {
        // With "Other" checked, the typed text is the reason.
        if (otherButton.isChecked()) {
            fragment.cancelReason = reasonInput.getText().toString();
        }
        // For example, if "Other" is checked with an empty text field, cancelReason becomes "" and
        // only the toast appears.
        if (!fragment.cancelReason.isEmpty()) {
            fragment.activity.cancelTrip(fragment.cancelReason, fragment);
            fragment.cancelReasonDialog.dismiss();
            return;
        }
        DialogUtils.showToast(fragment.activity.getResources().getString(R.string.msg_plz_give_valid_reason), fragment.activity);
    }
}
