/*
 * Receives the Stripe card tokenization result for AddCardActivity. On success it logs the card's
 * currency and country, then passes the token id, the last four digits and the activity's current
 * cardType to addCardTokenId. On error it shows a generic error toast and hides the progress
 * dialog.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

class AddCardTokenCallback implements com.stripe.android.TokenCallback {
    final AddCardActivity activity;

    AddCardTokenCallback(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(com.stripe.android.model.Token result) {
        LogUtils.log("CARD_CURRENCY", result.getCard().getCurrency());
        LogUtils.log("CARD_COUNTRY", result.getCard().getCountry());
        // cardType is read from the activity at this moment, as last set by CardNumberTextWatcher
        // while the number was typed, not from the token's card.
        activity.addCardTokenId(result.getId(), result.getCard().getLast4(), activity.cardType);
    }

    @Override
    public void onError(Exception error) {
        DialogUtils.showToast(activity.getString(R.string.text_error), activity);
        DialogUtils.hideProgressDialog();
    }
}
