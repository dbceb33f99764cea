/*
 * Forwards IronSource's rewarded video callbacks to the RVListener given at construction; a failed
 * show arrives as onError tagged RV_SHOW_FAILED with the IronSourceError attached.
 */
package com.cyvenix.mobile.rct4m.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Turns IronSource's rewarded video events into RVListener calls.
 */
public class SupersonicRVDelegate implements RewardedVideoListener
{
    private final RVListener m_listener;
    
    public SupersonicRVDelegate(RVListener listener)
    {
        m_listener = listener;
    }
    
    @Override
    public void onRewardedVideoAdOpened()
    {
        m_listener.openedRV();
    }
    
    @Override
    public void onRewardedVideoAdClosed()
    {
        m_listener.closedRV();
    }
    
    @Override
    public void onRewardedVideoAdRewarded(Placement placement)
    {
        // Only the Placement's reward amount is passed on, so a Placement of 5 gives rewardRV(5).
        m_listener.rewardRV(placement.getRewardAmount());
    }
    
    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError error)
    {
        m_listener.onError(SupersonicJNIMapping.ErrorType.RV_SHOW_FAILED, error);
    }
}
