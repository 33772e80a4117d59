/*
 * Turns a tap on a wallet history row into a call to the activity's detail screen, passing the
 * transaction at the tapped position.
 */
package com.jalnoria.eber;

import android.view.View;

import com.jalnoria.eber.listeners.ItemClickListener;

/**
 * Opens the tapped transaction's detail screen; long presses are ignored.
 */
class WalletHistoryItemClickListener implements ItemClickListener {
    final WalletHistoryActivity activity;

    WalletHistoryItemClickListener(WalletHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes activity.transactions directly, so that list must be the one the
        // adapter is showing.
        activity.openDetail(activity.transactions.get(position));
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
