package com.calnoza.magic.musicplayer.Activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.calnoza.magic.musicplayer.Adapter.EquilizerPagerAdapter;
import com.calnoza.magic.musicplayer.Fragments.EqualizerFragment;
import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.gcm.BaseActivity;

/**
 * The equalizer and the headset channel screen, as two tabs.
 */
public class EqualizerActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    EquilizerPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        // The volume keys change the music volume here, the one the volume bar shows.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        tabLayout = (TabLayout) findViewById(R.id.equalizer_tabs);
        viewPager = (ViewPager) findViewById(R.id.equalizer_viewpager);
        // EquilizerPagerAdapter keeps the pages it creates, so passVolumeKey can reach page 0.
        adapter = new EquilizerPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Volume keys go on to the system (which changes the volume), and to the equalizer page so
     * its volume bar follows. The key up passes them again: by then the system has changed the
     * volume.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The system changes the volume first. Its result is still returned, so the key keeps
        // counting as handled, whatever the page does with it.
        boolean handled = super.onKeyDown(keyCode, event);
        passVolumeKey(keyCode, event);
        return handled;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyUp(keyCode, event);
        passVolumeKey(keyCode, event);
        return handled;
    }

    private void passVolumeKey(int keyCode, KeyEvent event) {
        // Other keys are not passed on; only the volume bar follows the keys.
        if (keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
            return;
        if (adapter == null)
            return;
        // Page 0 may not exist yet, may not be an EqualizerFragment, or may have no view, so all
        // three are checked before calling it.
        Fragment fragment = adapter.getFragmentAt(0);
        if (fragment instanceof EqualizerFragment && fragment.getView() != null)
            ((EqualizerFragment) fragment).onKeyDown(keyCode, event);
    }
}
