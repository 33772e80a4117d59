package com.jalnoria.eber.trip;

import android.view.View;
import android.widget.RadioButton;

import com.jalnoria.eber.MainDrawerActivity;
import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

class CancelReasonClick implements View.OnClickListener {
    final TripFragment fragment;
    final RadioButton otherButton;
    final MyFontEdittextView reasonInput;

    CancelReasonClick(TripFragment tripFragment, RadioButton radioButton, MyFontEdittextView myFontEdittextView) {
        fragment = tripFragment;
        otherButton = radioButton;
        reasonInput = myFontEdittextView;
    }

    @Override
    public void onClick(View view) {
        // tripId holds the chosen cancel reason; with "Other" checked, the typed text replaces it.
        if (otherButton.isChecked()) {
            fragment.tripId = reasonInput.getText().toString();
        }
        // An empty reason keeps the dialog open with a toast. Otherwise the trip is cancelled and
        // the dialog closed.
        if (!fragment.tripId.isEmpty()) {
            TripFragment tripFragment = fragment;
            tripFragment.activity.cancelTrip(tripFragment.tripId, (MainDrawerActivity.CancelReasonListener) fragment);
            fragment.cancelReasonDialog.dismiss();
            return;
        }
        DialogUtils.showToast(fragment.activity.getResources().getString(R.string.msg_plz_give_valid_reason), fragment.activity);
    }
}
