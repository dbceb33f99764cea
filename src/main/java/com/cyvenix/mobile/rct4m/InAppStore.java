package com.cyvenix.mobile.rct4m;

import android.app.Activity;

import java.util.List;
import java.util.Locale;

/**
 * The store that the native game talks to. Subclasses join one app store.
 */
public abstract class InAppStore
{
    private static final String TAG = "InAppStore";
    protected final Activity activity;
    
    public InAppStore(Activity act)
    {
        activity = act;
    }
    
    public abstract void consumeItem(String purchaseToken, boolean wrongSignature);
    public abstract void purchaseCompleted(String receiptJson);
    public abstract void purchaseFailed();
    public abstract void requestItems(List<String> skus);
    public abstract void requestPurchase(String sku, String payLoad);
    public abstract void requestPurchasedItems();
    public abstract void onResume();
    public abstract void validationFailed();
    
    public void logDebug(String msg)
    {
        rct.logDebug(TAG, msg);
    }
    
    /**
     * Reads the number in a price text such as "$1.99" or "1,99 €". The decimal mark is "." when
     * decimalPoint is true and "," otherwise. The other mark followed by exactly three digits is a
     * thousands separator and is skipped, as in "$1,234.56"; any other use of it, or no number, gives 0.
     */
    public double GetDoubleFromString(String price, boolean decimalPoint)
    {
        char mark = decimalPoint ? '.' : ',';
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < price.length(); i++)
        {
            char c = price.charAt(i);
            if (c >= '0' && c <= '9')
                number.append(c);
            else if (c == mark)
                number.append('.');
            else if ((c == '.' || c == ',') && !price.substring(i + 1).matches("\\d{3}(\\D.*)?"))
                return 0;
        }
        
        try
        {
            return Double.parseDouble(number.toString());
        }
        catch (NumberFormatException e)
        {
            return 0;
        }
    }
    
    public Locale getLocaleFromCountry(String country)
    {
        return new Locale("", country);
    }
}
