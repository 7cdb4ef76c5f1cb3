/*
 * Stand-in for the in-app billing helper's Inventory (com.inapp.util, not served here): the
 * purchases owned, by sku.
 */
package com.inapp.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Lacks the library's getSkuDetails, hasDetails and getAllOwnedSkus.
 */
public class Inventory {

    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getSku(), purchase);
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
