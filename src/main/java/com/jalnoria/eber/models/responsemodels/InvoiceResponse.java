/*
 * Holds the invoice reply parsed by Gson: the finished trip and the service prices behind it, on
 * top of the inherited success, error code and message.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.Trip;
import com.jalnoria.eber.models.datamodels.TripService;

/** Reply of getuserinvoice. */
public class InvoiceResponse extends IsSuccessResponse {
    @SerializedName("trip")
    private Trip trip;
    @SerializedName("trip_service")
    private TripService tripService;

    public Trip getTrip() { return trip; }
    public TripService getTripService() { return tripService; }
}
