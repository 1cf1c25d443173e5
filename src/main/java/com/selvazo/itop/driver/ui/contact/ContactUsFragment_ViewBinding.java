/*
 * Binds ContactUsFragment's four view fields from the fragment's inflated root and routes clicks
 * on the btn_keluhan button to validateInput. The button is kept in a field so unbind can remove
 * its listener along with the cleared fields.
 */
package com.selvazo.itop.driver.ui.contact;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class ContactUsFragment_ViewBinding implements Unbinder {
  private ContactUsFragment target;

  /**
   * Kept only so unbind can detach the click listener it set.
   */
  private View btnKeluhanView;

  @UiThread
  public ContactUsFragment_ViewBinding(final ContactUsFragment target, View source) {
    this.target = target;

    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    target.etTopik = Utils.findRequiredViewAsType(source, R.id.et_topik, "field 'etTopik'", EditText.class);
    target.etPesan = Utils.findRequiredViewAsType(source, R.id.et_pesan, "field 'etPesan'", EditText.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    View view;
    // A missing btn_keluhan view throws at bind time, with a message naming validateInput.
    view = Utils.findRequiredView(source, R.id.btn_keluhan, "method 'validateInput'");
    btnKeluhanView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap triggers
    // validateInput once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactUsFragment target = this.target;
    // A second unbind throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vParent = null;
    target.etTopik = null;
    target.etPesan = null;
    target.tvCount = null;

    // Removing the listener drops the listener's reference to the fragment, so the button no
    // longer calls validateInput.
    btnKeluhanView.setOnClickListener(null);
    btnKeluhanView = null;
  }
}
