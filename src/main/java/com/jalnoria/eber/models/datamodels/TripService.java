/*
 * Holds the fare rates for the trip's vehicle type as Gson reads them. Each value is a separate
 * rate, and combining them into a fare happens elsewhere.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** The fare rates of the trip's vehicle type. */
public class TripService {
    @SerializedName("_id")
    private String id;
    /**
     * basePrice goes with basePriceDistance, the distance that base price covers.
     */
    @SerializedName("base_price")
    private double basePrice;
    @SerializedName("base_price_distance")
    private double basePriceDistance;
    /**
     * The distance, time and waiting rates are kept as sent and carry no unit here.
     */
    @SerializedName("price_per_unit_distance")
    private double pricePerUnitDistance;
    @SerializedName("price_for_total_time")
    private double priceForTotalTime;
    @SerializedName("price_for_waiting_time")
    private double priceForWaitingTime;
    /**
     * A flat fee, kept apart from the running rates.
     */
    @SerializedName("cancellation_fee")
    private double cancellationFee;
    /**
     * The tax figure exactly as sent; whether it is a percentage or an amount is not decided here.
     */
    @SerializedName("tax")
    private double tax;

    public String getId() { return id; }
    public double getBasePrice() { return basePrice; }
    public double getBasePriceDistance() { return basePriceDistance; }
    public double getPricePerUnitDistance() { return pricePerUnitDistance; }
    public double getPriceForTotalTime() { return priceForTotalTime; }
    public double getPriceForWaitingTime() { return priceForWaitingTime; }
    public double getCancellationFee() { return cancellationFee; }
    public double getTax() { return tax; }
}
