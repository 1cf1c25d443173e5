/*
 * Connects JadwalFragment's four view fields to views in its inflated layout and clears them again
 * on unbind.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class JadwalFragment_ViewBinding implements Unbinder {
  private JadwalFragment target;

  @UiThread
  public JadwalFragment_ViewBinding(JadwalFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error names
    // the field.
    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    target.listEvaluasi = Utils.findRequiredViewAsType(source, R.id.list, "field 'listEvaluasi'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.vEmpty = Utils.findRequiredViewAsType(source, R.id.v_empty, "field 'vEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JadwalFragment target = this.target;
    // A second unbind is refused, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the views of a layout that is no
    // longer in use.
    target.vParent = null;
    target.listEvaluasi = null;
    target.swipeContainer = null;
    target.vEmpty = null;
  }
}
