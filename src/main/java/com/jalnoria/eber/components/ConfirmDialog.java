/*
 * Builds a title-less dialog from the dialog_confirm layout, fills in its message and two button
 * labels, and hands each button click to an abstract method that a subclass supplies.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.cordova.ubuntutaxi.R;

/** A message with two buttons: the first calls onFirstAction, the second onSecondAction. */
public abstract class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context, String message, String firstButtonText, String secondButtonText) {
        super(context);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // window feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.tvDialogMessage)).setText(message);
        ((TextView) findViewById(R.id.btnDialogFirst)).setText(firstButtonText);
        ((TextView) findViewById(R.id.btnDialogSecond)).setText(secondButtonText);
        findViewById(R.id.btnDialogFirst).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Neither click handler dismisses the dialog, so a subclass that wants it closed
                // has to call dismiss itself.
                onFirstAction();
            }
        });
        findViewById(R.id.btnDialogSecond).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondAction();
            }
        });
    }

    public abstract void onFirstAction();

    public abstract void onSecondAction();
}
