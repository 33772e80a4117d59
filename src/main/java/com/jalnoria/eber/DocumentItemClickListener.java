/*
 * Forwards a tap on a document list row to DocumentActivity.onDocumentClick with the row position;
 * long clicks do nothing.
 */
package com.jalnoria.eber;

import android.view.View;

import com.jalnoria.eber.listeners.ItemClickListener;

class DocumentItemClickListener implements ItemClickListener {
    final DocumentActivity activity;

    DocumentItemClickListener(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.onDocumentClick(position);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
