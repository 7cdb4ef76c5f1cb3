/*
 * Exercises the CoinStore activity's purchase buttons under Robolectric. open builds the activity
 * and drains the looper so billing setup and the inventory query finish. tap waits out the click
 * debounce, clicks, drains the looper again and returns only a dialog that the click newly showed.
 * IabHelper.recordPurchase records a purchase before a tap, and the tests check chips, the
 * remove-ads flags and the dialog texts. They cover coin packs that credit once and are consumed,
 * a remove-ads item that is kept, offline taps, and prices taken from a stubbed billing service.
 */
package com.welritia.tens;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.inapp.util.IabHelper;
import com.utils.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CoinStore store;

    @Before
    public void open() {
        store = Robolectric.buildActivity(CoinStore.class).setup().get();
        shadowOf(getMainLooper()).idle(); // billing setup and the inventory query
    }

    /** Taps the view and returns the dialog that the tap showed, or null. */
    private Dialog tap(int id) {
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the click debounce
        store.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
        // Comparing the latest dialog before and after by identity means a click that shows
        // nothing returns null, even if an older dialog is still on record.
        Dialog after = ShadowDialog.getLatestDialog();
        return after == before ? null : after;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void packsCreditOnlyARecordedPurchaseAndConsumeIt() {
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        // With no purchase recorded, every pack tap shows no dialog and the starting 500 chips
        // stay unchanged.
        for (int button : buttons) assertNull(tap(button));
        assertEquals(500, PreferenceManager.GetChips());

        String[] skus = {"tenscoinpack1", "tenscoinpack2", "tenscoinpack3", "tenscoinpack4"};
        int[] coins = {250, 1000, 2000, 5000};
        long chips = 500;
        // Pack i adds coins[i]: 500 + 250 = 750, then 1750, 3750 and 8750 after the fourth.
        for (int i = 0; i < 4; i++) {
            IabHelper.recordPurchase(app, skus[i]);
            Dialog shown = tap(buttons[i]);
            chips += coins[i];
            assertEquals(skus[i], chips, PreferenceManager.GetChips());
            // The message begins with the amount followed directly by the words, as in "250Coins
            // Added".
            assertTrue(text(shown, R.id.txtMsgDialog).startsWith(coins[i] + "Coins Added"));
            assertNull(tap(buttons[i])); // consumed: a second tap is unpaid again
            assertEquals(skus[i], chips, PreferenceManager.GetChips());
        }
        // Buying coin packs never sets the remove-ads flag.
        assertFalse(PreferenceManager.GetremoveAdPurchased());
    }

    @Test
    public void removeAdsPurchaseIsKeptAndRemovesAds() {
        // Without a recorded purchase, tapping btn6 shows no dialog and leaves the flag false.
        assertNull(tap(R.id.btn6));
        assertFalse(PreferenceManager.GetremoveAdPurchased());
        assertNull(tap(R.id.btn5)); // not owned: nothing to restore
        assertFalse(PreferenceManager.GetremoveAdPurchased());

        IabHelper.recordPurchase(app, "tensremoveads");
        tap(R.id.btn6);
        assertTrue(PreferenceManager.GetremoveAdPurchased());
        // Remove-ads gives no chips; the count stays at the starting 500.
        assertEquals(500, PreferenceManager.GetChips());
        // not consumed: the next store's inventory still owns it and buying it again succeeds
        PreferenceManager.SetremoveAdPurchased(false);
        // Reopening reruns the inventory query, which still finds the purchase, so the same tap
        // sets the flag again.
        open();
        tap(R.id.btn6);
        assertTrue(PreferenceManager.GetremoveAdPurchased());

        // the menu's inventory found it owned: the other button applies it
        PreferenceManager.SetremoveAdPurchased(false);
        PreferenceManager.SetremoveAdPurchased1(true);
        // Only SetremoveAdPurchased1 is true here. The btn5 tap copies it into the main flag and
        // shows the success text.
        Dialog shown = tap(R.id.btn5);
        assertTrue(PreferenceManager.GetremoveAdPurchased());
        assertEquals("Remove Ads Successfully", text(shown, R.id.txtMsgDialog));
    }

    @Test
    public void offlineShowsNoInternetAndBuysNothing() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        IabHelper.recordPurchase(app, "tenscoinpack1");
        assertEquals("No Internet", text(tap(R.id.btn1), R.id.txtTitleDialog));
        // The recorded pack purchase is not credited while offline; the count stays at 500.
        assertEquals(500, PreferenceManager.GetChips());
        assertEquals("No Internet", text(tap(R.id.btn5), R.id.txtTitleDialog));
        assertEquals("No Internet", text(tap(R.id.btn6), R.id.txtTitleDialog));

        // ads already removed: the remove-ads item answers from the stored state, packs still don't
        PreferenceManager.SetremoveAdPurchased(true);
        // Set directly, this flag makes btn6 answer even with no network.
        assertEquals("Remove Ads Successfully", text(tap(R.id.btn6), R.id.txtMsgDialog));
        assertEquals("No Internet", text(tap(R.id.btn2), R.id.txtTitleDialog));
    }

    @Test
    public void pricesComeFromTheBillingServiceWhenItAnswers() {
        assertEquals("$0.99", ((TextView) store.findViewById(R.id.txtCoin1)).getText().toString());
        // The billing service intent the store binds to. Robolectric answers it with the stub
        // below, so open has to run again after the stub is registered.
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "Billing"), new IInAppBillingService.Stub() {
                    @Override
                    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) {
                        Bundle answer = new Bundle();
                        answer.putInt("RESPONSE_CODE", 0);
                        // Only two SKUs get an answer. The other items keep their default prices,
                        // as the $4.99 on the third pack shows.
                        answer.putStringArrayList("DETAILS_LIST", new ArrayList<String>(Arrays.asList(
                                "{\"productId\":\"tenscoinpack1\",\"price\":\"1,09 €\"}",
                                "{\"productId\":\"tensremoveads\",\"price\":\"3,29 €\"}")));
                        return answer;
                    }
                });
        open();
        assertEquals("1,09 €", ((TextView) store.findViewById(R.id.txtCoin1)).getText().toString());
        assertEquals("3,29 €", ((TextView) store.findViewById(R.id.txtCoin6)).getText().toString());
        assertEquals("$4.99", ((TextView) store.findViewById(R.id.txtCoin3)).getText().toString());
    }

    @Test
    public void closeReturns() {
        tap(R.id.imgClose);
        // Tapping close finishes the activity.
        assertTrue(store.isFinishing());
    }
}
