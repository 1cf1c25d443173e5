/*
 * Runs a form that collects six camera photos and a text value for one schedule and sends them to
 * the server through RestClient. Tapping an empty photo slot opens the camera via EasyImage, with
 * the slot's Cons constant as the request type. The result comes back through onActivityResult,
 * where Luban compresses it and onSuccess stores the file, its base64 string and a preview for the
 * slot named by that type. Tapping a filled slot opens ViewPhotoActivity, and a RES_PHOTO result
 * from it retakes that slot. The submit button checks that all six files exist and the text is not
 * empty before uploadEvaluasi posts everything.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.helper.utils.BitmapOperator;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.selvazo.itop.driver.ui.dialog.InfoDialog;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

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

public class DetailJadwalActivity extends BaseActivity {
    @BindView(R.id.view_parent)
    RelativeLayout vParent;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitleToolbar)
    TextView tvTitleToolbar;

    @BindView(R.id.iv_iklan_kiri)
    RoundishImageView iv_iklan_kiri;
    @BindView(R.id.iv_iklan_kanan)
    RoundishImageView iv_iklan_kanan;
    @BindView(R.id.iv_iklan_depan)
    RoundishImageView iv_iklan_depan;
    @BindView(R.id.iv_iklan_belakang)
    RoundishImageView iv_iklan_belakang;
    @BindView(R.id.iv_segel)
    RoundishImageView iv_segel;

    @BindView(R.id.iv_ordometer)
    RoundishImageView iv_ordometer;
    @BindView(R.id.et_ordometer)
    TextInputEditText et_ordometer;
    /**
     * A non-null File marks its slot as filled: fotoKiri then opens the viewer instead of the
     * camera, and kirimEvaluasi only submits when all six are non-null.
     */
    private File fotoIklanKiri = null;
    private File fotoIklanKanan = null;
    private File fotoIklanDepan = null;
    private File fotoIklanBelakang = null;
    private File fotoSegel = null;
    private File fotoOrdometer = null;
    /**
     * Base64 text of the compressed bitmap for each slot, sent as-is in the request; each is set
     * in the same onSuccess branch as its File, so a slot's File and string change together.
     */
    private String sfotoIklanKiri = null;
    private String sfotoIklanKanan = null;
    private String sfotoIklanDepan = null;
    private String sfotoIklanBelakang = null;
    private String sfotoSegel = null;
    private String sfotoOrdometer = null;
    /**
     * Schedule id from the launching intent; it is sent with the submission and handed back in the
     * result intent.
     */
    private Integer idSchedule = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_jadwal);
        ButterKnife.bind(this);
        // Falls back to 0 when the caller put no "id" extra.
        idSchedule = getIntent().getIntExtra("id",0);
        setToolbar();
    }

    /**
     * The title goes into the custom tvTitleToolbar, so the action bar's own title is hidden; the
     * back arrow it enables is handled in onOptionsItemSelected.
     */
    public void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        tvTitleToolbar.setText(R.string.title_form_evaluasi);
    }

    /**
     * type is passed to EasyImage as the request type and comes back as the type argument of
     * onImagesPicked, which picks the slot to fill. When shouldRuntimePermission() is true, the
     * camera opens only after camera and storage permissions are granted; a denial just shows a
     * toast and leaves the slot unchanged.
     */
    private void takePhoto(final int type) {
        if (shouldRuntimePermission()) {
            TedPermission.with(this)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            EasyImage.openCamera(DetailJadwalActivity.this,type);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            toast(R.string.toast_permission_denied);
                        }
                    })
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            EasyImage.openCamera(this,type);
        }
    }


    /**
     * Handles all six photo slots, not only the left one, by switching on the clicked view's id.
     * Example: tapping iv_segel with fotoSegel null calls takePhoto(Cons.IKLAN_SEGEL); once
     * fotoSegel is set, the same tap opens ViewPhotoActivity with its path and IKLAN_SEGEL under
     * REQ_PHOTO.
     */
    @OnClick({R.id.iv_iklan_kiri, R.id.iv_iklan_kanan, R.id.iv_iklan_depan, R.id.iv_iklan_belakang,R.id.iv_segel, R.id.iv_ordometer})
    public void fotoKiri(RoundishImageView view) {
        switch (view.getId()) {
            case R.id.iv_iklan_kiri:
                if (fotoIklanKiri != null) {
                    Intent intent = new Intent(DetailJadwalActivity.this, ViewPhotoActivity.class);
                    intent.putExtra("photo", fotoIklanKiri.getAbsolutePath());
                    intent.putExtra("id",Cons.IKLAN_KIRI);
                    startActivityForResult(intent, Cons.REQ_PHOTO);
                } else {
                    takePhoto(Cons.IKLAN_KIRI);
                }
                break;
            case R.id.iv_iklan_kanan:
                if (fotoIklanKanan != null) {
                    Intent intent = new Intent(DetailJadwalActivity.this, ViewPhotoActivity.class);
                    intent.putExtra("photo", fotoIklanKanan.getAbsolutePath());
                    intent.putExtra("id",Cons.IKLAN_KANAN);
                    startActivityForResult(intent, Cons.REQ_PHOTO);
                } else {
                    takePhoto(Cons.IKLAN_KANAN);
                }
                break;
            case R.id.iv_iklan_depan:
                if (fotoIklanDepan != null) {
                    Intent intent = new Intent(DetailJadwalActivity.this, ViewPhotoActivity.class);
                    intent.putExtra("photo", fotoIklanDepan.getAbsolutePath());
                    intent.putExtra("id",Cons.IKLAN_DEPAN);
                    startActivityForResult(intent, Cons.REQ_PHOTO);
                } else {
                    takePhoto(Cons.IKLAN_DEPAN);
                }
                break;
            case R.id.iv_iklan_belakang:
                if (fotoIklanBelakang != null) {
                    Intent intent = new Intent(DetailJadwalActivity.this, ViewPhotoActivity.class);
                    intent.putExtra("photo", fotoIklanBelakang.getAbsolutePath());
                    intent.putExtra("id",Cons.IKLAN_BELAKANG);
                    startActivityForResult(intent, Cons.REQ_PHOTO);
                } else {
                    takePhoto(Cons.IKLAN_BELAKANG);
                }
                break;
            case R.id.iv_segel:
                if (fotoSegel != null) {
                    Intent intent = new Intent(DetailJadwalActivity.this, ViewPhotoActivity.class);
                    intent.putExtra("photo", fotoSegel.getAbsolutePath());
                    intent.putExtra("id",Cons.IKLAN_SEGEL);
                    startActivityForResult(intent, Cons.REQ_PHOTO);
                } else {
                    takePhoto(Cons.IKLAN_SEGEL);
                }
                break;
            case R.id.iv_ordometer:
                if (fotoOrdometer != null) {
                    Intent intent = new Intent(DetailJadwalActivity.this, ViewPhotoActivity.class);
                    intent.putExtra("photo", fotoOrdometer.getAbsolutePath());
                    intent.putExtra("id",Cons.IKLAN_ORDOMETER);
                    startActivityForResult(intent, Cons.REQ_PHOTO);
                } else {
                    takePhoto(Cons.IKLAN_ORDOMETER);
                }
                break;
        }
    }

    /**
     * The photo check runs first, so with a photo missing the user gets the photo toast even if
     * the text field is also empty.
     */
    @OnClick(R.id.btn_evaluasi)
    public void kirimEvaluasi(){
        String ordometer = getText(et_ordometer);
        if (fotoIklanKiri == null || fotoIklanKanan == null || fotoIklanDepan == null || fotoIklanBelakang == null || fotoSegel == null || fotoOrdometer == null){
            toast(R.string.toast_lengkapi_foto);
        } else {
            // An empty value marks the field with an error and focuses it instead of submitting.
            if (ordometer.isEmpty()){
                et_ordometer.setError(getString(R.string.toast_form_wajib));
                et_ordometer.requestFocus();
            } else {
                uploadEvaluasi(ordometer);
            }
        }
    }

    /**
     * Shows the loading view over vParent until a response or failure arrives. The arguments are
     * positional, so their order must match RestClient's submitEvaluasi parameters; here the
     * belakang string comes before the depan string.
     */
    private void uploadEvaluasi(String ordometer){
        See.logApi("submit evaluasi");
        showLoading(vParent);

        RestClient.getClient().submitEvaluasi(getLoggedInUser().getId(),idSchedule,ordometer,sfotoIklanKiri,sfotoIklanKanan,sfotoIklanBelakang,sfotoIklanDepan,sfotoSegel,sfotoOrdometer).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                // Hidden before any parsing, so the loading view is cleared on every response
                // path, including errors.
                hideLoading();
                if (response.isSuccessful()){
                    try {
                        // The body can be read only once, so it is kept in responseSet for logging
                        // and parsing.
                        String responseSet = response.body().string();
                        See.log("response: "+responseSet);
                        JSONObject response_jo = new JSONObject(responseSet);
                        // api_status 1 means success; any other value shows api_message as a
                        // toast. A missing key throws JSONException, which the catch below shows as
                        // an error.
                        int api_status = response_jo.getInt("api_status");
                        String message = response_jo.getString("api_message");

                        if (api_status == 1){
                            new InfoDialog(DetailJadwalActivity.this, R.style.Dialog)
                                    .setTitle(R.string.title_evaluasi_terkirim)
                                    .setMessage(R.string.toast_berhasil_evaluasi)
                                    .setCancelable(false)
                                    .setButtonPositiveClickListener(new InfoDialog.ButtonClickListener() {
                                        @Override
                                        public void clicked(InfoDialog dialog) {
                                            dialog.dismiss();
                                            // Puts the id on this activity's own launching intent
                                            // and returns that intent, so the caller gets the
                                            // schedule id along with RES_EVALUATION.
                                            getIntent().putExtra("id",idSchedule);
                                            setResult(Cons.RES_EVALUATION,getIntent());
                                            finish();
                                        }
                                    })
                                    .show();
                        } else {
                            See.log("code -> "+api_status);
                            toast(message);
                        }
                    } catch (IOException | JSONException e){
                        e.printStackTrace();
                        toast(R.string.toast_gagal);
                    }
                } else {
                    // A non-2xx status is only logged; no toast or dialog is shown.
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion failure: the user sees the disconnect toast and the
                // loading view is removed.
                See.log("failure: "+t.getLocalizedMessage());
                toast(R.string.toast_disconnect);
                hideLoading();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow acts like the system back button.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Cons.REQ_PHOTO && resultCode == Cons.RES_PHOTO){
            // The id is the Cons slot constant that fotoKiri put into the viewer intent; any other
            // value matches no case and nothing is retaken.
            switch (data.getIntExtra("id",0)){
                case Cons.IKLAN_KIRI:
                    takePhoto(Cons.IKLAN_KIRI);
                    break;
                case Cons.IKLAN_KANAN:
                    takePhoto(Cons.IKLAN_KANAN);
                    break;
                case Cons.IKLAN_DEPAN:
                    takePhoto(Cons.IKLAN_DEPAN);
                    break;
                case Cons.IKLAN_BELAKANG:
                    takePhoto(Cons.IKLAN_BELAKANG);
                    break;
                case Cons.IKLAN_SEGEL:
                    takePhoto(Cons.IKLAN_SEGEL);
                    break;
                case Cons.IKLAN_ORDOMETER:
                    takePhoto(Cons.IKLAN_ORDOMETER);
                    break;
            }
        }
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, int type) {
                // Only the first picked file is used; the camera yields one image per request.
                if (imageFiles.get(0) != null) {
                    // Scales the image to fit within 720 by 720 with a size cap of 75 under
                    // Luban's custom gear, so each base64 string sent stays small.
                    Luban.compress(DetailJadwalActivity.this, imageFiles.get(0))
                            .setMaxSize(75)
                            .setMaxWidth(720)
                            .setMaxHeight(720)
                            .putGear(Luban.CUSTOM_GEAR)
                            .launch(new OnCompressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onSuccess(File file) {
                                    if (type == Cons.IKLAN_KIRI){
                                        fotoIklanKiri = file;
                                        sfotoIklanKiri = BitmapOperator.encodeToBase64(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        iv_iklan_kiri.setImageURI(Uri.fromFile(file));
                                    } else if (type == Cons.IKLAN_KANAN){
                                        fotoIklanKanan = file;
                                        sfotoIklanKanan = BitmapOperator.encodeToBase64(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        iv_iklan_kanan.setImageURI(Uri.fromFile(file));
                                    } else if(type == Cons.IKLAN_DEPAN){
                                        fotoIklanDepan = file;
                                        sfotoIklanDepan = BitmapOperator.encodeToBase64(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        iv_iklan_depan.setImageURI(Uri.fromFile(file));
                                    } else if (type == Cons.IKLAN_BELAKANG){
                                        fotoIklanBelakang = file;
                                        sfotoIklanBelakang = BitmapOperator.encodeToBase64(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        iv_iklan_belakang.setImageURI(Uri.fromFile(file));
                                    } else if (type == Cons.IKLAN_SEGEL){
                                        fotoSegel = file;
                                        sfotoSegel = BitmapOperator.encodeToBase64(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        iv_segel.setImageURI(Uri.fromFile(file));
                                    } else if (type == Cons.IKLAN_ORDOMETER){
                                        fotoOrdometer = file;
                                        sfotoOrdometer = BitmapOperator.encodeToBase64(BitmapFactory.decodeFile(file.getAbsolutePath()));
                                        iv_ordometer.setImageURI(Uri.fromFile(file));
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Compression failed: the slot keeps whatever file and string
                                    // it had before.
                                    toast(R.string.toast_gagal);
                                }
                            });
                }
            }

            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }
        });
    }
}
