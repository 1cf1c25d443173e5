/*
 * Binds RegisterActivity's avatar, two gender buttons and four text fields to its layout, and
 * forwards clicks on the avatar, gender, back and next views to the matching activity methods.
 * Three views are both fields and click targets, so each is looked up once and then cast. The
 * remaining buttons are kept here only for their listeners. unbind clears the seven activity
 * fields and detaches all five listeners, and it can run only once.
 */
package com.selvazo.itop.driver.ui.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * There is one field per clickable view, held only so that unbind can remove its listener.
   */
  private View btnMen;

  private View btnWoman;

  private View profileImage;

  private View btnBack;

  private View btnSelanjutnya;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Using the decor view as root lets this find every view in the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The view is fetched untyped first because the same instance serves as the btn_men field and
    // as the click source. castView then checks that it is an ImageView and throws otherwise.
    view = Utils.findRequiredView(source, R.id.btn_men, "field 'btn_men' and method 'btn_men'");
    target.btn_men = Utils.castView(view, R.id.btn_men, "field 'btn_men'", ImageView.class);
    btnMen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_men();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_woman, "field 'btn_woman' and method 'btn_woman'");
    target.btn_woman = Utils.castView(view, R.id.btn_woman, "field 'btn_woman'", ImageView.class);
    btnWoman = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_woman();
      }
    });
    target.etNama = Utils.findRequiredViewAsType(source, R.id.et_nama, "field 'etNama'", TextInputEditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", TextInputEditText.class);
    target.etTelp = Utils.findRequiredViewAsType(source, R.id.et_noTelp, "field 'etTelp'", TextInputEditText.class);
    target.etPekerjaan = Utils.findRequiredViewAsType(source, R.id.et_pekerjaan, "field 'etPekerjaan'", TextInputEditText.class);
    // The avatar image doubles as the photo picker, so tapping it runs pickPhoto.
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'ivAvatar' and method 'pickPhoto'");
    target.ivAvatar = Utils.castView(view, R.id.profile_image, "field 'ivAvatar'", CircleImageView.class);
    profileImage = view;
    // Debouncing keeps a fast double tap from opening the chooser twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'btn_back'");
    btnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_selanjutnya, "method 'btn_selanjutnya'");
    btnSelanjutnya = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btn_selanjutnya();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // Blocks a second unbind, which would otherwise reach the already cleared button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_men = null;
    target.btn_woman = null;
    target.etNama = null;
    target.etEmail = null;
    target.etTelp = null;
    target.etPekerjaan = null;
    target.ivAvatar = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    btnMen.setOnClickListener(null);
    btnMen = null;
    btnWoman.setOnClickListener(null);
    btnWoman = null;
    profileImage.setOnClickListener(null);
    profileImage = null;
    btnBack.setOnClickListener(null);
    btnBack = null;
    btnSelanjutnya.setOnClickListener(null);
    btnSelanjutnya = null;
  }
}
