/*
 * Wires RegionActivity's two text fields and two buttons to views found under a root, sends clicks
 * to btn_back and btn_selanjutnya, and undoes all of it in unbind. The single-argument constructor
 * uses the window's decor view as root.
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

public class RegionActivity_ViewBinding implements Unbinder {
  private RegionActivity target;

  private View btnBack;

  private View btnSelanjutnya;

  @UiThread
  public RegionActivity_ViewBinding(RegionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegionActivity_ViewBinding(final RegionActivity target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of another class, makes these lookups throw at bind time, so a
    // layout change shows up at once rather than as a later null.
    target.etKota = Utils.findRequiredViewAsType(source, R.id.et_kota, "field 'etKota'", TextInputEditText.class);
    target.etDaerah = Utils.findRequiredViewAsType(source, R.id.et_daerah, "field 'etDaerah'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
    // The button views are kept in fields only so that unbind can detach their listeners.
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
    RegionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail the null check.
    this.target = null;

    target.etKota = null;
    target.etDaerah = null;

    btnBack.setOnClickListener(null);
    btnBack = null;
    btnSelanjutnya.setOnClickListener(null);
    btnSelanjutnya = null;
  }
}
