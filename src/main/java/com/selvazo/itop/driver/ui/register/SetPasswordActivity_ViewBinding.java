/*
 * ButterKnife binding for SetPasswordActivity. The constructor looks up each view in the source
 * hierarchy, assigns it into the activity's package-visible fields, and attaches debounced click
 * listeners that call btn_back and btn_daftar. unbind reverses all of this exactly once. Each
 * required lookup throws if the layout lacks the id, naming the field or method in the message.
 */
package com.selvazo.itop.driver.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  private View viewBtnBack;

  private View viewBtnDaftar;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    // With the window's decor view as the root, the lookup searches the activity's entire view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etRePassword = Utils.findRequiredViewAsType(source, R.id.et_repassword, "field 'etRePassword'", EditText.class);
    target.btnAgree = Utils.findRequiredViewAsType(source, R.id.btn_agree, "field 'btnAgree'", AppCompatCheckBox.class);
    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    target.tvSyarat = Utils.findRequiredViewAsType(source, R.id.tv_syarat, "field 'tvSyarat'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    viewBtnBack = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_daftar, "method 'btn_daftar'");
    viewBtnDaftar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_daftar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etRePassword = null;
    target.btnAgree = null;
    target.vParent = null;
    target.tvSyarat = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // click handlers.
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnDaftar.setOnClickListener(null);
    viewBtnDaftar = null;
  }
}
