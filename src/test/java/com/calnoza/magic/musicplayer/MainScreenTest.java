package com.calnoza.magic.musicplayer;

import android.support.design.widget.TabLayout;
import android.widget.ListAdapter;

import com.calnoza.magic.musicplayer.Fragments.SongsFragment;
import com.calnoza.magic.musicplayer.Object.Song_Detail;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainScreenTest extends PlayerTestCase {

    @Test
    public void songsTabListsEverySongByTitle() {
        openPlayer();
        ListAdapter rows = SongsFragment.Song_listview.getAdapter();
        String[] shown = new String[rows.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((Song_Detail) rows.getItem(i)).title;
        }
        assertEquals("[Autumn Steps, Blue Lantern, Broken Compass, Carousel, Dancing Lights, Engine Heart, "
                + "Quiet Harbor, Sugar Rain, Thunder Road]", java.util.Arrays.toString(shown));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        assertEquals("Songs", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }
}
