/*
 * Persists the ADM registration id under registration_id in the private preferences file named
 * push.
 */
package com.cyvenix.mobile.rct4m;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the ADM registration id in the app's SharedPreferences.
 */
public class PushRegister
{
    private static final String PREFERENCES = "push";
    private static final String REGISTRATION_ID = "registration_id";
    private final SharedPreferences preferences;
    
    public PushRegister(Context context)
    {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
    
    public void storeRegistrationId(String registrationId)
    {
        // apply updates the in-memory values at once and writes to disk in the background; a later
        // id replaces the earlier one.
        preferences.edit().putString(REGISTRATION_ID, registrationId).apply();
    }
}
