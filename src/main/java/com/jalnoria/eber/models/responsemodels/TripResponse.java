/*
 * Bundles the active trip with its service prices, the payment gateways, the time left for a tip
 * and a map pin image URL. CurrentTrip.setTrip reads the trip, the service and the pin URL. It
 * tolerates a null service but needs getTrip to be non-null.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.PaymentGateway;
import com.jalnoria.eber.models.datamodels.Trip;
import com.jalnoria.eber.models.datamodels.TripService;

import java.util.List;

/** Reply of usergettripstatus: the active trip (absent or success false when none). */
public class TripResponse extends IsSuccessResponse {
    @SerializedName("trip")
    private Trip trip;
    @SerializedName("trip_service")
    private TripService tripService;
    @SerializedName("payment_gateway")
    private List<PaymentGateway> paymentGateway;
    /**
     * Primitive int, so a reply without time_left_for_tip reads as 0, not null.
     */
    @SerializedName("time_left_for_tip")
    private int timeLeftForTip;
    @SerializedName("map_pin_image_url")
    private String mapPinImageUrl;

    public Trip getTrip() { return trip; }
    public TripService getTripService() { return tripService; }
    public List<PaymentGateway> getPaymentGateway() { return paymentGateway; }
    public int getTimeLeftForTip() { return timeLeftForTip; }
    public String getMapPinImageUrl() { return mapPinImageUrl; }
}
