/*
 * Sets up and shows ads from two networks, keeping the AdMob objects in static fields on
 * BaseMainActivity so later calls share them. initializeAdmobAds must run before showInterstitial,
 * which uses mInterstitialAd directly. Interstitials rotate by a shared counter between a
 * Unity-first turn and AdMob-only turns, and the AdMob interstitial reloads after each close so
 * one is loading for the next show. Rewarded videos from both networks report to adapters that add
 * bonus games.
 */
package milelor.commonquizlibrary.Helpers;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.ads.UnityAds;

import milelor.commonquizlibrary.Activities.BaseMainActivity;
import milelor.commonquizlibrary.Adapters.Ads.AdmobRewardedVideoAdsAdapter;
import milelor.commonquizlibrary.Adapters.Ads.UnityAdsAdapter;
import milelor.commonquizlibrary.Constants.QuizConstants;
import milelor.commonquizlibrary.R;

public class AdsHelper
{
    public static void initializeUnityAds(Context context, Activity activity, Button btnBonus)
    {
        // The Unity listener is built on the activity, so its rewards are stored through that
        // activity's preferences.
        UnityAds.initialize(activity, context.getResources().getString(R.string.unity_ads_game_id), new UnityAdsAdapter(activity));
    }

    public static void initializeAdmobAds(Context context, Button btnBonus)
    {
        MobileAds.initialize(context.getApplicationContext(), context.getResources().getString(R.string.admob_app_id));
        //init admob fullscreen
        BaseMainActivity.mInterstitialAd = new InterstitialAd(context);
        BaseMainActivity.mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.banner_ad_win_activity_interstitial));
        // An AdMob interstitial can be shown only once, so reloading on close starts a fresh one
        // for the next show.
        BaseMainActivity.mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                requestNewAdmobInterstitial(BaseMainActivity.mInterstitialAd);
            }
        });
        requestNewAdmobInterstitial(BaseMainActivity.mInterstitialAd);
        //init admob reward video
        BaseMainActivity.mRewardedAd = MobileAds.getRewardedVideoAdInstance(context);
        // Rewards from this ad go to AdmobRewardedVideoAdsAdapter, which adds the granted amount
        // to the stored bonus-game count.
        BaseMainActivity.mRewardedAd.setRewardedVideoAdListener(new AdmobRewardedVideoAdsAdapter(context));
        AdRequest adRequestV = new AdRequest.Builder().build();
        BaseMainActivity.mRewardedAd.loadAd(context.getString(R.string.admob_rewarded_video_ad), adRequestV);
    }

    public static void showInterstitial(Activity context)
    {
        // With FREQUENCY_FOR_UNITY_INTERSTITIAL_AD of 3, counts 0, 3, 6 and so on try Unity first
        // and fall back to a loaded AdMob ad; other counts use AdMob only. Example: count 4 gives
        // 4 % 3 = 1, so AdMob shows if loaded, else a new load is requested.
        if (BaseMainActivity.interstitialCount % QuizConstants.FREQUENCY_FOR_UNITY_INTERSTITIAL_AD == 0)
        {
            if (UnityAds.isReady())
                UnityAds.show(context);
            else if (BaseMainActivity.mInterstitialAd.isLoaded())
                BaseMainActivity.mInterstitialAd.show();
        }
        else
        {
            if (BaseMainActivity.mInterstitialAd.isLoaded())
                BaseMainActivity.mInterstitialAd.show();
            else
                requestNewAdmobInterstitial(BaseMainActivity.mInterstitialAd);
        }
        // The counter advances whether or not an ad was actually shown, so the Unity turn comes
        // every third call, not every third display.
        BaseMainActivity.interstitialCount++;
    }

    public static AdRequest showBannerAds(AdView mAdView)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Returns the same request it loaded; the load itself completes asynchronously.
        mAdView.loadAd(adRequest);
        return adRequest;
    }

    private static AdRequest requestNewAdmobInterstitial(InterstitialAd mInterstitialAd)
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        return adRequest;
    }
}
