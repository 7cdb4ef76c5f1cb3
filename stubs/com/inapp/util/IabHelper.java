/*
 * Stand-in for the in-app billing helper IabHelper (com.inapp.util, not served here). It answers
 * unpaid: setup succeeds, the inventory owns nothing and a purchase flow ends in failure ("User
 * canceled"), with no Play Store and no purchase screen. Only a test's own call to recordPurchase
 * makes a sku owned (kept in the app's SharedPreferences, which every Robolectric test starts
 * empty): the inventory then reports it, a purchase flow of it succeeds, and consuming it ends the
 * ownership. Every result is posted to the main looper.
 */
package com.inapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class IabHelper {

    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    private static final String PREFS = "IabHelperStandIn";
    private static final String OWNED = "owned_skus";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * base64PublicKey is ignored, whereas the library's helper keeps it to verify purchase
     * signatures; this stub never verifies anything.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        context = ctx.getApplicationContext();
    }

    /** Records sku as bought and owned; for tests only, the app never calls it. */
    public static void recordPurchase(Context context, String sku) {
        Set<String> owned = owned(context);
        owned.add(sku);
        prefs(context).edit().putStringSet(OWNED, owned).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> owned(Context context) {
        return new HashSet<String>(prefs(context).getStringSet(OWNED, Collections.<String>emptySet()));
    }

    /**
     * The flag is ignored, whereas the library's helper turns its debug logging on or off with it.
     */
    public void enableDebugLogging(boolean enable) {
    }

    /**
     * Reports success without binding to the billing service the library connects to, and no
     * method here checks that setup has finished first, whereas the library throws
     * IllegalStateException.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                Inventory inventory = new Inventory();
                for (String sku : owned(context)) {
                    inventory.addPurchase(new Purchase(sku));
                }
                listener.onQueryInventoryFinished(
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                Set<String> owned = owned(context);
                owned.remove(purchase.getSku());
                prefs(context).edit().putStringSet(OWNED, owned).commit();
                listener.onConsumeFinished(purchase,
                        new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
            }
        });
    }

    /**
     * act and requestCode go unused, whereas the library's helper starts the Play purchase screen
     * with them.
     */
    public void launchPurchaseFlow(Activity act, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (owned(context).contains(sku)) {
                    listener.onIabPurchaseFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(sku));
                } else {
                    listener.onIabPurchaseFinished(
                            new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
                }
            }
        });
    }

    /** No purchase screen is ever started, so no activity result is the helper's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }
}
