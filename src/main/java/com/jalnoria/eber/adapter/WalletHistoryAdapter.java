/*
 * Binds wallet transactions to RecyclerView rows, one row per list entry. Each row shows the
 * WalletHistory values as they are returned, with no date or number formatting.
 */
package com.jalnoria.eber.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.models.datamodels.WalletHistory;

import java.util.ArrayList;

import io.cordova.ubuntutaxi.R;

/** Wallet transactions: date, amount and description per row. */
public class WalletHistoryAdapter extends RecyclerView.Adapter<WalletHistoryAdapter.Holder> {
    final Context context;
    /**
     * Held by reference, so changes to the list appear only after the caller notifies this
     * adapter.
     */
    final ArrayList<WalletHistory> transactions;

    public WalletHistoryAdapter(Context context, ArrayList<WalletHistory> transactions) {
        this.context = context;
        this.transactions = transactions;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_wallet_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        WalletHistory transaction = transactions.get(position);
        // Shows the creation time exactly as getCreatedAt returns it, without parsing.
        holder.date.setText(transaction.getCreatedAt());
        // Plain string concatenation with a space, so an amount of 12.5 with code USD shows as
        // "12.5 USD".
        holder.amount.setText(transaction.getAddedWallet() + " " + transaction.getWalletCurrencyCode());
        holder.description.setText(transaction.getWalletDescription());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /** Row holder. */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView date;
        final TextView amount;
        final TextView description;

        /**
         * The views are looked up once per holder, so each bind only sets text.
         */
        Holder(View view) {
            super(view);
            date = view.findViewById(R.id.tvWalletDate);
            amount = view.findViewById(R.id.tvWalletAmount);
            description = view.findViewById(R.id.tvWalletDescription);
        }
    }
}
