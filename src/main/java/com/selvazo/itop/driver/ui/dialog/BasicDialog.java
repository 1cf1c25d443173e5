/*
 * Wraps an AlertDialog around the inflated dialog_basic layout, which holds a message view and a
 * positive and a negative button. Chainable setters change those views. Each constructor builds
 * the dialog once through init, and every setter returns this, so a caller can configure the
 * dialog before calling show(). Clicks on both buttons come back to this object's onClick, which
 * picks the stored positive or negative listener by view id. It passes this wrapper to the
 * listener so the listener can dismiss it. Int overloads turn string resources into text through
 * the inflated view's context, then hand off to the CharSequence versions.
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
 * Dialog with features:
 * 1. positive btn
 * 2. negative btn
 * 3. message
 */
public class BasicDialog implements View.OnClickListener {

    /**
     * These views are looked up once in init, and the setters change them directly.
     */
    private TextView messageView;
    private AppCompatButton btnPositive, btnNegative;
    /**
     * Created in init with dialogView as its content; dismiss, show, setCancelable and isShowing
     * all forward to it.
     */
    private Dialog dialog;
    private View dialogView;

    /**
     * Set through the chainable setters and read only in onClick when the matching button is
     * tapped.
     */
    private ButtonClickListener buttonPositiveClickListener, buttonNegativeClickListener;

    public interface ButtonClickListener {
        void clicked(BasicDialog dialog);
    }

    /**
     * The builder uses the context's own dialog theme.
     */
    public BasicDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        init(builder);
    }

    /**
     * style is a theme resource id handed to the builder, for example R.style.Dialog as
     * ForgotPasswordActivity passes it.
     */
    public BasicDialog(Context context, int style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, style);
        init(builder);
    }

    /**
     * The layout is inflated with the builder's context, so the views pick up the builder's theme.
     * The parent is null because setView gives the AlertDialog its own container. Both buttons use
     * this object as their click listener.
     */
    private void init(AlertDialog.Builder builder) {

        LayoutInflater inflater = LayoutInflater.from(builder.getContext());
        dialogView = inflater.inflate(R.layout.dialog_basic, null);
        dialog = builder.setView(dialogView).create();

        messageView = dialogView.findViewById(R.id.tv_message);
        btnPositive = dialogView.findViewById(R.id.btn_positive);
        btnNegative = dialogView.findViewById(R.id.btn_negative);

        btnPositive.setOnClickListener(this);
        btnNegative.setOnClickListener(this);
    }

    /**
     * All three resource ids are resolved to strings first, then the CharSequence overload does
     * the work.
     */
    public BasicDialog setAlert(@StringRes int message, @StringRes int okText, @StringRes int cancelText) {
        return setAlert(string(message), string(okText), string(cancelText));
    }

    /**
     * Makes the message and both buttons visible, which reverses the GONE that an earlier
     * setSingleButton put on the negative button.
     */
    public BasicDialog setAlert(CharSequence message, CharSequence okText, CharSequence cancelText) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);

        btnPositive.setVisibility(View.VISIBLE);
        btnPositive.setText(okText);

        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setText(cancelText);

        return this;
    }

    public BasicDialog setButtonPositiveClickListener(ButtonClickListener buttonPositiveClickListener) {
        this.buttonPositiveClickListener = buttonPositiveClickListener;
        return this;
    }

    public BasicDialog setButtonNegativeClickListener(ButtonClickListener buttonNegativeClickListener) {
        this.buttonNegativeClickListener = buttonNegativeClickListener;
        return this;
    }

    public BasicDialog setMessage(@StringRes int message) {
        return setMessage(string(message));
    }

    public BasicDialog setMessage(CharSequence message) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(message);
        return this;
    }

    /**
     * GONE takes the negative button out of the layout entirely, and the positive button gets the
     * single-button background. A later setNegativeButton or setAlert makes the negative button
     * visible again.
     */
    public BasicDialog setSingleButton() {
        btnNegative.setVisibility(View.GONE);
        btnPositive.setBackgroundResource(R.drawable.bg_btn_dialog_positive_single);
        return this;
    }

    public BasicDialog setPositiveButton(@StringRes int okText) {
        return setPositiveButton(string(okText));
    }

    public BasicDialog setPositiveButton(CharSequence okText) {
        btnPositive.setVisibility(View.VISIBLE);
        btnPositive.setText(okText);
        return this;
    }

    public BasicDialog setNegativeButton(@StringRes int cancelText) {
        return setNegativeButton(string(cancelText));
    }

    public BasicDialog setNegativeButton(CharSequence cancelText) {
        btnNegative.setVisibility(View.VISIBLE);
        btnNegative.setText(cancelText);
        return this;
    }

    /**
     * gravity takes android.view.Gravity flags, such as Gravity.CENTER.
     */
    public BasicDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * With false, the back key and taps outside the dialog no longer dismiss it.
     */
    public BasicDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Resolves through the inflated view's context, so it can only be used once init has run.
     */
    protected String string(@StringRes int resId) {
        return dialogView.getContext().getString(resId);
    }

    /**
     * The return type is inferred from the assignment target, so a wrong view type only fails at
     * the caller with a ClassCastException.
     */
    protected <ViewClass extends View> ViewClass findView(int resId) {
        return this.dialogView.findViewById(resId);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Returns the underlying Dialog so callers can attach dialog-level listeners.
     */
    public Dialog show() {
        dialog.show();
        return dialog;
    }




    /**
     * A tap does not dismiss the dialog by itself; the listener decides, as ForgotPasswordActivity
     * does by calling dismiss.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_positive:
                buttonPositiveClickListener.clicked(this);
                break;
            case R.id.btn_negative:
                buttonNegativeClickListener.clicked(this);
                break;
        }
    }
}
