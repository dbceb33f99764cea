// Stand-in for the Amazon Appstore SDK's fulfilment result.
package com.amazon.device.iap.model;

public enum FulfillmentResult
{
    FULFILLED, UNAVAILABLE
}
