package com.calnoza.magic.musicplayer.Object;

import android.os.Handler;

import java.util.ArrayList;

/**
 * The player's shared state: the song list being played, the position in it and the flags the
 * controls, the service and the screens read.
 */
public class PlayerConstants {
    public static ArrayList<Song_Detail> SONGS_LIST = new ArrayList<Song_Detail>();
    public static ArrayList<Song_Detail> SEARCH_LIST = new ArrayList<Song_Detail>();
    public static ArrayList<String> FOLDER_LIST = new ArrayList<String>();
    public static ArrayList<Album> ALBUM_LIST = new ArrayList<Album>();
    public static ArrayList<Album> ARTIST_LIST = new ArrayList<Album>();
    /**
     * Index into SONGS_LIST. The service and the notification do nothing while it is outside
     * 0..size-1.
     */
    public static int SONG_NUMBER = 0;
    /**
     * playSong clears it once a song starts. It picks the notification's play or pause button.
     */
    public static boolean SONG_PAUSED = false;
    public static boolean SONG_REPEAT = false;
    public static boolean SHUFFLE = false;
    public static boolean isIntent = false;
    public static boolean IS_HEADPHONE_PLUGGED = false;
    /**
     * Set by SongService while it runs; a message to it plays the song SONG_NUMBER names.
     */
    public static Handler SONG_CHANGE_HANDLER;
}
