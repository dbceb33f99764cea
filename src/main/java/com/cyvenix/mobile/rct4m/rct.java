package com.cyvenix.mobile.rct4m;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;

import com.amazon.features.AmazonGameCircle;
import com.amazon.features.AmazonIapHelper;
import com.cyvenix.mobile.rct4m.supersonic.rctSupersonic;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game's activity: shows the GL surface of the native game and joins the store, GameCircle,
 * IronSource and the push registration. The native game reaches them through instance.
 */
public class rct extends Activity
{
    public static rct instance = null;
    
    public PushRegister register = null;
    public AmazonIapHelper store = null;
    public AmazonGameCircle gameCircle = null;
    public rctSupersonic supersonic = null;
    private rctGLSurfaceView glView = null;
    
    public static void logDebug(String tag, String msg)
    {
        Log.d(tag, msg);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        instance = this;
        
        glView = new rctGLSurfaceView(this);
        // Drawing is the native game's; the renderer only keeps the GL thread running.
        glView.setRenderer(new GLSurfaceView.Renderer()
        {
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {}
            public void onSurfaceChanged(GL10 gl, int width, int height) {}
            public void onDrawFrame(GL10 gl) {}
        });
        setContentView(glView);
        // Keys and the soft keyboard's text reach the view only while it has the focus.
        glView.setFocusableInTouchMode(true);
        glView.requestFocus();
        
        register = new PushRegister(this);
        store = new AmazonIapHelper(this);
        store.setupIAPOnCreate(this);
        gameCircle = new AmazonGameCircle(this);
        supersonic = new rctSupersonic(this);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        glView.onResume();
        store.onResume();
        gameCircle.onResume();
        supersonic.onResume(this);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        glView.onPause();
        gameCircle.onPause();
        supersonic.onPause(this);
    }
    
    @Override
    protected void onDestroy()
    {
        gameCircle.onDestroy();
        super.onDestroy();
    }
    
    public void runOnGLThread(Runnable runnable)
    {
        glView.queueEvent(runnable);
    }
}
