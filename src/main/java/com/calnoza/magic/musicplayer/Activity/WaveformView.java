/*
 * Keeps the latest waveform capture and draws it as a chain of line segments, one between each
 * pair of neighbouring samples, spread over the view's full width and height.
 */
package com.calnoza.magic.musicplayer.Activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the waveform bytes of android.media.audiofx.Visualizer (8-bit unsigned, 128 is silence)
 * as a line across the view.
 */
public class WaveformView extends View {

    private byte[] bytes;
    /**
     * Reused between draws and replaced only when a longer capture arrives; each segment takes
     * four floats, so 1024 samples need 1023 segments and 4092 floats.
     */
    private float[] points;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2f * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(229, 57, 53));
    }

    /**
     * Keeps a copy of the bytes and redraws.
     */
    public void updateVisualizer(byte[] waveform) {
        bytes = waveform == null ? null : waveform.clone();
        invalidate();
    }

    /**
     * Returns the kept copy itself, not a further copy.
     */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At least two samples are needed to make one segment.
        if (bytes == null || bytes.length < 2)
            return;
        if (points == null || points.length < (bytes.length - 1) * 4)
            points = new float[(bytes.length - 1) * 4];
        float width = getWidth();
        float height = getHeight();
        for (int i = 0; i < bytes.length - 1; i++) {
            // Samples are spaced evenly: with 1024 bytes, segment i runs from width*i/1023 to
            // width*(i+1)/1023.
            points[i * 4] = width * i / (bytes.length - 1);
            // Adding 128 and casting back to byte turns the unsigned sample into a signed offset:
            // 128 gives 0 (the middle), 255 gives 127 (near the bottom), 0 gives -128 (the top).
            points[i * 4 + 1] = height / 2 + ((byte) (bytes[i] + 128)) * (height / 2) / 128;
            points[i * 4 + 2] = width * (i + 1) / (bytes.length - 1);
            points[i * 4 + 3] = height / 2 + ((byte) (bytes[i + 1] + 128)) * (height / 2) / 128;
        }
        canvas.drawLines(points, 0, (bytes.length - 1) * 4, paint);
    }
}
