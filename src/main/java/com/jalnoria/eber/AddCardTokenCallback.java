package com.jalnoria.eber;

import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

class AddCardTokenCallback implements d.e.a.L {
    final AddCardActivity activity;

    AddCardTokenCallback(AddCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d.e.a.b.r result) {
        LogUtils.log("CARD_CURRENCY", result.a().m());
        LogUtils.log("CARD_COUNTRY", result.a().l());
        String cardToken = result.a().p();
        // cardType is the value CardNumberTextWatcher last set while the number was typed.
        activity.addCardTokenId(result.b(), cardToken, activity.cardType);
    }

    @Override
    public void a(Exception error) {
        // On failure only a generic error toast is shown.
        DialogUtils.showToast(activity.getString(R.string.text_error), activity);
        DialogUtils.dismissProgressDialog();
    }
}
