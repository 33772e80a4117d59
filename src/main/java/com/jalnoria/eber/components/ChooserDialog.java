/*
 * Two-button source picker that forwards the camera and gallery buttons to abstract hooks the
 * subclass must implement.
 */
package com.jalnoria.eber.components;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import io.cordova.ubuntutaxi.R;

/** Offers two sources: camera (first action) and gallery (second action). */
public abstract class ChooserDialog extends Dialog {

    public ChooserDialog(Context context) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chooser);
        // The click does not dismiss the dialog; each hook decides whether to close it.
        findViewById(R.id.btnDialogCamera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFirstAction();
            }
        });
        findViewById(R.id.btnDialogGallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSecondAction();
            }
        });
    }

    public abstract void onFirstAction();

    public abstract void onSecondAction();
}
