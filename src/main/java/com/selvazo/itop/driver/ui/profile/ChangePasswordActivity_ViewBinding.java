/*
 * Connects ChangePasswordActivity's fields, click handler and title string by looking up ids in a
 * source view, and undoes this in unbind. The one-argument constructor uses the activity window's
 * decor view as the source. The btn_simpan click is routed through a debouncing listener to
 * validateInput. unbind clears the view fields and the listener, and a second call throws.
 */
package com.selvazo.itop.driver.ui.profile;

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

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View btnSimpan;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or of another type, and the quoted text
    // names the field in that error.
    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.text_toolbar = Utils.findRequiredViewAsType(source, R.id.tvTitleToolbar, "field 'text_toolbar'", TextView.class);
    target.etOldPass = Utils.findRequiredViewAsType(source, R.id.et_password_old, "field 'etOldPass'", TextInputEditText.class);
    target.etNewPass = Utils.findRequiredViewAsType(source, R.id.et_password_new, "field 'etNewPass'", TextInputEditText.class);
    target.etRetypeNewPass = Utils.findRequiredViewAsType(source, R.id.et_password_renew, "field 'etRetypeNewPass'", TextInputEditText.class);
    // Kept in btnSimpan only so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.btn_simpan, "method 'validateInput'");
    btnSimpan = view;
    // The debouncing listener drops rapid repeat taps, so one quick double tap does not start two
    // validations and two update requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateInput();
      }
    });
    // Resolved from the source view's context resources rather than through a view lookup.
    target.toolbar_changePassword = source.getContext().getResources().getString(R.string.toolbar_changePassword);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vParent = null;
    target.toolbar = null;
    target.text_toolbar = null;
    target.etOldPass = null;
    target.etNewPass = null;
    target.etRetypeNewPass = null;

    // Removing the listener drops its reference to the activity.
    btnSimpan.setOnClickListener(null);
    btnSimpan = null;
  }
}
