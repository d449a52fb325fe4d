/*
 * A stand-in for the device's MediaStore provider (authority "media"), which Robolectric lacks;
 * used by the start and the tests. Songs come from a plain list (stubs/songs.tsv), kept in an
 * in-memory SQLite database; albums and artists are views over the songs, like the real one.
 */
package com.calnoza.magic.musicplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.calnoza.magic.musicplayer.Object.Song_Detail;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Stands in for the media provider: install reads the song list, builds the provider through
 * Robolectric and passes each song to addSong. addSong goes through insert and then reads the
 * stored row back with query to learn its album id. insert fills in missing album and artist ids
 * with idFor, which reuses the id of an earlier row with the same name or takes one more than the
 * largest id so far. query, update and delete map the uri to a table with table() and, for uris
 * ending in an id, add an "_id = ?" condition.
 */
public class MediaStoreStub extends ContentProvider {

    private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUM_ID = 4, ARTISTS = 5, ARTIST_ID = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI("media", "external/audio/media", AUDIO);
        MATCHER.addURI("media", "external/audio/media/#", AUDIO_ID);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/albums/#", ALBUM_ID);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/artists/#", ARTIST_ID);
    }

    private SQLiteOpenHelper helper;

    /**
     * Registers the provider for "media", fills it from the song list named by the system
     * property "songs" (default stubs/songs.tsv) and gives ShadowMediaPlayer each song's path and
     * duration. Returns the songs in file order.
     */
    public static ArrayList<Song_Detail> install() {
        return install(new File(System.getProperty("songs", "stubs/songs.tsv")));
    }

    public static ArrayList<Song_Detail> install(File songList) {
        ArrayList<Song_Detail> songs = readSongs(songList);
        MediaStoreStub provider = Robolectric.buildContentProvider(MediaStoreStub.class).create("media").get();
        for (Song_Detail song : songs) {
            song.albumId = provider.addSong(song);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.path),
                    new ShadowMediaPlayer.MediaInfo((int) song.duration, 0));
        }
        return songs;
    }

    /**
     * Tab-separated lines: path, title, artist, album, duration in ms; '#' starts a comment line.
     */
    public static ArrayList<Song_Detail> readSongs(File songList) {
        ArrayList<Song_Detail> songs = new ArrayList<Song_Detail>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(songList), "UTF-8"));
            try {
                String line;
                while ((line = in.readLine()) != null) {
                    if (line.trim().length() == 0 || line.trim().startsWith("#")) {
                        continue;
                    }
                    String[] f = line.split("\t");
                    if (f.length < 5) {
                        throw new IOException("expected 5 tab-separated fields: " + line);
                    }
                    Song_Detail song = new Song_Detail();
                    song.path = f[0].trim();
                    song.title = f[1].trim();
                    song.artist = f[2].trim();
                    song.album = f[3].trim();
                    song.duration = Long.parseLong(f[4].trim());
                    songs.add(song);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read song list " + songList.getAbsolutePath(), e);
        }
        return songs;
    }

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
                        + " artist TEXT, album TEXT, album_id INTEGER, artist_id INTEGER, duration INTEGER,"
                        + " mime_type TEXT, is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0)");
                // album_art is NULL for every album here, whereas the real albums table can give
                // the path of an album's artwork.
                db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, MIN(artist) AS artist,"
                        + " NULL AS album_art, COUNT(*) AS numsongs FROM audio WHERE is_music != 0 GROUP BY album_id");
                db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                        + " FROM audio WHERE is_music != 0 GROUP BY artist_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /**
     * Adds one song, giving it the album and artist ids of songs with the same album or artist
     * name; returns its album id.
     */
    public long addSong(Song_Detail song) {
        ContentValues values = new ContentValues();
        values.put("_data", song.path);
        values.put("title", song.title);
        values.put("artist", song.artist);
        values.put("album", song.album);
        values.put("duration", song.duration);
        // Every song is stored with the fixed MIME type audio/mpeg, whatever its file is, while
        // the real MediaStore records each file's own type.
        values.put("mime_type", "audio/mpeg");
        Uri uri = insert(Uri.parse("content://media/external/audio/media"), values);
        Cursor c = query(uri, new String[]{"album_id"}, null, null, null);
        try {
            c.moveToFirst();
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    private long idFor(SQLiteDatabase db, String nameColumn, String idColumn, String name) {
        if (name == null) {
            return DatabaseUtils.longForQuery(db, "SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio", null);
        }
        return DatabaseUtils.longForQuery(db, "SELECT IFNULL((SELECT " + idColumn + " FROM audio WHERE "
                + nameColumn + " = ? LIMIT 1), (SELECT IFNULL(MAX(" + idColumn + "), 0) + 1 FROM audio))",
                new String[]{name});
    }

    private String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case AUDIO:
            case AUDIO_ID:
                return "audio";
            case ALBUMS:
            case ALBUM_ID:
                return "albums";
            case ARTISTS:
            case ARTIST_ID:
                return "artists";
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    private static boolean hasId(Uri uri) {
        int match = MATCHER.match(uri);
        return match == AUDIO_ID || match == ALBUM_ID || match == ARTIST_ID;
    }

    private static String where(Uri uri, String selection) {
        return hasId(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        return hasId(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs,
                new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor c = helper.getReadableDatabase().query(table(uri), projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return hasId(uri) ? "vnd.android.cursor.item/" + table(uri) : "vnd.android.cursor.dir/" + table(uri);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != AUDIO) {
            throw new UnsupportedOperationException("insert into " + uri);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("album_id")) {
            row.put("album_id", idFor(db, "album", "album_id", row.getAsString("album")));
        }
        if (!row.containsKey("artist_id")) {
            row.put("artist_id", idFor(db, "artist", "artist_id", row.getAsString("artist")));
        }
        long id = db.insertOrThrow("audio", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (!"audio".equals(table(uri))) {
            throw new UnsupportedOperationException("update of " + uri);
        }
        int count = helper.getWritableDatabase().update("audio", values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (!"audio".equals(table(uri))) {
            throw new UnsupportedOperationException("delete from " + uri);
        }
        int count = helper.getWritableDatabase().delete("audio", where(uri, selection), whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * The list has no pictures: every album-art uri finds nothing, so the default art shows.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        throw new FileNotFoundException("no album art for " + uri);
    }
}
