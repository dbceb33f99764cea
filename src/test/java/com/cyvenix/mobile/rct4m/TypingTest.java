/*
 * Checks both ways that text reaches the native game from rct's GL view: key events dispatched to
 * the view, and text committed through the input connection it creates. Each character reaches
 * MyJNIInterface.onKey as a code, and the connection's buffer keeps only a placeholder character
 * that is never sent on.
 */
package com.cyvenix.mobile.rct4m;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Typing on rct's view, with the test playing the keyboard and the window's focus. */
@RunWith(RobolectricTestRunner.class)
public class TypingTest
{
    private rctGLSurfaceView view;
    
    @Before
    public void launch()
    {
        rct activity = Robolectric.buildActivity(rct.class).setup().windowFocusChanged(true).get();
        view = (rctGLSurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ShadowMyJNIInterface.calls.clear();
    }
    
    private void press(int keyCode)
    {
        // Each press sends a down and an up, yet the expected list holds one onKey per press, so
        // only one of the two reaches the game.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
    
    @Test
    public void typedKeysReachTheNativeGame()
    {
        // A arrives as 97, the code of lowercase a, since no modifier is held; DEL arrives as 0
        // and SLASH as 47.
        press(KeyEvent.KEYCODE_A);
        press(KeyEvent.KEYCODE_DEL);
        press(KeyEvent.KEYCODE_SLASH);
        // A multiple-character event sends each of its characters in turn, here 104 and 105 for h
        // and i.
        view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(), "hi", 0, 0));
        // the buffer's placeholder, as the input connection echoes a character that no key map holds
        view.dispatchKeyEvent(new KeyEvent(SystemClock.uptimeMillis(),
                EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER.toString(), KeyCharacterMap.VIRTUAL_KEYBOARD, 0));
        assertEquals(Arrays.asList("onKey 97", "onKey 0", "onKey 47", "onKey 104", "onKey 105"), ShadowMyJNIInterface.calls);
    }
    
    @Test
    public void imeTextReachesTheNativeGameAndOnePlaceholderStaysInTheBuffer()
    {
        EditorInfo info = new EditorInfo();
        InputConnectionAccomodatingLatinIMETypeNullIssues connection =
                (InputConnectionAccomodatingLatinIMETypeNullIssues) view.onCreateInputConnection(info);
        // The connection asks the keyboard for inputType 0 and for neither an extract view nor a
        // fullscreen editor.
        assertEquals(0, info.inputType);
        int noExtractNoFullscreen = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN;
        assertEquals(noExtractNoFullscreen, info.imeOptions & noExtractNoFullscreen);
        
        // Each committed character arrives separately, o and k as 111 and 107.
        connection.commitText("ok", 1);
        connection.commitText("/", 1);
        connection.finishComposingText();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("onKey 111", "onKey 107", "onKey 47"), ShadowMyJNIInterface.calls);
        Editable buffer = connection.getEditable();
        String placeholder = EditableAccomodatingLatinIMETypeNullIssues.ONE_UNPROCESSED_CHARACTER.toString();
        assertEquals(placeholder, buffer.toString());
        // Deleting one character before the cursor leaves the placeholder in place.
        connection.deleteSurroundingText(1, 0);
        assertEquals(placeholder, buffer.toString());
        // Each append replaces the buffer's content: after abc and then de, only de is left, with
        // no placeholder.
        buffer.append("abc");
        buffer.append("de");
        assertEquals("de", buffer.toString());
    }
}
