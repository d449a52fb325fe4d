/*
 * Supplies the library's four tab pages to a ViewPager, each built from the lists given to the
 * constructor, and records every page the pager attaches so outside code can reach it by position.
 * FragmentStatePagerAdapter calls getItem only when it must build a page, while instantiateItem
 * runs each time a page is attached, whether newly built or restored from saved state.
 */
package com.calnoza.magic.musicplayer.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calnoza.magic.musicplayer.Fragments.AlbumFragment;
import com.calnoza.magic.musicplayer.Fragments.ArtistFragment;
import com.calnoza.magic.musicplayer.Fragments.FolderFragment;
import com.calnoza.magic.musicplayer.Fragments.SongsFragment;
import com.calnoza.magic.musicplayer.Object.Album;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.Object.Song_Detail;

import java.util.ArrayList;

/**
 * The library's four tabs: Songs, Albums, Artists, Folders.
 */
public class SongsFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    final int PAGE_COUNT = 4;
    /**
     * The order must match the positions in getItem's switch.
     */
    private String tabTitles[] = new String[]{"Songs", "Albums", "Artists", "Folders"};
    ArrayList<Song_Detail> song_details;
    ArrayList<Album> album_details, artist_details;
    ArrayList<String> folder_details;
    /**
     * An entry stays null until the pager first instantiates that position; valid indexes are
     * 0..3.
     */
    Fragment[] fragments = new Fragment[PAGE_COUNT];

    public SongsFragmentPagerAdapter(FragmentManager fm, Context context, ArrayList<Song_Detail> song_details,
                                     ArrayList<Album> album_details, ArrayList<Album> artist_details,
                                     ArrayList<String> folder_details) {
        super(fm);
        this.context = context;
        this.song_details = song_details;
        this.album_details = album_details;
        this.artist_details = artist_details;
        this.folder_details = folder_details;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SongsFragment.newInstance(song_details);
            case 1:
                return AlbumFragment.newInstance(album_details, Constant.SONG_LIST.ALBUM);
            case 2:
                return ArtistFragment.newInstance(artist_details, Constant.SONG_LIST.ARTIST);
            // Position 3 and any other position not matched above get the folders page.
            default:
                return FolderFragment.newInstance(folder_details, Constant.SONG_LIST.FOLDER);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // keep the reference, so the activity can reach the page (search uses page 0)
        fragments[position] = createdFragment;
        return createdFragment;
    }

    /**
     * Returns null for a page not yet instantiated; a position outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public Fragment getFragmentAt(int position) {
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
