/*
 * Message dialog with one button. The message view is kept as a field, so updateMessage can change
 * the text while the dialog is showing.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import io.cordova.ubuntutaxi.R;

/** A message with one OK button that calls onOkClick. */
public abstract class SingleActionDialogBase extends Dialog {
    private final TextView messageView;

    public SingleActionDialogBase(Context context, String message) {
        super(context);
        // Must precede setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_action);
        messageView = findViewById(R.id.tvDialogMessage);
        messageView.setText(message);
        findViewById(R.id.btnDialogOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hook is abstract, so every subclass decides what OK does, including whether
                // to dismiss the dialog.
                onOkClick();
            }
        });
    }

    public void updateMessage(String message) {
        messageView.setText(message);
    }

    public abstract void onOkClick();
}
