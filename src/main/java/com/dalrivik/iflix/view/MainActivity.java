package com.dalrivik.iflix.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrivik.iflix.CPSherlockFragmentActivity;
import com.dalrivik.iflix.R;
import com.dalrivik.iflix.constant.Constant;
import com.dalrivik.iflix.constant.Dao;
import com.dalrivik.iflix.view.dashboard.DashboardActivity;
import com.dalrivik.iflix.view.feed.NewFeedFragment;
import com.dalrivik.iflix.view.notification.NotificationFragment;
import com.dalrivik.iflix.view.search.OnlineCourseActivity;
import com.dalrivik.iflix.view.search.ReadingMaterialActivity;
import com.bravenix.dalrivik.MyCourse;
import com.bravenix.dalrivik.MyCourseDao;

import java.util.List;

/**
 * The home screen: the feed, social feed, notifications and profile pages in a pager with a tab
 * row, the notification badge, and the course of a pending deep link.
 */
public class MainActivity extends CPSherlockFragmentActivity {
    private static final int TAB_FEED = 0;
    private static final int TAB_SOCIAL = 1;
    private static final int TAB_NOTIFICATION = 2;
    private static final int TAB_PROFILE = 3;

    private ViewPager pager;
    private TextView[] tabs;
    private TextView badge;
    private BroadcastReceiver mMessageReceiver;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);

        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });

        tabs = new TextView[]{
                (TextView) findViewById(R.id.tabFeed),
                (TextView) findViewById(R.id.tabSocial),
                (TextView) findViewById(R.id.tabNotification),
                (TextView) findViewById(R.id.tabProfile)
        };
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }

        // A launch from a notification opens on the notifications page.
        if (getIntent().getBooleanExtra("notification", false)) {
            pager.setCurrentItem(TAB_NOTIFICATION, false);
        }
        showTab(pager.getCurrentItem());

        badge = (TextView) findViewById(R.id.badge);
        showBadge();
        // GcmIntentService stores a new count before it sends BadgeCountAdded, and
        // NotificationFragment clears it before it sends BadgeCountCleared.
        mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("DoneLoading")) {
                    openDeepLink();
                } else {
                    showBadge();
                }
            }
        };
        IntentFilter filters = new IntentFilter();
        filters.addAction("BadgeCountAdded");
        filters.addAction("BadgeCountCleared");
        filters.addAction("DoneLoading");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filters);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openDeepLink();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("notification", false)) {
            pager.setCurrentItem(TAB_NOTIFICATION);
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private void showTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(Color.parseColor(i == position ? "#ED1C24" : "#333333"));
        }
    }

    private void showBadge() {
        int count = Constant.preference.getBadge();
        badge.setText(Integer.toString(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the course that AppRootActivity took from a link, the way a course click does, then
     * clears the link. The link's type names the course type: "course" is an e-learning course,
     * "readingmaterial" and "classroom" open as reading material.
     */
    private void openDeepLink() {
        // A link followed before signing in waits until the catalogue's first load (DoneLoading)
        // has stored its course.
        if (Constant.deeplink_type == null || Constant.deeplink_id == -1
                || Dao.daoSession.getCourseDao().load(Constant.deeplink_id) == null) {
            return;
        }
        long courseId = Constant.deeplink_id;
        Intent intent;
        switch (Constant.deeplink_type) {
            case "course":
                List<MyCourse> test = Dao.daoSession.getMyCourseDao().queryBuilder().where(MyCourseDao.Properties.CourseId.eq(courseId)).list();
                if (test.isEmpty()) {
                    intent = new Intent(this, OnlineCourseActivity.class);
                    intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                } else {
                    intent = new Intent(this, DashboardActivity.class);
                    intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                    intent.putExtra("com.dalrivik.extras.MYCOURSE_ID", test.get(0).getId());
                }
                break;
            default:
                intent = new Intent(this, ReadingMaterialActivity.class);
                intent.putExtra("com.dalrivik.extras.COURSE_ID", courseId);
                break;
        }
        Constant.deeplink_type = null;
        Constant.deeplink_id = -1;
        startActivity(intent);
    }

    private class MainPagerAdapter extends FragmentPagerAdapter {
        private Object pendingPrimary;
        private int pendingPosition;

        MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_FEED:
                    return new NewFeedFragment();
                case TAB_SOCIAL:
                    return new SocialFeedFragment();
                case TAB_NOTIFICATION:
                    return new NotificationFragment();
                default:
                    return new ProfileFragment();
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        /**
         * The pages load their data when told they are visible. This adapter would tell a new page
         * so before the transaction that creates it has run, when the page has no activity yet,
         * so such a page is made primary in finishUpdate, once it is added.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (((Fragment) object).isAdded()) {
                super.setPrimaryItem(container, position, object);
            } else {
                pendingPrimary = object;
                pendingPosition = position;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
            if (pendingPrimary != null) {
                Object primary = pendingPrimary;
                pendingPrimary = null;
                super.setPrimaryItem(container, pendingPosition, primary);
            }
        }
    }
}
