/*
 * Wires a chat row's view holder to its views. The constructor stores the holder and looks up each
 * of its seven fields by resource id in the inflated row. unbind later sets those same fields and
 * the stored holder to null. A binding can be unbound once; a second call finds the holder already
 * null and throws.
 */
package com.selvazo.itop.driver.ui.community;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

public class ChatAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private ChatAdapter.MyViewHolder target;

  @UiThread
  public ChatAdapter$MyViewHolder_ViewBinding(ChatAdapter.MyViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the row or the view has
    // another type. A layout edit that drops or retypes one of these views therefore fails here,
    // when the row is bound.
    target.view_api = Utils.findRequiredViewAsType(source, R.id.view_api, "field 'view_api'", RelativeLayout.class);
    target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tv_person'", TextView.class);
    target.tv_chatPerson = Utils.findRequiredViewAsType(source, R.id.tv_chatPerson, "field 'tv_chatPerson'", TextView.class);
    target.tv_tglPerson = Utils.findRequiredViewAsType(source, R.id.tv_tglPerson, "field 'tv_tglPerson'", TextView.class);
    target.view_user = Utils.findRequiredViewAsType(source, R.id.view_user, "field 'view_user'", RelativeLayout.class);
    target.tv_chat = Utils.findRequiredViewAsType(source, R.id.tv_chat, "field 'tv_chat'", TextView.class);
    target.tv_tgl = Utils.findRequiredViewAsType(source, R.id.tv_tgl, "field 'tv_tgl'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder reference is cleared before the fields, so any later unbind on this binding fails
    // the null check above.
    this.target = null;

    target.view_api = null;
    target.tv_person = null;
    target.tv_chatPerson = null;
    target.tv_tglPerson = null;
    target.view_user = null;
    target.tv_chat = null;
    target.tv_tgl = null;
  }
}
