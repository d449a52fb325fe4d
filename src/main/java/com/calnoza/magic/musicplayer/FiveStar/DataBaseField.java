/*
 * Holds column-name strings. Database builds its adsdata table from several of them, and Id and ID
 * are both "id", so either one names the key column.
 */
package com.calnoza.magic.musicplayer.FiveStar;

public class DataBaseField {

    public static final String Download = "download";
    public static final String Review = "review";
    public static final String Share = "share";
    public static final String Packageid = "packageid";
    public static final String Packagename = "packagename";
    public static final String Appname = "appname";
    public static final String Appicon = "appicon";

    public static final String desc = "desc";
    public static final String icon = "icon";
    public static final String Id = "id" ;
    public static final String ID = "id";
}
