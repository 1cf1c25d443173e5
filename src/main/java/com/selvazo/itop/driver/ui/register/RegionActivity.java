/*
 * Collects the registering user's city and area, stores them in the RegisterData row with id 1,
 * and moves on to BankDataActivity. Setup mirrors the other registration screens: ButterKnife
 * binding, a layout drawn under a transparent status bar, and an empty initUI hook. The row is
 * read with find, so an earlier step must have saved it.
 */
package com.selvazo.itop.driver.ui.register;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.model.RegisterData;
import com.selvazo.itop.driver.ui.BaseActivity;

public class RegionActivity extends BaseActivity {

    @BindView(R.id.et_kota)
    TextInputEditText etKota;
    @BindView(R.id.et_daerah)
    TextInputEditText etDaerah;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);

        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        changeStatusBarColor();

        initUI();
    }

    public void initUI() {

    }

    @OnClick(R.id.btn_back)
    public void btn_back() {
        onBackPressed();
    }

    /**
     * Checks etKota before etDaerah. The first empty one gets the required-field error and focus,
     * and the method returns without saving.
     */
    @OnClick(R.id.btn_selanjutnya)
    public void btn_selanjutnya() {
        String kota = getText(etKota);
        String daerah = getText(etDaerah);

        if (kota.isEmpty()) {
            etKota.setError(getString(R.string.toast_form_wajib));
            etKota.requestFocus();
        } else if (daerah.isEmpty()) {
            etDaerah.setError(getString(R.string.toast_form_wajib));
            etDaerah.requestFocus();
        } else {
            // Only city and area are overwritten; fields set on earlier screens are kept when the
            // object is saved back.
            RegisterData registerData = DB.init().find(RegisterData.class, "id", 1);
            registerData.setCity(kota);
            registerData.setArea(daerah);
            DB.init().saveObject(registerData);

            gotoActivity(BankDataActivity.class);
        }
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be added for the window to honour setStatusBarColor.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
