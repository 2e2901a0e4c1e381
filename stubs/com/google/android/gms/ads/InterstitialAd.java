// Stand-in for the ad service's full-screen ad: no network; a request loads at once, and show()
// shows nothing and reports the ad closed, after which it is not loaded until the next request.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener mListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The real SDK loads asynchronously, so isLoaded stays false until loading finishes.
     */
    public void loadAd(AdRequest request) {
        mLoaded = true;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    public void show() {
        mLoaded = false;
        mListener.onAdClosed();
    }
}
