/*
 * Wraps the saved cards and wallet balance, building on IsSuccessResponse.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.Card;

import java.util.List;

/** Reply of cards: saved cards and the wallet balance. */
public class CardsResponse extends IsSuccessResponse {
    /**
     * Null when the key is absent, so check it before listing cards.
     */
    @SerializedName("card")
    private List<Card> card;
    /**
     * Arrives in the same reply as the cards, so one call fills both.
     */
    @SerializedName("wallet")
    private double wallet;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;

    public List<Card> getCard() { return card; }
    public double getWallet() { return wallet; }
    public String getWalletCurrencyCode() { return walletCurrencyCode; }
}
