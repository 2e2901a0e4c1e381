// Stand-in for the ad service's listener: InterstitialAd reports a closed ad through it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
