/*
 * Parses the selected city's details, its vehicle types and the currency code used for prices,
 * plus corporate request data. Missing objects and lists stay null, while a missing currency_code
 * leaves the string null.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.CityDetail;
import com.jalnoria.eber.models.datamodels.CityType;
import com.jalnoria.eber.models.datamodels.CorporateDetail;

import java.util.List;

/** Reply of typelist_selectedcountrycity: the city, its vehicle types and any corporate request. */
public class TypesResponse extends IsSuccessResponse {
    @SerializedName("city_detail")
    private CityDetail cityDetail;
    @SerializedName("city_types")
    private List<CityType> cityTypes;
    @SerializedName("currency_code")
    private String currencyCode;
    /**
     * A primitive, so an absent is_corporate_request reads as false, while corporateDetail can
     * still be null on its own.
     */
    @SerializedName("is_corporate_request")
    private boolean isCorporateRequest;
    @SerializedName("corporate_detail")
    private CorporateDetail corporateDetail;

    public CityDetail getCityDetail() { return cityDetail; }
    public List<CityType> getCityTypes() { return cityTypes; }
    public String getCurrencyCode() { return currencyCode; }
    public boolean isCorporateRequest() { return isCorporateRequest; }
    public CorporateDetail getCorporateDetail() { return corporateDetail; }
}
