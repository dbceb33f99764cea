/*
 * Drives the AmazonIapHelper that rct creates: the test calls its store methods as the native game
 * would, answers as Amazon by calling PurchasingService.listener, and compares
 * PurchasingService.requests and the JNI calls in ShadowMyJNIInterface. Receipts go to validation,
 * refused or canceled purchases become onPurchaseFailed, and restoring either resends a pending
 * purchase or asks Amazon for updates.
 */
package com.amazon.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.cyvenix.mobile.rct4m.RctStartTest;
import com.cyvenix.mobile.rct4m.ShadowMyJNIInterface;
import com.cyvenix.mobile.rct4m.rct;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The native game's store calls, with the test playing Amazon through the registered listener. */
@RunWith(RobolectricTestRunner.class)
public class AmazonIapHelperTest
{
    private static final UserData USER = new UserData("amzn-user", "DE");
    private rct activity;
    private AmazonIapHelper store;
    
    @Before
    public void launch()
    {
        // Cleared before the activity is built, so the getUserData request made during setup stays
        // listed; the JNI lists are cleared afterwards, so only calls caused by the test are
        // compared.
        PurchasingService.requests.clear();
        activity = Robolectric.buildActivity(rct.class).setup().get();
        store = activity.store;
        ShadowMyJNIInterface.calls.clear();
        ShadowMyJNIInterface.threads.clear();
    }
    
    private static Receipt receipt(String id, ProductType type, boolean canceled)
    {
        return new Receipt(id, "gems", type, new Date(1234567890123L), canceled);
    }
    
    private static void answerPurchase(PurchaseResponse.RequestStatus status, Receipt receipt)
    {
        PurchasingService.listener.onPurchaseResponse(new PurchaseResponse(new RequestId(), USER, receipt, status));
    }
    
    private static void answerUpdates(Receipt... receipts)
    {
        PurchasingService.listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(new RequestId(),
                PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, USER, Arrays.asList(receipts)));
    }
    
    private static String validation(String receiptId) throws Exception
    {
        // purchase_time is in seconds: the receipt's date is 1234567890123 ms, and the expected
        // JSON holds 1234567890 with the 123 ms dropped.
        JSONObject purchase = new JSONObject().put("sku", "gems").put("receipt_id", receiptId)
                .put("user_id", "amzn-user").put("purchase_time", 1234567890L);
        return "validateTransaction " + new JSONObject().put("purchase_data", purchase);
    }
    
    @Test
    public void productsBecomeTheItemListOnTheGLThreadInTheUsersCurrency() throws Exception
    {
        assertTrue(PurchasingService.requests.contains("getUserData"));
        // USER's marketplace is DE, for which the item's currency_code is expected to be EUR
        // below.
        PurchasingService.listener.onUserDataResponse(new UserDataResponse(new RequestId(),
                UserDataResponse.RequestStatus.SUCCESSFUL, USER));
        store.requestItems(Arrays.asList("gems", "coins"));
        assertTrue(PurchasingService.requests.contains("getProductData [coins, gems]"));
        
        Map<String, Product> products = new HashMap<String, Product>();
        // An empty product map must give the game no item list: only one gotItemList call is
        // counted after both answers.
        PurchasingService.listener.onProductDataResponse(new ProductDataResponse(new RequestId(),
                Collections.<String>emptySet(), ProductDataResponse.RequestStatus.SUCCESSFUL, products));
        // The first answer was handled while the map was still empty; the second reuses the map
        // with gems added and lists coins as unavailable.
        products.put("gems", new Product("gems", "Gems", "A bag of gems", "1,99 €"));
        PurchasingService.listener.onProductDataResponse(new ProductDataResponse(new RequestId(),
                Collections.singleton("coins"), ProductDataResponse.RequestStatus.SUCCESSFUL, products));
        // gotItemList is sent on from the GL thread, so the test waits for that queue before
        // reading the calls.
        RctStartTest.waitForGLThread(activity);
        
        assertEquals(1, ShadowMyJNIInterface.calls.size());
        JSONObject item = new JSONObject(ShadowMyJNIInterface.calls.get(0).substring("gotItemList ".length()))
                .getJSONArray("items").getJSONObject(0);
        assertEquals("gems", item.getString("id"));
        // 1.99 only comes out when the comma is the decimal mark; read with '.', "1,99 €" gives 0,
        // as the price test shows.
        assertEquals(1.99, item.getDouble("price_value"), 0);
        assertEquals("EUR", item.getString("currency_code"));
        assertTrue(ShadowMyJNIInterface.threads.get(0).startsWith("GLThread"));
    }
    
    @Test
    public void purchaseAnswersReachTheNativeGame() throws Exception
    {
        store.requestPurchase("gems", "");
        assertTrue(PurchasingService.requests.contains("purchase gems"));
        // The request itself ends in onPurchaseFailed once the main looper runs, which is why that
        // call leads the expected list ahead of r1's validation.
        shadowOf(Looper.getMainLooper()).idle();
        
        answerPurchase(PurchaseResponse.RequestStatus.SUCCESSFUL, receipt("r1", ProductType.CONSUMABLE, false));
        answerPurchase(PurchaseResponse.RequestStatus.ALREADY_PURCHASED, null);
        answerPurchase(PurchaseResponse.RequestStatus.INVALID_SKU, null);
        answerPurchase(PurchaseResponse.RequestStatus.NOT_SUPPORTED, null);
        // The SUCCESSFUL answer sends its receipt to validation; the three refusals add only two
        // onPurchaseFailed calls.
        assertEquals(Arrays.asList("onPurchaseFailed", validation("r1"), "onPurchaseFailed", "onPurchaseFailed"),
                ShadowMyJNIInterface.calls);
    }
    
    @Test
    public void consumingFulfilsTheReceiptAndEndsConsumption() throws Exception
    {
        // The purchase is answered with no requestPurchase before it; the helper still takes it
        // and holds r1 until it is consumed.
        answerPurchase(PurchaseResponse.RequestStatus.SUCCESSFUL, receipt("r1", ProductType.CONSUMABLE, false));
        store.consumeItem("r1", false);
        // consumeItem reports r1 to Amazon as FULFILLED and the game then gets EndConsumption;
        // false is the wrongSignature argument.
        assertTrue(PurchasingService.requests.contains("notifyFulfillment r1 FULFILLED"));
        // A fulfilled purchase is no longer pending, so restoring asks Amazon for updates.
        PurchasingService.requests.clear();
        store.requestPurchasedItems();
        assertEquals(Arrays.asList(validation("r1"), "EndConsumption"), ShadowMyJNIInterface.calls);
        assertEquals(Arrays.asList("getPurchaseUpdates false"), PurchasingService.requests);
    }
    
    @Test
    public void restoringResendsPendingPurchasesOrSendsEachUpdateOnce() throws Exception
    {
        answerPurchase(PurchaseResponse.RequestStatus.SUCCESSFUL, receipt("r1", ProductType.CONSUMABLE, false));
        PurchasingService.requests.clear();
        // With r1 still pending, restoring resends its validation and asks Amazon nothing.
        store.requestPurchasedItems();
        assertEquals(Collections.emptyList(), PurchasingService.requests);
        
        // The second restore resends nothing and asks for updates with false as the reset
        // argument.
        store.requestPurchasedItems();
        assertEquals(Arrays.asList("getPurchaseUpdates false"), PurchasingService.requests);
        Receipt[] updates = { receipt("r2", ProductType.CONSUMABLE, false), receipt("r3", ProductType.CONSUMABLE, true),
                receipt("r4", ProductType.ENTITLED, false) };
        // From the first batch r2 goes to validation, while canceled r3 and entitled r4 each give
        // onPurchaseFailed; the identical second batch adds no calls.
        answerUpdates(updates);
        answerUpdates(updates);
        // After validationFailed the third batch validates r2 again, and the list ends with a
        // single onPurchaseFailed.
        store.validationFailed();
        answerUpdates(updates);
        List<String> expected = Arrays.asList(validation("r1"), validation("r1"), validation("r2"), "onPurchaseFailed",
                "onPurchaseFailed", validation("r2"), "onPurchaseFailed");
        assertEquals(expected, ShadowMyJNIInterface.calls);
    }
    
    @Test
    public void pricesAreReadWithEitherDecimalMark()
    {
        assertEquals(1.99, store.GetDoubleFromString("$1.99", true), 0);
        assertEquals(0, store.GetDoubleFromString("1,99 €", true), 0);
        assertEquals(1.99, store.GetDoubleFromString("1,99 €", false), 0);
        // free has no digits, so parseDouble gets an empty string, throws, and 0 is returned.
        assertEquals(0, store.GetDoubleFromString("free", true), 0);
        assertEquals(0, store.GetDoubleFromString("free", false), 0);
        // Mark '.': the comma is followed by exactly 200 and then the end, so it is skipped as a
        // thousands separator and 1200 is read.
        assertEquals(1200, store.GetDoubleFromString("\uFFE51,200", true), 0);
        assertEquals(1234.56, store.GetDoubleFromString("$1,234.56", true), 0);
        // Mark '.': the dot is kept, but the comma is followed by 56 rather than three digits, so
        // the result is 0; with ',' as the mark the dot precedes 234 and a non-digit, is skipped,
        // and 1234.56 is read.
        assertEquals(0, store.GetDoubleFromString("1.234,56 €", true), 0);
        assertEquals(1234.56, store.GetDoubleFromString("1.234,56 €", false), 0);
        // Four digits after the comma form no thousands group, so the result is 0.
        assertEquals(0, store.GetDoubleFromString("1,2345", true), 0);
    }
}
