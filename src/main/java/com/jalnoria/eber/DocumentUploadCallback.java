/*
 * Handles the reply to a document upload by closing the progress dialog. When the server reports
 * success, the returned document is put at the row position captured when the upload began.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.datamodels.Document;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The server sends back the uploaded document, which replaces its row.
 */
class DocumentUploadCallback implements Callback<Document> {
    final DocumentActivity activity;
    final int position;

    DocumentUploadCallback(DocumentActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(Call<Document> call, Response<Document> response) {
        DialogUtils.hideProgressDialog();
        if (activity.responseValidator.isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // The reply type is Document itself, carrying the success flag and error code
                // along with the document's fields; notifyItemChanged redraws just that row.
                activity.documents.set(position, response.body());
                activity.adapter.notifyItemChanged(position);
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(Call<Document> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        // On a transport failure the row keeps its old data.
        LogUtils.logException(DocumentActivity.class.getSimpleName(), t);
    }
}
