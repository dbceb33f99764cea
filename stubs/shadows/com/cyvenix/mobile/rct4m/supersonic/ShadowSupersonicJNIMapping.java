// Stand-in for the native game's IronSource side: a Robolectric shadow of SupersonicJNIMapping
// that records each call with ShadowMyJNIInterface.
package com.cyvenix.mobile.rct4m.supersonic;

import com.cyvenix.mobile.rct4m.ShadowMyJNIInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each native callback is only recorded here, so no event or reward reaches the native game.
 */
@Implements(SupersonicJNIMapping.class)
public class ShadowSupersonicJNIMapping
{
    @Implementation
    protected static void sendSupersonicLCEvent(long callback, SupersonicJNIMapping.LifeCycleEvent event)
    {
        ShadowMyJNIInterface.record("sendSupersonicLCEvent " + callback + " " + event);
    }
    
    @Implementation
    protected static void sendSupersonicError(long callback, SupersonicJNIMapping.ErrorType error, String description)
    {
        ShadowMyJNIInterface.record("sendSupersonicError " + callback + " " + error + " " + description);
    }
    
    @Implementation
    protected static void rewardSupersonicOW(long callback, int credits)
    {
        ShadowMyJNIInterface.record("rewardSupersonicOW " + callback + " " + credits);
    }
    
    @Implementation
    protected static void rewardSupersonicRV(long callback, int credits)
    {
        ShadowMyJNIInterface.record("rewardSupersonicRV " + callback + " " + credits);
    }
}
