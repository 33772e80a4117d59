/*
 * Shows the wallet balance and lets the user top it up or pay a pending payment; card and history
 * screens open as separate activities. loadWallet runs when the screen is created and fetches the
 * card list, whose reply WalletCallback turns into the balance text. addWalletAmount and
 * confirmPayment each post the user JSON with a progress dialog. confirmPayment hands loadWallet
 * to DoneCallback, so the balance can be fetched again.
 */
package com.jalnoria.eber;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import io.cordova.ubuntutaxi.R;

/**
 * Wallet balance and top-up, the pending payment, and the ways to the card and history screens.
 */
public class PaymentActivity extends BaseActivity {
    /**
     * Package-visible so that WalletCallback can write the balance into it.
     */
    TextView walletText;
    private EditText walletAmountEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setupToolbar();
        setToolbarTitle(getString(R.string.payment_title));
        walletText = findViewById(R.id.tvWalletAmount);
        walletAmountEdit = findViewById(R.id.etWalletAmount);
        findViewById(R.id.btnAddWalletAmount).setOnClickListener(this);
        findViewById(R.id.btnPayPending).setOnClickListener(this);
        findViewById(R.id.btnAddCard).setOnClickListener(this);
        findViewById(R.id.btnWalletHistory).setOnClickListener(this);
        loadWallet();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddWalletAmount:
                addWalletAmount();
                break;
            case R.id.btnPayPending:
                // The pending payment is not sent here; PaymentDialog is shown first with this
                // activity passed in.
                new PaymentDialog(this, this, getString(R.string.payment_pending_title),
                        getString(R.string.payment_pending_message),
                        getString(R.string.payment_pay), getString(R.string.text_cancel)).show();
                break;
            case R.id.btnAddCard:
                startActivity(new Intent(this, AddCardActivity.class));
                break;
            case R.id.btnWalletHistory:
                startActivity(new Intent(this, WalletHistoryActivity.class));
                break;
        }
    }

    /**
     * The balance comes with the user's cards.
     */
    void loadWallet() {
        // No progress dialog here; a failure is only logged by WalletCallback, and the old text
        // stays.
        ApiClient.getRetrofit().create(ApiService.class)
                .getCards(ApiClient.createRequestBody(userJson()))
                .enqueue(new WalletCallback(this));
    }

    private void addWalletAmount() {
        double amount;
        try {
            // The input is trimmed before parsing, so " 25.5 " gives 25.5. Empty or non-numeric
            // text shows a toast and sends nothing.
            amount = Double.parseDouble(walletAmountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            DialogUtils.showToast(getString(R.string.payment_msg_enter_amount), this);
            return;
        }
        JSONObject json = userJson();
        try {
            json.put("wallet", amount);
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
        DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
        // The field is cleared before the request goes out, so the typed amount is gone whatever
        // the reply is.
        walletAmountEdit.getText().clear();
        ApiClient.getRetrofit().create(ApiService.class)
                .addWalletAmount(ApiClient.createRequestBody(json))
                .enqueue(new AddWalletCallback(this));
    }

    void confirmPayment() {
        DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
        ApiClient.getRetrofit().create(ApiService.class)
                .payPendingPayment(ApiClient.createRequestBody(userJson()))
                .enqueue(new DoneCallback(this, this::loadWallet));
    }
}
