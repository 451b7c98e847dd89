/*
 * Hosts the main screen: a four-page pager with icon tabs, an eight-row drawer, banner and
 * interstitial ads, a cookie notice, daily notification alarms and the database handle. onCreate
 * loads ads, builds the views, shows the notice and sends a screen view, then hasExistingData
 * opens the database and decides between showing page 0 under SplashActivity and leaving for the
 * intro. The helper listeners read the package-private drawerList, drawerLayout and viewPager
 * fields, and the pager and drawer keep each other's selection in step. setupViews has to run
 * before any drawer or pager access.
 */
package com.telvarex.period.activities;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.NotificationCompat;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telvarex.period.AdHelper;
import com.telvarex.period.AppUtils;
import com.telvarex.period.DatabaseHelper;
import com.telvarex.period.MenstruacionApplication;
import com.telvarex.period.NotificationPublisher;
import com.telvarex.period.R;
import com.telvarex.period.SlidingTabLayout;
import com.telvarex.period.adapter.IconAdapter;
import com.telvarex.period.adapter.MainPagerAdapter;
import com.telvarex.period.model.NavItem;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Arrays;

public class MainActivity extends AppCompatActivity {

    /**
     * Kept so showPage can reattach the same adapter.
     */
    private MainPagerAdapter pagerAdapter;
    /**
     * Needs onConfigurationChanged, onPostCreate and onOptionsItemSelected forwarded to it to keep
     * the toolbar icon and drawer in step.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Registered in onResume and unregistered in onPause, so it only hears broadcasts while the
     * screen is in front.
     */
    private BroadcastReceiver messageReceiver = new ServiceMessageReceiver(this);
    /**
     * Replaced by every hasExistingData call and closed in resetData and onDestroy.
     */
    private SQLiteDatabase database;
    private DatabaseHelper databaseHelper;
    /**
     * Built once in setupViews and shown from drawer position 7; instructionsDialog is shown from
     * position 4.
     */
    private MaterialDialog.Builder aboutDialog;
    private MaterialDialog.Builder instructionsDialog;
    /**
     * Package-private so the dismiss, click and page listeners can check rows on them directly.
     */
    ListView drawerList;
    DrawerLayout drawerLayout;
    ViewPager viewPager;

    /**
     * Positions 0 to 3 match pager pages, 4 to 7 open instructions, store rating, share and about;
     * any other position does nothing.
     */
    final void selectNavItem(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                this.viewPager.setCurrentItem(position);
                return;
            case 4:
                this.instructionsDialog.show();
                return;
            case 5:
                Context context = getApplicationContext();
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent toRateIntent = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store page off the back stack and MULTIPLE_TASK opens it as
                // its own task; from Lollipop the document flag replaces the reset flag.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    toRateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                } else {
                    toRateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                try {
                    startActivity(toRateIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                }
                // Rating opens no page, so the current page's row is checked again instead of the
                // tapped row.
                this.drawerList.setItemChecked(this.viewPager.getCurrentItem(), true);
                return;
            case 6:
                Intent i = AppUtils.createShareIntent(getApplicationContext());
                // The share intent starts only when it exists and carries extras; either way the
                // current page's row is checked again.
                if (i != null && i.getExtras() != null) {
                    startActivity(i);
                }
                this.drawerList.setItemChecked(this.viewPager.getCurrentItem(), true);
                return;
            case 7:
                this.aboutDialog.show();
                return;
            default:
                return;
        }
    }

    /**
     * The pager is set up before the tabs and the drawer, because both read it and setItemChecked
     * needs its current item.
     */
    private void setupViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            // A failing setSupportActionBar is swallowed, leaving the activity without a support
            // action bar.
            try {
                setSupportActionBar(toolbar);
            } catch (Throwable e) {
            }
        }
        this.viewPager = (ViewPager) findViewById(R.id.pager);
        String[] tabTitles = getResources().getStringArray(R.array.navigation_tab_items);
        // Four pages, matching the four tab icons and drawer positions 0 to 3.
        this.pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), tabTitles, 4);
        this.viewPager.setAdapter(this.pagerAdapter);
        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setIconResourceArray(new Integer[]{R.drawable.ic_home_white_18dp, R.drawable.ic_today_white_18dp, R.drawable.ic_mode_edit_white_18dp, R.drawable.ic_settings_white_18dp});
        tabs.setDistributeEvenly(true);
        tabs.setCustomTabColorizer(new MainTabColorizer(this));
        tabs.setViewPager(this.viewPager);
        // Swipes and tab taps check the matching drawer row through PageChangeListener.
        tabs.setOnPageChangeListener(new PageChangeListener(this));
        this.drawerList = (ListView) findViewById(R.id.drawer);
        this.drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        String[] drawerTitles = getResources().getStringArray(R.array.navigation_drawer_items);
        // The toolbar may be null here; it is passed through as found.
        this.drawerToggle = new ActionBarDrawerToggle(this, this.drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        // Needs at least eight drawer titles; row order must match the positions in selectNavItem.
        this.drawerList.setAdapter(new IconAdapter(this, R.layout.nav_item_row, new NavItem[]{new NavItem(R.drawable.nav_home_icon_selector, drawerTitles[0]), new NavItem(R.drawable.nav_today_icon_selector, drawerTitles[1]), new NavItem(R.drawable.nav_notes_icon_selector, drawerTitles[2]), new NavItem(R.drawable.nav_settings_icon_selector, drawerTitles[3]), new NavItem(R.drawable.nav_help_icon_selector, drawerTitles[4]), new NavItem(R.drawable.nav_star_rate_icon_selector, drawerTitles[5]), new NavItem(R.drawable.nav_share_icon_selector, drawerTitles[6]), new NavItem(R.drawable.nav_info_icon_selector, drawerTitles[7])}));
        this.drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        this.drawerList.setItemChecked(this.viewPager.getCurrentItem(), true);
        this.aboutDialog = new MaterialDialog.Builder(this).title(getString(R.string.about_title)).content(getString(R.string.about_text)).positiveText(getString(R.string.about_accept)).cancelable(false).dismissListener(new AboutDismissListener(this));
        // The content lists seven numbered steps joined by blank lines; cancelable(false) means
        // only the button closes it, which then runs the dismiss listener.
        this.instructionsDialog = new MaterialDialog.Builder(this).title(getString(R.string.instructions_title)).content("1. " + getString(R.string.instructions_period_started) + "\r\n\n2. " + getString(R.string.instructions_period_ended) + "\r\n\n3. " + getString(R.string.instructions_correct_dates) + "\r\n\n4. " + getString(R.string.instructions_change_settings) + "\r\n\n5. " + getString(R.string.instructions_irregular_cycle) + "\r\n\n6. " + getString(R.string.instructions_remainder) + "\r\n\n7. " + getString(R.string.instructions_delete_all_data)).positiveText(getString(R.string.about_accept)).cancelable(false).dismissListener(new InstructionsDismissListener(this));
    }

    /**
     * Each call makes a new AdView; on failure its listener posts BannerRetryTask, which calls
     * back here, so loading repeats every 5000 ms until one succeeds.
     */
    final void loadBannerAd() {
        AdHelper.loadBannerAd(new AdView(this));
        AdHelper.getBannerAd().setAdListener(new MainBannerAdListener(this));
    }

    /**
     * Same loop as loadBannerAd, through InterstitialAdListener and InterstitialRetryTask.
     */
    final void loadInterstitialAd() {
        AdHelper.loadInterstitialAd(new InterstitialAd(this));
        AdHelper.getInterstitialAd().setAdListener(new InterstitialAdListener(this));
    }

    /**
     * Builds an auto-cancelling notification whose tap target is an empty intent, with sound and
     * vibration set independently by the two flags.
     */
    public Notification buildNotification(String title, String message, boolean useSound, boolean useVibration) {
        Intent notIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentIntent(contentIntent);
        Uri customSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Vibration waits 1000 ms, vibrates 500 ms, then pauses 1000 ms; with both flags false
        // neither sound nor vibration is set.
        long[] vibrationPattern = new long[]{1000, 500, 1000};
        if (useSound && useVibration) {
            builder.setSound(customSoundUri);
            builder.setVibrate(vibrationPattern);
        } else if (useSound) {
            builder.setSound(customSoundUri);
        } else if (useVibration) {
            builder.setVibrate(vibrationPattern);
        }
        builder.setAutoCancel(true);
        return builder.build();
    }

    /**
     * The notice appears only on a first run and for an empty network country or one of the listed
     * codes; either button stores isFirstRun as false.
     */
    public void showCookieNotice() {
        String[] euCountries = new String[]{"at", "it", "be", "lv", "bg", "lt", "cy", "lu", "hr", "mt", "cz", "nl", "dk", "pl", "ee", "pt", "fi", "ro", "fr", "sk", "de", "si", "gr", "es", "hu", "se", "ie", "gb", "al", "cs", "mk"};
        String networkCountry = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkCountryIso();
        // An unknown network country also gets the notice
        boolean showDialog = true;
        if (networkCountry.length() > 0) {
            // For example "us" is not listed and skips the notice, while "es" shows it while
            // isFirstRun is still true.
            if (!Arrays.asList(euCountries).contains(networkCountry)) {
                showDialog = false;
            }
        }
        if (showDialog) {
            SharedPreferences preferences = getSharedPreferences("localPreferences", MODE_PRIVATE);
            // isFirstRun defaults to true, so a fresh install sees the notice; closing it without
            // a button leaves the flag set and it returns next launch.
            if (preferences.getBoolean("isFirstRun", true)) {
                new AlertDialog.Builder(this).setTitle(getString(R.string.cookie_message_title)).setMessage(getString(R.string.cookie_message)).setNeutralButton(getString(R.string.cookie_info), new CookieInfoListener(this, networkCountry, preferences)).setNegativeButton(getString(R.string.cookie_ok), new FirstRunDismissListener(this, preferences)).show();
            }
        }
    }

    /**
     * Reassigning the same adapter makes the pager rebuild its pages before moving to index.
     */
    public void showPage(int index) {
        this.viewPager.setAdapter(this.pagerAdapter);
        this.viewPager.setCurrentItem(index);
    }

    /**
     * This PendingIntent matches scheduleNotification's in target and request code 0, and matching
     * ignores extras, so whatever notification is passed in, the scheduled alarm is cancelled.
     */
    public void cancelNotification(Notification notification) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    /**
     * The alarm uses time since boot and wakes the device; a delay of 3600000 fires first in one
     * hour, then once a day.
     */
    public void scheduleNotification(Notification notification, long delay) {
        Intent notificationIntent = new Intent(this, NotificationPublisher.class);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION_ID, 1);
        notificationIntent.putExtra(NotificationPublisher.EXTRA_NOTIFICATION, notification);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Cancelling first leaves only one alarm for this PendingIntent.
        alarmManager.cancel(pendingIntent);
        // Repeats once a day after the first delay
        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Returns the handle opened by the latest hasExistingData call.
     */
    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    /**
     * After recreating the tables and closing the handle, hasExistingData opens a new helper and
     * database so the field is usable again; its result is ignored.
     */
    public void resetData() {
        this.databaseHelper.recreateTables(this.database);
        this.database.close();
        hasExistingData();
    }

    public void openIntro() {
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }

    /**
     * Returns true only when both Params and Days tables exist, Params has at least two rows and
     * Days at least one; for example two Params rows and zero Days rows gives false.
     */
    public boolean hasExistingData() {
        boolean hasData = true;
        this.databaseHelper = new DatabaseHelper(this, null);
        // Each call replaces both the helper and the database fields.
        this.database = this.databaseHelper.getWritableDatabase();
        if (this.database != null) {
            Cursor paramsCursor = this.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='Params'", null);
            Cursor daysCursor = this.database.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name='Days'", null);
            // Each sqlite_master query returns one row when its table exists and none otherwise.
            if (paramsCursor.getCount() == 1 && daysCursor.getCount() == 1) {
                Cursor valuesCursor = this.database.rawQuery("SELECT value FROM Params", null);
                Cursor datesCursor = this.database.rawQuery("SELECT date FROM Days", null);
                if (valuesCursor.getCount() >= 2 && datesCursor.getCount() >= 1) {
                    // Every branch closes all the cursors it opened before returning.
                    paramsCursor.close();
                    daysCursor.close();
                    valuesCursor.close();
                    datesCursor.close();
                } else {
                    paramsCursor.close();
                    daysCursor.close();
                    valuesCursor.close();
                    datesCursor.close();
                    hasData = false;
                }
            } else {
                paramsCursor.close();
                daysCursor.close();
                hasData = false;
            }
        } else {
            hasData = false;
        }
        return hasData;
    }

    /**
     * With the start drawer open, Back only closes the drawer; otherwise it does the default
     * action.
     */
    public void onBackPressed() {
        try {
            if (this.drawerLayout != null && this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                this.drawerLayout.closeDrawers();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * setContentView must precede setupViews, whose lookups need the layout; the data check runs
     * last and decides the screen's fate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The screen is locked to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MenstruacionApplication.initDateFormat(getApplicationContext());
        loadInterstitialAd();
        loadBannerAd();
        setupViews();
        showCookieNotice();
        Tracker t = ((MenstruacionApplication) getApplication()).getTracker();
        t.setScreenName("Calendario Menstrual");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        // With data, SplashActivity is launched on top and page 0 is selected underneath; without
        // data openIntro starts the intro and finishes this activity.
        if (hasExistingData()) {
            startActivity(new Intent(getApplicationContext(), SplashActivity.class));
            selectNavItem(0);
            return;
        }
        openIntro();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    protected void onDestroy() {
        this.database.close();
        super.onDestroy();
    }

    /**
     * When the toggle consumes the home tap, the start drawer is closed if it reports open and the
     * event ends here.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (this.drawerToggle.onOptionsItemSelected(item)) {
            if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                this.drawerLayout.closeDrawer(GravityCompat.START);
            }
            return true;
        }
        switch (item.getItemId()) {
            // The settings item is consumed without doing anything.
            case R.id.action_settings:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.messageReceiver);
        super.onPause();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after restore makes the toolbar icon match whether the drawer was left open.
        this.drawerToggle.syncState();
    }

    public void onResume() {
        super.onResume();
        // Only local broadcasts with the "my-event" action reach the receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.messageReceiver, new IntentFilter("my-event"));
    }
}
