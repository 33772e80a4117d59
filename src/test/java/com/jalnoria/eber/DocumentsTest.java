/*
 * Each test starts logged in, with the documents screen open and the first of two listed documents
 * tapped, so the upload dialog shows. The tests then fill in that dialog. One checks that the
 * server stores the code, expiry and picture and that the list row turns to uploaded. The other
 * checks the order in which submit rejects missing fields, without the dialog closing.
 */
package com.jalnoria.eber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import io.cordova.ubuntutaxi.R;

/** Job 12: documents. */
public class DocumentsTest extends ServerTest {
    private DocumentActivity d;

    @Before
    public void openFirstDocument() throws Exception {
        EnterPasswordActivity login = login("rider@example.com", "secret12");
        waitFor(login::isFinishing);
        d = Robolectric.buildActivity(DocumentActivity.class).setup().get();
        // The list fills from the server asynchronously, so the test waits for both rows before
        // tapping.
        waitFor(() -> d.recyclerView.getChildCount() == 2);
        tapFirst();
        assertEquals("Driving licence", ((TextView) d.dialog.findViewById(R.id.tvDocumentTitle)).getText().toString());
    }

    /**
     * Sends a real touch down and up one pixel inside the first row's top-left corner, both
     * stamped with the same time. The tap then goes through the list's touch handling rather than
     * performClick.
     */
    private void tapFirst() {
        View row = d.recyclerView.getChildAt(0);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            d.recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getLeft() + 1, row.getTop() + 1, 0));
        }
    }

    @Test
    public void uploadsCodeDateAndPictureAndListShowsItUploaded() throws Exception {
        ((EditText) d.dialog.findViewById(R.id.etUniqueCode)).setText("DL-0042");
        d.dialog.findViewById(R.id.tvExpiryDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // January 15 of next year, so the date is in the future and passes the expiry check.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d.dialog.findViewById(R.id.ivDocumentImage).performClick();
        pickAndCrop(d);
        // The path is filled in only after the crop step completes.
        waitFor(() -> !d.picturePath.isEmpty());
        d.dialog.findViewById(R.id.btnDocumentSubmit).performClick();
        // The row counts as uploaded only once the server reply has updated the list's model.
        waitFor(() -> d.documents.get(0).getIsUploaded() == 1);
        assertEquals("DL-0042", d.documents.get(0).getUniqueCode());
        waitFor(() -> d.getString(R.string.document_uploaded).equals(
                ((TextView) d.recyclerView.getChildAt(0).findViewById(R.id.tvDocumentStatus)).getText().toString()));
        // Reopens the same document to change its expiry.
        tapFirst();
        // Calls the date callback directly instead of going through the picker; the target is two
        // years ahead.
        d.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) + 2, 0, 15);
        ((EditText) d.dialog.findViewById(R.id.etUniqueCode)).setText("DL-0042");
        // The expiry string as the activity formatted it, used to match the server's copy.
        String later = d.expiryDate;
        d.dialog.findViewById(R.id.btnDocumentSubmit).performClick();
        waitFor(() -> later.equals(d.documents.get(0).getExpiredDate()));
    }

    @Test
    public void submitChecksCodeThenDateThenPicture() throws Exception {
        String code = d.getString(R.string.msg_plz_enter_document_unique_code);
        String date = d.getString(R.string.msg_plz_enter_document_expire_date);
        // Nothing is filled in yet, so the unique code message comes first.
        submitShows(code);
        ((EditText) d.dialog.findViewById(R.id.etUniqueCode)).setText("DL-0042");
        submitShows(date);
        // A date in the past is rejected with the same message as a missing date.
        d.onDateSet(null, 2020, 0, 15);
        submitShows(date);
        d.onDateSet(null, Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 15);
        // With a valid code and date, the missing picture is the last thing checked.
        submitShows(d.getString(R.string.msg_plz_select_document_image));
    }

    private void submitShows(String toast) {
        d.dialog.findViewById(R.id.btnDocumentSubmit).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A rejected submit must leave the dialog open.
        assertTrue(d.dialog.isShowing());
    }
}
