/*
 * Collects a card number, expiry month, expiry year and CVC, asks Stripe for a token, then
 * registers that token with the server. onCreate attaches a text watcher that reformats the number
 * as it is typed, and routes the submit button to onClick. createToken builds the Stripe card and
 * hands the result to AddCardTokenCallback. addCardTokenId takes the token, the last four digits
 * and the brand and posts them with the stored user id and session token. DoneCallback closes the
 * screen once the server accepts the card.
 */
package com.jalnoria.eber;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

import io.cordova.ubuntutaxi.R;

/**
 * Card entry: the number is grouped as typed, tokenised, and the token is saved with "addcard".
 */
public class AddCardActivity extends BaseActivity {
    // The form CardNumberTextWatcher writes: groups of four digits, each followed by a dash.
    static final Pattern cardNumberPattern = Pattern.compile("^(\\d{4}-)*\\d{0,4}$");
    EditText cardNumberEdit;
    String cardType = "";
    private EditText expiryMonthEdit;
    private EditText expiryYearEdit;
    private EditText cvcEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        setupToolbar();
        setToolbarTitle(getString(R.string.add_card_title));
        cardNumberEdit = findViewById(R.id.etCardNumber);
        expiryMonthEdit = findViewById(R.id.etExpiryMonth);
        expiryYearEdit = findViewById(R.id.etExpiryYear);
        cvcEdit = findViewById(R.id.etCvc);
        cardNumberEdit.addTextChangedListener(new CardNumberTextWatcher(this));
        findViewById(R.id.btnSubmitCard).setOnClickListener(this);
    }

    /**
     * Strips every non-digit first, so "5105-1051" and "51051051" give the same answer. Prefixes
     * are tried in order and the first match wins: "4..." is Visa, "2300..." is MasterCard through
     * the 2[3-6] branch, "34..." is American Express, "6011..." is Discover and "36..." is Diners
     * Club. Anything else, including an empty number, is "Unknown".
     */
    String getCardType(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.startsWith("4")) {
            return "Visa";
        } else if (digits.matches("^(5[1-5]|2(2[2-9]|[3-6]|7[01]|720)).*")) {
            return "MasterCard";
        } else if (digits.matches("^3[47].*")) {
            return "American Express";
        } else if (digits.matches("^6(011|5|4[4-9]).*")) {
            return "Discover";
        } else if (digits.matches("^3(0[0-5]|[689]).*")) {
            return "Diners Club";
        }
        return "Unknown";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSubmitCard) {
            createToken();
        }
    }

    /**
     * Stripe checks the card; a bad one comes back to AddCardTokenCallback as an error.
     */
    private void createToken() {
        // Month and year go through parse, so an empty or non-numeric field reaches the builder as
        // null instead of throwing here.
        Card card = new Card.Builder(cardNumberEdit.getText().toString(), parse(expiryMonthEdit),
                parse(expiryYearEdit), cvcEdit.getText().toString()).build();
        // The progress dialog is opened before the asynchronous Stripe call, and nothing in this
        // class hides it.
        DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
        new Stripe(this, getString(R.string.stripe_publishable_key))
                .createToken(card, new AddCardTokenCallback(this));
    }

    /**
     * Trims before parsing, so " 7 " and "07" both give 7.
     */
    private Integer parse(EditText edit) {
        try {
            return Integer.valueOf(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Sends the token to the "addcard" route, with the stored user id and session token
     * identifying the caller. If a put throws, the exception is only logged and the request still
     * goes out with the fields added so far. The cardType parameter shadows the field of the same
     * name.
     */
    void addCardTokenId(String tokenId, String last4, String cardType) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", preferences.getUserId());
            json.put("token", preferences.getSessionToken());
            json.put("payment_token", tokenId);
            json.put("last_four", last4);
            json.put("card_type", cardType);
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
        ApiClient.getRetrofit().create(ApiService.class)
                .addCard(ApiClient.createRequestBody(json))
                .enqueue(new DoneCallback(this, this::finish));
    }
}
