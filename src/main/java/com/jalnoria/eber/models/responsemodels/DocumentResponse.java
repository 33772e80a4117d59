/*
 * Wraps the user's document list, building on IsSuccessResponse.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.Document;

import java.util.List;

/** Reply of getuserdocument. */
public class DocumentResponse extends IsSuccessResponse {
    /**
     * Entries here leave Document's success and errorCode unset.
     */
    @SerializedName("documents")
    private List<Document> documents;

    public List<Document> getDocuments() { return documents; }
}
