package com.jalnoria.eber.trip;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.jalnoria.eber.components.MyFontEdittextView;

import io.cordova.ubuntutaxi.R;

class ReasonRadioListener implements RadioGroup.OnCheckedChangeListener {
    final TripFragment fragment;
    final RadioButton reasonOne;
    final MyFontEdittextView otherInput;
    final RadioButton reasonTwo;
    final RadioButton reasonThree;

    ReasonRadioListener(TripFragment tripFragment, RadioButton radioButton, MyFontEdittextView myFontEdittextView, RadioButton radioButton2, RadioButton radioButton3) {
        fragment = tripFragment;
        reasonOne = radioButton;
        otherInput = myFontEdittextView;
        reasonTwo = radioButton2;
        reasonThree = radioButton3;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        TripFragment tripFragment;
        String charSequence;
        // The three fixed reasons copy their button label into tripId and hide the text field.
        switch (i) {
            case R.id.rbReasonOne:
                tripFragment = fragment;
                charSequence = reasonOne.getText().toString();
                break;
            case R.id.rbReasonOther:
                // Only shows the field. tripId keeps the previous reason until CancelReasonClick
                // reads the typed text.
                otherInput.setVisibility(View.VISIBLE);
                return;
            case R.id.rbReasonThree:
                tripFragment = fragment;
                charSequence = reasonThree.getText().toString();
                break;
            case R.id.rbReasonTwo:
                tripFragment = fragment;
                charSequence = reasonTwo.getText().toString();
                break;
            // Unknown ids change neither tripId nor the field's visibility.
            default:
                return;
        }
        tripFragment.tripId = charSequence;
        otherInput.setVisibility(View.GONE);
    }
}
