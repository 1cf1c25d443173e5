/*
 * Collects an email address, checks it, and asks the server to start a password reset. While the
 * asynchronous Retrofit call runs, a loading indicator covers vParent. If the JSON reply has
 * api_status 1, a single-button BasicDialog shows the server message; confirming it returns the
 * email to the caller under Cons.RES_FORGOT and closes the screen. Other status codes show the
 * message as a toast, and a transport failure shows a disconnect toast. From Lollipop on, content
 * is laid out under a transparent status bar.
 */
package com.selvazo.itop.driver.ui.forgotpassword;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.selvazo.itop.driver.ui.dialog.BasicDialog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends BaseActivity {
    /**
     * Package-visible so ButterKnife.bind in onCreate can assign the fields from the layout.
     */
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.view_parent)
    RelativeLayout vParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Must come after setContentView, because binding looks up views in the inflated layout.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // LAYOUT_FULLSCREEN draws content under the status bar, and LAYOUT_STABLE keeps insets
            // steady; changeStatusBarColor then makes the bar transparent over it.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
        }
        changeStatusBarColor();
    }

    /**
     * Checks run in order and each one stops at the first failure, setting an error and focus on
     * the field. An empty field gets the required-field error and never reaches the pattern check.
     */
    @OnClick(R.id.btn_kirim)
    public void btn_kirim() {
        String email = getText(etEmail);
        if (email.isEmpty()) {
            etEmail.setError(getString(R.string.toast_form_wajib));
            etEmail.requestFocus();
            return;
        }

        String emailPattern = Cons.PREF_EMAIL_PATTERN;
        // String.matches must match the whole input, not just a part of it.
        if (!email.matches(emailPattern)) {
            etEmail.setError(getString(R.string.toast_email_pattern));
            etEmail.requestFocus();
            return;
        }

        forgotPassword(email);
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect when this flag is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }


    public void forgotPassword(final String email) {
        See.logApi("forgot password");
        // The indicator is hidden again in both onResponse and onFailure.
        showLoading(vParent);
        Call<ResponseBody> call = RestClient.getClient().forgotPassword(email);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                // Hidden before the success check, so it clears for non-2xx responses too.
                hideLoading();

                if (response.isSuccessful()) {
                    try {
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        String result = response.body().string();
                        See.log("response: " + result);

                        JSONObject json = new JSONObject(result);
                        // A missing key throws a JSONException, which is caught below and only
                        // printed.
                        int code = json.getInt("api_status");
                        String message = json.getString("api_message");

                        if (code == 1) {
                            BasicDialog dialog = new BasicDialog(ForgotPasswordActivity.this, R.style.Dialog);
                            dialog.setMessage(message).setSingleButton().setButtonPositiveClickListener(new BasicDialog.ButtonClickListener() {
                                @Override
                                public void clicked(BasicDialog dialog) {
                                    dialog.dismiss();
                                    // The email goes on the intent that started this screen, and
                                    // that intent comes back as the result with Cons.RES_FORGOT.
                                    getIntent().putExtra("email", email);
                                    setResult(Cons.RES_FORGOT, getIntent());
                                    finish();
                                }
                            }).show();
                        } else {
                            See.log("code -> " + code);
                            toast(message);
                        }


                    } catch (IOException | JSONException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // For a non-2xx response, nothing is shown beyond hiding the loading
                    // indicator.
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Reached on transport errors such as no connectivity, not on HTTP error codes.
                See.log("failure: " + t.getLocalizedMessage());
                toast(R.string.toast_disconnect);
                hideLoading();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
