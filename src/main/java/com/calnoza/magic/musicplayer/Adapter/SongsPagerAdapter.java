/*
 * Gives a ViewPager a single page titled "Songs" that lists the songs passed to the constructor.
 */
package com.calnoza.magic.musicplayer.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calnoza.magic.musicplayer.Fragments.SongsFragment;
import com.calnoza.magic.musicplayer.Object.Song_Detail;

import java.util.ArrayList;

/**
 * One page: the songs of the album, artist or folder picked.
 */
public class SongsPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    ArrayList<Song_Detail> song_details;

    public SongsPagerAdapter(FragmentManager fm, Context context, ArrayList<Song_Detail> song_details) {
        super(fm);
        this.context = context;
        this.song_details = song_details;
    }

    @Override
    public int getCount() {
        // With one page, getItem ignores its position and always builds the same songs page from
        // song_details.
        return 1;
    }

    @Override
    public Fragment getItem(int position) {
        return SongsFragment.newInstance(song_details);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "Songs";
    }
}
