/*
 * Holds the driver's live trip update from a socket message, parsed by Gson. It carries the
 * running distance and the driver's position and heading.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The driver's trip update pushed over the socket on channel 'tripId'. */
public class TripDetailOnSocket {
    /**
     * A flag sent with the update.
     */
    @SerializedName("is_trip_updated")
    private boolean isTripUpdated;
    @SerializedName("total_distance")
    private double totalDistance;
    /**
     * The JSON key is the singular providerLocation but the field and getter are plural; it holds
     * [lat, lng] and may be null.
     */
    @SerializedName("providerLocation")
    private List<Double> providerLocations;
    @SerializedName("bearing")
    private double bearing;

    public boolean isTripUpdated() { return isTripUpdated; }
    public double getTotalDistance() { return totalDistance; }
    public List<Double> getProviderLocations() { return providerLocations; }
    public double getBearing() { return bearing; }
}
