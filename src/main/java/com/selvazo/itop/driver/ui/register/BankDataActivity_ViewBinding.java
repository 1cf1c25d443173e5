/*
 * Connects BankDataActivity to its layout. The constructor looks up the three text fields and both
 * buttons under a root view and routes button clicks to btn_back and btn_selanjutnya; unbind
 * releases these links. ButterKnife.bind(this) in the activity builds this object with the
 * window's decor view as root.
 */
package com.selvazo.itop.driver.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class BankDataActivity_ViewBinding implements Unbinder {
  private BankDataActivity target;

  private View btnBack;

  private View btnSelanjutnya;

  @UiThread
  public BankDataActivity_ViewBinding(BankDataActivity target) {
    // Searches the whole window, so the layout must already be set with setContentView before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankDataActivity_ViewBinding(final BankDataActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, and names
    // the quoted field in the message.
    target.etNabank = Utils.findRequiredViewAsType(source, R.id.et_nama_bank, "field 'etNabank'", TextInputEditText.class);
    target.etNorek = Utils.findRequiredViewAsType(source, R.id.et_norek, "field 'etNorek'", TextInputEditText.class);
    target.etNarek = Utils.findRequiredViewAsType(source, R.id.et_narek, "field 'etNarek'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    btnBack = view;
    // The debouncing listener drops a rapid second tap, so one press does not run the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selanjutnya, "method 'btn_selanjutnya'");
    btnSelanjutnya = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_selanjutnya();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BankDataActivity target = this.target;
    // A second unbind call throws instead of acting on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etNabank = null;
    target.etNorek = null;
    target.etNarek = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
    btnSelanjutnya.setOnClickListener(null);
    btnSelanjutnya = null;
  }
}
