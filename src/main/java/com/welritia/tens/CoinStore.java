/*
 * Runs a full-screen store where coin packs and an ad-removal item are bought through in-app
 * billing, with every view sized from a 1280-wide reference. onCreate must call setupViews,
 * setupCoinLayout, setupAlert, setupBillingConnection and startBilling in that order: later steps
 * read views bound earlier, and startBilling binds with the connection created just before it. The
 * arrays skus, prices, coinAmounts and priceTexts share one index, so a row, a queried price and a
 * finished purchase map to each other. A purchase goes from onClick to
 * IabHelper.launchPurchaseFlow, then onActivityResult, purchaseListener, grantPurchase and
 * addCoins. Coin packs are consumed after the grant and the ad-removal item is kept.
 */
package com.welritia.tens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;
import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONObject;

public class CoinStore extends Activity implements View.OnClickListener {
    /**
     * Created in startBilling. onClick checks it for null before launching a purchase, and
     * onActivityResult hands every result to it first.
     */
    IabHelper billingHelper;
    AppFonts fonts;
    String[] itemIndexes;
    /**
     * Scratch outputs of scaleSize. Each layout step reads them right after its own scaleSize
     * call, so any scaleSize call in between changes the size that step gets.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Screen reference width from AppData. scaleSize divides it by 1280 to get the scale factor.
     */
    private int baseSize;
    MusicManager musicManager;

    /**
     * Rows for ids btn1 to btn6. Index 4 stays null because that id is a FrameLayout and is kept
     * in removeAdsButton instead.
     */
    LinearLayout[] buttons;
    LinearLayout popupBackground;
    FrameLayout removeAdsButton;
    ImageView closeImage;
    MagicTextView coinTotalText;
    /**
     * Set just before an ad-removal purchase is launched, so the failure branch of
     * purchaseListener can tell that attempt apart from a coin pack.
     */
    boolean removeAdsPending = false;
    ImageView dailyBonusImage;
    FrameLayout[] slotFrames;
    LinearLayout[] slotContents;
    FrameLayout[] buyFrames;
    FrameLayout[] buyButtonFrames;
    ImageView[] coinImages;
    MagicTextView[] labelTexts;
    MagicTextView[] priceTexts;
    String[] defaultPrices;
    MagicTextView[] buyTexts;
    FrameLayout alertFrame;
    FrameLayout alertBackgroundFrame;
    ImageView closeAlertImage;
    Animation slideInAnimation;
    Animation slideOutAnimation;
    ImageView dashImage;
    MagicTextView titleText;
    MagicTextView messageText;
    IInAppBillingService billingService;
    LinearLayout mainLayout;

    int selectedIndex = -1;
    /**
     * Holds the one custom dialog. showDialog dismisses the previous one before building a new
     * one, so two never stack.
     */
    Dialog dialog = null;
    AppData appData = AppData.getInstance();
    /**
     * Time of the last accepted click, taken from elapsedRealtime. onClick compares against it to
     * drop repeat taps.
     */
    private long lastClickTime = 0;
    /**
     * The same value, 10001, is passed as a literal to launchPurchaseFlow. IabHelper matches it
     * again in handleActivityResult.
     */
    final int purchaseRequestCode = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.coin_store);
        musicManager = MusicManager.getInstance(this);
        baseSize = appData.getBaseSize();
        fonts = new AppFonts(this);
        setupViews();
        setupCoinLayout();
        setupAlert();
        setupBillingConnection();
        startBilling();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Row icons in row order. setupViews applies only the first four, to the coin rows.
     */
    private int[] coinIcons =
            {
                    R.drawable.ic_coin_daily, R.drawable.coin_2, R.drawable.coin_3, R.drawable.coin_4, R.drawable.ic_ads,
                    R.drawable.ic_restore
            };
    private String[] itemLabels =
            {
                    "250", "1000", "2000", "5000", "Remove Ads", "Restore"
            };
    /**
     * Coins per sku, parallel to skus. Index 4 is 0, and grantPurchase recognises the ad-removal
     * item by that zero amount.
     */
    private int[] coinAmounts =
            {
                    250, 1000, 2000, 5000, 0
            };
    /**
     * Fallback display prices, one per sku. querySkuDetails overwrites an entry when the store
     * returns a price for the matching product id.
     */
    String[] prices = {"$0.99", "$2.99", "$4.99", "$9.99", "$2.99",};
    /**
     * Product ids. Their order fixes what each index means in prices, coinAmounts and priceTexts,
     * and index 4 is the non-consumed ad-removal item.
     */
    String[] skus = {"tenscoinpack1", "tenscoinpack2", "tenscoinpack3", "tenscoinpack4", "tensremoveads"};
    /**
     * Per-row icon sizes in reference pixels. setupViews passes them to scaleSize, and only the
     * width is scaled directly; the height follows the ratio.
     */
    private int[] coinIconWidths =
            {
                    205, 223, 223, 223, 143, 150
            };

    private int[] coinIconHeights =
            {
                    205, 169, 169, 180, 143, 140
            };

    @SuppressLint("SetTextI18n")
    private void setupViews() {
        // Six slots for the six store rows. coinImages and labelTexts only cover the four coin
        // rows, and priceTexts has five slots because the ad-removal price sits at index 4.
        buttons = new LinearLayout[6];
        slotFrames = new FrameLayout[6];
        slotContents = new LinearLayout[6];
        buyFrames = new FrameLayout[6];
        buyButtonFrames = new FrameLayout[6];
        coinImages = new ImageView[4];
        labelTexts = new MagicTextView[4];
        priceTexts = new MagicTextView[5];
        buyTexts = new MagicTextView[6];


        itemIndexes = new String[5];
        defaultPrices = new String[5];
        itemIndexes[0] = "0";
        itemIndexes[1] = "1";
        itemIndexes[2] = "2";
        itemIndexes[3] = "3";
        itemIndexes[4] = "4";
        defaultPrices[0] = "0.99";
        defaultPrices[1] = "2.99";
        defaultPrices[2] = "4.99";
        defaultPrices[3] = "9.99";
        defaultPrices[4] = "2.99";

        dailyBonusImage = (ImageView) findViewById(R.id.imgdailyBonus);
        closeImage = (ImageView) findViewById(R.id.imgClose);
        mainLayout = (LinearLayout) findViewById(R.id.lin_MainLay);
        popupBackground = (LinearLayout) findViewById(R.id.bg_popup);
        coinTotalText = (MagicTextView) findViewById(R.id.txtCoin5);
        coinTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
        coinTotalText.setTypeface(fonts.PSRegular);
        scaleSize(611, 212);
        LinearLayout.LayoutParams coinTotalLayoutParams = new LinearLayout.LayoutParams(itemWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT);
        coinTotalLayoutParams.gravity = Gravity.CENTER;
        // Gives the panel width. For example, with baseSize 1280 itemWidth is 706, so each slot
        // frame is 235 px wide and each slot content is 235 plus the scaled 40 margin.
        scaleSize(706, 1174);

        int slotFrameWidth = itemWidth / 3;
        int slotContentWidth = (itemWidth / 3) + appData.getMargin(40);
        scaleSize(706, 180);

        // Binds btn1 to btn6 by building id names at runtime with getIdentifier. A missing id
        // returns 0, and findViewById then yields null, which fails on the listener call.
        for (int i = 0; i < 6; i++) {
            if (i == 4) {
                int adBtnId = getResources().getIdentifier("btn" + (i + 1), "id", getPackageName());
                removeAdsButton = (FrameLayout) findViewById(adBtnId);
                removeAdsButton.setOnClickListener(this);
                // Every button is 245 by 80 reference pixels. With baseSize 640 that is 122 by 39
                // after integer division.
                scaleSize(245, 80);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.rightMargin = appData.getMargin(50);
                removeAdsButton.setLayoutParams(layoutParams);
            } else {
                int buttonResId = getResources().getIdentifier("btn" + (i + 1), "id", getPackageName());
                buttons[i] = (LinearLayout) findViewById(buttonResId);
                buttons[i].setOnClickListener(this);
                scaleSize(245, 80);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                layoutParams.gravity = Gravity.CENTER;
                buttons[i].setLayoutParams(layoutParams);
                // The restore row replaces the params set just above so that it also gets a left
                // margin.
                if (i == 5) {
                    LinearLayout.LayoutParams restoreLayoutParams = new LinearLayout.LayoutParams(itemWidth, itemHeight);
                    restoreLayoutParams.gravity = Gravity.CENTER;
                    restoreLayoutParams.leftMargin = appData.getMargin(70);
                    buttons[i].setLayoutParams(restoreLayoutParams);
                }
            }
        }

        // Runs once per coin row. The row number N builds the ids txtN, frm_N_1, frm_N_2, frmBtnN,
        // frmBtn1N, txtBuyN, txtCoinN and imgCoinN.
        for (int i = 0; i < 4; i++) {
            // Sets the buy-button size for this row. The buy frames below use half of this width
            // and must be sized before the icon's scaleSize call further down overwrites it.
            scaleSize(255, 82);
            String str = (i + 1) + "";
            int buttonResId = getResources().getIdentifier("txt" + str, "id", getPackageName());
            labelTexts[i] = (MagicTextView) findViewById(buttonResId);
            labelTexts[i].setText("" + itemLabels[i]);

            int slotFrameId = getResources().getIdentifier("frm_" + str + "_1", "id", getPackageName());
            slotFrames[i] = (FrameLayout) findViewById(slotFrameId);

            int slotContentId = getResources().getIdentifier("frm_" + str + "_2", "id", getPackageName());
            slotContents[i] = (LinearLayout) findViewById(slotContentId);

            LinearLayout.LayoutParams slotframeLayout = new LinearLayout.LayoutParams(slotFrameWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            slotframeLayout.gravity = Gravity.CENTER;
            slotFrames[i].setLayoutParams(slotframeLayout);

            LinearLayout.LayoutParams slotContentLayout = new LinearLayout.LayoutParams(slotContentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

            slotContentLayout.gravity = Gravity.CENTER_VERTICAL;
            slotContents[i].setLayoutParams(slotContentLayout);
            // The first row gets its content params replaced to add a left margin the other rows
            // don't have.
            if (i == 0) {
                LinearLayout.LayoutParams firstSlotContentLayout = new LinearLayout.LayoutParams(slotContentWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                firstSlotContentLayout.gravity = Gravity.CENTER_VERTICAL;
                firstSlotContentLayout.leftMargin = appData.getMargin(20);
                slotContents[i].setLayoutParams(firstSlotContentLayout);
            }
            int buyFrameId = getResources().getIdentifier("frmBtn" + str, "id", getPackageName());
            buyFrames[i] = (FrameLayout) findViewById(buyFrameId);

            int buyButtonFrameId = getResources().getIdentifier("frmBtn1" + str, "id", getPackageName());
            buyButtonFrames[i] = (FrameLayout) findViewById(buyButtonFrameId);

            LinearLayout.LayoutParams buyFrameLayout = new LinearLayout.LayoutParams(((itemWidth / 2)), itemHeight);
            buyFrameLayout.gravity = Gravity.CENTER_HORIZONTAL;
            buyFrameLayout.leftMargin = appData.getMargin(20);
            buyFrames[i].setLayoutParams(buyFrameLayout);

            LinearLayout.LayoutParams buyButtonFrameLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
            buyButtonFrameLayout.gravity = Gravity.CENTER_HORIZONTAL;
            buyButtonFrames[i].setLayoutParams(buyButtonFrameLayout);

            int buyButtonTextId = getResources().getIdentifier("txtBuy" + str, "id", getPackageName());
            buyTexts[i] = (MagicTextView) findViewById(buyButtonTextId);
            buyTexts[i].setVisibility(View.INVISIBLE);
            int priceResId = getResources().getIdentifier("txtCoin" + str, "id", getPackageName());
            priceTexts[i] = (MagicTextView) findViewById(priceResId);
            if (i < 5) {
                buyTexts[i].setVisibility(View.VISIBLE);
                priceTexts[i].setText("" + prices[i]);
            } else {
                buyButtonFrames[i].setVisibility(View.GONE);
                priceTexts[i].setText("Free");
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
                layoutParams.gravity = Gravity.CENTER;
                buyFrames[i].setLayoutParams(layoutParams);
            }
            buyTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
            buyTexts[i].setTypeface(fonts.PSRegular);
            priceTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(27));
            priceTexts[i].setTypeface(fonts.PSRegular);

            // Switches the shared size to this row's icon. Nothing after this point in the
            // iteration may rely on the 255 by 82 size.
            scaleSize(coinIconWidths[i], coinIconHeights[i]);
            int coinImageResId = getResources().getIdentifier("imgCoin" + str, "id", getPackageName());
            coinImages[i] = (ImageView) findViewById(coinImageResId);

            FrameLayout.LayoutParams coinImageViewLayout = new FrameLayout.LayoutParams(itemWidth, itemHeight);
            coinImageViewLayout.gravity = Gravity.CENTER;
            coinImages[i].setLayoutParams(coinImageViewLayout);
            coinImages[i].setImageResource(coinIcons[i]);
        }
        // The ad-removal and restore rows are bound outside the loop, through frmBtn5, frmBtn6 and
        // frmBtn16.
        int buyButtonId = getResources().getIdentifier("frmBtn5", "id", getPackageName());
        buyFrames[4] = (FrameLayout) findViewById(buyButtonId);

        int buyButtonId1 = getResources().getIdentifier("frmBtn6", "id", getPackageName());
        buyFrames[5] = (FrameLayout) findViewById(buyButtonId1);

        int buyButtonId16 = getResources().getIdentifier("frmBtn16", "id", getPackageName());
        buyButtonFrames[5] = (FrameLayout) findViewById(buyButtonId16);


        // Resets the shared size because the last loop iteration left the fourth icon's size in
        // itemWidth and itemHeight.
        scaleSize(255, 82);
        LinearLayout.LayoutParams buyButtonFrameLayout1 = new LinearLayout.LayoutParams(((itemWidth / 2)), itemHeight);
        buyButtonFrameLayout1.gravity = Gravity.CENTER_HORIZONTAL;
        buyButtonFrameLayout1.leftMargin = appData.getMargin(20);
        buyFrames[5].setLayoutParams(buyButtonFrameLayout1);

        // The height here comes from appData.getheight(82), not from itemHeight.
        LinearLayout.LayoutParams buyButtonFrameLayout16 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, appData.getheight(82));
        buyButtonFrameLayout16.gravity = Gravity.CENTER_HORIZONTAL;
        buyButtonFrames[5].setLayoutParams(buyButtonFrameLayout16);

        // The ad-removal price, index 4, is shown in txtCoin6 because txtCoin5 is already bound as
        // coinTotalText. querySkuDetails later writes the store price into this same view.
        int priceResId = getResources().getIdentifier("txtCoin6", "id", getPackageName());
        priceTexts[4] = (MagicTextView) findViewById(priceResId);

        priceTexts[4].setText("" + prices[4]);

        priceTexts[4].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(27));
        priceTexts[4].setTypeface(fonts.PSRegular);


        FrameLayout.LayoutParams coinTotalTextLayoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        coinTotalTextLayoutParams.gravity = Gravity.CENTER;
        coinTotalText.setLayoutParams(coinTotalTextLayoutParams);

        refreshLayout();
    }

    private void setupAlert() {

        // Both animations are loaded once here and reused each time the alert is closed.
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.from_toptobottom);
        slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.to_top);
        alertFrame = (FrameLayout) findViewById(R.id.alertFrame);

        // The alert starts hidden.
        alertFrame.setVisibility(View.INVISIBLE);

        alertBackgroundFrame = (FrameLayout) findViewById(R.id.bg_Frame1);
        closeAlertImage = (ImageView) findViewById(R.id.img_close);
        dashImage = (ImageView) findViewById(R.id.imgDash1);
        closeAlertImage.setOnClickListener(this);


        titleText = (MagicTextView) findViewById(R.id.txtTitle1);
        messageText = (MagicTextView) findViewById(R.id.txtMsg1);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(65));
        titleText.setTypeface(fonts.PSRegular);
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60));
        messageText.setTypeface(fonts.PSRegular);
        LinearLayout.LayoutParams titleLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.gravity = Gravity.CENTER_HORIZONTAL;
        titleLayout.topMargin = appData.getMargin(50);

        titleText.setLayoutParams(titleLayout);

        LinearLayout.LayoutParams messageLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        messageLayout.gravity = Gravity.CENTER_HORIZONTAL;
        messageLayout.topMargin = appData.getMargin(50);

        messageText.setLayoutParams(messageLayout);

        // Only the derived height is used; the frame's width matches its parent.
        scaleSize(720, 713);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
        frameParams.gravity = Gravity.TOP;
        alertBackgroundFrame.setLayoutParams(frameParams);

        scaleSize(107, 107);
        LinearLayout.LayoutParams closeParam = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        closeParam.gravity = Gravity.CENTER_HORIZONTAL;

        closeParam.topMargin = appData.getMargin(65);
        closeAlertImage.setLayoutParams(closeParam);

        // A thin divider: 456 by 8 reference pixels scaled with the same ratio.
        scaleSize(456, 8);
        LinearLayout.LayoutParams dashParam = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        dashParam.topMargin = appData.getMargin(20);
        dashParam.gravity = Gravity.CENTER_HORIZONTAL;
        dashImage.setLayoutParams(dashParam);

        refreshLayout();
    }

    private void setupCoinLayout() {

        // The close image is 97 by 97 reference pixels, pinned to the top-end corner with small
        // margins.
        scaleSize(97, 97);
        FrameLayout.LayoutParams closeImageParam = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        closeImageParam.gravity = Gravity.TOP | Gravity.END;
        closeImageParam.topMargin = appData.getMargin(10);
        closeImageParam.rightMargin = appData.getMargin(10);
        closeImage.setLayoutParams(closeImageParam);
        closeImage.setOnClickListener(this);

        popupBackground.setPadding(appData.getMargin(15), appData.getMargin(15), appData.getMargin(15), appData.getMargin(15));

        // Reads labelTexts, which setupViews fills, so this method has to run after it.
        for (int i = 0; i < 4; i++) {
            LinearLayout.LayoutParams headingLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            headingLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            headingLayoutParams.rightMargin = appData.getMargin(20);
            headingLayoutParams.leftMargin = appData.getMargin(20);
            labelTexts[i].setLayoutParams(headingLayoutParams);
            labelTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
            labelTexts[i].setTypeface(fonts.PSRegular);
        }
    }

    @Override
    public void onClick(View v) {
        // mis-clicking prevention
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000)
            return;
        lastClickTime = SystemClock.elapsedRealtime();


        // Closes the store with a custom exit transition. overridePendingTransition has to follow
        // finish to take effect for it.
        if (closeImage == v) {
            touchDown(v);
            musicManager.buttonClick();
            finish();
            overridePendingTransition(R.anim.none, R.anim.from_lefttoright);
        } else if (v == closeAlertImage) {
            touchDown(v);
            musicManager.buttonClick();
            alertFrame.setVisibility(View.INVISIBLE);
            alertFrame.startAnimation(slideOutAnimation);
        } else if (v == removeAdsButton) {
            touchDown(v);
            musicManager.buttonClick();
            Logger.Print("puchase    sku  succeessssss..... chips ... 2222  ifififfi" + PreferenceManager.GetremoveAdPurchased1());
            if (isOnline()) {
                if (PreferenceManager.GetremoveAdPurchased1()) {
                    try {
                        PreferenceManager.SetremoveAdPurchased(true);
                        showDialog("Remove Ads Successfully", "Restore");

                    } catch (Exception e) {
                        Logger.Print("puchase    sku  succeessssss..... chips ... 2222  ifififfi" + e);
                    }
                }
            } else
                showDialog("No Internet Connection, Try Again Later.", "No Internet");
        }
        // Runs after the chain above for every click. buttons[4] is null, so it never matches, and
        // the ad-removal button is handled only above.
        for (int i = 0; i < buttons.length; i++) {
            if (v == buttons[i]) {
                touchDown(v);
                Logger.Print("BUTTON NAME  : " + i);
                musicManager.buttonClick();
                // the restore button buys the remove-ads item again
                int skuIndex;
                // The restore row, index 5, has no sku of its own and launches the ad-removal sku
                // at index 4.
                if (i == 5)
                    skuIndex = 4;
                else
                    skuIndex = i;
                String sku = skus[skuIndex];
                try {
                    if (isOnline()) {
                        if (billingHelper != null) {
                            if (sku.equals("tensremoveads")) {
                                // Marked before launching so that a failed result in
                                // purchaseListener can take the "already purchased" path.
                                removeAdsPending = true;
                            }
                            Logger.Print("puchase    sku  succeessssss..... chips ... 2222 10001");
                            // The result comes back through onActivityResult,
                            // IabHelper.handleActivityResult and then purchaseListener.
                            billingHelper.launchPurchaseFlow(CoinStore.this, sku, 10001, purchaseListener);
                        }
                    } else if (sku.equals("tensremoveads") && PreferenceManager.GetremoveAdPurchased()) {
                        if (skus[skuIndex].equals("tensremoveads")) {
                            if (PreferenceManager.GetremoveAdPurchased()) {
                                showDialog("Remove Ads Successfully", "Restore");
                            }
                        }
                    } else {
                        showDialog("No Internet Connection, Try Again Later.", "No Internet");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void touchDown(final View view) {
        try {
            // Calling mutate gives this view its own drawable state, so the tint doesn't spread to
            // other views sharing the same drawable.
            Drawable drawable = view.getBackground().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(1996488704, PorterDuff.Mode.SRC_ATOP));
            view.setBackground(drawable);
            view.setVisibility(View.VISIBLE);
            view.invalidate();
            Handler handler = new Handler();

            // The handler is created on the UI thread and so posts to its looper. After 150 ms it
            // clears the tint, which gives a short pressed flash.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.getBackground().clearColorFilter();
                    view.invalidate();
                }
            }, 150);

        } catch (Exception e) {
            Logger.Print("TouchDown EXP :: " + e);
            e.printStackTrace();
        }
    }

    @SuppressLint("SetTextI18n")
    private void showDialog(String message, String title) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new Dialog(this, R.style.Theme_Transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_box);
        // Back and outside taps can't dismiss the dialog, so the close image is the only way out.
        dialog.setCancelable(false);
        MagicTextView textViewtitle = (MagicTextView) dialog.findViewById(R.id.txtTitleDialog);
        MagicTextView textViewMessage = (MagicTextView) dialog.findViewById(R.id.txtMsgDialog);
        ImageView close = (ImageView) dialog.findViewById(R.id.img_closeDialog);
        textViewMessage.setTypeface(fonts.PSRegular);
        textViewtitle.setTypeface(fonts.PSRegular);
        textViewtitle.setText("" + title);
        textViewMessage.setText("" + message);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        // Skips showing when the activity is finishing, so no window is attached to an activity
        // that is going away.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    // Scales a width given for a 1280 base to the screen and keeps the aspect ratio for the height.
    private void scaleSize(int width, int height) {
        // Integer math truncates. For example, baseSize 720 with 245 by 80 gives 720*245/1280 =
        // 137, then 137*80/245 = 44. Every caller passes a non-zero width, which the height
        // division needs.
        itemWidth = ((baseSize * width) / 1280);
        itemHeight = ((itemWidth * height) / width);
    }

    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active, which makes this method return false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null &&
                activeNetwork.isConnected();
    }

    ServiceConnection billingConnection;
    Bundle skuDetails = new Bundle();

    private void querySkuDetails(final Bundle querySkus) {
        Logger.Print("WWWWWWWWWWWWWWWWWW:: getSkuDetails");
        // Posts to the UI thread because it writes priceTexts. The billing call inside therefore
        // also runs on the UI thread.
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {


                Logger.Print("WWWWWWWWWWWWWWWWWW:: getSkuDetails111111111111111111 ");
                try {
                    // Queries in-app products at billing API version 3 for this package. A null
                    // billingService or a RemoteException ends in the catch block, and the
                    // fallback prices stay.
                    skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    Logger.Print("WWWWWWWWWWWWWWWWWW:: getSkuDetails2222222222222222222222:: " + response + " -  " + skuDetails);
                    // A response code of 0 means success. Any other code leaves prices and labels
                    // unchanged.
                    if (response == 0) {
                        ArrayList<String> responseList
                                = skuDetails.getStringArrayList("DETAILS_LIST");
                        Logger.Print("WWWWWWWWWWWWWWWWWW:: getSkuDetails3333333333333333333333");
                        assert responseList != null;
                        for (int i = 0; i < responseList.size(); i++) {
                            // Each entry is a JSON string. Only its price and productId fields are
                            // read, and a missing field throws into the catch block, which stops
                            // any further updates.
                            JSONObject object = new JSONObject(responseList.get(i));
                            Logger.Print("SKU DETAIL:::" + object.toString());
                            String price = object.getString("price");
                            String id = object.getString("productId");

                            // Matches ignoring case against skus and writes the price into prices
                            // and priceTexts at the same index. This is why priceTexts must stay
                            // aligned with skus.
                            for (int ij = 0; ij < skus.length; ij++) {
                                if (id.equalsIgnoreCase(skus[ij])) {
                                    prices[ij] = price;
                                    Logger.Print("price val ..... " + prices[ij]);
                                    priceTexts[ij].setText("" + prices[ij]);
                                    break;
                                }
                            }
                        }
                        Logger.Print("SKU onServiceConnected22222");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void setupBillingConnection() {
        // Only builds the connection. Binding happens in startBilling, so billingService stays
        // null until the system calls onServiceConnected.
        billingConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                Logger.Print("SKU onServiceConnected");
                ArrayList<String> skuList = new ArrayList<String>();

                // The ids are lowercased for the query. Replies are matched back with
                // equalsIgnoreCase, so case differences don't matter.
                for (String id : skus) {
                    skuList.add(id.toLowerCase());
                }
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                querySkuDetails(querySkus);
                Logger.Print("SKU onServiceConnected1111");
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                Logger.Print("SKU onServiceDisconnected");
                // Cleared on disconnect, so a later querySkuDetails fails into its catch block
                // instead of calling a dead binder.
                billingService = null;
            }
        };
    }

    private void startBilling() {
        // Binding needs an explicit package on newer Android versions, which is why setPackage
        // follows.
        Intent serviceIntent =
                new Intent(
                        "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, Context.BIND_AUTO_CREATE);
        Log.d("COIN_STORE", "Creating IAB helper");
        String inapp_key = getResources().getString(R.string.inapp_key);
        // A second billing path, separate from the direct binding above. IabHelper handles setup,
        // the inventory, purchases and consumption, while the direct service only supplies prices.
        billingHelper = new IabHelper(this, inapp_key);
        billingHelper.enableDebugLogging(true);
        Log.d("COIN_STORE", "Starting setup.");
        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                // If setup fails, it shows an error and stops, so no inventory query runs.
                if (!result.isSuccess()) {
                    showError("Problem setting up in-app billing: " + result);
                    return;
                }
                try {
                    billingHelper.queryInventoryAsync(queryInventoryListener);
                } catch (Exception e) {
                    showError("Problem setting up In-App Billing");
                }
            }
        });
    }

    IabHelper.QueryInventoryFinishedListener queryInventoryListener =
            new IabHelper.QueryInventoryFinishedListener() {
                @Override
                public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                    String INVENTORY = "INVENTORY";
                    // A null result is treated as not failed and goes on to the inventory check.
                    if (result != null && result.isFailure()) {
                        showError("Failed to query inventory: " + result);
                        return;
                    }

                    if (billingHelper == null) {
                        Logger.Print(">>> wwww mHalper is null");
                    } else Logger.Print(">>>> wwww mHalper is not null");


                    if (inventory == null)
                        Logger.Print(">>>>>>??????????==" + INVENTORY + "::::is null ::" + null);
                    else {
                        Logger.Print(">>>>>>??????????==" + INVENTORY + ": is not null:::" + inventory);
                    }
                    try {
                        // Checks skus in order and stops at the first one the inventory holds. An
                        // owned coin pack is consumed without calling grantPurchase; an owned
                        // ad-removal item is left alone. In both cases the skus after it aren't
                        // checked in this pass.
                        for (String sku : skus) {
                            Logger.Print(">>>>>>  sku = " + sku);

                            assert inventory != null;
                            if (inventory.hasPurchase(sku)) {
                                Log.d("TAG", ">>>>>>>>>>>>     We have gas. Consuming it.");
                                Logger.Print(">>>>>>  sku in if condition = " + sku);
                                if (!sku.equals(skus[4]))
                                    billingHelper.consumeAsync(inventory.getPurchase(sku), consumeListener);
                                return;
                            }
                        }
                    } catch (Exception e) {
                        Logger.Print(">>>>>> exception  @ mGotInventoryListener ::" + e.toString());
                        Logger.Print(">>>>>>??????????==INVENTORY RESULT::::is null ::" + result);
                    }
                }

            };
    IabHelper.OnConsumeFinishedListener consumeListener =
            new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase,
                                              IabResult result) {
                    if (result != null)
                        Logger.Print("YYYYYYYYY mConsumeFinishedListener " + result);
                    assert result != null;
                    // Success is only logged. Coins are added in purchaseListener before
                    // consumption starts, not here.
                    if (result.isSuccess()) {
                        Logger.Print("consume success");
                        Logger.Print("YYYYYYYYY mConsumeFinishedListener 111");

                    } else {
                        showError("Error while consuming: " + result);
                        Logger.Print("YYYYYYYYY mConsumeFinishedListener ERROR");

                    }
                }
            };
    IabHelper.OnIabPurchaseFinishedListener purchaseListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                int attempt;

                @Override
                public void onIabPurchaseFinished(IabResult result,
                                                  Purchase purchase) {

                    Logger.Print("puchase    sku  succeessssss..... chips ... 2222  gfkgnfjgnfjgnfjngfj " + result);
                    Logger.Print("puchase    sku  succeessssss..... chips ... 2222  ifififfi11111111111    " + attempt);
                    // A failed ad-removal attempt with GetremoveAdPurchased1 true sets the
                    // remove-ads preference and tells the user to restore. Any other failure is
                    // only logged through logPurchaseCancel.
                    if (result.isFailure()) {
                        if (attempt != 7) {
                            Logger.Print("puchase    sku  succeessssss..... chips ... 2222  ifififfi" + removeAdsPending + " . . . " + PreferenceManager.GetremoveAdPurchased());
                            if (removeAdsPending && PreferenceManager.GetremoveAdPurchased1()) {
                                Logger.Print("puchase    sku  succeessssss..... chips ... 2222  ifififfi" + removeAdsPending + " . . . " + PreferenceManager.GetremoveAdPurchased());
                                try {
                                    PreferenceManager.SetremoveAdPurchased(true);
                                    showDialog("You have already purchased this pack.\nPlease Restore it.", "Purchase");
                                } catch (Exception e) {
                                    Logger.Print("puchase    sku  succeessssss..... chips ... 2222  ifififfi" + e);
                                }
                                // Cleared only on this path, after the "already purchased" dialog.
                                removeAdsPending = false;
                            } else {
                                Logger.Print("puchase    sku  succeessssss..... chips ... 2222  ifififfi vfvnfjnvfjnvfjvnfjnvjf");
                                logPurchaseCancel("Error purchasing: " + result);
                            }
                        } else
                            showError("There is some problem purchasing this pack");
                    } else {
                        Logger.Print("puchase    sku  succeessssss..... chips ... 2222  else    ");
                        Logger.Print("YYYYYYYYY 11111111");

                        // Finds the bought sku's index ignoring case. grantPurchase runs before
                        // consumption, and break stops at the first match.
                        for (int i = 0; i < skus.length; i++) {
                            String sku = skus[i];
                            if (purchase.getSku().equalsIgnoreCase(sku)) {
                                Logger.Print("YYYYYYYYY 22222222222  purchase.getOrderId()    " + purchase.getOrderId() + " ..  " + purchase.getToken());
                                grantPurchase(coinAmounts[i], i);
                                // the remove-ads item is not consumed
                                if (i == 4) {
                                    Logger.Print("value not consume  else ... " + i);
                                } else {
                                    Logger.Print("value not consume  if ... " + i);
                                    billingHelper.consumeAsync(purchase, consumeListener);
                                }
                                break;
                            }
                        }
                    }

                }
            };

    void showError(String errString) {
        // Adds an "Error: " prefix and shows a plain alert with a single OK button.
        showAlert("Error: " + errString);
    }

    void logPurchaseCancel(String errString) {
        // Only logs. A cancelled or failed coin purchase shows nothing to the user.
        Logger.Print("Purchase Cancel:: " + errString);
    }

    private void showAlert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Same guard as in showDialog: no alert is shown while the activity is finishing.
        if (!isFinishing()) {
            bld.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // IabHelper gets the result first. For request code 10001 it consumes the result and calls
        // purchaseListener; any other result goes to the default handling. billingHelper is always
        // set in onCreate, before any result can arrive.
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
    }

    private void grantPurchase(int coins, int i) {
        // The ad-removal item is recognised by its zero coin amount. Any index whose amount is 0
        // would set the remove-ads preference.
        if (coins == coinAmounts[4]) {
            PreferenceManager.SetremoveAdPurchased(true);
            Logger.Print(">>>>>    remove ads true ");
        }
        selectedIndex = i;
        // For index 2, for example, this adds 2000 coins. Index 4 also passes through here and
        // adds 0.
        addCoins(selectedIndex);
    }

    private void addCoins(final int coinIndex) {
        // Reads the stored chips and writes back the sum. For example, 500 stored plus the 1000
        // pack gives 1500.
        PreferenceManager.SetChips(PreferenceManager.GetChips() + coinAmounts[coinIndex]);
        Logger.Print("vxvxvx : " + coinIndex);
        // Posts the confirmation to the UI thread, because purchaseListener may be called off it.
        // The ad-removal index shows no coin dialog.
        runOnUiThread(new Runnable() {
            @SuppressLint("SetTextI18n")
            @Override
            public void run() {
                if (coinIndex != 4)
                    showDialog(coinAmounts[coinIndex] + "Coins Added\n Successfully.", "Coin Added");
            }
        });

    }

    private void refreshLayout() {
    }

}
