package com.cyvenix.mobile.rct4m;

import android.text.SpannableStringBuilder;

public class EditableAccomodatingLatinIMETypeNullIssues extends SpannableStringBuilder
{
    EditableAccomodatingLatinIMETypeNullIssues(CharSequence source)
    {
        super(source);
    }
    
    public static CharSequence ONE_UNPROCESSED_CHARACTER = "\uE000";
    
    @Override
    public SpannableStringBuilder replace (int start, int end, CharSequence tb, int tbstart, int tbend)
    {
        SpannableStringBuilder toReturn;
          
        // Any insertion first wipes the whole buffer, so it never grows. Afterwards it holds only
        // the newly inserted characters.
        if(tbend>tbstart)//including a new character
        { //clear the history every time a new character comes in, place new char in its own clean buffer
            super.replace(0, length(), "", 0, 0);
            toReturn = super.replace(0,0,tb,tbstart, tbend);
        }
        else if(end>start)// delete operation
        {
            // A pure delete refills the buffer with the single placeholder, so the next backspace
            // still has a character to remove.
            super.replace(0, length(), "", 0, 0);         //remove history and replace with a single one character string
            toReturn = super.replace(0, 0, ONE_UNPROCESSED_CHARACTER, 0, 1);
        }
        else// just replace as normal
        {
            toReturn = super.replace(start, end, tb, tbstart, tbend);
        }
        
        return toReturn;
    }
};
