/*
 * Contact form with a topic field and a message field, and a live character count for the message.
 * The submit button validates that both fields are filled, then posts them with the logged-in
 * user's name and email through the REST contactUs call. Status 1 shows a one-button dialog whose
 * button returns to the home screen; other statuses show the server's message as a toast, and a
 * network failure shows the disconnect toast. The host must be a MainActivity, which supplies text
 * reading, the loading spinner, toasts, the logged-in user and navigation.
 */
package com.selvazo.itop.driver.ui.contact;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.ui.dialog.BasicDialog;
import com.selvazo.itop.driver.ui.main.MainActivity;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ContactUsFragment extends Fragment {

    @BindView(R.id.view_parent)
    RelativeLayout vParent;
    @BindView(R.id.et_topik)
    EditText etTopik;
    @BindView(R.id.et_pesan)
    EditText etPesan;
    @BindView(R.id.tv_count)
    TextView tvCount;

    /**
     * Set by casting getActivity() in onCreateView; every later call here goes through it, so it
     * must be set before initUI and any click.
     */
    private MainActivity activity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_contact_us, container, false);
        ButterKnife.bind(this, v);
        activity = (MainActivity) getActivity();
        // Sets Calligraphy's default again on every view creation so fonts are read from the
        // fontPath attribute.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().setFontAttrId(R.attr.fontPath).build());
        initUI();

        return v;
    }

    public void initUI() {
        etPesan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the length of the string activity.getText returns for the
                // message field, updated after every edit.
                String pesan = activity.getText(etPesan);
                tvCount.setText(String.valueOf(pesan.length()));
            }
        });
    }

    @OnClick(R.id.btn_keluhan)
    public void validateInput() {
        String kom = activity.getText(etTopik);
        String deskripsi = activity.getText(etPesan);

        // The topic is checked first, so only the first empty field gets the error and focus; the
        // request is sent only when both are non-empty.
        if (kom.isEmpty()) {
            etTopik.setError(getString(R.string.toast_form_wajib));
            etTopik.requestFocus();
        } else if (deskripsi.isEmpty()) {
            etPesan.setError(getString(R.string.toast_form_wajib));
            etPesan.requestFocus();
        } else
            kirimKritik(kom, deskripsi);
    }

    public void kirimKritik(String kom, String deskripsi) {
        See.logApi("contact us");
        activity.showLoading(vParent);

        // Name and email come from the logged-in user; the response arrives asynchronously in the
        // callback.
        RestClient.getClient().contactUs(activity.getLoggedInUser().getName(), activity.getLoggedInUser().getEmail(), kom, deskripsi)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        See.log("status code = " + response.code());
                        if (response.isSuccessful()) {
                            // The spinner is hidden before parsing, in the error branch and in
                            // onFailure, so every outcome clears it.
                            activity.hideLoading();

                            try {
                                String stringResponse = response.body().string();
                                See.log("response: " + stringResponse);

                                JSONObject json = new JSONObject(stringResponse);
                                int apiStatus = json.getInt("api_status");
                                String apiMessage = json.getString("api_message");

                                switch (apiStatus) {
                                    case 1:
                                        // Tampilkan pesan Sukses terhadap request web service

                                        new BasicDialog(getContext(), R.style.Dialog)
                                                .setMessage(apiMessage)
                                                .setSingleButton()
                                                .setButtonPositiveClickListener(new BasicDialog.ButtonClickListener() {
                                                    @Override
                                                    public void clicked(BasicDialog dialog) {
                                                        dialog.dismiss();
                                                        // The dialog is dismissed before going home, so it
                                                        // is not left attached to the activity.
                                                        activity.backToHome();
                                                    }
                                                })
                                                .show();

                                        break;
                                    default:
                                        See.log("code -> " + apiStatus);
                                        // For any status other than 1 the server's api_message is
                                        // shown as given.
                                        activity.toast(apiMessage);
                                        break;
                                }
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            activity.hideLoading();
                            See.log("error");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        See.log("failure: " + t.getLocalizedMessage());
                        activity.hideLoading();
                        activity.toast(R.string.toast_disconnect);
                    }
                });
    }
}
