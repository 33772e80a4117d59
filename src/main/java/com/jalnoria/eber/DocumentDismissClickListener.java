/*
 * Click handler that only dismisses the dialog held in DocumentActivity's dialog field.
 */
package com.jalnoria.eber;

import android.view.View;

class DocumentDismissClickListener implements View.OnClickListener {
    final DocumentActivity activity;

    DocumentDismissClickListener(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
