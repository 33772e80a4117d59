package com.jalnoria.eber;

import android.content.Context;

import com.jalnoria.eber.components.RetryDialog;

/**
 * Connection lost on the profile screen: retry loads the screen again, exit leaves the app.
 */
class ReconnectDialog extends RetryDialog {
    final ProfileActivity activity;

    ReconnectDialog(ProfileActivity activity, Context context, boolean cancelable, boolean showExit) {
        super(context, cancelable, showExit);
        this.activity = activity;
    }

    @Override
    public void onRetryClick() {
        dismiss();
        activity.recreate();
    }

    @Override
    public void onExitClick() {
        dismiss();
        activity.finishAffinity();
    }
}
