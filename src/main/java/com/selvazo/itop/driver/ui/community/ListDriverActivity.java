/*
 * Shows the members of the user's campaign as a list of DriverKomunitas rows, filled first from
 * the local DB cache and then refreshed from the REST listDriver call. The drivers list is the
 * same instance the adapter reads, so each change to it is followed by notifyDataSetChanged to
 * redraw. A successful refresh replaces both the cached table and the list with the server's data.
 * Tapping a row's photo comes back through the adapter's OnClickImage hook and opens
 * ImagePreviewActivity with a shared-element transition.
 */
package com.selvazo.itop.driver.ui.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.api.RestClient;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.list.RecyclerDividerLine;
import com.selvazo.itop.driver.helper.utils.See;
import com.selvazo.itop.driver.model.DriverKomunitas;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.selvazo.itop.driver.ui.profile.ImagePreviewActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ListDriverActivity extends BaseActivity {

    @BindView(R.id.list_driver)
    RecyclerView listDriver;
    @BindView(R.id.v_parent)
    RelativeLayout vParent;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvTitleToolbar)
    TextView tvTitleToolbar;

    /**
     * Passed by reference to the adapter and never reassigned; it is only cleared and refilled, so
     * the adapter always sees the current contents.
     */
    private List<DriverKomunitas> drivers = new ArrayList<>();

    private ListDriverAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_driver);
        // Binding must come before setToolbar and initUI, because both use the bound views.
        ButterKnife.bind(this);
        setToolbar();
        initUI();
    }

    private void initUI() {
        // The adapter has to exist before setDriver runs, since setDriver calls
        // adapter.notifyDataSetChanged.
        adapter = new ListDriverAdapter(this, drivers);
        listDriver.setAdapter(adapter);
        listDriver.setLayoutManager(new LinearLayoutManager(this));
        listDriver.setHasFixedSize(true);
        RecyclerDividerLine decoration = new RecyclerDividerLine(this, LinearLayout.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_divider_padding_left));
        listDriver.addItemDecoration(decoration);

        adapter.setOnClickImage(new ListDriverAdapter.OnClickImage() {
            @Override
            public void OnClick(View v, String photo) {
                previewImage(v, photo);
            }
        });

        // Loading runs last, after the adapter, layout manager and click hook are in place.
        setDriver();
    }

    public void setToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        tvTitleToolbar.setText(R.string.title_group_member);
    }

    public void previewImage(View transitionImage, String photoFilename) {
        // A null or empty filename opens nothing, so there is no preview without a photo.
        if (photoFilename == null) return;
        if (photoFilename.isEmpty()) return;
        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("photo", photoFilename);
        // Pairs the tapped image with the transition name "transition" so the scene transition
        // animates from that view.
        Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                Pair.create(transitionImage, "transition")).toBundle();
        startActivity(intent, options);
    }

    private void setDriver() {
        // Clears and redraws before reading the cache, so calling this again cannot append
        // duplicates.
        drivers.clear();
        adapter.notifyDataSetChanged();

        // Cached rows are shown only if the table holds at least one record; getDriver is called
        // either way.
        if (DB.init().dataSize(DriverKomunitas.class) > 0) {
            drivers.addAll(DB.init().findAll(DriverKomunitas.class));
            adapter.notifyDataSetChanged();
        }

        getDriver();
    }

    private void getDriver() {
        See.logApi("list driver");
        // The spinner appears only when no cached rows were loaded, so cached data stays visible
        // during the refresh.
        if (drivers.isEmpty())
            showLoading(vParent);

        // The request is keyed by the campaign id of the home user and runs asynchronously; the
        // callback updates the list later.
        RestClient.getClient().listDriver(getUserHome().getIdCampaign()).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                See.log("status code = " + response.code());
                // The spinner is hidden on every response, successful or not, and also in
                // onFailure.
                hideLoading();

                if (response.isSuccessful()) {
                    try {
                        String stringResponse = response.body().string();
                        See.log("response: " + stringResponse);

                        JSONObject json = new JSONObject(stringResponse);
                        int apiStatus = json.getInt("api_status");
                        String apiMessage = json.getString("api_message");

                        // Only api_status 1 changes the data; any other status is logged and the
                        // current list is kept.
                        switch (apiStatus) {
                            case 1:
                                JSONArray jsonArray = json.getJSONArray("data");

                                // The in-memory list and the cached table are both emptied before
                                // the new rows are stored, so the cache matches this response and
                                // nothing else.
                                drivers.clear();
                                DB.init().delete(DriverKomunitas.class);
                                // Gson parses the "data" array into a LinkedList of
                                // DriverKomunitas; that same list is saved to the DB and then
                                // added to drivers.
                                List<DriverKomunitas> listDriver = new Gson().fromJson(jsonArray.toString(), new TypeToken<LinkedList<DriverKomunitas>>() {
                                }.getType());
                                DB.init().saveObject(listDriver);
                                drivers.addAll(listDriver);

                                adapter.notifyDataSetChanged();
                                break;
                            default:
                                See.log("code -> " + apiStatus);
                                break;
                        }
                    } catch (IOException | JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    See.log("error");
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                See.log("failure: " + t.getLocalizedMessage());
                hideLoading();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts as back; the event is still passed to the superclass.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
