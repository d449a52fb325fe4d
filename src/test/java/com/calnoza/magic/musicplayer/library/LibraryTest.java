/*
 * Drives the library screen the way a user would, through its views: rows are built from each
 * list's adapter and read through their text views, taps go through the wrapped ListView's
 * performItemClick, and Host.settle then runs the posted main-thread work and the player service
 * the app starts. The tests cover the four tabs (songs, albums, artists and folders at positions 0
 * to 3), opening an album, artist or folder and going back, recreation, search, the drawer and the
 * now-playing menu. assertPlaying checks the shared PlayerConstants list and index, SongService.mp
 * and the now-playing bar, and the search helpers wait on PlayerConstants.SEARCH_LIST.
 */
package com.calnoza.magic.musicplayer.library;

import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnoza.magic.musicplayer.Activity.HeadphoneActivity;
import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Activity.Setting_Activity;
import com.calnoza.magic.musicplayer.Fragments.AlbumFragment;
import com.calnoza.magic.musicplayer.Fragments.ArtistFragment;
import com.calnoza.magic.musicplayer.Fragments.FolderFragment;
import com.calnoza.magic.musicplayer.Fragments.SongsFragment;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.PlayerTestCase;
import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.calnoza.magic.musicplayer.stubs.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends PlayerTestCase {

    /**
     * Builds a fresh view for position i, with no view to reuse and the wrapped ListView as
     * parent, so it shows what the adapter would draw there.
     */
    private View row(StickyListHeadersListView list, int i) {
        return list.getAdapter().getView(i, null, list.getWrappedList());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The rows' first lines, as the user reads them. */
    private String rows(StickyListHeadersListView list) {
        return rows(list, R.id.textViewSongName);
    }

    /**
     * Joins one line of every row with commas, e.g. Bright Side, Late Hours, Open Highway for the
     * albums tab.
     */
    private String rows(StickyListHeadersListView list, int line) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.append(i > 0 ? ", " : "").append(text(row(list, i), line));
        }
        return shown.toString();
    }

    private int count(StickyListHeadersListView list) {
        return list.getAdapter().getCount();
    }

    /**
     * The row's position doubles as its id; settle afterwards lets the click's work, including any
     * player start, finish.
     */
    private void tap(StickyListHeadersListView list, int i) {
        ListView rows = list.getWrappedList();
        rows.performItemClick(row(list, i), i, i);
        Host.settle();
    }

    private TabLayout tabs() {
        return (TabLayout) activity.findViewById(R.id.sliding_tabs);
    }

    private void showTab(int i) {
        // Settled afterwards so the page the tab shows is built before the caller reads it.
        tabs().getTabAt(i).select();
        Host.settle();
    }

    private void assertPlaying(String title) {
        // SONG_NUMBER indexes SONGS_LIST, so the title is checked in whatever list is current,
        // e.g. one artist's songs.
        assertEquals(title, PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title);
        String path = PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).path;
        // The player must have been given the song's own file: the shadow MediaPlayer keeps the
        // data source it was set to.
        assertEquals(DataSource.toDataSource(path), shadowOf(SongService.mp).getDataSource());
        assertTrue(SongService.mp.isPlaying());
        assertEquals(title, ((TextView) activity.findViewById(R.id.textNowPlaying)).getText().toString());
    }

    @Test
    public void songRowShowsItsSongAndATapPlaysIt() {
        openPlayer();
        // The nine songs sort by title, so position 1 is Blue Lantern, after Autumn Steps, and
        // position 8 is Thunder Road.
        View row = row(SongsFragment.Song_listview, 1);
        assertEquals("Blue Lantern", text(row, R.id.textViewSongName));
        assertEquals("Mara Quinn", text(row, R.id.textViewArtist));
        assertEquals("05:12", text(row, R.id.text_time));
        assertNotNull(((ImageView) row.findViewById(R.id.defultimage)).getDrawable());

        tap(SongsFragment.Song_listview, 1);
        assertEquals(1, PlayerConstants.SONG_NUMBER);
        assertPlaying("Blue Lantern");
    }

    @Test
    public void albumShowsJustItsSongsAndBackReturnsToAlbums() {
        openPlayer();
        showTab(1);
        assertEquals("Bright Side, Late Hours, Open Highway", rows(AlbumFragment.Song_listview));
        assertEquals("Mara Quinn", text(row(AlbumFragment.Song_listview, 1), R.id.textViewArtist));

        // Position 1 is Late Hours; opening it hides the tabs and fills the song list with its
        // three songs.
        tap(AlbumFragment.Song_listview, 1);
        assertEquals(View.GONE, tabs().getVisibility());
        assertEquals("Autumn Steps, Blue Lantern, Quiet Harbor", rows(SongsFragment.Song_listview));

        // Back closes the album and shows the tabs again, on the albums tab rather than on songs.
        activity.onBackPressed();
        Host.settle();
        assertEquals(View.VISIBLE, tabs().getVisibility());
        assertEquals(1, tabs().getSelectedTabPosition());
    }

    @Test
    public void artistShowsCountsAndJustTheirSongs() {
        openPlayer();
        showTab(2);
        assertEquals("Leo Sparks, Mara Quinn, The Night Owls", rows(ArtistFragment.Song_listview));
        // Position 2 is The Night Owls; its second line counts its albums and songs.
        assertEquals("1 Albums, 3 Songs", text(row(ArtistFragment.Song_listview, 2), R.id.textViewArtist));

        tap(ArtistFragment.Song_listview, 2);
        assertEquals(View.GONE, tabs().getVisibility());
        assertEquals("Broken Compass, Engine Heart, Thunder Road", rows(SongsFragment.Song_listview));
        // Position 1 of the artist's songs is Engine Heart, so the play index counts within that
        // list, not within the full library.
        tap(SongsFragment.Song_listview, 1);
        assertPlaying("Engine Heart");

        activity.onBackPressed();
        Host.settle();
        assertEquals(2, tabs().getSelectedTabPosition());
    }

    /** Opens the player at a tab, then lets the system recreate it (as on a rotation) with its saved state. */
    private void openRecreatedAt(int tab) {
        // activity is reassigned after recreate because helpers such as tabs read it and the old
        // instance is gone; settling after each build lets the lists fill.
        ActivityController<MusicPlayerActivity> screen = Robolectric.buildActivity(MusicPlayerActivity.class).setup();
        activity = screen.get();
        Host.settle();
        showTab(tab);
        activity = screen.recreate().get();
        Host.settle();
    }

    @Test
    public void recreatedAlbumsTabStillShowsAlbums() {
        openRecreatedAt(1);
        assertEquals(1, tabs().getSelectedTabPosition());
        // The albums page is still filled after recreation, not left empty.
        assertEquals("Bright Side, Late Hours, Open Highway", rows(AlbumFragment.Song_listview));
    }

    @Test
    public void recreatedArtistsTabReturnsToItselfOnBack() {
        openRecreatedAt(2);
        // Back after opening an artist on the recreated screen must still land on the artists tab
        // with the tabs shown.
        tap(ArtistFragment.Song_listview, 2);
        activity.onBackPressed();
        Host.settle();
        assertEquals(View.VISIBLE, tabs().getVisibility());
        assertEquals(2, tabs().getSelectedTabPosition());
    }

    @Test
    public void folderShowsJustItsSongs() {
        openPlayer();
        showTab(3);
        // Folder rows show their path on the second line, in path order; position 1 is Pop.
        assertEquals("/storage/emulated/0/Music/Jazz, /storage/emulated/0/Music/Pop, /storage/emulated/0/Music/Rock",
                rows(FolderFragment.Song_listview, R.id.textViewArtist));

        tap(FolderFragment.Song_listview, 1);
        assertEquals(View.GONE, tabs().getVisibility());
        assertEquals("Carousel, Dancing Lights, Sugar Rain", rows(SongsFragment.Song_listview));
    }

    /** Waits for the search filter, which runs on its own thread, to show its result. */
    private void awaitFilter() {
        // Up to 200 rounds of 10 ms, about 2 s, each idling the main looper so that a result the
        // filter posts there can be applied; on a timeout it returns quietly and the next
        // assertion fails. An interrupt becomes an AssertionError because callers declare no
        // exceptions.
        for (int i = 0; i < 200 && PlayerConstants.SEARCH_LIST == null; i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void searchFor(SearchView search, String query) {
        // Cleared first: a result left from an earlier query would end the wait at once.
        PlayerConstants.SEARCH_LIST = null;
        // false sets the text without submitting it, so only the filtering that follows a change
        // of text runs.
        search.setQuery(query, false);
        awaitFilter();
    }

    @Test
    public void searchFiltersByTitleAndBackBringsAllBackKeepingTheSong() {
        openPlayer();
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        search.setIconified(false);

        searchFor(search, "xyz");
        assertEquals(0, count(SongsFragment.Song_listview));
        // Upper-case RAIN still finds Sugar Rain, so matching ignores case.
        searchFor(search, "RAIN");
        assertEquals("Sugar Rain", rows(SongsFragment.Song_listview));
        tap(SongsFragment.Song_listview, 0);
        assertPlaying("Sugar Rain");

        // Cleared again because back's return to the full list is awaited the same way.
        PlayerConstants.SEARCH_LIST = null;
        activity.onBackPressed();
        awaitFilter();
        assertTrue(search.isIconified());
        // All nine songs come back, and SONG_NUMBER now points at Sugar Rain in the full list, so
        // playback did not move to another song.
        assertEquals(9, count(SongsFragment.Song_listview));
        assertEquals(9, PlayerConstants.SONGS_LIST.size());
        assertEquals("Sugar Rain", PlayerConstants.SONGS_LIST.get(PlayerConstants.SONG_NUMBER).title);
    }

    private void drawerItem(int item) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Robolectric draws no frames, so the drawer's slide never runs: it is moved at once
        drawer.openDrawer(GravityCompat.START, false);
        Host.settle();
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        // The drawer row is built and clicked with its position as id, as a tap would do.
        list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
        // the tap closes the drawer with a slide: end it, as the frames would
        drawer.closeDrawer(GravityCompat.START, false);
        Host.settle();
    }

    @Test
    public void drawerSwitchesTabsAndOpensScreens() {
        openPlayer();
        // Cleared so the next started activity read below comes from the drawer.
        shadowOf(activity).clearNextStartedActivities();
        // Items 1 to 4 select tabs 0 to 3; in this order each step after the first moves to a
        // different tab, and the last returns to songs.
        for (int item : new int[]{2, 3, 4, 1}) {
            drawerItem(item);
            assertEquals(item - 1, tabs().getSelectedTabPosition());
        }
        drawerItem(5);
        assertEquals(HeadphoneActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        drawerItem(6);
        assertEquals("Ads remove", ShadowToast.getTextOfLatestToast());
        drawerItem(7);
        assertEquals(Setting_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private void nowPlayingMenu(String title) {
        // The menu button opens a popup whose content is a ListView; its items are matched by
        // their text and clicked, and a missing item fails the test.
        activity.findViewById(R.id.imgmenu).performClick();
        Host.settle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListAdapter adapter = items.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (title.equals(adapter.getItem(i).toString())) {
                items.performItemClick(adapter.getView(i, null, items), i, i);
                Host.settle();
                return;
            }
        }
        fail("no item " + title);
    }

    private String column(Uri uri, String column) {
        // Reads one column of the first row behind uri; an empty result fails the assertion, and
        // the cursor is closed either way.
        Cursor c = activity.getContentResolver().query(uri, new String[]{column}, null, null, null);
        try {
            assertTrue(c.moveToFirst());
            return c.getString(0);
        } finally {
            c.close();
        }
    }

    @Test
    public void nowPlayingMenuSetsRingtoneSharesAndShowsDetails() {
        openPlayer();
        // Position 8 is Thunder Road, from the Rock folder.
        tap(SongsFragment.Song_listview, 8);
        String path = "/storage/emulated/0/Music/Rock/thunder_road.mp3";

        nowPlayingMenu("Set as ringtone");
        // The default ringtone must resolve to the media row of the playing song.
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertEquals("Thunder Road", column(ringtone, MediaStore.Audio.Media.TITLE));

        shadowOf(activity).clearNextStartedActivities();
        nowPlayingMenu("Share");
        // Share starts a chooser, and the ACTION_SEND intent it offers sits in the chooser's
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream resolves back to the song's file path.
        assertEquals(path, column((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM), MediaStore.Audio.Media.DATA));

        nowPlayingMenu("Song detail");
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The details message must contain the title, artist, album, duration and path.
        for (String part : new String[]{"Thunder Road", "The Night Owls", "Open Highway", "04:05", path}) {
            assertTrue(shown, shown.contains(part));
        }
    }
}
