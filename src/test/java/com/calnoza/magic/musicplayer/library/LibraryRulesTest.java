/*
 * Checks rules that need no screen: StringAscComparator orders songs by title ignoring case,
 * UtilFunctions.getDuration renders milliseconds as mm:ss, getAudioFilesFromDirectory takes only
 * the songs directly inside the given folder, and the Database background image list comes in
 * pages of ten rows.
 */
package com.calnoza.magic.musicplayer.library;

import android.content.Context;
import android.database.Cursor;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.FiveStar.Database;
import com.calnoza.magic.musicplayer.Object.Song_Detail;
import com.calnoza.magic.musicplayer.Object.UtilFunctions;
import com.calnoza.magic.musicplayer.PlayerTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class LibraryRulesTest extends PlayerTestCase {

    @Test
    public void titlesSortIgnoringCaseAndDurationsShowAsMinutesAndSeconds() {
        ArrayList<Song_Detail> list = new ArrayList<Song_Detail>();
        for (String title : new String[]{"banana", "Cherry", "apple"}) {
            Song_Detail song = new Song_Detail();
            song.title = title;
            list.add(song);
        }
        Collections.sort(list, MusicPlayerActivity.StringAscComparator);
        // Case is ignored, so Cherry follows banana instead of leading as an upper-case letter
        // would in plain String order; the list prints as its titles.
        assertEquals("[apple, banana, Cherry]", list.toString());

        assertEquals("00:00", UtilFunctions.getDuration(0));
        // Seconds are cut, not rounded: 59999 ms is 59.999 s and shows as 00:59.
        assertEquals("00:59", UtilFunctions.getDuration(59999));
        assertEquals("01:00", UtilFunctions.getDuration(60000));
        // 3599000 ms is 59 × 60 + 59 seconds.
        assertEquals("59:59", UtilFunctions.getDuration(3599000));
    }

    @Test
    public void aFolderHoldsOnlyTheSongsDirectlyInIt() {
        Context context = RuntimeEnvironment.getApplication();
        // the parent of the song folders, and a name that only begins like one of them
        assertEquals(0, UtilFunctions.getAudioFilesFromDirectory(context, "/storage/emulated/0/Music").size());
        assertEquals(0, UtilFunctions.getAudioFilesFromDirectory(context, "/storage/emulated/0/Music/Ro").size());
        // The trailing slash still matches the Rock folder, whose three songs come back, listed as
        // their titles.
        assertEquals("[Broken Compass, Engine Heart, Thunder Road]",
                UtilFunctions.getAudioFilesFromDirectory(context, "/storage/emulated/0/Music/Rock/").toString());
    }

    @Test
    public void backgroundImagePagesHoldTenRowsEachFromTheFirst() {
        Database db = new Database(RuntimeEnvironment.getApplication()).open();
        // Database makes only adsdata: the table is made here with the columns insertBackList fills
        db.sqLiteDb.execSQL("create table BackgroundImg(ID INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, flag TEXT, type TEXT)");
        for (int i = 1; i <= 11; i++) {
            db.insertBackList("img" + i, "0", "sd");
        }
        Cursor page0 = db.getBackdecending(0);
        Cursor page1 = db.getBackdecending(1);
        // Eleven rows split as ten on page 0, whose current row is img1, and one on page 1, img11.
        assertEquals("10 img1 1 img11", page0.getCount() + " " + page0.getString(1) + " " + page1.getCount() + " " + page1.getString(1));
        page0.close();
        page1.close();
        db.close();
    }
}
