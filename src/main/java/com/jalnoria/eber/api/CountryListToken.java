package com.jalnoria.eber.api;

import com.jalnoria.eber.models.datamodels.Country;

import java.util.List;

// Type token describing a list of countries for JSON deserialization.
class CountryListToken extends com.google.gson.reflect.TypeToken<List<Country>> {
    /**
     * Subclassing keeps List<Country> in the generic superclass, readable at runtime.
     */
    CountryListToken() {
    }
}
