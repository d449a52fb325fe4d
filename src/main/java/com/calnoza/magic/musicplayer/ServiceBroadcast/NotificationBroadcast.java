/*
 * Turns media-button key events and the notification's play, pause, next, delete and previous
 * actions into player commands, then brings the UI in line. Media buttons go through Controls:
 * play or pause is chosen by PlayerConstants.SONG_PAUSED, and next or previous is followed by a
 * notification rebuild. Notification actions set SongService.mp and PlayerConstants directly or
 * through Controls, rebuild the notification with CustomNotification, and refresh
 * MusicPlayerActivity, HeadphoneActivity and "SONG.CHANGE" listeners. NullPointerException and
 * other RuntimeException thrown while handling notification actions are swallowed.
 */
package com.calnoza.magic.musicplayer.ServiceBroadcast;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;

import com.calnoza.magic.musicplayer.Activity.HeadphoneActivity;
import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Object.Controls;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class NotificationBroadcast extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// Built for every broadcast, including those that never rebuild the notification.
		CustomNotification customNotification = new CustomNotification(context);

			Log.e("trgdfgggfggdfg","pause");
			if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
				// Only ACTION_DOWN is handled, so a press, which also sends an ACTION_UP, acts
				// once.
				KeyEvent event = (KeyEvent)intent.getExtras().get(Intent.EXTRA_KEY_EVENT);
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (event.getKeyCode()) {
						// The headset hook and play/pause keys share one toggle: SONG_PAUSED false
						// means a song is playing, so it is paused; otherwise playback resumes.
						case KeyEvent.KEYCODE_HEADSETHOOK:
						case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
							if(!PlayerConstants.SONG_PAUSED)
							{
								Controls.pauseControl(context);
								try {
									// With the panel expanded or anchored, only the panel's button
									// is updated. Otherwise the main button and the headphone
									// screen are refreshed and a "SONG.CHANGE" broadcast goes out.
									// A failure here is only logged, after the pause has already
									// happened.
									if(MusicPlayerActivity.slidingLayout !=null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
										MusicPlayerActivity.changeSlidePanelButton();
									else if(MusicPlayerActivity.slidingLayout !=null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
										MusicPlayerActivity.changeSlidePanelButton();
									else {
										MusicPlayerActivity.changeButton();
										HeadphoneActivity.updateUI(true);
										Intent i = new Intent("SONG.CHANGE");
										context.sendBroadcast(i);
									}
								}
								catch(Exception e)
								{
									Log.e("sgdgdfgdfbg", String.valueOf(e));
								}
								Log.e("try","pause");
							}
							else {
								// Same refresh as the pause side, run after playControl so the
								// buttons read the new state.
								Controls.playControl(context);
								try {
									if(MusicPlayerActivity.slidingLayout !=null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
										MusicPlayerActivity.changeSlidePanelButton();
									else if(MusicPlayerActivity.slidingLayout !=null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
										MusicPlayerActivity.changeSlidePanelButton();
									else {
										MusicPlayerActivity.changeButton();
										HeadphoneActivity.updateUI(true);
										Intent i = new Intent("SONG.CHANGE");
										context.sendBroadcast(i);
									}
								}
								catch(Exception e)
								{
									Log.e("sgdgdfgdfbg", String.valueOf(e));
								}
								Log.e("try","play");
							}
							break;
						// Stop is only logged; playback is not touched.
						case KeyEvent.KEYCODE_MEDIA_STOP:
							Log.e("Stop","stop");
							break;
						case KeyEvent.KEYCODE_MEDIA_NEXT:
							Log.d("TAG","TAG: KEYCODE_MEDIA_NEXT");
							// The notification is rebuilt after the track change. This branch
							// itself refreshes no Activity views.
							Controls.nextControl(context);
							customNotification.GenerateCustomNotification();
							break;
						case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
							Log.d("TAG","TAG: KEYCODE_MEDIA_PREVIOUS");
							Controls.previousControl(context);
							customNotification.GenerateCustomNotification();
							break;
					}
				}
			} else
			try {

		        // The message is always the R.string.play text, so the first branch runs:
		        // SONG_PAUSED is cleared and the player started.
		        if (intent.getAction().equals("com.tutorialsface.audioplayer.play")) {
					Log.e("try1","play");
		            String message = context.getResources().getString(R.string.play);

		            if (message.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
		                PlayerConstants.SONG_PAUSED = false;
						Log.e("try1","false");
		                if (SongService.currentVersionSupportLockScreenControls) {
						}
						SongService.mp.start();
		            } else if (message.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
		                PlayerConstants.SONG_PAUSED = true;
						Log.e("try1","true");
		                if (SongService.currentVersionSupportLockScreenControls) {
		                }
						SongService.mp.pause();
					}

					// Rebuilt after SONG_PAUSED changes, so the notification reflects the new
					// state.
					customNotification.GenerateCustomNotification();
							   try {
								   if(MusicPlayerActivity.slidingLayout !=null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
									   MusicPlayerActivity.changeSlidePanelButton();
								   else if(MusicPlayerActivity.slidingLayout !=null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
									   MusicPlayerActivity.changeSlidePanelButton();
								   else {
									   MusicPlayerActivity.changeButton();
									   HeadphoneActivity.updateUI(true);
									   Intent i = new Intent("SONG.CHANGE");
									   context.sendBroadcast(i);
								   }
							   }
							   catch(Exception e)
							   {
								   Log.e("sgdgdfgdfbg", String.valueOf(e));
							   }
		            Log.d("TAG", "TAG Pressed: " + message);

		        }

		        else if (intent.getAction().equals("com.tutorialsface.audioplayer.pause")) {
					Log.e("try1","pause");
		            // Here the message is the R.string.pause text, so the second branch runs and
		            // pauses the player, provided the two resource strings differ.
		            String message = context.getResources().getString(R.string.pause);
		            if (message.equalsIgnoreCase(context.getResources().getString(R.string.play))) {
		                PlayerConstants.SONG_PAUSED = false;
		                if (SongService.currentVersionSupportLockScreenControls) {
							Log.e("playing","play");
		                }
		                SongService.mp.start();
		            } else if (message.equalsIgnoreCase(context.getResources().getString(R.string.pause))) {
		                PlayerConstants.SONG_PAUSED = true;
					try {
						if (SongService.currentVersionSupportLockScreenControls) {
							Log.e("playing","pause");
						}
					} catch(NullPointerException e) {
					}
						SongService.mp.pause();
		            }
					customNotification.GenerateCustomNotification();
							   try {
								   if(MusicPlayerActivity.slidingLayout !=null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
									   MusicPlayerActivity.changeSlidePanelButton();
								   else if(MusicPlayerActivity.slidingLayout !=null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
									   MusicPlayerActivity.changeSlidePanelButton();
								   else {
									   MusicPlayerActivity.changeButton();
									   HeadphoneActivity.updateUI(true);
									   Intent i = new Intent("SONG.CHANGE");
									   context.sendBroadcast(i);
								   }
							   }
					catch(Exception e)
					{
						Log.e("sgdgdfgdfbg", String.valueOf(e));
					}

		            Log.d("TAG", "TAG Pressed: " + message);

		        }
		        else if (intent.getAction().equals("com.tutorialsface.audioplayer.next")) {
					// Unlike the media NEXT key, this branch reads the SONGS_LIST entry at
					// SONG_NUMBER after next_Control, refreshes the UI and notification, then
					// passes that entry's path to playSong. For example, if SONG_NUMBER is 3
					// afterwards, SONGS_LIST.get(3).path is played. An out-of-range index throws
					// IndexOutOfBoundsException, which is caught below and skips the rest of the
					// branch.
					Controls.next_Control(context);

					Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
					String songPath = data.path;
					MusicPlayerActivity.updateUI();
					HeadphoneActivity.updateUI(true);
					Intent i = new Intent("SONG.CHANGE");
					context.sendBroadcast(i);
		            customNotification.GenerateCustomNotification();
					customNotification.playSong(songPath, data);
		        }

		        else if (intent.getAction().equals("com.tutorialsface.audioplayer.delete")) {
					Log.e("Stop1","stop");
					// Only KITKAT sets SongService.isclose; both branches stop the service
					// and cancel the notification.
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
						// Logs isclose as it stood before this delete.
						Log.e("stopservice", String.valueOf(SongService.isclose));
						Intent myService = new Intent(context, SongService.class);
						context.stopService(myService);
						NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						nMgr.cancel(CustomNotification.NOTIFICATION_ID);
						SongService.isclose=true;
						try {
							// Delete refreshes only the buttons; unlike play and pause, it neither
							// updates HeadphoneActivity nor sends "SONG.CHANGE".
							if (MusicPlayerActivity.slidingLayout != null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
								MusicPlayerActivity.changeSlidePanelButton();
							else if (MusicPlayerActivity.slidingLayout != null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
								MusicPlayerActivity.changeSlidePanelButton();
							else
								MusicPlayerActivity.changeButton();
						} catch (Exception e) {
							Log.e("sgdgdfgdfbg", String.valueOf(e));
						}
					}
					else {
						Log.e("stopservice21", "stopservice");
						Intent myService = new Intent(context, SongService.class);
						context.stopService(myService);
						NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						nMgr.cancel(CustomNotification.NOTIFICATION_ID);
						try {
							if (MusicPlayerActivity.slidingLayout != null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
								MusicPlayerActivity.changeSlidePanelButton();
							else if (MusicPlayerActivity.slidingLayout != null && ((MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) || (MusicPlayerActivity.slidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED)))
								MusicPlayerActivity.changeSlidePanelButton();
							else
								MusicPlayerActivity.changeButton();
						} catch (Exception e) {
							Log.e("sgdgdfgdfbg", String.valueOf(e));
						}
					}
		        }

		        else if (intent.getAction().equals("com.tutorialsface.audioplayer.previous")) {
					// Same sequence as the next action, but after previous_Control.
					Controls.previous_Control(context);

					Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
					String songPath = data.path;
					MusicPlayerActivity.updateUI();
					HeadphoneActivity.updateUI(true);
					Intent i = new Intent("SONG.CHANGE");
					context.sendBroadcast(i);
		            customNotification.GenerateCustomNotification();
					customNotification.playSong(songPath, data);
		        }

			} catch (NullPointerException e) {

			} catch (RuntimeException e1) {

			}

	}

	/**
	 * Returns the receiver's fully qualified class name,
	 * com.calnoza.magic.musicplayer.ServiceBroadcast.NotificationBroadcast.
	 */
	public String ComponentName() {
		return (this.getClass().getName());
	}
}
