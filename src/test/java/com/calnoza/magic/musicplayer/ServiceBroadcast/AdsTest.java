/*
 * Exercises the app's ad features under Robolectric: the main screen's interstitial and its toast
 * listener, AdsService polling a loopback AdsServerStub and writing the apps it answers into the
 * adsdata table, the package added and removed receivers, and the message that wakes the main
 * screen. Most tests seed state through listen, which stores one adsdata row for com.a, installs
 * com.a, sets the running tasks and records the sendAppInstalled local broadcasts. They then push
 * package intents through deliver and read the table back with rows. Services come from start,
 * which points each at the server's url before create and records it so stopAll can cancel its
 * time after the test.
 */
package com.calnoza.magic.musicplayer.ServiceBroadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Activity.ToastAdListener;
import com.calnoza.magic.musicplayer.FiveStar.Database;
import com.calnoza.magic.musicplayer.Object.Utils;
import com.calnoza.magic.musicplayer.PlayerTestCase;
import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.gcm.CommonUtilities;
import com.calnoza.magic.musicplayer.stubs.AdsServerStub;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends PlayerTestCase {
    private final Context app = RuntimeEnvironment.getApplication();
    private final AdsServerStub server = new AdsServerStub();
    private final List<AdsService> started = new ArrayList<>();

    @After
    public void stopAll() {
        // stop checks for a null server, so this is harmless in tests that never start it.
        server.stop();
        for (AdsService s : started) s.time.cancel();
    }

    @Test
    public void mainScreenAsksForAnInterstitialAndToastsWhyNoneCame() {
        openPlayer();
        // The field is private, so it is read by reflection.
        InterstitialAd ad = ReflectionHelpers.getField(activity, "interstitialAds");
        assertEquals(activity.getString(R.string.intersial_id), ad.getAdUnitId());
        assertFalse(ad.isLoaded());
        assertTrue(ad.getAdListener() instanceof ToastAdListener);
        // The listener is called directly with the no-fill code, as the ads library would call it
        // on a failed load, so the toast can be checked without any network.
        ad.getAdListener().onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        assertEquals("Ad failed to load: No fill", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adsServiceStartsWithTheAppAndStoresEachNewAppOnce() throws Exception {
        Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        // Taken before start so the test runs the AdsService start that the activity itself asked
        // for; start fails if there was none.
        Intent intent = nextAdsService();
        // Both apps are added before the server starts, so the very first answer already lists
        // them.
        server.addApp("com.a", "A").addApp("com.b", "B").start();
        ServiceController<AdsService> first = start(intent);
        // await returns the last rows it read, so on a timeout the failure message shows what the
        // table held.
        assertEquals("com.a=0 com.b=0", await("com.a=0 com.b=0", 5000));
        assertEquals("app_id=1", server.getLastRequestBody());
        server.addApp("com.c", "C"); // the next poll, 10 s later, answers a, b and a new c
        assertEquals("com.a=0 com.b=0 com.c=0", await("com.a=0 com.b=0 com.c=0", 12000));
        // Two requests: the first poll and the one that brought com.c; each package still appears
        // once, so the repeated a and b were not inserted again.
        assertEquals(2, server.getRequestCount());
        first.destroy(); // restarts itself while "downloadcomplete" is unset
        // nextAdsService has already consumed the earlier starts, so a non-null intent here is a
        // start made after destroy.
        assertNotNull(nextAdsService());
    }

    @Test
    public void installOfAListedAppMarksItStopsTheAdsAndTellsTheApp() throws Exception {
        // The main screen is the top task, so an install of a listed app should reach it as a
        // broadcast.
        List<String> told = listen(new ComponentName(app, MusicPlayerActivity.class));
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.other");
        // A package with no row in adsdata changes nothing: com.a keeps download 0,
        // downloadcomplete is not set and nothing is broadcast.
        assertEquals("com.a=0 []", rows() + " " + Utils.getFromUserDefaults(app, "downloadcomplete") + told);
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.a");
        // Installing com.a sets its download to 1 and downloadcomplete to 1, and broadcasts its
        // package with the label App A that listen gave it.
        assertEquals("com.a=1 1[com.a App A]", rows() + " " + Utils.getFromUserDefaults(app, "downloadcomplete") + told);

        server.start();
        ServiceController<AdsService> ads = start(new Intent(app, AdsService.class));
        Thread.sleep(1500); // the first poll would come after 500 ms
        ads.destroy();
        // With downloadcomplete set, the service made no request within 1.5 s and, once destroyed,
        // asked for no restart.
        assertEquals(0, server.getRequestCount());
        assertNull(nextAdsService());
    }

    @Test
    public void removalOrAnInstallBehindAnotherAppTellsTheAppNothing() {
        // The top task belongs to another package, so the app must not be told of the install.
        List<String> told = listen(new ComponentName("com.other", "com.other.Main"));
        deliver(Intent.ACTION_PACKAGE_REMOVED, "com.a");
        // A removal leaves the row's download at 0.
        assertEquals("com.a=0", rows());
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.a");
        assertEquals("com.a=1 1[]", rows() + " " + Utils.getFromUserDefaults(app, "downloadcomplete") + told);
    }

    @Test
    public void installWhileNoTaskRunsStillMarksTheApp() {
        List<String> told = listen(null);
        // The single task set by listen is replaced by an empty list, so there is no top activity
        // at all.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(new ArrayList<ActivityManager.RunningTaskInfo>());
        deliver(Intent.ACTION_PACKAGE_ADDED, "com.a");
        assertEquals("com.a=1 1[]", rows() + " " + Utils.getFromUserDefaults(app, "downloadcomplete") + told);
    }

    @Test
    public void displayedMessageReachesTheMainScreenWhichWakesBriefly() {
        openPlayer();
        CommonUtilities.displayMessage(activity, "hello");
        // Idling the main looper lets the message's delivery and the screen's reaction to it run.
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // The lock with this tag was acquired once and is no longer held.
        assertEquals("MusicPlayer:WakeLock 1 false", shadowOf(lock).getTag() + " " + shadowOf(lock).getTimesHeld() + " " + lock.isHeld());
    }

    /**
     * Prepares one listed app and a running-task list, and returns a list that gains "message
     * appname" for each sendAppInstalled broadcast; top may be null for a task with no top
     * activity.
     */
    private List<String> listen(ComponentName top) {
        Database db = new Database(app).open();
        db.inserAdsData("1", "com.a", "A", "a.png", "0", "0", "0");
        db.close();
        PackageInfo p = new PackageInfo();
        p.packageName = "com.a";
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = "com.a";
        p.applicationInfo.nonLocalizedLabel = "App A";
        // Installed in the shadow package manager so com.a is known on the device together with
        // its label App A.
        shadowOf(app.getPackageManager()).installPackage(p);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        final List<String> told = new ArrayList<>();
        // LocalBroadcastManager hands broadcasts over on the main looper, which deliver idles, so
        // the list is filled by the time deliver returns.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) {
                told.add(i.getStringExtra("message") + " " + i.getStringExtra("appname"));
            }
        }, new IntentFilter("sendAppInstalled"));
        return told;
    }

    /**
     * Hands a package intent with data package:pkg straight to every receiver the app registered
     * for its action.
     */
    private void deliver(String action, String pkg) {
        Intent i = new Intent(action, Uri.parse("package:" + pkg));
        // Robolectric drops the manifest filter's data scheme, so the system's delivery is done by action
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers())
            if (w.getIntentFilter().hasAction(i.getAction())) w.getBroadcastReceiver().onReceive(app, i);
        // Runs whatever the receivers posted to the main thread before the caller reads the
        // results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Drains the recorded service starts and returns the first one that filterEquals an intent
     * naming only AdsService (same action, data, type, component and categories), or null; the
     * starts it passes over are consumed too, so each call sees only later starts.
     */
    private Intent nextAdsService() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if (new Intent(app, AdsService.class).filterEquals(i)) return i;
        return null;
    }

    /**
     * Builds AdsService from the given intent and sets its url before create, so whatever create
     * begins already talks to the loopback server.
     */
    private ServiceController<AdsService> start(Intent intent) {
        assertNotNull(intent);
        ServiceController<AdsService> c = Robolectric.buildService(AdsService.class, intent);
        c.get().url = server.url();
        started.add(c.create().get());
        return c;
    }

    /**
     * The adsdata table as package=download pairs in id order, e.g. com.a=0 com.b=0 for two rows
     * with download 0.
     */
    private String rows() {
        Database db = new Database(app).open();
        Cursor c = db.sqLiteDb.rawQuery("select packagename, download from adsdata order by id", null);
        StringBuilder b = new StringBuilder();
        while (c.moveToNext()) b.append(b.length() > 0 ? " " : "").append(c.getString(0)).append('=').append(c.getString(1));
        c.close();
        db.close();
        return b.toString();
    }

    /**
     * Rereads rows every 50 ms until they equal want or millis have passed, and returns the last
     * reading; the table is read at least once even when millis is 0.
     */
    private String await(String want, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        String got;
        while (!(got = rows()).equals(want) && System.currentTimeMillis() < end) Thread.sleep(50);
        return got;
    }
}
