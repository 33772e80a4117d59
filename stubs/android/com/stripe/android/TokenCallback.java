// Stand-in for Stripe (billing service, not rebuilt): tokens are made locally from the card.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
