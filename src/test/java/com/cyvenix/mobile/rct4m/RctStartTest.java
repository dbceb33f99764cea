/*
 * Launches rct under Robolectric and checks its wiring, and provides waitForGLThread for tests
 * that must let every call queued on the GL thread reach the game before they read
 * ShadowMyJNIInterface.calls.
 */
package com.cyvenix.mobile.rct4m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.amazon.device.iap.PurchasingService;
import com.amazon.features.StoreListener;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: Robolectric launches rct through create, resume, pause, resume and destroy; the
 * native game asks for a purchase and a rewarded video, and the output shows what reached it.
 */
@RunWith(RobolectricTestRunner.class)
public class RctStartTest
{
    /** Waits until every Runnable queued on the GL thread before this call has run. */
    public static void waitForGLThread(rct activity) throws InterruptedException
    {
        final CountDownLatch done = new CountDownLatch(1);
        // GLSurfaceView runs queued events in order on its render thread, so this one counts down
        // only after all those queued before it.
        activity.runOnGLThread(done::countDown);
        // The ten-second bound turns a GL thread that never runs the queue into a failed assertion
        // instead of a hang.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
    
    @Test
    public void startsAndRunsTheGameOnItsGLThread() throws Exception
    {
        ShadowMyJNIInterface.calls.clear();
        ActivityController<rct> controller = Robolectric.buildActivity(rct.class).setup();
        rct activity = controller.get();
        assertSame(activity, rct.instance);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof rctGLSurfaceView);
        // Creating the store during onCreate registers a StoreListener with PurchasingService.
        assertTrue(PurchasingService.listener instanceof StoreListener);
        
        final String[] thread = new String[1];
        activity.runOnGLThread(() -> thread[0] = Thread.currentThread().getName());
        waitForGLThread(activity);
        // GLSurfaceView names its render thread GLThread plus an id, so the prefix shows the
        // Runnable did not run on the test's thread.
        assertTrue(thread[0].startsWith("GLThread"));
        
        controller.pause().resume();
        // No rewarded video is available and no callback handle was set, so the game gets
        // RV_SHOW_FAILED with handle 0.
        activity.supersonic.showRewardedVideo();
        waitForGLThread(activity);
        activity.store.requestPurchase("gems", "");
        // The purchase request's onPurchaseFailed arrives only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("sendSupersonicError 0 RV_SHOW_FAILED Code=1, Description=<No rewarded video to show>", "onPurchaseFailed"),
                ShadowMyJNIInterface.calls);
    }
}
