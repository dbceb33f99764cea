/*
 * Forwards IronSource's offerwall callbacks to the OWListener given at construction, one call per
 * event; the two failure callbacks pass the IronSourceError on with an ErrorType that tells a
 * failed show from a failed credit query.
 */
package com.cyvenix.mobile.rct4m.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

/**
 * Turns IronSource's offerwall events into OWListener calls.
 */
public class SupersonicOWDelegate implements OfferwallListener
{
    /**
     * Must not be null: every callback dereferences it with no check.
     */
    private final OWListener m_listener;
    
    public SupersonicOWDelegate(OWListener listener)
    {
        m_listener = listener;
    }
    
    @Override
    public void onOfferwallOpened()
    {
        m_listener.onOpenedOW();
    }
    
    @Override
    public void onOfferwallClosed()
    {
        m_listener.onClosedOW();
    }
    
    @Override
    public void onOfferwallShowFailed(IronSourceError error)
    {
        m_listener.onError(SupersonicJNIMapping.ErrorType.OW_SHOW_FAILED, error);
    }
    
    @Override
    public void onOfferwallCredited(int credits)
    {
        m_listener.rewardOW(credits);
    }
    
    @Override
    public void onGetOfferwallCreditsFailed(IronSourceError error)
    {
        m_listener.onError(SupersonicJNIMapping.ErrorType.OW_CREDITS_FAILED, error);
    }
}
