// Stand-in for the Amazon Appstore SDK's product data.
package com.amazon.device.iap.model;

/**
 * Only four fields here; the SDK's Product also reports its product type.
 */
public final class Product
{
    private final String sku;
    private final String title;
    private final String description;
    private final String price;
    
    public Product(String sku, String title, String description, String price)
    {
        this.sku = sku;
        this.title = title;
        this.description = description;
        this.price = price;
    }
    
    public String getSku()
    {
        return sku;
    }
    
    public String getTitle()
    {
        return title;
    }
    
    public String getDescription()
    {
        return description;
    }
    
    public String getPrice()
    {
        return price;
    }
}
