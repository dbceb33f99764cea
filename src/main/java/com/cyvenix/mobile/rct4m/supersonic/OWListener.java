package com.cyvenix.mobile.rct4m.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Offerwall events, as the native game takes them.
 */
public interface OWListener
{
    void onOpenedOW();
    void onClosedOW();
    void rewardOW(int credits);
    void onError(SupersonicJNIMapping.ErrorType error, IronSourceError e);
}
