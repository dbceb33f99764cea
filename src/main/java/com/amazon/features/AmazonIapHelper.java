/*
 * Connects the Amazon in-app purchasing service to the native game layer for consumable items. A
 * StoreListener registered in setupIAPOnCreate feeds responses back here. User data sets the id
 * and marketplace, product data becomes a JSON item list for native code, and receipts become JSON
 * sent to native validation. verifyingReceipts holds receipt ids under validation so verify never
 * sends one twice, and consumeItem later fulfills the receipt and tells native code consumption
 * ended. newPurchases keeps receipts from direct purchases so requestPurchasedItems can resend
 * them before asking the service for updates.
 */
package com.amazon.features;

import android.app.Activity;
import android.util.Log;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.cyvenix.mobile.rct4m.InAppStore;
import com.cyvenix.mobile.rct4m.MyJNIInterface;
import com.cyvenix.mobile.rct4m.rct;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonIapHelper extends InAppStore {
	
	// Debug tag, for logging
	private static final String TAG = "IabHelperAmazon";
	
	private String userId = null;
	private String marketplace = null;
	
	private List<String> verifyingReceipts = new ArrayList<String>();
	private List<Receipt> newPurchases = new ArrayList<Receipt>();

	public AmazonIapHelper(Activity act) {
		super(act);
	}
	
	/**
	 * The currency follows the marketplace country; if any step throws, for instance before user
	 * data has set a marketplace, an empty string is returned.
	 */
	private String getCurrencyCode() {
		String ret = "";
		try {
			Locale loc = getLocaleFromCountry(marketplace);
			NumberFormat format = NumberFormat.getCurrencyInstance(loc);
			
			ret = format.getCurrency().getCurrencyCode();
		} catch(Exception e) {
			Log.e(TAG, "Failed to get currency code");
			e.printStackTrace();
		}
		
		return ret;
	}
	
	/**
	 * Nests the fields under "purchase_data" and converts the purchase date from milliseconds to
	 * whole seconds, e.g. 1500 ms gives 1; if a put throws, the returned object may lack
	 * purchase_data.
	 */
	private JSONObject createPurchaseJson(Receipt receipt) {
		JSONObject purchase = new JSONObject();
		JSONObject store = new JSONObject();

		try {
			purchase.put("sku", receipt.getSku());
			purchase.put("receipt_id", receipt.getReceiptId());
			purchase.put("user_id", userId);
			purchase.put("purchase_time", receipt.getPurchaseDate().getTime() / 1000);
			store.put("purchase_data", purchase);
		} catch (JSONException e) {
			Log.e(TAG, "Failed to create purchase status json");
			e.printStackTrace();
		}

		return store;
	}
	
	/** Sends a receipt for validation unless it is already being validated. */
	public void verify(Receipt receipt) {
		logDebug("verify...");
		String rid = receipt.getReceiptId();
		
		if (!verifyingReceipts.contains(rid)) {
			logDebug("...new purchase: "+rid);
			verifyingReceipts.add(rid);
			purchaseCompleted(createPurchaseJson(receipt).toString());
		}
		else {
			logDebug("..can't verify " + rid);
		}
		
	}
	
	/**
	 * Sends the receipt straight to validation without marking it in verifyingReceipts, and keeps
	 * it in newPurchases until it is fulfilled or resent.
	 */
	public void onPurchase(Receipt receipt, UserData userData) {
		logDebug("save receipt!");
		newPurchases.add(receipt);
		
		purchaseCompleted(createPurchaseJson(receipt).toString());
	}
	
	public void onPurchaseFailed() {
		purchaseFailed();
	}
	
	/**
	 * A null id clears only userId and keeps the marketplace; a different id replaces both values;
	 * the same id keeps the earlier marketplace.
	 */
	public void setAmazonUserId(String newUserId, String newMarketplace) {
		if (newUserId == null) {
			userId = null;
		} else if (userId == null || !userId.equals(newUserId)) {
			userId = newUserId;
			marketplace = newMarketplace;
		}
	}
	
	private void fulfillPurchase(String rid) {
		try {
			logDebug("start fulfill...");
			
			if (verifyingReceipts.contains(rid)) {
				verifyingReceipts.remove(rid);
			}
			
			// Breaking right after remove stops the for-each loop before it can trip over the
			// modified list.
			for(Receipt r: newPurchases) {
				if (rid.equals(r.getReceiptId())) {
					logDebug("...found receipt, removing...");
					newPurchases.remove(r);
					break;
				}
			}
			logDebug("...fulfilling purchase...");
			// Fulfillment is reported to the service even when the id matched neither local list.
			PurchasingService.notifyFulfillment(rid,
					FulfillmentResult.FULFILLED);
			MyJNIInterface.EndConsumption();
			logDebug("...done");
		} catch (Throwable e) {
			Log.e(TAG, "Failed to grant consumable purchase, with error " + e.getMessage());
		}
	}

	@Override
	public void consumeItem(String rid, boolean wrongSignature) {
		logDebug("consuming: " + rid);
		fulfillPurchase(rid);
	}

	public String getUserId() {
		return userId;
	}

	public void handleConsumablePurchase(Receipt receipt, UserData userData) {
		try {
			// A canceled receipt is reported to native code as a failed purchase instead of being
			// validated.
			if (receipt.isCanceled()) {
				purchaseFailed();
			} else {
				verify(receipt);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public void handleReceipt(Receipt receipt, UserData userData) {
	    ProductType productType = receipt.getProductType();
	    // Only consumable receipts are processed; every other product type is ignored.
	    switch (productType) {
	    case CONSUMABLE:
	        handleConsumablePurchase(receipt, userData);
	        break;
	    default:
	        break;
	    }
	}

	@Override
	public void onResume() {
		// The answer arrives in StoreListener.onUserDataResponse, which refreshes the id and
		// marketplace used in purchase JSON and currency codes.
		PurchasingService.getUserData();
	}

	@Override
	public void purchaseCompleted(String receiptJson) {
		logDebug("purchaseCompleted: "+receiptJson);
        MyJNIInterface.validateTransaction(receiptJson);
	}

	@Override
	public void purchaseFailed() {
		logDebug("purchase failed!");
		MyJNIInterface.onPurchaseFailed();
	}

	@Override
	public void requestItems(List<String> skus) {
		logDebug("call getProductData for skus: " + skus);
		// Collecting into a set drops duplicate skus before the request.
		final Set<String> productSkus = new HashSet<String>();
		  
		for (String a : skus) {
			productSkus.add(a);
		}
		
		// Get the item data for this list of skus.
		PurchasingService.getProductData(productSkus);
	}

	@Override
	public void requestPurchase(String sku, String payLoad) {
		logDebug("request purchases");
		
		PurchasingService.purchase(sku);
	}

	@Override
	public void requestPurchasedItems() {
		// Pending local receipts are re-verified and the list emptied; otherwise the tracking list
		// is reset and the service is asked for purchase updates, which come back through
		// handleReceipt.
		if(newPurchases.size() > 0) {
			logDebug("new purchases!");
			for(Receipt r: newPurchases) {
				verify(r);
			}
			newPurchases.clear();
		} else {
			verifyingReceipts.clear();

			logDebug("update purchases");
			PurchasingService.getPurchaseUpdates(false);
		}
	}

	public void setupIAPOnCreate(rct rct) {
		StoreListener myPurchasingListener = new StoreListener(this);

		logDebug("onCreate: registering PurchasingListener");

		// Register the listener with the Purchasing Service.
		PurchasingService.registerListener(rct.getApplicationContext(),
				myPurchasingListener);
		
		logDebug("IS_SANDBOX_MODE:"
				+ PurchasingService.IS_SANDBOX_MODE);

	}

	@Override
	public void validationFailed() {
		logDebug("on validation failed!");
		// Clearing the tracking list lets verify send the same receipts again on the next attempt.
		verifyingReceipts.clear();
	}
	
	public void updateSkus(Map<String, Product> productDataMap) {
		try {
			if((productDataMap != null) && (productDataMap.size() >= 1)) {
				JSONObject object = new JSONObject();
				JSONArray itemJSONList = new JSONArray();
				
				for(Map.Entry<String, Product> entry : productDataMap.entrySet()) {
					JSONObject itemJSONObj = new JSONObject();
					String itemSku = entry.getKey();
					Product item = entry.getValue();
					logDebug("onItemDataResponseSuccessful: sku (" + itemSku + ") item (" + item + ")");
					String price = item.getPrice();
					// If the first parse yields zero, the price is parsed again with the other
					// flag value.
					double price_value = GetDoubleFromString(price, true);
					
					if (price_value == 0) {
						price_value = GetDoubleFromString(price, false);
					}
					
					itemJSONObj.put("price", price);
					itemJSONObj.put("title", item.getTitle());
					itemJSONObj.put("id", item.getSku());
					itemJSONObj.put("currency_code", getCurrencyCode());
					itemJSONObj.put("price_value", price_value);
					itemJSONObj.put("description", item.getDescription());
					
					itemJSONList.put(itemJSONObj);
				}
				
				object.put("items", itemJSONList);
				
				if(itemJSONList.length() > 0) {
					final JSONObject json = object;
					// The item list is handed to native code on the GL thread rather than on the
					// thread that delivered the product response.
					rct.instance.runOnGLThread(new Runnable() {
						public void run() {
							MyJNIInterface.gotItemList(json.toString());
						}
					});
				}
				
				logDebug("got object JSON: " + object.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
			logDebug("onItemDataResponseSuccessful:FAILED JSON");
		}
	}
}
