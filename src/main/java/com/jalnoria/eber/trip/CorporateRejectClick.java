/*
 * Click handler that rejects the corporate request: it sends false with the id of the corporate
 * detail captured at construction.
 */
package com.jalnoria.eber.trip;

import android.view.View;

import com.jalnoria.eber.models.datamodels.CorporateDetail;

class CorporateRejectClick implements View.OnClickListener {
    final MapFragment fragment;
    final CorporateDetail detail;

    CorporateRejectClick(MapFragment mapFragment, CorporateDetail corporateDetail) {
        fragment = mapFragment;
        detail = corporateDetail;
    }

    @Override
    public void onClick(View view) {
        fragment.requestCorporate(false, detail.getId());
    }
}
