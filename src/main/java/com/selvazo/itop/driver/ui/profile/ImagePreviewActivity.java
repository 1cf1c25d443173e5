/*
 * Opens a full-screen viewer for the single image URL passed in the "photo" extra, with a
 * translucent background, hidden status bar and exit animation.
 */
package com.selvazo.itop.driver.ui.profile;

import android.os.Bundle;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.helloanatoly.animatedimagesviewer.ImageViewer;

public class ImagePreviewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, url is null and is passed on unchanged.
        String url = getIntent().getStringExtra("photo");
        new ImageViewer.Builder<>(ImagePreviewActivity.this, new String[]{url})
                .setStartPosition(0)
                .setBackgroundColorRes(R.color.black_alpha35)
                .hideStatusBar(true)
                .exitAnimation(true)
                .show();
    }
}
