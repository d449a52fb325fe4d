package com.calnoza.magic.musicplayer.library;

import android.content.Context;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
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
        assertEquals("[apple, banana, Cherry]", list.toString());

        assertEquals("00:00", UtilFunctions.getDuration(0));
        assertEquals("00:59", UtilFunctions.getDuration(59999));
        assertEquals("01:00", UtilFunctions.getDuration(60000));
        assertEquals("59:59", UtilFunctions.getDuration(3599000));
    }

    @Test
    public void aFolderHoldsOnlyTheSongsDirectlyInIt() {
        Context context = RuntimeEnvironment.getApplication();
        // the parent of the song folders, and a name that only begins like one of them
        assertEquals(0, UtilFunctions.getAudioFilesFromDirectory(context, "/storage/emulated/0/Music").size());
        assertEquals(0, UtilFunctions.getAudioFilesFromDirectory(context, "/storage/emulated/0/Music/Ro").size());
        assertEquals("[Broken Compass, Engine Heart, Thunder Road]",
                UtilFunctions.getAudioFilesFromDirectory(context, "/storage/emulated/0/Music/Rock/").toString());
    }
}
