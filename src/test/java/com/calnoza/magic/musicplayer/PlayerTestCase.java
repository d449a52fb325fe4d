package com.calnoza.magic.musicplayer;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.calnoza.magic.musicplayer.stubs.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Each test starts as a fresh install on a phone whose user granted the permissions, with the
 * stand-in media library filled from stubs/songs.tsv.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PlayerTestCase {

    protected ArrayList<Song_Detail> songs;
    protected MusicPlayerActivity activity;

    @Before
    public void installHost() {
        // Songs in the library's title order, the same order as the song rows.
        songs = Host.install();
    }

    /** Lets the screen's seek bar thread end, as it does when the player goes. */
    @After
    public void dropPlayer() {
        // The screen's seek bar thread runs while mp is set, so each test ends it here.
        SongService.mp = null;
    }

    /** Opens the player from the launcher and lets its loading finish. */
    protected MusicPlayerActivity openPlayer() {
        activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        Host.settle();
        return activity;
    }
}
