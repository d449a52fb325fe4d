/*
 * Serializable holder for one album's name, artist, art, id and song and album counts, so it can
 * travel whole through Java serialization, for example as an Intent or Bundle extra. Its fields
 * are public, so they can be read and written either directly or through the getters and setters.
 */
package com.calnoza.magic.musicplayer.Object;

import java.io.Serializable;

public class Album implements Serializable {
    public String album_name;
    public String album_artist;
    public String album_art;
    /**
     * Three int fields declared together; they default to 0 when the no-argument constructor is
     * used.
     */
    public int album_id, no_of_songs, no_of_albums;

    public Album() {

    }

    /**
     * Arguments are stored in the order given, so callers must keep the two count parameters in
     * this order.
     */
    public Album(String album_name, String album_artist, String album_art, int album_id, int no_of_songs, int no_of_albums) {
        this.album_name = album_name;
        this.album_artist = album_artist;
        this.album_art = album_art;
        this.album_id = album_id;
        this.no_of_songs = no_of_songs;
        this.no_of_albums = no_of_albums;
    }

    public int getNo_of_albums() {
        return no_of_albums;
    }

    public void setNo_of_albums(int no_of_albums) {
        this.no_of_albums = no_of_albums;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAlbum_artist() {
        return album_artist;
    }

    public void setAlbum_artist(String album_artist) {
        this.album_artist = album_artist;
    }

    public String getAlbum_art() {
        return album_art;
    }

    public void setAlbum_art(String album_art) {
        this.album_art = album_art;
    }

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public int getNo_of_songs() {
        return no_of_songs;
    }

    public void setNo_of_songs(int no_of_songs) {
        this.no_of_songs = no_of_songs;
    }
}
