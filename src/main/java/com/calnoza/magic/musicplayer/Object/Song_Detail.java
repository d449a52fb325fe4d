package com.calnoza.magic.musicplayer.Object;

/**
 * One song as MediaStore describes it; duration is in milliseconds.
 */
public class Song_Detail {
    /**
     * Any of these is null when MediaStore has no value for its column.
     */
    public String title, artist, album, path;
    public long albumId;
    public long duration;

    public Song_Detail() {
    }

    @Override
    public String toString() {
        return title;
    }
}
