// Stand-in for the Google Mobile Ads AdListener: the callback that InterstitialAd calls when a shown ad ends.
package com.google.android.gms.ads;

public abstract class AdListener
{
    public void onAdClosed()
    {
    }
}
