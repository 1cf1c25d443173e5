/*
 * Connects RiwayatFragment's list, refresh layout and empty view to views in its inflated layout,
 * and clears those fields on unbind.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class RiwayatFragment_ViewBinding implements Unbinder {
  private RiwayatFragment target;

  @UiThread
  public RiwayatFragment_ViewBinding(RiwayatFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the error names the
    // field.
    target.listRiwayat = Utils.findRequiredViewAsType(source, R.id.list, "field 'listRiwayat'", RecyclerView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.vEmpty = Utils.findRequiredViewAsType(source, R.id.v_empty, "field 'vEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RiwayatFragment target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment holds no references to the list, refresh layout or empty view.
    target.listRiwayat = null;
    target.swipeContainer = null;
    target.vEmpty = null;
  }
}
