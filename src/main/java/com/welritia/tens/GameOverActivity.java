/*
 * Shows the end-of-game screen for a score and coin count taken from the launching Intent, records
 * a new best score, adds earned coins to the stored chip balance, and offers replay, home and
 * share buttons. onCreate looks up the views and applies fonts, then sizes and places them from
 * AppData values, and only after that moves some of them when coins were earned. computeSizes
 * writes buttonWidth and buttonHeight, and each layout step reads them right after the call that
 * set them, so every call must stay directly before its use. All three buttons go through one
 * onClick, which ignores taps that come within a second of the last accepted one.
 */
package com.welritia.tens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

public class GameOverActivity extends Activity implements View.OnClickListener {
    /**
     * Obtained through AppData.getInstance(); supplies the margins, text sizes, base size and
     * Width behind every layout value on this screen.
     */
    AppData appData = AppData.getInstance();
    AppFonts fonts;
    MusicManager musicManager;
    ImageView gameOverImage, shareButton, replayButton,
            homeButton;
    TextView newScoreText, scoreTitleText;
    MagicTextView scoreText, coinTitleText, coinTotalText;
    FrameLayout scoreBackground;
    LinearLayout buttonLayout;
    KonfettiView konfettiView;

    /**
     * baseSize is read once in onCreate. buttonWidth and buttonHeight are scratch outputs of
     * computeSizes, overwritten by each call, so they only hold the most recent width and height
     * pair.
     */
    private int baseSize, buttonWidth, buttonHeight;
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime() milliseconds. Starting at
     * 0 lets the first click through, because uptime since boot normally exceeds one second.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView or Android throws, so the
        // no-title request and the fullscreen flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.game_over);
        musicManager = MusicManager.getInstance(this);
        Intent intent = getIntent();
        // Missing extras default to 0, which for coin removes both coin views below.
        int score = intent.getIntExtra("score", 0);
        int coin = intent.getIntExtra("coin", 0);

        // fonts and baseSize must be ready before initViews and layoutViews, since initViews calls
        // applyFonts and layoutViews calls computeSizes.
        fonts = new AppFonts(this);
        baseSize = appData.getBaseSize();
        initViews();
        layoutViews();
        // Appending an empty string turns the int into its decimal text; passing the bare int to
        // setText would make Android treat it as a resource id.
        scoreText.setText(score + "");

        try {
            // Only a strictly higher score counts: a score equal to the stored best leaves it
            // unchanged and hides the new-score label. Any exception from the preference access or
            // the confetti setup is printed and skipped, so the coin handling and the music below
            // still run.
            long bestScore = PreferenceManager.GetBestScore();
            long currentScore = score;
            if (bestScore < currentScore) {
                PreferenceManager.SetBestScore(currentScore);
                newScoreText.setVisibility(View.VISIBLE);

                //Celebration
                konfettiView = (KonfettiView) findViewById(R.id.viewKonfetti);
                // Streams about 200 particles per second for 12 seconds from y = -50, just above
                // the top edge, and each particle lives 2 seconds and fades out. The view is
                // looked up only here, so it is touched only on a new best.
                konfettiView.build()
                        .addColors(Color.RED, Color.GREEN, Color.MAGENTA, Color.BLUE, Color.rgb(245, 208, 76), Color.YELLOW, Color.CYAN)
                        .setDirection(200.0, 459.0)
                        .setSpeed(1f, 5f)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(2000L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(6, 5f))
                        .setPosition(appData.Width / 2, Float.valueOf(appData.Width / 3), -50f, Float.valueOf(-50f))
                        .stream(200, 12000L);
            } else {
                newScoreText.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A zero coin count removes both coin views from the layout. A negative count matches
        // neither branch, so those views keep whatever visibility the layout file gives them.
        if (coin == 0) {
            coinTitleText.setVisibility(View.GONE);
            coinTotalText.setVisibility(View.GONE);

        } else if (coin > 0) {

            coinTitleText.setVisibility(View.VISIBLE);
            coinTotalText.setVisibility(View.VISIBLE);
            coinTotalText.setText(coin + "");
            // The chip balance grows by coin on the first creation only, not when the screen is
            // recreated from saved state.
            long coinBalance = PreferenceManager.GetChips();
            if (savedInstanceState == null) PreferenceManager.SetChips(coinBalance + coin);

            //Adjust Score and Coin views

            computeSizes(720, 213);
            // Earning coins moves the score, the new-score label and the score title from the
            // centered places set in layoutViews to the left side, leaving the right side to the
            // coin title and total. These params replace the earlier ones rather than changing
            // them.
            FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scoreParams.gravity = Gravity.LEFT;
            scoreParams.leftMargin = appData.getMargin(30);
            scoreText.setLayoutParams(scoreParams);

            FrameLayout.LayoutParams newScoreParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            newScoreParams.topMargin = appData.getMargin(30);
            newScoreParams.leftMargin = appData.getMargin(40);
            newScoreParams.gravity = Gravity.LEFT;
            newScoreText.setLayoutParams(newScoreParams);

            FrameLayout.LayoutParams scoreTitleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            scoreTitleParams.topMargin = appData.getMargin(100);
            scoreTitleParams.leftMargin = appData.getMargin(40);
            scoreTitleParams.gravity = Gravity.LEFT;
            scoreTitleText.setLayoutParams(scoreTitleParams);

        }

        // Runs on every creation, including recreation from saved state, unlike the chip credit
        // above.
        musicManager.gameOver();

    }


    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Find views by id.
     */
    private void initViews() {
        gameOverImage = (ImageView) findViewById(R.id.imgGameOver);
        newScoreText = (TextView) findViewById(R.id.txtNewScore);
        scoreTitleText = (TextView) findViewById(R.id.txtScoreTitle);
        coinTitleText = (MagicTextView) findViewById(R.id.txtCoinTitle);
        scoreText = (MagicTextView) findViewById(R.id.txtScore);
        coinTotalText = (MagicTextView) findViewById(R.id.txtCoinTot);
        scoreBackground = (FrameLayout) findViewById(R.id.bg_score);
        buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
        homeButton = (ImageView) findViewById(R.id.btn_home);
        replayButton = (ImageView) findViewById(R.id.btn_replay);
        shareButton = (ImageView) findViewById(R.id.btn_share);

        homeButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        applyFonts();
    }

    /**
     * Adjust views according to device resolution.
     */
    private void layoutViews() {


        // Default placement for a game with no coins: titles and score are centered, and the coin
        // views are set on the right even when they end up hidden.
        FrameLayout.LayoutParams scoreTitleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scoreTitleParams.topMargin = appData.getMargin(100);
        scoreTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        scoreTitleText.setLayoutParams(scoreTitleParams);

        FrameLayout.LayoutParams coinTitleParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        coinTitleParams.gravity = Gravity.RIGHT;
        coinTitleParams.topMargin = appData.getMargin(100);
        coinTitleParams.rightMargin = appData.getMargin(40);
        coinTitleText.setLayoutParams(coinTitleParams);

        FrameLayout.LayoutParams newScoreParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        newScoreParams.topMargin = appData.getMargin(30);
        newScoreParams.gravity = Gravity.CENTER_HORIZONTAL;
        newScoreText.setLayoutParams(newScoreParams);

        // Sets buttonHeight from a 720 by 213 design box, and only that height is used, for a
        // full-width score strip. With baseSize 1280 the strip is 213 px high; with 1920 it is 213
        // * 1080 / 720 = 319 px.
        computeSizes(720, 213);
        LinearLayout.LayoutParams scoreBackgroundParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, buttonHeight);
        scoreBackgroundParams.topMargin = appData.getMargin(20);

        scoreBackground.setLayoutParams(scoreBackgroundParams);


        FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        scoreParams.gravity = Gravity.CENTER;
        scoreText.setLayoutParams(scoreParams);


        FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Gravity.CENTER_HORIZONTAL's bit is already part of RIGHT, so this combination ends up
        // right-aligned and vertically centered.
        coinParams.gravity = Gravity.RIGHT | Gravity.CENTER;
        coinParams.rightMargin = appData.getMargin(30);
        coinTotalText.setLayoutParams(coinParams);

        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        buttonLayoutParams.topMargin = appData.getMargin(90);
        buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;

        buttonLayout.setLayoutParams(buttonLayoutParams);

        // A square 215 by 215 design box, scaled the same way, sizes the replay button, which gets
        // getMargin(70) on both sides.
        computeSizes(215, 215);

        LinearLayout.LayoutParams replayParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        replayParams.gravity = Gravity.CENTER_VERTICAL;
        replayParams.leftMargin = replayParams.rightMargin = appData.getMargin(70);
        replayButton.setLayoutParams(replayParams);


        // Home and share use the same 130 by 130 box, so this one call sizes both before their
        // params are built.
        computeSizes(130, 130);

        LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        homeParams.gravity = Gravity.CENTER_VERTICAL;

        homeButton.setLayoutParams(homeParams);

        LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        shareParams.gravity = Gravity.CENTER_VERTICAL;
        shareButton.setLayoutParams(shareParams);

    }

    /**
     * Apply the defined fonts.
     */
    private void applyFonts() {
        //setting the font size
        scoreTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(80));

        // Sizes use COMPLEX_UNIT_PX, so the values from appData.getSize are applied as pixels with
        // no further density scaling.
        coinTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(80));


        newScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60));
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(140));
        coinTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(140));

        //setting the typeface

        scoreTitleText.setTypeface(fonts.PSRegular);
        coinTitleText.setTypeface(fonts.PSRegular);
        newScoreText.setTypeface(fonts.PSRegular);
        scoreText.setTypeface(fonts.PSRegular);
        coinTotalText.setTypeface(fonts.PSRegular);
    }

    // Handle click event of buttons.
    @Override
    public void onClick(View v) {

        // A click less than 1000 ms after the last accepted one is dropped without updating
        // lastClickTime. For example, after a click accepted at 5000, a tap at 5600 is ignored and
        // one at 6100 is accepted. elapsedRealtime is monotonic, so wall-clock changes cannot
        // block or unblock taps.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        if (v == replayButton) {
            touchDown(v);
            musicManager.buttonClick();
            // If a MainActivity is already in the task, CLEAR_TOP finishes every activity above
            // it, this screen included. Replay then starts PlayingActivity on top of it.
            Intent intent = new Intent(GameOverActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            startActivity(new Intent(GameOverActivity.this, PlayingActivity.class));
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (v == homeButton) {
            touchDown(v);
            musicManager.buttonClick();
            Intent intent = new Intent(GameOverActivity.this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

        } else if (v == shareButton) {
            touchDown(v);
            musicManager.buttonClick();
            shareScore();
        }
    }

    /**
     * Change opacity for button background while clicking.
     *
     * @param v Object of selected option
     */
    public void touchDown(final View v) {

        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // views loaded from the same resource. SRC_ATOP lays the semi-transparent black only over
        // the background's visible pixels. A view with no background throws NullPointerException
        // here, which is caught and logged, and the click handling goes on.
        try {
            Drawable drawable = v.getBackground().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            v.setBackgroundDrawable(drawable);
            v.setVisibility(View.VISIBLE);
            v.invalidate();

            // The Handler belongs to the calling UI thread and clears the filter 150 ms later,
            // which makes a short press flash.
            new Handler().postDelayed(new Runnable() {
                @Override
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
     * Calculate button width and height.
     *
     * @param width  Custom width of button
     * @param height Custom height of button
     */
    private void computeSizes(int width, int height) {
        // Width is scaled from a 1280-wide design to baseSize, and height keeps the design's
        // aspect ratio against that scaled width. Integer division truncates both. For example,
        // width 215, height 215 and baseSize 1080 give 181 by 181. width is the divisor, so it
        // must not be zero.
        buttonWidth = (width * baseSize) / 1280;
        buttonHeight = (height * buttonWidth) / width;
    }

    /**
     * Share the score via the apps listed in AppData.shareViaApps.
     */
    private void shareScore() {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Join me on Tens " + "http://bit.ly/2pH9bLW");

        // Lists every activity that can handle a plain-text send, then keeps only those whose
        // activity label matches an entry of appData.shareViaApps, ignoring case. The break adds
        // an app only once even if several entries match it. If nothing matches, the dialog opens
        // with an empty list.
        List<ResolveInfo> listApps = getPackageManager().queryIntentActivities(shareIntent, 0);

        List<ResolveInfo> appList = new ArrayList<ResolveInfo>();

        for (ResolveInfo app : listApps) {
            String label = app.loadLabel(getPackageManager()).toString();
            for (int i = 0; i < appData.shareViaApps.length; i++) {
                if (appData.shareViaApps[i].equalsIgnoreCase(label)) {
                    appList.add(app);
                    break;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Share Via...");

        // The adapter wraps the same array that getItem reads, so a clicked position maps straight
        // back to its ResolveInfo.
        final ShareIntentListAdapter adapter = new ShareIntentListAdapter(this,
                R.layout.adaptershareintent, appList.toArray());
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                ResolveInfo info = (ResolveInfo) adapter.getItem(position);

                // setPackage limits the send intent to the chosen app, so no system chooser
                // appears.
                shareIntent.setPackage(info.activityInfo.packageName);
                GameOverActivity.this.startActivityForResult(shareIntent, 5);

            }
        });
        // Showing a dialog for an activity that is finishing can fail with a bad window token, so
        // the dialog is skipped then.
        if (!GameOverActivity.this.isFinishing()) {
            builder.create().show();
        }

    }
    /**
     * Back is swallowed, so this screen can only be left through the home or replay buttons.
     */
    @Override
    public void onBackPressed() {
    }
}
