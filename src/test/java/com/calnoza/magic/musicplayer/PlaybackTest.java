/*
 * Drives playback the way a user and the system do: taps on rows and buttons, broadcasts for media
 * keys, calls and the headset, and the notification's pending intents. Each helper lets the app
 * settle after its step, so the assertions that follow see the result. playing(), the screen's
 * text views and the notification with id 1111 all serve as checks, so every test compares the
 * player, the UI and the notification together. Rows are indexed in title order: 0 is Autumn
 * Steps, 2 is Broken Compass, 3 is Carousel and 8 is Thunder Road.
 */
package com.calnoza.magic.musicplayer;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Fragments.SongsFragment;
import com.calnoza.magic.musicplayer.Object.Controls;
import com.calnoza.magic.musicplayer.Object.PlayerConstants;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.calnoza.magic.musicplayer.stubs.Host;
import com.calnoza.magic.musicplayer.stubs.MediaStoreStub;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Playback, driven as the user and the system drive it. The song rows are sorted by title. */
public class PlaybackTest extends PlayerTestCase {

    /**
     * Broadcasts are sent through the application context.
     */
    Context app = RuntimeEnvironment.getApplication();

    void tapSong(int row) {
        openPlayer();
        // Clicks the row on the wrapped list behind the static Song_listview, after the player has
        // opened.
        shadowOf(SongsFragment.Song_listview.getWrappedList()).performItemClick(row);
        Host.settle();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        Host.settle();
    }

    void send(Intent intent) {
        app.sendBroadcast(intent);
        Host.settle();
    }

    void key(int code) {
        // A media button broadcast carrying only a key-down event.
        send(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
    }

    void call(String state) {
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
    }

    /** The notification's buttons: 0 previous, 1 play or pause, 2 next, 3 close. */
    void press(int button) throws Exception {
        // Sends the pending intent behind the chosen notification action.
        notification().actions[button].actionIntent.send();
        Host.settle();
    }

    /** The title the player holds, marked when it is not playing. */
    String playing() {
        // Matches the player's data source against each known song's path turned into a
        // DataSource; if none matches, the result is null.
        for (Song_Detail s : songs)
            if (DataSource.toDataSource(s.path).equals(shadowOf(SongService.mp).getDataSource()))
                return s.title + (SongService.mp.isPlaying() ? "" : " (paused)");
        return null;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Whether the first button shows and the second, its twin, does not. */
    boolean shows(int id, int twin) {
        // The twin may be INVISIBLE or GONE; either counts as not shown.
        return activity.findViewById(id).getVisibility() == View.VISIBLE && activity.findViewById(twin).getVisibility() != View.VISIBLE;
    }

    Notification notification() {
        // Returns null once the notification with id 1111 has been cancelled, which the close test
        // checks.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1111);
    }

    String notified() {
        return shadowOf(notification()).getContentTitle() + " / " + shadowOf(notification()).getContentText();
    }

    void touchArt(int action) {
        // The art reacts to the action alone, so the touch point is (0, 0).
        activity.findViewById(R.id.ivTuner).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void tappingASongPlaysItAndShowsIt() {
        tapSong(2);
        assertEquals("Broken Compass", playing());
        assertEquals("Broken Compass", text(R.id.textNowPlaying));
        assertEquals("The Night Owls", text(R.id.textArtist));
        assertNotNull(((ImageView) activity.findViewById(R.id.ivTuner)).getDrawable());
        assertNotNull(((ImageView) activity.findViewById(R.id.imageViewAlbumArt)).getDrawable());
        // The notification shows the title and the artist, joined by " / " in notified().
        assertEquals("Broken Compass / The Night Owls", notified());
    }

    @Test
    public void playAndPauseFromMiniPlayerPanelAndArt() {
        // The same song is paused and resumed from the mini player, then the panel buttons, then
        // by touching the art.
        tapSong(2);
        tap(R.id.btn_Pause);
        assertEquals("Broken Compass (paused)", playing());
        assertTrue(PlayerConstants.SONG_PAUSED && shows(R.id.btn_Play, R.id.btn_Pause));
        tap(R.id.btn_Play);
        assertEquals("Broken Compass", playing());
        assertTrue(!PlayerConstants.SONG_PAUSED && shows(R.id.btn_Pause, R.id.btn_Play));
        tap(R.id.btnPause);
        assertEquals("Broken Compass (paused)", playing());
        assertTrue(PlayerConstants.SONG_PAUSED && shows(R.id.btnPlay, R.id.btnPause));
        tap(R.id.btnPlay);
        assertEquals("Broken Compass", playing());
        assertTrue(!PlayerConstants.SONG_PAUSED && shows(R.id.btnPause, R.id.btnPlay));
        // Pressing down on the art pauses, and lifting the finger resumes.
        touchArt(MotionEvent.ACTION_DOWN);
        assertEquals("Broken Compass (paused)", playing());
        assertTrue(PlayerConstants.SONG_PAUSED && shows(R.id.btnPlay, R.id.btnPause));
        touchArt(MotionEvent.ACTION_UP);
        assertEquals("Broken Compass", playing());
        assertTrue(!PlayerConstants.SONG_PAUSED && shows(R.id.btnPause, R.id.btnPlay));
    }

    @Test
    public void nextAndPreviousWrapAroundShuffleAndRepeatToggle() {
        // Row 8 is the last song, so Next wraps to the first and Previous wraps back.
        tapSong(8);
        tap(R.id.btnNext);
        assertEquals("Autumn Steps", playing());
        assertEquals("Autumn Steps", text(R.id.textNowPlaying));
        tap(R.id.btnPre);
        assertEquals("Thunder Road", playing());
        tap(R.id.btnShuffle);
        // Shuffle is set in both PlayerConstants and SongService, and the filled icon takes the
        // plain one's place.
        assertTrue(PlayerConstants.SHUFFLE && SongService.shuffle && shows(R.id.btnShuffle_fill, R.id.btnShuffle));
        tap(R.id.btnNext);
        assertNotEquals("Thunder Road", playing());
        tap(R.id.btnShuffle_fill);
        assertTrue(!PlayerConstants.SHUFFLE && !SongService.shuffle && shows(R.id.btnShuffle, R.id.btnShuffle_fill));
        tap(R.id.btnRepeat);
        assertTrue(PlayerConstants.SONG_REPEAT && shows(R.id.btnRepeat_fill, R.id.btnRepeat));
        tap(R.id.btnRepeat_fill);
        assertTrue(!PlayerConstants.SONG_REPEAT && shows(R.id.btnRepeat, R.id.btnRepeat_fill));
    }

    @Test
    public void aFinishedSongGivesWayToTheNextOrRepeatsItself() {
        tapSong(2);
        // Broken Compass is 198 s long (03:18), so moving the clock past its end starts the next
        // row, Carousel.
        ShadowLooper.idleMainLooper(198, TimeUnit.SECONDS);
        Host.settle();
        assertEquals("Carousel", playing());
        assertEquals("Carousel", text(R.id.textNowPlaying));
        assertEquals("Carousel / Leo Sparks", notified());
        tap(R.id.btnRepeat);
        // With repeat on, going past Carousel's end starts Carousel again.
        ShadowLooper.idleMainLooper(176, TimeUnit.SECONDS);
        Host.settle();
        assertEquals("Carousel", playing());
    }

    @Test
    public void seekBarMovesThePositionAndTimesShowAsMinutesAndSeconds() throws Exception {
        tapSong(2);
        SeekBar bar = (SeekBar) activity.findViewById(R.id.seekbar);
        // fromUser is true, so the listener seeks to 90000 ms.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 90000, true);
        Host.settle();
        assertEquals(90, SongService.mp.getCurrentPosition() / 1000); // playing, the player's clock may move on
        // Polls for up to 100 x 50 ms = 5 s until the screen shows 90 s as 01:30 and 198 s as
        // 03:18.
        for (int i = 0; i < 100 && !("01:30 03:18".equals(text(R.id.textBufferDuration) + " " + text(R.id.textDuration))); i++) {
            Thread.sleep(50); // the screen reads the player every 200 ms
            Host.settle();
        }
        assertEquals("01:30", text(R.id.textBufferDuration));
        assertEquals("03:18", text(R.id.textDuration));
        tap(R.id.btnPause);
        // While paused the position cannot drift, so the seek lands on exactly 30000, and the
        // label updates without waiting for the poll.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        Host.settle();
        assertEquals(30000, SongService.mp.getCurrentPosition());
        assertEquals("00:30", text(R.id.textBufferDuration));
    }

    @Test
    public void notificationButtons() throws Exception {
        tapSong(2);
        // Button 1 toggles between pause and play.
        press(1);
        assertEquals("Broken Compass (paused)", playing());
        assertTrue(PlayerConstants.SONG_PAUSED && shows(R.id.btn_Play, R.id.btn_Pause));
        press(1);
        assertEquals("Broken Compass", playing());
        assertFalse(PlayerConstants.SONG_PAUSED);
        press(2);
        assertEquals("Carousel", playing());
        assertEquals("Carousel / Leo Sparks", notified());
        assertEquals("Carousel", text(R.id.textNowPlaying));
        press(0);
        assertEquals("Broken Compass", playing());
        assertEquals("Broken Compass / The Night Owls", notified());
        // Close releases the player and removes the notification.
        press(3);
        assertNull(SongService.mp);
        assertNull(notification());
    }

    @Test
    public void headsetButtons() {
        tapSong(2);
        // PLAY_PAUSE and HEADSETHOOK both toggle playback.
        key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("Broken Compass (paused)", playing());
        assertTrue(PlayerConstants.SONG_PAUSED);
        key(KeyEvent.KEYCODE_HEADSETHOOK);
        assertEquals("Broken Compass", playing());
        assertFalse(PlayerConstants.SONG_PAUSED);
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Carousel", playing());
        assertEquals("Carousel / Leo Sparks", notified());
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Broken Compass", playing());
    }

    @Test
    public void aRingingCallPausesTheMusicUntilIdle() {
        tapSong(2);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals("Broken Compass (paused)", playing());
        assertTrue(PlayerConstants.SONG_PAUSED && shows(R.id.btn_Play, R.id.btn_Pause));
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals("Broken Compass", playing());
        assertTrue(!PlayerConstants.SONG_PAUSED && shows(R.id.btn_Pause, R.id.btn_Play));
    }

    @Test
    public void theEndOfACallResumesOnlyWhatTheRingingPaused() {
        openPlayer();
        // A ring and an idle with no song playing leave the player uncreated.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertNull(SongService.mp);
        tapSong(2);
        tap(R.id.btn_Pause);
        // The user paused the song before the ring, so the idle must not start it again.
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals("Broken Compass (paused)", playing());
    }

    @Test
    public void headsetPlugIsTracked() {
        openPlayer();
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertTrue(PlayerConstants.IS_HEADPHONE_PLUGGED);
        send(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(PlayerConstants.IS_HEADPHONE_PLUGGED);
    }

    @Test
    public void openingAnAudioFileFromAnotherAppPlaysIt() {
        // A file URI for a song in the library, given as if another app had asked to view it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///storage/emulated/0/Music/Jazz/blue_lantern.mp3"));
        activity = Robolectric.buildActivity(MusicPlayerActivity.class, view).setup().get();
        Host.settle();
        // The clock moves one second on before the player is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("Blue Lantern", playing());
        assertEquals("Blue Lantern", text(R.id.textNowPlaying));
        assertEquals("Blue Lantern / Mara Quinn", notified());
    }

    @Test
    public void anOpenedFileIsFoundInTheListAsItIsSorted() throws Exception {
        // SQLite's NOCASE puts "É" before "é", the song list's sort does not
        File list = File.createTempFile("songs", ".tsv");
        // A two-song library whose titles differ only in the case of their first letter.
        Files.write(list.toPath(), "/m/elan.mp3\tÉlan\tA\tB\t1000\n/m/eclat.mp3\téclat\tA\tB\t1000\n".getBytes("UTF-8"));
        // Replaces the library for this test and keeps its songs for playing().
        songs = MediaStoreStub.install(list);
        activity = Robolectric.buildActivity(MusicPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("file:///m/elan.mp3"))).setup().get();
        Host.settle();
        // The opened file has to resolve to its own song, not to its neighbour in the list.
        assertEquals("Élan", playing());
    }

    // rules the jobs rest on

    @Test
    public void notificationNextAndPreviousWrapAtBothEnds() throws Exception {
        // The notification's next and previous wrap at both ends of the list as well.
        tapSong(8);
        press(2);
        assertEquals("Autumn Steps", playing());
        press(0);
        assertEquals("Thunder Road", playing());
    }

    @Test
    public void shuffleNeverRepeatsTheCurrentSongWhenThereAreMore() {
        tapSong(0);
        tap(R.id.btnShuffle);
        // 30 taps, alternating Next and Previous, and each one must change the song.
        for (int i = 0; i < 30; i++) {
            String before = playing();
            tap(i % 2 == 0 ? R.id.btnNext : R.id.btnPre);
            assertNotEquals(before, playing());
        }
        // A list of one song; with shuffle still on there is nothing else to pick.
        PlayerConstants.SONGS_LIST = new ArrayList<Song_Detail>(songs.subList(0, 1));
        PlayerConstants.SONG_NUMBER = 0;
        Controls.nextControl(activity);
        Controls.previousControl(activity);
        // Next and then Previous must both leave the index at 0.
        assertEquals(0, PlayerConstants.SONG_NUMBER);
    }

    @Test
    public void nextAndPreviousDoNothingWithoutTheServiceOrForAnOpenedFile() {
        // No song has been tapped, so next and previous from the screen and from the media key
        // change nothing and create no player.
        openPlayer();
        tap(R.id.btnNext);
        tap(R.id.btnPre);
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(0, PlayerConstants.SONG_NUMBER);
        assertNull(SongService.mp);
        // With an opened file playing, no list navigation may replace it.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///storage/emulated/0/Music/Jazz/blue_lantern.mp3"));
        activity = Robolectric.buildActivity(MusicPlayerActivity.class, view).setup().get();
        Host.settle();
        tap(R.id.btnNext);
        tap(R.id.btnPre);
        key(KeyEvent.KEYCODE_MEDIA_NEXT);
        key(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Blue Lantern", playing());
    }
}
