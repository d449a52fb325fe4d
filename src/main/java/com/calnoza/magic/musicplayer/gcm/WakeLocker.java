package com.calnoza.magic.musicplayer.gcm;

import android.content.Context;
import android.os.PowerManager;

/**
 * Holds one wake lock at a time, so the device stays awake while a message is handled.
 */
public abstract class WakeLocker {
    private static PowerManager.WakeLock wakeLock;

    public static void acquire(Context context) {
        // Releasing any earlier lock first means repeated calls never stack locks, so one
        // release() always lets the device sleep.
        if (wakeLock != null) wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MusicPlayer:WakeLock");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) wakeLock.release();
        // Clearing the field makes a second release() do nothing.
        wakeLock = null;
    }
}
