/*
 * Reads one WalletHistory from the intent and fills the detail text views. A wallet status of 2
 * picks the "deducted" string and any other value the "added" one, each given the formatted amount
 * with its currency. Back plays the reverse slide animation.
 */
package com.jalnoria.eber;

import android.os.Bundle;
import android.widget.TextView;

import com.jalnoria.eber.models.datamodels.WalletHistory;

import io.cordova.ubuntutaxi.R;

/**
 * One wallet transaction, passed by WalletHistoryActivity in the extra "BUNDLE".
 */
public class WalletDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        setupToolbar();
        setToolbarTitle(getString(R.string.wallet_detail_title));
        // The extra is required: getSerializableExtra returns null without it, and the next line
        // dereferences the result.
        WalletHistory transaction = (WalletHistory) getIntent().getSerializableExtra("BUNDLE");
        // The leading space makes "12.00" + currency read as "12.00 USD".
        String currency = " " + transaction.getWalletCurrencyCode();
        ((TextView) findViewById(R.id.tvDetailId)).setText(String.valueOf(transaction.getUniqueId()));
        ((TextView) findViewById(R.id.tvDetailDate)).setText(transaction.getCreatedAt());
        ((TextView) findViewById(R.id.tvDetailAmount)).setText(getString(
                transaction.getWalletStatus() == 2 ? R.string.wallet_detail_deducted
                        : R.string.wallet_detail_added,
                responseValidator.numberFormat.format(transaction.getAddedWallet()) + currency));
        ((TextView) findViewById(R.id.tvDetailBalance)).setText(
                responseValidator.numberFormat.format(transaction.getTotalWalletAmount()) + currency);
        ((TextView) findViewById(R.id.tvDetailDescription)).setText(transaction.getWalletDescription());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so the animation applies to the transition that closes
        // this screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
