/*
 * Shows the logged-in user's profile, read from the local DB, and opens the edit-profile,
 * change-password and image-preview screens. It also logs out through the API. onCreateView binds
 * the views, sets the default font and shows the version text, and onResume reloads the user data
 * each time the fragment returns to the screen. The fragment relies on its host being MainActivity
 * for the logged-in user, the loading overlay, toasts and location updates. Logout clears the
 * local session and moves to the welcome screen only after the server reports api_status 1.
 */
package com.selvazo.itop.driver.ui.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.textdrawable.TextDrawable;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.WelcomeActivity;
import com.selvazo.itop.driver.ui.dialog.BasicDialog;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class ProfileFragment extends Fragment {
    @BindView(R.id.tv_versionApps) TextView tv_versionApps;
    @BindView(R.id.view_parent) RelativeLayout vParent;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.tv_email) TextView tv_email;
    @BindView(R.id.profile_image) CircleImageView ivProfile;
    @BindView(R.id.tv_text1) TextView tvCar;
    @BindView(R.id.tv_text2) TextView tvPlate;

    /**
     * The host activity, cast once in onCreateView and then used by the preview, refresh and
     * logout paths.
     */
    private MainActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binding must happen before initUI, which writes to tv_versionApps.
        ButterKnife.bind(this, view);
        // This cast throws ClassCastException if the fragment is hosted by any other activity.
        activity = (MainActivity) getActivity();
        // Sets the app-wide default font attribute each time the view is created. It affects only
        // layouts inflated after this call.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        initUI();
        return view;
    }

    public void initUI() {
        // The version suffix is a fixed literal, so it must be edited by hand here.
        tv_versionApps.setText(getString(R.string.app_name) + " v.1.0.3");
    }

    @OnClick(R.id.btn_editProfile)
    public void btn_editProfile() {
        startActivity(new Intent(getActivity(), EditProfileActivity.class));
    }

    @OnClick(R.id.btn_gantiPass)
    public void btn_gantiPass() {
        startActivity(new Intent(getActivity(), ChangePasswordActivity.class));
    }

    @OnClick(R.id.btn_keluar)
    public void btn_keluar() {
        // Logout asks for confirmation first. Both buttons dismiss the dialog, and only the
        // positive button calls logout.
        new BasicDialog(getContext(), R.style.Dialog)
                .setMessage(R.string.alert_logout)
                .setPositiveButton(R.string.btn_logout)
                .setNegativeButton(R.string.btn_batal)
                .setButtonPositiveClickListener(new BasicDialog.ButtonClickListener() {
                    @Override
                    public void clicked(BasicDialog dialog) {
                        dialog.dismiss();
                        logout();
                    }
                })
                .setButtonNegativeClickListener(new BasicDialog.ButtonClickListener() {
                    @Override
                    public void clicked(BasicDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @OnClick(R.id.profile_image)
    public void previewImage() {
        // There is no preview when the user has no photo. Null is checked before isEmpty because
        // isEmpty on null would throw.
        if (activity.getLoggedInUser().getPhoto() == null) return;
        if (activity.getLoggedInUser().getPhoto().isEmpty()) return;

        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putExtra("photo", activity.getLoggedInUser().getPhoto());
        // Passes ivProfile to the new activity under the name "transition" for a shared-element
        // animation.
        Pair<View, String> pairs = Pair.create((View) ivProfile, "transition");
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(
                activity,
                pairs
        );
        startActivity(intent, optionsCompat.toBundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, and not only in onCreateView, picks up changes saved while another
        // screen was in front, such as after returning from editing.
        refreshData();
    }

    private void refreshData() {
        // If no User is stored, the views keep whatever text the layout gives them.
        if (!DB.init().isExist(User.class)) return;
        try {
            User user = DB.init().find(User.class);
            tv_name.setText(user.getName());
            tv_email.setText(user.getEmail());
            // The brand is followed by a " | " separator and the plate goes in the next TextView,
            // so brand "ABC" displays as "ABC | ".
            tvCar.setText(user.getVehicleBrand() + " | ");
            tvPlate.setText(user.getPlateNumber());
            // The initials drawable is used as the image when there is no photo, and as the
            // placeholder while Picasso loads a photo.
            TextDrawable drawable = TextDrawable.builder().buildRect(activity.getInitialUser(),
                    Color.GRAY);
            if (user.getPhoto() == null) {
                ivProfile.setImageDrawable(drawable);
            } else if (user.getPhoto().isEmpty()) {
                ivProfile.setImageDrawable(drawable);
            } else {
                Picasso.get()
                        .load(user.getPhoto())
                        .placeholder(drawable)
                        .into(ivProfile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void logout() {
        See.logApi("logout");
        // The overlay is hidden again in onResponse and in onFailure.
        activity.showLoading(vParent);
        // The logout request is keyed by the campaign driver id taken from the host's user home
        // data.
        RestClient.getClient().logout(activity.getUserHome().getIdCampaignDriver()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                activity.hideLoading();
                // A non-2xx status is only logged and shows no toast.
                if (response.isSuccessful()) {
                    try {
                        String dataString = response.body().string();
                        See.log("response: " + dataString);

                        // The body must be JSON with an int api_status and a string api_message. A
                        // missing key raises JSONException, which is only printed.
                        JSONObject json = new JSONObject(dataString);
                        int code = json.getInt("api_status");
                        String message = json.getString("api_message");

                        if (code == 1) {
                            // The local session is cleared and location updates are stopped before
                            // navigating away.
                            DB.init().logout();
                            activity.removeLocationUpdates();
                            Intent intent = new Intent(getActivity(), WelcomeActivity.class);
                            // These flags clear the existing task, so pressing back on the welcome
                            // screen does not return to the logged-in screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            See.log("code -> " + code);
                            // Any other api_status shows the server's message as a toast.
                            activity.toast(message);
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
                // A network failure shows the disconnect toast.
                activity.toast(R.string.toast_disconnect);
                activity.hideLoading();
            }
        });
    }
}
