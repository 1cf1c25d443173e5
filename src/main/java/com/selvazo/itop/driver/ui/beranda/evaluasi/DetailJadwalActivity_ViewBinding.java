/*
 * Connects DetailJadwalActivity's annotated fields and click handlers to views in its layout. The
 * constructor looks up each required view under source, casts it, assigns it to the target's field
 * and attaches a debouncing click listener. All six photo views call fotoKiri, which tells them
 * apart by view id, and btn_evaluasi calls kirimEvaluasi. unbind undoes all of this and may run
 * only once per binding.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;

public class DetailJadwalActivity_ViewBinding implements Unbinder {
  private DetailJadwalActivity target;

  /**
   * Each clickable view is kept here so unbind can remove its listener; btn_evaluasi has no field
   * on the activity, so viewBtnEvaluasi is the only reference to it.
   */
  private View viewIklanKiri;

  private View viewIklanKanan;

  private View viewIklanDepan;

  private View viewIklanBelakang;

  private View viewSegel;

  private View viewOrdometer;

  private View viewBtnEvaluasi;

  @UiThread
  public DetailJadwalActivity_ViewBinding(DetailJadwalActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailJadwalActivity_ViewBinding(final DetailJadwalActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at bind time, with the quoted description in
    // the message, instead of leaving a null field.
    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tvTitleToolbar, "field 'tvTitleToolbar'", TextView.class);
    // One lookup serves both the field and the click handler, as the description string shows.
    view = Utils.findRequiredView(source, R.id.iv_iklan_kiri, "field 'iv_iklan_kiri' and method 'fotoKiri'");
    target.iv_iklan_kiri = Utils.castView(view, R.id.iv_iklan_kiri, "field 'iv_iklan_kiri'", RoundishImageView.class);
    viewIklanKiri = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap does not launch the camera or viewer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is cast to RoundishImageView to match fotoKiri's parameter type; the
        // other arguments only describe the call in the error raised if the cast fails.
        target.fotoKiri(Utils.castParam(p0, "doClick", 0, "fotoKiri", 0, RoundishImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_iklan_kanan, "field 'iv_iklan_kanan' and method 'fotoKiri'");
    target.iv_iklan_kanan = Utils.castView(view, R.id.iv_iklan_kanan, "field 'iv_iklan_kanan'", RoundishImageView.class);
    viewIklanKanan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fotoKiri(Utils.castParam(p0, "doClick", 0, "fotoKiri", 0, RoundishImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_iklan_depan, "field 'iv_iklan_depan' and method 'fotoKiri'");
    target.iv_iklan_depan = Utils.castView(view, R.id.iv_iklan_depan, "field 'iv_iklan_depan'", RoundishImageView.class);
    viewIklanDepan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fotoKiri(Utils.castParam(p0, "doClick", 0, "fotoKiri", 0, RoundishImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_iklan_belakang, "field 'iv_iklan_belakang' and method 'fotoKiri'");
    target.iv_iklan_belakang = Utils.castView(view, R.id.iv_iklan_belakang, "field 'iv_iklan_belakang'", RoundishImageView.class);
    viewIklanBelakang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fotoKiri(Utils.castParam(p0, "doClick", 0, "fotoKiri", 0, RoundishImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_segel, "field 'iv_segel' and method 'fotoKiri'");
    target.iv_segel = Utils.castView(view, R.id.iv_segel, "field 'iv_segel'", RoundishImageView.class);
    viewSegel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fotoKiri(Utils.castParam(p0, "doClick", 0, "fotoKiri", 0, RoundishImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ordometer, "field 'iv_ordometer' and method 'fotoKiri'");
    target.iv_ordometer = Utils.castView(view, R.id.iv_ordometer, "field 'iv_ordometer'", RoundishImageView.class);
    viewOrdometer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fotoKiri(Utils.castParam(p0, "doClick", 0, "fotoKiri", 0, RoundishImageView.class));
      }
    });
    // Bound as a plain field with no listener; kirimEvaluasi reads its text.
    target.et_ordometer = Utils.findRequiredViewAsType(source, R.id.et_ordometer, "field 'et_ordometer'", TextInputEditText.class);
    // The submit button is looked up only to attach a listener; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.btn_evaluasi, "method 'kirimEvaluasi'");
    viewBtnEvaluasi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.kirimEvaluasi();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailJadwalActivity target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer refers to the views after unbinding.
    target.vParent = null;
    target.toolbar = null;
    target.tvTitleToolbar = null;
    target.iv_iklan_kiri = null;
    target.iv_iklan_kanan = null;
    target.iv_iklan_depan = null;
    target.iv_iklan_belakang = null;
    target.iv_segel = null;
    target.iv_ordometer = null;
    target.et_ordometer = null;

    // Each listener holds the target, so it is removed from its view before the reference is
    // dropped.
    viewIklanKiri.setOnClickListener(null);
    viewIklanKiri = null;
    viewIklanKanan.setOnClickListener(null);
    viewIklanKanan = null;
    viewIklanDepan.setOnClickListener(null);
    viewIklanDepan = null;
    viewIklanBelakang.setOnClickListener(null);
    viewIklanBelakang = null;
    viewSegel.setOnClickListener(null);
    viewSegel = null;
    viewOrdometer.setOnClickListener(null);
    viewOrdometer = null;
    viewBtnEvaluasi.setOnClickListener(null);
    viewBtnEvaluasi = null;
  }
}
