/*
 * Reads the call state from each phone-state broadcast and uses it to drive the shared
 * SongService.mp player and MusicPlayerActivity's static play and pause buttons. RINGING and IDLE
 * arrive as separate onReceive calls, possibly on different receiver instances, so only the static
 * pausedByCall flag carries state between them. OFFHOOK changes nothing. Any NullPointerException,
 * such as from a missing state extra or an absent player or view, is swallowed and the broadcast
 * is ignored.
 */
package com.calnoza.magic.musicplayer.ServiceBroadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;

/**
 * Pauses playback while the phone rings and, if the ringing paused it, resumes it when the call
 * state returns to idle.
 */
public class IncommingCallReceiver extends BroadcastReceiver {
    Context context;
    /**
     * Checked again for each event rather than reused between broadcasts.
     */
    boolean isServiceRunning;
    // set when the ringing paused a playing song: only then does the end of the call resume it
    static boolean pausedByCall;
    @Override
    public void onReceive(Context context, Intent intent) {
        try{
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Log.e("callerstate",state+"-------"+TelephonyManager.EXTRA_STATE_RINGING+"-----"+TelephonyManager.EXTRA_STATE_OFFHOOK+"--------"+TelephonyManager.EXTRA_STATE_IDLE);
            // RINGING always marks the song as paused and refreshes the buttons, even when nothing
            // was playing; only an actual pause sets pausedByCall.
            if(state.equals(TelephonyManager.EXTRA_STATE_RINGING )){
                isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                if (isServiceRunning) {
                   if(SongService.mp.isPlaying()) {
                     SongService.mp.pause();
                     pausedByCall = true;
                   }
                }
                PlayerConstants.SONG_PAUSED = true;
                MusicPlayerActivity.changeButton();
                // While the sliding panel is open, both mini-player buttons are hidden.
                if(MusicPlayerActivity.isslideopen){
                    MusicPlayerActivity.btn_Pause.setVisibility(View.GONE);
                    MusicPlayerActivity.btn_play.setVisibility(View.GONE);
                }

            }
            if((state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK))){
            }
            // Example: a ring while playing pauses the song and sets the flag; answering (OFFHOOK)
            // changes nothing; hanging up (IDLE) clears the flag and resumes playback. A ring
            // while already paused leaves the flag false, so IDLE does nothing.
            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE) && pausedByCall){
                pausedByCall = false;
                isServiceRunning = UtilFunctions.isServiceRunning(SongService.class.getName(), context);
                if (isServiceRunning) {
                    if(!SongService.mp.isPlaying()){
                        SongService.mp.start();
                    }
                }
                else{
                    Intent i = new Intent(context, SongService.class);
                    context.startService(i);
                    SongService.mp.start();
                }
                PlayerConstants.SONG_PAUSED = false;
                MusicPlayerActivity.changeButton();
                if(MusicPlayerActivity.isslideopen){
                    MusicPlayerActivity.btn_Pause.setVisibility(View.GONE);
                    MusicPlayerActivity.btn_play.setVisibility(View.GONE);
                }

            }

        } catch (NullPointerException e){

        }
    }
}
