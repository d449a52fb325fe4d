/*
 * Checks the equalizer's model and knob on their own, with no screen involved. The model's preset
 * and last-state files are written, read back and then overwritten with bad lines, and the test
 * checks that missing or bad data leaves the current values as they were. The knob test lays out a
 * 100x100 knob, then checks that its progress stays within 0..99 and that it ignores touches once
 * disabled.
 */
package com.calnoza.magic.musicplayer.Equalizer;

import android.os.Environment;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EqualizerRulesTest {

    @Test
    public void presetAndStateFilesRoundTripAndSkipWhatCannotBeRead() throws Exception {
        EqualizerModel m = new EqualizerModel();
        // Band 2 is set to 7 so the test can tell later whether a read changed it.
        m.setBandLevel((short) 2, (short) 7);
        // With no files yet, reading leaves the model as it is: no presets, and band 2 still 7.
        m.readPresetFile(); // no files yet
        m.readLastStateFile();
        assertEquals(0, m.getPresets().size());
        assertEquals(7, m.getBandLevel((short) 2));

        // The file uses ';' between name and bands and ',' between bands, so both become spaces in
        // the name.
        m.createPreset("a;b,c", new short[]{1, 2, 3, 4, 5}); // the file's separators go
        m.createPreset("a b c", new short[]{-1, -2, -3, -4, -5}); // same name: replaces
        // A blank name is saved and read back as "Preset 2", its 1-based place in the list.
        m.createPreset(" ", new short[5]);
        m.writePresetFile();
        m.writeLastStateFile();
        EqualizerModel back = new EqualizerModel();
        back.readPresetFile();
        back.readLastStateFile();
        assertEquals("a b c", back.getPreset((short) 0).getName());
        // The second preset, saved under the same cleaned-up name, took the first one's place.
        assertArrayEquals(new short[]{-1, -2, -3, -4, -5}, back.getPreset((short) 0).getBands());
        assertEquals("Preset 2", back.getPreset((short) 1).getName());
        assertEquals(7, back.getBandLevel((short) 2));

        File dir = new File(Environment.getExternalStorageDirectory(), EqualizerModel.FOLDER);
        // Only "good;1,2,3,4,5" parses: "junk" has no ';' and "x;1,2,a" has a band that is not a
        // number. Reading replaces the list, so one preset is left.
        write(new File(dir, EqualizerModel.PRESET_FILE), "junk\nx;1,2,a\ngood;1,2,3,4,5\n");
        // A state line with a band that is not a number is skipped, so band 2 stays 7.
        write(new File(dir, EqualizerModel.LAST_STATE_FILE), "1,2,x\n");
        back.readPresetFile();
        back.readLastStateFile();
        assertEquals(1, back.getPresets().size());
        assertEquals("good", back.getPreset((short) 0).getName());
        assertEquals(7, back.getBandLevel((short) 2));
    }

    private static void write(File f, String text) throws Exception {
        FileWriter w = new FileWriter(f);
        w.write(text);
        w.close();
    }

    @Test
    public void knobKeepsToItsRangeAndIgnoresTouchWhenDisabled() {
        KnobView k = new KnobView(RuntimeEnvironment.getApplication());
        k.layout(0, 0, 100, 100);
        // Out-of-range values are clamped to 99 and 0.
        k.setProgress(150);
        assertEquals(99, k.getProgress());
        k.setProgress(-5);
        assertEquals(0, k.getProgress());
        // Bottom centre sits in the knob's dead zone: from 0 the progress stays 0, and after the
        // drag to the corner it stays 99.
        drag(k, 50, 100); // the gap at the bottom keeps the nearer end
        assertEquals(0, k.getProgress());
        drag(k, 100, 100);
        assertEquals(99, k.getProgress());
        drag(k, 50, 100);
        assertEquals(99, k.getProgress());
        k.setEnabled(false);
        // A disabled knob ignores this drag to the other end.
        drag(k, 0, 100);
        assertEquals(99, k.getProgress());
    }

    private static void drag(KnobView k, float x, float y) {
        // Unlike turn in the audio screens test, these coordinates are in pixels, not fractions of
        // the size.
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            k.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, x, y, 0));
    }
}
