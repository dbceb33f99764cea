/*
 * Infers whether a soft keyboard is showing by watching every global layout of a root view. It
 * measures how much of the root view's height lies outside the window's visible frame. The
 * constructor registers the helper with the view's tree observer at once, so layouts reach it as
 * soon as it is built. Each layout compares that difference with a 100 pixel threshold and flips
 * the stored open flag only when the state changes, then tells each registered listener. The
 * height seen at the last opening is kept for later reads.
 */
package com.cyvenix.mobile.rct4m;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener
{
    public interface SoftKeyboardStateListener
    {
        void onSoftKeyboardOpened(int keyboardHeightInPx);
        void onSoftKeyboardClosed();
    }
    /**
     * Listeners are notified in the order they were added. The list allows duplicates, so a
     * listener added twice is called twice; null entries are skipped when notifying.
     */
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    private int lastSoftKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;
    
    public SoftKeyboardStateHelper(View activityRootView)
    {
        this(activityRootView, false);
    }
    
    
    /**
     * The flag given here is the starting state: with true, the first layout with a small
     * difference reports a close instead of nothing.
     */
    public SoftKeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened)
    {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    
    
    
    
    @Override
    public void onGlobalLayout()
    {
        final Rect r = new Rect();
        //r will be populated with the coordinates of your view that area still visible.
        activityRootView.getWindowVisibleDisplayFrame(r);
        
        // Example: a root view 1920 px tall with a visible frame from top 0 to bottom 1200 gives
        // 720, which counts as open; a frame bottom of 1920 gives 0, which counts as closed.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        
        
        // A difference of exactly 100 matches neither branch, so the state is left as it was;
        // repeated layouts in the same state send no further notifications.
        if (!isSoftKeyboardOpened && heightDiff > 100)
        { // if more than 100 pixels under root, consider keyboard is opened
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        }
        else if(isSoftKeyboardOpened && heightDiff < 100)
        { // if less than 100 pixels under root , consider keyboard is closed
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }
    
    
    
    
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener)
    {
        listeners.add(listener);
    }
    
    
    
    public int getLastSoftKeyboardHeightInPx()
    {
        return lastSoftKeyboardHeightInPx;
    }
    
    
    public boolean isSoftKeyboardOpened()
    {
        return isSoftKeyboardOpened;
    }
    
    
    
    
    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener)
    {
        listeners.remove(listener);
    }
    
    
    
    
    /**
     * Changes only the flag: no listener is told, and the next layout compares against this value.
     */
    public void setIsSoftKeyboardOpened(boolean isSoftKeyboardOpened)
    {
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
    }
    
    
    
    
    private void notifyOnSoftKeyboardClosed()
    {
        for (SoftKeyboardStateListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onSoftKeyboardClosed();
            }
        }
    }
    
    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx)
    {
        // Stored before the listeners run, so a listener reading getLastSoftKeyboardHeightInPx
        // sees the new height; closing does not reset it.
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;
        for (SoftKeyboardStateListener listener : listeners)
        {
            if (listener != null)
            {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }
}
