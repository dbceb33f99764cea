/*
 * Checks that SoftKeyboardStateHelper, given a root view 1000 pixels tall whose visible frame
 * height the test sets before each global layout, reports each keyboard opening once with the
 * hidden height and each closing once.
 */
package com.cyvenix.mobile.rct4m;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardStateHelperTest
{
    @Test
    public void tellsOnceWhenTheKeyboardOpensAndCloses()
    {
        final int[] visibleHeight = { 1000 };
        View root = new View(RuntimeEnvironment.getApplication())
        {
            @Override
            public void getWindowVisibleDisplayFrame(Rect r)
            {
                r.set(0, 0, 500, visibleHeight[0]);
            }
        };
        root.layout(0, 0, 500, 1000);
        final List<String> told = new ArrayList<String>();
        new SoftKeyboardStateHelper(root).addSoftKeyboardStateListener(new SoftKeyboardStateHelper.SoftKeyboardStateListener()
        {
            public void onSoftKeyboardOpened(int height) { told.add("opened " + height); }
            public void onSoftKeyboardClosed() { told.add("closed"); }
        });
        
        // Hidden heights are 0, 100, 400, 400, 100, 50, 50, 101: 100 does not count as open, 400
        // opens, the repeat is silent, the drop to 100 closes, and 101 opens again, so the open
        // threshold lies above 100.
        for (int height : new int[] { 1000, 900, 600, 600, 900, 950, 950, 899 })
        {
            visibleHeight[0] = height;
            root.getViewTreeObserver().dispatchOnGlobalLayout();
        }
        assertEquals(Arrays.asList("opened 400", "closed", "opened 101"), told);
    }
}
