/*
 * Input dialog for entering a promo code on the trip fragment. The positive button sends a
 * non-empty code to applyPromoCode and otherwise shows a toast asking for a code; the negative
 * button dismisses the dialog, and the close button does nothing.
 */
package com.jalnoria.eber.trip;

import android.content.Context;
import android.widget.EditText;

import com.jalnoria.eber.components.InputDialogBase;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

class PromoApplyDialog extends InputDialogBase {
    final TripFragment host;

    PromoApplyDialog(TripFragment host, Context context, String title, String positiveText,
                     String negativeText, String hint, boolean showClose) {
        super(context, title, positiveText, negativeText, hint, showClose);
        this.host = host;
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onPositiveClick(EditText editText) {
        final String promoCode = editText.getText().toString();
        // The text is not trimmed, so a code made only of spaces counts as non-empty.
        if (!promoCode.isEmpty()) {
            this.host.applyPromoCode(promoCode);
        } else {
            DialogUtils.showToast(
                    this.host.activity.getResources().getString(R.string.text_enter_promo_code),
                    this.host.activity);
        }
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }
}
