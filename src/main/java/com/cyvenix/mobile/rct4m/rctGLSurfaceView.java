package com.cyvenix.mobile.rct4m;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

public class rctGLSurfaceView extends GLSurfaceView
{
    public rctGLSurfaceView(Context context)
    {
        super(context);
        
        Init();
    }
    
    public rctGLSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        Init();
    }
    
    private void Init()
    {
        this.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                //stop echoing the placeholder kept in the input buffer; no key types it, so it comes as characters
                if(EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER.toString().equals(event.getCharacters()))
                    return true;
                
                
                // The event still continues to the checks below.
                if(event.getAction()==KeyEvent.ACTION_DOWN && keyCode==KeyEvent.KEYCODE_DEL)
                    MyJNIInterface.onKey(0);//backspace is passed to native code as 0
                
                
                // Multi-character events carry their text here. Every character is forwarded
                // whatever the action is.
                if(event.getCharacters()!=null)
                {
                    for(int i = 0 ; i < event.getCharacters().length() ; i++)
                        MyJNIInterface.onKey(event.getCharacters().charAt(i));
                    
                    return true;
                }
                else if(event.getAction()==KeyEvent.ACTION_DOWN && event.getUnicodeChar()!=0)
                {
                    MyJNIInterface.onKey(event.getUnicodeChar());
                    return true;
                }
                else
                    return false;
            }
        });
    }
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs)
    {
        // fullEditor is false, so this is not a full text editor connection.
        BaseInputConnection fic = new InputConnectionAccomodatingLatinIMETypeNullIssues(this, false);
        outAttrs.actionLabel = null;
        // The flags keep the keyboard out of extract and fullscreen mode so the game view stays
        // visible.
        outAttrs.inputType = InputType.TYPE_NULL;
        outAttrs.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE;
        return fic;
        
    }
}
