/*
 * An Application subclass that publishes itself as a static Context and keeps bass settings in
 * private SharedPreferences. The preferences object and its editor are created lazily on first
 * request and then reused. init() clears both, so the next getter call builds them again. Each
 * setter writes through that shared editor and commits synchronously.
 */
package com.calnoza.magic.musicplayer.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.multidex.MultiDexApplication;

import com.calnoza.magic.musicplayer.Object.Constant;

public class GlobalClass extends MultiDexApplication {
    static public int globalvar = 0;
    public static Context mContext;
    SharedPreferences.Editor editor;
    SharedPreferences sp;

    public void onCreate() {
        // Until onCreate runs, the static field stays null, so getmContext returns null.
        mContext = this;
        super.onCreate();
    }

    public void init() {
        sp = null;
        editor = null;
    }

    public static Context getmContext() {
        return mContext;
    }

    public SharedPreferences getSharedPref(){
        if(sp == null)
            sp= getSharedPreferences(Constant.MM_secrets, Context.MODE_PRIVATE);
        return sp;
    }
    public SharedPreferences.Editor getEditor(){
        if(editor == null)
            editor= getSharedPref().edit();
        return editor;
    }
    public void setIsBassEnable(Boolean value) {
        getEditor().putBoolean(Constant.MM_isBassEnable,value);
        getEditor().commit();
    }

    public boolean getIsBassEnable(){
        // Returns false when no bass flag has been stored yet.
        return getSharedPref().getBoolean(Constant.MM_isBassEnable,false);
    }
    public void setBass(int value) {
        getEditor().putInt(Constant.MM_Bass,value);
        getEditor().commit();
    }

    public int getBass() {
        // Returns 0 when no bass level has been stored yet.
        return getSharedPref().getInt(Constant.MM_Bass,0);
    }
}
