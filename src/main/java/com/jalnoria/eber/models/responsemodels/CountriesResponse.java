/*
 * Wraps the country list, building on IsSuccessResponse.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.Country;

import java.util.List;

/** Reply of country_list. */
public class CountriesResponse extends IsSuccessResponse {
    /**
     * Null if the key is missing.
     */
    @SerializedName("country")
    private List<Country> country;

    public List<Country> getCountry() { return country; }
}
