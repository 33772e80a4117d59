package com.jalnoria.eber.trip;

import android.text.TextUtils;
import android.view.View;

import com.jalnoria.eber.adapter.RentalPackageAdapter;
import com.jalnoria.eber.models.datamodels.CityTypeRental;
import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

import java.util.ArrayList;

/**
 * Confirm button of the rental packages dialog. It shows a toast when no package is selected.
 * Otherwise it closes the dialog and requests a trip with the selected rental's id.
 */
class RentalPackageClick implements View.OnClickListener {
    final MapFragment fragment;
    final RentalPackageAdapter adapter;
    final ArrayList<CityTypeRental> rentals;

    RentalPackageClick(MapFragment mapFragment, RentalPackageAdapter rentalPackageAdapter, ArrayList<CityTypeRental> rentals) {
        fragment = mapFragment;
        adapter = rentalPackageAdapter;
        this.rentals = rentals;
    }

    @Override
    public void onClick(View view) {
        // The adapter reports -1 when nothing is selected, so the dialog stays open until the user
        // picks a package.
        if (adapter.getSelectedPosition() == -1) {
            DialogUtils.showToast(fragment.activity.getResources().getString(R.string.msg_plz_select_package), fragment.activity);
            return;
        }
        fragment.rentalPackagesDialog.dismiss();
        // The first argument is true only when a destination address has been set; the second is
        // always false here.
        fragment.requestTrip(!TextUtils.isEmpty(fragment.activity.addressUtils.getDestinationAddress()), false, rentals.get(adapter.getSelectedPosition()).getId());
    }
}
