/*
 * Carries the id of the applied promo code, read from promo_id, or null if absent.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;

/** Reply of apply_promo_code. */
public class PromoResponse extends IsSuccessResponse {
    @SerializedName("promo_id")
    private String promoId;

    public String getPromoId() { return promoId; }
}
