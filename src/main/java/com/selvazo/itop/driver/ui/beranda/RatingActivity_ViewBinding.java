/*
 * Connects RatingActivity's annotated fields and click handlers to views in its layout, and
 * disconnects them again. The constructor looks up each required view by id, casts it to the
 * field's type, and, for a clickable view, keeps a reference and installs a
 * DebouncingOnClickListener that forwards to the matching handler. All five star views forward to
 * setRating with the tapped view. unbind clears the activity's fields, then detaches and drops the
 * kept views, and it can run only once per binding.
 */
package com.selvazo.itop.driver.ui.beranda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.helper.widget.RoundishImageView;

import de.hdodenhof.circleimageview.CircleImageView;

public class RatingActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks bindings that have already
   * been cleared.
   */
  private RatingActivity target;

  /**
   * Views with click handlers are kept here so unbind can detach their listeners after the
   * activity's own fields have been nulled.
   */
  private View profileImageView;
  private View btnStar1View;
  private View btnBackView;
  private View btnStar2View;
  private View btnStar3View;
  private View btnStar4View;
  private View btnStar5View;
  private View btnSelanjutnyaView;
  private View ivOrdometerView;

  @UiThread
  public RatingActivity_ViewBinding(RatingActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RatingActivity_ViewBinding(final RatingActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup. The view is found first as a plain View and cast
    // separately, so a lookup error names both the field and the method.
    View view;
    target.vParent = Utils.findRequiredViewAsType(source, R.id.view_parent, "field 'vParent'", RelativeLayout.class);
    target.vStep1 = Utils.findRequiredViewAsType(source, R.id.v_step1, "field 'vStep1'", LinearLayout.class);
    target.vStep2 = Utils.findRequiredViewAsType(source, R.id.v_step2, "field 'vStep2'", LinearLayout.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'tvStep'", TextView.class);
    target.tvRating = Utils.findRequiredViewAsType(source, R.id.tv_rating, "field 'tvRating'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'ivOfficer' and method 'previewImage'");
    target.ivOfficer = Utils.castView(view, R.id.profile_image, "field 'ivOfficer'", CircleImageView.class);
    profileImageView = view;
    // DebouncingOnClickListener is ButterKnife's click listener that damps rapid repeat taps
    // before calling the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.previewImage();
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvNik = Utils.findRequiredViewAsType(source, R.id.tv_nik, "field 'tvNik'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnStar1, "field 'btnStar1' and method 'setRating'");
    target.btnStar1 = Utils.castView(view, R.id.btnStar1, "field 'btnStar1'", ImageView.class);
    btnStar1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the tapped view lets setRating tell the five stars apart by id.
        target.setRating(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'backBtn'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStar2, "field 'btnStar2' and method 'setRating'");
    target.btnStar2 = Utils.castView(view, R.id.btnStar2, "field 'btnStar2'", ImageView.class);
    btnStar2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRating(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStar3, "field 'btnStar3' and method 'setRating'");
    target.btnStar3 = Utils.castView(view, R.id.btnStar3, "field 'btnStar3'", ImageView.class);
    btnStar3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRating(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStar4, "field 'btnStar4' and method 'setRating'");
    target.btnStar4 = Utils.castView(view, R.id.btnStar4, "field 'btnStar4'", ImageView.class);
    btnStar4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRating(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnStar5, "field 'btnStar5' and method 'setRating'");
    target.btnStar5 = Utils.castView(view, R.id.btnStar5, "field 'btnStar5'", ImageView.class);
    btnStar5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRating(p0);
      }
    });
    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_selanjutnya, "field 'btnSelanjutnya' and method 'nextStep'");
    target.btnSelanjutnya = Utils.castView(view, R.id.btn_selanjutnya, "field 'btnSelanjutnya'", Button.class);
    btnSelanjutnyaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every press of the main button goes through nextStep, which decides between advancing,
        // submitting and closing.
        target.nextStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_ordometer, "field 'iv_ordometer' and method 'setOdo'");
    target.iv_ordometer = Utils.castView(view, R.id.iv_ordometer, "field 'iv_ordometer'", RoundishImageView.class);
    ivOrdometerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Tapping the odometer image either previews the current photo or starts a capture, as
        // decided in setOdo.
        target.setOdo();
      }
    });
    target.et_ordometer = Utils.findRequiredViewAsType(source, R.id.et_ordometer, "field 'et_ordometer'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingActivity target = this.target;
    // A second call throws instead of passing silently, because target is already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a failure partway through still marks the binding as used.
    this.target = null;

    target.vParent = null;
    target.vStep1 = null;
    target.vStep2 = null;
    target.tvStep = null;
    target.tvRating = null;
    target.tvTitle = null;
    target.tvDate = null;
    target.ivOfficer = null;
    target.tvName = null;
    target.tvNik = null;
    target.btnStar1 = null;
    target.btnBack = null;
    target.btnStar2 = null;
    target.btnStar3 = null;
    target.btnStar4 = null;
    target.btnStar5 = null;
    target.etReason = null;
    target.btnSelanjutnya = null;
    target.iv_ordometer = null;
    target.et_ordometer = null;

    // Detaches listeners through the views held here, since the activity's fields were nulled just
    // above.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    btnStar1View.setOnClickListener(null);
    btnStar1View = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnStar2View.setOnClickListener(null);
    btnStar2View = null;
    btnStar3View.setOnClickListener(null);
    btnStar3View = null;
    btnStar4View.setOnClickListener(null);
    btnStar4View = null;
    btnStar5View.setOnClickListener(null);
    btnStar5View = null;
    btnSelanjutnyaView.setOnClickListener(null);
    btnSelanjutnyaView = null;
    ivOrdometerView.setOnClickListener(null);
    ivOrdometerView = null;
  }
}
