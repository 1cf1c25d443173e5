/*
 * Holds static constants for the app: URLs built by string concatenation, an email pattern, update
 * timings, request and result codes, action strings, string keys and numbered IKLAN values. All
 * are final except TAG.
 */
package com.selvazo.itop.driver.helper.utils;

public class Cons {

    private static final String URL_SERVER = "http://driver-app.example/";
    /**
     * Each page URL is built from URL_BASE, which is built from URL_SERVER, so changing URL_SERVER
     * moves every URL below it.
     */
    public static final String URL_BASE = URL_SERVER + "api/";
    public static final String URL_PAGE_FAQ = URL_BASE + "page_faq";
    public static final String URL_PAGE_ABOUT = URL_BASE + "page_about_us";
    public static final String IMAGE_DIRECTORY_NAME = "ITOP_DRIVER";

    public static final String PREF_EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Not final, so any code can reassign it at runtime.
     */
    public static String TAG = "Itop Driver";

    public static final int UPDATE_INTERVAL = 60000;
    /**
     * Defined from UPDATE_INTERVAL, so the two values change together. FASTEST_UPDATE_INTERVAL
     * below is half of it (30000 against 60000).
     */
    public static final int MAX_WAIT_TIME = UPDATE_INTERVAL;
    public static final int FASTEST_UPDATE_INTERVAL = 30000;
    /**
     * These are 1 and 2, while CODE_CAMERA and CODE_GALLERY below are 3 and 4, so the two pairs
     * never share a value.
     */
    public static final int REQUEST_CODE_CAMERA = 1;
    public static final int REQUEST_CODE_GALLERY = 2;

    public static final String CHANNEL_NAME = "Komunitas";
    public static final String CHANNEL_NOTIF = "Itop Driver";
    public static final String ACTION_FORUM_UNBLOCK = "forum_unblocked";
    public static final String ACTION_FORUM_BLOCK = "forum_blocked";
    public static final String ACTION_FORUM_MESSAGE = "new_forum_message";
    public static final String ACTION_PEMBERITAHUAN = "pemberitahuan";
    public static final String ACTION_CHAT = "chat_page";
    public static final String ACTION_EVALUATION = "evaluation";
    public static final String ACTION_HOME = "home";
    public static final String ACTION_NOTIF = "itop.NOTIF_INTENT";

    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SRC = "src";
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_NAME = "name";
    public static final String KEY_CREATE_AT = "created_at";

    public static final int ID_PING = 128;
    public static final int ID_NOTIF_FORUM = 5;
    public static final int ID_NOTIF = 6;
    public static final String ACTION_NOTIFICATION = "notification";
    /**
     * Each RES code is its REQ code plus 100 (501→601 through 504→604). New pairs can keep that
     * spacing.
     */
    public static final int REQ_FORGOT = 501;
    public static final int RES_FORGOT = 601;
    public static final int REQ_EVALUATION = 502;
    public static final int RES_EVALUATION = 602;
    public static final int REQ_PHOTO = 503;
    public static final int RES_PHOTO = 603;
    public static final int REQ_EDIT = 504;
    public static final int RES_EDIT = 604;
    /**
     * Declared as a boxed Integer, unlike the other int constants. It unboxes wherever an int is
     * needed.
     */
    public static final Integer SPLASH_TIME_OUT = 3000;
    public static final int CODE_CAMERA = 3;
    public static final int CODE_GALLERY = 4;
    public static final String KEY_NIK = "nik";

    public static final int RES_CAMERA = 11;
    /**
     * The IKLAN values are spread through the class and run from 1 to 6, each one different.
     */
    public static final int IKLAN_KIRI = 1;

    public static final int IKLAN_KANAN = 2;

    public static final String KEY_DATE = "date";
    public static final String KEY_TITLE = "title";
    /**
     * These two actions carry a full dotted prefix, unlike the short action strings above.
     */
    public static final String ACTION_PROCESS_UPDATES = "com.locwatcher.action.PROCESS_UPDATES";
    public static final String ACTION_PROCESS_FORCE_UPDATES = "com.locwatcher.action.PROCESS_FORCE_UPDATES";
    public static final String KEY_ACTION = "action";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ID = "id";
    public static final String ACTION_PING = "ping";
    public static final String KEY_ID_CAMPAIGN = "id_campaign";
    public static final String KEY_CONTENT = "content";

    public static final int IKLAN_DEPAN = 3;

    public static final int IKLAN_BELAKANG = 4;
    public static final String ACTION_FORCE_PING = "force_ping";
    public static final int IKLAN_SEGEL = 5;
    public static final int IKLAN_ORDOMETER = 6;
}
