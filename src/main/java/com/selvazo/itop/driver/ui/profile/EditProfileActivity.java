/*
 * Loads the logged-in driver's profile from the server into the form, offers brand, type and year
 * in popup menus filled from the local DB, and sends the edited fields back. Photos follow a fixed
 * chain: takePhoto checks permission, openPicker starts EasyImage with the photo kind as its type,
 * onActivityResult routes the pick (through a square uCrop for the profile photo), and compress
 * turns it into Base64. SIM and STNK Base64 wait in fields until save sends them with the form,
 * while the profile photo is uploaded at once by sendPhoto. Every server answer passes through
 * readData, and each accepted update overwrites the stored User through saveUser.
 */
package com.selvazo.itop.driver.ui.profile;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.helper.utils.BitmapOperator;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;
import com.selvazo.itop.driver.model.Brand;
import com.selvazo.itop.driver.model.BrandType;
import com.selvazo.itop.driver.model.JenisKendaraan;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.google.gson.Gson;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;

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

/**
 * The driver's details from the server. The vehicle, the bank account and the photos of the
 * licence (SIM) and registration (STNK) can be changed; the profile photo is sent on its own.
 */
public class EditProfileActivity extends BaseActivity {

    /**
     * Kinds of photo, passed to EasyImage as its type and handed back in onImagesPicked; compress
     * treats any value other than SIM or STNK as the profile photo.
     */
    private static final int PHOTO_PROFILE = 0, PHOTO_SIM = 1, PHOTO_STNK = 2;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.tvTitleToolbar) TextView text_toolbar;
    @BindView(R.id.profile_image) CircleImageView profile_image;
    @BindView(R.id.et_nama) TextInputEditText etNama;
    @BindView(R.id.et_jenis_kelamin) TextInputEditText etGender;
    @BindView(R.id.et_email) TextInputEditText etEmail;
    @BindView(R.id.et_noTelp) TextInputEditText etNoTelp;
    @BindView(R.id.et_pekerjaan) TextInputEditText etPekerjaan;
    @BindView(R.id.sp_kendaraan) AppCompatSpinner spKendaraan;
    @BindView(R.id.et_plat) TextInputEditText etPlat;
    @BindView(R.id.tv_brand) TextView tvBrand;
    @BindView(R.id.tv_type) TextView tvType;
    @BindView(R.id.tv_tahun) TextView tvTahun;
    @BindView(R.id.et_color) TextInputEditText etColor;
    @BindView(R.id.et_nama_bank) TextInputEditText etNamaBank;
    @BindView(R.id.et_norek) TextInputEditText etNorek;
    @BindView(R.id.et_narek) TextInputEditText etNarek;
    @BindView(R.id.ivStnk) RoundishImageView ivStnk;
    @BindView(R.id.ivSim) RoundishImageView ivSim;
    @BindView(R.id.view_parent) RelativeLayout vParent;
    @BindString(R.string.toolbar_editProfil) String toolbar_editProfil;

    /**
     * Filled once in onCreate; getProfile selects the spinner position by searching this list, and
     * save reads the selected entry's name back.
     */
    private final List<JenisKendaraan> listKendaraan = new ArrayList<>();
    /**
     * Base64 of a new SIM or STNK photo; null keeps the one the server holds.
     */
    private String fotoSIM = null, fotoSTNK = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        text_toolbar.setText(toolbar_editProfil);

        // The loop runs over labels' length and indexes names with the same i, so tipe_kendaraan
        // needs at least as many entries as tipe_kendaraan_label or an
        // ArrayIndexOutOfBoundsException is thrown.
        String[] labels = getResources().getStringArray(R.array.tipe_kendaraan_label);
        String[] names = getResources().getStringArray(R.array.tipe_kendaraan);
        for (int i = 0; i < labels.length; i++) {
            listKendaraan.add(new JenisKendaraan(names[i], labels[i]));
        }
        ArrayAdapter<JenisKendaraan> adapter = new ArrayAdapter<>(this, R.layout.custom_spinner_3, listKendaraan);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spKendaraan.setAdapter(adapter);

        // Must come after the list is filled, since the answer picks the spinner entry from
        // listKendaraan.
        getProfile();
    }

    private void getProfile() {
        See.logApi("detail profile");
        showLoading(vParent);
        RestClient.getClient().profile(getLoggedInUser().getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Loading is hidden before readData, so a rejected or unreadable answer that
                // returns early still leaves no loading view.
                hideLoading();
                JSONObject data = readData(response);
                if (data == null) return;
                etNama.setText(data.optString("name"));
                etGender.setText(data.optString("gender"));
                etEmail.setText(data.optString("email"));
                etNoTelp.setText(data.optString("phone"));
                etPekerjaan.setText(data.optString("job"));
                etPlat.setText(data.optString("plate_number"));
                tvBrand.setText(data.optString("vehicle_brand"));
                tvType.setText(data.optString("vehicle_type"));
                tvTahun.setText(data.optString("vehicle_year"));
                etColor.setText(data.optString("vehicle_color"));
                etNamaBank.setText(data.optString("account_bank"));
                etNorek.setText(data.optString("account_number"));
                etNarek.setText(data.optString("account_name"));
                // There is no break, so with several matching names the last one wins; with none
                // the spinner keeps its first entry, and save would send that entry's name.
                for (int i = 0; i < listKendaraan.size(); i++) {
                    if (listKendaraan.get(i).getName().equals(data.optString("vehicle_category"))) {
                        spKendaraan.setSelection(i);
                    }
                }
                // optString gives an empty string for a missing key and loadPhoto skips empty
                // URLs, so an absent photo leaves the layout's image in place.
                loadPhoto(data.optString("photo"), profile_image);
                loadPhoto(data.optString("photo_stnk"), ivStnk);
                loadPhoto(data.optString("photo_sim"), ivSim);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onFail(t);
            }
        });
    }

    private void loadPhoto(String url, android.widget.ImageView view) {
        if (!url.isEmpty()) Picasso.get().load(url).into(view);
    }

    /**
     * The answer's "data" on api_status 1; otherwise the server's message is shown and null
     * returned.
     */
    private JSONObject readData(Response<ResponseBody> response) {
        // A non-2xx code returns null with nothing shown; only a 2xx body whose api_status is not
        // 1 shows api_message. A body that cannot be read or parsed, or lacks api_status or data,
        // is logged and also yields null.
        See.log("status code = " + response.code());
        if (!response.isSuccessful()) return null;
        try {
            // OkHttp lets a response body be read only once, so callers must use the returned
            // object, not the response.
            String res = response.body().string();
            See.log("response: " + res);
            JSONObject jo = new JSONObject(res);
            if (jo.getInt("api_status") == 1) return jo.getJSONObject("data");
            toast(jo.getString("api_message"));
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Shared by all three requests; Retrofit calls onFailure instead of onResponse, so the loading
     * view must be hidden here too.
     */
    private void onFail(Throwable t) {
        See.log("failure: " + t.getLocalizedMessage());
        hideLoading();
        toast(R.string.toast_disconnect);
    }

    /**
     * The server's driver replaces the stored user; the password is only known here.
     */
    private void saveUser(JSONObject data) {
        // Gson maps the data object's keys onto User's fields by name and ignores keys it cannot
        // match.
        User user = new Gson().fromJson(data.toString(), User.class);
        user.setPassword(getLoggedInUser().getPassword());
        DB.init().saveObject(user);
    }

    /**
     * Each string becomes an entry titled with it, and every listener reads the choice back from
     * item.getTitle(), so the title is the value itself; an empty list shows an empty menu.
     */
    private void popup(View view, List<String> items, PopupMenu.OnMenuItemClickListener listener) {
        PopupMenu menu = new PopupMenu(this, view);
        for (String item : items) {
            menu.getMenu().add(item);
        }
        menu.setOnMenuItemClickListener(listener);
        menu.show();
    }

    @OnClick(R.id.tv_brand)
    public void selectBrand(View view) {
        List<String> names = new ArrayList<>();
        // Brands come only from the local DB; with none stored the menu has no entries.
        for (Brand brand : DB.init().findAll(Brand.class)) {
            names.add(brand.getName());
        }
        popup(view, names, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                tvBrand.setText(item.getTitle());
                // A type belongs to its brand.
                tvType.setText("");
                return true;
            }
        });
    }

    @OnClick(R.id.tv_type)
    public void selectType(View view) {
        String brand = tvBrand.getText().toString();
        // The brand text must match a stored Brand exactly, so a brand shown from the profile that
        // the DB does not hold is refused until one is picked from the menu.
        if (!DB.init().isExist(Brand.class, "name", brand)) {
            toast(R.string.toast_pilih_merk);
            return;
        }
        List<String> names = new ArrayList<>();
        for (BrandType type : DB.init().find(Brand.class, "name", brand).getBrandType()) {
            names.add(type.getName());
        }
        popup(view, names, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                tvType.setText(item.getTitle());
                return true;
            }
        });
    }

    @OnClick(R.id.tv_tahun)
    public void selectTahun(View view) {
        List<String> years = new ArrayList<>();
        // Offers the current year and the nine before it, newest first: if thisYear() gives N, the
        // entries run from N down to N-9.
        int now = Integer.parseInt(DateTimeMasker.thisYear());
        for (int i = 0; i < 10; i++) {
            years.add(String.valueOf(now - i));
        }
        popup(view, years, new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                tvTahun.setText(item.getTitle());
                return true;
            }
        });
    }

    private void takePhoto(final int type) {
        // When shouldRuntimePermission() is false the picker opens directly; otherwise it opens
        // only after TedPermission reports both camera and storage granted, and a denial just
        // shows a toast.
        if (!shouldRuntimePermission()) {
            openPicker(type);
            return;
        }
        TedPermission.with(this).setPermissionListener(new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                openPicker(type);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                toast(R.string.toast_permission_denied);
            }
        }).setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
    }

    private void openPicker(int type) {
        // The profile photo may come from the gallery or the camera; SIM and STNK photos can only
        // be taken with the camera.
        if (type == PHOTO_PROFILE) {
            EasyImage.openChooserWithGallery(this, "Pilih foto...", type);
        } else {
            EasyImage.openCamera(this, type);
        }
    }

    @OnClick(R.id.ivStnk)
    public void updateSTNK() {
        takePhoto(PHOTO_STNK);
    }

    @OnClick(R.id.ivSim)
    public void updateSIM() {
        takePhoto(PHOTO_SIM);
    }

    @OnClick(R.id.updatephoto)
    public void updatePhoto() {
        takePhoto(PHOTO_PROFILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the EasyImage handler and the REQUEST_CROP check run for every result, so the pick
        // and the later crop answer each reach their own step.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(List<File> imageFiles, EasyImage.ImageSource source, final int type) {
                if (type == PHOTO_PROFILE) {
                    // The profile photo is cropped square first, as at registration.
                    UCrop.of(Uri.fromFile(imageFiles.get(0)), Uri.fromFile(new File(getCacheDir(), imageFiles.get(0).getName() + ".png")))
                            .withAspectRatio(1, 1)
                            .start(EditProfileActivity.this);
                } else {
                    // Only the first file is used; SIM and STNK skip cropping and go straight to
                    // compression with their type.
                    compress(imageFiles.get(0), type);
                }
            }
        });
        // The cropped PNG in the cache dir is compressed and uploaded as the profile photo; a
        // cancelled crop, not RESULT_OK, changes nothing.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            compress(new File(UCrop.getOutput(data).getPath()), PHOTO_PROFILE);
        }
    }

    private void compress(File file, final int type) {
        // Luban shrinks the file to at most 720 by 720 and a size limit of 75 with its custom
        // gear; the result arrives in onSuccess as a new file.
        Luban.compress(this, file).setMaxSize(75).setMaxWidth(720).setMaxHeight(720).putGear(Luban.CUSTOM_GEAR)
                .launch(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File compressed) {
                        // The same decoded bitmap is encoded and shown, so the preview matches
                        // what is sent; a second pick of the same kind replaces the earlier
                        // Base64.
                        Bitmap bitmap = BitmapFactory.decodeFile(compressed.getAbsolutePath());
                        String photo = BitmapOperator.encodeToBase64(bitmap);
                        if (type == PHOTO_SIM) {
                            fotoSIM = photo;
                            ivSim.setImageBitmap(bitmap);
                        } else if (type == PHOTO_STNK) {
                            fotoSTNK = photo;
                            ivStnk.setImageBitmap(bitmap);
                        } else {
                            // Unlike SIM and STNK, the profile photo is uploaded right away and
                            // appears in the header only after the server accepts it.
                            sendPhoto(photo, bitmap);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    private void sendPhoto(String photo, final Bitmap bitmap) {
        See.logApi("update photo");
        showLoading(vParent);
        RestClient.getClient().updateFotoDriver(getLoggedInUser().getId(), photo).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                JSONObject data = readData(response);
                if (data == null) return;
                saveUser(data);
                profile_image.setImageBitmap(bitmap);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onFail(t);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item uses the R.id.btn_simpan id so that onOptionsItemSelected can tell it apart
        // from the home arrow.
        menu.add(Menu.NONE, R.id.btn_simpan, Menu.NONE, R.string.btn_simpan).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.btn_simpan) {
            save();
        }
        // Returning true consumes every selection, so no other handler sees the menu click.
        return true;
    }

    private void save() {
        // Fields are checked in this order; the first empty one gets the error and focus and
        // nothing is sent. Name, gender, email, phone and job are neither checked nor sent.
        TextInputEditText[] required = {etPlat, etColor, etNamaBank, etNorek, etNarek};
        for (TextInputEditText field : required) {
            if (getText(field).isEmpty()) {
                field.setError(getString(R.string.toast_form_wajib));
                field.requestFocus();
                return;
            }
        }
        // Brand, type and year are chosen, not typed, so a toast is shown in place of a field
        // error.
        if (tvBrand.getText().length() == 0) {
            toast(R.string.toast_pilih_merk);
            return;
        } else if (tvType.getText().length() == 0) {
            toast(R.string.toast_pilih_type);
            return;
        } else if (tvTahun.getText().length() == 0) {
            toast(R.string.toast_pilih_tahun);
            return;
        }

        See.logApi("update profile");
        showLoading(vParent);
        JenisKendaraan kendaraan = (JenisKendaraan) spKendaraan.getSelectedItem();
        // fotoSTNK and fotoSIM stay null unless a new photo was taken on this screen. The account
        // name from etNarek is passed before the account number from etNorek.
        RestClient.getClient().updateProfile(getLoggedInUser().getId(), kendaraan.getName(), tvType.getText().toString(),
                getText(etPlat), tvBrand.getText().toString(), tvTahun.getText().toString(), getText(etColor),
                getText(etNamaBank), getText(etNarek), getText(etNorek), fotoSTNK, fotoSIM).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                JSONObject data = readData(response);
                if (data == null) return;
                // The stored user is refreshed before the screen closes, so later reads of the DB
                // see the updated vehicle and bank data.
                saveUser(data);
                toast(R.string.toast_profil_tersimpan);
                finish();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onFail(t);
            }
        });
    }
}
