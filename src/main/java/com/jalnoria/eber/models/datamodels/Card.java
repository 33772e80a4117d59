/*
 * Holds one saved card as Gson reads it from server JSON, mapping snake_case keys onto private
 * fields exposed through read-only getters.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A saved payment card. */
public class Card {
    @SerializedName("_id")
    private String id;
    @SerializedName("last_four")
    private String lastFour;
    @SerializedName("card_type")
    private String cardType;
    /**
     * If the key is absent from the JSON, Gson leaves this false.
     */
    @SerializedName("is_default")
    private boolean isDefault;

    public String getId() { return id; }
    public String getLastFour() { return lastFour; }
    public String getCardType() { return cardType; }
    public boolean isDefault() { return isDefault; }
}
