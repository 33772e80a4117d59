/*
 * Gson fills walletHistory from the wallet_history array: an empty array gives an empty list, an
 * absent key leaves it null.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.WalletHistory;

import java.util.List;

/** Reply of get_wallet_history. */
public class WalletHistoryResponse extends IsSuccessResponse {
    @SerializedName("wallet_history")
    private List<WalletHistory> walletHistory;

    public List<WalletHistory> getWalletHistory() { return walletHistory; }
}
