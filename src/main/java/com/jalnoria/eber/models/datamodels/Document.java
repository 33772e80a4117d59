/*
 * Models one user document with its picture, optional unique code and expiry date. Gson uses the
 * same class for entries in DocumentResponse's list and for the direct reply of
 * uploaduserdocument.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A user document; uploaduserdocument returns one directly, with success/error_code. */
public class Document {
    /**
     * success and errorCode are only filled when this object is itself the reply; for list entries
     * they stay false and 0.
     */
    @SerializedName("success")
    private boolean success;
    @SerializedName("error_code")
    private int errorCode;
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("document_picture")
    private String documentPicture;
    @SerializedName("unique_code")
    private String uniqueCode;
    @SerializedName("expired_date")
    private String expiredDate;
    /**
     * These booleans say whether the unique code and the expiry date apply to this document at
     * all, so the matching string fields may legitimately be empty.
     */
    @SerializedName("is_unique_code")
    private boolean isUniqueCode;
    @SerializedName("is_expired_date")
    private boolean isExpiredDate;
    /**
     * This flag is an int, not a boolean like the two above, so compare it with a number.
     */
    @SerializedName("is_uploaded")
    private int isUploaded;

    public boolean isSuccess() { return success; }
    public int getErrorCode() { return errorCode; }
    public String getId() { return id; }
    public String getName() { return name; }
    public String getDocumentPicture() { return documentPicture; }
    public String getUniqueCode() { return uniqueCode; }
    public String getExpiredDate() { return expiredDate; }
    public boolean isIsUniqueCode() { return isUniqueCode; }
    public boolean isIsExpiredDate() { return isExpiredDate; }
    public int getIsUploaded() { return isUploaded; }
}
