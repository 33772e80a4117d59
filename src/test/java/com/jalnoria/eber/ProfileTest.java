/*
 * Exercises the profile screen after a fresh login. The screen opens read-only until the toolbar
 * icon switches it to editing, and a second click saves. Saving normally asks for the password in
 * a verify dialog, but a social account saves without one. One test walks each refused input and
 * its error message. Two more cover the camera and storage permission flow: a partial grant, the
 * retry dialog, the settings dialog, and then a camera photo handed on to the cropper.
 */
package com.jalnoria.eber;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;

import com.jalnoria.eber.models.singleton.CurrentTrip;
import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import io.cordova.ubuntutaxi.R;

/** Job 8: the profile screen. */
public class ProfileTest extends ServerTest {
    /**
     * Order matches the array the screen requests, which assertArrayEquals checks and
     * onRequestPermissionsResult receives.
     */
    private static final String[] PERMISSIONS = {CAMERA, READ_EXTERNAL_STORAGE};

    /**
     * Also called directly by the social account test after it changes the user record.
     */
    @Before
    public void logIn() throws Exception {
        EnterPasswordActivity login = login("rider@example.com", "secret12");
        waitFor(login::isFinishing);
    }

    /**
     * Waits until the country phone length and the referral code have loaded from the server, so
     * every field is filled before a test acts.
     */
    private static ProfileActivity open() throws Exception {
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> p.maxPhoneLength > 0 && p.irCodeEdit.length() > 0);
        return p;
    }

    @Test
    public void editsSavesWithVerifiedPhoneAndGalleryPhoto() throws Exception {
        // Clears the saved code and the cached countries, so open() has to fetch both fresh.
        PrefUtils.saveIrCode("");
        CurrentTrip.getInstance().setCountries(null);
        ProfileActivity p = open();
        // The country at index 2 of the loaded list allows 11-digit numbers.
        assertEquals(11, CurrentTrip.getInstance().getCountries().get(2).getPhoneNumberLength());
        assertEquals("ASHA01", p.irCodeEdit.getText().toString());
        assertEquals("Asha", textOf(p, R.id.etProfileFirstName));
        // Fields stay disabled until the toolbar icon turns on editing.
        assertFalse(p.findViewById(R.id.etProfileFirstName).isEnabled());
        p.findViewById(R.id.ivToolbarIcon).performClick();
        assertTrue(p.findViewById(R.id.etProfileFirstName).isEnabled());
        type(p.getWindow().getDecorView(), R.id.etProfileFirstName, "Anita");
        type(p.getWindow().getDecorView(), R.id.etProfileCity, "Mumbai");
        type(p.getWindow().getDecorView(), R.id.etProfileContactNumber, "9123456780");
        // Granted before the image click, so no permission prompt interrupts the gallery choice.
        shadowOf(p.getApplication()).grantPermissions(PERMISSIONS);
        p.findViewById(R.id.ivProfileImage).performClick();
        dialog(R.id.btnDialogGallery).findViewById(R.id.btnDialogGallery).performClick();
        pickAndCrop(p);
        // The second toolbar click saves, and the changed phone number leads to the verify dialog.
        p.findViewById(R.id.ivToolbarIcon).performClick();
        waitFor(() -> p.verifyDialog != null);
        // The saved key is the country code followed by the number.
        assertEquals("+919123456780", p.savedPhoneKey);
        ((EditText) p.verifyDialog.findViewById(R.id.etDialogInput)).setText("secret12");
        p.verifyDialog.findViewById(R.id.btnDialogPositive).performClick();
        waitFor(p::isFinishing);
        // The uploaded picture's URL from the server is named after the user id.
        assertTrue(PrefUtils.getImageUrl().endsWith("u1.jpg"));
        // A new screen reads the saved values back from the server.
        ProfileActivity again = open();
        assertEquals("Anita", textOf(again, R.id.etProfileFirstName));
        assertEquals("Mumbai", textOf(again, R.id.etProfileCity));
        assertEquals("9123456780", textOf(again, R.id.etProfileContactNumber));
    }

    /** A social account's e-mail stays read-only, and it saves without a password. */
    @Test
    public void socialAccountKeepsItsEmailAndSavesWithoutPassword() throws Exception {
        // Marks u1 as a social account, then logs in again so the session reflects it.
        post("stub/set", "{\"list\":\"users\",\"_id\":\"u1\",\"social_unique_id\":\"g-7\"}");
        logIn();
        ProfileActivity p = open();
        p.findViewById(R.id.ivToolbarIcon).performClick();
        assertFalse(p.findViewById(R.id.etProfileEmail).isEnabled());
        type(p.getWindow().getDecorView(), R.id.etProfileFirstName, "Anu");
        p.findViewById(R.id.ivToolbarIcon).performClick();
        waitFor(p::isFinishing);
        // No verify dialog was ever shown.
        assertNull(p.verifyDialog);
        assertEquals("Anu", textOf(open(), R.id.etProfileFirstName));
    }

    @Test
    public void refusedInputsShowTheirErrorAndSendNothing() throws Exception {
        ProfileActivity p = open();
        p.findViewById(R.id.ivToolbarIcon).performClick();
        // Shows the new password field, so it takes part in the checks.
        p.findViewById(R.id.btnChangePassword).performClick();
        // Index-aligned with bad and errors. The contact number appears twice, once empty and once
        // too short: five digits against the required ten.
        int[] ids = {R.id.etProfileFirstName, R.id.etNewPassword, R.id.etProfileContactNumber, R.id.etProfileContactNumber, R.id.etProfileEmail};
        String[] bad = {" ", "abc", "", "98765", "asha@"};
        String[] errors = {p.getString(R.string.msg_enter_name), p.getString(R.string.msg_enter_valid_password),
                p.getString(R.string.msg_enter_number), p.getPhoneLengthError(10, 10), p.getString(R.string.msg_enter_valid_email)};
        for (int i = 0; i < ids.length; i++) {
            EditText field = p.findViewById(ids[i]);
            // The valid value, restored after each check, so exactly one field is bad at a time.
            String good = field.getText().toString();
            field.setText(bad[i]);
            p.findViewById(R.id.ivToolbarIcon).performClick();
            // Each refused save sets the field's error and opens no verify dialog.
            assertEquals(errors[i], String.valueOf(field.getError()));
            assertNull(p.verifyDialog);
            if (ids[i] == R.id.etNewPassword) {
                // While the password is refused, the visibility icon is hidden through a CLEAR
                // tint.
                assertEquals(PorterDuff.Mode.CLEAR, ReflectionHelpers.getField(p.passwordLayout, "endIconTintMode"));
            }
            field.setText(good);
        }
        // After the valid password is back, the tint returns to SRC_IN.
        assertEquals(PorterDuff.Mode.SRC_IN, ReflectionHelpers.getField(p.passwordLayout, "endIconTintMode"));
        p.findViewById(R.id.ivToolbarIcon).performClick();
        // With every field valid, saving reaches the verify dialog.
        assertNotNull(p.verifyDialog);
    }

    @Test
    public void cameraDeniedIsAskedForThoughStorageIsGranted() throws Exception {
        ProfileActivity p = open();
        p.findViewById(R.id.ivToolbarIcon).performClick();
        // Only storage is granted, yet the click still asks for both permissions.
        shadowOf(p.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        p.findViewById(R.id.ivProfileImage).performClick();
        assertArrayEquals(PERMISSIONS, shadowOf(p).getLastRequestedPermission().requestedPermissions);
        // Request code 3 with storage granted (0) and camera denied (-1) leads to the choice
        // dialog, not straight to the photo options.
        p.onRequestPermissionsResult(3, PERMISSIONS, new int[]{0, -1});
        // The dialog helper returns the showing dialog that has the given button.
        assertTrue(dialog(R.id.btnDialogSecond) instanceof ProfileChoiceDialog);
    }

    @Test
    public void photoAsksPermissionOffersSettingsWhenDeniedForGoodThenCameraCrops() throws Exception {
        ProfileActivity p = open();
        p.findViewById(R.id.ivToolbarIcon).performClick();
        p.findViewById(R.id.ivProfileImage).performClick();
        assertArrayEquals(PERMISSIONS, shadowOf(p).getLastRequestedPermission().requestedPermissions);
        // With the rationale flag on, a double denial shows the permission dialog, and its first
        // button asks again.
        shadowOf(p.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        p.onRequestPermissionsResult(3, PERMISSIONS, new int[]{-1, -1});
        assertTrue(dialog(R.id.btnDialogSecond) instanceof ProfilePermissionDialog);
        dialog(R.id.btnDialogSecond).findViewById(R.id.btnDialogFirst).performClick();
        shadowOf(p.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // Without the rationale flag, the denial counts as final, so the choice dialog appears and
        // its second button opens the app's settings page.
        p.onRequestPermissionsResult(3, PERMISSIONS, new int[]{-1, -1});
        assertTrue(dialog(R.id.btnDialogSecond) instanceof ProfileChoiceDialog);
        dialog(R.id.btnDialogSecond).findViewById(R.id.btnDialogSecond).performClick();
        Intent settings = shadowOf(p).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        shadowOf(p.getApplication()).grantPermissions(PERMISSIONS);
        // Returning from settings with both permissions granted goes on to the photo source
        // dialog.
        shadowOf(p).receiveResult(settings, Activity.RESULT_CANCELED, null);
        dialog(R.id.btnDialogCamera).findViewById(R.id.btnDialogCamera).performClick();
        Intent camera = shadowOf(p).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes an image to the output Uri, as a camera app would, before returning success.
        writeImage(p.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);
        // The crop request must take the camera's output Uri as its source.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop(p).getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE));
        // The cropped result ends up as a .jpg path on the screen.
        assertTrue(p.picturePath.endsWith(".jpg"));
    }
}
