package com.jalnoria.eber.trip;

import android.content.Context;
import android.widget.EditText;

import com.jalnoria.eber.components.InputDialogBase;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

/**
 * Promo code input dialog. A close click does nothing, and a negative click dismisses it.
 */
class PromoCodeDialog2 extends InputDialogBase {
    final TripFragment host;

    PromoCodeDialog2(TripFragment host, Context context, String title, String message,
                     String positiveButtonTitle, String negativeButtonTitle, boolean isNegetiveButtonShow) {
        super(context, title, message, positiveButtonTitle, negativeButtonTitle, isNegetiveButtonShow);
        this.host = host;
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onPositiveClick(EditText editText) {
        // The text is not trimmed, so input made only of spaces counts as non-empty and is sent.
        final String isPromoCodeApplyed = editText.getText().toString();
        // Empty input shows a prompt instead of sending a request.
        if (!isPromoCodeApplyed.isEmpty()) {
            this.host.applyPromoCode(isPromoCodeApplyed);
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
