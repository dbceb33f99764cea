// Stand-in for IronSource's mediation SDK (not served). It keeps the ad units, listeners and user
// id; no ad network is here, so nothing is available, a show request is answered as show-failed
// and a credits request as credits-failed.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource
{
    public enum AD_UNIT { REWARDED_VIDEO, OFFERWALL }
    
    private static final int NO_AD_NETWORK = 1;
    
    public static AD_UNIT[] adUnits;
    public static RewardedVideoListener rewardedVideoListener;
    public static OfferwallListener offerwallListener;
    public static String userId;
    
    /**
     * Only keeps the units here; the real init also uses the app key to start ad loading.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... units)
    {
        adUnits = units;
    }
    
    public static void setRewardedVideoListener(RewardedVideoListener listener)
    {
        rewardedVideoListener = listener;
    }
    
    public static void setOfferwallListener(OfferwallListener listener)
    {
        offerwallListener = listener;
    }
    
    public static void setUserId(String id)
    {
        userId = id;
    }
    
    public static boolean isRewardedVideoAvailable()
    {
        // Fixed false here, while the real SDK reports whether an ad is loaded.
        return false;
    }
    
    public static boolean isOfferwallAvailable()
    {
        return false;
    }
    
    public static void showRewardedVideo()
    {
        rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError(NO_AD_NETWORK, "No rewarded video to show"));
    }
    
    public static void showOfferwall()
    {
        offerwallListener.onOfferwallShowFailed(new IronSourceError(NO_AD_NETWORK, "No offerwall to show"));
    }
    
    public static void getOfferwallCredits()
    {
        offerwallListener.onGetOfferwallCreditsFailed(new IronSourceError(NO_AD_NETWORK, "No offerwall to ask for credits"));
    }
    
    /**
     * No-ops here, while the real SDK tracks the activity's lifecycle through these calls.
     */
    public static void onResume(Activity activity) {}
    
    public static void onPause(Activity activity) {}
}
