package com.cyvenix.mobile.rct4m.supersonic;

import com.ironsource.mediationsdk.logger.IronSourceError;

/**
 * Rewarded video events, as the native game takes them.
 */
public interface RVListener
{
    void openedRV();
    void closedRV();
    void rewardRV(int credits);
    void onError(SupersonicJNIMapping.ErrorType error, IronSourceError e);
}
