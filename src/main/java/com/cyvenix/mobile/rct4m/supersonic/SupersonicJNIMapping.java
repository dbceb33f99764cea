package com.cyvenix.mobile.rct4m.supersonic;

/**
 * The native game's side of the IronSource events. Each call carries the game's callback handle.
 */
public class SupersonicJNIMapping
{
    public enum LifeCycleEvent
    {
        RV_OPENED,
        RV_CLOSED,
        OW_OPENED,
        OW_CLOSED
    }
    
    public enum ErrorType
    {
        RV_SHOW_FAILED,
        OW_SHOW_FAILED,
        OW_CREDITS_FAILED
    }
    
    public static native void sendSupersonicLCEvent(long callback, LifeCycleEvent event);
    public static native void sendSupersonicError(long callback, ErrorType error, String description);
    public static native void rewardSupersonicOW(long callback, int credits);
    public static native void rewardSupersonicRV(long callback, int credits);
}
