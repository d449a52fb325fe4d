/*
 * Relays any broadcast it receives as a new global "SONG.CHANGE" broadcast, the same action
 * NotificationBroadcast sends after a song or state change.
 */
package com.calnoza.magic.musicplayer.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SongChaneBroadcast extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent("SONG.CHANGE");
        context.sendBroadcast(i);
    }
}
