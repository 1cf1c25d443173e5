/*
 * Collects the bank name, account number and account holder fields for registration, writes them
 * into the stored RegisterData row with id 1, and then opens SetPasswordActivity. onCreate binds
 * the views through ButterKnife and makes the window draw under a transparent status bar. The
 * next-button handler checks the three fields in order before saving. The row must already exist,
 * because it is loaded with find rather than created here.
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

public class BankDataActivity extends BaseActivity {

    @BindView(R.id.et_nama_bank)
    TextInputEditText etNabank;
    @BindView(R.id.et_norek)
    TextInputEditText etNorek;
    @BindView(R.id.et_narek)
    TextInputEditText etNarek;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_data);

        ButterKnife.bind(this);

        // The fullscreen and stable layout flags let the content extend behind the status bar,
        // which changeStatusBarColor then makes transparent; both steps need API 21.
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
     * Only the first empty field gets the error and focus. For example, with etNabank filled and
     * both others empty, just etNorek is flagged, and nothing is saved until all three are
     * non-empty.
     */
    @OnClick(R.id.btn_selanjutnya)
    public void btn_selanjutnya() {
        String nabank = getText(etNabank);
        String norek = getText(etNorek);
        String narek = getText(etNarek);

        if (nabank.isEmpty()){
            etNabank.setError(getString(R.string.toast_form_wajib));
            etNabank.requestFocus();
        } else if (norek.isEmpty()){
            etNorek.setError(getString(R.string.toast_form_wajib));
            etNorek.requestFocus();
        } else if (narek.isEmpty()) {
            etNarek.setError(getString(R.string.toast_form_wajib));
            etNarek.requestFocus();
        } else {
            // Updates the row saved by the earlier steps in place, so its other fields are kept
            // when it is saved back.
            RegisterData registerData = DB.init().find(RegisterData.class, "id", 1);
            registerData.setAccount_bank(nabank);
            registerData.setAccount_number(norek);
            registerData.setAccount_name(narek);
            DB.init().saveObject(registerData);

            gotoActivity(SetPasswordActivity.class);
        }
    }
    

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
