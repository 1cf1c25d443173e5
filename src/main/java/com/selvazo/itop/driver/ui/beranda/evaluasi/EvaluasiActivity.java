/*
 * Sets up a toolbar with an up arrow, marks the notification that opened the screen as read, and
 * hosts a two-page ViewPager of JadwalFragment and RiwayatFragment. Tapping a tab button moves the
 * pager, and the pager's page-change listener moves the indicators. Swiping and tapping therefore
 * keep the underline in step with the page shown.
 */
package com.selvazo.itop.driver.ui.beranda.evaluasi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvazo.itop.driver.R;
import com.selvazo.itop.driver.db.DB;
import com.selvazo.itop.driver.helper.utils.Cons;
import com.selvazo.itop.driver.model.Notification;
import com.selvazo.itop.driver.ui.BaseActivity;

/**
 * Evaluation: the campaign's schedule and the driver's history, as two tabs. Opened from an
 * evaluation notification, it marks that notification read.
 */
public class EvaluasiActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tvTitleToolbar)
    TextView tvTitleToolbar;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tv_tab1)
    TextView tvTab1;
    @BindView(R.id.tv_tab2)
    TextView tvTab2;
    @BindView(R.id.indicator1)
    View indicator1;
    @BindView(R.id.indicator2)
    View indicator2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluasi);
        // Binding must come after setContentView, because the bound views come from that layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_gray);
        tvTitleToolbar.setText(R.string.title_form_evaluasi);

        // 0 is the default when no id was passed, and it skips the lookup. The isExist check keeps
        // find from running for an id that is no longer stored.
        int idNotification = getIntent().getIntExtra(Cons.KEY_ID, 0);
        if (idNotification != 0 && DB.init().isExist(Notification.class, "id", idNotification)) {
            Notification notification = DB.init().find(Notification.class, idNotification);
            notification.setRead(true);
            DB.init().saveObject(notification);
        }

        // The adapter asks for a page only when it needs one, and each call builds a new fragment:
        // position 0 is the schedule and 1 the history.
        viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new JadwalFragment() : new RiwayatFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        // Only onPageSelected is handled, and each selection leaves exactly one of the two
        // indicators visible.
        viewpager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator1.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
                indicator2.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    @OnClick(R.id.btn_tab1)
    public void tab1() {
        viewpager.setCurrentItem(0);
    }

    @OnClick(R.id.btn_tab2)
    public void tab2() {
        viewpager.setCurrentItem(1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up acts like the back key and finishes this screen.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
