/*
 * One-button notice for the trip fragment that only closes itself on OK.
 */
package com.jalnoria.eber.trip;

import android.content.Context;

import com.jalnoria.eber.components.SingleActionDialogBase;

class SingleActionDialog extends SingleActionDialogBase {
    final TripFragment fragment;

    SingleActionDialog(TripFragment tripFragment, Context context, String str) {
        super(context, str);
        fragment = tripFragment;
    }

    @Override
    public void onOkClick() {
        // It does nothing else, so the fragment is not told when the user acknowledges the notice.
        dismiss();
    }
}
