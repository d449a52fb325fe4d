/*
 * Checks the main screen's song list, what happens when storage permission is refused, and its
 * polling of the player. The first test reads the Songs tab's rows and the selected tab. The
 * second refuses the permission before the screen is built and answers the request with a denial.
 * The third destroys a fresh screen and waits past the polling interval.
 */
package com.calnoza.magic.musicplayer;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.widget.ListAdapter;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Fragments.SongsFragment;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.stubs.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends PlayerTestCase {

    @Test
    public void songsTabListsEverySongByTitle() {
        openPlayer();
        // Song_listview is a static field, so the rows are read without going through the
        // activity.
        ListAdapter rows = SongsFragment.Song_listview.getAdapter();
        String[] shown = new String[rows.getCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = ((Song_Detail) rows.getItem(i)).title;
        }
        // The nine titles, sorted by title.
        assertEquals("[Autumn Steps, Blue Lantern, Broken Compass, Carousel, Dancing Lights, Engine Heart, "
                + "Quiet Harbor, Sugar Rain, Thunder Road]", java.util.Arrays.toString(shown));
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        assertEquals("Songs", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void aUserWhoDeniesStorageGetsNoPlayer() {
        // The permission is refused before the build, so onCreate asks for it and the request can
        // be read back.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The denial is fed back through the same request code, and the screen must finish.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aClosedScreenStopsReadingThePlayer() throws Exception {
        ActivityController<MusicPlayerActivity> screen = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        // The handler is a private field, read by reflection before the screen is destroyed.
        Handler reads = ReflectionHelpers.getField(screen.get(), "monitorHandler");
        screen.destroy();
        Host.settle();
        Thread.sleep(500); // the screen read the player every 200 ms
        // After waiting well over two polling periods, no message with what 0 may still be queued
        // on the handler.
        assertFalse(reads.hasMessages(0));
    }
}
