// Stand-in for the Amazon Appstore SDK's purchase receipt.
package com.amazon.device.iap.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class Receipt
{
    private final String receiptId;
    private final String sku;
    private final ProductType productType;
    private final Date purchaseDate;
    private final boolean canceled;
    
    /**
     * Keeps a canceled flag and has no getCancelDate, unlike the Appstore SDK, whose receipt holds
     * a cancel date.
     */
    public Receipt(String receiptId, String sku, ProductType productType, Date purchaseDate, boolean canceled)
    {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
        this.purchaseDate = purchaseDate;
        this.canceled = canceled;
    }
    
    public String getReceiptId()
    {
        return receiptId;
    }
    
    public String getSku()
    {
        return sku;
    }
    
    public ProductType getProductType()
    {
        return productType;
    }
    
    public Date getPurchaseDate()
    {
        return purchaseDate;
    }
    
    public boolean isCanceled()
    {
        return canceled;
    }
    
    public JSONObject toJSON()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("receiptId", receiptId).put("sku", sku).put("productType", productType)
                    .put("purchaseDate", purchaseDate.getTime()).put("canceled", canceled);
        }
        catch (JSONException e)
        {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
