// Stand-in for the Unity Ads SDK entry point: no network; after initialize it is ready, and a shown ad
// runs to its end at once (the listener's onUnityAdsStart, then onUnityAdsFinish with COMPLETED).
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds
{
    public enum PlacementState
    {
        READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL
    }

    public enum FinishState
    {
        ERROR, SKIPPED, COMPLETED
    }

    public enum UnityAdsError
    {
        NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, INTERNAL_ERROR, SHOW_ERROR
    }

    private static IUnityAdsListener listener;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener unityAdsListener)
    {
        listener = unityAdsListener;
    }

    public static boolean isReady()
    {
        return listener != null;
    }

    public static void show(Activity activity)
    {
        show(activity, "video");
    }

    public static void show(Activity activity, String placementId)
    {
        if (listener == null)
            return;
        listener.onUnityAdsStart(placementId);
        // Always COMPLETED; a skipped or failed ad is never reported here.
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
