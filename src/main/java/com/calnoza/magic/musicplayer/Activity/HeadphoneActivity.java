package com.calnoza.magic.musicplayer.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.calnoza.magic.musicplayer.Fragments.EquilizerTunerFragment;
import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.gcm.BaseActivity;

/**
 * Hosts the headset channel screen (EquilizerTunerFragment) on its own.
 */
public class HeadphoneActivity extends BaseActivity {

    /**
     * The open screen, or null while none exists.
     */
    private static HeadphoneActivity current;
    EquilizerTunerFragment tunerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headphone);

        // After re-creation the fragment manager has already put the old fragment back in the
        // container. Adding another one would show two.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.headphone_container);
        if (fragment instanceof EquilizerTunerFragment) {
            tunerFragment = (EquilizerTunerFragment) fragment;
        } else {
            tunerFragment = EquilizerTunerFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.headphone_container, tunerFragment)
                    .commit();
        }
        // Set after tunerFragment, so updateUI never sees this screen without its fragment.
        current = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points here: a newer screen created before this one is
        // destroyed keeps its place.
        if (current == this)
            current = null;
        super.onDestroy();
    }

    /**
     * Shows the current song's art on the open screen (the callers pass true when the song or its
     * state changed; the art is refreshed either way). Does nothing when the screen is not open.
     */
    public static void updateUI(boolean changed) {
        HeadphoneActivity activity = current;
        if (activity == null)
            return;
        EquilizerTunerFragment fragment = activity.tunerFragment;
        // The add is committed later, so the fragment can exist before it is added or has a view.
        if (fragment != null && fragment.isAdded() && fragment.getView() != null)
            fragment.updateUi();
    }
}
