/*
 * Binds a switch and a seek bar to the bass settings held by the application object and sends each
 * change straight to the player's bass boost effect. Both listeners store the new value in
 * GlobalClass first and then call applyBass, which reads it back from there. onResume refreshes
 * the widgets from the stored values, so changes made elsewhere show when the screen returns.
 */
package com.calnoza.magic.musicplayer.Activity;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.calnoza.magic.musicplayer.gcm.BaseActivity;
import com.calnoza.magic.musicplayer.gcm.GlobalClass;

/**
 * Bass boost on/off and its strength (0..1000), kept through GlobalClass in the "secrets"
 * preferences that the equalizer screen reads too.
 */
public class Setting_Activity extends BaseActivity {

    Switch switchBass;
    SeekBar seekBass;
    GlobalClass globalClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        globalClass = (GlobalClass) getApplication();

        switchBass = (Switch) findViewById(R.id.setting_bass_switch);
        seekBass = (SeekBar) findViewById(R.id.setting_bass_level);
        seekBass.setMax(1000);

        // This listener also runs when onResume calls setChecked with a different state, so
        // restoring a state stores the same value again and applies it to the effect.
        switchBass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                globalClass.setIsBassEnable(isChecked);
                seekBass.setEnabled(isChecked);
                applyBass();
            }
        });
        seekBass.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are stored; the setProgress call in onResume also lands
                // here with fromUser false, and storing it would only write back the value just
                // read.
                if (!fromUser)
                    return;
                globalClass.setBass(progress);
                applyBass();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Shows the saved values each time the screen comes back, as the equalizer may have changed
     * them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean enabled = globalClass.getIsBassEnable();
        seekBass.setProgress(globalClass.getBass());
        seekBass.setEnabled(enabled);
        // Checking first keeps setChecked, and so the switch listener, from running when the
        // switch already shows the stored state.
        if (switchBass.isChecked() != enabled)
            switchBass.setChecked(enabled);
    }

    /**
     * Applies the saved state to the player's bass boost, when there is one.
     */
    public void applyBass() {
        // mBassBoost is a static field of SongService; while it is null the stored values are only
        // applied by a later call.
        if (SongService.mBassBoost == null)
            return;
        // AudioEffect methods throw runtime exceptions such as IllegalStateException or
        // UnsupportedOperationException when the effect is released or not supported; catching
        // them keeps a switch or slider change from crashing the screen.
        try {
            boolean enabled = globalClass.getIsBassEnable();
            SongService.mBassBoost.setEnabled(enabled);
            // Strength is sent only while the boost is on; the stored level is 0..1000, so a value
            // such as 750 fits the short cast unchanged.
            if (enabled)
                SongService.mBassBoost.setStrength((short) globalClass.getBass());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
