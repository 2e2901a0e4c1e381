/*
 * Plays a GIF from a raw resource stretched over the whole view. setGIFResource decodes it and
 * stamps a start time. Each onDraw then shows the frame for the time since then and asks for
 * another draw, so the animation loops without end.
 */
package com.dordevia.memory_;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class GifView extends View {
    private Movie mMovie;
    private long mStart;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays the GIF resource in a loop, scaled into the view. Movie.decodeStream returns null where
     * the GIF can't be decoded; the view then draws nothing.
     */
    public void setGIFResource(int id) {
        mMovie = Movie.decodeStream(getResources().openRawResource(id));
        mStart = SystemClock.uptimeMillis();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMovie == null)
            return;
        int duration = mMovie.duration();
        // Elapsed time wraps by the duration, so 2500 ms into a 1000 ms GIF shows its 500 ms
        // frame; a zero duration would divide by zero.
        mMovie.setTime(duration > 0 ? (int) ((SystemClock.uptimeMillis() - mStart) % duration) : 0);
        canvas.save();
        canvas.scale((float) getWidth() / mMovie.width(), (float) getHeight() / mMovie.height());
        mMovie.draw(canvas, 0, 0);
        canvas.restore();
        invalidate();
    }
}
