/*
 * A stand-in for the host's part that Robolectric leaves to its caller, used by the start and the
 * tests: each run begins as a new process would (the app's statics as at start-up), the permissions
 * the player asks are granted (a user who said yes), the media library is filled, AsyncTasks run in
 * line, and the player's service, which startService only records, is run, reported running to
 * ActivityManager and stopped when the app stops it.
 */
package com.calnoza.magic.musicplayer.stubs;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Object.Album;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private static ServiceController<SongService> player;
    private static int startId;

    public static ArrayList<Song_Detail> install() {
        PlayerConstants.SONGS_LIST = new ArrayList<Song_Detail>();
        PlayerConstants.SEARCH_LIST = new ArrayList<Song_Detail>();
        PlayerConstants.FOLDER_LIST = new ArrayList<String>();
        PlayerConstants.ALBUM_LIST = new ArrayList<Album>();
        PlayerConstants.ARTIST_LIST = new ArrayList<Album>();
        PlayerConstants.SONG_NUMBER = 0;
        PlayerConstants.SONG_PAUSED = PlayerConstants.SONG_REPEAT = PlayerConstants.SHUFFLE = false;
        PlayerConstants.isIntent = PlayerConstants.IS_HEADPHONE_PLUGGED = false;
        PlayerConstants.SONG_CHANGE_HANDLER = null;
        SongService.mp = null;
        SongService.mBassBoost = null;
        SongService.shuffle = SongService.isclose = false;
        MusicPlayerActivity.song_details = new ArrayList<Song_Detail>();
        MusicPlayerActivity.slidingLayout = null;
        MusicPlayerActivity.isslideopen = false;
        Constant.sp = null;
        Constant.editor = null;
        player = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS, Manifest.permission.RECORD_AUDIO);
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        return MediaStoreStub.install();
    }

    /**
     * Runs what is due on the main thread, starts or stops the player's service as the app asked,
     * and again, until nothing is left.
     */
    public static void settle() {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent stopped;
            while ((stopped = shadowOf(app).getNextStoppedService()) != null) {
                if (player != null && isPlayer(stopped)) {
                    player.destroy();
                    player = null;
                    changed = true;
                }
            }
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (!isPlayer(started)) {
                    continue;
                }
                if (player == null) {
                    player = Robolectric.buildService(SongService.class, started).create();
                }
                reportRunning(app);
                player.startCommand(0, ++startId);
                changed = true;
            }
            reportRunning(app);
            if (!changed) {
                break;
            }
        }
    }

    private static boolean isPlayer(Intent intent) {
        return intent.getComponent() != null && SongService.class.getName().equals(intent.getComponent().getClassName());
    }

    private static void reportRunning(Application app) {
        ArrayList<ActivityManager.RunningServiceInfo> services = new ArrayList<ActivityManager.RunningServiceInfo>();
        if (player != null) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, SongService.class);
            info.started = true;
            services.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(services);
    }
}
