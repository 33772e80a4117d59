// Stand-in for Stripe (billing service, not rebuilt): tokens are made locally from the card.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.security.SecureRandom;

public class Stripe {
    private static final String ID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private final SecureRandom random = new SecureRandom();

    public Stripe(Context context, String publishableKey) {
    }

    /** Checks the card as Stripe would; a valid one gets a token "tok_..." on the main thread. */
    public void createToken(Card card, final TokenCallback callback) {
        final String error = !card.validateNumber() ? "Your card number is incorrect."
                : !card.validateExpiryDate() ? "Your card's expiration date is invalid."
                : !card.validateCVC() ? "Your card's security code is invalid." : null;
        StringBuilder id = new StringBuilder("tok_");
        for (int i = 0; i < 24; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        final Token token = error == null ? new Token(id.toString(), card) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) {
                callback.onSuccess(token);
            } else {
                callback.onError(new Exception(error));
            }
        });
    }
}
