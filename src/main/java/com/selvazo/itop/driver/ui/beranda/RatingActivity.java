/*
 * Runs a two-step rating flow for the officer and campaign named in the launching intent. Step one
 * collects a star rating and a comment. Step two collects an odometer photo and a typed reading.
 * nextStep checks the current step before moving on or submitting, and onBackPressed steps from
 * two back to one. The photo is taken with EasyImage after any runtime permission check,
 * compressed with Luban in onActivityResult, and kept both as a file and as a Base64 string.
 * uploadRating sends everything through RestClient and closes the screen on a confirmed success.
 * When the intent carries no id, the screen is read-only and the main button just closes it.
 */
package com.selvazo.itop.driver.ui.beranda;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.helper.textdrawable.TextDrawable;
import com.selvazo.itop.driver.helper.utils.BitmapOperator;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.selvazo.itop.driver.ui.beranda.evaluasi.ViewPhotoActivity;
import com.selvazo.itop.driver.ui.dialog.InfoDialog;
import com.selvazo.itop.driver.ui.profile.ImagePreviewActivity;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingActivity extends BaseActivity {

    @BindView(R.id.view_parent)
    RelativeLayout vParent;
    @BindView(R.id.v_step1)
    LinearLayout vStep1;
    @BindView(R.id.v_step2)
    LinearLayout vStep2;
    @BindView(R.id.text_1)
    TextView tvStep;
    @BindView(R.id.tv_rating)
    TextView tvRating;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.profile_image)
    CircleImageView ivOfficer;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_nik)
    TextView tvNik;
    @BindView(R.id.btnStar1)
    ImageView btnStar1;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btnStar2)
    ImageView btnStar2;
    @BindView(R.id.btnStar3)
    ImageView btnStar3;
    @BindView(R.id.btnStar4)
    ImageView btnStar4;
    @BindView(R.id.btnStar5)
    ImageView btnStar5;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.btn_selanjutnya)
    Button btnSelanjutnya;
    @BindView(R.id.iv_ordometer)
    RoundishImageView iv_ordometer;
    @BindView(R.id.et_ordometer)
    EditText et_ordometer;

    /**
     * Compressed odometer photo, null until a capture succeeds. Whether it is set decides if
     * tapping the image previews it or opens the camera, and isValidOdometer requires it.
     */
    private File fotoOrdometer = null;
    /**
     * Base64 form of the same photo, sent as the last argument of the upload.
     */
    private String sfotoOrdometer = null;
    /**
     * Typed odometer reading, copied from et_ordometer only inside isValidOdometer.
     */
    private String strOrdometer = "";

    /**
     * Zero means the intent had no id. onCreate, initView, setRating and nextStep check it so that
     * the screen stays inert.
     */
    private Integer idOfficer = 0;
    private Integer idCampaign = 0;
    private String strTitle = "";
    private String strDate = "";
    private String strName = "";
    private String strNik = "";
    private String strPhoto = "";
    /**
     * Holds 1 or 2. Only nextStep and onBackPressed change it, and together they keep it in step
     * with which panel is visible.
     */
    private Integer currentStep = 1;
    /**
     * Stays 0 until a star is tapped, then holds 1 to 5. isValidRating treats 0 as no rating
     * chosen.
     */
    private Integer currentRating = 0;
    /**
     * Captured only in isValidRating, so the upload sends the comment as it was when step one was
     * passed, even if it is edited later.
     */
    private String strReason = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        ButterKnife.bind(this);

        // The other extras are read only when an id is present. Otherwise the string fields keep
        // their empty defaults, and initView shows the disabled layout.
        idOfficer = getIntent().getIntExtra("id", 0);
        if (idOfficer != 0) {
            idCampaign = getIntent().getIntExtra("id_campaign", 0);
            strTitle = getIntent().getStringExtra("title");
            strDate = getIntent().getStringExtra("date");
            strName = getIntent().getStringExtra("name");
            strNik = getIntent().getStringExtra("nik");
            strPhoto = getIntent().getStringExtra("photo");
        }

        initView();
    }

    /**
     * Builds initials from the first character of the first and last words and uppercases them.
     * Words in between are ignored. For example, {"ab","cd","ef"} gives "AE" and {"ab"} gives "A".
     */
    public String getInitialUser(String[] name){
        String firstName;
        String lastName;
        String fullName ;
        fullName = "";

        if (name.length > 1) {
            firstName = name[0].charAt(0) + "";
            lastName = name[name.length-1].charAt(0) + "";
            fullName = firstName + lastName;
        } else {
            firstName = name[0].charAt(0) + "";
            fullName = firstName;
        }
        return fullName.toUpperCase();
    }

    private void initView() {
        if (idOfficer != 0) {
            // An exception from here on is printed, and the remaining header steps are skipped.
            try {
                tvTitle.setText(strTitle);
                tvDate.setText(strDate);
                tvName.setText(strName);
                tvNik.setText(strNik);

                // Splitting on single spaces gives getInitialUser its words. The initials drawable
                // is Picasso's placeholder while the officer photo loads.
                String[] parts = strName.split(" ");
                TextDrawable drawable1 = TextDrawable.builder()
                        .buildRect(getInitialUser(parts), Color.GRAY);
                Picasso.get().load(strPhoto)
                        .placeholder(drawable1)
                        .into(ivOfficer);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Without an id, the rating panel is dimmed, the comment is disabled and the main
            // button is relabelled to "Tutup", matching nextStep's finish branch.
            vStep1.setAlpha(0.5f);
            etReason.setEnabled(false);
            btnSelanjutnya.setBackgroundResource(R.drawable.bg_btn_round_gray);
            btnSelanjutnya.setText("Tutup");
        }
    }

    /**
     * type is handed to EasyImage and returned in onImagesPicked, where it decides which photo
     * field the result fills.
     */
    private void takePhoto(final int type){
        String CAMERA = android.Manifest.permission.CAMERA;
        String EXTERNAL_WRITE = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // When shouldRuntimePermission is true, camera and storage permissions are requested
        // first. The camera opens only if they are granted, and a denial shows a toast.
        if (shouldRuntimePermission()){
            TedPermission.with(RatingActivity.this)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            EasyImage.openCamera(RatingActivity.this, type);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            toast(R.string.toast_permission_denied);
                        }
                    }).setDeniedMessage("If you reject permission,you can not use this service\n\n" +
                    "Please turn on permissions at [Setting] > [Permission]")
                    .setPermissions(CAMERA,EXTERNAL_WRITE)
                    .check();
        } else {
            EasyImage.openCamera(RatingActivity.this, type);
        }
    }

    @OnClick(R.id.iv_ordometer)
    public void setOdo(){
        if (fotoOrdometer != null) {
            Intent i = new Intent(RatingActivity.this, ViewPhotoActivity.class);
            i.putExtra("photo", fotoOrdometer.getAbsolutePath());
            // The id is returned by ViewPhotoActivity, and onActivityResult checks it before
            // retaking.
            i.putExtra("id", Cons.IKLAN_ORDOMETER);
            startActivityForResult(i, Cons.REQ_PHOTO);

        } else takePhoto(Cons.IKLAN_ORDOMETER);
    }

    /**
     * Stars are ignored on the read-only screen, where no id was passed.
     */
    @OnClick({R.id.btnStar1, R.id.btnStar2, R.id.btnStar3, R.id.btnStar4, R.id.btnStar5})
    public void setRating(View view) {
        if (idOfficer != 0) {
            setStar(view);
        }
    }

    /**
     * Clears all five stars, then fills them in order from the first and stops at the tapped one.
     * The tapped star and every star before it end up filled. For example, tapping btnStar3 passes
     * the first two checks and leaves currentRating at 3 with the rating_3 label.
     */
    private void setStar(View view){
        btnStar1.setImageResource(R.drawable.ic_star);
        btnStar2.setImageResource(R.drawable.ic_star);
        btnStar3.setImageResource(R.drawable.ic_star);
        btnStar4.setImageResource(R.drawable.ic_star);
        btnStar5.setImageResource(R.drawable.ic_star);

        btnStar1.setImageResource(R.drawable.ic_star_fill);
        tvRating.setGravity(Gravity.CENTER);
        currentRating = 1;
        tvRating.setText(R.string.rating_1);
        // Each early return keeps the rating and label set just before it.
        if (view.getId() == R.id.btnStar1) return;

        currentRating = 2;
        btnStar2.setImageResource(R.drawable.ic_star_fill);
        tvRating.setText(R.string.rating_2);
        if (view.getId() == R.id.btnStar2) return;

        currentRating = 3;
        btnStar3.setImageResource(R.drawable.ic_star_fill);
        tvRating.setText(R.string.rating_3);
        if (view.getId() == R.id.btnStar3) return;

        currentRating = 4;
        btnStar4.setImageResource(R.drawable.ic_star_fill);
        tvRating.setText(R.string.rating_4);
        if (view.getId() == R.id.btnStar4) return;

        // Reached when the tapped view is none of the first four. Among the bound buttons, that is
        // btnStar5.
        currentRating = 5;
        btnStar5.setImageResource(R.drawable.ic_star_fill);
        tvRating.setText(R.string.rating_5);
    }


    /**
     * Checks the rating before the comment, so when neither is given only the rating toast
     * appears. A missing comment gets an inline error and focus instead of a toast.
     */
    private Boolean isValidRating() {
        // Read before either check, so strReason is updated even when validation fails.
        strReason = getText(etReason);

        if (currentRating == 0) {
            toast(R.string.toast_input_rating);
            return false;

        } else {

            if (strReason.isEmpty()) {
                etReason.setError(getString(R.string.toast_input_komentar));
                etReason.requestFocus();
                return false;
            }
        }
        return true;
    }

    /**
     * Follows the same order as isValidRating. The photo is checked before the typed reading, and
     * the reading is stored in strOrdometer before either check.
     */
    private Boolean isValidOdometer(){
        strOrdometer = getText(et_ordometer);
        if (fotoOrdometer == null) {
            toast(R.string.toast_foto_odo);
            return false;
        } else {

            if (strOrdometer.isEmpty()) {
                et_ordometer.setError(getString(R.string.toast_form_wajib));
                et_ordometer.requestFocus();
                return false;
            }
        }
        return true;
    }

    @OnClick(R.id.btn_back)
    public void backBtn() {
        // Goes through onBackPressed, so the arrow only moves from step two back to step one.
        onBackPressed();
    }

    @OnClick(R.id.btn_selanjutnya)
    public void nextStep() {
        // With no id the main button only closes the screen.
        if (idOfficer == 0) {
            finish();
        } else {
            // A valid step one swaps the panels, shows the back arrow and relabels the button to
            // btn_kirim. A valid step two submits. On failure nothing changes, since the
            // validators show their own messages.
            if (currentStep == 1) {
                if (isValidRating()) {
                    vStep1.setVisibility(View.GONE);
                    vStep2.setVisibility(View.VISIBLE);
                    tvStep.setText("2");
                    currentStep = 2;
                    btnBack.setVisibility(View.VISIBLE);
                    btnSelanjutnya.setText(R.string.btn_kirim);
                }
            } else if (currentStep == 2) {
                if (isValidOdometer()) {
                    uploadRating();
                }
            }
        }
    }

    /**
     * Sends the values captured by both validators, so it runs only after both have passed. The
     * loading overlay stays until a response or a failure arrives.
     */
    private void uploadRating(){
        See.logApi("submit rating");
        showLoading(vParent);
        // Arguments in order: rating, comment, campaign id, officer id, odometer reading and the
        // Base64 photo.
        RestClient.getClient().submitRating(currentRating, strReason,idCampaign,idOfficer, strOrdometer, sfotoOrdometer).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {

                See.log("status code = " + response.code());
                hideLoading();
                // Success needs both an HTTP 2xx response and api_status 1. Any other api_status
                // shows the server's api_message. A non-2xx or unreadable response shows an error.
                if (response.isSuccessful()) {
                    try {
                        String rawJson = response.body().string();
                        See.log("response: " + rawJson);

                        JSONObject res = new JSONObject(rawJson);
                        int code = res.getInt("api_status");
                        String message = res.getString("api_message");

                        // Only api_status 1 counts as success. The dialog cannot be cancelled, so
                        // its button is the way out, and it also finishes the activity.
                        if (code == 1) {
                            new InfoDialog(RatingActivity.this, R.style.Dialog)
                                    .setTitle(R.string.title_rating_terkirim)
                                    .setMessage(R.string.toast_berhasil_rating)
                                    .setCancelable(false)
                                    .setButtonPositiveClickListener(new InfoDialog.ButtonClickListener() {
                                        @Override
                                        public void clicked(InfoDialog dialog) {
                                            dialog.dismiss();
                                            finish();
                                        }
                                    }).show();
                        } else {
                            See.log("code -> " + code);
                            // The server's own api_message is shown, and the user stays on step 2
                            // with the entered data kept.
                            toast(message);
                        }

                    } catch (IOException | JSONException e){
                        // An unreadable body or malformed JSON shows an error, and the user stays
                        // on step 2.
                        e.printStackTrace();
                        toast(R.string.toast_gagal);
                    }
                } else {
                    See.log("error");
                    toast(R.string.toast_gagal);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                // A network failure leaves step 2 and its entered data unchanged, so pressing the
                // button again resends.
                toast(R.string.toast_disconnect);
                hideLoading();
            }
        });
    }

    @OnClick(R.id.profile_image)
    public void previewImage() {
        // Does nothing without a photo URL. Otherwise it opens ImagePreviewActivity with a
        // shared-element transition on the officer image under the name "transition".
        if (strPhoto == null) return;
        if (strPhoto.isEmpty()) return;

        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("photo", strPhoto);
        startActivity(intent, ActivityOptionsCompat.
                makeSceneTransitionAnimation(this,
                        Pair.create(ivOfficer, "transition")).toBundle());
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back only returns from step two to step one and does nothing on
        // step one. The screen is left through the main button or the success dialog.
        if (currentStep == 2) {
            vStep2.setVisibility(View.GONE);
            vStep1.setVisibility(View.VISIBLE);
            currentStep = 1;
            tvStep.setText("1");
            btnBack.setVisibility(View.INVISIBLE);
            btnSelanjutnya.setText(R.string.btn_lanjut);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Two things happen in turn. A retake request from ViewPhotoActivity reopens the camera,
        // and every result is also passed to EasyImage to handle camera captures.
        super.onActivityResult(requestCode, resultCode, data);

        // A retake counts only when the request code, the result code and the returned id all
        // match the odometer photo flow.
        if (requestCode == Cons.REQ_PHOTO && resultCode == Cons.RES_PHOTO && data.getIntExtra("id", 0) == Cons.IKLAN_ORDOMETER){
            takePhoto(Cons.IKLAN_ORDOMETER);
        }

        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                //Handle the images
                if (imageFiles.get(0) != null) {
                    // Only the first picked file is used. It is compressed to at most 720 by 720
                    // pixels with a maximum size of 75 before being kept.
                    Luban.compress(RatingActivity.this, imageFiles.get(0)).setMaxSize(75)
                            .setMaxWidth(720).setMaxHeight(720).putGear(Luban.CUSTOM_GEAR).launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File file) {
                            // type is the value given to takePhoto. Only the odometer type stores
                            // the result, replacing any earlier photo, and the image view switches
                            // to the new file.
                            if (type == Cons.IKLAN_ORDOMETER) {
                                fotoOrdometer = file;
                                // Decodes the compressed file into a bitmap and encodes it as
                                // Base64 for the upload.
                                sfotoOrdometer = BitmapOperator.encodeToBase64(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                iv_ordometer.setImageURI(Uri.fromFile(file));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            toast(R.string.toast_gagal);
                        }
                    });
                }
            }
        });
    }
}
