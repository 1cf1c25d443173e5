/*
 * Connects EvaluasiActivity's toolbar, title text, ViewPager, two tab labels and two indicator
 * views to the layout. It also makes btn_tab1 and btn_tab2 call tab1() and tab2() through
 * debouncing click listeners. unbind clears the fields and listeners once; calling it again
 * throws.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class EvaluasiActivity_ViewBinding implements Unbinder {
  private EvaluasiActivity target;

  /**
   * Tab buttons are stored only so unbind can detach their listeners; the activity has no fields
   * for them.
   */
  private View viewBtnTab1;

  private View viewBtnTab2;

  @UiThread
  public EvaluasiActivity_ViewBinding(EvaluasiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EvaluasiActivity_ViewBinding(final EvaluasiActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tvTitleToolbar, "field 'tvTitleToolbar'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.tvTab1 = Utils.findRequiredViewAsType(source, R.id.tv_tab1, "field 'tvTab1'", TextView.class);
    target.tvTab2 = Utils.findRequiredViewAsType(source, R.id.tv_tab2, "field 'tvTab2'", TextView.class);
    // The indicators are found without a type, so they stay plain View objects and no cast is
    // checked.
    target.indicator1 = Utils.findRequiredView(source, R.id.indicator1, "field 'indicator1'");
    target.indicator2 = Utils.findRequiredView(source, R.id.indicator2, "field 'indicator2'");
    view = Utils.findRequiredView(source, R.id.btn_tab1, "method 'tab1'");
    viewBtnTab1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab1();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tab2, "method 'tab2'");
    viewBtnTab2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tab2();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluasiActivity target = this.target;
    // A cleared target means unbind already ran, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitleToolbar = null;
    target.viewpager = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.indicator1 = null;
    target.indicator2 = null;

    // Removing the listeners drops their reference to the activity along with the view fields
    // above.
    viewBtnTab1.setOnClickListener(null);
    viewBtnTab1 = null;
    viewBtnTab2.setOnClickListener(null);
    viewBtnTab2 = null;
  }
}
