/*
 * Lists the user's documents and lets the user upload a picture, an expiry date and a unique code
 * for one of them. onCreate loads the list through DocumentListCallback, and a row tap calls
 * onDocumentClick, which builds the dialog. The dialog's date field and image route back to
 * onClick, which opens the date picker or the image chooser. The chosen image is cropped and its
 * file path resolved by ImagePathTask with ImageLoadCallback, and the dialog's buttons hand over
 * to DocumentDismissClickListener and DocumentSubmitClickListener. submitDocument sends a
 * multipart upload, and DocumentUploadCallback swaps the returned document into its row.
 */
package com.jalnoria.eber;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.listeners.RecyclerItemTouchListener;
import com.jalnoria.eber.models.datamodels.Document;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.ImageFileManager;
import com.jalnoria.eber.utils.ImageLoader;
import com.jalnoria.eber.utils.ImagePathTask;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import io.cordova.ubuntutaxi.R;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The user's documents; a tap opens a dialog to pick a cropped picture, an expiry date and a
 * unique code, then uploads them.
 */
public class DocumentActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    /**
     * Shared with DocumentAdapter and filled or updated by the two callbacks, so all of them work
     * on the same list.
     */
    final ArrayList<Document> documents = new ArrayList<>();
    DocumentAdapter adapter;
    RecyclerView recyclerView;
    Dialog dialog;
    /**
     * The last picked date, formatted with responseValidator.dateFormat; an empty string means no
     * date has been picked.
     */
    String expiryDate = "";
    /**
     * The file path of the picture chosen for the current dialog; empty means no new picture.
     */
    String picturePath = "";
    EditText uniqueCodeEdit;
    ImageView imageView;
    private TextView expiryDateText;
    /**
     * The document whose dialog is open. isExpiryDateInvalid reads it, so that method must not run
     * before a row has been tapped.
     */
    private Document document;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);
        setupToolbar();
        setToolbarTitle(getString(R.string.document_title));
        recyclerView = findViewById(R.id.rcvDocuments);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DocumentAdapter(documents);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(this, recyclerView,
                new DocumentItemClickListener(this)));
        loadDocuments();
    }

    private void loadDocuments() {
        DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
        ApiClient.getRetrofit().create(ApiService.class)
                .getUserDocument(ApiClient.createRequestBody(userJson()))
                .enqueue(new DocumentListCallback(this));
    }

    void onDocumentClick(int position) {
        // The position indexes the shared list, and the same position goes to the submit listener
        // so that the upload reply replaces this row.
        document = documents.get(position);
        // Cleared so that a picture picked for a previous document is not uploaded with this one.
        picturePath = "";
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_document);
        ((TextView) dialog.findViewById(R.id.tvDocumentTitle)).setText(document.getName());
        uniqueCodeEdit = dialog.findViewById(R.id.etUniqueCode);
        // Fields the document does not require are hidden; for example, a document without a
        // unique code shows no code input.
        uniqueCodeEdit.setVisibility(document.isIsUniqueCode() ? View.VISIBLE : View.GONE);
        expiryDateText = dialog.findViewById(R.id.tvExpiryDate);
        expiryDateText.setVisibility(document.isIsExpiredDate() ? View.VISIBLE : View.GONE);
        // Shows the last picked date, which onDocumentClick does not clear between dialogs.
        expiryDateText.setText(expiryDate);
        expiryDateText.setOnClickListener(this);
        imageView = dialog.findViewById(R.id.ivDocumentImage);
        imageView.setOnClickListener(this);
        // A picture that is already uploaded is loaded as a preview; an empty URL leaves the image
        // view as the layout defines it.
        if (!TextUtils.isEmpty(document.getDocumentPicture())) {
            ImageLoader.with(this).load(document.getDocumentPicture()).into(imageView);
        }
        dialog.findViewById(R.id.btnDocumentCancel)
                .setOnClickListener(new DocumentDismissClickListener(this));
        dialog.findViewById(R.id.btnDocumentSubmit)
                .setOnClickListener(new DocumentSubmitClickListener(this, document, position));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvExpiryDate) {
            Calendar calendar = Calendar.getInstance();
            // The picker starts at today and setMinDate blocks earlier days, so only today or a
            // later day can be picked here.
            DatePickerDialog picker = new DatePickerDialog(this, this, calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            picker.getDatePicker().setMinDate(calendar.getTimeInMillis());
            picker.show();
        } else if (v.getId() == R.id.ivDocumentImage) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            // Request code 4 identifies the image chooser's result in onActivityResult, separate
            // from the crop library's own code.
            startActivityForResult(intent, 4);
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // The DatePicker month is zero-based like Calendar's, so it goes in unchanged; the hour
        // and minute keep the current time of day.
        calendar.set(year, month, dayOfMonth);
        expiryDate = responseValidator.dateFormat.format(calendar.getTime());
        expiryDateText.setText(expiryDate);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Works in two stages: the chosen image is sent to the crop screen, and only the crop
        // result is turned into a file path.
        if (requestCode == 4 && resultCode == RESULT_OK && data != null) {
            CropImage.activity(data.getData()).start(this);
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE
                && resultCode == RESULT_OK) {
            Uri uri = CropImage.getActivityResult(data).getUri();
            ImagePathTask pathTask = new ImagePathTask(this);
            pathTask.setCallback(new ImageLoadCallback(this, uri));
            // The path lookup runs in ImagePathTask, with the cropped Uri kept in
            // ImageLoadCallback, so onActivityResult returns without waiting for it.
            pathTask.execute(new ImageFileManager(this).getPathFromUri(uri));
        }
    }

    /**
     * True means not acceptable: a date before today, or no usable date where one is needed.
     */
    boolean isExpiryDateInvalid(Date date) {
        // A null date stands for no parsable date. It fails when the document needs an expiry
        // date, or when a date string is present but did not parse; a document without expiry and
        // an empty expiryDate passes.
        if (date == null) {
            return document.isIsExpiredDate() || !TextUtils.isEmpty(expiryDate);
        }
        // The date is compared with today's midnight, so a date of today passes and yesterday
        // fails.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return date.before(today.getTime());
    }

    void submitDocument(String expiry, String uniqueCode, String documentId, int position) {
        HashMap<String, RequestBody> map = new HashMap<>();
        map.put("user_id", ApiClient.createRequestBody(preferences.getUserId()));
        map.put("token", ApiClient.createRequestBody(preferences.getSessionToken()));
        map.put("document_id", ApiClient.createRequestBody(documentId));
        map.put("expired_date", ApiClient.createRequestBody(expiry));
        map.put("unique_code", ApiClient.createRequestBody(uniqueCode));
        // Without a newly picked picture the file part is null and only the text fields are sent.
        MultipartBody.Part picturePart = TextUtils.isEmpty(picturePath) ? null
                : ApiClient.createFilePart(this, picturePath, "pictureData");
        DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
        ApiClient.getRetrofit().create(ApiService.class)
                .uploadUserDocument(picturePart, map)
                .enqueue(new DocumentUploadCallback(this, position));
        // Cleared right after enqueuing, so a later submit does not resend the same file.
        picturePath = "";
    }
}
