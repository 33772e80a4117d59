/*
 * Binds DocumentActivity's document list to rows showing each name with an uploaded or
 * not-uploaded label. The list instance is shared with the activity, which notifies the adapter
 * after each change.
 */
package com.jalnoria.eber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.models.datamodels.Document;

import java.util.ArrayList;

import io.cordova.ubuntutaxi.R;

/**
 * One row per document: its name and whether a picture is uploaded.
 */
class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentHolder> {
    final ArrayList<Document> documents;

    DocumentAdapter(ArrayList<Document> documents) {
        this.documents = documents;
    }

    @Override
    public DocumentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DocumentHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_document, parent, false));
    }

    @Override
    public void onBindViewHolder(DocumentHolder holder, int position) {
        Document document = documents.get(position);
        holder.nameText.setText(document.getName());
        // Only the value 1 counts as uploaded; 0 or any other value shows the not-uploaded text.
        holder.statusText.setText(document.getIsUploaded() == 1
                ? R.string.document_uploaded : R.string.document_not_uploaded);
    }

    @Override
    public int getItemCount() {
        return documents.size();
    }

    /**
     * Holds the two text views so that rows are bound without repeated lookups.
     */
    static class DocumentHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView statusText;

        DocumentHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tvDocumentName);
            statusText = itemView.findViewById(R.id.tvDocumentStatus);
        }
    }
}
