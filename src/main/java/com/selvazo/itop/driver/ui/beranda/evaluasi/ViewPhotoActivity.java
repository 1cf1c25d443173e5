/*
 * Displays the image file whose path arrives as Cons.KEY_PHOTO. Back finishes with no result set,
 * while retake returns RES_PHOTO with the very intent that started this screen, so every extra the
 * caller sent comes back to it.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.ui.BaseActivity;

import java.io.File;

/**
 * Shows a photo just taken. Retake answers RES_PHOTO with the photo's "id", so that the caller
 * opens the camera for it again.
 */
public class ViewPhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo);

        ImageView ivPhoto = findViewById(R.id.iv_image);
        // The extra is a plain file path, not a URI, and the File is built directly from it, so
        // callers must always pass KEY_PHOTO.
        ivPhoto.setImageURI(Uri.fromFile(new File(getIntent().getStringExtra(Cons.KEY_PHOTO))));

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_retake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The starting intent is reused as the result, so no extras have to be copied.
                setResult(Cons.RES_PHOTO, getIntent());
                finish();
            }
        });
    }
}
