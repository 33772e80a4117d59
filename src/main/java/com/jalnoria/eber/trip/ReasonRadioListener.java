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

    ReasonRadioListener(TripFragment tripFragment, RadioButton reasonOne, MyFontEdittextView otherInput, RadioButton reasonTwo, RadioButton reasonThree) {
        fragment = tripFragment;
        this.reasonOne = reasonOne;
        this.otherInput = otherInput;
        this.reasonTwo = reasonTwo;
        this.reasonThree = reasonThree;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        String reason;
        // The three fixed reasons copy their button label into cancelReason and hide the text field.
        switch (checkedId) {
            case R.id.rbReasonOne:
                reason = reasonOne.getText().toString();
                break;
            case R.id.rbReasonOther:
                // Only shows the field. cancelReason keeps the previous reason until CancelReasonClick
                // reads the typed text.
                otherInput.setVisibility(View.VISIBLE);
                return;
            case R.id.rbReasonThree:
                reason = reasonThree.getText().toString();
                break;
            case R.id.rbReasonTwo:
                reason = reasonTwo.getText().toString();
                break;
            // Unknown ids change neither cancelReason nor the field's visibility.
            default:
                return;
        }
        fragment.cancelReason = reason;
        otherInput.setVisibility(View.GONE);
    }
}
