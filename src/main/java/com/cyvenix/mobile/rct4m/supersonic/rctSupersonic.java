/*
 * Connects the IronSource offerwall and rewarded video units to native game code. The constructor
 * starts the SDK for both units and registers two delegate objects, built with this instance, as
 * the SDK listeners. It also attaches the AppsFlyer user id as a custom parameter to both units.
 * Each event method here (opened, closed, reward, error) reposts its event onto the GL thread
 * through the rct activity. There the event is handed, with the stored native callback handle, to
 * SupersonicJNIMapping. The handle starts at 0 until setCallback is called.
 */
package com.cyvenix.mobile.rct4m.supersonic;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.cyvenix.mobile.rct4m.rct;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

import java.util.HashMap;
import java.util.Map;

public class rctSupersonic implements OWListener, RVListener
{
    private static final String APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
    private final rct rctActivity;
    private String m_userId = null;
    /**
     * Native handle sent with every event. It is read when each posted Runnable runs on the GL
     * thread, not when the event arrives.
     */
    private long m_callback = 0;
    private SupersonicRVDelegate m_rewardedVideoDelegate;
    private SupersonicOWDelegate m_offerWallDelegate;
    
    public rctSupersonic(rct activity)
    {
        rctActivity = activity;
        IronSource.init(rctActivity, APP_KEY, IronSource.AD_UNIT.OFFERWALL, IronSource.AD_UNIT.REWARDED_VIDEO);
        
        //register rewarded video delegate so you can receive the events
        m_rewardedVideoDelegate = new SupersonicRVDelegate(this);
        IronSource.setRewardedVideoListener(m_rewardedVideoDelegate);
        
        m_offerWallDelegate = new SupersonicOWDelegate(this);
        IronSource.setOfferwallListener(m_offerWallDelegate);
        
        Map<String,String> params = new HashMap<String,String>();
        // The same map object is given to both the rewarded video and the offerwall configs, so
        // both units get the same AppsFlyer id.
        params.put("appsflyer_id", AppsFlyerLib.getInstance().getAppsFlyerUID(activity));
        SupersonicConfig.getConfigObj().setRewardedVideoCustomParams(params);
        SupersonicConfig.getConfigObj().setOfferwallCustomParams(params);
    }
    
    @Override
    public void closedRV()
    {
        rctActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SupersonicJNIMapping.sendSupersonicLCEvent(m_callback,SupersonicJNIMapping.LifeCycleEvent.RV_CLOSED);
            }});
    }
    
    /**
     * Returns nothing itself; the SDK reports credits through its offerwall listener.
     */
    public void getOfferWallCredits()
    {
        IronSource.getOfferwallCredits();
    }
    
    /**
     * Only the first non-null id given is kept in m_userId. Every call still passes its own id to
     * IronSource.setUserId.
     */
    public void initialize(String userId)
    {
        if(m_userId == null)
        {
            m_userId = userId;
        }
        IronSource.setUserId(userId);
    }
    
    public boolean isOfferWallAvailable()
    {
        return IronSource.isOfferwallAvailable();
    }
    
    public boolean isRewardedVideoAvailable()
    {
        return IronSource.isRewardedVideoAvailable();
    }
    
    @Override
    public void onClosedOW()
    {
        rctActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SupersonicJNIMapping.sendSupersonicLCEvent(m_callback,SupersonicJNIMapping.LifeCycleEvent.OW_CLOSED);
            }});
    }
    
    /**
     * The error category from the caller is passed through unchanged, alongside the formatted
     * text.
     */
    @Override
    public void onError(final SupersonicJNIMapping.ErrorType error, IronSourceError e)
    {
        // Code and message are read on the calling thread, so only the int and the string travel
        // into the GL-thread Runnable, not the error object. Example: code 12 with message abc
        // gives Code=12, Description=<abc>.
        final int code = e.getErrorCode();
        final String description = String.format("Code=%d, Description=<%s>", code, e.getErrorMessage());
        
        rctActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SupersonicJNIMapping.sendSupersonicError(m_callback,error, description);
            }});
    }
    
    @Override
    public void onOpenedOW()
    {
        rctActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SupersonicJNIMapping.sendSupersonicLCEvent(m_callback,SupersonicJNIMapping.LifeCycleEvent.OW_OPENED);
            }});
    }
    
    /**
     * Forwards the host lifecycle to the SDK with whichever activity the caller passes, not the
     * one held in rctActivity; onResume below does the same.
     */
    public void onPause(Activity activity)
    {
        //specify the current activity
        IronSource.onPause(activity);
    }
    
    public void onResume(Activity activity)
    {
        //specify the current activity
        IronSource.onResume(activity);
    }
    
    @Override
    public void openedRV()
    {
        rctActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SupersonicJNIMapping.sendSupersonicLCEvent(m_callback,SupersonicJNIMapping.LifeCycleEvent.RV_OPENED);
            }});
    }
    
    @Override
    public void rewardOW(final int credits)
    {
        // Credits are captured as a final parameter so the posted Runnable can still use the value
        // after this method has returned.
        rctActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SupersonicJNIMapping.rewardSupersonicOW(m_callback,credits);
            }});
    }
    
    @Override
    public void rewardRV(final int credits)
    {
        rctActivity.runOnGLThread(new Runnable(){
            @Override
            public void run()
            {
                SupersonicJNIMapping.rewardSupersonicRV(m_callback,credits);
            }});
    }
    
    public void setCallback(long callback)
    {
        this.m_callback = callback;
    }
    
    public void showOfferWall()
    {
        IronSource.showOfferwall();
    }
    
    public void showRewardedVideo()
    {
        IronSource.showRewardedVideo();
    }
}
