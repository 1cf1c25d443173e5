/*
 * Wraps an AlertDialog around the inflated dialog_info layout, which holds a title, a message and
 * one positive button. Chainable setters fill in those views and make them visible. init builds
 * the dialog once per constructor. The button's click comes back to onClick, which calls the
 * stored positive listener with this wrapper so it can dismiss the dialog. Int overloads resolve
 * string resources, then hand off to the CharSequence versions.
 */
package com.selvazo.itop.driver.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selvazo.itop.driver.R;

/**
 * Dialog with single btn
 */
public class InfoDialog implements View.OnClickListener {

    /**
     * These views are looked up once in init; the title and message setters make the matching view
     * visible before setting its text.
     */
    private TextView titleView, messageView;
    private AppCompatButton btnPositive;
    /**
     * Created in init; dismiss, show, setCancelable and isShowing forward to it.
     */
    private Dialog dialog;
    private View dialogView;

    /**
     * Read only in onClick, after a tap on btn_positive.
     */
    private ButtonClickListener buttonPositiveClickListener;

    public interface ButtonClickListener {
        void clicked(InfoDialog dialog);
    }

    public InfoDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        init(builder);
    }

    /**
     * style is a theme resource id passed to the builder.
     */
    public InfoDialog(Context context, int style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
        init(builder);
    }

    /**
     * The builder's context carries its theme, so the inflated views are styled to match. The
     * parent is null because setView supplies the container. Only the positive button is
     * registered with this object.
     */
    private void init(AlertDialog.Builder builder) {

        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        dialogView = inflater.inflate(R.layout.dialog_info, null);
        dialog = builder.setView(dialogView).create();

        titleView = dialogView.findViewById(R.id.tv_title);
        messageView = dialogView.findViewById(R.id.tv_message);
        btnPositive = dialogView.findViewById(R.id.btn_positive);

        btnPositive.setOnClickListener(this);
    }

    public InfoDialog setButtonPositiveClickListener(ButtonClickListener buttonPositiveClickListener) {
        this.buttonPositiveClickListener = buttonPositiveClickListener;
        return this;
    }



    public InfoDialog setMessage(@StringRes int message) {
        return setMessage(string(message));
    }

    public InfoDialog setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * The string resource is resolved here, then passed to the CharSequence overload.
     */
    public InfoDialog setTitle(@StringRes int title) {
        return setTitle(string(title));
    }

    /**
     * Makes the title visible before setting its text, so the layout's own visibility for tv_title
     * no longer applies once this is called.
     */
    public InfoDialog setTitle(CharSequence title) {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);
        return this;
    }

    public InfoDialog setPositiveButton(@StringRes int okText) {
        return setPositiveButton(string(okText));
    }

    public InfoDialog setPositiveButton(CharSequence okText) {
        btnPositive.setVisibility(View.VISIBLE);
        btnPositive.setText(okText);
        return this;
    }

    /**
     * gravity takes android.view.Gravity flags.
     */
    public InfoDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * With false, the back key and outside taps no longer dismiss the dialog.
     */
    public InfoDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Relies on dialogView, so it is usable only after init.
     */
    protected String string(@StringRes int resId) {
        return dialogView.getContext().getString(resId);
    }

    /**
     * The view type is inferred from the caller's assignment; a mismatch fails there.
     */
    protected <ViewClass extends View> ViewClass findView(int resId) {
        return this.dialogView.findViewById(resId);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * The underlying Dialog is returned so callers can attach dialog-level listeners.
     */
    public Dialog show() {
        dialog.show();
        return dialog;
    }




    /**
     * Tapping does not close the dialog; the listener must call dismiss.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_positive) {
            buttonPositiveClickListener.clicked(this);
        }
    }
}
