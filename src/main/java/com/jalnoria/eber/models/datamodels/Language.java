/*
 * Holds a language's id and display name, filled by Gson.
 */
package com.jalnoria.eber.models.datamodels;

import com.google.gson.annotations.SerializedName;

/** A language a driver can speak. */
public class Language {
    @SerializedName("_id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
