/*
 * Runs playback as a started service around one shared MediaPlayer held in the static mp.
 * onStartCommand installs SONG_CHANGE_HANDLER and plays the current song. The controls then change
 * SONG_NUMBER and message that handler, which plays the new song, refreshes the activity and posts
 * the notification again. initPlayer creates mp on first use, and onDestroy releases the player
 * and the bass boost and removes the notification.
 */
package com.calnoza.magic.musicplayer.ServiceBroadcast;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.Controls;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;

import java.util.Random;

/**
 * Owns the one MediaPlayer. Started, it plays the song at PlayerConstants.SONG_NUMBER and sets
 * SONG_CHANGE_HANDLER, which plays whatever song SONG_NUMBER names when the controls send it a
 * message. A finished song is repeated when SONG_REPEAT is set, else the next one plays.
 */
public class SongService extends Service {
    public static MediaPlayer mp;
    public static boolean shuffle = false;
    public static boolean currentVersionSupportLockScreenControls = false;
    public static boolean isclose = false;
    public static Random rand = new Random();
    public static BassBoost mBassBoost;

    CustomNotification customNotification;

    // shuffle and PlayerConstants.SHUFFLE always hold the same value
    public static void setShuffle() {
        // Toggles the flag and copies it to PlayerConstants.SHUFFLE, so whatever reads either one
        // sees the same value.
        shuffle = !shuffle;
        PlayerConstants.SHUFFLE = shuffle;
    }

    public static void setRepeat() {
        PlayerConstants.SONG_REPEAT = !PlayerConstants.SONG_REPEAT;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentVersionSupportLockScreenControls = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        customNotification = new CustomNotification(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isclose = false;
        // A Handler made without a Looper binds to the current thread's looper, here the service's
        // main thread. Each start command replaces the previous handler.
        PlayerConstants.SONG_CHANGE_HANDLER = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                playCurrentSong();
                // The activity's static views may not exist when only the service is running. Any
                // failure is logged, so the notification is still updated.
                try {
                    MusicPlayerActivity.updateUI();
                    MusicPlayerActivity.changeButton();
                } catch (Exception e) {
                    Log.e("SongService", String.valueOf(e));
                }
                customNotification.GenerateCustomNotification();
            }
        };
        playCurrentSong();
        customNotification.GenerateCustomNotification();
        // START_STICKY asks the system to recreate the service if it is killed; the intent, which
        // may then be null, is not read here.
        return START_STICKY;
    }

    private void initPlayer() {
        // One player is kept across start commands. After onDestroy sets mp to null, the next call
        // creates a new one.
        if (mp != null)
            return;
        mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // With repeat on, the same SONG_NUMBER plays again; otherwise Controls.nextControl
                // moves on to another song.
                if (PlayerConstants.SONG_REPEAT)
                    playCurrentSong();
                else
                    Controls.nextControl(getApplicationContext());
            }
        });
        // the strength is saved as 10..1000, the range BassBoost takes
        if (Constant.getIsBassEnable(this)) {
            try {
                // Priority 0 on the player's own audio session, so the effect applies only to this
                // player's output.
                mBassBoost = new BassBoost(0, mp.getAudioSessionId());
                mBassBoost.setEnabled(true);
                mBassBoost.setStrength((short) Constant.getBass(this));
            } catch (RuntimeException e) {
                Log.e("SongService", String.valueOf(e));
            }
        }
    }

    private void playCurrentSong() {
        initPlayer();
        // An index outside SONGS_LIST plays nothing, but the player is still created first.
        if (PlayerConstants.SONG_NUMBER < 0 || PlayerConstants.SONG_NUMBER >= PlayerConstants.SONGS_LIST.size())
            return;
        Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        customNotification.playSong(data.path, data);
    }

    @Override
    public void onDestroy() {
        // release frees the player's native resources. Setting mp to null lets initPlayer create a
        // new player later.
        if (mp != null) {
            mp.release();
            mp = null;
        }
        if (mBassBoost != null) {
            mBassBoost.release();
            mBassBoost = null;
        }
        customNotification.removeNotification();
        super.onDestroy();
    }
}
