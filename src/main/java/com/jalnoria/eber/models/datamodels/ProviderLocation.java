/*
 * Holds one nearby driver's position from a socket message, parsed by Gson.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** A nearby driver's position pushed over the socket. */
public class ProviderLocation {
    @SerializedName("provider_id")
    private String providerId;
    /**
     * Gives [lat, lng] as in Provider; it may be null if the key is absent.
     */
    @SerializedName("location")
    private List<Double> location;
    @SerializedName("bearing")
    private double bearing;

    public String getProviderId() { return providerId; }
    public List<Double> getLocation() { return location; }
    public double getBearing() { return bearing; }
}
