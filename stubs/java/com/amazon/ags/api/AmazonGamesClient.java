// Stand-in for GameCircle's client (GameCircle is not served). initialize answers with a ready
// client on the main thread; each call is recorded in calls.
package com.amazon.ags.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

public class AmazonGamesClient
{
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    
    public static void initialize(Activity activity, final AmazonGamesCallback callback, EnumSet<AmazonGamesFeature> features)
    {
        calls.add("initialize " + features);
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                callback.onServiceReady(new AmazonGamesClient());
            }
        });
    }
    
    public static void release()
    {
        calls.add("release");
    }
    
    public static void shutdown()
    {
        calls.add("shutdown");
    }
    
    public void initializeJni()
    {
        calls.add("initializeJni");
    }
}
