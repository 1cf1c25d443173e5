/*
 * Lets the logged-in user change their password: three fields are checked locally, then the new
 * password is sent to the server, and on success the locally stored user record is updated.
 * onCreate binds the views through ButterKnife before initToolbar runs, because the toolbar fields
 * stay unset until binding. A tap on btn_simpan runs validateInput, which calls updatePassword
 * only when every check passes. updatePassword shows a loading view on vParent and hides it in
 * both Retrofit callbacks. It saves the new hash to DB only after the server reports api_status 1,
 * then closes the screen from a dialog button.
 */
package com.selvazo.itop.driver.ui.profile;

import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.selvazo.itop.driver.ui.dialog.BasicDialog;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity {
    @BindView(R.id.tvTitleToolbar) TextView text_toolbar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.view_parent) RelativeLayout vParent;
    @BindView(R.id.et_password_old) TextInputEditText etOldPass;
    @BindView(R.id.et_password_new) TextInputEditText etNewPass;
    @BindView(R.id.et_password_renew) TextInputEditText etRetypeNewPass;

    @BindString(R.string.toolbar_changePassword) String toolbar_changePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must come before initToolbar, which reads toolbar and text_toolbar.
        ButterKnife.bind(this);
        initToolbar();
    }

    public void initToolbar(){
        setSupportActionBar(toolbar);
        // getSupportActionBar only returns the bar installed by the setSupportActionBar call
        // above. The built-in title is hidden so the custom text_toolbar label is shown instead.
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        text_toolbar.setText(toolbar_changePassword);
    }

    @OnClick(R.id.btn_simpan)
    public void validateInput(){
        // Checks run in a fixed order and stop at the first failure, which puts an error on that
        // one field and focuses it.
        String oldPass = getText(etOldPass);
        String newPass = getText(etNewPass);
        String retypePass = getText(etRetypeNewPass);
        if (oldPass.isEmpty()){
            etOldPass.setError(getString(R.string.toast_form_wajib));
            etOldPass.requestFocus();
            return;
        } else if (newPass.isEmpty()){
            etNewPass.setError(getString(R.string.toast_form_wajib));
            etNewPass.requestFocus();
            return;
        } else if (retypePass.isEmpty()){
            etRetypeNewPass.setError(getString(R.string.toast_form_wajib));
            etRetypeNewPass.requestFocus();
            return;
        } else if (!User.hashPassword(oldPass, getLoggedInUser().getId()).equals(getLoggedInUser().getPassword())){
            etOldPass.setError(getString(R.string.toast_password_unmatch));
            etOldPass.requestFocus();
            return;
        } else if (User.hashPassword(newPass, getLoggedInUser().getId()).equals(getLoggedInUser().getPassword())){
            etNewPass.setError(getString(R.string.toast_password_no_change));
            etNewPass.requestFocus();
            return;
        } else if (!retypePass.equals(newPass)) {
            etRetypeNewPass.setError(getString(R.string.toast_confirm_password));
            etRetypeNewPass.requestFocus();
            return;
        } else if (newPass.length() < 8){
            etNewPass.setError(getString(R.string.toast_minimal_password));
            etNewPass.requestFocus();
            return;
        }

        updatePassword(newPass);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The password is sent unhashed together with the user id. The local hash is computed only
     * after the server confirms the change.
     */
    public void updatePassword(final String password){
        See.logApi("update password");
        showLoading(vParent);
        RestClient.getClient().updatePassword(getLoggedInUser().getId(), password).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                hideLoading();
                if (response.isSuccessful()){
                    try {
                        String res = response.body().string();
                        See.log("response: " + res);
                        JSONObject jo = new JSONObject(res);
                        // api_status 1 means success. Any other value shows api_message as a
                        // toast. A missing key throws JSONException, which the catch below
                        // handles.
                        final int code = jo.getInt("api_status");
                        String message = jo.getString("api_message");
                        if (code == 1){
                            User user = getLoggedInUser();
                            // Updating and saving the stored hash here means later old-password
                            // checks compare against the new password.
                            user.setPassword(User.hashPassword(password, user.getId()));
                            DB.init().saveObject(user);
                            new BasicDialog(ChangePasswordActivity.this, R.style.Dialog)
                                    .setMessage(message)
                                    .setSingleButton()
                                    .setButtonPositiveClickListener(new BasicDialog.ButtonClickListener() {
                                        @Override
                                        public void clicked(BasicDialog dialog) {
                                            dialog.dismiss();
                                            // The screen closes only when the user confirms the
                                            // success dialog.
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            See.log("code -> " + code);
                            toast(message);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-2xx response is only logged, with no message to the user.
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                // Network failure reaches this callback instead of onResponse, so the loading view
                // is hidden here too.
                toast(R.string.toast_disconnect);
                hideLoading();
            }
        });
    }
}
