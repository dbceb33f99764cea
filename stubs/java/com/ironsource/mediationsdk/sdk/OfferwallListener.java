// Stand-in for IronSource's offerwall listener (IronSource's SDK is not served).
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface OfferwallListener
{
    void onOfferwallOpened();
    void onOfferwallClosed();
    void onOfferwallShowFailed(IronSourceError error);
    void onOfferwallCredited(int credits);
    void onGetOfferwallCreditsFailed(IronSourceError error);
}
