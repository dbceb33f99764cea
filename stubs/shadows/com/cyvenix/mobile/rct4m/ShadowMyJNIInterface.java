// Stand-in for the native game (C++ engine and renderer, not rebuilt here): a Robolectric shadow
// of MyJNIInterface that replaces the library load, prints each call and keeps it in order, with
// the thread that made it, for tests to read.
package com.cyvenix.mobile.rct4m;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MyJNIInterface.class)
public class ShadowMyJNIInterface
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public static final List<String> threads = Collections.synchronizedList(new ArrayList<String>());
    
    public static synchronized void record(String call)
    {
        String thread = Thread.currentThread().getName();
        System.out.println("native game <- " + call + " [" + thread + "]");
        calls.add(call);
        threads.add(thread);
    }
    
    @Implementation
    protected static void __staticInitializer__() {}
    
    @Implementation
    protected static void gotItemList(String itemsJson)
    {
        record("gotItemList " + itemsJson);
    }
    
    @Implementation
    protected static void validateTransaction(String purchaseJson)
    {
        record("validateTransaction " + purchaseJson);
    }
    
    @Implementation
    protected static void onPurchaseFailed()
    {
        record("onPurchaseFailed");
    }
    
    @Implementation
    protected static void EndConsumption()
    {
        record("EndConsumption");
    }
    
    @Implementation
    protected static void onKey(int key)
    {
        record("onKey " + key);
    }
}
