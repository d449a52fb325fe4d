/*
 * Holds five band levels and a list of named presets in memory and saves or loads them as text
 * files in a folder on external storage. Changes stay in memory until writePresetFile or
 * writeLastStateFile is called; readPresetFile replaces the whole preset list and
 * readLastStateFile overwrites the band levels. Read and write errors are logged, not thrown, so a
 * failed read just yields fewer or no lines.
 */
package com.calnoza.magic.musicplayer.Equalizer;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Five band levels and the user's saved presets, kept in plain text files under
 * <external storage>/Secrete MusicPlayer/:
 * presets.txt holds one preset a line, "name;b1,b2,b3,b4,b5";
 * lastState.txt holds one line "b1,b2,b3,b4,b5".
 */
public class EqualizerModel {

    public static final String FOLDER = "Secrete MusicPlayer";
    public static final String PRESET_FILE = "presets.txt";
    public static final String LAST_STATE_FILE = "lastState.txt";
    public static final int BAND_COUNT = 5;

    /**
     * Indexed by band 0..4; setBandLevel and getBandLevel with any other band throw
     * ArrayIndexOutOfBoundsException.
     */
    private short[] bandLevels = new short[BAND_COUNT];
    private ArrayList<Preset> presets = new ArrayList<>();

    public void setBandLevel(short band, short level) {
        bandLevels[band] = level;
    }

    public short getBandLevel(short band) {
        return bandLevels[band];
    }

    /**
     * Returns the model's own list, so changes made by the caller change the model.
     */
    public List<Preset> getPresets() {
        return presets;
    }

    public Preset getPreset(short index) {
        return presets.get(index);
    }

    /**
     * Adds a preset, or replaces the one of the same name. The separators of the file format
     * (';', ',' and line breaks) are taken out of the name.
     */
    public void createPreset(String name, short[] bands) {
        // For example "Rock;Pop" becomes "Rock Pop"; a blank or null name becomes "Preset 3" when
        // two presets already exist.
        String clean = name == null ? "" : name.replaceAll("[;,\\r\\n]", " ").trim();
        if (clean.length() == 0)
            clean = "Preset " + (presets.size() + 1);
        // The bands are cloned, so later changes to the caller's array do not alter the saved
        // preset.
        Preset preset = new Preset(clean, bands.clone());
        // A preset of the same name is replaced in place and keeps its position in the list.
        for (int i = 0; i < presets.size(); i++) {
            if (presets.get(i).getName().equals(clean)) {
                presets.set(i, preset);
                return;
            }
        }
        presets.add(preset);
    }

    public void writePresetFile() {
        StringBuilder sb = new StringBuilder();
        for (Preset preset : presets) {
            // Each line looks like "Rock;300,-200,0,150,600".
            sb.append(preset.getName()).append(';').append(joinBands(preset.getBands())).append('\n');
        }
        writeFile(PRESET_FILE, sb.toString());
    }

    /**
     * Replaces the presets in memory with the file's; lines that cannot be read are skipped.
     */
    public void readPresetFile() {
        presets.clear();
        List<String> lines = readFile(PRESET_FILE);
        for (String line : lines) {
            // The last ';' splits name from bands; sep <= 0 skips lines with no ';' or with an
            // empty name.
            int sep = line.lastIndexOf(';');
            if (sep <= 0)
                continue;
            short[] bands = parseBands(line.substring(sep + 1));
            if (bands == null)
                continue;
            presets.add(new Preset(line.substring(0, sep), bands));
        }
    }

    public void writeLastStateFile() {
        writeFile(LAST_STATE_FILE, joinBands(bandLevels) + "\n");
    }

    public void readLastStateFile() {
        List<String> lines = readFile(LAST_STATE_FILE);
        if (lines.isEmpty())
            return;
        short[] bands = parseBands(lines.get(0));
        if (bands == null)
            return;
        // Copies no more than five values and no more than were parsed, so bands missing from the
        // file keep their current level.
        for (int i = 0; i < BAND_COUNT && i < bands.length; i++)
            bandLevels[i] = bands[i];
    }

    private static File getFolder() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FOLDER);
    }

    private static String joinBands(short[] bands) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bands.length; i++) {
            if (i > 0)
                sb.append(',');
            sb.append(bands[i]);
        }
        return sb.toString();
    }

    private static short[] parseBands(String text) {
        // "300,-200" gives {300, -200}; any part that is not a short, such as "abc" or "40000",
        // makes the whole result null, and split drops trailing empty parts, so "1,2," gives {1,
        // 2}.
        String[] parts = text.trim().split(",");
        short[] bands = new short[parts.length];
        try {
            for (int i = 0; i < parts.length; i++)
                bands[i] = Short.parseShort(parts[i].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        return bands;
    }

    private static void writeFile(String name, String text) {
        File folder = getFolder();
        // The result of mkdirs is not checked; if the folder cannot be made, opening the file
        // fails and the IOException is logged below.
        if (!folder.exists())
            folder.mkdirs();
        FileWriter writer = null;
        try {
            // FileWriter replaces the file's whole content on each write.
            writer = new FileWriter(new File(folder, name));
            writer.write(text);
        } catch (IOException e) {
            Log.e("EqualizerModel", "cannot write " + name, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static List<String> readFile(String name) {
        ArrayList<String> lines = new ArrayList<>();
        File file = new File(getFolder(), name);
        if (!file.exists())
            return lines;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are dropped, so callers only see lines with content.
                if (line.trim().length() > 0)
                    lines.add(line);
            }
        } catch (IOException e) {
            Log.e("EqualizerModel", "cannot read " + name, e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }
}
