/*
 * Draws an ImageView's picture inside a circle, with an optional ring around it. onDraw clips the
 * canvas to a circle inset by borderWidth, lets ImageView draw the picture inside that clip, and
 * then strokes the ring over the edge with borderPaint. The two setters change the paint and ask
 * for a redraw.
 */
package com.calnoza.magic.musicplayer.Object;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a circle, drawn with a round border.
 */
public class CircularImageView extends ImageView {
    /**
     * Serves as both the ring's stroke width and the inset of the picture's clip circle, so the
     * two stay in step.
     */
    private int borderWidth = 4;
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path clip = new Path();

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        borderPaint.setStrokeWidth(borderWidth);
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side: a 200 by 120 view gives radius 60, centred at (100,
        // 60).
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
        // Saving and restoring limits the clip to the picture, so the ring drawn afterwards is not
        // clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // A stroke is centred on its path, so a radius of radius minus half the width puts the
        // ring between radius - borderWidth and radius. With radius 60 and width 4 it spans 56 to
        // 60, which meets the clipped picture's edge at 56.
        if (borderWidth > 0)
            canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
    }
}
