/*
 * Keeps small driver-side flags and ids in one private SharedPreferences file, through a single
 * process-wide instance created on first use. Each save opens an editor and calls apply(), which
 * changes the in-memory value at once and writes it to disk in the background. Each getter returns
 * a fixed fallback when its key was never written. The boolean flags cover switching location off,
 * requesting location, and three page flags named for the forum, notification and home screens.
 */
package com.selvazo.itop.driver.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

public class DBS {

    private static DBS instance;
    private static String PREF_NAME = "itop-driver";
    private static String PREF_FCMID = "fcmid";
    private static String PREF_ID = "userid";
    private static String PREF_SID = "sid";
    private static String PREF_OFF_LOC = "off_loc";
    private static String PREF_REQ_LOC = "request";
    private static String PREF_BLOCK_MESS = "block_message";
    private static String PREF_FORUM_PAGE = "is_forum_page";
    private static String PREF_NOTIFICATION_PAGE = "is_notification_page";
    private static String PREF_HOME_PAGE = "is_home_page";
    private SharedPreferences pref;
    /**
     * Reassigned on every save, so it never carries edits from one call to the next.
     */
    private SharedPreferences.Editor editor;

    private DBS(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * fragment they pass. getContext() is read only when the instance is first made, and it
     * returns null for a fragment that is not attached.
     */
    public static DBS with(Fragment fragment) {
        if (instance == null) {
            instance = new DBS(fragment.getContext());
        }

        return instance;
    }

    /**
     * Shares the single instance with the fragment overload, so whichever overload runs first
     * fixes the context.
     */
    public static DBS with(Context context) {
        if (instance == null) {
            instance = new DBS(context);
        }

        return instance;
    }

    public void saveFcmId(String fcmId) {
        editor = pref.edit();
        editor.putString(PREF_FCMID, fcmId);
        editor.apply();
    }

    public String getFcmId() {
        // An unset id reads as the four-letter text "null", never as a null reference.
        return pref.getString(PREF_FCMID, "null");
    }

    public void saveLastId(String id) {
        editor = pref.edit();
        editor.putString(PREF_ID, id);
        editor.apply();
    }

    public String getLastId() {
        return pref.getString(PREF_ID, "");
    }

    public void offLoc(Boolean dis) {
        editor = pref.edit();
        editor.putBoolean(PREF_OFF_LOC, dis);
        editor.apply();
    }

    public Boolean isOffLoc() {
        return pref.getBoolean(PREF_OFF_LOC, false);
    }

    public void saveSid(String sid) {
        editor = pref.edit();
        editor.putString(PREF_SID, sid);
        editor.apply();
    }

    public String getSId() {
        // An unset sid reads as the text "0".
        return pref.getString(PREF_SID, "0");
    }

    public void reqloc(Boolean requestLocation) {
        editor = pref.edit();
        editor.putBoolean(PREF_REQ_LOC, requestLocation);
        editor.apply();
    }

    public Boolean isReqLoc() {
        return pref.getBoolean(PREF_REQ_LOC, false);
    }

    public void saveBlockMess(String block_mess) {
        editor = pref.edit();
        editor.putString(PREF_BLOCK_MESS, block_mess);
        editor.apply();
    }

    public String getBlockMess() {
        // An unset value reads as a single space.
        return pref.getString(PREF_BLOCK_MESS, " ");
    }

    public void forumPage(Boolean page) {
        editor = pref.edit();
        editor.putBoolean(PREF_FORUM_PAGE, page);
        editor.apply();
    }

    public Boolean isForumPage() {
        return pref.getBoolean(PREF_FORUM_PAGE, false);
    }

    public void notifPage(Boolean page) {
        editor = pref.edit();
        editor.putBoolean(PREF_NOTIFICATION_PAGE, page);
        editor.apply();
    }

    public Boolean isNotifPage() {
        return pref.getBoolean(PREF_NOTIFICATION_PAGE, false);
    }

    public void homePage(Boolean page) {
            editor = pref.edit();
            editor.putBoolean(PREF_HOME_PAGE, page);
            editor.apply();
    }

    public Boolean isHomePage() {
        return pref.getBoolean(PREF_HOME_PAGE, false);
    }
}
