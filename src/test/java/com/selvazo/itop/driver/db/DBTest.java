/*
 * Robolectric tests of the DB wrapper over a Realm store, each reaching it through DB.init(). They
 * check that saving by primary key replaces rather than duplicates, for single objects and lists,
 * and that logout clears both the login and forum messages. They also cover genId, notification
 * read flags, models that keep a single row, and objects saved with nested lists and objects.
 */
package com.selvazo.itop.driver.db;

import com.google.gson.Gson;
import com.selvazo.itop.driver.model.Brand;
import com.selvazo.itop.driver.model.ForumMessage;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.LastLocation;
import com.selvazo.itop.driver.model.Notification;
import com.selvazo.itop.driver.model.RegisterData;
import com.selvazo.itop.driver.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import io.realm.Sort;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DBTest {

    /**
     * Models are built from JSON as the API sends it, so serialized names such as brand_type and
     * data_officer are exercised too.
     */
    private final Gson gson = new Gson();

    @Test
    public void loginSaveFindDeleteAndLogout() {
        // init() and getInstance() return the same object, and a store with no User reports no
        // login.
        DB db = DB.init();
        assertSame(db, DB.getInstance());
        assertFalse(db.isLogin());
        User user = gson.fromJson("{\"id\":7,\"name\":\"Budi\"}", User.class);
        // The JSON carries no password, so it is set here; the find below checks it survives
        // storage.
        user.setPassword("rahasia123");
        DB.init().saveObject(user);
        assertTrue(DB.init().isLogin());
        assertEquals("rahasia123", DB.init().find(User.class).getPassword());

        // Saved as a list out of order (3, 1, 2); findAll sorted by id ascending gives 1, 2, 3
        // regardless.
        DB.init().saveObject(Arrays.asList(message(3, "c"), message(1, "a"), message(2, "b")));
        // Saving id 1 again replaces the row: the count stays 3 and the first message reads "a2".
        DB.init().saveObject(message(1, "a2"));
        List<ForumMessage> chat = DB.init().findAll(ForumMessage.class, "id", Sort.ASCENDING);
        assertEquals(3, chat.size());
        assertEquals("a2", chat.get(0).getMessage());
        assertEquals("c", chat.get(2).getMessage());
        // Deletes by primary key value; isExist with field "id" confirms no row with 2 remains.
        DB.init().delete(ForumMessage.class, 2);
        assertFalse(DB.init().isExist(ForumMessage.class, "id", 2));

        // logout removes the User and also the forum messages, so ids 1 and 3 are gone too.
        DB.init().logout();
        assertFalse(DB.init().isLogin());
        assertFalse(DB.init().isExist(ForumMessage.class));
    }

    @Test
    public void notificationsGetNewIdsAndReadFlag() {
        Notification n = new Notification();
        // On an empty table genId gives 1, which find(Notification.class, 1) below relies on; with
        // that row saved it gives 2.
        n.setId(DB.init().genId(Notification.class));
        n.setContent("Evaluasi dibuka");
        DB.init().saveObject(n);
        assertEquals(2, DB.init().genId(Notification.class));
        // The notification is saved without setting read, so it counts as unread.
        assertTrue(DB.init().isExist(Notification.class, "isRead", false));

        // The change takes effect once the object is saved again; after that no unread
        // notification is left.
        Notification read = DB.init().find(Notification.class, 1);
        read.setRead(true);
        DB.init().saveObject(read);
        assertTrue(DB.init().findAll(Notification.class, "isRead", false).isEmpty());
    }

    @Test
    public void lastLocationAndRegisterDataKeepOneRow() {
        // Two saves leave one row holding the later values: distance 12 from the second save.
        DB.init().saveObject(new LastLocation(-6.2, 106.8, 0));
        DB.init().saveObject(new LastLocation(-6.3, 106.9, 12));
        assertEquals(1, DB.init().dataSize(LastLocation.class));
        assertEquals(12, DB.init().find(LastLocation.class).getLastDistance().intValue());

        RegisterData draft = new RegisterData();
        draft.setId(1);
        draft.setName("Budi");
        DB.init().saveObject(draft);
        // The row found by id gets only a city before saving again, and the name from the first
        // save is still there afterwards.
        RegisterData region = DB.init().find(RegisterData.class, "id", 1);
        region.setCity("Bandung");
        DB.init().saveObject(region);
        RegisterData sent = DB.init().find(RegisterData.class, "id", 1);
        assertEquals(1, DB.init().dataSize(RegisterData.class));
        assertEquals("Budi", sent.getName());
        assertEquals("Bandung", sent.getCity());
    }

    @Test
    public void linkedObjectsAreSaved() {
        // The brand_type list is stored with its brand and read back through a find by name.
        DB.init().saveObject(gson.fromJson("{\"id\":1,\"name\":\"Toyota\",\"brand_type\":[{\"id\":1,\"name\":\"Avanza\"}]}", Brand.class));
        assertEquals("Avanza", DB.init().find(Brand.class, "name", "Toyota").getBrandType().get(0).getName());

        // find(HomeData.class) with no key returns the single stored row; flipping forumBlocked
        // and saving keeps the nested officer.
        DB.init().saveObject(gson.fromJson("{\"id_campaign_driver\":5,\"forum_blocked\":true,\"data_officer\":{\"id\":2,\"name\":\"Andi\"}}", HomeData.class));
        HomeData home = DB.init().find(HomeData.class);
        home.setForumBlocked(false);
        DB.init().saveObject(home);
        assertFalse(DB.init().find(HomeData.class).getForumBlocked());
        assertEquals("Andi", DB.init().find(HomeData.class).getDataOfficer().getName());
    }

    /**
     * Only id and text are set; the rest stays at defaults.
     */
    private ForumMessage message(int id, String text) {
        ForumMessage m = new ForumMessage();
        m.setId(id);
        m.setMessage(text);
        return m;
    }
}
