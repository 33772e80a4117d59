/*
 * Holds the pickup city's settings as Gson fills them from JSON. The payment and promo options
 * arrive as ints rather than booleans, so callers compare them with 1 instead of testing them
 * directly.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** The pickup city: distance unit (1 = km, 0 = mile) and its payment options (1 = on). */
public class CityDetail {
    @SerializedName("_id")
    private String id;
    @SerializedName("cityname")
    private String cityName;
    /**
     * Gson leaves this 0 when the key is missing, which reads as miles under the class's own
     * mapping.
     */
    @SerializedName("unit")
    private int unit;
    /**
     * Card and cash are separate flags, so a city can allow both, one, or neither.
     */
    @SerializedName("is_payment_mode_card")
    private int isPaymentModeCard;
    @SerializedName("is_payment_mode_cash")
    private int isPaymentModeCash;
    /**
     * The promo flags are per payment mode: a promo can be allowed for cash trips but not card
     * trips.
     */
    @SerializedName("is_promo_apply_for_card")
    private int isPromoApplyForCard;
    @SerializedName("is_promo_apply_for_cash")
    private int isPromoApplyForCash;

    public String getId() { return id; }
    public String getCityName() { return cityName; }
    public int getUnit() { return unit; }
    public int getIsPaymentModeCard() { return isPaymentModeCard; }
    public int getIsPaymentModeCash() { return isPaymentModeCash; }
    public int getIsPromoApplyForCard() { return isPromoApplyForCard; }
    public int getIsPromoApplyForCash() { return isPromoApplyForCash; }
}
