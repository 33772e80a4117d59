/*
 * Holds one rental package of a vehicle type, filled by Gson from the car_rental_list entries of
 * CityType.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A rental package of a vehicle type. */
public class CityTypeRental {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * The package price and the distance and time it covers come as raw numbers; this class
     * applies no unit to them.
     */
    @SerializedName("base_price")
    private double basePrice;
    @SerializedName("base_price_distance")
    private double basePriceDistance;
    @SerializedName("base_price_time")
    private double basePriceTime;

    public String getId() { return id; }
    public String getName() { return name; }
    public double getBasePrice() { return basePrice; }
    public double getBasePriceDistance() { return basePriceDistance; }
    public double getBasePriceTime() { return basePriceTime; }
}
