/*
 * Single-field input dialog. The constructor fills the title, button labels and hint and wires
 * three buttons to hooks that do nothing by default. Submit passes the EditText itself, so the
 * subclass reads and checks the text. No button dismisses the dialog, so each hook has to close it
 * when needed.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import io.cordova.ubuntutaxi.R;

/**
 * Title, one text input and submit/cancel buttons, plus an optional close button. Submit calls
 * onPositiveClick, cancel calls onNegativeClick, close calls onCloseClick.
 */
public abstract class InputDialogBase extends Dialog {
    /**
     * Kept as a field so the submit hook and setInputType reach the same view after construction.
     */
    private final EditText input;

    public InputDialogBase(Context context, String title, String positiveText, String negativeText, String hint,
                           boolean showClose) {
        super(context);
        // Has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_input_base);
        ((TextView) findViewById(R.id.tvDialogTitle)).setText(title);
        ((TextView) findViewById(R.id.btnDialogPositive)).setText(positiveText);
        ((TextView) findViewById(R.id.btnDialogNegative)).setText(negativeText);
        input = findViewById(R.id.etDialogInput);
        input.setHint(hint);
        // With showClose false the button is GONE, so onCloseClick cannot fire even though its
        // listener is still set below.
        findViewById(R.id.btnDialogClose).setVisibility(showClose ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnDialogPositive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPositiveClick(input);
            }
        });
        findViewById(R.id.btnDialogNegative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNegativeClick();
            }
        });
        findViewById(R.id.btnDialogClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
    }

    /**
     * Takes an android.text.InputType constant, such as TYPE_CLASS_NUMBER for digits, and replaces
     * the type set by the layout.
     */
    public void setInputType(int type) {
        input.setInputType(type);
    }

    public void onPositiveClick(EditText editText) {
    }

    public void onNegativeClick() {
    }

    public void onCloseClick() {
    }
}
