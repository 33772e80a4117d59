/*
 * Carries two encoded polyline strings for the trip: start location to pickup, and pickup to
 * destination. These JSON keys are camelCase, unlike most replies here, so the SerializedName
 * values must match the server exactly.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** Reply of getgooglemappath: the encoded route polylines of the trip. */
public class TripPathResponse extends IsSuccessResponse {
    @SerializedName("googlePathStartLocationToPickUpLocation")
    private String googlePathStartLocationToPickUpLocation;
    @SerializedName("googlePickUpLocationToDestinationLocation")
    private String googlePickUpLocationToDestinationLocation;

    public String getGooglePathStartLocationToPickUpLocation() { return googlePathStartLocationToPickUpLocation; }
    public String getGooglePickUpLocationToDestinationLocation() { return googlePickUpLocationToDestinationLocation; }
}
