/*
 * Validates the document dialog's input before submitting it through DocumentActivity. It first
 * parses the activity's expiryDate with the validator's dateFormat. It then checks, in order, the
 * unique code, the expiry date and the picture, and shows a toast for the first check that fails.
 * Only when all checks pass does it dismiss the dialog and call submitDocument with the bound
 * document's id and list position, and then it resets expiryDate.
 */
package com.jalnoria.eber;

import android.text.TextUtils;
import android.view.View;

import com.jalnoria.eber.models.datamodels.Document;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import java.text.ParseException;
import java.util.Date;

class DocumentSubmitClickListener implements View.OnClickListener {
    final DocumentActivity activity;
    final Document document;
    final int position;

    DocumentSubmitClickListener(DocumentActivity activity, Document document, int position) {
        this.activity = activity;
        this.document = document;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Date convertedDate = null;

        // An empty or unparsable date leaves convertedDate null, and it is still passed to
        // isExpiryDateInvalid.
        if (!TextUtils.isEmpty(activity.expiryDate)) {
            try {
                convertedDate = activity.responseValidator.dateFormat.parse(activity.expiryDate);
            } catch (ParseException e) {
                LogUtils.logException(activity.TAG, e);

            }
        }

        // A unique code is demanded only when the document's isIsUniqueCode flag is set. Input
        // made only of spaces counts as empty.
        if (TextUtils.isEmpty(activity.uniqueCodeEdit.getText().toString()
                .trim())
                && document.isIsUniqueCode()) {

            DialogUtils.showToast(activity.getResources()
                    .getString(R.string.msg_plz_enter_document_unique_code), activity);
        } else if ((TextUtils.isEmpty(activity.expiryDate)
                && document.isIsExpiredDate())
                || activity.isExpiryDateInvalid(convertedDate)) {

            // Reached when a required expiry date is empty, or when isExpiryDateInvalid returns
            // true for the parsed date; that check runs whatever the document's expiry flag is.
            DialogUtils.showToast(activity.getResources()
                    .getString(R.string.msg_plz_enter_document_expire_date), activity);
        } else if (TextUtils.isEmpty(activity.picturePath) && TextUtils.isEmpty(
                document.getDocumentPicture())) {

            // Either a freshly chosen picturePath or a picture already stored on the document
            // passes this check.
            DialogUtils.showToast(activity.getResources()
                    .getString(R.string.msg_plz_select_document_image), activity);

        } else {
            activity.dialog.dismiss();
            activity.submitDocument(activity.expiryDate,
                    activity.uniqueCodeEdit.getText().toString(), document.getId(), position);
            // Cleared after submitting, so the next document dialog does not start with this date.
            activity.expiryDate = "";
        }
    }
}
