package com.jalnoria.eber.utils;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/** Money formats for currency codes. */
public class CurrencyHelper {
    private static CurrencyHelper instance;

    private CurrencyHelper() {
    }

    public static synchronized CurrencyHelper getInstance() {
        if (instance == null) {
            instance = new CurrencyHelper();
        }
        return instance;
    }

    /** A currency format for an ISO 4217 code, e.g. "USD" gives "$12.50"; other codes get 2 decimals. */
    public NumberFormat getCurrencyFormat(String currencyCode) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        try {
            format.setCurrency(Currency.getInstance(currencyCode));
        } catch (IllegalArgumentException | NullPointerException e) {
            format = NumberFormat.getNumberInstance(Locale.US);
            format.setMinimumFractionDigits(2);
            format.setMaximumFractionDigits(2);
        }
        return format;
    }
}
