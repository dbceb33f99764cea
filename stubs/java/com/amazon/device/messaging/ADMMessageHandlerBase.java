// Stand-in for Amazon Device Messaging's handler service (ADM is not served). It hands a
// registration intent to onRegistered, onRegistrationError or onUnregistered by its extras, and
// any other intent to onMessage.
package com.amazon.device.messaging;

import android.app.IntentService;
import android.content.Intent;

public abstract class ADMMessageHandlerBase extends IntentService
{
    public static final String REGISTRATION = "com.amazon.device.messaging.intent.REGISTRATION";
    
    protected ADMMessageHandlerBase(String name)
    {
        super(name);
    }
    
    protected abstract void onMessage(Intent intent);
    protected abstract void onRegistered(String registrationId);
    protected abstract void onUnregistered(String registrationId);
    protected abstract void onRegistrationError(String error);
    
    @Override
    public void onHandleIntent(Intent intent)
    {
        if (!REGISTRATION.equals(intent.getAction()))
            onMessage(intent);
        else if (intent.hasExtra("error"))
            onRegistrationError(intent.getStringExtra("error"));
        else if (intent.hasExtra("unregistered"))
            onUnregistered(intent.getStringExtra("unregistered"));
        else
            onRegistered(intent.getStringExtra("registration_id"));
    }
}
