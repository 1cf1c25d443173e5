/*
 * Binds CommunityFragment's message list and text input to their views by id. It also makes the
 * send button call btn_send through a debounced click listener. unbind clears both fields and
 * detaches the listener, and it can run only once per binding.
 */
package com.selvazo.itop.driver.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class CommunityFragment_ViewBinding implements Unbinder {
  private CommunityFragment target;

  /**
   * Kept so that unbind can remove the listener; the fragment itself has no field for the button.
   */
  private View viewBtnSend;

  @UiThread
  public CommunityFragment_ViewBinding(final CommunityFragment target, View source) {
    this.target = target;

    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
    target.etChat = Utils.findRequiredViewAsType(source, R.id.et_chat, "field 'etChat'", EditText.class);
    viewBtnSend = Utils.findRequiredView(source, R.id.btn_send, "method 'btn_send'");
    viewBtnSend.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the null check instead of clearing
    // views twice.
    this.target = null;

    target.rvChat = null;
    target.etChat = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
  }
}
