/*
 * Connects ProfileFragment's seven view fields and four click handlers to views inside the
 * fragment's inflated layout, and unbind undoes this. The constructor fills the fields and
 * attaches debounced listeners that call the fragment's methods. unbind nulls the same fields and
 * detaches the listeners from the four views kept in the *ClickView fields. Calling unbind a
 * second time throws, because the first call clears target.
 */
package com.selvazo.itop.driver.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  private View ivProfileClickView;

  private View btnEditProfileClickView;

  private View btnGantiPassClickView;

  private View btnKeluarClickView;

  /**
   * source is the fragment's root view. Each required lookup throws if its id is missing or the
   * view has another type, and the error names the field or method from the quoted text.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.tv_versionApps = Utils.findRequiredViewAsType(source, R.id.tv_versionApps, "field 'tv_versionApps'", TextView.class);
    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
    target.tvCar = Utils.findRequiredViewAsType(source, R.id.tv_text1, "field 'tvCar'", TextView.class);
    target.tvPlate = Utils.findRequiredViewAsType(source, R.id.tv_text2, "field 'tvPlate'", TextView.class);
    // profile_image is both a field and a click target, so it is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'ivProfile' and method 'previewImage'");
    target.ivProfile = Utils.castView(view, R.id.profile_image, "field 'ivProfile'", CircleImageView.class);
    ivProfileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewImage();
      }
    });
    // Buttons that are bound only for clicks have no field in the fragment. The view is kept only
    // so that unbind can clear its listener.
    view = Utils.findRequiredView(source, R.id.btn_editProfile, "method 'btn_editProfile'");
    btnEditProfileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_editProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_gantiPass, "method 'btn_gantiPass'");
    btnGantiPassClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_gantiPass();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_keluar, "method 'btn_keluar'");
    btnKeluarClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_keluar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // target is checked before any field is touched, so a repeated call fails before doing any
    // other work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_versionApps = null;
    target.vParent = null;
    target.tv_name = null;
    target.tv_email = null;
    target.tvCar = null;
    target.tvPlate = null;
    target.ivProfile = null;

    // Removing the listeners drops their references to the fragment, which each anonymous listener
    // captures.
    ivProfileClickView.setOnClickListener(null);
    ivProfileClickView = null;
    btnEditProfileClickView.setOnClickListener(null);
    btnEditProfileClickView = null;
    btnGantiPassClickView.setOnClickListener(null);
    btnGantiPassClickView = null;
    btnKeluarClickView.setOnClickListener(null);
    btnKeluarClickView = null;
  }
}
