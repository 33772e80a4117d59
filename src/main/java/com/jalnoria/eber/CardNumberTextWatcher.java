/*
 * Formats the card number field of AddCardActivity as the user types and shows a brand icon beside
 * it. onTextChanged asks the activity for the card type, stores it in the activity's cardType
 * field and picks a matching drawable. afterTextChanged rewrites the text into dash-separated
 * groups of four digits whenever it does not already match the activity's cardNumberPattern. The
 * listener detaches itself around its own setText, so the rewrite does not trigger the watcher
 * again.
 */
package com.jalnoria.eber;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.res.ResourcesCompat;

import com.jalnoria.eber.utils.DialogUtils;

import io.cordova.ubuntutaxi.R;

class CardNumberTextWatcher implements TextWatcher {
    final AddCardActivity activity;

    CardNumberTextWatcher(AddCardActivity activity) {
        this.activity = activity;
    }

    // Inserts a dash after every group of four characters
    private String formatCardNumber(CharSequence s) {
        // Worked example: "12345678" gives "1234-5678-", because a dash follows every completed
        // group, including the last one. A 6-digit input gives "1234-56", and an empty input
        // returns "".
        String formatted = "";
        int groupLength = 0;
        for (int j = 0; j < s.length(); j++) {
            formatted += s.charAt(j);
            groupLength++;
            if (groupLength == 4) {
                formatted += '-';
                groupLength = 0;
            }
        }
        return formatted;
    }

    private String digitsOnly(CharSequence s) {
        // Removes every non-digit, including dashes added by an earlier pass, so regrouping always
        // starts from bare digits.
        return s.toString().replaceAll("[^0-9]", "");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text that already matches cardNumberPattern is left alone, and that is what ends the
        // reformatting cycle. Empty text is also skipped, so clearing the field is not rewritten.
        if (s.length() > 0 && !AddCardActivity.cardNumberPattern.matcher(s).matches()) {
            String cardNumber = formatCardNumber(digitsOnly(s));
            // Without detaching, setText would call afterTextChanged again from inside itself. The
            // cursor is then moved to the end, so typing continues after the last digit.
            activity.cardNumberEdit.removeTextChangedListener(this);
            activity.cardNumberEdit.setText(cardNumber);
            activity.cardNumberEdit.setSelection(cardNumber.length());
            activity.cardNumberEdit.addTextChangedListener(this);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s,int start,int count,int after) {

    }

    @Override
    public void onTextChanged(CharSequence s,int start,int before,int count) {
        // Blank text clears the icon here, but getCardType still runs below, and its result picks
        // the final drawable.
        if (DialogUtils.isBlank(s.toString())) {
            activity.cardNumberEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // The stored type is what AddCardTokenCallback later sends along with the token.
        activity.cardType = activity.getCardType(s.toString());
        switch (activity.cardType) {

            case "Visa":
                activity.cardNumberEdit.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat
                                .getDrawable(activity.getResources(),
                                        R.drawable.ic_visa, null), null,
                        null, null);

                break;
            case "MasterCard":
                activity.cardNumberEdit.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat
                                .getDrawable(activity.getResources(),
                                        R.drawable.ic_master_card, null), null,
                        null, null);

                break;
            case "American Express":
                activity.cardNumberEdit.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat
                                .getDrawable(activity.getResources(),
                                        R.drawable.ic_amex, null), null,
                        null, null);

                break;
            // Discover and Diners Club share the same icon.
            case "Discover":
            case "Diners Club":
                activity.cardNumberEdit.setCompoundDrawablesWithIntrinsicBounds(
                        ResourcesCompat
                                .getDrawable(activity.getResources(),
                                        R.drawable.ic_discover, null), null,
                        null, null);
                break;
            // Any type without a case, including an unrecognised number, shows no icon.
            default:
                activity.cardNumberEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }

}
