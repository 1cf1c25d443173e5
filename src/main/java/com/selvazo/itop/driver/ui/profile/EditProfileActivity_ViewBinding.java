/*
 * Looks up every view that EditProfileActivity needs under a root view, stores each one in a field
 * of the activity, and attaches click handlers that call the activity's methods. It also loads one
 * string resource into the activity. The constructor does all the binding at once, and unbind
 * later nulls the same fields and detaches the same listeners, so both places must change together
 * when a view is added or removed. The six *ClickView fields exist only so unbind can reach the
 * views whose listeners it must clear. Calling unbind a second time throws.
 */
package com.selvazo.itop.driver.ui.profile;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private EditProfileActivity target;

  private View tvBrandClickView;

  private View tvTypeClickView;

  private View tvTahunClickView;

  private View ivStnkClickView;

  private View ivSimClickView;

  private View updatePhotoClickView;

  /**
   * Binds against the activity's window decor view. The required lookups throw if a view is
   * missing, so the activity's content view must already be set when this runs.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredView or findRequiredViewAsType call throws if source has no view with that
   * id, and the typed forms also throw if the view has another class. The quoted text names the
   * field or method in that error.
   */
  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.text_toolbar = Utils.findRequiredViewAsType(source, R.id.tvTitleToolbar, "field 'text_toolbar'", TextView.class);
    target.profile_image = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profile_image'", CircleImageView.class);
    target.etNama = Utils.findRequiredViewAsType(source, R.id.et_nama, "field 'etNama'", TextInputEditText.class);
    target.etGender = Utils.findRequiredViewAsType(source, R.id.et_jenis_kelamin, "field 'etGender'", TextInputEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.etNoTelp = Utils.findRequiredViewAsType(source, R.id.et_noTelp, "field 'etNoTelp'", TextInputEditText.class);
    target.etPekerjaan = Utils.findRequiredViewAsType(source, R.id.et_pekerjaan, "field 'etPekerjaan'", TextInputEditText.class);
    target.spKendaraan = Utils.findRequiredViewAsType(source, R.id.sp_kendaraan, "field 'spKendaraan'", AppCompatSpinner.class);
    target.etPlat = Utils.findRequiredViewAsType(source, R.id.et_plat, "field 'etPlat'", TextInputEditText.class);
    // A view that is both a field and a click target is found once, cast for the field, and then
    // kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_brand, "field 'tvBrand' and method 'selectBrand'");
    target.tvBrand = Utils.castView(view, R.id.tv_brand, "field 'tvBrand'", TextView.class);
    tvBrandClickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not call the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // selectBrand, selectType and selectTahun receive the clicked view. updateSTNK, updateSIM
        // and updatePhoto take no argument.
        target.selectBrand(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'selectType'");
    target.tvType = Utils.castView(view, R.id.tv_type, "field 'tvType'", TextView.class);
    tvTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tahun, "field 'tvTahun' and method 'selectTahun'");
    target.tvTahun = Utils.castView(view, R.id.tv_tahun, "field 'tvTahun'", TextView.class);
    tvTahunClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectTahun(p0);
      }
    });
    target.etColor = Utils.findRequiredViewAsType(source, R.id.et_color, "field 'etColor'", TextInputEditText.class);
    target.etNamaBank = Utils.findRequiredViewAsType(source, R.id.et_nama_bank, "field 'etNamaBank'", TextInputEditText.class);
    target.etNorek = Utils.findRequiredViewAsType(source, R.id.et_norek, "field 'etNorek'", TextInputEditText.class);
    target.etNarek = Utils.findRequiredViewAsType(source, R.id.et_narek, "field 'etNarek'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.ivStnk, "field 'ivStnk' and method 'updateSTNK'");
    target.ivStnk = Utils.castView(view, R.id.ivStnk, "field 'ivStnk'", RoundishImageView.class);
    ivStnkClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSTNK();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSim, "field 'ivSim' and method 'updateSIM'");
    target.ivSim = Utils.castView(view, R.id.ivSim, "field 'ivSim'", RoundishImageView.class);
    ivSimClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSIM();
      }
    });
    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    // updatephoto is bound only for its click and the activity has no field for it, so unbind only
    // clears its listener.
    view = Utils.findRequiredView(source, R.id.updatephoto, "method 'updatePhoto'");
    updatePhotoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updatePhoto();
      }
    });
    // The string is read through the source view's context, so it follows that context's resources
    // and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    // This is a plain string, not a view, so unbind leaves it in place.
    target.toolbar_editProfil = res.getString(R.string.toolbar_editProfil);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that this binding no longer holds the activity
    // afterwards.
    this.target = null;

    target.toolbar = null;
    target.text_toolbar = null;
    target.profile_image = null;
    target.etNama = null;
    target.etGender = null;
    target.etEmail = null;
    target.etNoTelp = null;
    target.etPekerjaan = null;
    target.spKendaraan = null;
    target.etPlat = null;
    target.tvBrand = null;
    target.tvType = null;
    target.tvTahun = null;
    target.etColor = null;
    target.etNamaBank = null;
    target.etNorek = null;
    target.etNarek = null;
    target.ivStnk = null;
    target.ivSim = null;
    target.vParent = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from these
    // views.
    tvBrandClickView.setOnClickListener(null);
    tvBrandClickView = null;
    tvTypeClickView.setOnClickListener(null);
    tvTypeClickView = null;
    tvTahunClickView.setOnClickListener(null);
    tvTahunClickView = null;
    ivStnkClickView.setOnClickListener(null);
    ivStnkClickView = null;
    ivSimClickView.setOnClickListener(null);
    ivSimClickView = null;
    updatePhotoClickView.setOnClickListener(null);
    updatePhotoClickView = null;
  }
}
