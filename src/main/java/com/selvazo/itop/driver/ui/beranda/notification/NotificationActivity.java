/*
 * Loads the stored Notification rows, highest id first, into a list shown through an inline
 * ArrayAdapter with an empty view. refresh reloads that list, redraws it and saves every row as
 * read. It runs on each resume and on each ACTION_PEMBERITAHUAN broadcast. The receiver and the
 * DBS notification-page flag are both set in onResume and cleared in onPause. Tapping an
 * evaluation-type row opens EvaluasiActivity with that row's id.
 */
package com.selvazo.itop.driver.ui.beranda.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.db.DBS;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.model.Notification;
import com.selvazo.itop.driver.ui.BaseActivity;
import com.selvazo.itop.driver.ui.beranda.evaluasi.EvaluasiActivity;

import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored notifications, newest first. Opening the list marks them read; a new one arrives as
 * the "pemberitahuan" broadcast while this screen is in front.
 */
public class NotificationActivity extends BaseActivity {

    /**
     * The adapter holds this same list. It is refilled in place and never replaced, so the adapter
     * always sees the current rows.
     */
    private final List<Notification> notifications = new ArrayList<>();
    private ArrayAdapter<Notification> adapter;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        ((TextView) findViewById(R.id.tvTitleToolbar)).setText(R.string.title_notification);

        // Built over the list that refresh fills, so a call to notifyDataSetChanged is enough to
        // redraw.
        adapter = new ArrayAdapter<Notification>(this, R.layout.item_notification, notifications) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // A recycled row is reused as it is and only a new row is inflated. Its three text
                // views are filled either way.
                View view = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_notification, parent, false);
                Notification notification = getItem(position);
                ((TextView) view.findViewById(R.id.tv_title)).setText(notification.getTitle());
                ((TextView) view.findViewById(R.id.tv_message)).setText(notification.getContent());
                ((TextView) view.findViewById(R.id.tv_date)).setText(notification.getCreatedAt());
                return view;
            }
        };
        ListView list = findViewById(R.id.list);
        // The empty view shows whenever the adapter has no rows, such as when nothing is stored.
        list.setEmptyView(findViewById(R.id.v_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter shows, so the tapped row and the
                // opened notification match.
                Notification notification = notifications.get(position);
                // Only evaluation notifications lead anywhere; a tap on any other type does
                // nothing.
                if (Cons.ACTION_EVALUATION.equals(notification.getType())) {
                    Intent intent = new Intent(NotificationActivity.this, EvaluasiActivity.class);
                    // The id is passed as an int because EvaluasiActivity reads it with
                    // getIntExtra, which would return its default 0 for a Long extra.
                    intent.putExtra(Cons.KEY_ID, notification.getId().intValue());
                    startActivity(intent);
                }
            }
        });
    }

    private void refresh() {
        notifications.clear();
        // Sorting on id descending puts the highest id at position 0.
        notifications.addAll(DB.init().findAll(Notification.class, "id", Sort.DESCENDING));
        adapter.notifyDataSetChanged();
        for (Notification notification : notifications) {
            notification.setRead(true);
        }
        // Once every flag is set, all the shown rows are saved back in one call.
        DB.init().saveObject(notifications);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is raised here and lowered in onPause, so it is true only while this screen is
        // in front.
        DBS.with(this).notifPage(true);
        registerReceiver(receiver, new IntentFilter(Cons.ACTION_PEMBERITAHUAN));
        refresh();
    }

    @Override
    protected void onPause() {
        super.onPause();
        DBS.with(this).notifPage(false);
        // Each onResume registers the receiver and each onPause unregisters it, so the two calls
        // stay paired.
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
