/*
 * Each test logs in first, then drives the payment screen or the add-card screen against the test
 * server. The wallet test covers the starting balance, refused amounts, a top-up, paying a pending
 * amount, and the buttons that open the card and history screens. The card tests cover the
 * grouping of digits as typed, an error and then success when saving a card, and the card-type
 * icon chosen from the number's prefix. A further test checks that a failed top-up hides the
 * progress.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import io.cordova.ubuntutaxi.R;

/** Jobs 9 and 10: wallet top-up, pending payment, and adding a card. */
public class PaymentTest extends ServerTest {
    @Before
    public void logIn() throws Exception {
        EnterPasswordActivity login = login("rider@example.com", "secret12");
        waitFor(login::isFinishing);
    }

    @Test
    public void topsUpPaysPendingAndOpensCardAndHistory() throws Exception {
        // Gives user u1 a pending payment of 40, so the pay-pending button has something to
        // settle.
        post("stub/set", "{\"list\": \"users\", \"_id\": \"u1\", \"pending_payment\": 40}");
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        TextView wallet = p.findViewById(R.id.tvWalletAmount);
        waitFor(() -> wallet.length() > 0);
        // Formatted with the activity's own number format plus the currency code, so the check
        // does not depend on the locale.
        assertEquals(p.responseValidator.numberFormat.format(150.0) + " INR", wallet.getText().toString());
        // An empty amount and a non-numeric one are both refused with the same toast.
        for (String bad : new String[]{"", "ten"}) {
            type(p.getWindow().getDecorView(), R.id.etWalletAmount, bad);
            p.findViewById(R.id.btnAddWalletAmount).performClick();
            assertEquals(p.getString(R.string.payment_msg_enter_amount), ShadowToast.getTextOfLatestToast());
        }
        type(p.getWindow().getDecorView(), R.id.etWalletAmount, "25.5");
        p.findViewById(R.id.btnAddWalletAmount).performClick();
        // The starting 150 plus the 25.5 top-up gives 175.5.
        waitFor(() -> wallet.getText().toString().equals(p.responseValidator.numberFormat.format(175.5) + " INR"));
        p.findViewById(R.id.btnPayPending).performClick();
        // Confirms the payment in the dialog that holds the positive button.
        dialog(R.id.btnDialogPositive).findViewById(R.id.btnDialogPositive).performClick();
        // The toast text comes from the server's reply.
        waitFor(() -> "Payment done".equals(ShadowToast.getTextOfLatestToast()));
        p.findViewById(R.id.btnAddCard).performClick();
        // Each click is checked against the intent it started; getNextStartedActivity consumes
        // that intent.
        assertEquals(AddCardActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        p.findViewById(R.id.btnWalletHistory).performClick();
        assertEquals(WalletHistoryActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedTopUpClosesTheProgress() throws Exception {
        PaymentActivity p = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        // Offline only after the screen has loaded, so just the top-up request fails.
        offline(true);
        type(p.getWindow().getDecorView(), R.id.etWalletAmount, "25.5");
        p.findViewById(R.id.btnAddWalletAmount).performClick();
        // The progress must close even though the request failed.
        waitForProgressHidden();
    }

    @Test
    public void addsCardGroupedAsTypedAfterTokenisingError() throws Exception {
        AddCardActivity a = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        EditText number = a.findViewById(R.id.etCardNumber);
        // Appends one digit at a time, so the formatter runs after every keystroke as it would
        // while typing.
        for (char digit : "4242424242424242".toCharArray()) {
            number.append(String.valueOf(digit));
        }
        // Sixteen digits become four groups joined by dashes.
        assertEquals("4242-4242-4242-4242", number.getText().toString());
        type(a.getWindow().getDecorView(), R.id.etExpiryMonth, "12");
        type(a.getWindow().getDecorView(), R.id.etExpiryYear, "2099");
        // Submitted without a CVC, which must end in the error toast with the screen left open.
        a.findViewById(R.id.btnSubmitCard).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(a.getString(R.string.text_error), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        type(a.getWindow().getDecorView(), R.id.etCvc, "123");
        // With the CVC added, the card saves and the screen closes.
        a.findViewById(R.id.btnSubmitCard).performClick();
        waitFor(a::isFinishing);
        // Asks the server for the user's stored cards to confirm that the card reached it.
        String cards = post("cards", userJson(""));
        // The response body is the failure message, so a failed check shows what came back.
        assertTrue(cards, cards.contains("\"last_four\":\"4242\"") && cards.contains("\"card_type\":\"Visa\""));
    }

    @Test
    public void cardTypeIconFollowsTheNumberPrefix() {
        AddCardActivity a = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        EditText number = a.findViewById(R.id.etCardNumber);
        // Index-aligned with icons: 4 gives Visa, 55 and 2221 give MasterCard, 37 gives Amex, 6011
        // and 3056 give Discover, and 9999 and the empty text get no icon.
        String[] prefixes = {"4111", "5500", "2221", "3782", "6011", "3056", "9999", ""};
        int[] icons = {R.drawable.ic_visa, R.drawable.ic_master_card, R.drawable.ic_master_card, R.drawable.ic_amex,
                R.drawable.ic_discover, R.drawable.ic_discover, 0, 0};
        for (int i = 0; i < prefixes.length; i++) {
            number.setText(prefixes[i]);
            // A zero means no left drawable is expected.
            if (icons[i] == 0) {
                assertNull(prefixes[i], number.getCompoundDrawables()[0]);
            } else {
                // Compares the resource id the shown drawable was created from.
                assertEquals(prefixes[i], icons[i], shadowOf(number.getCompoundDrawables()[0]).getCreatedFromResId());
            }
        }
    }
}
