/*
 * Carries the new trip's id after creation.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** Reply of createtrip. */
public class CreateTripResponse extends IsSuccessResponse {
    @SerializedName("trip_id")
    private String tripId;

    public String getTripId() { return tripId; }
}
