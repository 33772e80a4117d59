/*
 * Click handler that calls the phone number of the captured corporate detail through the activity.
 * When the number is null or empty, the click does nothing.
 */
package com.jalnoria.eber.trip;

import android.text.TextUtils;
import android.view.View;

import com.jalnoria.eber.models.datamodels.CorporateDetail;

class PhoneCallClick implements View.OnClickListener {
    final MapFragment fragment;
    final CorporateDetail detail;

    PhoneCallClick(MapFragment mapFragment, CorporateDetail corporateDetail) {
        fragment = mapFragment;
        detail = corporateDetail;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty is true for both null and "", so neither one starts a call.
        if (!TextUtils.isEmpty(detail.getPhone())) {
            fragment.activity.makePhoneCall(detail.getPhone());
        }
    }
}
