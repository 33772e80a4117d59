package com.jalnoria.eber;

import android.text.TextUtils;

import com.jalnoria.eber.models.datamodels.UserData;
import com.jalnoria.eber.utils.DialogUtils;

class ProfileIrCodeCallback implements l.d_2<UserData> {
    final ProfileActivity activity;

    ProfileIrCodeCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(l.b_2<UserData> call, final l.E<UserData> response) {
        if (response.c()) {
            if (response.a() != null) {
                String code = response.a().getIRCode();
                // Only a non-empty code replaces the saved code and the field text; otherwise both
                // keep their values.
                if (!TextUtils.isEmpty(code)) {
                    activity.prefUtils.saveIrCode(code);
                    activity.irCodeEdit.setText(code);
                }
            }
        }
        // Dismissed on every path, including the failure handler below.
        DialogUtils.dismissProgressDialog();
    }

    @Override
    public void a(l.b_2<UserData> call, final Throwable t) {
        DialogUtils.dismissProgressDialog();
    }
}
