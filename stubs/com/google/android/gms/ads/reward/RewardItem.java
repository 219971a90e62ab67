// Stand-in for the Google Mobile Ads RewardItem: what a finished rewarded video gives.
package com.google.android.gms.ads.reward;

public interface RewardItem
{
    String getType();

    int getAmount();
}
