/*
 * Connects the Amazon in-app purchasing client to the native game layer: requests go out through
 * PurchasingManager, and results come back through AppPurchasingObserver, which calls this class
 * as its listener. setupIAPOnCreate must run first, because it creates the shared
 * purchaseDataStorage that requestPurchase and onGetUserIdResponseSuccessful both use and then
 * registers the observer. Item data is turned into an items JSON and passed to
 * MyJNIInterface.gotItemList. A successful purchase becomes a purchase_data JSON that is sent for
 * validation. Every purchase failure path ends in MyJNIInterface.onPurchaseFailed.
 */
package com.amazon.features;

import android.app.Activity;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.cyvenix.mobile.rct4m.InAppStore;
import com.cyvenix.mobile.rct4m.MyJNIInterface;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AmazonStore extends InAppStore implements AppPurchasingObserverListener {
	/**
	 * Assigned only in setupIAPOnCreate, so it stays null until that call; it holds purchase
	 * records keyed by request id.
	 */
	private AppPurchasingObserver.PurchaseDataStorage purchaseDataStorage;

	public AmazonStore(Activity act)
	{
		super(act);
	}

	/**
	 * Both arguments are ignored; this only tells the native side that consumption has ended.
	 */
	@Override
	public void consumeItem(String purchaseToken, boolean PurchaseSucceeded)
	{
		MyJNIInterface.EndConsumption();
	}

	@Override
	public void purchaseFailed()
	{
		MyJNIInterface.onPurchaseFailed();
	}

	@Override
	public void requestPurchase(String sku, String name)
	{
		logDebug("Requesting Purchase sku: " + sku);
		String requestId = PurchasingManager.initiatePurchaseRequest(sku);
		// The returned request id is saved so that onGetUserIdResponseSuccessful can look this
		// purchase up later by its state.
		purchaseDataStorage.newPurchaseData(requestId);
	}

	@Override
	public void purchaseCompleted(String jsonString)
	{
		MyJNIInterface.validateTransaction(jsonString);
	}

	/**
	 * Only logs; it starts no request to the store.
	 */
	@Override
	public void requestPurchasedItems()
	{
		logDebug("requestPurchasedItems");
	}

	@Override
	public void requestItems(List<String> sSkus)
	{
		// Copying into a set removes duplicates, so ["a","a","b"] becomes two SKUs. An empty input
		// list sends no request at all.
		final Set<String> skus = new HashSet<String>();
		for (String sku : sSkus) {
			skus.add(sku);
		}
		if (skus.size() > 0) {
			PurchasingManager.initiateItemDataRequest(skus);
		}
	}

	/**
	 * The storage is created before the observer because the observer is given it. The listener is
	 * set before registration so that callbacks reach this object.
	 */
	public void setupIAPOnCreate(Activity act)
	{
		purchaseDataStorage = new AppPurchasingObserver.PurchaseDataStorage(act);
		AppPurchasingObserver purchasingObserver = new AppPurchasingObserver(act, purchaseDataStorage);
		purchasingObserver.setListener(this);
		logDebug("onCreate: registering AppPurchasingObserver");
		PurchasingManager.registerObserver(purchasingObserver);
	}

	@Override
	public void onResume()
	{
		logDebug("onResume: call initiateGetUserIdRequest");
		// The result arrives later through onGetUserIdResponseSuccessful or
		// onGetUserIdResponseFailed.
		PurchasingManager.initiateGetUserIdRequest();
	}

	@Override
	public void onGetUserIdResponseSuccessful(final String userId, final boolean unchangedFlag)
	{
		logDebug("onGetUserIdResponseSuccessful: update display based on current userId");

		final Set<String> outStandingRequestIds = purchaseDataStorage.getAllRequestIds();
		logDebug("onGetUserIdResponseSuccessful: (" + outStandingRequestIds.size() + ") saved requestIds");

		// Each saved request is checked in turn: it is skipped if it has no data or is still in
		// SENT state, because no purchase response has arrived for it yet.
		for (final String requestId : outStandingRequestIds) {
			final AppPurchasingObserver.PurchaseData purchaseData = purchaseDataStorage.getPurchaseData(requestId);
			if (purchaseData == null) {
				logDebug("onGetUserIdResponseSuccessful: could NOT find purchaseData for requestId (" + requestId + ")" + ", skipping");
				continue;
			}

			if (purchaseDataStorage.isRequestStateSent(requestId)) {
				logDebug("onGetUserIdResponseSuccessful: have not received purchase response for requestId still in SENT status: requestId ("
						+ requestId + ")" + ", skipping");
				continue;
			}

			logDebug("onGetUserIdResponseSuccessful: requestId (" + requestId + ")" + ' ' + purchaseData);

			// An unfulfilled purchase is marked fulfilled twice, once by its token and once by its
			// request id. An already fulfilled one is only logged.
			if (!purchaseData.isPurchaseTokenFulfilled()) {
				logDebug("onGetUserIdResponseSuccessful: purchaseToken (" + purchaseData.getPurchaseToken()
						+ ") was NOT fulfilled, fulfilling purchase now");
				purchaseDataStorage.setPurchaseTokenFulfilled(purchaseData.getPurchaseToken());
				purchaseDataStorage.setRequestStateFulfilled(requestId);
			} else {
				logDebug("onGetUserIdResponseSuccessful: for purchaseToken (" + purchaseData.getPurchaseToken()
						+ ") call fulfillSKU on SKU: " + purchaseData.getSKU());
			}
		}
	}

	@Override
	public void onGetUserIdResponseFailed(final String requestId)
	{
		logDebug("onGetUserIdResponseFailed for requestId (" + requestId + ")");
	}

	@Override
	public void onItemDataResponseSuccessfulWithUnavailableSkus(final Set<String> unavailableSkus)
	{
		logDebug("onItemDataResponseSuccessfulWithUnavailableSkus: sku (" + unavailableSkus + ")");
	}

	@Override
	public void onItemDataResponseSuccessful(final Map<String, Item> skuToItemMap)
	{
		try {
			// A null or empty map returns early, so the native side gets no call in that case.
			if (skuToItemMap == null || skuToItemMap.size() < 1) {
				return;
			}

			final JSONObject object = new JSONObject();
			final JSONArray list = new JSONArray();
			// Each entry becomes one object in the items array, for example
			// {"price":…,"title":…,"id":…,"price_value":…,"description":…}.
			for (final Map.Entry<String, Item> sku : skuToItemMap.entrySet()) {
				final JSONObject itemInfo = new JSONObject();
				final String mySku = sku.getKey();
				final Item item = sku.getValue();
				logDebug("onItemDataResponseSuccessful: sku (" + mySku + ") item (" + item + ")");
				itemInfo.put("price", item.getPrice());
				itemInfo.put("title", item.getTitle());
				itemInfo.put("id", item.getSku());
				String price = item.getPrice();
				// The price string is parsed with the flag set to true first; only if that gives 0
				// is it parsed again with false.
				double priceValue = GetDoubleFromString(price, true);
				if (priceValue == 0) {
					priceValue = GetDoubleFromString(price, false);
				}

				itemInfo.put("price_value", priceValue);
				itemInfo.put("description", item.getDescription());
				list.put(itemInfo);
			}
			object.put("items", list);

			if (list.length() > 0)
				MyJNIInterface.gotItemList(object.toString());

			logDebug("got object JSON: " + object.toString());
		} catch (final JSONException e) {
			e.printStackTrace();
			logDebug("onItemDataResponseSuccessful:" + "FAILED JSON");
		}
	}

	@Override
	public void onItemDataResponseFailed(final String requestId)
	{
		logDebug("onItemDataResponseFailed: for requestId (" + requestId + ")");
	}
	

	@Override
	public void onPurchaseResponseSuccess(final String userId, final String sku, final String purchaseToken)
	{
		logDebug("onPurchaseResponseSuccess: for userId (" + userId + ") sku (" + sku + ")");
		// Produces {"purchase_data":{"sku":…,"token":…,"user_id":…}} and hands it to
		// purchaseCompleted for validation.
		final String postBody = CreatePurchaseJson(userId, sku, purchaseToken).toString();
		purchaseCompleted(postBody);
	}

	/**
	 * An existing entitlement is reported to native code as a failed purchase.
	 */
	@Override
	public void onPurchaseResponseAlreadyEntitled(final String userId, final String sku)
	{
		logDebug("onPurchaseResponseAlreadyEntitled: for userId (" + userId + ") sku (" + sku + ")");
		purchaseFailed();
	}

	@Override
	public void onPurchaseResponseInvalidSKU(final String userId, final String sku)
	{
		logDebug("onPurchaseResponseInvalidSKU: for userId (" + userId + ") sku (" + sku + ")");
		purchaseFailed();
	}

	@Override
	public void onPurchaseResponseFailed(final String requestId, final String sku)
	{
		logDebug("onPurchaseResponseFailed: for requestId (" + requestId + ") sku (" + sku + ")");
		purchaseFailed();
	}
	
	/**
	 * Only logs; the update does not reach the native side.
	 */
	@Override
	public void onPurchaseUpdatesResponseSuccess(final String userId, final String sku, final String purchaseToken)
	{
		logDebug("onPurchaseUpdatesResponseSuccess: for userId (" + userId + ") sku (" + sku + ") purchaseToken (" + purchaseToken
				+ ")");
	}

	@Override
	public void onPurchaseUpdatesResponseSuccessRevokedSku(final String userId, final String sku)
	{
		logDebug("onPurchaseUpdatesResponseSuccessRevokedSku: for userId (" + userId + ")");
	}

	@Override
	public void onPurchaseUpdatesResponseFailed(final String requestId)
	{
		logDebug("onPurchaseUpdatesResponseFailed: for requestId (" + requestId + ")");
		purchaseFailed();
	}
	
	/**
	 * If a put throws, the error is logged and the object is still returned, possibly without the
	 * purchase_data key.
	 */
	private JSONObject CreatePurchaseJson(String userid, String sku, String token) {
		final JSONObject jObject = new JSONObject();
		final JSONObject jItemObject = new JSONObject();

		try {
			jObject.put("sku", sku);
			jObject.put("token", token);
			jObject.put("user_id", userid);

			jItemObject.put("purchase_data", jObject);
		} catch (final JSONException e) {
			logDebug("Failed to create purchase status json");
			e.printStackTrace();
		}

		return jItemObject;
	}
}
