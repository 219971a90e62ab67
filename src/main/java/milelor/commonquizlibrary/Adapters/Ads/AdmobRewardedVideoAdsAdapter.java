/*
 * Bridges AdMob rewarded-video callbacks to the shared bonus-game reward. The adapter is
 * registered as the rewarded ad's listener, and only the reward callback acts, passing the granted
 * amount to Reward in the base class. Load, open, start, close, failure, completion and leave-app
 * events are accepted and ignored.
 */
package milelor.commonquizlibrary.Adapters.Ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import milelor.commonquizlibrary.Adapters.Ads.Core.BaseRewardedVideoAdapter;

public class AdmobRewardedVideoAdsAdapter extends BaseRewardedVideoAdapter implements RewardedVideoAdListener
{
    public AdmobRewardedVideoAdsAdapter(Context context)
    {
        super(context);
    }

    @Override
    public void onRewardedVideoAdLoaded()
    {
    }

    @Override
    public void onRewardedVideoAdOpened()
    {
    }

    @Override
    public void onRewardedVideoStarted()
    {
    }

    @Override
    public void onRewardedVideoAdClosed()
    {
    }

    @Override
    public void onRewarded(RewardItem rewardItem)
    {
        // The amount comes from the ad's reward item, so the bonus-game count grows by whatever
        // that item carries rather than by a constant set here.
        Reward(rewardItem.getAmount());
    }

    @Override
    public void onRewardedVideoAdLeftApplication()
    {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode)
    {
    }

    @Override
    public void onRewardedVideoCompleted()
    {
    }
}
