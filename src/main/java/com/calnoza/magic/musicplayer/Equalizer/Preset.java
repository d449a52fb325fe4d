package com.calnoza.magic.musicplayer.Equalizer;

/**
 * A saved equalizer preset: a name and its band levels (millibels, as Equalizer uses them).
 */
public class Preset {

    private String name;
    private short[] bands;

    /**
     * Keeps the given array itself, so later changes to that array show in the preset.
     */
    public Preset(String name, short[] bands) {
        this.name = name;
        this.bands = bands;
    }

    public String getName() {
        return name;
    }

    public short[] getBands() {
        return bands;
    }
}
