/*
 * Shows and edits the signed-in user's profile: the form is filled from stored preferences, then
 * fresh details are requested from the server. A toolbar icon turns view mode into edit mode; in
 * edit mode the same icon validates the inputs and then either sends a phone verification request
 * or goes on to the save path. On that path the user is asked for the current password, or the
 * multipart update is sent at once. A new photo passes through a permission check, a camera or
 * gallery chooser, the crop screen and a path task before picturePath is set for upload. Network
 * replies and dialog buttons are handled by separate callback and dialog classes that receive this
 * activity and use its package-visible fields and methods.
 */
package com.jalnoria.eber;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.components.ChooserDialog;
import com.jalnoria.eber.components.ConfirmDialog;
import com.jalnoria.eber.components.CustomCircularProgressView;
import com.jalnoria.eber.components.InputDialogBase;
import com.jalnoria.eber.components.MyFontEdittextView;
import com.jalnoria.eber.components.MyFontTextViewMedium;
import com.jalnoria.eber.components.RetryDialog;
import com.jalnoria.eber.interfaces.ProfileListener;
import com.jalnoria.eber.models.datamodels.Country;
import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.ImageFileManager;
import com.jalnoria.eber.utils.ImageLoader;
import com.jalnoria.eber.utils.ImagePathTask;
import com.jalnoria.eber.utils.LogUtils;
import com.google.android.material.textfield.TextInputLayout;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.util.ArrayList;
import java.util.HashMap;

import io.cordova.ubuntutaxi.R;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileActivity extends BaseActivity implements ProfileListener {

    private LinearLayout emailLayout;
    private LinearLayout editNewPasswordLayout;
    private LinearLayout selectGenderLayout;
    private LinearLayout genderLayout;
    private Button changePasswordButton;
    private MyFontEdittextView emailEdit;
    private MyFontEdittextView firstNameEdit;
    private MyFontEdittextView lastNameEdit;
    private MyFontEdittextView addressEdit;
    /**
     * Package-visible, like the other non-private fields, so the callback and dialog classes that
     * receive this activity can reach it.
     */
    MyFontEdittextView phoneEdit;
    private MyFontEdittextView newPasswordEdit;
    private MyFontEdittextView zipCodeEdit;
    private MyFontEdittextView cityEdit;
    MyFontEdittextView irCodeEdit;
    private LinearLayout irCodeLayout;
    MyFontTextViewMedium countryCodeText;
    private ImageView profileImage;
    private CustomCircularProgressView progressView;

    /**
     * False while the form is read-only; the first toolbar icon click sets it to true and swaps in
     * the done icon.
     */
    private boolean editMode;
    /**
     * URI of the camera target or the picked gallery item, which is handed to the crop screen. It
     * is saved in the instance state so it survives the activity being recreated.
     */
    private Uri picUri;
    private String emptyText = "";
    /**
     * One slot shared by the camera-rationale dialog and the settings-choice dialog; each show
     * method returns early while the dialog in the slot is showing.
     */
    private ConfirmDialog dialog;
    private ImageFileManager imageFileManager;
    /**
     * Local path of the cropped photo; while it is empty, updateProfile sends no picture part.
     */
    String picturePath = "";
    ChooserDialog photoSourceDialog;
    TextInputLayout passwordLayout;
    ArrayList<Country> countries;
    /**
     * Both limits stay 0 until a matching country sets them.
     */
    int minPhoneLength;
    int maxPhoneLength;
    /**
     * savedPhoneKey holds a country code joined to a number; when it equals the current pair,
     * onClick skips a new verification request.
     */
    String savedPhoneKey, savedText;
    InputDialogBase verifyDialog;
    private RetryDialog retryDialog;
    /**
     * Sent as old_password by updateProfile when no social login id is stored.
     */
    String oldPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setupToolbar();
        setToolbarTitle(getResources().getString(R.string.text_profile));
        setToolbarIcon(
                AppCompatResources.getDrawable(this, R.drawable.ic_mode_edit_black_24dp), this);
        imageFileManager = new ImageFileManager(this);
        editMode = false;
        emailEdit = findViewById(R.id.etProfileEmail);
        firstNameEdit = findViewById(R.id.etProfileFirstName);
        lastNameEdit = findViewById(R.id.etProfileLastName);
        addressEdit = findViewById(R.id.etProfileAddress);
        zipCodeEdit = findViewById(R.id.etProfileZipCode);
        phoneEdit = findViewById(R.id.etProfileContactNumber);
        newPasswordEdit = findViewById(R.id.etNewPassword);
        cityEdit = findViewById(R.id.etProfileCity);
        countryCodeText = findViewById(R.id.tvProfileCountryCode);
        countryCodeText.setOnClickListener(this);
        profileImage = findViewById(R.id.ivProfileImage);
        progressView =
                findViewById(R.id.ivProgressBarProfile);
        emailLayout = findViewById(R.id.llEmail);
        editNewPasswordLayout = findViewById(R.id.llNewPassword);
        selectGenderLayout = findViewById(R.id.llSelectGender);
        genderLayout = findViewById(R.id.llGender);
        changePasswordButton = findViewById(R.id.btnChangePassword);
        passwordLayout = findViewById(R.id.tilPassword);
        irCodeEdit = findViewById(R.id.etIrCode);
        irCodeLayout=findViewById(R.id.llIrCode);
        changePasswordButton.setOnClickListener(this);
        profileImage.setOnClickListener(this);
        // The password field starts disabled and empty, so an unused change-password row sends an
        // empty new_password.
        newPasswordEdit.setEnabled(false);
        newPasswordEdit.getText().clear();
        // The cached values are shown first and then locked; the server reply from requestProfile
        // arrives later.
        fillFields();
        setFieldsEnabled(false);
        countries = responseValidator.getCountries();
        // May show its own progress dialog and fetch the country list when no countries are
        // cached.
        loadCountryLimits();
        // When a social login id is stored, the whole password-change row is hidden.
        if (!TextUtils.isEmpty(PrefUtils.getSocialUniqueId())) {
            disablePasswordEdit();
        }

        // The gender rows are hidden on this screen whatever the account type.
        selectGenderLayout.setVisibility(View.GONE);
        genderLayout.setVisibility(View.GONE);

        newPasswordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        // Runs last; the progress dialog it shows stays up until the reply is handled.
        requestProfile();

    }

    /**
     * Looks for the first cached country whose phone code equals the stored one and applies its
     * length limits, then stops. If no country matches, the limits and the filter stay unchanged.
     * With no cached list, it fetches the list instead and hands the reply to
     * ProfileCountriesCallback.
     */
    private void loadCountryLimits() {
        if (CurrentTrip.getInstance().getCountries() != null) {
            for (Country country : CurrentTrip.getInstance().getCountries()) {
                if (TextUtils
                        .equals(country.getCountryPhoneCode(), PrefUtils.getCountryPhoneCode())) {
                    maxPhoneLength = country.getPhoneNumberLength();
                    minPhoneLength = country.getPhoneNumberMinLength();
                    // For example, a length of 10 makes the field refuse an 11th character.
                    setPhoneLengthFilter(maxPhoneLength);
                    break;
                }
            }

        } else {

            DialogUtils.showProgressDialog(this, emptyText, false, null);
            ApiClient.getRetrofit().create(ApiService.class)
                    .getCountryList()
                    .enqueue(new ProfileCountriesCallback(this));
        }
    }

    /**
     * Posts user_id and the session token as a JSON body to getUserDetail; ProfileIrCodeCallback
     * handles the reply.
     */
    private void requestProfile() {
        DialogUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false,
                null);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", PrefUtils.getUserId());
            jsonObject.put("token", PrefUtils.getSessionToken());
            ApiClient.getRetrofit().create(ApiService.class)
                    .getUserDetail(ApiClient.createRequestBody(jsonObject))
                    .enqueue(new ProfileIrCodeCallback(this));
        } catch (JSONException e) {
            // Only the put calls can throw here, so the request is never sent, and hiding the
            // dialog keeps the screen usable.
            DialogUtils.hideProgressDialog();
            LogUtils.logException("ReferralEnterActivity", e);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 3 is the one passed to requestPermissions and to the settings-choice dialog; 4 and
        // 5 come from openGallery and openCamera.
        switch (requestCode) {
            // back from the app settings screen
            case 3:
                requestImagePermission();
                break;
            // camera capture
            case 5:
                // Only a successful capture starts cropping; picUri was already set in openCamera
                // before the camera launched.
                if (resultCode == RESULT_OK) {
                    onCaptureResult();
                }
                break;
            // gallery pick
            case 4:
                // Runs whatever the result code; a null intent is ignored inside.
                handleGalleryResult(data);
                break;
            // crop result
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                handleCropResult(resultCode, data);
                break;
        }
    }

    private void onCaptureResult() {
        startCrop(picUri);
    }

    /**
     * The early return stops reconnect dialogs from stacking when several failures arrive.
     */
    final void showRetryDialog() {
        if (retryDialog != null && retryDialog.isShowing()) {
            return;
        }
        retryDialog = new ReconnectDialog(this,this, false, true);
        retryDialog.show();
    }

    /**
     * ProfilePermissionDialog explains why camera access is needed and offers a confirm button and
     * a retry button.
     */
    private void showCameraPermissionDialog() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new ProfilePermissionDialog(this, this,
                getResources().getString(
                        R.string.msg_reason_for_camera_permission),
                getString(R.string.text_i_am_sure),
                getString(R.string.text_re_try));
        dialog.show();
    }

    @Override
    public void onNetworkLost() {
        showNetworkLost();
    }

    @Override
    public void onNetworkRestored() {
        hideNetworkLost();
    }

    /**
     * These listener callbacks are registered in onResume and only switch the shared loading,
     * network and status views on or off.
     */
    @Override
    public void onLoadingChanged(boolean showLoading) {
        if (showLoading) {
            showLoading();
        } else {
            hideLoading();
        }

    }

    @Override
    public void onStatusChanged(boolean show) {
        if (show) {
            showStatusDialog();
        } else {
            hideStatusDialog();
        }
    }

    /**
     * Permissions are requested when camera or storage is denied. With both granted, the photo
     * chooser opens directly.
     */
    protected void requestImagePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together under code 3, so onPermissionResult reads
            // index 0 as camera and index 1 as storage.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE},
                    3);
        } else {
            // A new chooser is built on each call.
            photoSourceDialog = new ProfilePhotoDialog(this, this);
            photoSourceDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the slide-right animation as this screen closes.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivToolbarIcon:
                // In edit mode the icon acts as save, and nothing happens unless every input is
                // valid.
                if (editMode) {
                    if (validateInputs()) {
                        if (PrefUtils.isVerificationRequired()) {
                            // A verification is sent only if the phone number or country code
                            // differs from the stored pair and the edited pair is not the one in
                            // savedPhoneKey. Example: stored +44 and 111, edited to 222,
                            // savedPhoneKey null, so a verification is sent; with savedPhoneKey
                            // "+44222" it goes to verifyOrSave.
                            if ((!TextUtils
                                    .equals(phoneEdit.getText().toString(), PrefUtils.getPhone()) ||
                                    !TextUtils
                                            .equals(countryCodeText.getText().toString(),
                                                    PrefUtils.getCountryPhoneCode())) && !TextUtils
                                    .equals(savedPhoneKey, countryCodeText.getText().toString() +
                                            phoneEdit.getText().toString())) {
                                sendPhoneVerification();

                            } else {
                                verifyOrSave();
                            }
                        } else {
                            verifyOrSave();
                        }
                    }

                } else {
                    // The first click only unlocks the fields; no save happens until the next
                    // click.
                    setFieldsEnabled(true);
                    editMode = true;
                    setToolbarIcon(
                            AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp),
                            this);
                }
                break;
            case R.id.ivProfileImage:
                requestImagePermission();
                break;
            case R.id.btnChangePassword:
                // Cancelling clears the text, so the update sends an empty new_password and
                // validateInputs skips the length check.
                if (newPasswordEdit.isEnabled()) {
                    newPasswordEdit.setEnabled(false);
                    changePasswordButton
                            .setText(getResources().getString(R.string.text_change));
                    newPasswordEdit.getText().clear();
                } else {
                    newPasswordEdit.setEnabled(true);
                    changePasswordButton
                            .setText(getResources().getString(R.string.text_cancel));
                    newPasswordEdit.requestFocus();
                }

                break;
        }

    }

    /**
     * Hides the whole change-password row, not just the field.
     */
    private void disablePasswordEdit() {
        newPasswordEdit.setEnabled(false);
        editNewPasswordLayout.setVisibility(View.GONE);

    }

    /**
     * With no stored social login id, a dialog asks for the current password before saving. Otherwise the
     * update is sent at once.
     */
    final void verifyOrSave() {
        if (TextUtils.isEmpty(PrefUtils.getSocialUniqueId())) {
            verifyDialog = new VerifyAccountDialog(this, this,
                    getResources().getString(R.string.text_verify_account),
                    getResources().getString(R.string.text_yes),
                    getResources().getString(R.string.text_no),
                    getResources().getString(R.string.text_pass_current_hint), false);
            verifyDialog.show();
        } else {
            updateProfile();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The activity can be destroyed while the camera or gallery app is in front, and without
        // picUri the capture could not be cropped afterwards.
        outState.putParcelable("picUri", picUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A restored picUri means a photo flow was under way, so edit mode is entered again to
        // match.
        picUri = savedInstanceState.getParcelable("picUri");
        if (picUri != null) {
            setFieldsEnabled(true);
            editMode = true;
            setToolbarIcon(
                    AppCompatResources.getDrawable(this, R.drawable.ic_done_black_24dp),
                    this);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNetworkListener(this);
        setStatusListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void handleGalleryResult(Intent data) {
        if (data != null) {
            picUri = data.getData();
            startCrop(picUri);

        }
    }

    /**
     * Opens the crop screen with guidelines on; its result returns under the crop library's
     * request code.
     */
    private void startCrop(Uri picUri) {
        CropImage.ActivityBuilder imageBuilder = CropImage.activity(picUri);
        imageBuilder.setGuidelines(CropImageView.Guidelines.ON);
        imageBuilder.start(this);
    }

    final void openCamera() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        // From Nougat on, sharing a file URI with another app fails, so a FileProvider content URI
        // whose authority is the package name is passed with read and write grants; older versions
        // get a plain file URI.
        if (DialogUtils.isNougatOrAbove()) {
            picUri = FileProvider
                    .getUriForFile(this, getApplicationContext().getPackageName(),
                            imageFileManager.createImageFile());
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            picUri = Uri.fromFile(imageFileManager.createImageFile().getAbsoluteFile());

        }
        LogUtils.log("URI", picUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
        // Code 5 routes the result to onCaptureResult.
        startActivityForResult(intent, 5);
    }

    final void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Accepts any image type, and the result returns under code 4.
        startActivityForResult(intent, 4);

    }

    @Override
    public void onBackNavigation() {
        onBackPressed();
    }

    /**
     * A cancelled crop takes neither branch and leaves picturePath unchanged.
     */
    private void handleCropResult(int resultCode, Intent data) {
        // The result is read before the result code is checked because both branches need it.
        final CropImage.ActivityResult result = CropImage.getActivityResult(data);
        if (resultCode == RESULT_OK) {
            // The path from the cropped URI is stored at once, then ImagePathTask processes it and
            // ProfileCropResultListener receives the outcome with the crop result.
            picturePath = imageFileManager.getPathFromUri(result.getUri());
            ImagePathTask pathTask = new ImagePathTask(this);
            pathTask.setCallback(new ProfileCropResultListener(this, result));
            pathTask.execute(picturePath);
        } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            // A cancelled crop returns neither code, so nothing is shown.
            DialogUtils.showToast(result.getError().getMessage(), this);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grants array, as when the request is interrupted, is ignored.
        if (grantResults.length > 0) {
            if (requestCode == 3) {
                onPermissionResult(grantResults);
            }

        }
    }

    /**
     * Every check runs; a later failure overwrites errorMessage and takes focus, while each
     * failing field keeps its own error. The name and password checks form one else-if chain.
     * Example: an empty name and an empty phone both get errors, focus ends on the phone field and
     * the result is false.
     */
    protected boolean validateInputs() {
        String errorMessage = null;
        if (TextUtils.isEmpty(firstNameEdit.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_name);
            firstNameEdit.requestFocus();
            firstNameEdit.setError(errorMessage);
        } else if (!TextUtils.isEmpty(newPasswordEdit.getText().toString().trim())
                && newPasswordEdit.getText().toString().trim().length() < 6) {
            newPasswordEdit.requestFocus();
            errorMessage = getString(R.string.msg_enter_valid_password);
            newPasswordEdit.setError(errorMessage);
            // CLEAR mode makes the visibility toggle draw nothing while the error is shown.
            passwordLayout.setPasswordVisibilityToggleTintMode(PorterDuff.Mode.CLEAR);
        }
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim())) {
            errorMessage = getString(R.string.msg_enter_number);
            phoneEdit.requestFocus();
            phoneEdit.setError(errorMessage);
        } else if (phoneEdit.getText().toString().length() > maxPhoneLength ||
                phoneEdit.getText().toString().length() < minPhoneLength) {
            errorMessage = getPhoneLengthError(minPhoneLength, maxPhoneLength);
            phoneEdit.requestFocus();
            phoneEdit.setError(errorMessage);
        }

        // Email is optional; only a non-empty value is matched against the pattern.
        if (!TextUtils.isEmpty(emailEdit.getText().toString().trim())) {
            if (!Patterns.EMAIL_ADDRESS.matcher(emailEdit.getText().toString().trim()).matches()) {
                errorMessage = getString(R.string.msg_enter_valid_email);
                emailEdit.requestFocus();
                emailEdit.setError(errorMessage);
            }
        }
        // A null errorMessage means no check failed.
        return TextUtils.isEmpty(errorMessage);

    }

    void showPicture(Uri pictureUri) {

        // Unlike fillFields, no circle crop and no size override are applied here.
        ImageLoader.with(this).load(pictureUri).error(R.drawable.default_user).into(profileImage);
    }

    /**
     * A rationale result of false after a denial means the system will not ask again. The choice
     * dialog then gets request code 3, the same code onActivityResult handles by rechecking permissions.
     */
    private void onPermissionResult(int[] grantResults) {
        // When both are granted, requestImagePermission is called again; it now finds both
        // permissions and opens the chooser.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            requestImagePermission();
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat
                    .shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                showCameraPermissionDialog();
            } else {
                dismissDialog();
                showPermissionDialog(3);
            }
        } else if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showCameraPermissionDialog();
            } else {
                dismissDialog();
                showPermissionDialog(3);
            }
        }
    }

    final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            // The reference is cleared so that the next show method builds a new dialog.
            dialog.dismiss();
            dialog = null;
        }
    }

    private void showPermissionDialog(int requestCode) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The dialog offers exit and settings; requestCode is passed on so that the return from
        // settings comes back to onActivityResult under that code.
        dialog = new ProfileChoiceDialog(this, this,
                getResources().getString(R.string.msg_permission_notification),
                getResources().getString(R.string.text_exit_caps),
                getResources().getString(R.string.text_settings), requestCode);
        dialog.show();
    }

    /** Opens this app's settings screen, where a denied permission can be allowed. */
    Intent createAppSettingsIntent() {
        return new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
    }

    void setPhoneLengthFilter(int maxLength) {
        // Replaces every existing filter on the phone field with this single length filter.
        InputFilter[] phoneLengthFilterArray = new InputFilter[1];
        phoneLengthFilterArray[0] = new InputFilter.LengthFilter(maxLength);
        phoneEdit.setFilters(phoneLengthFilterArray);
    }

    private void fillFields() {
        firstNameEdit.setText(PrefUtils.getFirstName());
        lastNameEdit.setText(PrefUtils.getLastName());
        addressEdit.setText(PrefUtils.getAddress());
        emailEdit.setText(PrefUtils.getEmail());
        phoneEdit.setText(PrefUtils.getPhone());
        cityEdit.setText(PrefUtils.getCity());
        countryCodeText.setText(PrefUtils.getCountryPhoneCode());
        irCodeEdit.setText(PrefUtils.getIrCode());
        // The stored image URL is loaded circle-cropped at 200 by 200, with the default user
        // drawable as placeholder.
        ImageLoader.with(this)
                .load(PrefUtils.getImageUrl())
                .circleCrop()
                .placeholder(R.drawable.default_user)
                .override(200, 200)
                .into(profileImage);

    }

    final void updateProfile() {
        HashMap<String, RequestBody> map = new HashMap<>();
        // The keyboard is hidden before the blocking progress dialog appears.
        hideKeyboard();
        MultipartBody.Part picturePart = null;
        DialogUtils.showProgressDialog(this,
                getResources().getString(R.string.msg_waiting_for_update_profile),
                false, null);
        // With a stored social login id, old_password is sent empty. Otherwise oldPassword is sent.
        if (!TextUtils.isEmpty(PrefUtils.getSocialUniqueId())) {
            map.put("old_password", ApiClient.createRequestBody(""));
        } else {
            map.put("old_password", ApiClient.createRequestBody(oldPassword));
        }
        // The text parts are sent as typed; only city below is trimmed.
        map.put("first_name",
                ApiClient.createRequestBody(firstNameEdit.getText().toString()));
        map.put("last_name",
                ApiClient.createRequestBody(lastNameEdit.getText().toString()));
        map.put("new_password",
                ApiClient.createRequestBody(newPasswordEdit.getText().toString()));
        map.put("phone", ApiClient.createRequestBody(phoneEdit.getText().toString()));
        map.put("user_id", ApiClient.createRequestBody(PrefUtils.getUserId()));
        map.put("email",
                ApiClient.createRequestBody(emailEdit.getText().toString()));
        map.put("IR_code",
                ApiClient.createRequestBody(irCodeEdit.getText().toString()));
        map.put("country_phone_code", ApiClient
                .createRequestBody(countryCodeText.getText().toString()));
        map.put("city", ApiClient.createRequestBody(cityEdit.getText().toString()
                .trim()));
        map.put("token", ApiClient.createRequestBody(PrefUtils.getSessionToken()));
        ApiService apiService;
        // Both branches build the service the same way; the branch only decides whether a
        // pictureData file part is added, and the part stays null when no photo was cropped.
        if (!TextUtils.isEmpty(picturePath)) {
            apiService = ApiClient.getRetrofit().create(ApiService.class);
            picturePart = ApiClient.createFilePart(this, picturePath, "pictureData");
        } else {
            apiService = ApiClient.getRetrofit().create(ApiService.class);
        }

        // ProfileUpdateCallback handles the reply and the progress dialog shown above.
        apiService.updateUser(picturePart, map).enqueue(new ProfileUpdateCallback(this));
    }

    private void setFieldsEnabled(boolean enable) {
        firstNameEdit.setEnabled(enable);
        lastNameEdit.setEnabled(enable);
        addressEdit.setEnabled(enable);
        phoneEdit.setEnabled(enable);
        zipCodeEdit.setEnabled(enable);
        cityEdit.setEnabled(enable);
        profileImage.setClickable(enable);
        countryCodeText.setEnabled(enable);

        // Email is editable only when no social login id is stored.
        if (TextUtils.isEmpty(PrefUtils.getSocialUniqueId())) {
            emailEdit.setEnabled(enable);
            emailEdit.setFocusableInTouchMode(enable);
        }
        firstNameEdit.setFocusableInTouchMode(enable);
        lastNameEdit.setFocusableInTouchMode(enable);
        addressEdit.setFocusableInTouchMode(enable);
        phoneEdit.setFocusableInTouchMode(enable);
        zipCodeEdit.setFocusableInTouchMode(enable);
        cityEdit.setFocusableInTouchMode(enable);
        if (enable) {
            firstNameEdit.requestFocus();
            // An IR code can be entered only while none is stored. On disable this block is
            // skipped, so the field's enabled state is left as it was.
            if (TextUtils.isEmpty(PrefUtils.getIrCode())) {
                irCodeEdit.setEnabled(enable);
            } else {
                irCodeEdit.setEnabled(false);
            }

        }
        changePasswordButton.setEnabled(enable);
        passwordLayout.setEnabled(enable);
    }

    private void sendPhoneVerification() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Type 1 is sent with the phone and country code, and PhoneVerifyCallback handles the
            // reply.
            jsonObject.put("phone", phoneEdit.getText());
            jsonObject.put("country_phone_code",
                    countryCodeText.getText().toString());
            jsonObject.put("type", 1);
            // The progress dialog appears only after every put succeeds, so a JSONException leaves
            // no dialog on screen.
            DialogUtils.showProgressDialog(this, getResources().getString(R.string.msg_loading), false, null);
            ApiClient.getRetrofit().create(ApiService.class)
                    .verifyUser(ApiClient.createRequestBody(jsonObject))
                    .enqueue(new PhoneVerifyCallback(this));
        } catch (JSONException e) {
            LogUtils.logException("RegisterActivity", e);
        }
    }

    public void hideKeyboard() {
        // A focused view is needed for its window token; with none, the call does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }
}
