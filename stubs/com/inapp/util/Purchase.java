/*
 * Stand-in for the in-app billing helper's Purchase (com.inapp.util, not served here): an owned
 * sku. The stand-in has no order, so the order id and token are empty.
 */
package com.inapp.util;

/**
 * Lacks the library's getDeveloperPayload, getSignature and getOriginalJson.
 */
public class Purchase {

    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    public String getOrderId() {
        return "";
    }

    public String getToken() {
        return "";
    }
}
