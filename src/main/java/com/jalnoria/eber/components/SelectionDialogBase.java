/*
 * Payment mode picker. The card and cash buttons report fixed codes to the subclass, and
 * setPaymentTypes hides the modes that are not available.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import io.cordova.ubuntutaxi.R;

/** Payment mode choice: card (0) or cash (1). */
public abstract class SelectionDialogBase extends Dialog {

    public SelectionDialogBase(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_selection);
        findViewById(R.id.btnDialogCard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog stays open after a choice; the subclass closes it if needed.
                onPaymentModeSelected(0);
            }
        });
        findViewById(R.id.btnDialogCash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPaymentModeSelected(1);
            }
        });
    }

    /** Shows only the available modes; 0 means not available. */
    public void setPaymentTypes(int card, int cash) {
        // Any non-zero value shows the button. For example, card 1 and cash 0 leave only the card
        // button, and 0 and 0 leave no choice at all.
        findViewById(R.id.btnDialogCard).setVisibility(card == 0 ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnDialogCash).setVisibility(cash == 0 ? View.GONE : View.VISIBLE);
    }

    public abstract void onPaymentModeSelected(int mode);
}
