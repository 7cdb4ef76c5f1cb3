/*
 * Runs the game's main menu: it sizes the menu views from one base length, sends each click to
 * play, the coin store, rating, feedback or settings, and keeps the sound and music flags in step
 * between the menu buttons and the settings check boxes through PreferenceManager. During onCreate
 * it checks for a daily bonus, re-registers a daily notification alarm when the day of month has
 * changed, sets up reward video, and sets up interstitials unless ad removal is stored. It also
 * binds in-app billing to learn whether the remove-ads item is owned. Reward videos go through
 * showRewardVideo and the AdMoblistener callbacks, which grant chips and start a short cooldown on
 * the video button. A static Handler lets messages show an interstitial, a chips dialog or the
 * rating dialog.
 */
package com.welritia.tens;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drareno.AdMobInitialize;
import com.drareno.AdMobInterstitialAds;
import com.drareno.AdMobInterstitialListener;
import com.drareno.AdMoblistener;
import com.android.vending.billing.IInAppBillingService;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.inapp.util.IabHelper;
import com.inapp.util.IabResult;
import com.inapp.util.Inventory;
import com.inapp.util.Purchase;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.NotifyUser;
import com.utils.PreferenceManager;
import com.utils.TextViewWithImages;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The activity is its own click, check-box and ad listener, so onClick and onCheckedChanged tell
 * the sources apart by comparing the view against the stored fields.
 */
public class MainActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        AdMoblistener {
    /**
     * Static so messages can be posted without a reference to this activity; initHandler replaces
     * it on every onCreate, and messages run on the thread that built it.
     */
    public static Handler handler;
    AlarmManager alarmManager;
    MusicManager music;
    String versionName;

    AppFonts fonts;
    AppData appData = AppData.getInstance();

    /**
     * Ad unit handed to AdMobInitialize, with this activity as the listener for reward-video
     * events.
     */
    String adUnitId = "ca-app-pub-0000000000000000/0000000000";

    /**
     * At most one chips dialog exists at a time; showChipsDialog dismisses the previous one before
     * it builds the next.
     */
    Dialog chipsDialog = null;
    /**
     * Shared by showAlertDialog and the reward-video flow, which dismisses it before a video
     * plays.
     */
    Dialog alertDialog;

    private AdMobInitialize adMobInit;
    private AdMobInterstitialAds interstitialAds;

    private IInAppBillingService billingService;
    private IabHelper billingHelper;
    ServiceConnection billingConnection;

    /**
     * Base length from AppData that every scaled size is derived from; see computeScaledSize.
     */
    private int baseSize;
    /**
     * Outputs of computeScaledSize. Each call overwrites both, so they must be read before the
     * next call.
     */
    private int scaledWidth;
    private int scaledHeight;

    // === Main Screen Views ===
    ImageView logoImage, videoButton, rateButton, settingButton, feedbackButton;
    ImageView soundButton, musicButton, handImage;
    Button playButton, playDemoButton, playMultiButton;
    TextViewWithImages rewardText;
    FrameLayout demoFrame, bestScoreButton, coinButton;
    MagicTextView bestScoreText, versionText, coinText;
    LinearLayout optionButtons, menuLayout;
    ConstraintLayout nativeBackLayout;

    // === Setting Popup Views ===
    FrameLayout settingPopup;
    FrameLayout menuFrame1, menuFrame2, menuFrame3;
    LinearLayout settingLayout;
    MagicTextView soundLabel, musicLabel, roundLabel;
    CheckBox soundCheck, musicCheck, roundCheck;
    ImageView divider1, divider2;

    // === Animations ===
    Animation popupTopAnim, popupBottomAnim, zoomInAnim, zoomOutAnim;
    Animation slideDownAnim, slideUpAnim;

    // === Dialogs ===
    Dialog exitDialog, rateDialog;

    // === Reward Video ===
    private boolean videoPending = false;
    /**
     * Seconds left in the cooldown after a video closes; decremented on the timer thread and read
     * on the UI thread.
     */
    private int countdownSeconds = 5;
    private Timer countdownTimer;

    // === In-App Billing ===
    String[] skus = {"tensremoveads"};
    Bundle skuDetails = new Bundle();

    private FrameLayout menuPopupFrame;
    /**
     * Time of the last accepted click in elapsedRealtime milliseconds, used by the 500 ms debounce
     * in onClick.
     */
    private long lastClickTime = 0L;
    /**
     * Lets onResume show the interstitial only on the first resume after creation.
     */
    private boolean firstResume = true;
    private boolean demoHandVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; the platform rejects them once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        fonts = new AppFonts(this);
        music = MusicManager.getInstance(this);
        appData.typeface = fonts.PSRegular;

        // Clears any notifications this app has posted, such as the daily reminder, when the menu
        // opens.
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }

        // Reward video is set up whatever the ad-removal flag says; only interstitials depend on
        // that flag.
        adMobInit = new AdMobInitialize(this, adUnitId, this);
        if (!PreferenceManager.GetremoveAdPurchased()) {
            initInterstitialAds();
        }

        // Must be set before any computeScaledSize call in the layout steps below.
        baseSize = appData.getBaseSize();

        // initMainViews has to come first: the later steps set params and listeners on the views
        // it finds, and the delayed placement in initSettingPopup reads settingButton.
        initMainViews();
        setupMainLayouts();
        initHandler();
        initMenuLayouts();
        initSettingPopup();

        // Any exception from billing setup is dropped so the menu still opens.
        // initBillingConnection must run before initBilling, which binds with the connection it
        // creates.
        try {
            initBillingConnection();
            initBilling();
        } catch (Exception e) {
        }

        try {
            // If the lookup fails, versionName stays null and the label below reads "Vnull".
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionText.setText("V" + versionName);

        if (PreferenceManager.GetMusic()) {
            musicButton.setImageResource(R.drawable.music_button_on);
            MusicManager.startMediaPlayerMenu();
        } else {
            musicButton.setImageResource(R.drawable.music_button_off);
        }

        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_MONTH);
        int year = c.get(Calendar.YEAR);

        // currentDate holds the day of month and currentDay the day of year, so the bonus checks
        // compare days of the year and the notification check compares days of the month.
        appData.DbcollectCount = PreferenceManager.GetDBCollectCount();
        appData.currentDate = c.get(Calendar.DAY_OF_MONTH);
        appData.currentMonth = c.get(Calendar.MONTH) + 1;
        appData.currentYear = c.get(Calendar.YEAR);
        appData.currentDay = c.get(Calendar.DAY_OF_YEAR);

        // Day of year starts at 1, so a stored 0 means no install day was saved yet, which is the
        // first launch.
        if (PreferenceManager.GetInstallday() == 0) {
            PreferenceManager.SetInstallday(appData.currentDay);
            PreferenceManager.SetInstallyear(year);
            PreferenceManager.SetCollectedDBDate(day);
        }

        // Computed before the zero check below, so on first launch the stored bonus day is still 0
        // and the result is false.
        boolean expired = isBonusExpired();
        // First launch: the bonus day becomes today and is marked collected, so the branches below
        // show no bonus on that run.
        if (PreferenceManager.GetDBDate() == 0) {
            PreferenceManager.SetDBDate(appData.currentDay);
            PreferenceManager.SetDBcollected(true);
        }

        // Trace in one year: stored bonus day 100, today 101, so not expired and the day differs,
        // giving showDailyBonus(0). Today 100 with the bonus uncollected gives showDailyBonus(1).
        // Today 99 counts as expired, so only the collected flag can open the bonus screen.
        if (appData.currentDay != PreferenceManager.GetDBDate() && !expired) {
            showDailyBonus(0);
        } else if (!PreferenceManager.GetDBcollected()) {
            showDailyBonus(1);
        }

        // Runs once per change of day of month, so the first launch of each day re-registers the
        // alarm.
        if (appData.currentDate != PreferenceManager.GetDate()) {
            PreferenceManager.SetDate(appData.currentDate);
            refreshNotification();
        }

        nativeBackLayout = (ConstraintLayout) findViewById(R.id.back_native);
    }

    /**
     * Returns false when no connectivity service is returned or there is no active network; a
     * network that exists but is not connected counts as offline too.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        }
        return false;
    }

    /**
     * Reached through handler message 23395. The dialog is rebuilt on each call and is not
     * cancelable, so only its two buttons close it.
     */
    private void showRateUsDialog() {
        rateDialog = new Dialog(this, R.style.Theme_Transparent);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.rate_us);
        rateDialog.setCancelable(false);

        MagicTextView title = rateDialog.findViewById(R.id.txt_title);
        MagicTextView message = rateDialog.findViewById(R.id.txtMsgDialog);
        ImageView rateBtn = rateDialog.findViewById(R.id.img_rate);
        ImageView closeBtn = rateDialog.findViewById(R.id.img_closeDialog);

        title.setTypeface(fonts.PSRegular);
        message.setTypeface(fonts.PSRegular);

        rateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                music.buttonClick();
                rateDialog.dismiss();
                // The flag is stored as soon as the rate button is pressed, before the store page
                // opens.
                PreferenceManager.SetRated(true);
                String gp = "https://play.google.com/store/apps/details?id="
                        + getApplicationContext().getPackageName();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gp)));
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                music.buttonClick();
                rateDialog.dismiss();
            }
        });

        // Skips showing on a finishing activity, since no dialog window can be attached to it
        // then.
        if (!this.isFinishing()) {
            rateDialog.show();
        }
    }

    /**
     * Takes the shared instance with a listener that ignores every callback; interstitials are
     * shown only from handler message 6632 and from the first onResume.
     */
    private void initInterstitialAds() {
        interstitialAds = AdMobInterstitialAds.getInstance(this, new AdMobInterstitialListener() {
            public void onAdOpened() {
            }

            public void onAdClosed() {
            }

            public void onLoaded() {
            }

            public void onFailtoLoadAds(int errorCode) {
            }
        });
    }

    /**
     * Messages are told apart by what: 6632 shows an interstitial unless ads are removed, 7000
     * opens the chips dialog with arg1 as the count, and 23395 opens the rating dialog. Any other
     * code is ignored.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 6632) {
                    if (!PreferenceManager.GetremoveAdPurchased() && interstitialAds != null) {
                        interstitialAds.showIntresitialAd();
                    }

                } else if (msg.what == 7000) {
                    showChipsDialog(msg.arg1);
                } else if (msg.what == 23395) {
                    showRateUsDialog();
                }
                // Returning false lets Handler.handleMessage run as well, which this plain Handler
                // leaves empty.
                return false;
            }
        });
    }

    /**
     * Loads the slide animations, finds the menu popup frame, and derives layout params from the
     * 1280-wide design. Each computeScaledSize call replaces the previous size, so each params
     * object is built right after its call.
     */
    private void initMenuLayouts() {
        slideDownAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.from_toptobottom);
        slideUpAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.to_top);

        menuPopupFrame = findViewById(R.id.back_menu_frame_popup);
        // With a baseSize of 1280 this gives a full-width frame (-1 is MATCH_PARENT) 713 pixels
        // high with top gravity (48).
        computeScaledSize(720, 713);
        FrameLayout.LayoutParams popupLp = new FrameLayout.LayoutParams(-1, scaledHeight);
        popupLp.gravity = 48;

        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(-2, -2);
        titleLp.gravity = 1;
        titleLp.topMargin = appData.getMargin(55);

        LinearLayout.LayoutParams uiLp = new LinearLayout.LayoutParams(-2, -2);
        uiLp.gravity = 1;
        uiLp.topMargin = appData.getMargin(45);

        LinearLayout.LayoutParams mwLp = new LinearLayout.LayoutParams(-2, -2);
        mwLp.gravity = 1;
        mwLp.topMargin = appData.getMargin(45);

        computeScaledSize(237, 84);
        LinearLayout.LayoutParams btnPlusLp = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);

        LinearLayout.LayoutParams btnMinusLp = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        btnMinusLp.leftMargin = appData.getMargin(20);

        computeScaledSize(456, 8);
        LinearLayout.LayoutParams btnLineLp = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        btnLineLp.gravity = 1;
    }

    private void initSettingPopup() {
        // Starts hidden; onClick opens and closes it, and any click while it is open only closes
        // it.
        settingPopup = findViewById(R.id.settingPopup);
        settingPopup.setVisibility(View.INVISIBLE);

        menuFrame1 = findViewById(R.id.frmMenu1);
        menuFrame2 = findViewById(R.id.frmMenu2);
        menuFrame3 = findViewById(R.id.frmMenu3);
        settingLayout = findViewById(R.id.mainLayoutSetting);
        soundLabel = findViewById(R.id.txtSound);
        roundLabel = findViewById(R.id.txtRound);
        musicLabel = findViewById(R.id.txtMusic);
        soundCheck = findViewById(R.id.img_sound);
        musicCheck = findViewById(R.id.img_music);
        roundCheck = findViewById(R.id.img_round);
        divider1 = findViewById(R.id.imgLine1);
        divider2 = findViewById(R.id.imgLine2);

        // Unit 0 is pixels, so the text sizes come straight from AppData's scaled values.
        soundLabel.setTextSize(0, appData.getSize(55.0f));
        soundLabel.setTypeface(fonts.PSRegular);
        musicLabel.setTextSize(0, appData.getSize(55.0f));
        musicLabel.setTypeface(fonts.PSRegular);
        roundLabel.setTextSize(0, appData.getSize(55.0f));
        roundLabel.setTypeface(fonts.PSRegular);

        // States are loaded before the listeners are attached, so setting them doesn't run
        // onCheckedChanged, which would write the same values back and play click sounds.
        loadCheckStates();
        soundCheck.setOnCheckedChangeListener(this);
        musicCheck.setOnCheckedChangeListener(this);
        roundCheck.setOnCheckedChangeListener(this);

        int innerMargin = appData.getMargin(50);
        int bottomMargin = appData.getMargin(70);
        int spacing = appData.getMargin(20);

        FrameLayout.LayoutParams innerLp = new FrameLayout.LayoutParams(-2, -2);
        innerLp.topMargin = innerMargin;
        innerLp.rightMargin = innerMargin;
        innerLp.leftMargin = innerMargin;
        innerLp.bottomMargin = bottomMargin;
        innerLp.gravity = Gravity.CENTER;
        settingLayout.setLayoutParams(innerLp);

        computeScaledSize(611, 552);
        // All three rows share one params object: the scaled 611 width, wrapped height, centred
        // horizontally (gravity 1).
        LinearLayout.LayoutParams muLp = new LinearLayout.LayoutParams(scaledWidth, -2);
        muLp.gravity = 1;
        menuFrame1.setLayoutParams(muLp);
        menuFrame2.setLayoutParams(muLp);
        menuFrame3.setLayoutParams(muLp);

        FrameLayout.LayoutParams lblLp = new FrameLayout.LayoutParams(-2, -2);
        lblLp.leftMargin = spacing / 2;
        // Gravity 16 centres the labels vertically. Gravity 21 below is right plus vertical
        // centre, which puts the check boxes on the other side of each row.
        lblLp.gravity = 16;
        soundLabel.setLayoutParams(lblLp);
        roundLabel.setLayoutParams(lblLp);
        musicLabel.setLayoutParams(lblLp);

        computeScaledSize(263, 102);
        FrameLayout.LayoutParams chkLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        chkLp.gravity = 21;
        chkLp.rightMargin = spacing / 3;
        soundCheck.setLayoutParams(chkLp);
        musicCheck.setLayoutParams(chkLp);
        roundCheck.setLayoutParams(chkLp);

        computeScaledSize(600, 2);
        LinearLayout.LayoutParams divLp = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        divLp.gravity = 1;
        divLp.topMargin = spacing;
        divLp.bottomMargin = spacing;
        divider1.setLayoutParams(divLp);
        divider2.setLayoutParams(divLp);

        // Placement waits 500 ms so settingButton has been laid out; before layout its offsets are
        // 0 and the popup would be placed from the screen corner.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                computeScaledSize(711, 552);
                int absTop = getAbsoluteTop(settingButton);
                // Puts the popup's bottom edge getMargin(10) below the button's top, so the popup
                // overlaps the button slightly.
                int yTop = absTop - (scaledHeight - appData.getMargin(10));
                int margin = appData.getMargin(107);
                // Adds half of getMargin(107). 107 is the design size the round buttons get in
                // setupMainLayouts, so this points at about the button's horizontal centre.
                int xLeft = getAbsoluteLeft(settingButton) + margin / 2;
                int minLeft = appData.getMargin(130);

                FrameLayout.LayoutParams popLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
                popLp.gravity = 3;
                // leftMargin plus the popup width equals xLeft plus minLeft, so the popup's right
                // edge ends getMargin(130) to the right of that point and the popup extends
                // leftward from there.
                popLp.leftMargin = xLeft - (scaledWidth - minLeft);
                popLp.topMargin = yTop;
                settingPopup.setLayoutParams(popLp);
            }
        }, 500);
    }

    /**
     * Copies the three stored flags into the boxes; run it only while their listeners are
     * detached, as initSettingPopup does.
     */
    private void loadCheckStates() {
        roundCheck.setChecked(PreferenceManager.GetDiceRotate());
        soundCheck.setChecked(PreferenceManager.GetSound());
        musicCheck.setChecked(PreferenceManager.GetMusic());
    }

    /**
     * Adds up the top offset of the view and of each ancestor until it reaches a view whose parent
     * is the root view, which gives the top relative to the root. If a step throws, for example on
     * a null parent, that step counts as 0.
     */
    private int getAbsoluteTop(View child) {
        try {
            return child.getParent() == child.getRootView() ?
                    child.getTop() : child.getTop() + getAbsoluteTop((View) child.getParent());
        } catch (Exception e) {
            Logger.Print("get_Top");
            return 0;
        }
    }

    /**
     * Same walk as getAbsoluteTop, summing left offsets instead.
     */
    private int getAbsoluteLeft(View child) {
        try {
            return child.getParent() == child.getRootView() ?
                    child.getLeft() : child.getLeft() + getAbsoluteLeft((View) child.getParent());
        } catch (Exception e) {
            Logger.Print("get_Left");
            return 0;
        }
    }

    private void refreshNotification() {
        scheduleDailyNotification();
    }

    /**
     * Registers a daily inexact alarm that broadcasts to NotifyUser, starting at 13:00 of the
     * current day with the seconds of now kept. Any alarm under the same intent and request code
     * 13 is cancelled first, so repeated calls leave one repeating alarm. Type 0 is RTC_WAKEUP.
     */
    private void scheduleDailyNotification() {
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 13);
        calendar.set(Calendar.MINUTE, 0);
        Intent alarmIntent = new Intent(this, NotifyUser.class);
        PendingIntent dummyIntent = PendingIntent.getBroadcast(this, 13, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // FLAG_NO_CREATE returns null unless a PendingIntent with this intent and request code 13
        // already exists.
        boolean alarmExists = PendingIntent.getBroadcast(this, 13, alarmIntent,
                PendingIntent.FLAG_NO_CREATE) != null;
        if (alarmExists) {
            alarmManager.cancel(dummyIntent);
        }
        PendingIntent triggerIntent = PendingIntent.getBroadcast(this, 13, alarmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setInexactRepeating(0, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, triggerIntent);
    }

    /**
     * Opens the bonus screen sliding in from the right; here the category is only written to the
     * log.
     */
    private void showDailyBonus(int bonusCategory) {
        Logger.Print(">>>>    get pending chips = " + bonusCategory);
        startActivity(new Intent(this, DailyBonusScreen.class));
        overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
    }

    /**
     * True when the current year is before the install year, or when it is not a later year and
     * today's day of year is before the stored bonus day. Example in the install year: bonus day
     * 120 and today 119 gives true, today 121 gives false; any later year gives false.
     */
    private boolean isBonusExpired() {
        return appData.currentYear < PreferenceManager.GetInstallyear()
                || !(appData.currentYear > PreferenceManager.GetInstallyear()
                        || appData.currentDay >= PreferenceManager.GetDBDate());
    }

    /**
     * Finds the main views, fills in best score and chips from preferences, routes every click to
     * onClick, and picks the sound and music images from the stored flags.
     */
    private void initMainViews() {
        popupTopAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_top);
        zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_setting);
        zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_setting);
        popupBottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.popup_bottom);

        logoImage = findViewById(R.id.logo);
        rewardText = findViewById(R.id.txtWatchReward);
        optionButtons = findViewById(R.id.linBtnOption);
        menuLayout = findViewById(R.id.menuLayout);

        soundButton = findViewById(R.id.btn_sound);
        musicButton = findViewById(R.id.btn_music);
        videoButton = findViewById(R.id.btn_video);
        rateButton = findViewById(R.id.btn_rateus);
        settingButton = findViewById(R.id.btn_setting);
        feedbackButton = findViewById(R.id.btn_feedback);

        playButton = findViewById(R.id.btnPlay);
        playDemoButton = findViewById(R.id.btnPlayDemo);
        playMultiButton = findViewById(R.id.btnPlayMulti);

        demoFrame = findViewById(R.id.frmDemo);
        handImage = findViewById(R.id.imgHand);
        bestScoreButton = findViewById(R.id.btn_bestScore);
        coinButton = findViewById(R.id.btn_coin);

        bestScoreText = findViewById(R.id.txtBestScore);
        versionText = findViewById(R.id.txtVersion);
        coinText = findViewById(R.id.txtCoin);

        bestScoreText.setText("" + PreferenceManager.GetBestScore());
        coinText.setText("" + PreferenceManager.GetChips());

        playButton.setOnClickListener(this);
        playDemoButton.setOnClickListener(this);
        playMultiButton.setOnClickListener(this);
        soundButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        bestScoreButton.setOnClickListener(this);
        coinButton.setOnClickListener(this);

        if (!PreferenceManager.GetSound()) {
            soundButton.setImageResource(R.drawable.btn_sound_off);
        } else {
            soundButton.setImageResource(R.drawable.btn_sound);
        }
        if (!PreferenceManager.GetMusic()) {
            musicButton.setImageResource(R.drawable.music_button_off);
        } else {
            musicButton.setImageResource(R.drawable.music_button_on);
        }

        applyTextStyles();
    }


    /**
     * Stops menu music whenever another screen takes over; onResume starts it again.
     */
    protected void onPause() {
        super.onPause();
        MusicManager.stopMediaPlayerMenu();
    }

    protected void onResume() {
        super.onResume();
        MusicManager.startMediaPlayerMenu();

        // Only the first resume after creation shows an interstitial, and only when ads are not
        // removed and the ad object exists.
        if (firstResume) {
            firstResume = false;
            if (!PreferenceManager.GetremoveAdPurchased() && interstitialAds != null) {
                interstitialAds.showIntresitialAd();
            }
        }

        // Read again on every resume, so values changed while another screen was in front are
        // shown.
        bestScoreText.setText("" + PreferenceManager.GetBestScore());
        coinText.setText("" + PreferenceManager.GetChips());
    }

    @Override
    protected void onDestroy() {
        // Cancels the cooldown timer so no later tick posts view updates after the activity is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        music.buttonClick();
        showExitPopUp();
    }

    /**
     * Sizes every main-menu view from its design size with computeScaledSize. Example with
     * baseSize 1920: the 449×169 play button becomes 673×253 after integer division.
     */
    private void setupMainLayouts() {
        computeScaledSize(720, 414);
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        // Gravity 49 is top with horizontal centre.
        logoLp.gravity = 49;
        logoLp.topMargin = appData.getMargin(20);
        logoImage.setLayoutParams(logoLp);

        computeScaledSize(449, 169);
        LinearLayout.LayoutParams playLp = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        playLp.gravity = 1;
        playButton.setLayoutParams(playLp);

        computeScaledSize(449, 155);
        LinearLayout.LayoutParams multiLp = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        multiLp.gravity = 1;
        multiLp.topMargin = appData.getMargin(50);
        playMultiButton.setLayoutParams(multiLp);

        FrameLayout.LayoutParams menuLp = new FrameLayout.LayoutParams(-2, -2);
        menuLp.gravity = 1;
        menuLp.topMargin = appData.getMargin(420);
        menuLayout.setLayoutParams(menuLp);

        LinearLayout.LayoutParams optLp = new LinearLayout.LayoutParams(-2, -2);
        optLp.gravity = 1;
        optLp.topMargin = appData.getMargin(120);
        optionButtons.setLayoutParams(optLp);

        computeScaledSize(297, 96);
        FrameLayout.LayoutParams coinLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        // Gravity 85 is bottom-right and 83 below is bottom-left, so chips and best score sit in
        // opposite corners.
        coinLp.gravity = 85;
        coinLp.bottomMargin = appData.getMargin(30);
        coinLp.rightMargin = appData.getMargin(10);
        coinButton.setLayoutParams(coinLp);

        computeScaledSize(297, 110);
        FrameLayout.LayoutParams bestLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        bestLp.gravity = 83;
        bestLp.bottomMargin = appData.getMargin(18);
        bestLp.leftMargin = appData.getMargin(10);
        bestScoreButton.setLayoutParams(bestLp);

        FrameLayout.LayoutParams coinTxtLp = new FrameLayout.LayoutParams(-2, -2);
        coinTxtLp.gravity = 17;
        coinTxtLp.leftMargin = appData.getMargin(30);
        coinText.setLayoutParams(coinTxtLp);

        FrameLayout.LayoutParams bestTxtLp = new FrameLayout.LayoutParams(-2, -2);
        bestTxtLp.gravity = 17;
        bestTxtLp.leftMargin = appData.getMargin(30);
        bestTxtLp.bottomMargin = appData.getMargin(7);
        bestScoreText.setLayoutParams(bestTxtLp);

        computeScaledSize(107, 107);
        FrameLayout.LayoutParams rateLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        rateLp.leftMargin = appData.getMargin(50);
        rateButton.setLayoutParams(rateLp);
        // The rate and setting buttons share one params object, so both get the same size and left
        // margin.
        settingButton.setLayoutParams(rateLp);

        LinearLayout.LayoutParams videoLp = new LinearLayout.LayoutParams(scaledWidth, scaledHeight);
        videoButton.setLayoutParams(videoLp);

        FrameLayout.LayoutParams feedbackLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        feedbackLp.leftMargin = appData.getMargin(50);
        feedbackButton.setLayoutParams(feedbackLp);

        computeScaledSize(107, 107);
        FrameLayout.LayoutParams musicLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        musicButton.setLayoutParams(musicLp);

        FrameLayout.LayoutParams soundLp = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
        soundLp.leftMargin = appData.getMargin(40);
        soundButton.setLayoutParams(soundLp);
    }

    private void applyTextStyles() {
        bestScoreText.setTextSize(0, appData.getSize(40.0f));
        versionText.setTextSize(0, appData.getSize(20.0f));
        coinText.setTextSize(0, appData.getSize(40.0f));

        bestScoreText.setTypeface(fonts.PSRegular);
        versionText.setTypeface(fonts.PSRegular);
        coinText.setTypeface(fonts.PSRegular);
    }

    /**
     * Darkens a view for 150 ms as press feedback. mutate gives the view its own drawable state so
     * the filter doesn't reach other views sharing it, and 0x77000000 with SRC_ATOP lays
     * translucent black only over the background's own pixels. A view with no background throws
     * inside the try and is only logged.
     */
    public void touchDown(final View v) {
        try {
            Drawable pressed = v.getBackground().mutate();
            pressed.setColorFilter(
                    new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            v.setBackground(pressed);
            v.setVisibility(View.VISIBLE);
            v.invalidate();
            // The Handler is built on the calling thread, which for clicks is the main thread, so
            // the filter is cleared there.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    v.getBackground().clearColorFilter();
                    v.invalidate();
                }
            }, 150);
        } catch (Exception e) {
            Logger.Print("TouchDown EXP :: " + e);
            e.printStackTrace();
        }
    }

    /**
     * While the settings popup is open, any click only closes it. The music toggle runs before the
     * 500 ms debounce, so it is never dropped; every other button is debounced. Each branch gives
     * press feedback and a click sound before acting.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // Close setting popup if visible
        if (settingPopup.getVisibility() == View.VISIBLE) {
            settingPopup.setVisibility(View.INVISIBLE);
            settingPopup.startAnimation(zoomOutAnim);
            return;
        }

        if (v == musicButton) {
            touchDown(v);
            music.buttonClick();
            if (!PreferenceManager.GetMusic()) {
                PreferenceManager.SetMusic(true);
                MusicManager.startMediaPlayerMenu();
                musicButton.setImageResource(R.drawable.music_button_on);
            } else {
                PreferenceManager.SetMusic(false);
                MusicManager.stopMediaPlayerMenu();
                musicButton.setImageResource(R.drawable.music_button_off);
            }
            // The settings box shows the new state as well. Its listener is off meanwhile, so the
            // change is not handled twice.
            musicCheck.setOnCheckedChangeListener(null);
            musicCheck.setChecked(PreferenceManager.GetMusic());
            musicCheck.setOnCheckedChangeListener(this);
        }

        // Debounce rapid clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (v == playButton || v == playDemoButton) {
            // Starting a game from the menu hides the demo hand and its frame.
            demoHandVisible = false;
            if (handImage.getAnimation() != null) {
                handImage.clearAnimation();
                handImage.setVisibility(View.INVISIBLE);
            }
            demoFrame.setVisibility(View.INVISIBLE);
            touchDown(v);
            // Menu music stops before the game screen opens; onResume restarts it on return.
            MusicManager.stopMediaPlayerMenu();
            music.buttonClick();
            startActivity(new Intent(getApplicationContext(), PlayingActivity.class));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (v == playMultiButton) {
            touchDown(v);
            MusicManager.stopMediaPlayerMenu();
            music.buttonClick();
            startActivity(new Intent(getApplicationContext(), PlayingMultiPlayerActivity.class));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (v == soundButton) {
            touchDown(v);
            music.buttonClick();
            if (!PreferenceManager.GetSound()) {
                PreferenceManager.SetSound(true);
                soundButton.setImageResource(R.drawable.btn_sound);
            } else {
                PreferenceManager.SetSound(false);
                soundButton.setImageResource(R.drawable.btn_sound_off);
            }
            // As for music, the settings box shows the new state.
            soundCheck.setOnCheckedChangeListener(null);
            soundCheck.setChecked(PreferenceManager.GetSound());
            soundCheck.setOnCheckedChangeListener(this);

        } else if (v == videoButton) {
            touchDown(v);
            music.buttonClick();
            showRewardVideo();

        } else if (v == rateButton) {
            touchDown(v);
            music.buttonClick();
            // A generic VIEW intent opens the store page in whatever app handles that link.
            String gp = "https://play.google.com/store/apps/details?id="
                    + getApplicationContext().getPackageName();
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(gp)));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (v == settingButton) {
            touchDown(v);
            music.buttonClick();
            if (settingPopup.getVisibility() == View.VISIBLE) {
                settingPopup.startAnimation(zoomOutAnim);
                settingPopup.setVisibility(View.INVISIBLE);
            } else {
                settingPopup.startAnimation(zoomInAnim);
                settingPopup.setVisibility(View.VISIBLE);
            }

        } else if (v == feedbackButton) {
            touchDown(v);
            music.buttonClick();
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject
            // carries the app version.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                    Uri.fromParts("mailto", "support@studio.example", null));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Tens Android Feedback (Android V" + versionName + ")");
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (v == coinButton) {
            touchDown(v);
            MusicManager.stopMediaPlayerMenu();
            music.buttonClick();
            startActivity(new Intent(getApplicationContext(), CoinStore.class));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
        }
    }

    /**
     * The count is put in front of the layout's own message text. The dialog is rebuilt from the
     * layout on each call, so the prefix never builds up: for a layout message M and 25 chips the
     * text is "25" followed by M.
     */
    private void showChipsDialog(int chips) {
        if (chipsDialog != null) {
            chipsDialog.dismiss();
            chipsDialog = null;
        }
        chipsDialog = new Dialog(this, R.style.Theme_Transparent);
        chipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        chipsDialog.setContentView(R.layout.dialog_box);
        chipsDialog.setCancelable(false);

        MagicTextView title = chipsDialog.findViewById(R.id.txtTitleDialog);
        MagicTextView msg = chipsDialog.findViewById(R.id.txtMsgDialog);
        ImageView close = chipsDialog.findViewById(R.id.img_closeDialog);

        msg.setTypeface(fonts.PSRegular);
        title.setTypeface(fonts.PSRegular);
        msg.setText("" + chips + msg.getText());

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                chipsDialog.dismiss();
            }
        });

        if (!this.isFinishing()) {
            chipsDialog.show();
        }
    }

    /**
     * Three outcomes. Offline shows a message. A loaded video dismisses any open alert and plays.
     * Otherwise a load is requested, videoPending is set, and a waiting alert appears whose button
     * cancels the wait; the result arrives later in onLoaded or onFailtoLoadAds.
     */
    private void showRewardVideo() {
        if (!isOnline()) {
            showAlertDialog("No Internet", "No Internet Connection, Try Again Later.");
        } else {
            if (adMobInit.isVideoLoaded()) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                adMobInit.showVideo();
            } else {
                videoPending = true;
                adMobInit.LoadAdMobAd();
                appData.alert_video(this, new View.OnClickListener() {
                    public void onClick(View view) {
                        videoPending = false;
                    }
                });
            }
        }
    }

    /**
     * Scales a design size from a 1280-wide layout to baseSize and keeps its aspect ratio.
     * Example: baseSize 1920 and 297×96 give width 1920*297/1280 = 445 and height 445*96/297 =
     * 143. Each step truncates, the height is taken from the already rounded width, and width must
     * not be 0.
     */
    private void computeScaledSize(int width, int height) {
        scaledWidth = baseSize * width / 1280;
        scaledHeight = scaledWidth * height / width;
    }

    /**
     * Only builds the connection; nothing runs until initBilling binds it. On connect it keeps the
     * billing interface and asks for details of every sku in lower case; on disconnect the
     * interface is cleared.
     */
    private void initBillingConnection() {
        Logger.Print(">>>>   InitInAppLocalization");
        billingConnection = new ServiceConnection() {
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
                ArrayList<String> skuList = new ArrayList<String>();
                for (int i = 0; i < skus.length; i++) {
                    skus[i].equals("tensremoveads");
                    skuList.add(skus[i].toLowerCase());
                }
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                querySkuDetails(querySkus);
            }
        };
    }

    /**
     * Sends the details request from the UI thread using version 3 and type "inapp". Response code
     * 0 means success, and then each DETAILS_LIST entry is parsed as JSON and its productId is
     * compared with skus. Any exception, including a null billingService or bad JSON, is printed
     * and dropped.
     */
    private void querySkuDetails(final Bundle querySkus) {
        runOnUiThread(new Runnable() {
            public void run() {
                try {
                    skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);
                    int response = skuDetails.getInt("RESPONSE_CODE");
                    if (response == 0) {
                        ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                        for (int i = 0; i < responseList.size(); i++) {
                            JSONObject jObject = new JSONObject(responseList.get(i));
                            jObject.getString("price");
                            String productId = jObject.getString("productId");
                            int j = 0;
                            for (; j < skus.length; j++) {
                                if (productId.equalsIgnoreCase(skus[j])) {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds to the store's billing service with an explicit package, as the platform requires for
     * binding services, and separately starts IabHelper with the key from resources. When setup
     * succeeds, the inventory query reports back through inventoryListener.
     */
    private void initBilling() {
        Logger.Print(">>>>> ...........initInApp ");
        Intent serviceIntent = new Intent(
                "com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, billingConnection, BIND_AUTO_CREATE);

        String publicKey = getResources().getString(R.string.inapp_key);
        billingHelper = new IabHelper(this, publicKey);
        billingHelper.enableDebugLogging(true);
        Logger.Print(">>>>>>> Starting setup.");

        billingHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (!result.isSuccess()) {
                    showBillingError("Problem setting up in-app billing: " + result);
                    return;
                }
                try {
                    billingHelper.queryInventoryAsync(inventoryListener);
                } catch (Exception e) {
                    showBillingError("Problem setting up In-App Billing");
                }
            }
        });
    }

    /**
     * A null result is not treated as a failure. The first sku found owned stores the ad-removal
     * flag and ends the loop; owning none leaves the stored flag unchanged.
     */
    IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            if (result != null && result.isFailure()) {
                showBillingError("Failed to query inventory: " + result);
                return;
            }
            try {
                for (int i = 0; i < skus.length; i++) {
                    String sku = skus[i];
                    if (inv != null && inv.hasPurchase(sku)) {
                        PreferenceManager.SetremoveAdPurchased1(true);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    IabHelper.OnConsumeFinishedListener consumeListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            result.isSuccess();
        }
    };

    void showBillingError(String message) {
        showMessageDialog("Error: " + message);
    }

    /**
     * The neutral OK button only closes the alert; nothing is shown while the activity is
     * finishing.
     */
    void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        if (!this.isFinishing()) {
            builder.create().show();
        }
    }

    /**
     * Each branch stores the box's new state and, for sound and music, shows it on the menu's
     * button too.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger.Print("LOG FOR CHECK BOX ");
        if (buttonView == musicCheck) {
            Logger.Print("LOG FOR CHECK BOX 1");
            touchDown(musicCheck);
            music.buttonClick();
            if (isChecked) {
                PreferenceManager.SetMusic(true);
                MusicManager.startMediaPlayerMenu();
                musicButton.setImageResource(R.drawable.music_button_on);
            } else {
                PreferenceManager.SetMusic(false);
                MusicManager.stopMediaPlayerMenu();
                musicButton.setImageResource(R.drawable.music_button_off);
            }
        } else if (buttonView == soundCheck) {
            Logger.Print("LOG FOR CHECK BOX 2");
            touchDown(soundCheck);
            music.buttonClick();
            if (isChecked) {
                PreferenceManager.SetSound(true);
                soundButton.setImageResource(R.drawable.btn_sound);
            } else {
                PreferenceManager.SetSound(false);
                soundButton.setImageResource(R.drawable.btn_sound_off);
            }
        } else if (buttonView == roundCheck) {
            Logger.Print("LOG FOR CHECK BOX 3");
            touchDown(roundCheck);
            music.buttonClick();
            if (isChecked) {
                PreferenceManager.SetDiceRotate(true);
            } else {
                PreferenceManager.SetDiceRotate(false);
            }
        }
    }

    /**
     * IabHelper gets the first claim on each result, so purchase flows it started finish there;
     * any other result goes to the default handling.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Acts only when the user is waiting: it closes the waiting alert, clears the flag before
     * playing so a later load does not play the video again, and shows the video.
     */
    public void onLoaded() {
        if (videoPending) {
            appData.close_alert_video();
            videoPending = false;
            adMobInit.showVideo();
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    public void onVideoOpened() {
    }

    public void onVideoStarted() {
    }

    /**
     * Adds 25 chips to the stored total, then shows the count; the on-screen chip label is read
     * again from preferences on the next onResume.
     */
    public void onRewarded() {
        PreferenceManager.SetChips(PreferenceManager.GetChips() + 25L);
        showChipsDialog(25);
    }

    /**
     * The failure alert appears only for a load the user asked for; the flag is cleared in either
     * case.
     */
    public void onFailtoLoadAds(int errorCode) {
        if (videoPending) {
            appData.close_alert_video();
            showAlertDialog("Reward Video", "Reward Video Fail to Load.\nPlease Try Again.");
        }
        videoPending = false;
    }

    /**
     * When a video closes, the button stays disabled until the countdown ends.
     */
    public void onVideoClosed() {
        disableVideoButton();
        startRewardCountdown();
    }

    private void disableVideoButton() {
        videoButton.setImageResource(R.drawable.btn_video1);
        videoButton.setEnabled(false);
    }

    private void enableVideoButton() {
        videoButton.setEnabled(true);
        videoButton.setImageResource(R.drawable.btn_video);
    }

    /**
     * Starts at 6 so the first tick, which fires at once, shows 00:05. Later ticks show 00:04 to
     * 00:01 a second apart, and the tick about 5 seconds in reaches 0, re-enables the button,
     * restores the coin label and cancels the timer. Any earlier timer is cancelled first, so a
     * second close restarts the countdown.
     */
    private void startRewardCountdown() {
        countdownSeconds = 5;
        countdownSeconds++;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            // Runs on the Timer's own thread; only the counter changes here, and all view work is
            // posted to the UI thread.
            public void run() {
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                }
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (countdownSeconds <= 0) {
                            countdownSeconds = 0;
                            enableVideoButton();
                            rewardText.setText("[img src=small_coin/] 25");
                            if (countdownTimer != null) {
                                countdownTimer.cancel();
                                countdownTimer = null;
                            }
                        } else {
                            // Minutes and seconds, so 75 would read 01:15; with the 6-second start
                            // only 00:05 down to 00:01 appear.
                            int min = countdownSeconds / 60;
                            int sec = countdownSeconds % 60;
                            String timeStr = String.format("%02d:%02d", min, sec);
                            rewardText.setText(timeStr);
                        }
                    }
                });
            }
        }, 0L, 1000L);
    }

    /**
     * Replaces any alert still showing, so at most one is open. It uses the same dialog_box layout
     * as showChipsDialog and sets both title and message.
     */
    private void showAlertDialog(String title, String message) {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new Dialog(this, R.style.Theme_Transparent);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.dialog_box);
        alertDialog.setCancelable(false);

        MagicTextView titleView = alertDialog.findViewById(R.id.txtTitleDialog);
        MagicTextView msgView = alertDialog.findViewById(R.id.txtMsgDialog);
        ImageView close = alertDialog.findViewById(R.id.img_closeDialog);

        msgView.setTypeface(fonts.PSRegular);
        titleView.setTypeface(fonts.PSRegular);
        titleView.setText("" + title);
        msgView.setText("" + message);

        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        if (!this.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Rebuilt on every back press after any old dialog is dismissed. Unless ads are removed, a
     * native ad is requested: the template stays hidden until the ad arrives, then the dialog
     * layout grows and the ad appears if the dialog is still open.
     */
    public void showExitPopUp() {
        if (exitDialog != null) {
            if (exitDialog.isShowing()) {
                exitDialog.dismiss();
            }
            exitDialog = null;
        }

        exitDialog = new Dialog(this, R.style.Theme_Transparent);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.backtolobby_native);

        if (exitDialog.getWindow() != null) {
            exitDialog.getWindow().getAttributes().windowAnimations = R.style.dialogTopanim;
        }

        TextView titleView = exitDialog.findViewById(R.id.title);
        TextView messageView = exitDialog.findViewById(R.id.tvAlertMessage1);
        TextView btnNo = exitDialog.findViewById(R.id.btnAlertNo);
        TextView btnYes = exitDialog.findViewById(R.id.btnAlertYes);
        ConstraintLayout exitLayout = exitDialog.findViewById(R.id.back_native);

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitDialog.dismiss();
                // The dialog is dismissed before finish so no dialog window stays attached to the
                // finishing activity.
                finish();
            }
        });

        if (!PreferenceManager.GetremoveAdPurchased()) {
            final TemplateView templateView = exitDialog.findViewById(R.id.my_template);
            templateView.setVisibility(View.GONE);
            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            templateView.setStyles(styles);

            final ConstraintLayout dialogLayout = exitDialog.findViewById(R.id.back_native);
            String nativeId = getApplicationContext().getResources()
                    .getString(R.string.native_advance_id);

            AdLoader adLoader = new AdLoader.Builder(this, nativeId)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                            // Height scaled from a 720-high design: appData.Height 1080 gives
                            // 1080*350/720 = 525 pixels.
                            dialogLayout.getLayoutParams().height = appData.Height * 350 / 720;
                            dialogLayout.requestLayout();
                            // The ad can arrive after the dialog was closed; it is attached only
                            // while the dialog is showing.
                            if (exitDialog != null && exitDialog.isShowing()) {
                                templateView.setVisibility(View.VISIBLE);
                                templateView.setNativeAd(ad);
                            }
                        }
                    })
                    .build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        if (!this.isFinishing()) {
            exitDialog.show();
        }
    }
}
