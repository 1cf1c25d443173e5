/*
 * Final registration step: it collects and confirms a password, requires the terms checkbox, and
 * then sends every stored registration field to the server. btn_daftar checks the inputs in a
 * fixed order and calls register only when all checks pass. Before the call it merges the password
 * into the locally stored RegisterData record with id 1, which earlier steps fill. register shows
 * a loading view over vParent, enqueues the Retrofit call and hides the loading view in both
 * callbacks. An api_status of 1 saves the email through DBS and opens a non-cancelable dialog
 * whose button restarts at WelcomeActivity; any other status toasts the server's api_message.
 */
package com.selvazo.itop.driver.ui.register;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.RegisterData;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.selvazo.itop.driver.ui.WelcomeActivity;
import com.selvazo.itop.driver.ui.dialog.InfoDialog;
import com.selvazo.itop.driver.ui.webview.TermConditionActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SetPasswordActivity extends BaseActivity {

    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_repassword)
    EditText etRePassword;
    @BindView(R.id.btn_agree)
    AppCompatCheckBox btnAgree;
    @BindView(R.id.view_parent)
    RelativeLayout vParent;
    @BindView(R.id.tv_syarat)
    TextView tvSyarat;
    /**
     * Mirrors the checkbox through the listener set in onCreate, so btn_daftar reads this flag
     * rather than the view. It starts false, so the terms must be ticked again each time the
     * activity is created.
     */
    private Boolean isAgree = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        ButterKnife.bind(this);
        // On API 21 and above the content is laid out behind the status bar; changeStatusBarColor
        // then makes the bar transparent so the layout shows through it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }
        changeStatusBarColor();
        btnAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAgree = isChecked;
            }
        });

        // Without LinkMovementMethod the ClickableSpan set below would never receive taps.
        tvSyarat.setMovementMethod(LinkMovementMethod.getInstance());
        // The cast requires the TextView to hold its text as a Spannable; the span is attached to
        // that same object, so the link appears without calling setText again.
        Spannable mySpannable = (Spannable) tvSyarat.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                gotoActivity(TermConditionActivity.class);
            }
        };
        // Characters from index 83 up to but not including 102 (19 characters) open
        // TermConditionActivity. The text must be at least 102 characters long, or setSpan throws.
        mySpannable.setSpan(myClickableSpan, 83, 102, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight stops the link from showing a coloured background while it is
        // pressed.
        tvSyarat.setHighlightColor(Color.TRANSPARENT);
        tvSyarat.setLinkTextColor(ContextCompat.getColor(this, R.color.gradient_end));
    }

    @OnClick(R.id.btn_back)
    public void btn_back() {
        onBackPressed();
    }

    @OnClick(R.id.btn_daftar)
    public void btn_daftar() {
        // Only the first failing check sets an error and stops. For example, "abc" entered in both
        // fields passes the empty and match checks but fails the length check because 3 < 8. A
        // mismatch is reported on the confirmation field before the length is ever checked.
        String pass = getText(etPassword);
        String repass = getText(etRePassword);
        if (pass.isEmpty()) {
            etPassword.setError(getString(R.string.toast_form_wajib));
            etPassword.requestFocus();
        } else if (repass.isEmpty()) {
            etRePassword.setError(getString(R.string.toast_form_wajib));
            etRePassword.requestFocus();
        } else if (!repass.equals(pass)) {
            etRePassword.setError(getString(R.string.toast_confirm_password));
            etRePassword.requestFocus();
        } else if (pass.length() < 8) {
            etPassword.setError(getString(R.string.toast_minimal_password));
            etPassword.requestFocus();
        } else if (!isAgree) {
            toast(R.string.toast_check_syarat);
        } else {
            // The password is written to record 1 and saved before the request, so the record
            // passed to register holds every field from all registration steps.
            RegisterData registerData = DB.init().find(RegisterData.class, "id", 1);
            registerData.setPassword(pass);
            DB.init().saveObject(registerData);
            register(registerData);
        }
    }

    private void register(final RegisterData registerData) {
        See.logApi("register");
        showLoading(vParent);
        // The arguments go positionally to the RestClient register method, so their order must
        // match its parameter order exactly.
        RestClient.getClient().register(registerData.getName(), registerData.getGender(), registerData.getFoto(), registerData.getEmail(), registerData.getPassword(), registerData.getPhone(), registerData.getJob(), registerData.getVehicle_category(), registerData.getVehicle_type(), registerData.getPlate_number(), registerData.getVehicle_brand(), registerData.getVehicle_year(), registerData.getVehicle_color(), registerData.getCity(), registerData.getArea(), registerData.getAccount_bank(), registerData.getAccount_name(), registerData.getAccount_number(), registerData.getPhoto_stnk(), registerData.getPhoto_sim()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                hideLoading();
                if (response.isSuccessful()) {
                    try {
                        // The body is read once as a string. An IOException or JSONException is
                        // only printed; the loading view is already hidden, so the user sees no
                        // message in that case.
                        String jsonString = response.body().string();
                        See.log("response: " + jsonString);

                        JSONObject jsonObject = new JSONObject(jsonString);
                        // getInt and getString throw JSONException when the key is missing, which
                        // lands in the catch below.
                        final int status = jsonObject.getInt("api_status");
                        final String message = jsonObject.getString("api_message");

                        if (status == 1) {
                            // The email is saved as the last id before the dialog is shown, so it
                            // is stored even if the user never presses the button.
                            DBS.with(SetPasswordActivity.this).saveLastId(registerData.getEmail());
                            new InfoDialog(SetPasswordActivity.this, R.style.Dialog)
                                    .setTitle(R.string.title_permintaan_terkirim)
                                    .setMessage(R.string.toast_proses_permintaan)
                                    .setCancelable(false)
                                    .setButtonPositiveClickListener(new InfoDialog.ButtonClickListener() {
                                        @Override
                                        public void clicked(InfoDialog dialog) {
                                            dialog.dismiss();
                                            Intent i = new Intent(SetPasswordActivity.this, WelcomeActivity.class);
                                            // These flags clear the whole back stack, so pressing
                                            // back from WelcomeActivity cannot return into the
                                            // registration screens.
                                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(i);
                                        }
                                    }).show();
                        } else {
                            See.log("code -> " + status);
                            toast(message);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-2xx response shows an error; the loading view is already hidden.
                    See.log("error");
                    toast(R.string.toast_gagal);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                // onFailure runs when no HTTP response arrives, for example when there is no
                // connection, so the loading view must be hidden here as well.
                hideLoading();
                toast(R.string.toast_disconnect);
            }
        });
    }


    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect. Both
     * calls are limited to API 21 and above, where these window methods exist.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT); // finally change the color
        }
    }
}
