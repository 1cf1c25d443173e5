/*
 * Sends a complaint from the contact tab: empty fields are flagged one at a time, topic before
 * message, and a filled form reaches the server with the logged-in driver's name and email, after
 * which a confirmation dialog returns the driver to the home fragment.
 */
package com.selvazo.itop.driver.ui.tabs;

import android.widget.EditText;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.ui.beranda.BerandaFragment;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static org.junit.Assert.*;

public class ContactUsTest extends TabTestCase {

    @Test
    public void topicAndMessageSentWithNameAndEmail() throws Exception {
        MainActivity main = home();
        tab(main, R.id.nav_contact);
        EditText topic = main.findViewById(R.id.et_topik), message = main.findViewById(R.id.et_pesan);

        // An empty field is flagged, the topic first; nothing is sent.
        click(main.findViewById(R.id.btn_keluhan));
        // Both fields are empty here, yet only the topic is flagged.
        assertEquals(main.getString(R.string.toast_form_wajib), topic.getError());
        topic.setText("Pembayaran");
        click(main.findViewById(R.id.btn_keluhan));
        assertEquals(main.getString(R.string.toast_form_wajib), message.getError());

        message.setText("Kapan insentif bulan ini dibayar?");
        click(main.findViewById(R.id.btn_keluhan));
        // Waiting for the dialog text means the server has answered.
        await(() -> dialogText(R.id.tv_message) != null);
        // Exactly one message was stored, so the two refused clicks sent nothing.
        assertEquals(1, server.contactMessages.size());
        Map<String, Object> sent = server.contactMessages.get(0);
        // Name and email are not typed on the form; they come from the logged-in account.
        assertEquals("Budi Santoso", sent.get("name"));
        assertEquals("budi@example.com", sent.get("email"));
        assertEquals("Pembayaran", sent.get("topic"));
        assertEquals("Kapan insentif bulan ini dibayar?", sent.get("message"));
        assertEquals("Terima kasih, pesan Anda sudah kami terima", dialogText(R.id.tv_message));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // Confirming the dialog puts the home fragment back in the container.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BerandaFragment);
    }
}
