/*
 * Receives push messages from the device messaging service, turns them into a localized
 * notification and passes new registration ids to the app. onMessage reads a "key" and a JSON
 * "args" array from the intent extras. It resolves the key as a string resource name, falling back
 * to the raw text, and turns each "*" into a numbered %n$s specifier. It fills those specifiers
 * from the args and hands title and text to sendNotification. The nested receiver routes incoming
 * broadcasts to this handler class.
 */
package com.amazon.features;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amazon.device.messaging.ADMMessageHandlerBase;
import com.amazon.device.messaging.ADMMessageReceiver;
import com.cyvenix.mobile.rct4m.R;
import com.cyvenix.mobile.rct4m.rct;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;

public class ADMMessagingHandler extends ADMMessageHandlerBase  {
	
	private String TAG = "AmazonFeatures";
	private NotificationManager mNotificationManager;
	
	NotificationCompat.Builder builder;
	public static final int NOTIFICATION_ID = 1;
	
	/**
	 * Looks the name up as a string resource in the app package; getIdentifier returns 0 when none
	 * exists, and then the name itself becomes the message text.
	 */
	private String getStringResourceByName(String aString) {
		String packageName = getPackageName();
		int resId = getResources().getIdentifier(aString, "string", packageName);
		if (resId == 0) {
			return aString; 
		} else {
			return getString(resId);
		}
	}
	
	/**
	 * Counts non-overlapping matches by resuming the search just past each hit, e.g. "a*b*" with
	 * "*" gives 2.
	 */
	private int getSubStringCount(String text, String toFind) {
	    int lastIndex = 0;
	    int count = 0;
	    while (lastIndex != -1) {
	        lastIndex = text.indexOf(toFind, lastIndex);
	        if (lastIndex != -1) {
	            count ++;
	            lastIndex += toFind.length();
	        }
	    }
	    return count;
	}
	
	/**
	 * Rewrites matches left to right, one per pass, e.g. "Hi *, you have * gold" becomes "Hi %1$s,
	 * you have %2$s gold"; Pattern.quote is needed because replaceFirst treats its pattern as a
	 * regex and "*" alone is not a valid one.
	 */
	private String replaceSpecifiers(String text, String toFind) {
		String specifier = "";
		int c = getSubStringCount(text, toFind);
		for(int i = 1; i <= c; i++) {
			// The escaped dollar keeps replaceFirst from reading "$s" as a group reference, so the
			// literal text "%1$s" is inserted.
			specifier = "%" + i + "\\$s";
			text = text.replaceFirst(Pattern.quote(toFind), specifier);
		}
		return text;
	}
	
	private void sendNotification(String title, String msg) {
		mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

		PendingIntent contentIntent = null;
		Intent newIntent = new Intent(this, rct.class);
		// SINGLE_TOP makes a tap reuse an rct activity already on top instead of stacking another
		// copy.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentIntent = PendingIntent.getActivity(this, 0, newIntent, 0);

		NotificationCompat.Builder mBuilder = 
				new NotificationCompat.Builder(this)
		.setSmallIcon(R.drawable.ic_launcher)
		.setContentTitle(title)
		.setVibrate( new long[] {1000, 1000, 1000, 1000} )
		.setContentText( msg );
		Log.d(TAG, "Notification Created");

		mBuilder.setContentIntent(contentIntent);

		// Posting under the fixed id replaces any earlier notification from this handler rather
		// than adding a new one.
		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

	public ADMMessagingHandler()
	{
		this("ADMMessagingHandler");
	}

	public ADMMessagingHandler(String className)
	{
		super("ADMMessagingHandler");
	}

	protected void onMessage(Intent intent)
	{
		Log.d(TAG, "onMessage: " );

		final Bundle extras = intent.getExtras();

		if (!extras.isEmpty())
		{
			Log.d(TAG, "Received: " + extras.toString());

			try {
				Log.i(TAG, "Received: " + extras.toString());
				String key = extras.getString("key");
				String unformatedArguments = extras.getString("args");
				key = replaceSpecifiers(getStringResourceByName(key), "*");
				// Counted after conversion, so "$s" specifiers already written in the resource
				// also get argument slots.
				int specCount = getSubStringCount(key, "$s");
				
				Log.d(TAG, "key: " + key);
				Log.d(TAG, "Spec Count: " + specCount);

				String[] arguments = null;

				if(unformatedArguments != null && !unformatedArguments.isEmpty()) {
					JSONArray a = new JSONArray(unformatedArguments);
					
					arguments = new String[specCount];
					
					// JSON entries beyond the specifier count are dropped.
					for(int i = 0; i < a.length() && i < arguments.length; i++) {
						arguments[i] = a.getString(i);
					}
					
					//fill rest with empty strings
					for(int j = a.length(); j < arguments.length; j++) {
						arguments[j] = "";
					}
				}
				
				// With no args extra, or a key without specifiers, the text is shown unformatted.
				key = arguments != null && arguments.length != 0 ? String.format(key, (Object[]) arguments) : key;
				
				sendNotification(extras.getString("title"), key);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
	}

	protected void onRegistered(String newRegistrationId) {
		Log.d(TAG, "onRegistered ADM" + newRegistrationId );
		
		// The id is stored only when the app instance and its register object already exist;
		// otherwise it is dropped.
		if(rct.instance != null && rct.instance.register != null) {
			rct.instance.register.storeRegistrationId(newRegistrationId);
		}
	}

	protected void onUnregistered(String oldRegistrationId) {}

	protected void onRegistrationError(String error) {
		Log.d( TAG, "onRegistrationError: " + error );
	}

	public static class ADMReceiver extends ADMMessageReceiver
	{
		public ADMReceiver()
		{
			super(ADMMessagingHandler.class);
		}
	}
}
