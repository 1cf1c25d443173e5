/*
 * Checks the community tab of the main screen: how own and other drivers' forum messages are laid
 * out, sending a message, the member list with its photo preview, and two ways a forum block
 * shows. A sent message reaches the server's list first and the screen's list grows once it is
 * stored locally. A block set on the server refuses a send at once, and after a home refresh keeps
 * the tab from opening at all.
 */
package com.selvazo.itop.driver.ui.tabs;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.model.ForumMessage;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.ui.beranda.BerandaFragment;
import com.selvazo.itop.driver.ui.community.CommunityFragment;
import com.selvazo.itop.driver.ui.community.ListDriverActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.selvazo.itop.driver.ui.profile.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends TabTestCase {

    @Test
    public void forumReadSendBlockAndMembers() throws Exception {
        MainActivity main = home();
        assertTrue(tab(main, R.id.nav_community) instanceof CommunityFragment);
        RecyclerView chat = main.findViewById(R.id.rv_chat);
        await(() -> chat.getAdapter().getItemCount() == 4);
        // Measuring and laying out at a phone size makes the RecyclerView bind rows; before that,
        // findViewHolderForAdapterPosition returns null.
        chat.measure(0, 0);
        chat.layout(0, 0, 1080, 1920);
        // Budi's own message (the second) on the right, without a name; the others' on the left.
        LinearLayout own = (LinearLayout) chat.findViewHolderForAdapterPosition(1).itemView;
        // Only the horizontal bits of gravity are compared, so any vertical gravity does not
        // matter.
        assertEquals(Gravity.RIGHT, own.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(View.GONE, own.findViewById(R.id.tv_person).getVisibility());
        assertEquals(Gravity.LEFT, ((LinearLayout) chat.findViewHolderForAdapterPosition(0).itemView).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        ((EditText) main.findViewById(R.id.et_chat)).setText("Stiker saya aman.");
        click(main.findViewById(R.id.btn_send));
        await(() -> server.forumMessages.size() == 5);
        // The server records the logged-in driver's id 1 as the sender.
        assertEquals(1, server.forumMessages.get(4).get("sender_id"));
        assertEquals("Stiker saya aman.", server.forumMessages.get(4).get("message"));
        // The local row is found by the id the server assigned before the list count is checked.
        await(() -> DB.init().isExist(ForumMessage.class, "id", (Integer) server.forumMessages.get(4).get("id")));
        assertEquals(5, chat.getAdapter().getItemCount());

        shadowOf(main).clickMenuItem(R.id.menu_info);
        ListDriverActivity members = Robolectric.buildActivity(ListDriverActivity.class, nextStarted(ListDriverActivity.class)).setup().get();
        RecyclerView list = members.findViewById(R.id.list_driver);
        // Four members as served; the row at position 2 is the third driver, whose photo is
        // checked below.
        await(() -> list.getAdapter().getItemCount() == 4);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View agus = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("Agus Wijaya", ((TextView) agus.findViewById(R.id.tv_name)).getText().toString());
        click(agus.findViewById(R.id.profile_image));
        Intent preview = nextStarted(ImagePreviewActivity.class);
        // The preview receives the member row's photo URL unchanged.
        assertEquals(server.drivers.get(2).get("photo"), preview.getStringExtra("photo"));
        Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup();
        // The full-screen preview holds the photo that the server served.
        ImageView image = (ImageView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        await(() -> image.getDrawable() instanceof BitmapDrawable);
        byte[] served = server.photos.get("driver3");
        // sameAs compares size and pixels, so the shown bitmap must be the served bytes decoded
        // without scaling.
        assertTrue(BitmapFactory.decodeByteArray(served, 0, served.length).sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));
    }

    @Test
    public void blockedForumRefused() throws Exception {
        MainActivity main = home();
        tab(main, R.id.nav_community);
        RecyclerView chat = main.findViewById(R.id.rv_chat);
        await(() -> chat.getAdapter().getItemCount() == 4);

        // Blocked on the server while the tab is open: the send is refused with the block message.
        server.drivers.get(0).put("forum_blocked", true);
        ((EditText) main.findViewById(R.id.et_chat)).setText("Halo?");
        click(main.findViewById(R.id.btn_send));
        String blocked = (String) server.campaign.get("forum_blocked_message");
        // The toast text is the campaign's block message as the server holds it.
        await(() -> blocked.equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 4, so the refused message was never stored.
        assertEquals(4, server.forumMessages.size());

        // Once home says so, the tab is not opened: the server's block message shows instead.
        main.getHomeData(false);
        // The tab rule reads the stored home data, so the block applies only after this refresh
        // has saved the flag.
        await(() -> DB.init().find(HomeData.class).getForumBlocked());
        tab(main, R.id.nav_beranda);
        // Selecting the tab leaves the home fragment in place and shows the block message in a
        // dialog instead.
        assertTrue(tab(main, R.id.nav_community) instanceof BerandaFragment);
        assertEquals(blocked, dialogText(R.id.tv_message));
    }
}
