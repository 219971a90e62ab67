// Stand-in for the Google Mobile Ads MobileAds entry point: no network; one rewarded video per process
// that loads at once and, shown, runs to its end, rewarding 10 bonus games.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Hands out one shared rewarded video object, created lazily under the class lock; loadAd reports
 * onRewardedVideoAdLoaded inside the call, and show fires open, start, complete, reward and close
 * synchronously.
 */
public class MobileAds
{
    private static RewardedVideoAd rewardedVideoAd;

    public static void initialize(Context context, String appId)
    {
    }

    public static synchronized RewardedVideoAd getRewardedVideoAdInstance(Context context)
    {
        if (rewardedVideoAd == null)
            rewardedVideoAd = new LocalRewardedVideoAd();
        return rewardedVideoAd;
    }

    private static class LocalRewardedVideoAd implements RewardedVideoAd
    {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener)
        {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest adRequest)
        {
            loaded = true;
            if (listener != null)
                listener.onRewardedVideoAdLoaded();
        }

        @Override
        public boolean isLoaded()
        {
            return loaded;
        }

        @Override
        public void show()
        {
            if (!loaded)
                return;
            loaded = false;
            if (listener == null)
                return;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem()
            {
                @Override
                public String getType()
                {
                    return "games";
                }

                @Override
                public int getAmount()
                {
                    return 10;
                }
            });
            listener.onRewardedVideoAdClosed();
        }
    }
}
