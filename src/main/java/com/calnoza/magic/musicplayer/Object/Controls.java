/*
 * Static playback controls that act on the shared player SongService.mp and the shared
 * PlayerConstants state (SONGS_LIST, SONG_NUMBER, SONG_PAUSED). playControl and pauseControl start
 * or pause the player and rebuild the custom notification. The four next and previous methods
 * change SONG_NUMBER, to a random different index when shuffle is on or by one step with
 * wraparound otherwise, then clear SONG_PAUSED and save the index with Utils.savePosition.
 * nextControl and previousControl post to SONG_CHANGE_HANDLER in every branch, while next_Control
 * and previous_Control post only in the shuffle branch. None of the four does anything unless the
 * service is running and PlayerConstants.isIntent is false.
 */
package com.calnoza.magic.musicplayer.Object;

import android.content.Context;
import android.util.Log;

import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.ServiceBroadcast.CustomNotification;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;

public class Controls {
    static String LOG_CLASS = "Controls";


    //play or pause button
    static CustomNotification customNotification;

    /**
     * action is always the "play" string, so this branch always resumes and the pause branch never
     * runs.
     */
    public static boolean playControl(Context context) {
        customNotification = new CustomNotification(context);
        String action = context.getResources().getString(R.string.play);
        if (null != SongService.mp) {
            if (action.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                PlayerConstants.SONG_PAUSED = false;
                if (SongService.currentVersionSupportLockScreenControls) {
                }
                SongService.mp.start();
            } else if(action.equalsIgnoreCase(context.getResources().getString(R.string.pause))){
                PlayerConstants.SONG_PAUSED = true;
                if (SongService.currentVersionSupportLockScreenControls) {
                }
                SongService.mp.pause();
            }
            // The notification is rebuilt only when a player exists, after its state has changed.
            customNotification.GenerateCustomNotification();
            Log.d("TAG", "TAG Pressed: " + action);
        }
        // Returns false on every path.
        return false;
    }

    /**
     * action is always the "pause" string, so when a player exists this sets SONG_PAUSED to true,
     * pauses, rebuilds the notification and logs; with no player nothing happens. Returns false on
     * every path.
     */
    public static boolean pauseControl(Context context) {
        customNotification = new CustomNotification(context);
        String action = context.getResources().getString(R.string.pause);
        if (null != SongService.mp) {
            if (action.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
                PlayerConstants.SONG_PAUSED = false;
                if (SongService.currentVersionSupportLockScreenControls) {
                }
                SongService.mp.start();
            } else if(action.equalsIgnoreCase(context.getResources().getString(R.string.pause))){
                PlayerConstants.SONG_PAUSED = true;
                if (SongService.currentVersionSupportLockScreenControls) {
                }
                SongService.mp.pause();
            }
            customNotification.GenerateCustomNotification();
            Log.d("TAG", "TAG Pressed: " + action);
        }
        return false;
    }

    //play next audio
    public static void nextControl(Context context) {
        // check if service is already running
        boolean serviceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), context);

        if (serviceRunning) {
            // While isIntent is true, the song is not changed at all.
            if (!PlayerConstants.isIntent) {
                if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                    Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                    // if shuffle is checked; a single song has no other to pick
                    int newSong = PlayerConstants.SONG_NUMBER;
                    while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                        newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST
                                .size());
                    }
                    //calling the interface to send response when song changed
                    PlayerConstants.SONG_NUMBER = newSong;
                    // The message carries no data, so whatever handles it must read the new
                    // PlayerConstants.SONG_NUMBER itself.
                    PlayerConstants.SONG_CHANGE_HANDLER
                            .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());
                } else if (PlayerConstants.SONGS_LIST.size() > 0) {

                    // if shuffle is not checked
                    if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST
                            .size() - 1)) {
                        PlayerConstants.SONG_NUMBER++;
                        //calling the interface to send response when song changed
                        PlayerConstants.SONG_CHANGE_HANDLER
                                .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                        .obtainMessage());

                    } else {
                        PlayerConstants.SONG_NUMBER = 0;
                        //calling the interface to send response when song changed
                        PlayerConstants.SONG_CHANGE_HANDLER
                                .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                        .obtainMessage());
                    }
                }
                // Cleared even when the list is empty and the index did not move.
                PlayerConstants.SONG_PAUSED = false;
                Log.d("TAG", "updateUInext: " + PlayerConstants.SONG_NUMBER);
                // The index is saved under Constant.POSITON after every change, and also when the
                // list is empty and nothing changed.
                Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
            }
        }
    }

    private static void sendMessage(String message) {
    }

    /**
     * Same index logic as nextControl, but SONG_CHANGE_HANDLER is messaged only when shuffle picks
     * the song.
     */
    public static void next_Control(Context context) {
        // check if service is already running
        boolean serviceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), context);

        if (serviceRunning) {
            if (!PlayerConstants.isIntent) {
                if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                    Log.e("shuffleSong", String.valueOf(SongService.shuffle));

                    // if shuffle is checked; a single song has no other to pick
                    int newSong = PlayerConstants.SONG_NUMBER;
                    while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                        newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST
                                .size());
                    }
                    PlayerConstants.SONG_NUMBER = newSong;

                    //calling the interface to send response when song changed
                    PlayerConstants.SONG_CHANGE_HANDLER
                            .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());
                } else if (PlayerConstants.SONGS_LIST.size() > 0) {

                    // if shuffle is not checked
                    if (PlayerConstants.SONG_NUMBER < (PlayerConstants.SONGS_LIST
                            .size() - 1)) {
                        // No handler message on this path or the wrap to 0 below.
                        PlayerConstants.SONG_NUMBER++;

                    } else {
                        PlayerConstants.SONG_NUMBER = 0;
                    }
                }
                PlayerConstants.SONG_PAUSED = false;
                Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
            }
        }
    }

    //play previous audio
    public static void previousControl(Context context) {
        // check if service is already running
        boolean serviceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), context);

        if (serviceRunning) {
            if (!PlayerConstants.isIntent) {
                if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                    Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                    // if shuffle is checked; a single song has no other to pick
                    int newSong = PlayerConstants.SONG_NUMBER;
                    while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                        newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST
                                .size());
                    }
                    PlayerConstants.SONG_NUMBER = newSong;
                    //calling the interface to send response when song changed
                    PlayerConstants.SONG_CHANGE_HANDLER
                            .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());
                } else if (PlayerConstants.SONGS_LIST.size() > 0) {

                    // if shuffle is not checked
                    if (PlayerConstants.SONG_NUMBER > 0) {
                        PlayerConstants.SONG_NUMBER--;
                        //calling the interface to send response when song changed
                        PlayerConstants.SONG_CHANGE_HANDLER
                                .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                        .obtainMessage());
                    } else {
                        // Wrap from the first song to the last, e.g. with 4 songs index 0 becomes
                        // 3.
                        PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST
                                .size() - 1;
                        //calling the interface to send response when song changed
                        PlayerConstants.SONG_CHANGE_HANDLER
                                .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                        .obtainMessage());
                    }
                }
                PlayerConstants.SONG_PAUSED = false;

                Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
            }
        }

    }

    /**
     * Same index logic as previousControl, but SONG_CHANGE_HANDLER is messaged only in the shuffle
     * branch.
     */
    public static void previous_Control(Context context) {
        // check if service is already running
        boolean serviceRunning = UtilFunctions.isServiceRunning(
                SongService.class.getName(), context);

        if (serviceRunning) {
            if (!PlayerConstants.isIntent) {
                if (PlayerConstants.SONGS_LIST.size() > 0 && SongService.shuffle) {
                    Log.e("shuffleSong", String.valueOf(SongService.shuffle));
                    // if shuffle is checked; a single song has no other to pick
                    int newSong = PlayerConstants.SONG_NUMBER;
                    while (newSong == PlayerConstants.SONG_NUMBER && PlayerConstants.SONGS_LIST.size() > 1) {
                        newSong = SongService.rand.nextInt(PlayerConstants.SONGS_LIST
                                .size());
                    }
                    PlayerConstants.SONG_NUMBER = newSong;
                    //calling the interface to send response when song changed
                    PlayerConstants.SONG_CHANGE_HANDLER
                            .sendMessage(PlayerConstants.SONG_CHANGE_HANDLER
                                    .obtainMessage());
                } else if (PlayerConstants.SONGS_LIST.size() > 0) {

                    // if shuffle is not checked
                    if (PlayerConstants.SONG_NUMBER > 0) {
                        // The decrement and the wrap to size - 1 below both happen without a
                        // handler message.
                        PlayerConstants.SONG_NUMBER--;
                    } else {
                        PlayerConstants.SONG_NUMBER = PlayerConstants.SONGS_LIST
                                .size() - 1;
                    }
                }
                PlayerConstants.SONG_PAUSED = false;

                // Saved whether or not a message was sent, so the stored position always matches
                // SONG_NUMBER here.
                Utils.savePosition(context, Constant.POSITON, PlayerConstants.SONG_NUMBER);
            }
        }
    }
}
