/*
 * Holds one trip's people, route, status and fare breakdown as Gson parses it from JSON. Apart
 * from promoId, every field has only a getter, so a Trip object reflects a server reply and is
 * replaced rather than edited. Status fields are ints compared against fixed codes, while a few
 * other flags are booleans, so check each field's type before testing it. Money fields are stored
 * separately, as sent, and nothing here adds them up.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A trip. is_provider_accepted 0 = waiting for a driver, 1 = accepted; is_provider_status
 * 1 accepted, 2 coming, 4 arrived, 6 trip started, 9 trip ended. Locations are [lat, lng].
 */
public class Trip {
    /**
     * id is the server's string key; uniqueId is a separate int for display.
     */
    @SerializedName("_id")
    private String id;
    @SerializedName("unique_id")
    private int uniqueId;
    /**
     * This is only the driver's id string; the driver's details come separately as a Provider.
     */
    @SerializedName("provider_id")
    private String providerId;
    @SerializedName("source_address")
    private String sourceAddress;
    @SerializedName("destination_address")
    private String destinationAddress;
    /**
     * Each list is [lat, lng]; Gson leaves it null when the key is missing, so check it before
     * calling get(0) or get(1).
     */
    @SerializedName("sourceLocation")
    private List<Double> sourceLocation;
    @SerializedName("destinationLocation")
    private List<Double> destinationLocation;
    /**
     * A value of 0 here means no driver yet, so the status code below is not meaningful until this
     * is 1.
     */
    @SerializedName("is_provider_accepted")
    private int isProviderAccepted;
    /**
     * The codes skip numbers, so compare with the exact codes rather than using ranges like "below
     * 6".
     */
    @SerializedName("is_provider_status")
    private int isProviderStatus;
    /**
     * An int flag, unlike isFavouriteProvider and isFixedFare, which are booleans.
     */
    @SerializedName("is_trip_end")
    private int isTripEnd;
    /**
     * Also an int flag; Gson leaves it 0 when the key is missing.
     */
    @SerializedName("is_provider_rated")
    private int isProviderRated;
    @SerializedName("is_favourite_provider")
    private boolean isFavouriteProvider;
    @SerializedName("payment_mode")
    private int paymentMode;
    /**
     * promoId is the only field with a setter, so the client can record an applied promo on this
     * object.
     */
    @SerializedName("promo_id")
    private String promoId;
    /**
     * These two are booleans.
     */
    @SerializedName("is_fixed_fare")
    private boolean isFixedFare;
    @SerializedName("is_tip")
    private boolean isTip;
    /**
     * A plain code string; no Currency object is built from it.
     */
    @SerializedName("currency_code")
    private String currencyCode;
    @SerializedName("unit")
    private int unit;
    @SerializedName("trip_type")
    private int tripType;
    /**
     * tripTypeAmount goes with tripType and is kept as sent.
     */
    @SerializedName("trip_type_amount")
    private double tripTypeAmount;
    /**
     * Neither total_time nor total_distance carries its unit here; read distance alongside the
     * unit field.
     */
    @SerializedName("total_time")
    private double totalTime;
    @SerializedName("total_distance")
    private double totalDistance;
    /**
     * An int, unlike the double time and distance fields above.
     */
    @SerializedName("total_waiting_time")
    private int totalWaitingTime;
    /**
     * The cost parts below are separate figures; total is not recomputed from them, so showing a
     * breakdown means reading each getter.
     */
    @SerializedName("base_distance_cost")
    private double baseDistanceCost;
    @SerializedName("distance_cost")
    private double distanceCost;
    @SerializedName("time_cost")
    private double timeCost;
    @SerializedName("waiting_time_cost")
    private double waitingTimeCost;
    @SerializedName("tax_fee")
    private double taxFee;
    @SerializedName("surge_fee")
    private double surgeFee;
    @SerializedName("tip_amount")
    private double tipAmount;
    /**
     * Promo, referral and wallet amounts are parts of the payment and are stored as separate
     * values.
     */
    @SerializedName("promo_payment")
    private double promoPayment;
    @SerializedName("referral_payment")
    private double referralPayment;
    @SerializedName("wallet_payment")
    private double walletPayment;
    /**
     * Both totals come from the server; this class does no arithmetic between them.
     */
    @SerializedName("total_after_surge_fees")
    private double totalAfterSurgeFees;
    @SerializedName("total")
    private double total;

    public String getId() { return id; }
    public int getUniqueId() { return uniqueId; }
    public String getProviderId() { return providerId; }
    public String getSourceAddress() { return sourceAddress; }
    public String getDestinationAddress() { return destinationAddress; }
    public List<Double> getSourceLocation() { return sourceLocation; }
    public List<Double> getDestinationLocation() { return destinationLocation; }
    public int getIsProviderAccepted() { return isProviderAccepted; }
    public int getIsProviderStatus() { return isProviderStatus; }
    public int getIsTripEnd() { return isTripEnd; }
    public int getIsProviderRated() { return isProviderRated; }
    public boolean isFavouriteProvider() { return isFavouriteProvider; }
    public int getPaymentMode() { return paymentMode; }
    public String getPromoId() { return promoId; }
    /**
     * Changes only this local object.
     */
    public void setPromoId(String promoId) { this.promoId = promoId; }
    public boolean isFixedFare() { return isFixedFare; }
    public boolean isTip() { return isTip; }
    public String getCurrencyCode() { return currencyCode; }
    public int getUnit() { return unit; }
    public int getTripType() { return tripType; }
    public double getTripTypeAmount() { return tripTypeAmount; }
    public double getTotalTime() { return totalTime; }
    public double getTotalDistance() { return totalDistance; }
    public int getTotalWaitingTime() { return totalWaitingTime; }
    public double getBaseDistanceCost() { return baseDistanceCost; }
    public double getDistanceCost() { return distanceCost; }
    public double getTimeCost() { return timeCost; }
    public double getWaitingTimeCost() { return waitingTimeCost; }
    public double getTaxFee() { return taxFee; }
    public double getSurgeFee() { return surgeFee; }
    public double getTipAmount() { return tipAmount; }
    public double getPromoPayment() { return promoPayment; }
    public double getReferralPayment() { return referralPayment; }
    public double getWalletPayment() { return walletPayment; }
    public double getTotalAfterSurgeFees() { return totalAfterSurgeFees; }
    public double getTotal() { return total; }
}
