package com.jalnoria.eber;

import android.text.TextUtils;

import com.jalnoria.eber.models.datamodels.Country;
import com.jalnoria.eber.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Updates phone length limits on the profile's country list and applies the saved country's limits
 * to the phone field.
 */
class ProfileCountriesCallback implements retrofit2.Callback<CountriesResponse> {
    final ProfileActivity activity;

    ProfileCountriesCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(retrofit2.Call<CountriesResponse> call, retrofit2.Response<CountriesResponse> response) {
        if (activity.responseValidator.isSuccessful(response)) {

            DialogUtils.hideProgressDialog();
            if (response.body().isSuccess()) {
                // Copy the phone number limits from the server onto the local country list
                for (Country serverCountry : activity.countries) {
                    for (Country country : response.body().getCountry()) {
                        // Countries are matched by phone code, so if several server entries share
                        // a code, the last one's limits win.
                        if (TextUtils.equals(country.getCountryPhoneCode(), serverCountry.getCountryPhoneCode())) {
                            serverCountry.setPhoneNumberLength(country.getPhoneNumberLength());
                            serverCountry.setPhoneNumberMinLength(country.getPhoneNumberMinLength());

                        }
                    }
                    // When the saved country code is reached, its limits become the field's bounds.
                    if (TextUtils.equals(serverCountry.getCountryPhoneCode(), activity.preferences.getCountryPhoneCode())) {

                        activity.maxPhoneLength = serverCountry.getPhoneNumberLength();
                        activity.minPhoneLength = serverCountry.getPhoneNumberMinLength();
                        activity.setPhoneLengthFilter(activity.maxPhoneLength);
                    }
                }
                // The whole list, with the limits copied in, is shared through CurrentTrip.
                CurrentTrip.getInstance().setCountryCodes(activity.countries);

            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(retrofit2.Call<CountriesResponse> call, final Throwable t) {
        LogUtils.logException(ProfileActivity.class.getSimpleName(), t);
        DialogUtils.hideProgressDialog();
    }
}
