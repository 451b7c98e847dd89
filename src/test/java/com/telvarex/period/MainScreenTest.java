/*
 * Robolectric tests of MainActivity's frame around its pages: the navigation drawer and its rows,
 * the tabs and pager, the back key, the cookie notice on first run, and ads with screen tracking.
 * Rows that leave the app are checked through the next intent the shadow application recorded.
 * Other apps are faked by registering resolve info with the shadow package manager. The cookie
 * notice depends on the network country set before install and on the isFirstRun flag in
 * localPreferences.
 */
package com.telvarex.period;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.telvarex.period.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity main;

    private ListView drawer() {
        return (ListView) main.findViewById(R.id.drawer);
    }

    private ViewPager pager() {
        return (ViewPager) main.findViewById(R.id.pager);
    }

    /**
     * Returns null when the click started no activity.
     */
    private Intent clickDrawerRow(int row) {
        shadowOf(drawer()).performItemClick(row);
        App.idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Makes the package manager resolve this intent to a fake activity of the given package.
     */
    private static void installApp(String packageName, Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    @Test
    public void drawerRowsSwitchPagesAndOpenTheDialogs() throws Exception {
        main = App.install(28, 4, 3, 0);

        // Row 2 shows page 2 and stays checked.
        clickDrawerRow(2);
        assertEquals(2, pager().getCurrentItem());
        assertEquals(2, drawer().getCheckedItemPosition());

        clickDrawerRow(4);
        assertEquals("Instructions", App.dialog().getTitleView().getText().toString());
        // A dialog row is checked while its dialog is open; closing the dialog checks the row of
        // the shown page again.
        assertEquals(4, drawer().getCheckedItemPosition());
        App.press(DialogAction.POSITIVE);
        assertEquals(2, drawer().getCheckedItemPosition());

        clickDrawerRow(7);
        assertEquals("About", App.dialog().getTitleView().getText().toString());
        App.press(DialogAction.POSITIVE);
        assertEquals(2, drawer().getCheckedItemPosition());
    }

    @Test
    public void rateOpensTheStoreAppOrElseItsWebPage() throws Exception {
        main = App.install(28, 4, 3, 0);

        // By default the shadow starts any intent, so the store app URI is used. The drawer then
        // goes back to row 0, the page that is shown.
        assertEquals(Uri.parse("market://details?id=com.telvarex.period"), clickDrawerRow(5).getData());
        assertEquals(0, drawer().getCheckedItemPosition());

        // From here an intent that no activity resolves fails to start. Only the browser is
        // registered for the web URI, so the app falls back to the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.telvarex.period");
        installApp("com.example.browser", new Intent(Intent.ACTION_VIEW, web));
        assertEquals(web, clickDrawerRow(5).getData());
    }

    @Test
    public void shareStartsTheChooserOnlyWithAMatchingApp() throws Exception {
        main = App.install(28, 4, 3, 0);

        installApp("com.example.mail", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        // An app that matches ACTION_SEND for text/plain is not enough: with only another package
        // installed, nothing starts.
        assertNull(clickDrawerRow(6));

        // Once the one package the app looks for is installed, a chooser wraps a share intent
        // aimed at that package, whose text ends with the app's store id.
        installApp("com.twitter.android", new Intent(Intent.ACTION_SEND).setType("text/plain"));
        Intent chooser = clickDrawerRow(6);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", share.getPackage());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.telvarex.period"));
    }

    @Test
    public void backClosesAnOpenDrawerFirst() throws Exception {
        main = App.install(28, 4, 3, 0);
        DrawerLayout drawerLayout = (DrawerLayout) main.findViewById(R.id.drawerLayout);
        // Opened without animation, so the drawer starts fully open.
        drawerLayout.openDrawer(GravityCompat.START, false);

        main.onBackPressed();
        // The drawer closes through a scroll animation; stepping the looper by 100 ms and calling
        // computeScroll ten times lets it settle under Robolectric.
        for (int frame = 0; frame < 10; frame++) {
            shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(100));
            drawerLayout.computeScroll();
        }

        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
        // With the drawer closed, back reaches the activity and finishes it.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsAndSwipesKeepPagerTabsAndDrawerInStep() throws Exception {
        main = App.install(28, 4, 3, 0);
        SlidingTabLayout tabs = (SlidingTabLayout) main.findViewById(R.id.tabs);

        // tabStrip is read directly from the tab layout; its children are the tab views.
        tabs.tabStrip.getChildAt(1).performClick();
        App.idle();
        assertEquals(1, pager().getCurrentItem());

        // Moving the pager must also update the selected tab and the checked drawer row.
        pager().setCurrentItem(3);
        App.idle();
        assertTrue(tabs.tabStrip.getChildAt(3).isSelected());
        assertFalse(tabs.tabStrip.getChildAt(1).isSelected());
        assertEquals(3, drawer().getCheckedItemPosition());
    }

    private AlertDialog cookieNotice(String country) throws Exception {
        // The country is set before App.install, so it is already in place when MainActivity
        // opens.
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService("phone");
        shadowOf(telephony).setNetworkCountryIso(country);
        main = App.install(28, 4, 3, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the newest dialog is an AlertDialog that is showing.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    private boolean firstRun() {
        // Reads true until the app stores false.
        return main.getSharedPreferences("localPreferences", 0).getBoolean("isFirstRun", true);
    }

    @Test
    public void noCookieNoticeWhereTheCountryIsNotListed() throws Exception {
        assertNull(cookieNotice("us"));
    }

    @Test
    public void cookieInfoOpensThePageAndClearsTheFirstRun() throws Exception {
        // An empty country still gets the notice.
        AlertDialog notice = cookieNotice("");
        notice.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        App.idle();

        // The neutral button opens the cookies page and clears the first-run flag, and a new
        // launch then shows no notice.
        assertEquals(Uri.parse("http://www.publisher.example/cookies#en"), shadowOf(main).getNextStartedActivity().getData());
        assertFalse(firstRun());
        assertTrue(Launcher.launch() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cookieOkClearsTheFirstRun() throws Exception {
        AlertDialog notice = cookieNotice("es");
        // The negative button closes the notice and also clears the flag.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();

        assertFalse(firstRun());
    }

    @Test
    public void adsFailToFillAndRetryAndTheScreenViewIsSent() throws Exception {
        main = App.install(28, 4, 3, 0);
        AdView banner = AdHelper.getBannerAd();
        InterstitialAd interstitial = AdHelper.getInterstitialAd();

        // Ad requests do not fill here. After five seconds of looper time, both the banner and the
        // interstitial have been rebuilt as new objects.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertNotSame(banner, AdHelper.getBannerAd());
        assertNotSame(interstitial, AdHelper.getInterstitialAd());
        // A screen view is logged under the Tracker tag, starting with the app's title.
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.startsWith("Calendario Menstrual"));
    }
}
