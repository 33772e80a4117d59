/*
 * One reply shape serves both driver lists, so the same adapter code can show either.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.Provider;

import java.util.List;

/** Reply of get_favourite_driver and get_all_driver_list. */
public class FavouriteDriverResponse extends IsSuccessResponse {
    /**
     * Null if the key is absent.
     */
    @SerializedName("provider_list")
    private List<Provider> providerList;

    public List<Provider> getProviderList() { return providerList; }
}
