/*
 * Holds one wallet transaction as Gson reads it from JSON. It implements Serializable, so a row
 * can be put in an Intent or Bundle and opened on another screen.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** One wallet transaction; wallet_status 1 = added, 2 = deducted. */
public class WalletHistory implements Serializable {
    @SerializedName("_id")
    private String id;
    @SerializedName("unique_id")
    private int uniqueId;
    /**
     * A raw string; nothing here parses it into a date.
     */
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("wallet_status")
    private int walletStatus;
    /**
     * The amount of this one transaction; walletStatus says whether it was added or taken.
     */
    @SerializedName("added_wallet")
    private double addedWallet;
    /**
     * The balance after this transaction, not the change.
     */
    @SerializedName("total_wallet_amount")
    private double totalWalletAmount;
    @SerializedName("wallet_currency_code")
    private String walletCurrencyCode;
    /**
     * Free text from the server.
     */
    @SerializedName("wallet_description")
    private String walletDescription;

    public String getId() { return id; }
    public int getUniqueId() { return uniqueId; }
    public String getCreatedAt() { return createdAt; }
    public int getWalletStatus() { return walletStatus; }
    public double getAddedWallet() { return addedWallet; }
    public double getTotalWalletAmount() { return totalWalletAmount; }
    public String getWalletCurrencyCode() { return walletCurrencyCode; }
    public String getWalletDescription() { return walletDescription; }
}
