/*
 * Hosts one fragment at a time in R.id.container, chosen by the bottom navigation through
 * selectTab, and shows the selected item's title in the toolbar. getHomeData fetches the stored
 * user's home data, saves it and hands it to the home tab if that is showing. It then checks
 * whether the installing officer still needs a rating. Public helpers let other classes return to
 * the home tab, start and stop background location updates through one PendingIntent, play the
 * notification sound, cancel a notification and get the user's initials.
 */
package com.selvazo.itop.driver.ui.main;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.DataOfficer;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.service.LocationUpdatesReceiver;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.selvazo.itop.driver.ui.beranda.BerandaFragment;
import com.selvazo.itop.driver.ui.beranda.RatingActivity;
import com.selvazo.itop.driver.ui.community.CommunityFragment;
import com.selvazo.itop.driver.ui.contact.ContactUsFragment;
import com.selvazo.itop.driver.ui.dialog.InfoDialog;
import com.selvazo.itop.driver.ui.profile.ProfileFragment;
import com.selvazo.itop.driver.ui.reportdamage.ReportDamageFragment;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home of a logged-in driver: five tabs under the toolbar, the campaign's home data, the officer
 * rating prompt and the location watcher.
 */
public class MainActivity extends BaseActivity {

    /**
     * This one instance parses the home data reply in getHomeData.
     */
    public Gson gson = new Gson();

    private BottomNavigationView navigation;
    private TextView tvTitleToolbar;
    private RelativeLayout vParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvTitleToolbar = findViewById(R.id.tvTitleToolbar);
        vParent = findViewById(R.id.view_parent);

        navigation = findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                return selectTab(item);
            }
        });

        // Selecting an item runs the listener set above, so the home fragment is created through
        // selectTab just as on a tap. The listener must therefore be set first.
        navigation.setSelectedItemId(R.id.nav_beranda);
        // Opened from a forum message's notification: straight to the community tab.
        if (Cons.ACTION_FORUM_MESSAGE.equals(getIntent().getStringExtra(Cons.KEY_ACTION))) {
            // This second selection replaces the home fragment just committed. If the forum is
            // blocked, selectTab returns false and the home tab stays.
            navigation.setSelectedItemId(R.id.nav_community);
        }

        // With nothing stored yet the home tab fetches it itself on resume: a second fetch here
        // would open the rating screen twice.
        if (DB.init().isExist(HomeData.class)) getHomeData(true);
    }

    /**
     * Returning false rejects the selection, so the bar keeps the previous tab highlighted and no
     * fragment changes.
     */
    private boolean selectTab(MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            case R.id.nav_community:
                // A blocked forum is not opened: the block message is shown instead.
                HomeData homeData = DB.init().isExist(HomeData.class) ? getUserHome() : null;
                if (homeData != null && homeData.getForumBlocked()) {
                    new InfoDialog(this, R.style.Dialog)
                            .setTitle(R.string.title_information)
                            .setMessage(DBS.with(this).getBlockMess())
                            .setButtonPositiveClickListener(new InfoDialog.ButtonClickListener() {
                                @Override
                                public void clicked(InfoDialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                    return false;
                }
                fragment = new CommunityFragment();
                break;
            case R.id.nav_report:
                fragment = new ReportDamageFragment();
                break;
            case R.id.nav_contact:
                fragment = new ContactUsFragment();
                break;
            case R.id.nav_profile:
                fragment = new ProfileFragment();
                break;
            default:
                // Any other id, including nav_beranda, shows the home tab.
                fragment = new BerandaFragment();
        }
        tvTitleToolbar.setText(item.getTitle());
        // replace drops the previous tab's fragment, and a new instance is made on every
        // selection, so each tab starts fresh.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        return true;
    }

    /**
     * Goes through the navigation bar, so the title and fragment change exactly as they do on a
     * tap.
     */
    public void backToHome() {
        navigation.setSelectedItemId(R.id.nav_beranda);
    }

    /**
     * loading decides whether the loading view covers vParent. hideLoading runs on every reply and
     * failure either way.
     */
    public void getHomeData(boolean loading) {
        See.logApi("home");
        if (loading) showLoading(vParent);
        // Needs a stored logged-in user, whose id is sent with the request.
        RestClient.getClient().home(getLoggedInUser().getId()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                hideLoading();
                if (response.isSuccessful()) {
                    try {
                        String res = response.body().string();
                        See.log("response: " + res);
                        JSONObject jo = new JSONObject(res);
                        int code = jo.getInt("api_status");
                        String message = jo.getString("api_message");
                        if (code == 1) {
                            // The reply replaces the stored HomeData, which selectTab later reads
                            // for the forum block.
                            HomeData homeData = gson.fromJson(jo.getJSONObject("data").toString(), HomeData.class);
                            DB.init().saveObject(homeData);
                            // A null message leaves the previously saved one in place.
                            if (homeData.getForumBlockedMessage() != null) {
                                DBS.with(MainActivity.this).saveBlockMess(homeData.getForumBlockedMessage());
                            }
                            // The new data is pushed only into a BerandaFragment that is in the
                            // container right now.
                            Fragment current = getSupportFragmentManager().findFragmentById(R.id.container);
                            if (current instanceof BerandaFragment) {
                                ((BerandaFragment) current).refreshData(homeData);
                            }
                            // Runs on each successful fetch and returns early once the officer has
                            // a rating.
                            checkRating(homeData);
                        } else {
                            See.log("code -> " + code);
                            toast(message);
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    See.log("error");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                hideLoading();
                toast(R.string.toast_disconnect);
            }
        });
    }

    /**
     * The officer who installed the campaign is rated once: while the home data names an officer
     * and holds no rating, RatingActivity asks for it.
     */
    private void checkRating(HomeData homeData) {
        DataOfficer officer = homeData.getDataOfficer();
        // With no officer, or a rating already present, there is nothing to ask.
        if (officer == null || homeData.getDataRatingOfficer() != null) return;

        Intent intent = new Intent(this, RatingActivity.class);
        intent.putExtra(Cons.KEY_ID, officer.getId());
        intent.putExtra(Cons.KEY_ID_CAMPAIGN, homeData.getIdCampaignDriver());
        intent.putExtra(Cons.KEY_TITLE, homeData.getCampaignName());
        intent.putExtra(Cons.KEY_DATE, homeData.getCampaignStartDate());
        intent.putExtra(Cons.KEY_NAME, officer.getName());
        intent.putExtra(Cons.KEY_NIK, officer.getNik());
        intent.putExtra(Cons.KEY_PHOTO, officer.getPhoto());
        startActivity(intent);
    }

    private PendingIntent getLocationIntent() {
        Intent intent = new Intent(this, LocationUpdatesReceiver.class);
        intent.setAction(Cons.ACTION_PROCESS_UPDATES);
        // Request code 0 with FLAG_UPDATE_CURRENT gives a matching PendingIntent on every call.
        // That is how removeLocationUpdates can cancel what initLocWatcher registered.
        return PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fused updates go to LocationUpdatesReceiver, which pings the server, also while the app is
     * closed. BootReceiver registers the same after a restart.
     */
    public void initLocWatcher() {
        LocationRequest request = new LocationRequest();
        request.setInterval(Cons.UPDATE_INTERVAL);
        request.setFastestInterval(Cons.FASTEST_UPDATE_INTERVAL);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        request.setMaxWaitTime(Cons.MAX_WAIT_TIME);
        try {
            // The flag is set before the request and cleared again if the request throws for lack
            // of location permission. It ends up true only for a request that was accepted.
            DBS.with(this).reqloc(true);
            LocationServices.getFusedLocationProviderClient(this).requestLocationUpdates(request, getLocationIntent());
        } catch (SecurityException e) {
            DBS.with(this).reqloc(false);
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag first, then unregisters the PendingIntent, which is built the same way as in
     * initLocWatcher.
     */
    public void removeLocationUpdates() {
        DBS.with(this).reqloc(false);
        LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(getLocationIntent());
    }

    public void playNotif() {
        try {
            // A new Ringtone for the default notification sound is played once, and any failure is
            // only logged.
            RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The id must be the one the notification was posted with.
     */
    public void cancelNotification(int id) {
        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * The stored user's initials, for the profile picture's placeholder.
     */
    public String getInitialUser() {
        // Example: "Budi Santoso" gives "BS" and a single word "budi" gives "B". The trimmed name
        // is split on single spaces and must not be empty.
        String[] name = getLoggedInUser().getName().trim().split(" ");
        String initial = name[0].substring(0, 1);
        if (name.length > 1) {
            initial += name[name.length - 1].substring(0, 1);
        }
        return initial.toUpperCase();
    }
}
