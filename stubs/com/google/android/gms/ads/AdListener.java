// Stand-in for Google Mobile Ads' AdListener (an ad service, not served by a registry here).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
