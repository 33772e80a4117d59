/*
 * Returns the new destination as a coordinate list. Gson accepts any array length or null, so
 * callers must check there are two elements before indexing.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Reply of usersetdestination; destinationLocation is [lat, lng]. */
public class UpdateDestinationResponse extends IsSuccessResponse {
    @SerializedName("destinationLocation")
    private List<Double> destinationLocation;

    public List<Double> getDestinationLocation() { return destinationLocation; }
}
