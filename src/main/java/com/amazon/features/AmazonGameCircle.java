/*
 * Ties the game services client to one activity's lifecycle. onResume starts initialization with
 * achievements, leaderboards and sync enabled. The callback stores the client and initializes its
 * JNI bridge once the service reports ready. onPause releases and onDestroy shuts down, but each
 * acts only after a ready client has been stored, so both do nothing before onServiceReady.
 */
package com.amazon.features;

import android.app.Activity;
import android.util.Log;

import com.amazon.ags.api.AmazonGamesCallback;
import com.amazon.ags.api.AmazonGamesClient;
import com.amazon.ags.api.AmazonGamesFeature;
import com.amazon.ags.api.AmazonGamesStatus;

import java.util.EnumSet;

public class AmazonGameCircle {

	private AmazonGamesClient agsClient = null;
	private Activity activity = null;

	public AmazonGameCircle(Activity aActivity) {
		activity = aActivity;
	}

	private AmazonGamesCallback callback = new AmazonGamesCallback() {
		@Override
		public void onServiceNotReady(AmazonGamesStatus status) {
			Log.d("AmazonFeatures","onServiceNotReady");
		}

		@Override
		public void onServiceReady(AmazonGamesClient agsClient) {
			AmazonGameCircle.this.agsClient = agsClient;
			AmazonGameCircle.this.agsClient.initializeJni();
			Log.d("AmazonFeatures","onServiceReady");
		}
	};

	//turn on or turn off modules
	private EnumSet<AmazonGamesFeature>  myGameFeatures =
			EnumSet.of(AmazonGamesFeature.Achievements, AmazonGamesFeature.Leaderboards,
					AmazonGamesFeature.Whispersync);

	public void onDestroy() {
	    if(agsClient != null) {
	        AmazonGamesClient.shutdown();
	        agsClient = null;
	    }
	}

	public void onPause() {
	    if(agsClient != null){
	        AmazonGamesClient.release();
	    }
	}

	public void onResume() {
		try {
			AmazonGamesClient.initialize(activity, callback, myGameFeatures);
		} catch (java.lang.IllegalArgumentException e) {
			Log.e("AmazonFeatures", "ADD API KEY FOR ADM");
		} catch (Exception e) {
			agsClient = null;
		}
	}
}
