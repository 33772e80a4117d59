/*
 * One reply type serves two routes, a single provider and a list of providers. Gson fills only the
 * keys the reply contains, so the field for the other route stays null.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.Provider;

import java.util.List;

/** Reply of get_provider_info (provider) and getnearbyprovider (providers). */
public class ProviderDetailResponse extends IsSuccessResponse {
    @SerializedName("provider")
    private Provider provider;
    @SerializedName("providers")
    private List<Provider> providers;

    public Provider getProvider() { return provider; }
    public List<Provider> getProviders() { return providers; }
}
