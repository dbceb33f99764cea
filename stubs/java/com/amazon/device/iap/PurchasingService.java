// Stand-in for the Amazon Appstore SDK's purchasing service. No store is here: each request gets a
// new RequestId and is recorded in requests; a purchase is answered FAILED (unpaid) on the main
// thread. Other answers are played by calling the registered listener.
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class PurchasingService
{
    /**
     * Fixed true here, whereas the real SDK reports whether the app actually runs in sandbox mode.
     */
    public static final boolean IS_SANDBOX_MODE = true;
    
    public static PurchasingListener listener;
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    
    private PurchasingService() {}
    
    public static void registerListener(Context context, PurchasingListener purchasingListener)
    {
        listener = purchasingListener;
    }
    
    private static RequestId request(String request)
    {
        requests.add(request);
        return new RequestId();
    }
    
    public static RequestId getUserData()
    {
        return request("getUserData");
    }
    
    public static RequestId getProductData(Set<String> skus)
    {
        return request("getProductData " + new TreeSet<String>(skus));
    }
    
    public static RequestId purchase(String sku)
    {
        final RequestId requestId = request("purchase " + sku);
        final PurchasingListener answerTo = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            public void run()
            {
                // Unlike a real store answer, the user id, marketplace and receipt are all null.
                answerTo.onPurchaseResponse(new PurchaseResponse(requestId, new UserData(null, null),
                        null, PurchaseResponse.RequestStatus.FAILED));
            }
        });
        return requestId;
    }
    
    public static RequestId getPurchaseUpdates(boolean reset)
    {
        return request("getPurchaseUpdates " + reset);
    }
    
    public static void notifyFulfillment(String receiptId, FulfillmentResult result)
    {
        request("notifyFulfillment " + receiptId + " " + result);
    }
}
