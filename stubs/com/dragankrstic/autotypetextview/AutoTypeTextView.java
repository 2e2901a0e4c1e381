// Replacement of the outside library's AutoTypeTextView, which no reachable registry serves; written
// from this app's calls, it does the decryption animation for real.
package com.dragankrstic.autotypetextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

public class AutoTypeTextView extends TextView {
    private static final String SCRAMBLE = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ#$%&*";
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Random mRandom = new Random();
    private String mText = "";
    private int mSettled;

    public AutoTypeTextView(Context context) {
        super(context);
    }

    public AutoTypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Each tick settles one more position from the left; the rest show random characters. */
    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            StringBuilder shown = new StringBuilder(mText.substring(0, mSettled));
            for (int i = mSettled; i < mText.length(); i++)
                shown.append(SCRAMBLE.charAt(mRandom.nextInt(SCRAMBLE.length())));
            setText(shown);
            if (mSettled++ < mText.length())
                mHandler.postDelayed(this, 100);
        }
    };

    public void animateDecryption(String text) {
        mText = text;
        mSettled = 0;
        mHandler.removeCallbacks(mStep);
        mStep.run();
    }
}
