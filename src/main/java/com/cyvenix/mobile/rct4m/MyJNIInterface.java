/*
 * Class initialization loads rct4m, so these native methods are bound before their first use;
 * through them Java hands the game item lists, purchases, failures, the end of a consumption and
 * keys.
 */
package com.cyvenix.mobile.rct4m;

/**
 * The Java side of the native game's calls.
 */
public class MyJNIInterface
{
    static
    {
        System.loadLibrary("rct4m");
    }
    
    public static native void gotItemList(String itemsJson);
    public static native void validateTransaction(String purchaseJson);
    public static native void onPurchaseFailed();
    public static native void EndConsumption();
    public static native void onKey(int key);
}
