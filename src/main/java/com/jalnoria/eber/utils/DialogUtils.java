/*
 * Static helpers for user feedback. The one progress dialog lives in a static field.
 * showProgressDialog closes any previous dialog before making a new one. hideProgressDialog is
 * safe to call when nothing is showing, so reply callbacks can hide it without checking first. The
 * other methods keep no state.
 */
package com.jalnoria.eber.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import io.cordova.ubuntutaxi.R;

/** The shared progress dialog, toasts and small text and bitmap helpers. */
public class DialogUtils {
    /**
     * Only this reference is tracked, so a second show closes the first dialog instead of stacking
     * it.
     */
    private static ProgressDialog progressDialog;

    private DialogUtils() {
    }

    /** Shows the one progress dialog, replacing any shown before. */
    public static void showProgressDialog(Context context, String message, boolean cancelable,
                                          DialogInterface.OnCancelListener cancelListener) {
        hideProgressDialog();
        // Showing a window for a finishing activity can fail, so nothing is created, and the field
        // stays null from the hide above.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show starts clean.
        progressDialog = null;
    }

    public static void showToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Shows string error_code_<code> when it exists, else the generic error text. */
    public static void showErrorToast(int errorCode, Context context) {
        // getIdentifier returns 0 when no resource matches; for example, code 417 looks up
        // error_code_417 and falls back to text_error if that string is missing.
        int id = context.getResources().getIdentifier("error_code_" + errorCode, "string",
                context.getPackageName());
        showToast(context.getString(id != 0 ? id : R.string.text_error), context);
    }

    /** Unit label for a city unit: 1 = km, otherwise mile. */
    public static String getDistanceUnit(Context context, int unit) {
        return context.getString(unit == 1 ? R.string.text_unit_km : R.string.text_unit_mile);
    }

    /** The part of an address before its first comma. */
    public static String trimAddress(String address) {
        if (TextUtils.isEmpty(address)) {
            return "";
        }
        // The check is comma > 0, not >= 0: "12 Main St, City" gives "12 Main St", but ", City"
        // keeps the whole text, since its comma is at index 0.
        int comma = address.indexOf(',');
        return (comma > 0 ? address.substring(0, comma) : address).trim();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned as is, so the caller shares it with the
        // drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1; clamping to 1 keeps createBitmap from
        // rejecting a zero or negative size.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap getBitmapFromDrawable(Context context, int drawableId) {
        return drawableToBitmap(ContextCompat.getDrawable(context, drawableId));
    }

    public static boolean isBlank(String text) {
        // Whitespace-only text counts as blank, unlike the TextUtils.isEmpty check in trimAddress.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isNougatOrAbove() {
        // VERSION_CODES.N is API level 24.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
