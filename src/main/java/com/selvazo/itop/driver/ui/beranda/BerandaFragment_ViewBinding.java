/*
 * Wires BerandaFragment's view fields and click handlers to the views of its inflated layout, and
 * undoes this on unbind. The constructor looks each id up in the source view and fails if a
 * required view is missing or has the wrong type. It keeps the two clicked views so that unbind
 * can detach their listeners.
 */
package com.selvazo.itop.driver.ui.beranda;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvazo.itop.driver.R;

import org.osmdroid.views.MapView;

public class BerandaFragment_ViewBinding implements Unbinder {
    private BerandaFragment target;

    private View viewVInformation;

    private View viewBtnEvaluasi;

    @UiThread
    public BerandaFragment_ViewBinding(final BerandaFragment target, View source) {
        this.target = target;

        View view;
        target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", MapView.class);
        target.tvCampaign = Utils.findRequiredViewAsType(source, R.id.tv_campaign, "field 'tvCampaign'", TextView.class);
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.text_1, "field 'tvDay'", TextView.class);
        target.tvDayTotal = Utils.findRequiredViewAsType(source, R.id.text_3, "field 'tvDayTotal'", TextView.class);
        target.tvKmTotal = Utils.findRequiredViewAsType(source, R.id.text_4, "field 'tvKmTotal'", TextView.class);
        target.tvKmTarget = Utils.findRequiredViewAsType(source, R.id.text_6, "field 'tvKmTarget'", TextView.class);
        view = Utils.findRequiredView(source, R.id.v_information, "method 'information'");
        viewVInformation = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a quick
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.information();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_evaluasi, "method 'btn_evaluasi'");
        viewBtnEvaluasi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btn_evaluasi();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BerandaFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment no longer holds its destroyed views, and any use of these fields
        // fails with a null reference.
        target.mapview = null;
        target.tvCampaign = null;
        target.tvDay = null;
        target.tvDayTotal = null;
        target.tvKmTotal = null;
        target.tvKmTarget = null;

        // Removing the listeners cuts the views' path back to the fragment through the captured
        // target.
        viewVInformation.setOnClickListener(null);
        viewVInformation = null;
        viewBtnEvaluasi.setOnClickListener(null);
        viewBtnEvaluasi = null;
    }
}
