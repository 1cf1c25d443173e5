/*
 * Drives the profile tab of a logged-in driver against the test's API server and checks what ends
 * up on the server, in the local database and on screen. One test shows the profile, changes the
 * photo, then saves new vehicle and bank details. A second tests the change-password rules and
 * then logs in with the newest password. A third logs out and checks that the push registration,
 * the stored data and the location updates are all gone. Each test starts from home(), which logs
 * in as Budi with the password rahasia123.
 */
package com.selvazo.itop.driver.ui.tabs;

import android.graphics.Color;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.WelcomeActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.selvazo.itop.driver.ui.profile.ChangePasswordActivity;
import com.selvazo.itop.driver.ui.profile.EditProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.time.Year;
import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends TabTestCase {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Taps the view that opens a popup menu, then calls that menu's listener directly with the
     * item at the given index, as the popup is never really shown. ShadowPopupMenu keeps the
     * latest menu shown.
     */
    private static void pick(Activity activity, int id, int item) {
        click(activity.findViewById(id));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(item));
    }

    @Test
    public void profileShownAndEdited() throws Exception {
        MainActivity main = home();
        tab(main, R.id.nav_profile);
        assertEquals("Budi Santoso", text(main, R.id.tv_name));
        assertEquals("budi@example.com", text(main, R.id.tv_email));
        assertEquals("Toyota | ", text(main, R.id.tv_text1));
        assertEquals("B 1234 XYZ", text(main, R.id.tv_text2));

        click(main.findViewById(R.id.btn_editProfile));
        // Robolectric does not launch the started activity itself, so the edit screen is built
        // from the intent that the profile tab started.
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class, nextStarted(EditProfileActivity.class)).setup().get();
        // The form fills in later, so the plate field is awaited before anything is changed.
        await(() -> text(edit, R.id.et_plat).equals("B 1234 XYZ"));
        Map<String, Object> budi = server.drivers.get(0);
        // The old photo URLs are kept here so the checks below can see that they changed.
        String photo = (String) budi.get("photo"), sim = (String) budi.get("photo_sim");

        // New photo: the chooser's camera, then the square crop, then update_photo_driver.
        click(edit.findViewById(R.id.updatephoto));
        shoot(edit, Color.GRAY);
        crop(edit);
        // The stored user's photo changes only once the upload has answered; it must then match
        // what the server now holds for Budi.
        await(() -> !photo.equals(DB.init().find(User.class).getPhoto()));
        assertEquals(budi.get("photo"), DB.init().find(User.class).getPhoto());

        click(edit.findViewById(R.id.ivSim));
        shoot(edit, Color.GRAY);
        // Another brand clears the type, which must then be chosen again.
        pick(edit, R.id.tv_brand, 1);
        assertTrue(shadowOf(edit).clickMenuItem(R.id.btn_simpan));
        assertEquals(edit.getString(R.string.toast_pilih_type), ShadowToast.getTextOfLatestToast());
        pick(edit, R.id.tv_type, 0);
        // Item 1 gives last year: in 2024 the checks below expect "2023", that is Year.now() minus
        // 1.
        pick(edit, R.id.tv_tahun, 1);
        type(edit, R.id.et_plat, "B 5678 ABC");
        type(edit, R.id.et_nama_bank, "Mandiri");
        type(edit, R.id.et_norek, "9876543210");
        assertTrue(shadowOf(edit).clickMenuItem(R.id.btn_simpan));
        await(edit::isFinishing);
        // Brand item 1 and type item 0, picked above, are Honda and Brio in the server's data.
        assertEquals("Honda", budi.get("vehicle_brand"));
        assertEquals("Brio", budi.get("vehicle_type"));
        assertEquals(String.valueOf(Year.now().getValue() - 1), budi.get("vehicle_year"));
        assertEquals("B 5678 ABC", budi.get("plate_number"));
        assertEquals("Mandiri", budi.get("account_bank"));
        assertEquals("9876543210", budi.get("account_number"));
        // The SIM photo taken earlier reaches the server only with this save.
        assertNotEquals(sim, budi.get("photo_sim"));
        User stored = DB.init().find(User.class);
        assertEquals("B 5678 ABC", stored.getPlateNumber());
        // Editing the profile keeps the stored password hash of rahasia123.
        assertEquals(User.hashPassword("rahasia123", 1), stored.getPassword());
    }

    private ChangePasswordActivity changePassword(MainActivity main) {
        click(main.findViewById(R.id.btn_gantiPass));
        return Robolectric.buildActivity(ChangePasswordActivity.class, nextStarted(ChangePasswordActivity.class)).setup().get();
    }

    /** Types the three passwords and saves; the error then on the given field. */
    private static String save(ChangePasswordActivity change, String old, String fresh, String again, int field) {
        type(change, R.id.et_password_old, old);
        type(change, R.id.et_password_new, fresh);
        type(change, R.id.et_password_renew, again);
        click(change.findViewById(R.id.btn_simpan));
        // getError gives null when the field shows no error, so null is returned then.
        CharSequence error = ((EditText) change.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void passwordRulesThenNewPasswordLogsIn() throws Exception {
        MainActivity main = home();
        tab(main, R.id.nav_profile);
        ChangePasswordActivity change = changePassword(main);
        int old = R.id.et_password_old, fresh = R.id.et_password_new;
        // Each failed save shows its error on one field: an empty old password, a wrong old
        // password, a new password equal to the old one, a confirmation that differs, then the
        // six-letter "pendek" as too short.
        assertEquals(change.getString(R.string.toast_form_wajib), save(change, "", "rahasia456", "rahasia456", old));
        assertEquals(change.getString(R.string.toast_password_unmatch), save(change, "salah1234", "rahasia456", "rahasia456", old));
        assertEquals(change.getString(R.string.toast_password_no_change), save(change, "rahasia123", "rahasia123", "rahasia123", fresh));
        assertEquals(change.getString(R.string.toast_confirm_password), save(change, "rahasia123", "rahasia456", "rahasia789", R.id.et_password_renew));
        assertEquals(change.getString(R.string.toast_minimal_password), save(change, "rahasia123", "pendek", "pendek", fresh));
        // None of the refused saves reached the server.
        assertEquals("rahasia123", server.drivers.get(0).get("password"));

        save(change, "rahasia123", "rahasia456", "rahasia456", old);
        // Success is shown in a dialog, so the test waits for its message.
        await(() -> dialogText(R.id.tv_message) != null);
        assertEquals("rahasia456", server.drivers.get(0).get("password"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        assertTrue(change.isFinishing());

        // A second change in the same session is checked against the new password.
        change = changePassword(main);
        // The old password is now rahasia456: the first change updated the password that the app
        // checks against.
        save(change, "rahasia456", "rahasia789", "rahasia789", old);
        await(() -> dialogText(R.id.tv_message) != null);
        assertEquals("rahasia789", server.drivers.get(0).get("password"));
        login("rahasia789");
    }

    @Test
    public void logoutEndsSessionEverywhere() throws Exception {
        MainActivity main = home();
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Logging in both starts location updates and registers a regid with the server, so the
        // checks after logout have something to see gone.
        assertFalse(shadowOf(locations).getLocationUpdatePendingIntents().isEmpty());
        assertNotNull(server.drivers.get(0).get("regid"));
        tab(main, R.id.nav_profile);
        click(main.findViewById(R.id.btn_keluar));
        assertEquals(main.getString(R.string.alert_logout), dialogText(R.id.tv_message));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // Logout answers only after its server call, so the test waits until an activity has been
        // started.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent welcome = nextStarted(WelcomeActivity.class);
        // FLAG_ACTIVITY_CLEAR_TASK takes the main screen off the back stack.
        assertTrue((welcome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logout clears the server's regid, deletes the stored user and home data, turns off the
        // location flag and removes the location updates.
        assertNull(server.drivers.get(0).get("regid"));
        assertFalse(DB.init().isExist(User.class));
        assertFalse(DB.init().isExist(HomeData.class));
        assertFalse(DBS.with(app).isReqLoc());
        assertTrue(shadowOf(locations).getLocationUpdatePendingIntents().isEmpty());
    }
}
