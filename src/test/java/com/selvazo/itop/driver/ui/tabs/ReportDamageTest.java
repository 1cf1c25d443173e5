/*
 * Fills the report tab's list of damage entries, each a photo and a description, and checks the
 * one report the server gets. One test adds five entries, deletes the second and sends, then
 * checks the order of the four details and one stored photo. The other shows that an entry missing
 * a photo or a description stops both adding and sending, and that the server gets the report only
 * once the entry is complete.
 */
package com.selvazo.itop.driver.ui.tabs;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.ui.beranda.BerandaFragment;
import com.selvazo.itop.driver.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.*;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportDamageTest extends TabTestCase {

    /**
     * Robolectric lays out no rows by itself. Measuring with 0 (UNSPECIFIED) and laying out 1080
     * wide at the measured height makes the holder for the position exist; without it
     * findViewHolderForAdapterPosition gives null.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void photo(MainActivity main, RecyclerView list, int position) throws Exception {
        click(row(list, position).findViewById(R.id.iv_image));
        shoot(main, Color.GRAY);
    }

    private static void describe(RecyclerView list, int position, String text) {
        ((EditText) row(list, position).findViewById(R.id.et_desc)).setText(text);
    }

    @Test
    public void fiveEntriesSentAsOneReport() throws Exception {
        MainActivity main = home();
        tab(main, R.id.nav_report);
        RecyclerView list = main.findViewById(R.id.list);
        // The list starts with one empty row, so only rows after the first need the add button.
        for (int i = 0; i < 5; i++) {
            if (i > 0) click(main.findViewById(R.id.btn_add));
            photo(main, list, i);
            describe(list, i, "Kerusakan " + (i + 1));
        }
        // A sixth add leaves the count at five.
        click(main.findViewById(R.id.btn_add));
        assertEquals(5, list.getAdapter().getItemCount());
        // the second goes; the rows below keep their own descriptions
        click(row(list, 1).findViewById(R.id.btn_delete));
        // Laying out again rebinds the rows that moved up after the delete.
        row(list, 3);

        click(main.findViewById(R.id.btn_lapor));
        await(() -> !server.damageReports.isEmpty());
        Map<String, Object> report = server.damageReports.get(0);
        assertEquals(1, report.get("id_driver"));
        List<Map<String, Object>> details = (List<Map<String, Object>>) report.get("details");
        assertEquals(4, details.size());
        // With "Kerusakan 2" gone, i = 0, 1, 2, 3 expect Kerusakan 1, 3, 4 and 5.
        for (int i = 0; i < 4; i++) assertEquals("Kerusakan " + (i == 0 ? 1 : i + 2), details.get(i).get("description"));
        String url = (String) details.get(3).get("photo");
        // The file name between "/photo/" and ".jpg" in the URL is the key of the bytes the server
        // stored.
        assertTrue(server.photos.get(url.replaceFirst(".*/photo/(.*)\\.jpg", "$1")).length > 0);

        await(() -> main.getString(R.string.title_laporan_terkirim).equals(dialogText(R.id.tv_title)));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // Confirming the sent dialog brings back the home tab.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BerandaFragment);
    }

    @Test
    public void incompleteEntryStopsAddAndSend() throws Exception {
        MainActivity main = home();
        tab(main, R.id.nav_report);
        RecyclerView list = main.findViewById(R.id.list);
        String refused = main.getString(R.string.toast_isi_kerusakan);

        // A description without a photo refuses the add; below, a photo without a description
        // refuses the send.
        describe(list, 0, "Tanpa foto");
        click(main.findViewById(R.id.btn_add));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        describe(list, 0, "");
        photo(main, list, 0);
        click(main.findViewById(R.id.btn_lapor));
        assertEquals(refused, ShadowToast.getTextOfLatestToast());
        click(main.findViewById(R.id.btn_add));
        assertEquals(1, list.getAdapter().getItemCount());

        // Completed, the entry goes: the refused send never reached the server.
        describe(list, 0, "Spion kanan retak");
        click(main.findViewById(R.id.btn_lapor));
        await(() -> !server.damageReports.isEmpty());
        // Exactly one report: the refused send never reached the server.
        assertEquals(1, server.damageReports.size());
    }
}
