/*
 * Shows the driver's home screen: a map centred near the current position, campaign progress
 * figures, and a notification menu icon with an unread dot. Views are bound in onCreateView, which
 * then asks for location and storage permission on Android 6.0 and later and, once granted, sets
 * up the map and draws a marker, first from the stored LastLocation and then from the fused
 * provider's last fix. onResume fills the campaign figures from the cached HomeData and starts GPS
 * updates and a home-data receiver, and onPause stops both. The notification receiver lives from
 * onCreate to onDestroy, and each new fix is drawn with showMyPoin but never saved.
 */
package com.selvazo.itop.driver.ui.beranda;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.masker.DateTimeMasker;
import com.selvazo.itop.driver.helper.masker.PriceMasker;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.HomeData;
import com.selvazo.itop.driver.model.LastLocation;
import com.selvazo.itop.driver.model.Notification;
import com.selvazo.itop.driver.ui.beranda.evaluasi.EvaluasiActivity;
import com.selvazo.itop.driver.ui.beranda.notification.NotificationActivity;
import com.selvazo.itop.driver.ui.main.MainActivity;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class BerandaFragment extends Fragment {

    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.tv_campaign)
    TextView tvCampaign;
    @BindView(R.id.text_1)
    TextView tvDay;
    @BindView(R.id.text_3)
    TextView tvDayTotal;
    @BindView(R.id.text_4)
    TextView tvKmTotal;
    @BindView(R.id.text_6)
    TextView tvKmTarget;

    /**
     * Host activity, set in onCreateView; the receivers and location callbacks all call through
     * it, so they rely on the fragment being attached to a MainActivity.
     */
    private MainActivity activity;
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationManager locationManager;
    /**
     * Kept between listenLocation calls so the listener passed to requestLocationUpdates is the
     * same one later handed to removeUpdates.
     */
    private LocationListener locationListener;
    private IntentFilter intentFilterHome, intentFilterInbox;
    private HomeDataReceiver homeDataReceiver;
    private IncomingMessageReceiver notificationReceiver;
    private View redDot;

    public BerandaFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // Registered here rather than in onResume, so "home" broadcasts update the dot even while
        // the fragment is paused; it is unregistered in onDestroy.
        intentFilterInbox = new IntentFilter("home");
        notificationReceiver = new IncomingMessageReceiver();
        getContext().registerReceiver(notificationReceiver, intentFilterInbox);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        final MenuItem alertMenuItem = menu.findItem(R.id.menu_notification);
        FrameLayout rootView = (FrameLayout) alertMenuItem.getActionView();

        // redDot stays null until the menu is prepared, which comes after the first onResume, so
        // the dot is refreshed here once it is set.
        redDot = rootView.findViewById(R.id.red_dot);
        refreshDot();

        // A custom action view does not pass its clicks to the menu, so the click is forwarded to
        // onOptionsItemSelected by hand.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(alertMenuItem);
            }
        });

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notification, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_notification) {
            activity.gotoActivity(NotificationActivity.class);
        } else {
            return false;
        }

        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_beranda, container, false);
        ButterKnife.bind(this, rootView);

        activity = (MainActivity) getActivity();
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getContext());

        // Before Android 6.0 permissions are granted at install time, so the map is set up at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            TedPermission.with(getContext())
                    .setPermissionListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            getMyLoc();
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            // Without these permissions the screen cannot work, so the host
                            // activity is closed after the toast.
                            activity.toast(R.string.toast_permission_denied);
                            activity.finish();
                        }

                    })
                    .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                    .setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .check();
        } else {
            getMyLoc();
        }

        return rootView;
    }

    /**
     * Sets map tiles and gestures and draws the stored point if there is one. Then, if a location
     * permission is held, it starts the activity's watcher and draws the fused provider's last
     * known fix.
     */
    private void getMyLoc() {

        // init map
        mapview.getTileProvider().setTileSource(TileSourceFactory.MAPNIK);
        mapview.setMultiTouchControls(true);
        mapview.setBuiltInZoomControls(false);

        // The stored point appears at once, before the asynchronous last-known-location lookup
        // returns.
        if (DB.init().isExist(LastLocation.class)) {
            showMyPoin(DB.init().find(LastLocation.class));
        }

        // Either fine or coarse permission is enough; with neither, only the stored point is
        // shown.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            {
                activity.initLocWatcher();

                mFusedLocationClient.getLastLocation()
                        .addOnSuccessListener(activity, new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // Got last known location. In some rare situations this can be null.
                                if (location != null) {
                                        // Metres from the stored point to this fix, truncated to
                                        // an int, for example 12.9 becomes 12; it stays 0 when
                                        // nothing is stored.
                                        Integer distance = 0;
                                        if (DB.init().isExist(LastLocation.class)) {
                                            LastLocation last = DB.init().find(LastLocation.class);
                                            Location lastLoc = new Location("locationA");
                                            lastLoc.setLatitude(last.getLatitude());
                                            lastLoc.setLongitude(last.getLongitude());

                                            Location currentLoc = new Location("locationA");
                                            currentLoc.setLatitude(location.getLatitude());
                                            currentLoc.setLongitude(location.getLongitude());
                                            distance = (int) lastLoc.distanceTo(currentLoc);
                                        }
                                        LastLocation lastLocation = new LastLocation(location.getLatitude(), location.getLongitude(), distance);

                                        // Only shown, not stored: the stored point is the last
                                        // one the server acknowledged, which
                                        // LocationUpdatesReceiver measures from.
                                        // show location on mapview
                                        showMyPoin(lastLocation);
                                }
                            }
                        });
            }
        }
    }

    /**
     * Centres the map at zoom 17 and replaces the location marker; any failure, such as the map
     * view not being bound, is printed and the map left as it was.
     */
    private void showMyPoin(LastLocation location) {
        try {
            IMapController mapController = mapview.getController();
            mapController.setZoom(17.0);
            // The centre is 0.002 degrees of latitude (about 220 m) south of the point, so the
            // marker is drawn north of the map's middle.
            GeoPoint startPoint = new GeoPoint(location.getLatitude() - 0.002, location.getLongitude());
            mapController.setCenter(startPoint);

            // Overlay 0 is taken to be the previous marker, since each call inserts its marker at
            // index 0; removing it first keeps a single marker.
            if (mapview.getOverlays().size() > 0) {
                mapview.getOverlays().remove(0);
            }
            Marker startMarker = new Marker(mapview);
            startMarker.setPosition(new GeoPoint(location.getLatitude(), location.getLongitude()));
            startMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_TOP);
            startMarker.setIcon(getResources().getDrawable(R.drawable.ic_my_location));
            startMarker.setOnMarkerClickListener(new Marker.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker, MapView mapView) {
                    // Returning true consumes the tap, so osmdroid's default marker click handling
                    // does not run.
                    return true;
                }
            });

            mapview.getOverlays().add(0, startMarker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.v_information)
    public void information() {
    }

    @OnClick(R.id.btn_evaluasi)
    public void btn_evaluasi() {
        startActivity(new Intent(getActivity(), EvaluasiActivity.class));
    }

    /**
     * Fills the campaign views from one HomeData, and the kilometre values are cut to whole
     * numbers by intValue before formatting. Setting stops at the first failing field: views set
     * before it keep their new text and the rest stay unchanged.
     */
    public void refreshData(HomeData homeData) {
        try {
            tvCampaign.setText(homeData.getCampaignDescription());
            tvDay.setText(DateTimeMasker.dayTo(homeData.getCampaignStartDate()));
            tvDayTotal.setText(getString(R.string.label_hari, DateTimeMasker.dayTotal(homeData.getCampaignStartDate(), homeData.getCampaignEndDate())));
            tvKmTotal.setText(PriceMasker.rawPrettyNoRp(homeData.getKmDriven().intValue()));
            tvKmTarget.setText(getString(R.string.label_km, PriceMasker.rawPrettyNoRp(homeData.getCampaignTargetKm().intValue())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes home data through the activity when an "itop.HOMEDATA" broadcast arrives. It is
     * registered only between onResume and onPause, and only when HomeData was already cached.
     */
    public class HomeDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            See.log("update home data from receiver");
            activity.getHomeData(false);
        }
    }

    public class IncomingMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            See.log("notifi", "notifikasi");
            String action  = intent.getStringExtra("action");
            // Only these three actions refresh the dot and play the alert sound; any other action
            // is ignored.
            if (action.equals("notification") || action.equals("forum_blocked") || action.equals("evaluation")) {
                refreshDot();
                activity.playNotif();
            }
        }
    }

    /**
     * When true, builds a new listener and starts GPS updates; when false, removes the listener
     * kept from the last true call. Nothing happens without a location permission.
     */
    private void listenLocation(Boolean enable) {
        if (enable) {
            locationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    See.log("location changed");
                    if (location != null) {
                            Integer distance = 0;
                            if (DB.init().isExist(LastLocation.class)) {
                                LastLocation last = DB.init().find(LastLocation.class);
                                Location lastLoc = new Location("locationA");
                                lastLoc.setLatitude(last.getLatitude());
                                lastLoc.setLongitude(last.getLongitude());

                                Location currentLoc = new Location("locationA");
                                currentLoc.setLatitude(location.getLatitude());
                                currentLoc.setLongitude(location.getLongitude());
                                distance = (int) lastLoc.distanceTo(currentLoc);
                            }
                            LastLocation lastLocation = new LastLocation(location.getLatitude(), location.getLongitude(), distance);

                            // Only shown, not stored, as in getMyLoc.
                            // show location on mapview
                            showMyPoin(lastLocation);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {

                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }
            };
        }

        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            {
                try {
                    locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager == null) {
                        return;
                    }
                    if (enable) {
                        // At most one update per second, and only after at least 5 metres of
                        // movement.
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 5, locationListener);
                    } else {
                        // If no listener was ever created, removeUpdates rejects the null listener
                        // and the catch absorbs the exception.
                        locationManager.removeUpdates(locationListener);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the dot when any stored Notification has isRead false. The catch covers calls made
     * before redDot is set.
     */
    private void refreshDot() {
        try {
            if (DB.init().isExist(Notification.class, "isRead", false)) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        See.log("resume beranda");
        refreshDot();

        // Without cached HomeData the activity is asked to fetch it, and on this resume neither
        // location updates nor the home-data receiver are started.
        if (!DB.init().isExist(HomeData.class)) {
            activity.getHomeData(false);
        } else {
            HomeData homeData = DB.init().find(HomeData.class);
            refreshData(homeData);

            listenLocation(true);

            intentFilterHome = new IntentFilter("itop.HOMEDATA");
            homeDataReceiver = new HomeDataReceiver();
            getContext().registerReceiver(homeDataReceiver, intentFilterHome);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        See.log("pause beranda");

        // Runs even when onResume started nothing; listenLocation and the catch below cope with
        // that.
        listenLocation(false);
        try {
            // unregisterReceiver throws for a receiver not registered in this cycle, and the catch
            // absorbs that.
            getContext().unregisterReceiver(homeDataReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in onCreate.
            getContext().unregisterReceiver(notificationReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
