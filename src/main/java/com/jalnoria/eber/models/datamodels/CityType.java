/*
 * Describes one vehicle type and its pricing as Gson reads it from JSON. Its rental packages come
 * as a nested list of CityTypeRental objects. The class only carries values and does no price
 * arithmetic itself.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A vehicle type offered in the pickup city, with its rental packages. */
public class CityType {
    @SerializedName("_id")
    private String id;
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("type_image_url")
    private String typeImageUrl;
    @SerializedName("map_pin_image_url")
    private String mapPinImageUrl;
    /**
     * The three rates are kept apart, as sent; combining them into a fare is left to the caller.
     */
    @SerializedName("base_price")
    private double basePrice;
    @SerializedName("price_per_unit_distance")
    private double pricePerUnitDistance;
    @SerializedName("price_for_total_time")
    private double priceForTotalTime;
    /**
     * Gson sets this to null, not an empty list, when the key is absent, so check it before
     * iterating.
     */
    @SerializedName("car_rental_list")
    private List<CityTypeRental> carRentalList;

    public String getId() { return id; }
    public String getTypeName() { return typeName; }
    public String getTypeImageUrl() { return typeImageUrl; }
    public String getMapPinImageUrl() { return mapPinImageUrl; }
    public double getBasePrice() { return basePrice; }
    public double getPricePerUnitDistance() { return pricePerUnitDistance; }
    public double getPriceForTotalTime() { return priceForTotalTime; }
    public List<CityTypeRental> getCarRentalList() { return carRentalList; }
}
