/*
 * Supplies a two-page pager: page 0 is an EqualizerFragment and page 1 an EquilizerTunerFragment,
 * with tab titles read from a string-array resource. getItem only creates fresh fragments.
 * instantiateItem records whichever fragment the FragmentStatePagerAdapter actually attaches, so
 * getFragmentAt can hand callers the live page.
 */
package com.calnoza.magic.musicplayer.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.calnoza.magic.musicplayer.Fragments.EqualizerFragment;
import com.calnoza.magic.musicplayer.Fragments.EquilizerTunerFragment;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.R;

import java.util.ArrayList;

public class EquilizerPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    final int PAGE_COUNT = 2;
    EqualizerFragment fr1;
    EquilizerTunerFragment fr2;
    private String tabTitles[];
    Bundle extras;
    public ArrayList<Song_Detail> song_details = new ArrayList<>();

    public EquilizerPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        tabTitles = context.getResources().getStringArray(R.array.equilizer_tab_titles);
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment = null;

        // Any position other than 0 or 1 leaves the result null.
        switch (position) {
            case 0:
                fragment = EqualizerFragment.newInstance();
                break;
            case 1:
                fragment = EquilizerTunerFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may return a fragment restored from saved state instead of calling
        // getItem. That is why the references are captured here rather than in getItem.
        Fragment createdFragment = (Fragment) super.instantiateItem(container, position);
        // save the appropriate reference depending on position
        switch (position) {
            case 0:
                fr1 = (EqualizerFragment) createdFragment;
                break;
            case 1:
                fr2 = (EquilizerTunerFragment) createdFragment;
                break;
        }
        return createdFragment;
    }

    /**
     * Returns null for a page not yet instantiated and for any position other than 0 or 1.
     */
    public Fragment getFragmentAt(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = fr1;
                break;
            case 1:
                fragment = fr2;
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions index straight into the resource array, so the array needs at least PAGE_COUNT
        // entries.
        return tabTitles[position];
    }
}
