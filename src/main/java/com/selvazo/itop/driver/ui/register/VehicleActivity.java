/*
 * Vehicle step of registration. It gathers the plate, brand, type, year and colour, a vehicle
 * category from a spinner, and two camera photos. Brand and type menus are built from locally
 * stored Brand records, and picking a brand clears any previously chosen type. updateSIM and
 * updateSTNK open the camera with type 1 or 2. onActivityResult routes the picked file by that
 * type through Luban compression and stores it Base64-encoded in fotoSIM or fotoSTNK.
 * btn_selanjutnya checks every field in order, writes them into RegisterData record 1 and moves on
 * to RegionActivity.
 */
package com.selvazo.itop.driver.ui.register;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.helper.utils.BitmapOperator;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;
import com.selvazo.itop.driver.model.Brand;
import com.selvazo.itop.driver.model.BrandType;
import com.selvazo.itop.driver.model.JenisKendaraan;
import com.selvazo.itop.driver.model.RegisterData;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class VehicleActivity extends BaseActivity {


    @BindView(R.id.et_plat)
    TextInputEditText etPlat;
    @BindView(R.id.tv_brand)
    TextView tvBrand;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_tahun)
    TextView tvTahun;
    @BindView(R.id.et_color)
    TextInputEditText etColor;
    @BindView(R.id.ivSim)
    RoundishImageView ivSim;
    @BindView(R.id.ivStnk)
    RoundishImageView ivStnk;
    @BindView(R.id.sp_kendaraan)
    AppCompatSpinner sp_kendaraan;

    /**
     * Holds the last item chosen in the spinner; btn_selanjutnya reads its name as the vehicle
     * category.
     */
    private JenisKendaraan jenisKendaraan;
    /**
     * Each stays null until a compressed photo has been encoded. btn_selanjutnya treats null as a
     * missing photo.
     */
    private String fotoSIM = null, fotoSTNK = null;
    /**
     * An empty string means "not chosen yet"; each is set only from its popup menu, and
     * btn_selanjutnya tests it with isEmpty.
     */
    private String strTahun = "", strBrand = "", strType = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle);

        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(uiOptions);
        }

        changeStatusBarColor();
        initUI();
    }

    public void initUI() {
        // The two string arrays are paired by index, so the name array must have at least as many
        // entries as the label array. For example, i = 0 pairs the first name with the first
        // label. The adapter displays each JenisKendaraan through its toString.
        List<String> mListLabel = Arrays.asList(getResources().getStringArray(R.array.tipe_kendaraan_label));
        List<String> mLisName = Arrays.asList(getResources().getStringArray(R.array.tipe_kendaraan));
        final List<JenisKendaraan> listKendaraan = new ArrayList<>();
        for (int i = 0; i < mListLabel.size(); i++) {
            listKendaraan.add(new JenisKendaraan(mLisName.get(i), mListLabel.get(i)));
        }
        ArrayAdapter<JenisKendaraan> mAdapterKendaraan = new ArrayAdapter<>(VehicleActivity.this, R.layout.custom_spinner_3, listKendaraan);
        mAdapterKendaraan.setDropDownViewResource(R.layout.spinner_dropdown_item);
        sp_kendaraan.setAdapter(mAdapterKendaraan);
        sp_kendaraan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                jenisKendaraan = (JenisKendaraan) parent.getItemAtPosition(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @OnClick(R.id.ivSim)
    public void updateSIM() {
        // When runtime permissions apply, camera and storage access are requested before the
        // camera opens. The request code 1 is the type that onActivityResult uses to route the
        // photo into fotoSIM.
        if (shouldRuntimePermission()) {
            TedPermission.with(this).setPermissionListener(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    EasyImage.openCamera(VehicleActivity.this, 1);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    toast(R.string.toast_permission_denied);
                    // Denying either permission closes the whole screen, not just the photo
                    // request.
                    finish();
                }
            }).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
        } else {
            EasyImage.openCamera(VehicleActivity.this, 1);
        }
    }

    @OnClick(R.id.ivStnk)
    public void updateSTNK() {
        // Same permission flow as updateSIM, but type 2 routes the photo into fotoSTNK.
        if (shouldRuntimePermission()) {
            TedPermission.with(this).setPermissionListener(new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    EasyImage.openCamera(VehicleActivity.this, 2);
                }

                @Override
                public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    toast(R.string.toast_permission_denied);
                    finish();
                }
            }).setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
        } else {
            // Without runtime permissions the camera opens directly, still with type 2.
            EasyImage.openCamera(VehicleActivity.this, 2);
        }
    }

    @OnClick(R.id.tv_tahun)
    public void selectTahun(View v) {
        PopupMenu menu = new PopupMenu(this, v);
        // The menu lists ten years, newest first: now, now-1, down to now-9. parseInt throws if
        // thisYear does not return digits.
        int now = Integer.parseInt(DateTimeMasker.thisYear());
        for (int i = 0; i < 10; i++) {
            menu.getMenu().add(String.valueOf(now - i));
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                strTahun = item.getTitle().toString();
                tvTahun.setText(strTahun);
                return true;
            }
        });
        menu.show();
    }

    @OnClick(R.id.tv_brand)
    public void selectBrand(View view) {
        // When no Brand rows are stored, the tap does nothing and shows no message.
        if (!DB.init().isExist(Brand.class)) {
            return;
        }
        List<Brand> data = DB.init().findAll(Brand.class);
        PopupMenu menu = new PopupMenu(this, view);
        for (Brand item : data) {
            menu.getMenu().add(item.getName());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                strBrand = item.getTitle().toString();
                tvBrand.setText(strBrand);
                // Any chosen type belonged to the previous brand, so it is cleared and the hint
                // restored; this forces a new type choice before btn_selanjutnya passes.
                strType = "";
                tvType.setHint(R.string.hint_pilih_type);
                tvType.setText(strType);
                return true;
            }
        });
        menu.show();
    }

    @OnClick(R.id.tv_type)
    public void selectType(View view) {
        // Types are listed per brand, so a brand must be chosen first.
        if (strBrand.trim().isEmpty()) {
            //no brand selected yet
            toast(R.string.toast_pilih_merk);
            return;
        }

        // If the chosen name no longer matches a stored Brand, the tap does nothing.
        if (!DB.init().isExist(Brand.class, "name", strBrand)) {
            //Brand not exist
            return;
        }

        // The type list comes from the Brand record whose name equals strBrand, so menu titles are
        // type names that btn_selanjutnya later stores as text.
        List<BrandType> data = DB.init().find(Brand.class, "name", strBrand).getBrandType();
        PopupMenu menu = new PopupMenu(this, view);
        for (BrandType item : data) {
            menu.getMenu().add(item.getName());
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                strType = item.getTitle().toString();
                tvType.setText(strType);
                return true;
            }
        });
        menu.show();
    }

    @OnClick(R.id.btn_back)
    public void btn_back() {
        onBackPressed();
    }

    @OnClick(R.id.btn_selanjutnya)
    public void btn_selanjutnya() {
        // Only the first failing check shows a message, either an error on the field or a toast.
        // The photo checks come last, so a missing photo is reported only after every text field
        // is valid.
        String plat = getText(etPlat);
        String color = getText(etColor);
        if (plat.isEmpty()) {
            etPlat.setError(getString(R.string.toast_form_wajib));
            etPlat.requestFocus();
        } else if (strBrand.isEmpty()) {
            toast(R.string.toast_pilih_merk);
        } else if (strType.isEmpty()) {
            toast(R.string.toast_pilih_type);
        } else if (strTahun.isEmpty()) {
            toast(R.string.toast_pilih_tahun);
        } else if (color.isEmpty()) {
            etColor.setError(getString(R.string.toast_form_wajib));
            etColor.requestFocus();
        } else if (fotoSIM == null) {
            toast(R.string.toast_foto_sim);
        } else if (fotoSTNK == null) {
            toast(R.string.toast_foto_stnk);
        } else {
            // Record 1 is shared across the registration steps. Saving it here is what lets
            // SetPasswordActivity send these vehicle fields later.
            RegisterData data = DB.init().find(RegisterData.class, "id", 1);
            data.setVehicle_category(jenisKendaraan.getName());
            data.setPlate_number(plat);
            data.setVehicle_brand(strBrand);
            data.setVehicle_type(strType);
            data.setVehicle_year(strTahun);
            data.setVehicle_color(color);
            data.setPhoto_sim(fotoSIM);
            data.setPhoto_stnk(fotoSTNK);
            DB.init().saveObject(data);
            gotoActivity(RegionActivity.class);
        }
    }

    /**
     * Same as in the register screens: the flag must be set for the transparent status bar color
     * to apply, and only on API 21 and above.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT); // finally change the color
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // EasyImage turns the camera result into files. The int type it passes back is the number
        // that was given to openCamera, 1 or 2.
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(List<File> imagesFiles, EasyImage.ImageSource source, int type) {
                // Only the first returned file is used.
                if (imagesFiles.get(0) != null) {
                    if (type == 1) {
                        // Compression runs asynchronously. fotoSIM stays null until onSuccess
                        // runs, so pressing next earlier still shows the missing-photo toast.
                        Luban.compress(VehicleActivity.this, imagesFiles.get(0))
                                .setMaxSize(75)                // limit the final image size（unit：Kb）
                                .setMaxWidth(720)              // limit image width
                                .setMaxHeight(720)             // limit image height
                                .putGear(Luban.CUSTOM_GEAR)    // use CUSTOM GEAR compression mode
                                .launch(new OnCompressListener() {
                                    @Override
                                    public void onStart()
                                    {

                                    }

                                    @Override
                                    public void onSuccess(File compressed)
                                    {
                                        // The same decoded bitmap is Base64-encoded for upload and
                                        // also shown as the preview.
                                        Bitmap bitmap = BitmapFactory.decodeFile(compressed.getAbsolutePath());
                                        fotoSIM = BitmapOperator.encodeToBase64(bitmap);
                                        ivSim.setImageBitmap(bitmap);
                                    }

                                    // On a compression error, fotoSIM keeps its previous value,
                                    // which is null if no earlier photo succeeded.
                                    @Override
                                    public void onError(Throwable e)
                                    {

                                    }
                                });
                    } else if (type == 2) {
                        // Same flow as type 1, but the result goes to fotoSTNK and ivStnk.
                        Luban.compress(VehicleActivity.this, imagesFiles.get(0))
                                .setMaxSize(75)                // limit the final image size（unit：Kb）
                                .setMaxWidth(720)              // limit image width
                                .setMaxHeight(720)             // limit image height
                                .putGear(Luban.CUSTOM_GEAR)    // use CUSTOM GEAR compression mode
                                .launch(new OnCompressListener() {
                                    @Override
                                    public void onStart()
                                    {

                                    }

                                    @Override
                                    public void onSuccess(File compressed)
                                    {
                                        Bitmap bitmap = BitmapFactory.decodeFile(compressed.getAbsolutePath());
                                        fotoSTNK = BitmapOperator.encodeToBase64(bitmap);
                                        ivStnk.setImageBitmap(bitmap);
                                    }

                                    @Override
                                    public void onError(Throwable e)
                                    {

                                    }
                                });
                    }
                }
            }
        });
    }
}
