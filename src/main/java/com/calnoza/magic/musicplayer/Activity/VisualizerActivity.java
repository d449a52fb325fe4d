package com.calnoza.magic.musicplayer.Activity;

import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.util.Log;

import com.calnoza.magic.musicplayer.R;
import com.calnoza.magic.musicplayer.ServiceBroadcast.SongService;
import com.calnoza.magic.musicplayer.gcm.BaseActivity;

/**
 * Draws the playing song's waveform. The Visualizer is made on the player's audio session while
 * the screen is in front (the session can change between visits) and released when it leaves.
 */
public class VisualizerActivity extends BaseActivity {

    WaveformView waveformView;
    Visualizer mVisualizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualizer);
        waveformView = (WaveformView) findViewById(R.id.visualizer_view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupVisualizer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on leaving, so the effect is not held on the session while another screen or
        // app runs.
        releaseVisualizer();
    }

    /**
     * Session 0 (the output mix) when no player exists yet. Failing to make the Visualizer (no
     * RECORD_AUDIO permission, no such effect) leaves the view empty.
     */
    public void setupVisualizer() {
        // Any Visualizer left from an earlier call is released first, so only one is held.
        releaseVisualizer();
        int sessionId = SongService.mp != null ? SongService.mp.getAudioSessionId() : 0;
        try {
            mVisualizer = new Visualizer(sessionId);
            // The largest capture size. Where the effect has no native part the range is missing:
            // 1024, the usual maximum, then.
            int[] range = Visualizer.getCaptureSizeRange();
            mVisualizer.setCaptureSize(range != null ? range[1] : 1024);
            // The rate is in millihertz, half the maximum. For example, a maximum of 20000 gives
            // 10000: ten captures a second. Only the waveform is asked for, not the FFT.
            mVisualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                    waveformView.updateVisualizer(bytes);
                }

                @Override
                public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                }
            }, Visualizer.getMaxCaptureRate() / 2, true, false);
            mVisualizer.setEnabled(true);
        } catch (RuntimeException e) {
            Log.e("VisualizerActivity", "no visualizer on session " + sessionId, e);
            // Also frees a Visualizer made before a later step failed, e.g. setCaptureSize.
            releaseVisualizer();
        }
    }

    public void releaseVisualizer() {
        if (mVisualizer != null) {
            try {
                // Disabling may throw on a broken effect. release still runs after it.
                mVisualizer.setEnabled(false);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mVisualizer.release();
            mVisualizer = null;
        }
    }
}
