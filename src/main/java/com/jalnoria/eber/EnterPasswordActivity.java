/*
 * Signs a user in with email and password and moves on to the home screen. onClick checks that
 * both fields are filled, and login posts them with fixed device and login-method values.
 * EnterPasswordCallback takes the reply, and proceedToHome opens MainDrawerActivity and closes
 * this screen.
 */
package com.jalnoria.eber;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalnoria.eber.api.ApiClient;
import com.jalnoria.eber.api.ApiService;
import com.jalnoria.eber.utils.DialogUtils;
import com.jalnoria.eber.utils.LogUtils;

import io.cordova.ubuntutaxi.R;

import org.json.JSONException;
import org.json.JSONObject;

/** Launcher: logs in with email and password (userslogin), then opens the home screen. */
public class EnterPasswordActivity extends BaseActivity {
    EditText emailEdit;
    EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_password);
        setupToolbar();
        // Called after setupToolbar, which turns the up arrow on, so that this screen shows no
        // back arrow.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        setToolbarTitle(getString(R.string.text_sign_in));
        emailEdit = findViewById(R.id.etLoginEmail);
        passwordEdit = findViewById(R.id.etLoginPassword);
        findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The checks short-circuit: an empty email stops before the password is checked, so only
        // one error shows at a time.
        if (v.getId() == R.id.btnLogin && isFilled(emailEdit, R.string.msg_enter_email)
                && isFilled(passwordEdit, R.string.msg_enter_password)) {
            login();
        }
    }

    private boolean isFilled(EditText edit, int messageId) {
        // Whitespace-only input counts as empty; the field is flagged and focused, and a toast
        // repeats the message.
        if (TextUtils.isEmpty(edit.getText().toString().trim())) {
            edit.setError(getString(messageId));
            edit.requestFocus();
            DialogUtils.showToast(getString(messageId), this);
            return false;
        }
        return true;
    }

    private void login() {
        JSONObject json = new JSONObject();
        try {
            json.put("email", emailEdit.getText().toString().trim());
            // The email is trimmed but the password is sent as typed, so any spaces in a password
            // are kept.
            json.put("password", passwordEdit.getText().toString());
            json.put("device_type", "android");
            json.put("login_by", "manual");
            // The dialog opens only after every field has been put, so a JSONException leaves no
            // dialog open.
            DialogUtils.showProgressDialog(this, getString(R.string.msg_loading), false, null);
            ApiClient.getRetrofit().create(ApiService.class)
                    .userLogin(ApiClient.createRequestBody(json))
                    .enqueue(new EnterPasswordCallback(this));
        } catch (JSONException e) {
            LogUtils.logException(TAG, e);
        }
    }

    void proceedToHome() {
        startActivity(new Intent(this, MainDrawerActivity.class));
        // finish removes the sign-in screen from the back stack, so pressing back on the home
        // screen does not return here.
        finish();
    }
}
