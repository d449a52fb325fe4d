/*
 * Runs the player once under Robolectric and reports its first screen. Host.install resets the
 * app's statics and fills the library before the activity is built. The tab row, song rows and
 * now-playing bar are then printed as text, and the whole window is drawn into a bitmap and
 * written as a PNG. The native graphics mode makes the drawing produce real pixels, and the size
 * qualifier fixes the window at 411 by 731 dp so the picture has a known, non-zero size.
 */
package com.calnoza.magic.musicplayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calnoza.magic.musicplayer.Activity.MusicPlayerActivity;
import com.calnoza.magic.musicplayer.Fragments.SongsFragment;
import com.calnoza.magic.musicplayer.stubs.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: opens the player under Robolectric with the song list of -Dsongs (stubs/songs.tsv by
 * default), prints what its main screen shows and saves a picture of it as target/start-screen.png.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class Start {

    @Test
    public void start() throws Exception {
        Host.install();
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class).setup().get();
        Host.settle();

        StringBuilder screen = new StringBuilder("\n== " + activity.getSupportActionBar().getTitle() + " ==\n");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.sliding_tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // The selected tab is bracketed and the others get one space before and two after, so
            // each label takes its length plus two characters either way.
            screen.append(tabs.getTabAt(i).isSelected() ? "[" + tabs.getTabAt(i).getText() + "] " : " " + tabs.getTabAt(i).getText() + "  ");
        }
        screen.append('\n');
        ListAdapter rows = SongsFragment.Song_listview.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, SongsFragment.Song_listview.getWrappedList());
            // Left-justified to 22 and 18 characters so the three columns line up for names up to
            // those lengths.
            screen.append(String.format("  %-22s %-18s %s%n", text(row, R.id.textViewSongName), text(row, R.id.textViewArtist), text(row, R.id.text_time)));
        }
        screen.append("now playing bar: ").append(text(activity.getWindow().getDecorView(), R.id.textNowPlaying)).append('\n');
        System.out.println(screen);

        View root = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start-screen.png");
        // FileOutputStream makes no directories, so target must already exist.
        FileOutputStream out = new FileOutputStream(file);
        // The quality is ignored for PNG, which is lossless.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved as " + file.getAbsolutePath());
    }

    /**
     * Gives "" when the id is absent or is not a TextView, so the printout never fails on a
     * missing view.
     */
    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }
}
