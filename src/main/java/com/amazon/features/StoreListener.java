package com.amazon.features;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserDataResponse;
import com.cyvenix.mobile.rct4m.rct;

import java.util.Set;

/**
 * Routes PurchasingService callbacks to the helper. It is registered in
 * AmazonIapHelper.setupIAPOnCreate.
 */
public class StoreListener implements PurchasingListener {

	private static final String TAG = "IabHelperListener";

	public void logDebug(String msg) {
		rct.logDebug(TAG, msg);
	}

	private final AmazonIapHelper iapHelper;

	public StoreListener(AmazonIapHelper iapHelper) {
		this.iapHelper = iapHelper;
	}

	/**
	 * This is the callback for product data response. When the app requests
	 * product data from the Product Data service this callback method is
	 * called.
	 */
	@Override
	public void onProductDataResponse(final ProductDataResponse productDataResponse) {
		final ProductDataResponse.RequestStatus status = productDataResponse.getRequestStatus();
		logDebug("onProductDataResponse: RequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			logDebug("onProductDataResponse: successful.  The item data map in this response includes the valid SKUs");
            // Unavailable SKUs are only logged. Only the returned product data reaches the helper.
            Set<String> unavailableSkus = productDataResponse.getUnavailableSkus();
            logDebug("onProductDataResponse: " + unavailableSkus.size() + " unavailable skus");
            iapHelper.updateSkus(productDataResponse.getProductData());
			break;

		// Failures are only logged. Nothing retries here, and the native side gets no callback.
		case FAILED:
		case NOT_SUPPORTED:
			logDebug("onProductDataResponse: failed, should retry request");
			break;
		}
	}

	/**
	 * This is the callback for purchase response. When the user initiates a
	 * purchase by calling PurchasingService.purchase(sku) this callback's
	 * method is called with the purchase response.
	 */
	@Override
	public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
		final String requestId = purchaseResponse.getRequestId()
				.toString();
		final String userId = purchaseResponse.getUserData().getUserId();
		final PurchaseResponse.RequestStatus status = purchaseResponse
				.getRequestStatus();
		logDebug("onPurchaseResponse: requestId (" + requestId + ") userId ("
				+ userId + ") purchaseRequestStatus (" + status + ")");

		switch (status) {
		case SUCCESSFUL:
			final Receipt receipt = purchaseResponse.getReceipt();
			// The user is set before onPurchase so the purchase JSON carries this response's user
			// id.
			iapHelper.setAmazonUserId(purchaseResponse.getUserData().getUserId(), purchaseResponse.getUserData().getMarketplace());
			
			logDebug("onPurchaseResponse: receipt json:" + receipt.toJSON());

			iapHelper.onPurchase(receipt, purchaseResponse.getUserData());
			break;

		// Neither success nor failure reaches the helper, so the native side hears nothing for
		// this status.
		case ALREADY_PURCHASED:
			logDebug("onPurchaseResponse: already purchased, should never get here for a consumable.");
			break;

		case INVALID_SKU:
		// These statuses all end in the native onPurchaseFailed callback.
		case FAILED:
		case NOT_SUPPORTED:
			logDebug("onPurchaseResponse: failed so remove purchase request from local storage");
			iapHelper.onPurchaseFailed();
			break;
		}
	}
	
	/**
	 * This is the callback for purchase updates response. The Purchasing
	 * service responds to your request for updates by calling this callback's
	 * method.
	 */
	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse purchaseUpdatesResponse) {
		logDebug("onPurchaseUpdatesResponse: requestId ("
				+ purchaseUpdatesResponse.getRequestId()
				+ ") purchaseUpdatesResponseStatus ("
				+ purchaseUpdatesResponse.getRequestStatus()
				+ ") userId ("
				+ purchaseUpdatesResponse.getUserData().getUserId() + ")");

		final PurchaseUpdatesResponse.RequestStatus status = purchaseUpdatesResponse
				.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			// The user is set before the receipts are handled, so the JSON built in verify carries
			// it.
			iapHelper.setAmazonUserId(purchaseUpdatesResponse.getUserData().getUserId(), purchaseUpdatesResponse.getUserData().getMarketplace());

			for (final Receipt r : purchaseUpdatesResponse.getReceipts()) {
				// Each receipt goes through handleReceipt, which ignores non-consumables and
				// reports canceled ones as failures.
				iapHelper.handleReceipt(r, purchaseUpdatesResponse.getUserData());
			}
			break;

		case FAILED:
		case NOT_SUPPORTED:
			logDebug("onProductDataResponse: failed, should retry request");
			break;
		}
	}

	/**
	 * This is the callback for user data. When
	 * PurchasingService.getUserData()method this callback's method is called
	 * with the user's data.
	 */
	@Override
	public void onUserDataResponse(UserDataResponse userDataResponse) {
		logDebug("onGetUserDataResponse: requestId ("
				+ userDataResponse.getRequestId()
				+ ") userIdRequestStatus: "
				+ userDataResponse.getRequestStatus() + ")");

		final UserDataResponse.RequestStatus status = userDataResponse
				.getRequestStatus();
		switch (status) {
		case SUCCESSFUL:
			logDebug("onUserDataResponse: get user id ("
					+ userDataResponse.getUserData().getUserId()
					+ ", marketplace ("
					+ userDataResponse.getUserData().getMarketplace()
					+ ") ");
			
			iapHelper.setAmazonUserId(userDataResponse.getUserData().getUserId(), userDataResponse.getUserData().getMarketplace());

			break;

		case FAILED:
		case NOT_SUPPORTED:
			// After a failure userId stays null, so purchase JSON carries no user until a later
			// successful response.
			logDebug("onUserDataResponse failed, status code is "
					+ status);
			
			//null, null invalidates user id
			iapHelper.setAmazonUserId(null, null);

			break;
		}
	}

}
