/*
 * Shared helpers for the app's activities. attachBaseContext wraps the context with Calligraphy
 * before any layout is inflated, so its fonts reach every subclass's views. showLoading and
 * hideLoading share the one loading field, and showing first removes any overlay already up, so at
 * most one is attached at a time. The last two methods read the stored user and home data through
 * DB.init().find.
 */
package com.selvazo.itop.driver.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.User;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of every screen: the app font, toasts, the loading overlay and the stored user.
 */
public class BaseActivity extends AppCompatActivity {

    private View loading;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void toast(int message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Trimmed, so an input of only spaces comes back as an empty string.
     */
    public String getText(EditText editText) {
        return editText.getText().toString().trim();
    }

    /**
     * True on M and later, where dangerous permissions are granted at runtime rather than at
     * install.
     */
    public boolean shouldRuntimePermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Covers the given layout with a spinner that swallows touches until hideLoading().
     */
    public void showLoading(ViewGroup parent) {
        hideLoading();
        ProgressBar progressBar = new ProgressBar(this);
        RelativeLayout overlay = new RelativeLayout(this);
        // Clickable so taps land on the overlay instead of the views beneath it.
        overlay.setClickable(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        overlay.addView(progressBar, params);
        // Added last and sized MATCH_PARENT, it covers the other children only in a parent that
        // stacks them, such as a FrameLayout or RelativeLayout; a LinearLayout would place it
        // after them.
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loading = overlay;
    }

    public void hideLoading() {
        // Checking the parent makes a second call, or a call after the overlay was already
        // removed, do nothing.
        if (loading != null && loading.getParent() != null) {
            ((ViewGroup) loading.getParent()).removeView(loading);
        }
        loading = null;
    }

    public void gotoActivity(Class<?> activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * The logged-in user. (A getUser() here would clash with Context.getUser() of newer SDKs.)
     */
    public User getLoggedInUser() {
        return DB.init().find(User.class);
    }

    public HomeData getUserHome() {
        return DB.init().find(HomeData.class);
    }
}
