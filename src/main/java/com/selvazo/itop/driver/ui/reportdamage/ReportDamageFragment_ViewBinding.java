/*
 * Binds ReportDamageFragment's list, parent layout and add button from the view passed in, and
 * routes taps on the add and report buttons to addDamage and lapor through debouncing listeners.
 * unbind nulls those fields, detaches both listeners and throws if called a second time.
 */
package com.selvazo.itop.driver.ui.reportdamage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class ReportDamageFragment_ViewBinding implements Unbinder {
  private ReportDamageFragment target;

  private View viewBtnAdd;

  private View viewBtnLapor;

  /**
   * Only the two-argument form exists, so the caller supplies the root, as the fragment does with
   * its inflated view.
   */
  @UiThread
  public ReportDamageFragment_ViewBinding(final ReportDamageFragment target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'addDamage'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TextView.class);
    viewBtnAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDamage();
      }
    });
    // The report button is bound only for its click, so its kept view is the only handle unbind
    // has on it.
    view = Utils.findRequiredView(source, R.id.btn_lapor, "method 'lapor'");
    viewBtnLapor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lapor();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDamageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.vParent = null;
    target.btnAdd = null;

    // Detaching the listeners drops their captured reference to the fragment.
    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;
    viewBtnLapor.setOnClickListener(null);
    viewBtnLapor = null;
  }
}
