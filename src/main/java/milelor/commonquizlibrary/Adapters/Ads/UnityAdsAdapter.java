/*
 * Receives Unity Ads events and grants bonus games only when a placement finishes with COMPLETED.
 * Skipped or errored plays, readiness, start, click and state-change events do nothing. The reward
 * size is the constant BONUS_GAMES_FOR_REWARDED_ADS, not a value taken from the ad.
 */
package milelor.commonquizlibrary.Adapters.Ads;

import android.content.Context;

import com.unity3d.ads.UnityAds;
import com.unity3d.ads.mediation.IUnityAdsExtendedListener;

import milelor.commonquizlibrary.Adapters.Ads.Core.BaseRewardedVideoAdapter;
import milelor.commonquizlibrary.Constants.QuizConstants;

public class UnityAdsAdapter extends BaseRewardedVideoAdapter implements IUnityAdsExtendedListener
{
    public UnityAdsAdapter(Context context)
    {
        super(context);
    }

    @Override
    public void onUnityAdsPlacementStateChanged(String placementId, UnityAds.PlacementState oldState, UnityAds.PlacementState newState)
    {
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState)
    {
        // The check ignores placementId, so any ad watched to the end, whatever its placement,
        // adds bonus games.
        if (finishState == UnityAds.FinishState.COMPLETED)
        {
            Reward(QuizConstants.BONUS_GAMES_FOR_REWARDED_ADS);
        }
    }

    @Override
    public void onUnityAdsReady(String placementId)
    {
    }

    @Override
    public void onUnityAdsStart(String placementId)
    {
    }

    @Override
    public void onUnityAdsClick(String placementId)
    {
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message)
    {
    }
}
