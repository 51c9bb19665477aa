/*
 * Reads a name and a number and posts them to the register call through Retrofit, with the answer
 * handled on the main thread. A 200 status stores the user id, the name and two flags in the login
 * preferences, then replaces this screen with MainActivity. The progress dialog opened before the
 * request is closed on every path of the callback.
 */
package vmax.com.boduppal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import municipal.app.main.models.RegisterResponse;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import vmax.com.boduppal.R;
import vmax.com.boduppal.baseClasses.BaseActivity;
import vmax.com.boduppal.retrofit_service.ApiInterface;
import vmax.com.boduppal.retrofit_service.RetrofitClient;

/**
 * Registers the user with a name and a mobile number, and stores the login values that
 * MainActivity reads.
 */
public class Login extends BaseActivity {

    private EditText nameEdit, mobileEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The heading text set below is the HEADING login value, and it is empty if none was
        // stored.
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.heading_txt)).setText(getPreferLogin("HEADING"));
        nameEdit = findViewById(R.id.name_edt);
        mobileEdit = findViewById(R.id.mobile_edt);
        findViewById(R.id.submit_btn).setOnClickListener(view -> registerUser());
    }

    private void registerUser() {
        // Trimming makes input of only spaces count as empty, which is refused before the network
        // check and before any request is sent.
        final String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            showToastMessage("Please enter your name and mobile number");
            return;
        }
        if (!isNetworkAvailable()) {
            showToastMessage("Please check your network connection");
            return;
        }
        // The dialog can't be cancelled, so the screen waits until one of the callbacks closes it.
        showDialog();
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        apiService.registerUser(name, mobile).enqueue(new Callback<RegisterResponse>() {
            @Override
            public void onResponse(Call<RegisterResponse> call, Response<RegisterResponse> response) {
                RegisterResponse registerResponse = response.body();
                if (response.isSuccessful() && registerResponse != null) {
                    // Any other status keeps the user here and only shows the server's message,
                    // such as its ten-digit rule for the number.
                    if (registerResponse.getStatusCode() == 200) {
                        setPreferLogin("USER_ID", registerResponse.getUserId());
                        setPreferLogin("USER_NAME", name);
                        setPreferLogin("OTP_STATUS", "2");
                        setPreferLogin("UN_KNOWN", "2");
                        Intent intent = new Intent(Login.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                    showToastMessage(registerResponse.getMessage());
                } else {
                    // An HTTP error or a missing body shows the status line's reason text instead.
                    showToastMessage(response.message());
                }
                dismissDialog();
            }

            @Override
            public void onFailure(Call<RegisterResponse> call, Throwable t) {
                dismissDialog();
            }
        });
    }
}
