/*
 * First registration screen: it gathers photo, name, gender, email, phone and job, saves them as
 * the RegisterData row with id 1, and opens VehicleActivity. The photo passes through several
 * callbacks. pickPhoto asks for camera and storage permission and opens the EasyImage chooser.
 * onActivityResult sends the picked file to a square UCrop, and the crop result goes to
 * handleCropResult. That method shows the image and compresses it in the background into the
 * Base64 string kept in fotoAvatar. btn_selanjutnya saves only when every field passes, and it
 * creates the row if none exists, which later screens rely on.
 */
package com.selvazo.itop.driver.ui.register;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.utils.BitmapOperator;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.model.RegisterData;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnCompressListener;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

public class RegisterActivity extends BaseActivity {

    @BindView(R.id.profile_image)
    CircleImageView ivAvatar;

    @BindView(R.id.btn_men)
    ImageView btn_men;
    @BindView(R.id.btn_woman)
    ImageView btn_woman;

    @BindView(R.id.et_nama)
    TextInputEditText etNama;
    @BindView(R.id.et_email)
    TextInputEditText etEmail;
    @BindView(R.id.et_noTelp)
    TextInputEditText etTelp;
    @BindView(R.id.et_pekerjaan)
    TextInputEditText etPekerjaan;


    /**
     * Both start empty, which the next-button checks treat as not chosen. gender becomes "male" or
     * "female", and fotoAvatar becomes a Base64 image, only after the matching actions.
     */
    private String gender = "", fotoAvatar = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        changeStatusBarColor();
    }

    @OnClick(R.id.profile_image)
    public void pickPhoto(){
        // shouldRuntimePermission is inherited; when it returns false, the chooser opens directly
        // without asking for permissions.
        if (shouldRuntimePermission()) {
            TedPermission.with(RegisterActivity.this)
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            EasyImage.openChooserWithGallery(RegisterActivity.this, "Pilih foto...", 0) ;
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            toast(R.string.toast_permission_denied);
                            finish();
                        }
                    })
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            EasyImage.openChooserWithGallery(RegisterActivity.this, "Pilih foto...", 0) ;
        }
    }

    /**
     * Selecting one gender swaps both icons so that exactly one shows as selected; btn_woman
     * mirrors this.
     */
    @OnClick(R.id.btn_men)
    public void btn_men(){
        gender = "male";
        btn_men.setImageDrawable(getResources().getDrawable(R.drawable.ic_men_selected));
        btn_woman.setImageDrawable(getResources().getDrawable(R.drawable.ic_women_select));
    }

    @OnClick(R.id.btn_woman)
    public void btn_woman(){
        gender = "female";
        btn_woman.setImageDrawable(getResources().getDrawable(R.drawable.ic_women_selected));
        btn_men.setImageDrawable(getResources().getDrawable(R.drawable.ic_men_select));
    }

    @OnClick(R.id.btn_back)
    public void btn_back(){
        onBackPressed();
    }

    /**
     * Checks run in a fixed order and stop at the first failure: photo, name, gender, email
     * presence, email format, phone, job. A missing photo or gender shows a toast; a failing text
     * field gets an inline error and focus.
     */
    @OnClick(R.id.btn_selanjutnya)
    public void btn_selanjutnya(){
        String nama = getText(etNama);
        String email = getText(etEmail);
        String noTelp = getText(etTelp);
        String pekerjaan = getText(etPekerjaan);

        if (fotoAvatar.isEmpty()){
            toast(R.string.toast_unggah_foto);
        } else if (nama.isEmpty()) {
            etNama.setError(getString(R.string.toast_form_wajib));
            etNama.requestFocus();
        } else if (gender.isEmpty()){
            toast(R.string.toast_pilih_gender);
        } else if (email.isEmpty()) {
            etEmail.setError(getString(R.string.toast_form_wajib));
            etEmail.requestFocus();
        } else if (!(email.matches
                (Cons.PREF_EMAIL_PATTERN))) {
            // Reached when the address is not a full match of Cons.PREF_EMAIL_PATTERN, because
            // String.matches tests the whole string, not a part of it.
            etEmail.setError(getString(R.string.toast_email_pattern));
            etEmail.requestFocus();
        } else if (noTelp.isEmpty()){
            etTelp.setError(getString(R.string.toast_form_wajib));
            etTelp.requestFocus();
        } else if (pekerjaan.isEmpty()){
            etPekerjaan.setError(getString(R.string.toast_form_wajib));
            etPekerjaan.requestFocus();
        } else {
            RegisterData registerData;
            // Reuses the stored row when the user goes back and forward through the screens, so
            // values from later steps stay in it; otherwise a fresh object is made.
            if (DB.init().isExist(RegisterData.class, "id", 1)){
                registerData = DB.init().find(RegisterData.class, "id", 1);
            } else {
                registerData = new RegisterData();
            }
            // Forcing id 1 keeps a single registration row, the one that RegionActivity and
            // BankDataActivity load by that id.
            registerData.setId(1);
            registerData.setName(nama);
            registerData.setGender(gender);
            registerData.setFoto(fotoAvatar);
            registerData.setEmail(email);
            registerData.setPhone(noTelp);
            registerData.setJob(pekerjaan);
            DB.init().saveObject(registerData);

            gotoActivity(VehicleActivity.class);
        }
    }


    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Runs only for a successful crop. The preview is set from the full cropped file right away,
     * but compression runs asynchronously. Until onSuccess, fotoAvatar keeps its old value, which
     * is empty on a first pick, so a tap on next before then shows the upload-photo toast.
     */
    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            File fileCam = new File(resultUri.getPath());
            ivAvatar.setImageBitmap(BitmapFactory.decodeFile(fileCam.getAbsolutePath()));
            // Luban shrinks the file to at most 75 KB and 720 by 720 pixels before it is encoded,
            // which keeps the Base64 text stored in the row small.
            Luban.compress(this, fileCam)
                    .setMaxSize(75)                // limit the final image size（unit：Kb）
                    .setMaxWidth(720)              // limit image width
                    .setMaxHeight(720)             // limit image height
                    .putGear(Luban.CUSTOM_GEAR)      // use CUSTOM GEAR compression mode
                    .launch(new OnCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(File fileAvatar) {
                            // Decodes the compressed file back to a Bitmap and stores its Base64
                            // text through BitmapOperator.
                            fotoAvatar = BitmapOperator.encodeToBase64(BitmapFactory
                                    .decodeFile(fileAvatar.getAbsolutePath()));
                        }

                        // On failure fotoAvatar is left unchanged and an error is shown. After a
                        // first-time failure the photo check keeps failing.
                        @Override
                        public void onError(Throwable e) {
                            toast(R.string.toast_gagal);
                        }
                    });
        }
    }

    /**
     * Every result reaches both handlers: EasyImage handles the chooser results, and the crop
     * check below handles UCrop's result.
     */
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        EasyImage.handleActivityResult(requestCode, resultCode, data, this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }

            @Override
            public void onImagesPicked(@NonNull List<File> imageFiles, EasyImage.ImageSource source, int type) {
                //Handle the images
                if (imageFiles.get(0) != null) {
                    // The crop output goes to the cache directory under the source name plus
                    // ".png", so IMG_1.jpg is cropped to IMG_1.jpg.png.
                    String nama_file = imageFiles.get(0).getName()+".png";
                    UCrop.Options options = new UCrop.Options();
                    // withAspectRatio(1, 1) fixes the crop frame to a square, matching the
                    // circular avatar view.
                    UCrop uCrop = UCrop.of(Uri.fromFile(imageFiles.get(0)),
                            Uri.fromFile(new File(getCacheDir(), nama_file)))
                            .withAspectRatio(1, 1);

                    options.setToolbarColor(ContextCompat.getColor(
                            RegisterActivity.this, R.color.white
                    ));
                    options.setStatusBarColor(ContextCompat.getColor(
                            RegisterActivity.this, R.color.colorPrimaryDark
                    ));
                    options.setToolbarWidgetColor(ContextCompat.getColor(
                            RegisterActivity.this, R.color.colorPrimaryDark
                    ));
                    options.setActiveWidgetColor(ContextCompat.getColor(
                            RegisterActivity.this, R.color.colorPrimaryDark
                    ));

                    uCrop.withOptions(options);
                    // UCrop.start launches the cropper with UCrop.REQUEST_CROP, the request code
                    // checked after this callback.
                    uCrop.start(RegisterActivity.this);
                }
            }
        });
        // A cancelled crop returns another result code and is ignored, leaving any earlier photo
        // in place.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == RESULT_OK) {
            handleCropResult(data);
        }

    }
}
