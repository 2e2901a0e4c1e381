/*
 * Text view that reveals a message one character at a time through a Handler. It starts a given
 * MediaPlayer while it types and pauses that player as the last character comes due.
 */
package com.dordevia.memory_;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TypeWritter extends AppCompatTextView {
    private CharSequence mText;
    private int mIndex;
    /**
     * Delay in ms, read each time a tick is posted, so a change applies from the next tick.
     */
    private long mDelay = 150;
    private Handler mHandler= new Handler();

    MediaPlayer typeWriter;

    public TypeWritter(Context context) {
        super(context);
    }

    public TypeWritter(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each tick shows the first mIndex characters and then advances. For "ab" the ticks show "",
     * then "a" (pausing the sound), then "ab" and stop, so a message takes its length plus one
     * ticks.
     */
    private Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
                setText(mText.subSequence(0, mIndex++));

            if (mIndex <= mText.length()) {
                if (mIndex == mText.length())
                    typeWriter.pause();
                mHandler.postDelayed(characterAdder, mDelay);
            }
        }
    };

    public void animateText(CharSequence txt,MediaPlayer mp) {
        mText = txt;
        mIndex = 0;

        setText("");
        typeWriter=mp;
        typeWriter.start();
        // Cancels any pending tick, so a new message replaces the old one instead of both typing
        // at once.
        mHandler.removeCallbacks(characterAdder);
        mHandler.postDelayed(characterAdder, mDelay);
    }

    public void setCharacterDelay(long m) {
        mDelay = m;
    }

    /** Drops the pending tick, so that no tick reaches a sound released with the activity. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(characterAdder);
    }
}
