/*
 * Follows the calls that rct's GameCircle wrapper makes on AmazonGamesClient, as listed in
 * AmazonGamesClient.calls, across two activity lives: one that ends before the main looper runs
 * the service's answer and one that waits for it.
 */
package com.amazon.features;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.ags.api.AmazonGamesClient;
import com.cyvenix.mobile.rct4m.rct;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AmazonGameCircleTest
{
    private static final String INITIALIZE = "initialize [Achievements, Leaderboards, Whispersync]";
    
    @Test
    public void followsTheActivitysLifeOnceTheServiceIsReady()
    {
        AmazonGamesClient.calls.clear();
        // Before the service answers, pause and destroy release and shut down nothing.
        Robolectric.buildActivity(rct.class).create().start().resume().pause().stop().destroy();
        assertEquals(Arrays.asList(INITIALIZE), AmazonGamesClient.calls);
        // Runs the first activity's pending answer now, so whatever it adds is cleared before the
        // second activity starts.
        shadowOf(Looper.getMainLooper()).idle();
        
        AmazonGamesClient.calls.clear();
        ActivityController<rct> controller = Robolectric.buildActivity(rct.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        // initialize and initializeJni follow setup and the idle; pause gives release, resume
        // starts initialize again, and the last pause and destroy give release and then shutdown.
        assertEquals(Arrays.asList(INITIALIZE, "initializeJni", "release", INITIALIZE, "initializeJni",
                "release", "shutdown"), AmazonGamesClient.calls);
    }
}
