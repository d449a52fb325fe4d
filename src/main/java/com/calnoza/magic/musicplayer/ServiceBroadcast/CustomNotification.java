/*
 * Builds and posts the now-playing notification for the song at PlayerConstants.SONG_NUMBER, and
 * plays a file on SongService.mp. GenerateCustomNotification reads the song's title, artist, album
 * art and SONG_PAUSED. It adds Previous, Play or Pause, Next and Close actions, each a broadcast
 * to NotificationBroadcast, and posts under NOTIFICATION_ID, so each call replaces the one shown
 * before. playSong needs SongService.mp to exist already and leaves it playing the new file.
 */
package com.calnoza.magic.musicplayer.ServiceBroadcast;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.R;

import java.io.IOException;

/**
 * The now-playing notification (id 1111, which NotificationBroadcast cancels) and the call that
 * plays a song in SongService.mp. Its buttons send the actions NotificationBroadcast handles.
 */
public class CustomNotification {
    /**
     * A single fixed id: notify with it replaces the notification on screen, and cancel with it
     * removes that notification.
     */
    public static final int NOTIFICATION_ID = 1111;
    static final String CHANNEL_ID = "now_playing";

    Context context;
    NotificationManager notificationManager;

    public CustomNotification(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void GenerateCustomNotification() {
        // An index outside SONGS_LIST, which includes any index while the list is empty, leaves
        // the current notification unchanged.
        if (PlayerConstants.SONG_NUMBER < 0 || PlayerConstants.SONG_NUMBER >= PlayerConstants.SONGS_LIST.size())
            return;
        Song_Detail data = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER);
        Bitmap albumArt = UtilFunctions.getAlbumart(context, data.albumId);
        // Songs with no cover art get the bundled default picture.
        if (albumArt == null)
            albumArt = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_album_art);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.default_album_art)
                .setLargeIcon(albumArt)
                .setContentTitle(data.title)
                .setContentText(data.artist)
                .setOngoing(true)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .addAction(android.R.drawable.ic_media_previous, "Previous",
                        action("com.tutorialsface.audioplayer.previous"));
        // one button: play while paused, pause while playing
        if (PlayerConstants.SONG_PAUSED)
            builder.addAction(android.R.drawable.ic_media_play, context.getString(R.string.play),
                    action("com.tutorialsface.audioplayer.play"));
        else
            builder.addAction(android.R.drawable.ic_media_pause, context.getString(R.string.pause),
                    action("com.tutorialsface.audioplayer.pause"));
        builder.addAction(android.R.drawable.ic_media_next, "Next",
                action("com.tutorialsface.audioplayer.next"))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, "Close",
                        action("com.tutorialsface.audioplayer.delete"));
        Notification notification = builder.build();

        // O and later drop a notification without a channel; the support library 25 cannot set one
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every update is allowed; a channel that already exists with this id
            // is kept.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Now playing", NotificationManager.IMPORTANCE_LOW));
            // recoverBuilder rebuilds a Notification.Builder from the finished notification, so
            // the channel can be added without setting the content again.
            notification = Notification.Builder.recoverBuilder(context, notification)
                    .setChannelId(CHANNEL_ID).build();
        }
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(context, NotificationBroadcast.class);
        intent.setAction(action);
        // Every button uses request code 0, but each intent has a different action, so each gets
        // its own PendingIntent. FLAG_UPDATE_CURRENT refreshes one that already exists, and
        // FLAG_IMMUTABLE stops the receiving side from changing it.
        return PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void removeNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }

    public void playSong(String songPath, Song_Detail data) {
        try {
            // reset puts the player back in its idle state, so setDataSource is allowed even while
            // a song is playing. prepare then blocks until the file is ready, and only after that
            // may start run.
            SongService.mp.reset();
            SongService.mp.setDataSource(songPath);
            SongService.mp.prepare();
            SongService.mp.start();
            // Reached only when start succeeds. On any of the caught exceptions, SONG_PAUSED keeps
            // its value and the error is only printed.
            PlayerConstants.SONG_PAUSED = false;
            Log.d("TAG", "playSong: " + data.title);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
