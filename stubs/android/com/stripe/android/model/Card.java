// Stand-in for Stripe (billing service, not rebuilt): tokens are made locally from the card.
package com.stripe.android.model;

import java.util.Calendar;

public class Card {
    public static final String AMERICAN_EXPRESS = "American Express";
    private final String number;
    private final Integer expMonth;
    private final Integer expYear;
    private final String cvc;

    public Card(String number, Integer expMonth, Integer expYear, String cvc) {
        this.number = number == null ? null : number.replaceAll("[\\s-]", "");
        this.expMonth = expMonth;
        this.expYear = expYear;
        this.cvc = cvc == null ? null : cvc.trim();
    }

    public boolean validateCard() {
        return validateNumber() && validateExpiryDate() && validateCVC();
    }

    /** 12 to 19 digits passing the Luhn check. */
    public boolean validateNumber() {
        if (number == null || !number.matches("\\d{12,19}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
        }
        return sum % 10 == 0;
    }

    /** A month 1-12 of this year or later (two-digit years are in this century); the current month is still valid. */
    public boolean validateExpiryDate() {
        if (expMonth == null || expYear == null || expMonth < 1 || expMonth > 12) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int year = expYear < 100 ? now.get(Calendar.YEAR) / 100 * 100 + expYear : expYear;
        return year > now.get(Calendar.YEAR)
                || year == now.get(Calendar.YEAR) && expMonth >= now.get(Calendar.MONTH) + 1;
    }

    /** 3 digits, or 3-4 for American Express. */
    public boolean validateCVC() {
        return cvc != null && cvc.matches(AMERICAN_EXPRESS.equals(getBrand()) ? "\\d{3,4}" : "\\d{3}");
    }

    public String getLast4() {
        return number == null || number.length() < 4 ? null : number.substring(number.length() - 4);
    }

    /** From the number's prefix. */
    public String getBrand() {
        String n = number == null ? "" : number;
        return n.matches("3[47].*") ? AMERICAN_EXPRESS
                : n.matches("(60|64|65).*") ? "Discover"
                : n.matches("35.*") ? "JCB"
                : n.matches("(30[0-5]|309|36|38|39).*") ? "Diners Club"
                : n.startsWith("4") ? "Visa"
                : n.matches("(5[1-5]|2[2-7]).*") ? "MasterCard"
                : n.startsWith("62") ? "UnionPay" : "Unknown";
    }

    /** The issuing country; not known for a card tokenised locally. */
    public String getCountry() {
        return null;
    }

    /** The card's currency; not known for a card tokenised locally. */
    public String getCurrency() {
        return null;
    }

    public static class Builder {
        private final String number;
        private final Integer expMonth;
        private final Integer expYear;
        private final String cvc;

        public Builder(String number, Integer expMonth, Integer expYear, String cvc) {
            this.number = number;
            this.expMonth = expMonth;
            this.expYear = expYear;
            this.cvc = cvc;
        }

        public Card build() {
            return new Card(number, expMonth, expYear, cvc);
        }
    }
}
