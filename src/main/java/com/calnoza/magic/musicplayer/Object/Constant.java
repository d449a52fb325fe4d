/*
 * Holds app-wide keys and numbers together with a lazily cached SharedPreferences and Editor for
 * the "secrets" preferences file. The bass on/off flag and the bass level are stored in that file
 * through paired setters and getters. It also defines the page indices and tags for five player
 * pages and the SONG_LIST kinds of song list.
 */
package com.calnoza.magic.musicplayer.Object;

import android.content.Context;
import android.content.SharedPreferences;

public class Constant {

    public static SharedPreferences sp;
    public static SharedPreferences.Editor editor;

    public static String DeviceId = "";
    public static String DeviceToken = "";
    public static final String AUTO_ID = "auto_id";
    public static String email = "";
    public static String name = "";
    public static final String AddId = "addid";
    public static String package_name = "";
    public static String track_country = "";
    public static String AdKey = "RemoveAdvertisement";
    public static final String FIRST = "first";
    /**
     * getSharedPref opens MM_secrets, not this file name.
     */
    public static final String SHARED_PREFS = "ConnectPreferences";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String ICON = "icon";
    public static final String GETDATA_COUNT = "getdata_count";
    public static final String POSITON = "position";
    public static final String ID = "id";
    public static final String IS_RATE = "is_rate";
    public static final String PLAY_LIST = "playlist";
    public static final String PURCHASE_ITEM = "purchase_item";
    public static final String TYPE = "type";
    public static final String DownloadComplete = "downloadcomplete";
    public static final String App_Open_FirstTime = "app_open_firsttime";
    public static final String AdRemoved = "adremoved";

    public static final String FOLDER = "folder";
    public static final String STORAGE_ROOT = "/storage/";
    public static final int EQUALIZER_SEEKBAR_COUNT = 5;

    /**
     * The first call caches the preferences opened with the given context; later calls ignore
     * their context and return the cached object.
     */
    public static SharedPreferences getSharedPref(Context context) {
        sp = sp == null ? context.getSharedPreferences(MM_secrets, Context.MODE_PRIVATE) : sp;
        return sp;
    }

    /**
     * Cached in the same way, so every setter shares one Editor and its pending puts build up
     * until a commit.
     */
    public static SharedPreferences.Editor getEditor(Context con) {
        editor = editor == null ? getSharedPref(con).edit() : editor;
        return editor;
    }

    // Tuner
    public static final String MM_secrets = "secrets";
    public static final String MM_isBassEnable = "isBassEnable";

    public static void setIsBassEnable(Context con, Boolean isBassEnable) {
        getEditor(con).putBoolean(MM_isBassEnable, isBassEnable);
        // commit writes synchronously; its boolean result is ignored.
        getEditor(con).commit();
    }

    public static boolean getIsBassEnable(Context con) {
        // Returns false when the flag has never been saved.
        boolean isBassEnable = getSharedPref(con).getBoolean(MM_isBassEnable, false);
        return isBassEnable;
    }

    public static final String MM_Bass = "Bass";

    public static void setBass(Context con, int progress) {
        getEditor(con).putInt(MM_Bass, progress);
        getEditor(con).commit();
    }

    public static int getBass(Context con) {
        // Returns 0 when no level has been saved.
        int bass = getSharedPref(con).getInt(MM_Bass, 0);
        return bass;
    }

    public static final String MM_Album = "Album";

    /**
     * The five pages are indexed 0 to 4 by the constants that follow; PULSE_PAGE has no tag
     * constant.
     */
    public static final int PAGE_COUNT = 5;
    public static final int COVER_PAGE = 0;
    public static final int BAR_PAGE = 1;
    public static final int GD_PAGE = 2;
    public static final int SEA_PAGE = 3;
    public static final int PULSE_PAGE = 4;
    public static final String COVER_PAGE_TAG = "siv";
    public static final String BAR_PAGE_TAG = "vv_bar";
    public static final String GD_PAGE_TAG = "vv_gd";
    public static final String SEA_PAGE_TAG = "vv_sea";

    public enum SONG_LIST {
        /**
         * ARTIST and FOLDER both carry 3, so the int type alone cannot tell them apart and only
         * the enum constant itself can.
         */
        SONG(1), ALBUM(2), ARTIST(3), FOLDER(3);
        int type;

        SONG_LIST(int type) {
            this.type = type;
        }

    }

    /**
     * 2000 ms.
     */
    public static final int DOUBLE_EXIT_DURATION = 2 * 1000;
    public static final String DOUBLE_EXIT_TITLE = "Please click back again to exit";
    public static final int SPLASH_VIEW_ANIMATION_DURATION = 1000;
}
