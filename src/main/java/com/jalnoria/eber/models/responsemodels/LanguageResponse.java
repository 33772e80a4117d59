/*
 * Gson maps the reply's languages array onto a list of Language items, and leaves the list null
 * when the key is absent.
 */
package com.jalnoria.eber.models.responsemodels;

import com.google.gson.annotations.SerializedName;
import com.jalnoria.eber.models.datamodels.Language;

import java.util.List;

/** Reply of getlanguages. */
public class LanguageResponse extends IsSuccessResponse {
    @SerializedName("languages")
    private List<Language> languages;

    public List<Language> getLanguages() { return languages; }
}
