/*
 * Input dialog that collects a promo code for the map fragment. Positive sends any non-empty text
 * to the fragment's promo request; empty text shows a toast and keeps the dialog open. Negative
 * only closes it.
 */
package com.jalnoria.eber.trip;

import android.content.Context;
import android.widget.EditText;

import com.jalnoria.eber.components.InputDialogBase;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

class PromoCodeDialog extends InputDialogBase {
    final MapFragment fragment;

    PromoCodeDialog(MapFragment mapFragment, Context context, String title, String positiveText, String negativeText, String hint, boolean showClose) {
        super(context, title, positiveText, negativeText, hint, showClose);
        fragment = mapFragment;
    }

    @Override
    public void onPositiveClick(EditText editText) {
        // The text is not trimmed, so a code of only spaces counts as non-empty and is sent.
        String promoCode = editText.getText().toString();
        if (!promoCode.isEmpty()) {
            // The dialog is not dismissed here; PromoCodeCallback closes it once the server
            // accepts the code.
            fragment.applyPromo(promoCode);
        } else {
            DialogUtils.showToast(fragment.activity.getResources().getString(R.string.text_enter_promo_code), fragment.activity);
        }
    }

    @Override
    public void onNegativeClick() {
        dismiss();
    }
}
