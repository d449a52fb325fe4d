/*
 * Draws a rotary knob and turns touch drags into a progress value, reporting the start, each
 * change and the end of a drag to one listener. Progress follows the finger's angle around the
 * centre; touches near the centre are ignored, and touches in the bottom gap snap to whichever end
 * the knob is nearer. setProgress changes the value from code and also reports it, with fromUser
 * false, so a listener can tell the two sources apart.
 */
package com.calnoza.magic.musicplayer.Equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rotary knob, progress 0..99. The knob turns through 270 degrees: progress 0 points down-left
 * (-135 degrees from the top), 99 points down-right (+135 degrees); the gap at the bottom holds
 * the nearer end, so a turn cannot jump from one end to the other.
 */
public class KnobView extends View {

    public static final int MAX = 99;
    private static final float START_ANGLE = -135f;
    private static final float SWEEP = 270f;

    /**
     * onStartTrackingTouch comes on touch down with the current progress, onProgressChanged on
     * each move that yields a value, and onStopTrackingTouch on touch up or cancel.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(boolean fromUser, int progress);

        void onStartTrackingTouch(KnobView knobView, int progress);

        void onStopTrackingTouch(KnobView knobView, int progress);
    }

    private int progress = 0;
    private OnProgressChangeListener listener;
    private Paint circlePaint, rimPaint, arcPaint, linePaint;
    private RectF arcRect = new RectF();

    public KnobView(Context context) {
        this(context, null);
    }

    public KnobView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(Color.rgb(48, 48, 48));

        rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(3 * density);
        rimPaint.setColor(Color.GRAY);

        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(Color.rgb(229, 57, 53));

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setColor(Color.WHITE);
    }

    public void setProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Sets the progress (clamped to 0..99), redraws, and tells the listener with fromUser false.
     */
    public void setProgress(int value) {
        // For example 120 becomes 99 and -5 becomes 0.
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
        if (listener != null)
            listener.onProgressChanged(false, progress);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Redraws because onDraw dims every paint while the knob is disabled.
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 100dp, lets resolveSize apply the parent's limits, then uses the smaller side
        // for both: at density 2 that is 200px, cut to 150x150 if the parent allows at most 150
        // wide.
        int wanted = (int) (100 * getResources().getDisplayMetrics().density);
        int w = resolveSize(wanted, widthMeasureSpec);
        int h = resolveSize(wanted, heightMeasureSpec);
        int size = Math.min(w, h);
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled knob returns false, so the touch goes on to other views.
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a surrounding ViewPager from taking the turn as a swipe.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null)
                    listener.onStartTrackingTouch(this, progress);
                // Returning true on down is what brings the later move events here; the down
                // itself does not change progress.
                return true;
            case MotionEvent.ACTION_MOVE:
                int value = progressAt(event.getX(), event.getY());
                // A move too near the centre returns -1 and leaves the last value in place.
                if (value >= 0) {
                    progress = value;
                    invalidate();
                    if (listener != null)
                        listener.onProgressChanged(true, progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hands touch interception back to the parent once the drag ends.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null)
                    listener.onStopTrackingTouch(this, progress);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * The progress for a touch at (x, y), from its angle clockwise from the top around the
     * centre; -1 for a touch too near the centre to have a clear angle.
     */
    private int progressAt(float x, float y) {
        float dx = x - getWidth() / 2f;
        float dy = y - getHeight() / 2f;
        // Uses the smaller side, matching the square size set in onMeasure.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (Math.sqrt(dx * dx + dy * dy) < radius * 0.1f)
            return -1;
        // 0 at the top, positive clockwise, -180..180.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        // Angles outside -135..135 fall in the bottom gap: with progress 49 or more the knob goes
        // to 99, otherwise to 0, so a drag straight down at progress 70 gives 99.
        if (angle < START_ANGLE || angle > START_ANGLE + SWEEP)
            return progress >= MAX / 2 ? MAX : 0;
        // A touch right of the centre is at 90 degrees: (90 + 135) / 270 * 99 = 82.5, rounded to
        // 83; straight up gives 49.5, rounded to 50.
        return (int) Math.round((angle - START_ANGLE) / SWEEP * MAX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Leaves a margin of two rim widths so the stroked rim and arc are not clipped at the
        // edge.
        float radius = Math.min(getWidth(), getHeight()) / 2f - rimPaint.getStrokeWidth() * 2;
        if (radius <= 0)
            return;
        // A disabled knob is drawn at 90 of 255 alpha.
        int alpha = isEnabled() ? 255 : 90;
        circlePaint.setAlpha(alpha);
        rimPaint.setAlpha(alpha);
        arcPaint.setAlpha(alpha);
        linePaint.setAlpha(alpha);

        canvas.drawCircle(cx, cy, radius, circlePaint);
        canvas.drawCircle(cx, cy, radius, rimPaint);

        // Canvas angles start at 3 o'clock, so the top is -90.
        float sweep = SWEEP * progress / MAX;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // START_ANGLE - 90 is -225 in canvas terms, the same as 135, pointing down-left; progress
        // 50 sweeps 270 * 50 / 99, about 136.4 degrees.
        canvas.drawArc(arcRect, START_ANGLE - 90f, sweep, false, arcPaint);

        double angle = Math.toRadians(START_ANGLE + sweep);
        float inner = radius * 0.25f;
        float outer = radius * 0.8f;
        // The angle is measured clockwise from the top, so x uses sin and y subtracts cos because
        // screen y grows downward; the line runs from 25% to 80% of the radius.
        canvas.drawLine(cx + (float) Math.sin(angle) * inner, cy - (float) Math.cos(angle) * inner,
                cx + (float) Math.sin(angle) * outer, cy - (float) Math.cos(angle) * outer, linePaint);
    }
}
