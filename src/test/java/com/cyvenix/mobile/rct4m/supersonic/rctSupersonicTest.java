/*
 * Drives the rctSupersonic that rct creates: setup shows how IronSource was initialized, the
 * game's calls are made on the wrapper, and IronSource is played by calling its registered
 * listeners directly. Every event reaches the game through SupersonicJNIMapping with the callback
 * handle 42, set before each test.
 */
package com.cyvenix.mobile.rct4m.supersonic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.cyvenix.mobile.rct4m.RctStartTest;
import com.cyvenix.mobile.rct4m.ShadowMyJNIInterface;
import com.cyvenix.mobile.rct4m.rct;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.model.Placement;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native game's ad calls, with the test playing IronSource through the registered listeners. */
@RunWith(RobolectricTestRunner.class)
public class rctSupersonicTest
{
    private rct activity;
    private rctSupersonic supersonic;
    
    @Before
    public void launch()
    {
        activity = Robolectric.buildActivity(rct.class).setup().get();
        supersonic = activity.supersonic;
        // Each native call carries this handle, so 42 appears in every expected line;
        // RctStartTest, which sets none, sees 0.
        supersonic.setCallback(42);
        ShadowMyJNIInterface.calls.clear();
        ShadowMyJNIInterface.threads.clear();
    }
    
    @Test
    public void initializesIronSourceWithTheAppsFlyerId()
    {
        // IronSource is initialized for the offerwall and rewarded video units, in that order.
        assertEquals(Arrays.asList(IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.REWARDED_VIDEO), Arrays.asList(IronSource.adUnits));
        String appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(activity);
        // The AppsFlyer UID is passed under appsflyer_id in the custom parameters of both ad
        // units.
        assertEquals(appsFlyerId, SupersonicConfig.getConfigObj().rewardedVideoCustomParams.get("appsflyer_id"));
        assertEquals(appsFlyerId, SupersonicConfig.getConfigObj().offerwallCustomParams.get("appsflyer_id"));
        supersonic.initialize("player-1");
        assertEquals("player-1", IronSource.userId);
        // With no video loaded, availability is false.
        assertFalse(supersonic.isRewardedVideoAvailable());
    }
    
    @Test
    public void aFailedShowReachesTheNativeGameAsAnError() throws Exception
    {
        supersonic.showRewardedVideo();
        supersonic.getOfferWallCredits();
        // The wait lets anything queued on the GL thread run before the calls are read.
        RctStartTest.waitForGLThread(activity);
        // The description sent is the IronSourceError as text, code 1 with its message.
        assertEquals(Arrays.asList("sendSupersonicError 42 RV_SHOW_FAILED Code=1, Description=<No rewarded video to show>",
                "sendSupersonicError 42 OW_CREDITS_FAILED Code=1, Description=<No offerwall to ask for credits>"),
                ShadowMyJNIInterface.calls);
    }
    
    @Test
    public void adEventsReachTheNativeGameOnTheGLThread() throws Exception
    {
        // These are the listeners rctSupersonic registered with IronSource; the Placement's 5 and
        // the offerwall's 30 credits reach the game unchanged, between their opened and closed
        // events.
        IronSource.rewardedVideoListener.onRewardedVideoAdOpened();
        IronSource.rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(5));
        IronSource.rewardedVideoListener.onRewardedVideoAdClosed();
        IronSource.offerwallListener.onOfferwallOpened();
        IronSource.offerwallListener.onOfferwallCredited(30);
        IronSource.offerwallListener.onOfferwallClosed();
        RctStartTest.waitForGLThread(activity);
        
        assertEquals(Arrays.asList("sendSupersonicLCEvent 42 RV_OPENED", "rewardSupersonicRV 42 5",
                "sendSupersonicLCEvent 42 RV_CLOSED", "sendSupersonicLCEvent 42 OW_OPENED", "rewardSupersonicOW 42 30",
                "sendSupersonicLCEvent 42 OW_CLOSED"), ShadowMyJNIInterface.calls);
        // Every call, not just the first, must have come from the GL thread.
        for (String thread : ShadowMyJNIInterface.threads)
            assertTrue(thread.startsWith("GLThread"));
    }
}
