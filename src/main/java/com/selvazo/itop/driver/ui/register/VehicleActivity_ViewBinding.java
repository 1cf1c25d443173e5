/*
 * Connects the views of a VehicleActivity layout to the activity's fields and sends their clicks
 * to the activity's handler methods, then undoes both on unbind. The constructor looks up each
 * view by id under the source view and assigns it to its target field. For each clickable view it
 * keeps the view in a private field and installs a debouncing listener that calls the matching
 * target method. unbind clears the target fields and uses the kept views to detach their
 * listeners. It can run once, and only after construction has finished, because it reads the kept
 * views.
 */
package com.selvazo.itop.driver.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;

public class VehicleActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  private VehicleActivity target;

  /**
   * The kept view references exist so unbind can detach listeners; for btn_back and
   * btn_selanjutnya, which have no field on the activity, they are the only handle.
   */
  private View viewTvBrand;

  private View viewTvType;

  private View viewTvTahun;

  private View viewIvStnk;

  private View viewIvSim;

  private View viewBtnBack;

  private View viewBtnSelanjutnya;

  @UiThread
  public VehicleActivity_ViewBinding(VehicleActivity target) {
    // Uses the window's decor view as the lookup root, so any id anywhere in the activity's layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleActivity_ViewBinding(final VehicleActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception quoting the description string if the id is missing or the view is
    // not of the requested class.
    target.sp_kendaraan = Utils.findRequiredViewAsType(source, R.id.sp_kendaraan, "field 'sp_kendaraan'", AppCompatSpinner.class);
    target.etPlat = Utils.findRequiredViewAsType(source, R.id.et_plat, "field 'etPlat'", TextInputEditText.class);
    // A view that is both a field and a click target is looked up once, so the field and the
    // listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'selectBrand'");
    target.tvBrand = Utils.castView(view, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    viewTvBrand = view;
    // ButterKnife's debouncing listener drops further clicks until the current one has been
    // handled and re-enabling has been posted, so a double tap calls selectBrand once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBrand(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'selectType'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    viewTvType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tahun, "field 'tvTahun' and method 'selectTahun'");
    target.tvTahun = Utils.castView(view, R.id.tv_tahun, "field 'tvTahun'", TextView.class);
    viewTvTahun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTahun(p0);
      }
    });
    target.etColor = Utils.findRequiredViewAsType(source, R.id.et_color, "field 'etColor'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.ivStnk, "field 'ivStnk' and method 'updateSTNK'");
    target.ivStnk = Utils.castView(view, R.id.ivStnk, "field 'ivStnk'", RoundishImageView.class);
    viewIvStnk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // updateSTNK and updateSIM take no arguments, so the clicked view is not passed on.
        target.updateSTNK();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSim, "field 'ivSim' and method 'updateSIM'");
    target.ivSim = Utils.castView(view, R.id.ivSim, "field 'ivSim'", RoundishImageView.class);
    viewIvSim = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSIM();
      }
    });
    // btn_back is bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selanjutnya, "method 'btn_selanjutnya'");
    viewBtnSelanjutnya = view;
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
    VehicleActivity target = this.target;
    // A second unbind ends here instead of dereferencing the views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sp_kendaraan = null;
    target.etPlat = null;
    target.tvBrand = null;
    target.tvType = null;
    target.tvTahun = null;
    target.etColor = null;
    target.ivStnk = null;
    target.ivSim = null;

    // Removing the listeners drops their captured reference to the activity, so the views no
    // longer hold it.
    viewTvBrand.setOnClickListener(null);
    viewTvBrand = null;
    viewTvType.setOnClickListener(null);
    viewTvType = null;
    viewTvTahun.setOnClickListener(null);
    viewTvTahun = null;
    viewIvStnk.setOnClickListener(null);
    viewIvStnk = null;
    viewIvSim.setOnClickListener(null);
    viewIvSim = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSelanjutnya.setOnClickListener(null);
    viewBtnSelanjutnya = null;
  }
}
