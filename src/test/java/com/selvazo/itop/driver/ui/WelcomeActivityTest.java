/*
 * Drives the login and forgot-password screens through their views and checks their effects: the
 * next screen, toasts, dialogs and stored data. The `login` helper is shared by the login tests.
 * The `forgot` helper builds the forgot-password screen from the intent the login screen started,
 * so its result can be passed back to that same login screen.
 */
package com.selvazo.itop.driver.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.model.Brand;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.forgotpassword.ForgotPasswordActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTestCase {

    /**
     * Idling the main looper after the click lets any posted UI work run before the test asserts.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only sets the text. Validation happens when the button is clicked.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the inline error set on the field, or null if there is none.
     */
    static CharSequence error(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getError();
    }

    /** Types the credentials, taps Masuk and waits for the answer (a started screen or a toast). */
    WelcomeActivity login(String email, String password) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Waits until Brand data has been stored before typing, so the tap happens after that load
        // has finished.
        await(() -> DB.init().isExist(Brand.class));
        type(welcome, R.id.et_email, email);
        type(welcome, R.id.et_password, password);
        click(welcome, R.id.btn_login);
        return welcome;
    }

    @Test
    public void goodCredentialsReachHomeWithTheUserStored() {
        login("budi@example.com", "rahasia123");
        await(() -> DB.init().isLogin());
        Intent home = nextStarted(MainActivity.class);
        // The home screen is started with the clear-task flag, so going back does not return to
        // login.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        User user = DB.init().find(User.class);
        assertEquals(Integer.valueOf(1), user.getId());
        assertEquals("Budi Santoso", user.getName());
        // The password typed is not what is kept in the stored user.
        assertNotEquals("rahasia123", user.getPassword());
        // The email is remembered as the last id, and the next login screen prefills it.
        assertEquals("budi@example.com", DBS.with(app).getLastId());
        // The next login screen starts with the last email.
        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("budi@example.com", ((EditText) again.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void wrongPasswordOrBadEmailStaysOnLogin() throws Exception {
        login("budi@example.com", "salah");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email atau password salah", ShadowToast.getTextOfLatestToast());
        assertFalse(DB.init().isLogin());

        // Each pair is an email input and the inline error it must raise. The empty case covers
        // the required-field rule, and the second covers the format rule.
        for (String[] bad : new String[][]{{"", "Wajib diisi"}, {"budi@example", "Format email tidak valid"}}) {
            // Clears toasts from the earlier round, so the null check below only sees this round.
            ShadowToast.reset();
            WelcomeActivity welcome = login(bad[0], "rahasia123");
            assertEquals(bad[1], String.valueOf(error(welcome, R.id.et_email)));
            // Nothing is sent: no loading overlay, no answer.
            assertEquals(1, ((ViewGroup) welcome.findViewById(R.id.view_parent)).getChildCount());
            // Gives any request that had been sent time to answer, so the null toast check below
            // means that no request was made.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowToast.getTextOfLatestToast());
        }
        // Neither bad input started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** Forgot password for the email: returns the ForgotPasswordActivity and the login screen. */
    static ForgotPasswordActivity forgot(WelcomeActivity welcome, String email) {
        click(welcome, R.id.btn_forgot);
        // Forgot password is started for a result, and the request code must match the one the
        // login screen expects back.
        ShadowActivity.IntentForResult started = shadowOf(welcome).getNextStartedActivityForResult();
        assertEquals(Cons.REQ_FORGOT, started.requestCode);
        // The screen is built from the exact intent that was started, so its extras are the ones
        // the login screen sent.
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, started.intent).setup().get();
        type(forgot, R.id.et_email, email);
        click(forgot, R.id.btn_kirim);
        return forgot;
    }

    @Test
    public void forgotPasswordBringsTheEmailBack() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ForgotPasswordActivity forgot = forgot(welcome, "budi@example.com");
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Tautan untuk mengatur ulang password telah dikirim ke email Anda",
                ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Confirming the success dialog finishes the screen with the result code that the login
        // screen reads.
        dialog.findViewById(R.id.btn_positive).performClick();
        assertTrue(forgot.isFinishing());
        assertEquals(Cons.RES_FORGOT, shadowOf(forgot).getResultCode());
        // Hands the result back to the same login screen, which then fills the email field from
        // it.
        shadowOf(welcome).receiveResult(forgot.getIntent(), shadowOf(forgot).getResultCode(), shadowOf(forgot).getResultIntent());
        assertEquals("budi@example.com", ((EditText) welcome.findViewById(R.id.et_email)).getText().toString());
    }

    @Test
    public void forgotPasswordOfAnUnknownEmailShowsTheServersMessage() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ForgotPasswordActivity forgot = forgot(welcome, "siapa@kantor-pos.com");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Email tidak terdaftar", ShadowToast.getTextOfLatestToast());
        // On a server refusal no dialog is shown and the screen stays open, so the user can
        // correct the email.
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(forgot.isFinishing());
    }
}
