/*
 * Connects ForgotPasswordActivity's etEmail and vParent fields to their views by id. Clicks on
 * btn_kirim go to target.btn_kirim through a debouncing listener. unbind clears the fields and
 * removes the listener, and it works only once.
 */
package com.selvazo.itop.driver.ui.forgotpassword;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
  private ForgotPasswordActivity target;

  private View viewBtnKirim;

  /**
   * Uses the window's decor view as the root, so lookups search the whole activity.
   */
  @UiThread
  public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final ForgotPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has the wrong type, and the quoted text goes into
    // the exception message.
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_kirim, "method 'btn_kirim'");
    // Kept so unbind can detach the click listener later.
    viewBtnKirim = view;
    // Further clicks are ignored until the main thread's next pass, so a quick double tap sends
    // one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_kirim();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgotPasswordActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.vParent = null;

    viewBtnKirim.setOnClickListener(null);
    viewBtnKirim = null;
  }
}
