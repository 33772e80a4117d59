/*
 * Fetches the user's IR code for ProfileActivity. A successful response with a non-null body and a
 * non-empty code saves the code to preferences and shows it in irCodeEdit.
 */
package com.jalnoria.eber;

import android.text.TextUtils;

import com.jalnoria.eber.models.datamodels.UserData;
import com.jalnoria.eber.utils.DialogUtils;

class ProfileIrCodeCallback implements retrofit2.Callback<UserData> {
    final ProfileActivity activity;

    ProfileIrCodeCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<UserData> call, final retrofit2.Response<UserData> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                String code = response.body().getIRCode();
                if (!TextUtils.isEmpty(code)) {
                    activity.preferences.saveIrCode(code);
                    activity.irCodeEdit.setText(code);
                }
            }
        }
        // The dialog is hidden after every response. An empty or missing code leaves both
        // preferences and the field unchanged.
        DialogUtils.hideProgressDialog();
    }

    @Override
    public void onFailure(retrofit2.Call<UserData> call, final Throwable t) {
        DialogUtils.hideProgressDialog();
    }
}
