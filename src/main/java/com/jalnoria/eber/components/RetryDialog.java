/*
 * Builds a title-less dialog from the retry layout and sends each button press to an overridable
 * hook that does nothing by default, so subclasses supply the behaviour.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import io.cordova.ubuntutaxi.R;

/** Connection-lost notice with a retry button and an optional exit button. */
public abstract class RetryDialog extends Dialog {

    public RetryDialog(Context context, boolean cancelable, boolean showExit) {
        super(context);
        // Must come before setContentView, since Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_retry);
        setCancelable(cancelable);
        // GONE rather than INVISIBLE, so the hidden exit button takes no layout space.
        findViewById(R.id.btnDialogExit).setVisibility(showExit ? View.VISIBLE : View.GONE);
        findViewById(R.id.btnDialogRetry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClick();
            }
        });
        findViewById(R.id.btnDialogExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onExitClick();
            }
        });
    }

    /**
     * Nothing here dismisses the dialog, so it stays open unless an override closes it.
     */
    public void onRetryClick() {
    }

    public void onExitClick() {
    }
}
