// Stand-in for the Google Mobile Ads InterstitialAd: no network; an ad loads at once and, shown, runs
// to its end at once (the listener's onAdClosed), after which it must be loaded again.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd
{
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
    }

    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest)
    {
        loaded = true;
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded)
            return;
        // onAdClosed fires within show(), not when the user closes the ad.
        loaded = false;
        if (adListener != null)
            adListener.onAdClosed();
    }
}
