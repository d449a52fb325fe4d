/*
 * Reads the device's music library from MediaStore and turns cursor rows into Song_Detail and
 * Album objects. querySongs is the shared reader: it keeps only IS_MUSIC rows, sorts them by title
 * ignoring case, and fills one Song_Detail per row. The album, artist and folder look-ups narrow
 * its selection. getSongsDirectoryWise stores its result in PlayerConstants.FOLDER_LIST instead of
 * returning it. The remaining helpers format durations, load album art and check whether a service
 * is running.
 */
package com.calnoza.magic.musicplayer.Object;

import android.app.ActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;

/**
 * Song library look-ups, all through MediaStore (its DATA column holds the file's path), and
 * small helpers.
 */
public class UtilFunctions {

    /**
     * The column order fixes the indexes that querySongs reads: 0 path, 1 title, 2 artist, 3
     * album, 4 album id, 5 duration.
     */
    private static final String[] SONG_COLUMNS = {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION};
    /**
     * Leaves out rows whose IS_MUSIC value is zero.
     */
    private static final String IS_MUSIC = MediaStore.Audio.Media.IS_MUSIC + " != 0";
    /**
     * Gives every song list a case-insensitive ascending order by title.
     */
    private static final String BY_TITLE = MediaStore.Audio.Media.TITLE + " COLLATE NOCASE ASC";

    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches on the service's full class name, so the caller must pass the fully
            // qualified name.
            if (className.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Milliseconds as "mm:ss".
     */
    public static String getDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        // Minutes are not folded into hours, so 3725000 ms is 3725 s and shows as "62:05".
        // Leftover milliseconds are dropped.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The album's cover from MediaStore, or null when it has none or it cannot be read.
     */
    public static Bitmap getAlbumart(Context context, long albumId) {
        try {
            // The cover's uri is the albumart collection with the album id appended.
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
            ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
            if (pfd == null) {
                return null;
            }
            // The descriptor is closed in the finally even when decoding fails.
            // decodeFileDescriptor returns null for data it cannot decode.
            try {
                return BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());
            } finally {
                pfd.close();
            }
        } catch (Throwable e) {
            return null;
        }
    }

    private static ArrayList<Song_Detail> querySongs(Context context, String selection, String[] args) {
        ArrayList<Song_Detail> songs = new ArrayList<Song_Detail>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                SONG_COLUMNS, selection, args, BY_TITLE);
        // A null cursor gives an empty list rather than null, so callers can always iterate the
        // result.
        if (c == null) {
            return songs;
        }
        try {
            while (c.moveToNext()) {
                Song_Detail song = new Song_Detail();
                song.path = c.getString(0);
                song.title = c.getString(1);
                song.artist = c.getString(2);
                song.album = c.getString(3);
                song.albumId = c.getLong(4);
                song.duration = c.getLong(5);
                songs.add(song);
            }
        } finally {
            c.close();
        }
        return songs;
    }

    public static ArrayList<Song_Detail> getAllSong(Context context) {
        return querySongs(context, IS_MUSIC, null);
    }

    public static ArrayList<Song_Detail> getSongsFromAlbumId(Context context, long albumId) {
        // The album id is bound as a string to fill the placeholder.
        return querySongs(context, IS_MUSIC + " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
                new String[]{String.valueOf(albumId)});
    }

    public static ArrayList<Song_Detail> getAllSongForArtist(Context context, String artist) {
        return querySongs(context, IS_MUSIC + " AND " + MediaStore.Audio.Media.ARTIST + " = ?",
                new String[]{artist});
    }

    /**
     * Puts in PlayerConstants.FOLDER_LIST a new list of the folders that hold songs, sorted by name.
     */
    public static void getSongsDirectoryWise(Context context) {
        // A set keeps one entry per folder, however many songs the folder holds.
        HashSet<String> folders = new HashSet<String>();
        for (Song_Detail song : getAllSong(context)) {
            // Songs with no path, or whose path has no parent, are skipped.
            String parent = song.path == null ? null : new File(song.path).getParent();
            if (parent != null) {
                folders.add(parent);
            }
        }
        ArrayList<String> list = new ArrayList<String>(folders);
        // by folder name, which the list's headers show
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                // Only the last path segment is compared, so "/a/Music" and "/b/Music" compare as
                // equal.
                return new File(a).getName().compareToIgnoreCase(new File(b).getName());
            }
        });
        // Replaces the list object rather than filling the old one, so code holding the old
        // reference still sees the old contents.
        PlayerConstants.FOLDER_LIST = list;
    }

    /**
     * The songs directly in folder (not in its sub-folders).
     */
    public static ArrayList<Song_Detail> getAudioFilesFromDirectory(Context context, String folder) {
        File dir = new File(folder);
        // The LIKE pattern also matches files in sub-folders, at any depth; the loop below removes
        // them.
        ArrayList<Song_Detail> songs = querySongs(context, IS_MUSIC + " AND " + MediaStore.Audio.Media.DATA
                + " LIKE ?", new String[]{dir.getPath() + "/%"});
        ArrayList<Song_Detail> inFolder = new ArrayList<Song_Detail>();
        for (Song_Detail song : songs) {
            // Keeps only songs whose parent directory is the folder itself: for /m, /m/a.mp3 stays
            // and /m/x/b.mp3 is dropped.
            if (dir.equals(new File(song.path).getParentFile())) {
                inFolder.add(song);
            }
        }
        return inFolder;
    }

    public static ArrayList<Album> getAllAlbums(Context context) {
        ArrayList<Album> albums = new ArrayList<Album>();
        // The column order fixes the indexes read below: 0 id, 1 name, 2 artist, 3 art path, 4
        // song count.
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Albums._ID, MediaStore.Audio.Albums.ALBUM,
                        MediaStore.Audio.Albums.ARTIST, MediaStore.Audio.Albums.ALBUM_ART,
                        MediaStore.Audio.Albums.NUMBER_OF_SONGS},
                null, null, MediaStore.Audio.Albums.ALBUM + " COLLATE NOCASE ASC");
        if (c == null) {
            return albums;
        }
        try {
            while (c.moveToNext()) {
                Album album = new Album();
                album.album_id = c.getInt(0);
                album.album_name = c.getString(1);
                album.album_artist = c.getString(2);
                album.album_art = c.getString(3);
                album.no_of_songs = c.getInt(4);
                albums.add(album);
            }
        } finally {
            c.close();
        }
        return albums;
    }

    /**
     * Artists as Album objects: album_artist, no_of_albums and no_of_songs are set.
     */
    public static ArrayList<Album> getAllArtists(Context context) {
        ArrayList<Album> artists = new ArrayList<Album>();
        Cursor c = context.getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Artists.ARTIST, MediaStore.Audio.Artists.NUMBER_OF_ALBUMS,
                        MediaStore.Audio.Artists.NUMBER_OF_TRACKS},
                null, null, MediaStore.Audio.Artists.ARTIST + " COLLATE NOCASE ASC");
        if (c == null) {
            return artists;
        }
        try {
            while (c.moveToNext()) {
                // Album objects are reused to hold artists; album_id, album_name and album_art
                // keep their default values.
                Album artist = new Album();
                artist.album_artist = c.getString(0);
                artist.no_of_albums = c.getInt(1);
                artist.no_of_songs = c.getInt(2);
                artists.add(artist);
            }
        } finally {
            c.close();
        }
        return artists;
    }
}
