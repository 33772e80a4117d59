/*
 * Click handler that accepts the corporate request: it sends true with the id of the corporate
 * detail captured at construction.
 */
package com.jalnoria.eber.trip;

import android.view.View;

import com.jalnoria.eber.models.datamodels.CorporateDetail;

class CorporateAcceptClick implements View.OnClickListener {
    final MapFragment fragment;
    final CorporateDetail detail;

    CorporateAcceptClick(MapFragment mapFragment, CorporateDetail corporateDetail) {
        fragment = mapFragment;
        detail = corporateDetail;
    }

    @Override
    public void onClick(View view) {
        fragment.requestCorporate(true, detail.getId());
    }
}
