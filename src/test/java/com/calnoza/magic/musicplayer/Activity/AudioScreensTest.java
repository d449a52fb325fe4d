/*
 * Drives the equalizer, headphone, visualizer and settings screens the way a user reaches them,
 * from the main screen's options dialog or its navigation drawer, then checks what they do to the
 * shared audio effects, the player and saved state. Each test opens the player first, since both
 * ways in start from its views, and `start` checks that the chosen entry launched the expected
 * screen before building it from the captured intent. Because the looper clock is driven by hand,
 * the helpers advance it explicitly, and the clock's position matters for later steps.
 */
package com.calnoza.magic.musicplayer.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.calnoza.magic.musicplayer.PlayerTestCase;
import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.Equalizer.KnobView;
import com.calnoza.magic.musicplayer.Fragments.EqualizerFragment;
import com.calnoza.magic.musicplayer.Object.Constant;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.calnoza.magic.musicplayer.stubs.Host;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The equalizer, bass, headset, visualizer and settings screens, opened as the user opens them. */
public class AudioScreensTest extends PlayerTestCase {

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span.
     */
    private void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Starts a song from the main screen; tests that read SongService's player or bass boost call
     * this before opening an effect screen.
     */
    private void play() {
        activity.playAndStopSong(0);
        Host.settle();
    }

    /** Main screen's options dialog: 0 Equalizer, 1 Visualizer, 2 Headphone. */
    private Intent option(int which) {
        // Taps the options button, then picks row `which` in the dialog it shows, passing `which`
        // as both position and id.
        activity.findViewById(R.id.ll_options).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        // Pops the intent that the choice launched, so each call sees only its own screen.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the drawer, taps row pos (1..7 under the header), lets it close. Advances the clock 1.6 s. */
    private Intent drawer(int pos) {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(Gravity.START);
        // Each drawFrames call advances the clock 800 ms, and two calls make up the 1.6 s the
        // Javadoc states.
        drawFrames();
        ListView list = (ListView) activity.findViewById(R.id.left_drawer);
        // The adapter's own row view is passed as the clicked view, with pos as both position and
        // id; row 5 opens the headphone screen and row 7 the settings, as the tests' start calls
        // check.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        drawFrames();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The drawer slides in computeScroll, which only drawing calls. */
    private void drawFrames() {
        // A 1x1 bitmap is enough, because drawing is needed only to run computeScroll and nothing
        // is looked at.
        Canvas c = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Two rounds of 400 ms followed by a draw, so the slide has time to run and is drawn
        // forward each time.
        for (int i = 0; i < 2; i++) {
            idle(400);
            activity.getWindow().getDecorView().draw(c);
        }
    }

    private <A extends Activity> ActivityController<A> start(Class<A> cls, Intent intent) {
        // Fails at once if the tapped entry opened some other screen, instead of building the
        // wrong activity from the intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible; the idle after it
        // runs whatever those steps posted.
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    /** Turns a knob by touch to (x, y), as fractions of its size. */
    private static void turn(KnobView k, float x, float y) {
        // Down, move and up all at the same point, so the knob ends on that spot as one complete
        // gesture.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int a : actions)
            k.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x * k.getWidth(), y * k.getHeight(), 0));
    }

    @Test
    public void equalizerSlidersPresetsAndStateSurviveReopening() {
        openPlayer();
        // Option 0 of the options dialog opens the equalizer.
        ActivityController<EqualizerActivity> c = start(EqualizerActivity.class, option(0));
        idle(300); // the spinner fills 200 ms later
        SeekBar band2 = (SeekBar) c.get().findViewById(R.id.vsb_2);
        // Band level is progress minus 1500, and vsb_2 drives band 1: 2100 gives 600. The later
        // checks follow the same rule, 300 giving -1200 and 0 giving -1500.
        band2.setProgress(2100);
        assertEquals(600, EqualizerFragment.equalizer.getBandLevel((short) 1));

        c.get().findViewById(R.id.save).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(ask).getView()).setText("Mine");
        // The positive button saves the current bands under the typed name.
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner spinner = (Spinner) c.get().findViewById(R.id.spinner);
        // Rows 0 to 9 are filled already, so the new preset lands at index 10.
        assertEquals("Mine", spinner.getAdapter().getItem(10));

        band2.setProgress(100);
        // The band is set to 100 first, so when the preset is picked it has to bring back the
        // saved 2100.
        spinner.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2100, band2.getProgress());
        ((SeekBar) c.get().findViewById(R.id.vsb_4)).setProgress(300);
        ((SeekBar) c.get().findViewById(R.id.vsb_5)).setProgress(0); // the bottom
        // A full teardown, so the reopened screen can only get its bands and presets from what was
        // saved.
        c.pause().stop().destroy();

        // The bands are checked both on the bars and on the shared equalizer, so the saved state
        // has to reach the audio effect as well as the UI.
        c = start(EqualizerActivity.class, option(0));
        idle(300);
        assertEquals(300, ((SeekBar) c.get().findViewById(R.id.vsb_4)).getProgress());
        assertEquals(-1200, EqualizerFragment.equalizer.getBandLevel((short) 3));
        assertEquals(600, EqualizerFragment.equalizer.getBandLevel((short) 1));
        assertEquals(0, ((SeekBar) c.get().findViewById(R.id.vsb_5)).getProgress());
        assertEquals(-1500, EqualizerFragment.equalizer.getBandLevel((short) 4));
        assertEquals("Mine", ((Spinner) c.get().findViewById(R.id.spinner)).getAdapter().getItem(10));
    }

    @Test
    public void bassVirtualizerAndVolume() {
        openPlayer();
        // A song is started first, because the checks below read SongService's bass boost.
        play();
        EqualizerActivity eq = start(EqualizerActivity.class, option(0)).get();
        ImageView button = (ImageView) eq.findViewById(R.id.iv_bass);
        TextView status = (TextView) eq.findViewById(R.id.txt_bass_status);
        button.performClick();
        assertEquals("Bass On", status.getText());
        assertEquals(R.drawable.bass_on, shadowOf(button.getDrawable()).getCreatedFromResId());
        BassBoost first = SongService.mBassBoost;
        // (1, 1) is the knob's bottom-right corner, its top end, which gives the highest strength
        // of 1000.
        turn((KnobView) eq.findViewById(R.id.knob_bass), 1, 1);
        assertEquals(1000, SongService.mBassBoost.getRoundedStrength());
        // The knob puts a new BassBoost into SongService.mBassBoost, and calling getEnabled on the
        // old one has to throw IllegalStateException, as a released effect does.
        try {
            first.getEnabled();
            fail("the bass boost the knob replaced is not released");
        } catch (IllegalStateException released) {
        }
        // The strength is also stored through Constant, which the settings test relies on when the
        // equalizer opens.
        assertEquals(1000, Constant.getBass(eq));
        button.performClick();
        assertEquals("Bass Off", status.getText());
        assertEquals(R.drawable.bass_off, shadowOf(button.getDrawable()).getCreatedFromResId());
        // Turning bass off disables the current effect itself, not only the label and the icon.
        assertFalse(SongService.mBassBoost.getEnabled());

        turn((KnobView) eq.findViewById(R.id.knob_virtualizer), .5f, 0);
        // The virtualizer is kept in a private field of the adapter's first page, read here by
        // reflection.
        android.media.audiofx.Virtualizer v = ReflectionHelpers.getField(eq.adapter.getFragmentAt(0), "mVirtualizer");
        // The top centre is the middle of the knob's 0..99 range, so progress 50 gives (50+1)*10 =
        // 510.
        assertEquals(510, v.getRoundedStrength());

        AudioManager audio = (AudioManager) eq.getSystemService(AudioManager.class);
        SeekBar volume = (SeekBar) eq.findViewById(R.id.vol_1);
        // The volume bar writes straight to the music stream.
        volume.setProgress(3);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0); // what the system does with the key
        // onKeyDown is called directly, and the bar must then show the stream's actual level of 7.
        eq.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(7, volume.getProgress());
    }

    @Test
    public void headsetChannelsFollowThePlug() {
        openPlayer();
        // Drawer row 5 opens the headphone screen; its intent is kept so the screen can be started
        // after the song.
        Intent open = drawer(5);
        play(); // after the drawer: its clock advance would start the song's seek-bar thread
        // The plug arrives before the screen opens, so the screen has to start in its plugged-in
        // state.
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        HeadphoneActivity h = start(HeadphoneActivity.class, open).get();
        TextView left = (TextView) h.findViewById(R.id.volLeft);
        left.performClick();
        ShadowMediaPlayer mp = shadowOf(SongService.mp);
        // Choosing left gives full volume on the left channel and silence on the right.
        assertEquals("1.0/0.0", mp.getLeftVolume() + "/" + mp.getRightVolume());
        assertEquals(R.drawable.red_border_vol, shadowOf(left.getBackground()).getCreatedFromResId());
        // Only the chosen channel shows the red border; the other two have no background.
        assertNull(h.findViewById(R.id.volNormal).getBackground());
        assertNull(h.findViewById(R.id.volRight).getBackground());
        // The song is paused before the unplug below, so the return of both channels to 1.0 is
        // checked on a paused player.
        activity.findViewById(R.id.btn_Pause).performClick();
        Host.settle();
        assertFalse(SongService.mp.isPlaying());

        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Unplugging hides both the channel choices and the rr section, and clears the left
        // channel's mark.
        assertEquals(View.GONE, h.findViewById(R.id.ll_headset).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.rr).getVisibility());
        assertEquals("1.0/1.0", mp.getLeftVolume() + "/" + mp.getRightVolume());
        assertNull(left.getBackground());
    }

    @Test
    public void headsetScreenLeftHearsThePlugNoMore() {
        openPlayer();
        Intent open = drawer(5);
        // The first headphone screen is fully destroyed before a second one opens from the same
        // intent.
        start(HeadphoneActivity.class, open).pause().stop().destroy();
        start(HeadphoneActivity.class, open);
        // The count is taken after both screens have opened, so only the toast for the plug is
        // measured.
        int shown = ShadowToast.shownToastCount();
        activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one more toast means the destroyed screen no longer reacts to the plug.
        assertEquals(shown + 1, ShadowToast.shownToastCount()); // one "Headset plugged in!"
    }

    @Test
    public void visualizerDrawsEachCapture() {
        openPlayer();
        play();
        VisualizerActivity screen = start(VisualizerActivity.class, option(1)).get();
        ShadowVisualizer capture = Shadow.extract(screen.mVisualizer);
        // A one-element array so the anonymous source sees each new level that the loop sets.
        final byte[] level = {40};
        capture.setSource(new ShadowVisualizer.VisualizerSource() {
            public int getWaveForm(byte[] wave) {
                Arrays.fill(wave, level[0]);
                return 0;
            }
        });
        WaveformView view = (WaveformView) screen.findViewById(R.id.visualizer_view);
        // Two captures, at levels 40 and 41, so a view that kept an old capture would fail the
        // second check.
        for (byte b = 40; b < 42; b++) {
            level[0] = b;
            capture.triggerDataCapture();
            byte[] expected = new byte[1024];
            Arrays.fill(expected, b);
            // The view has to hold the whole capture, 1024 bytes at the current level.
            assertArrayEquals(expected, view.getBytes());
        }
    }

    @Test
    public void settingsBassShowsOnTheEqualizer() {
        openPlayer();
        // Drawer row 7 opens the settings.
        Setting_Activity settings = start(Setting_Activity.class, drawer(7)).get();
        ((Switch) settings.findViewById(R.id.setting_bass_switch)).performClick();
        SeekBar level = (SeekBar) settings.findViewById(R.id.setting_bass_level);
        for (int i = 0; i < 14; i++) // 50 a key press: 1000 / 20
            level.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(0, KeyEvent.KEYCODE_DPAD_RIGHT));
        // 14 presses of 50 give a bass level of 700, which the equalizer must show as on, with the
        // knob at 69.
        EqualizerActivity eq = start(EqualizerActivity.class, option(0)).get();
        assertEquals("Bass On", ((TextView) eq.findViewById(R.id.txt_bass_status)).getText());
        assertEquals(69, ((KnobView) eq.findViewById(R.id.knob_bass)).getProgress()); // (69+1)*10
    }
}
