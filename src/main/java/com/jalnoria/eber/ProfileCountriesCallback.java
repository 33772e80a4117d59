/*
 * Merges server phone length limits into ProfileActivity's local countries list by matching phone
 * codes. It applies the limits of the country code saved in preferences as the phone field's
 * minimum, maximum and input filter, then stores the updated list in the CurrentTrip singleton.
 */
package com.jalnoria.eber;

import android.text.TextUtils;

import com.jalnoria.eber.models.datamodels.Country;
import com.jalnoria.eber.models.responsemodels.CountriesResponse;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

/**
 * Updates phone length limits on the profile's serverCountry list and applies the saved serverCountry's limits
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

            // The progress dialog is hidden only after isSuccessful accepts the response.
            DialogUtils.hideProgressDialog();
            if (response.body().isSuccess()) {
                // Copy the phone number limits from the server onto the local country list
                for (Country localCountry : activity.countries) {
                    // Every server entry is compared, so when several share a phone code, the last
                    // one wins. For example, two "+1" entries with lengths 10 then 11 leave the
                    // local country at 11.
                    for (Country serverCountry : response.body().getCountry()) {
                        if (TextUtils.equals(serverCountry.getCountryPhoneCode(), localCountry.getCountryPhoneCode())) {
                            localCountry.setPhoneNumberLength(serverCountry.getPhoneNumberLength());
                            localCountry.setPhoneNumberMinLength(serverCountry.getPhoneNumberMinLength());

                        }
                    }
                    // When the saved country code is reached, its limits become the field's bounds.
                    if (TextUtils.equals(localCountry.getCountryPhoneCode(), activity.preferences.getCountryPhoneCode())) {

                        // If no local country has the saved code, the previous bounds and filter
                        // stay. If several have it, the last one in the list sets them.
                        activity.maxPhoneLength = localCountry.getPhoneNumberLength();
                        activity.minPhoneLength = localCountry.getPhoneNumberMinLength();
                        activity.setPhoneLengthFilter(activity.maxPhoneLength);
                    }
                }
                // The whole local list is stored, including countries no server entry matched.
                CurrentTrip.getInstance().setCountries(activity.countries);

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
