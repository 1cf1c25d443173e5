/*
 * Validates the email and password fields and sends them, with the stored FCM id, to the login
 * endpoint. On an api_status of 1 it parses and stores the user, remembers the email and replaces
 * the whole task with MainActivity. The email field is prefilled with the last email that logged
 * in, or with the one ForgotPasswordActivity sends back. On creation the brand list is also
 * fetched in the background, with no loading view, and stored for later use.
 */
package com.selvazo.itop.driver.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.RelativeLayout;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.Brand;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.forgotpassword.ForgotPasswordActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.selvazo.itop.driver.ui.register.RegisterActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen, with the ways to a forgotten password and to registration. It also keeps the
 * brand list that the registration's vehicle step offers.
 */
public class WelcomeActivity extends BaseActivity {

    private TextInputEditText etEmail, etPassword;
    private RelativeLayout vParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        etEmail = findViewById(R.id.et_email);
        etPassword = findViewById(R.id.et_password);
        vParent = findViewById(R.id.view_parent);
        // getLastId holds the email saved by the last successful login, so a returning driver only
        // has to type the password.
        etEmail.setText(DBS.with(this).getLastId());

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateLogin();
            }
        });
        findViewById(R.id.btn_forgot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started for a result, so that onActivityResult can fill in the email the
                // forgotten-password flow ends with.
                startActivityForResult(new Intent(WelcomeActivity.this, ForgotPasswordActivity.class), Cons.REQ_FORGOT);
            }
        });
        findViewById(R.id.btn_daftar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoActivity(RegisterActivity.class);
            }
        });

        // Runs with no loading indicator, and its errors are only logged. The login form stays
        // usable whatever this call does.
        getBrand();
    }

    /**
     * Checks run in order and stop at the first failure: empty email, then an email that doesn't
     * match Cons.PREF_EMAIL_PATTERN, then an empty password. The failing field gets the error and
     * the focus, and only a fully valid form reaches login.
     */
    private void validateLogin() {
        String email = getText(etEmail);
        String password = getText(etPassword);
        if (email.isEmpty()) {
            etEmail.setError(getString(R.string.toast_form_wajib));
            etEmail.requestFocus();
        } else if (!email.matches(Cons.PREF_EMAIL_PATTERN)) {
            etEmail.setError(getString(R.string.toast_email_pattern));
            etEmail.requestFocus();
        } else if (password.isEmpty()) {
            etPassword.setError(getString(R.string.toast_form_wajib));
            etPassword.requestFocus();
        } else {
            login(email, password);
        }
    }

    private void login(final String email, final String password) {
        See.logApi("login");
        showLoading(vParent);
        // The device's stored FCM id is sent along with the credentials in the same request.
        RestClient.getClient().login(email, password, DBS.with(this).getFcmId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                hideLoading();
                // An HTTP success is not yet a login: the JSON body's api_status must be 1. Any
                // other status shows api_message as a toast, while a non-2xx reply or an
                // unreadable body is only logged.
                if (response.isSuccessful()) {
                    try {
                        // An OkHttp response body can be read only once, so it is kept in res for
                        // both logging and parsing.
                        String res = response.body().string();
                        See.log("response: " + res);
                        JSONObject jo = new JSONObject(res);
                        int code = jo.getInt("api_status");
                        String message = jo.getString("api_message");
                        if (code == 1) {
                            // A hash of the password is kept: changing it is checked against this one.
                            User user = new Gson().fromJson(jo.getJSONObject("data").toString(), User.class);
                            // The hash takes the user id from the reply, so the user has to be
                            // parsed before this line. The password itself comes from the form,
                            // not from the reply.
                            user.setPassword(User.hashPassword(password, user.getId()));
                            DB.init().saveObject(user);
                            // The typed email, not a value from the reply, is what the next visit
                            // prefills.
                            DBS.with(WelcomeActivity.this).saveLastId(email);

                            Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                            // CLEAR_TASK together with NEW_TASK empties the back stack. Back from
                            // MainActivity then leaves the app instead of returning to this login
                            // screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            See.log("code -> " + code);
                            toast(message);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                // On a network failure the loading view is removed and a generic disconnect toast
                // is shown; nothing is stored.
                hideLoading();
                toast(R.string.toast_disconnect);
            }
        });
    }

    private void getBrand() {
        See.logApi("list brand");
        RestClient.getClient().listBrand().enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jo = new JSONObject(response.body().string());
                        if (jo.getInt("api_status") == 1) {
                            // The TypeToken carries the generic LinkedList<Brand> type, which Gson
                            // needs to build Brand elements rather than plain maps. The whole list
                            // is then saved in one call.
                            List<Brand> brands = new Gson().fromJson(jo.getJSONArray("data").toString(),
                                    new TypeToken<LinkedList<Brand>>() {}.getType());
                            DB.init().saveObject(brands);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. Any other result, such as the driver backing out, leaves the
        // field unchanged.
        if (requestCode == Cons.REQ_FORGOT && resultCode == Cons.RES_FORGOT) {
            etEmail.setText(data.getStringExtra("email"));
        }
    }
}
