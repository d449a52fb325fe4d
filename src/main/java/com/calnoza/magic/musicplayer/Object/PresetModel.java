package com.calnoza.magic.musicplayer.Object;

/**
 * Five equalizer band values of a built-in preset, in seek bar units (1500 means level 0).
 */
public class PresetModel {
    public int band1, band2, band3, band4, band5;

    /**
     * Example: 1500 for every band gives a flat preset.
     */
    public PresetModel(int band1, int band2, int band3, int band4, int band5) {
        this.band1 = band1;
        this.band2 = band2;
        this.band3 = band3;
        this.band4 = band4;
        this.band5 = band5;
    }
}
