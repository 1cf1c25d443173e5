/*
 * Binds ListDriverActivity's four view fields by looking up their ids in a root view, and clears
 * them again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root.
 */
package com.selvazo.itop.driver.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class ListDriverActivity_ViewBinding implements Unbinder {
  private ListDriverActivity target;

  @UiThread
  public ListDriverActivity_ViewBinding(ListDriverActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListDriverActivity_ViewBinding(ListDriverActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout or the view has another type.
    target.listDriver = Utils.findRequiredViewAsType(source, R.id.list_driver, "field 'listDriver'", RecyclerView.class);
    target.vParent = Utils.findRequiredViewAsType(source, R.id.v_parent, "field 'vParent'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitleToolbar = Utils.findRequiredViewAsType(source, R.id.tvTitleToolbar, "field 'tvTitleToolbar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListDriverActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listDriver = null;
    target.vParent = null;
    target.toolbar = null;
    target.tvTitleToolbar = null;
  }
}
