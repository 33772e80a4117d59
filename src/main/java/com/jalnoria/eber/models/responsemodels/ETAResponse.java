/*
 * Carries a fare estimate in a reply that builds on IsSuccessResponse.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** Reply of getfareestimate: estimated fare, distance and time (minutes). */
public class ETAResponse extends IsSuccessResponse {
    @SerializedName("estimated_fare")
    private double estimatedFare;
    /**
     * Distance comes without a unit here; time is in minutes per the class comment.
     */
    @SerializedName("distance")
    private double distance;
    @SerializedName("time")
    private double time;

    public double getEstimatedFare() { return estimatedFare; }
    public double getDistance() { return distance; }
    public double getTime() { return time; }
}
