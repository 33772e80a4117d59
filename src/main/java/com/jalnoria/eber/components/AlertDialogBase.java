/*
 * A reusable two-button dialog. The constructor builds the whole view from the given texts, and
 * subclasses override the click hooks, which do nothing by default, so a button without an
 * override has no effect.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.cordova.ubuntutaxi.R;

/** Title, message and two buttons: positive calls onPositiveClick, negative onNegativeClick. */
public abstract class AlertDialogBase extends Dialog {

    public AlertDialogBase(Context context, String title, String message, String positiveText, String negativeText) {
        super(context);
        // Must run before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert_base);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(title);
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(message);
        ((TextView) findViewById(R.id.btnDialogPositive)).setText(positiveText);
        ((TextView) findViewById(R.id.btnDialogNegative)).setText(negativeText);
        // Neither button dismisses the dialog; a hook that should close it has to call dismiss
        // itself.
        findViewById(R.id.btnDialogPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick();
            }
        });
        findViewById(R.id.btnDialogNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeClick();
            }
        });
    }

    public void onPositiveClick() {
    }

    public void onNegativeClick() {
    }
}
