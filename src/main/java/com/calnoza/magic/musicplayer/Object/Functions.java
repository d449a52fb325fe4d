/*
 * Runs the now-playing menu's song actions as static methods that take a Context. findSong turns a
 * file path into the song's MediaStore uri by matching the DATA column. SetAsRingtone marks that
 * row, or a newly inserted one, as a ringtone and makes it the default. share hands the uri, or a
 * file uri, to a chooser, and showDialogOptions shows the song's fields in a dialog.
 */
package com.calnoza.magic.musicplayer.Object;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;

/**
 * The now-playing popup menu's actions: set as ringtone, share, song details.
 */
public class Functions {

    /**
     * The song's MediaStore uri (content://media/external/audio/media/<id>), or null when
     * MediaStore does not know the path.
     */
    private static Uri findSong(Context context, String path) {
        // Only the _ID column is needed. The path is bound as an argument, so quotes in it need no
        // escaping.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.Media.DATA + " = ?",
                new String[]{path}, null);
        if (c == null) {
            return null;
        }
        try {
            // Takes the first matching row's id, or null when no row matches; the finally closes
            // the cursor on both paths.
            return c.moveToFirst() ? ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    c.getLong(0)) : null;
        } finally {
            c.close();
        }
    }

    public static void SetAsRingtone(Context context, Song_Detail song) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        Uri uri = findSong(context, song.path);
        try {
            // A song MediaStore already knows keeps its row and only gains IS_RINGTONE. An unknown
            // file gets a new row, built from the song's fields, that also carries IS_RINGTONE.
            if (uri != null) {
                context.getContentResolver().update(uri, values, null, null);
            } else {
                values.put(MediaStore.Audio.Media.DATA, song.path);
                values.put(MediaStore.Audio.Media.TITLE, song.title);
                values.put(MediaStore.Audio.Media.ARTIST, song.artist);
                values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/*");
                uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(context, song.title + " set as ringtone", Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            // Android 6 and later ask the user to let the app modify system settings first.
            Toast.makeText(context, "Allow modifying system settings, then try again", Toast.LENGTH_LONG).show();
            // Opens this app's own page of the write-settings screen. NEW_TASK lets a context that
            // is not an Activity start it.
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Offers the song file to other apps, as its MediaStore uri when it has one.
     */
    public static void share(Context context, String path) {
        Uri uri = findSong(context, path);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("audio/*");
        // When MediaStore has no row for the path, a file uri is used instead.
        send.putExtra(Intent.EXTRA_STREAM, uri != null ? uri : Uri.fromFile(new File(path)));
        // Lets the app that receives the intent read the content uri.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "Share song");
        // NEW_TASK again, so that a context that is not an Activity can start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void showDialogOptions(Context context, Song_Detail song) {
        // The duration goes through UtilFunctions.getDuration, so 185000 ms shows as "03:05". A
        // null field prints as "null".
        String message = "Title: " + song.title
                + "\nArtist: " + song.artist
                + "\nAlbum: " + song.album
                + "\nDuration: " + UtilFunctions.getDuration(song.duration)
                + "\nPath: " + song.path;
        new AlertDialog.Builder(context)
                .setTitle("Song Details")
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
