/*
 * Handles the reply to the user documents request, closing the progress dialog on every outcome. A
 * reply the server marks successful replaces the whole list before the adapter redraws. An
 * unsuccessful reply shows the server's error code as a toast, and a transport failure is only
 * logged, leaving the list unchanged.
 */
package com.jalnoria.eber;

import com.jalnoria.eber.models.responsemodels.DocumentResponse;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fills the document list.
 */
class DocumentListCallback implements Callback<DocumentResponse> {
    final DocumentActivity activity;

    DocumentListCallback(DocumentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<DocumentResponse> call, Response<DocumentResponse> response) {
        DialogUtils.hideProgressDialog();
        if (activity.responseValidator.isSuccessful(response)) {
            if (response.body().isSuccess()) {
                // Clearing before adding keeps a reload from appending duplicates of the rows
                // already shown.
                activity.documents.clear();
                activity.documents.addAll(response.body().getDocuments());
                activity.adapter.notifyDataSetChanged();
            } else {
                DialogUtils.showErrorToast(response.body().getErrorCode(), activity);
            }
        }
    }

    @Override
    public void onFailure(Call<DocumentResponse> call, Throwable t) {
        DialogUtils.hideProgressDialog();
        LogUtils.logException(DocumentActivity.class.getSimpleName(), t);
    }
}
