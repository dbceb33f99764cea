/*
 * Drives ADMMessagingHandler as ADM would: an intent goes to its receiver, the service intent the
 * receiver starts is run through onHandleIntent, and the posted notification or the stored
 * preference is checked. RECEIVE intents carry a title, a key that names a string resource or
 * gives literal text, and a JSON array of arguments for the key's stars; REGISTRATION intents
 * carry the id.
 */
package com.amazon.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cyvenix.mobile.rct4m.R;
import com.cyvenix.mobile.rct4m.rct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The test plays ADM: it hands intents to the receiver, and the service that it starts runs them. */
@RunWith(RobolectricTestRunner.class)
public class ADMMessagingHandlerTest
{
    private Application app;
    
    @Before
    public void launch()
    {
        Robolectric.buildActivity(rct.class).setup();
        app = RuntimeEnvironment.getApplication();
    }
    
    private void deliver(Intent intent)
    {
        new ADMMessagingHandler.ADMReceiver().onReceive(app, intent);
        // The receiver only starts the service; that intent is then handed to a freshly built
        // handler and run directly, so all processing ends before deliver returns.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(ADMMessagingHandler.class, started).create().get().onHandleIntent(started);
    }
    
    private Notification message(String key, String args)
    {
        deliver(new Intent("com.amazon.device.messaging.intent.RECEIVE").putExtra("title", "News")
                .putExtra("key", key).putExtra("args", args));
        // getNotification gives null when nothing was posted under NOTIFICATION_ID, which the test
        // for bad arguments relies on.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(ADMMessagingHandler.NOTIFICATION_ID);
    }
    
    @Test
    public void aMessageBecomesANotificationWithTheNamedString()
    {
        // The key app_name names a string resource, so the text is that resource's value, while
        // the title is copied from the intent.
        Notification notification = message("app_name", "[]");
        assertEquals("News", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_launcher, notification.getSmallIcon().getResId());
        // a message that needs no arguments may carry none
        assertEquals("Welcome back", message("Welcome back", null).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
    
    @Test
    public void argumentsFillTheStarsAndMissingOnesAreEmpty()
    {
        // Three stars but two arguments: Bob and 3 fill the first two in order, and the last star
        // becomes empty.
        Notification notification = message("* scored * in *", "[\"Bob\",\"3\"]");
        assertEquals("Bob scored 3 in ", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
    
    @Test
    public void argumentsThatAreNoJsonArrayGiveNoNotification()
    {
        // Bob is not a JSON array, so no notification is posted at all.
        assertNull(message("* scored", "Bob"));
    }
    
    @Test
    public void aRegistrationIdIsKeptByTheRegister()
    {
        deliver(new Intent("com.amazon.device.messaging.intent.REGISTRATION").putExtra("registration_id", "amzn1.adm-id"));
        assertEquals("amzn1.adm-id", app.getSharedPreferences("push", Context.MODE_PRIVATE).getString("registration_id", null));
    }
}
