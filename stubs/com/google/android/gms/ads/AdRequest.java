// Stand-in for the ad service's AdRequest: no network; it only carries a request to the stand-in ads.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
