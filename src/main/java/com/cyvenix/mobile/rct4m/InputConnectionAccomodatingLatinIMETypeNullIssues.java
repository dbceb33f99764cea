/*
 * Gives an input method a text buffer and delete handling for a view that holds no real text. From
 * Ice Cream Sandwich up to, but not including, KitKat, a backspace of one character is turned into
 * DEL key events; every other delete goes to the base class. From Ice Cream Sandwich up,
 * getEditable returns one shared EditableAccomodatingLatinIMETypeNullIssues buffer. That buffer
 * holds a placeholder character with the cursor after it, and is refilled whenever it is emptied.
 */
package com.cyvenix.mobile.rct4m;

import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

public class InputConnectionAccomodatingLatinIMETypeNullIssues extends BaseInputConnection
{
    public InputConnectionAccomodatingLatinIMETypeNullIssues(View targetView, boolean fullEditor)
    {
        super(targetView, fullEditor);
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength)
    {
        
        boolean ret = false;
        
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT && beforeLength == 1 && afterLength == 0)
        {
            // a single-character backspace is emulated as a DEL key press and release
            KeyEvent dkdown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            KeyEvent dkup = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
            
            // The && short-circuits: if the key-down dispatch returns false, the key-up is never
            // sent and the method reports false.
            ret = super.sendKeyEvent(dkdown) && super.sendKeyEvent(dkup);
        }
        else
        {
            ret = super.deleteSurroundingText(beforeLength, afterLength);
        }
        
        return ret;
    }
    
    
    /**
     * Built on the first getEditable call from Ice Cream Sandwich on and reused afterwards, so
     * every caller shares one buffer; on older releases it stays null.
     */
    Editable myEditable = null;

    @Override
    public Editable getEditable()
    {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            if(myEditable == null)
            {
                myEditable = new EditableAccomodatingLatinIMETypeNullIssues(EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER);
                // Cursor at index 1, after the placeholder, so a backspace always has one
                // character before it to remove.
                Selection.setSelection(myEditable,1);
            }
            else if(myEditable.length()==0)
            {
                // keep one placeholder character in the buffer so deletes keep arriving
                myEditable.append(EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER);
                Selection.setSelection(myEditable,1);
            }
            
            return myEditable;
        }
        else
        {
            return super.getEditable();
        }
    }
};
