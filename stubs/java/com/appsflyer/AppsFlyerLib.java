// Stand-in for the AppsFlyer SDK (served only as AARs): one id per install, made once and kept
// in the app's SharedPreferences.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AppsFlyerLib
{
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    
    public static AppsFlyerLib getInstance()
    {
        return instance;
    }
    
    public String getAppsFlyerUID(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        String uid = preferences.getString("uid", null);
        if (uid == null)
        {
            uid = UUID.randomUUID().toString();
            preferences.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
