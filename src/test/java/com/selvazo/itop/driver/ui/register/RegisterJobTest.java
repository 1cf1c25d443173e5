/*
 * Walks a new driver through the five registration screens, from profile through vehicle, region
 * and bank to password, then checks the fields and photos the server received and that the new
 * account can log in. Each screen is built from the intent the previous one started, using next,
 * so the hand-over between steps is tested too. Other tests open single steps directly to check
 * that a missing photo, an empty field or a brand change stops the step, that password checks run
 * before any request, and that the terms link loads the server's legal text.
 */
package com.selvazo.itop.driver.ui.register;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvazo.itop.driver.AppTestCase;
import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.model.Brand;
import com.selvazo.itop.driver.model.RegisterData;
import com.selvazo.itop.driver.model.User;
import com.selvazo.itop.driver.ui.WelcomeActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.selvazo.itop.driver.ui.webview.TermConditionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegisterJobTest extends AppTestCase {

    /**
     * Computed at run time from the current year, so the year menu entry picked and the
     * vehicle_year expected both move with the clock.
     */
    static final String YEAR = String.valueOf(LocalDate.now().getYear() - 3);

    @Before
    public void setUp() throws Exception {
        // The vehicle step offers the brands that the login screen fetched.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // Brands are stored by the login screen's request; if a menu opened before that, choose
        // would fail on the missing title.
        await(() -> DB.init().isExist(Brand.class));
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as a popup or a started screen, before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    <T extends Activity> T next(Class<T> type) {
        // Builds the started screen from its intent, so anything the previous step put on it
        // reaches the next.
        return Robolectric.buildActivity(type, nextStarted(type)).setup().get();
    }

    /** Picks the popup menu's item with the given title. */
    void choose(String title) {
        // Only the most recent popup is read, so each choose must follow the click that opened its
        // menu.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their string form, so an item's toString must equal the title
            // as written.
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // A missing title fails the test by name instead of picking nothing.
        throw new AssertionError("no " + title);
    }

    /** Takes the profile photo with the camera and crops it. */
    void avatar(RegisterActivity register) throws IOException {
        // The profile photo is taken and then cropped, which is why the sent profile photo is
        // checked to be square.
        click(register, R.id.profile_image);
        shoot(register, Color.rgb(200, 40, 40));
        crop(register);
    }

    /** Everything on the vehicle step but the photos. */
    void fillVehicle(VehicleActivity vehicle) {
        type(vehicle, R.id.et_plat, "B 777 RK");
        // Brand comes first: the type menu needs it, and the type chosen belongs to that brand.
        click(vehicle, R.id.tv_brand);
        choose("Honda");
        click(vehicle, R.id.tv_type);
        choose("Mobilio");
        click(vehicle, R.id.tv_tahun);
        choose(YEAR);
        type(vehicle, R.id.et_color, "Putih");
    }

    @Test
    public void newDriverRegistersInFiveStepsAndLogsIn() throws IOException {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        click(welcome, R.id.btn_daftar);

        RegisterActivity register = next(RegisterActivity.class);
        avatar(register);
        type(register, R.id.et_nama, "Rina Kartika");
        click(register, R.id.btn_woman);
        type(register, R.id.et_email, "rina@mail-kita.co.id");
        type(register, R.id.et_noTelp, "081311112222");
        type(register, R.id.et_pekerjaan, "Wiraswasta");
        click(register, R.id.btn_selanjutnya);

        VehicleActivity vehicle = next(VehicleActivity.class);
        ((Spinner) vehicle.findViewById(R.id.sp_kendaraan)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        fillVehicle(vehicle);
        // Both document photos are taken with the camera; without either the step stops.
        click(vehicle, R.id.ivSim);
        shoot(vehicle, Color.rgb(200, 40, 40));
        click(vehicle, R.id.ivStnk);
        shoot(vehicle, Color.rgb(200, 40, 40));
        click(vehicle, R.id.btn_selanjutnya);

        RegionActivity region = next(RegionActivity.class);
        type(region, R.id.et_kota, "Bandung");
        type(region, R.id.et_daerah, "Coblong");
        click(region, R.id.btn_selanjutnya);

        BankDataActivity bank = next(BankDataActivity.class);
        type(bank, R.id.et_nama_bank, "BNI");
        type(bank, R.id.et_norek, "0987654321");
        type(bank, R.id.et_narek, "Rina Kartika");
        click(bank, R.id.btn_selanjutnya);

        SetPasswordActivity setPassword = next(SetPasswordActivity.class);
        type(setPassword, R.id.et_password, "kuncirahasia");
        type(setPassword, R.id.et_repassword, "kuncirahasia");
        ((CheckBox) setPassword.findViewById(R.id.btn_agree)).setChecked(true);
        click(setPassword, R.id.btn_daftar);
        // The dialog appears once the server has answered the registration.
        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Permintaan Terkirim", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        Map<String, Object> driver = server.drivers.get(server.drivers.size() - 1);
        assertEquals("rina@mail-kita.co.id", driver.get("email"));
        // The woman button becomes female in the request.
        assertEquals("female", driver.get("gender"));
        assertEquals("taksi_online", driver.get("vehicle_category"));
        assertEquals("Honda", driver.get("vehicle_brand"));
        assertEquals("Mobilio", driver.get("vehicle_type"));
        assertEquals(YEAR, driver.get("vehicle_year"));
        assertEquals("Coblong", driver.get("area"));
        assertEquals("0987654321", driver.get("account_number"));
        assertEquals("kuncirahasia", driver.get("password"));
        for (String photo : new String[]{"photo", "photo_sim", "photo_stnk"}) {
            // Each photo field holds a URL ending in /photo/<name>.jpg; the regex keeps the name
            // that keys the server's stored bytes, so a URL ending /photo/abc.jpg gives abc.
            byte[] jpeg = server.photos.get(String.valueOf(driver.get(photo)).replaceFirst(".*/photo/(.*)\\.jpg", "$1"));
            Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // Every uploaded photo fits within 720 by 720.
            assertTrue(photo, sent.getWidth() <= 720 && sent.getHeight() <= 720);
            // Only the cropped profile photo must be square.
            if (photo.equals("photo")) assertEquals(sent.getWidth(), sent.getHeight());
        }

        // Confirming the dialog returns to login with the new email already filled in.
        dialog.findViewById(R.id.btn_positive).performClick();
        WelcomeActivity login = next(WelcomeActivity.class);
        assertEquals("rina@mail-kita.co.id", ((EditText) login.findViewById(R.id.et_email)).getText().toString());
        type(login, R.id.et_password, "kuncirahasia");
        click(login, R.id.btn_login);
        // The saved session, the main screen start and the stored name together show the server
        // returned the new account.
        await(() -> DB.init().isLogin());
        nextStarted(MainActivity.class);
        assertEquals("Rina Kartika", DB.init().find(User.class).getName());
    }

    @Test
    public void missingPhotoOrFieldStopsTheStep() throws IOException {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_nama, "Rina Kartika");
        click(register, R.id.btn_woman);
        type(register, R.id.et_email, "rina@example.com");
        type(register, R.id.et_noTelp, "081311112222");
        type(register, R.id.et_pekerjaan, "Wiraswasta");
        click(register, R.id.btn_selanjutnya);
        // The photo is checked before the text fields, so this toast comes although every field is
        // filled.
        assertEquals("Unggah foto profil terlebih dahulu", ShadowToast.getTextOfLatestToast());
        avatar(register);
        // A lone space counts as empty.
        type(register, R.id.et_nama, " ");
        click(register, R.id.btn_selanjutnya);
        assertEquals("Wajib diisi", String.valueOf(((EditText) register.findViewById(R.id.et_nama)).getError()));

        VehicleActivity vehicle = Robolectric.buildActivity(VehicleActivity.class).setup().get();
        // The type menu refuses to open before a brand is picked.
        click(vehicle, R.id.tv_type);
        assertEquals("Pilih merek kendaraan terlebih dahulu", ShadowToast.getTextOfLatestToast());
        fillVehicle(vehicle);
        // Another brand drops the type chosen for the first one.
        click(vehicle, R.id.tv_brand);
        choose("Toyota");
        click(vehicle, R.id.btn_selanjutnya);
        // The step stops on the dropped type although plate, year and colour are still filled.
        assertEquals("Pilih tipe kendaraan", ShadowToast.getTextOfLatestToast());
        click(vehicle, R.id.tv_type);
        choose("Avanza");
        // A cancelled camera leaves the SIM photo missing.
        click(vehicle, R.id.ivSim);
        // Answering the camera's request with RESULT_CANCELED and no data leaves the document
        // image unset.
        shadowOf(vehicle).receiveResult(shadowOf(vehicle).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        click(vehicle, R.id.btn_selanjutnya);
        assertEquals("Ambil foto SIM terlebih dahulu", ShadowToast.getTextOfLatestToast());

        RegionActivity region = Robolectric.buildActivity(RegionActivity.class).setup().get();
        type(region, R.id.et_kota, "Bandung");
        // Only the area field is empty, so only it is flagged.
        click(region, R.id.btn_selanjutnya);
        assertEquals("Wajib diisi", String.valueOf(((EditText) region.findViewById(R.id.et_daerah)).getError()));
        // No step went on to the next.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; )
            assertFalse(String.valueOf(started.getComponent()).contains(".ui.register."));
    }

    @Test
    public void setPasswordChecksThenShowsTheServersRefusal() throws Exception {
        // A registration draft whose email the server already holds for a driver, so the final
        // send is refused.
        RegisterData data = new RegisterData();
        data.setId(1);
        data.setName("Budi Lagi");
        data.setEmail("budi@example.com");
        DB.init().saveObject(data);
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        EditText password = setPassword.findViewById(R.id.et_password), again = setPassword.findViewById(R.id.et_repassword);
        // Each case holds password, repeat and expected error; a mismatch is flagged on the repeat
        // field and a short password on the password field, which is why the check reads one or
        // the other.
        String[][] cases = {{"kuncirahasia", "kuncirahasib", "Konfirmasi kata sandi tidak sama"}, {"kunci", "kunci", "Kata sandi minimal 8 karakter"}};
        for (String[] c : cases) {
            password.setText(c[0]);
            again.setText(c[1]);
            click(setPassword, R.id.btn_daftar);
            assertEquals(c[2], String.valueOf(c[2].startsWith("Konfirmasi") ? again.getError() : password.getError()));
        }
        password.setText("kuncirahasia");
        again.setText("kuncirahasia");
        click(setPassword, R.id.btn_daftar);
        // None of these was sent: no loading overlay, no answer after a while.
        assertEquals(1, ((ViewGroup) setPassword.findViewById(R.id.view_parent)).getChildCount());
        // Sleeping then idling gives any stray answer time to arrive; the toast left is the
        // agreement check.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Setujui ketentuan pemakaian terlebih dahulu", ShadowToast.getTextOfLatestToast());

        ((CheckBox) setPassword.findViewById(R.id.btn_agree)).setChecked(true);
        click(setPassword, R.id.btn_daftar);
        // The refusal shows as a toast and no success dialog opens.
        await(() -> "Email sudah terdaftar".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void termsLinkOpensTheLegalText() {
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        TextView terms = setPassword.findViewById(R.id.tv_syarat);
        Spanned text = (Spanned) terms.getText();
        // The first clickable span in the terms text must cover exactly the link phrase.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Ketentuan Pemakaian", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(terms);
        TermConditionActivity termCondition = next(TermConditionActivity.class);
        WebView web = termCondition.findViewById(R.id.webview);
        // The web view gets the text by loadDataWithBaseURL after a request, so the test waits for
        // it before comparing the data with the server's legal text.
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals(server.legal, shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
