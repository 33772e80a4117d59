/*
 * Dismisses the cancel-reason dialog and resets the fragment's stored reason to an empty string,
 * so the next cancel starts over.
 */
package com.jalnoria.eber.trip;

import android.view.View;

class ClearReasonClick implements View.OnClickListener {
    final TripFragment fragment;

    ClearReasonClick(TripFragment tripFragment) {
        fragment = tripFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.cancelReason = "";
        fragment.cancelReasonDialog.dismiss();
    }
}
