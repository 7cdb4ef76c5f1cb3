package com.welritia.tens;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;

/**
 * Game screen that runs the combo bonus and box blast sequences. These are chains of Handler
 * delays and animation listeners, so the order of steps comes from the delays, not from the order
 * of the code.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{
    private static final int FRAME_DICE_MOVE_DURATION_MS = 800;
    private static final int POST_BONUS_ANIMATION_DELAY_MS = 800;
    private static final int POST_POPUP_DELAY_MS = 500;
    private static final int SCORE_BLAST_DELAY_MS = 1000;
    private static final int SCORE_TICK_DELAY_MS = 1000;

    FrameLayout comboLineFrame;
    FrameLayout frameAnimation;
    ImageView comboBanner, imageCenter, closeImage, blastImage;
    MagicTextView bonusText, bonusText2;
    TextView infoText;
    FrameLayout tooltipFrame;
    FrameLayout alertFrame;
    MagicTextView congratsTitle, alertMsgText;
    ScaleAnimation popScaleAnimation, popScaleAnimation2;
    LinearLayout colLayout, rowLayout, allLayout;
    ImageView magicButton;

    MagicTextView headerText;
    ImageView[][] boardCells;
    ImageView[][] boxFrames;
    ImageView[][] boxOverlays;
    FrameLayout rootLayout;
    MusicManager musicManager;
    int score;
    /**
     * True from the start of the centre popup until 500 ms after it ends. While true, animateBonus
     * does not restart the popup.
     */
    private boolean comboPopupShowing;
    int comboCount2;
    int comboBonus;
    /**
     * Set once the new high score alert has been shown, so it shows at most once per activity
     * instance.
     */
    boolean highScoreShown = false;
    Animation animFadeIn;
    boolean isBusy;
    Handler animHandler;
    Runnable animRunnable;
    int animIndex;
    int activeSlot;
    int activeDice;
    private boolean pointerShown;
    int activeFilter;
    AppData appData;
    int[][] gridValues;
    final int gridRows;
    final int gridColumns;

    int currentRoll;
    int[] rowScores;
    int gameCounter = 0;
    ImageView diceImage;
    /**
     * Scratch size shared by many views. Each call to computeUnitSize is followed by LayoutParams
     * that read these two fields, so a layout has to be built before the next computeUnitSize
     * call.
     */
    private int diceWidth, diceHeight;

    /**
     * Plays the combo line, banner and bonus flight, then adds cc2 to the score. Controls and dice
     * stay disabled until the score blast starts. The whole sequence begins 1000 ms after the
     * call, and the bonus flight 800 ms after that.
     */
    private void animateBonus(final int cc2) {
        setControlsEnabled(false);
        setDiceEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Line frame size. It starts one line width from the left so the slide below
                // brings it into view.
                computeUnitSize(1024, 214);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        diceWidth, diceHeight);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.leftMargin = diceWidth;
                comboLineFrame.setLayoutParams(lp);
                comboLineFrame.setBackgroundResource(R.drawable.f11);
                // Vertical frame size. Its left margin is kept where frameAnimation already sits
                // on screen.
                computeUnitSize(266, 1024);
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                        diceWidth, diceHeight);
                lp2.leftMargin = getAbsoluteLeft(frameAnimation);
                lp2.topMargin = appData.getMargin(1200);
                frameAnimation.setLayoutParams(lp2);
                computeUnitSize(476, 105);
                FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams(
                        diceWidth, diceHeight);
                lp3.gravity = Gravity.CENTER_VERTICAL;
                lp3.leftMargin = appData.getMargin(180);
                comboBanner.setLayoutParams(lp3);

                FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp4.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp4.topMargin = appData.getMargin(110);
                bonusText.setLayoutParams(lp4);

                // Recomputed so diceWidth holds the line width again for the slide distance.
                computeUnitSize(1024, 214);

                // Slides left by the line width minus getMargin(0), ending roughly at the left
                // margin.
                int dx = diceWidth - appData.getMargin(0);
                dx = -dx;

                TranslateAnimation tf = new TranslateAnimation(0,
                        dx, 0, 0);
                tf.setDuration(400);
                // Fill-after keeps the line at its slid position until clearAnimation below. The
                // layout is then rebuilt without the left margin so it stays in place.
                tf.setFillAfter(true);
                comboLineFrame.startAnimation(tf);
                MusicManager.stopMediaPlayer();
                musicManager.combo_x();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                    }
                }, 0);

                // The line and banner become visible only when the slide starts, so they never
                // show at the off-screen start position.
                tf.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        comboLineFrame.setVisibility(View.VISIBLE);
                        frameAnimation.setVisibility(View.INVISIBLE);
                        comboBanner.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        Handler h = new Handler();
                        h.postDelayed(new Runnable()
                        {
                            public void run()
                            {
                                // Clearing drops the fill-after offset. The new layout params that
                                // follow set the real position.
                                if (comboLineFrame.getAnimation() != null)
                                {
                                    comboLineFrame.clearAnimation();
                                }
                                computeUnitSize(476, 105);
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        diceWidth, diceHeight);
                                lp.gravity = Gravity.CENTER_VERTICAL;
                                lp.leftMargin = appData.getMargin(180);
                                comboBanner.setLayoutParams(lp);
                                computeUnitSize(1024, 214);
                                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
                                lp2.gravity = Gravity.CENTER_VERTICAL;
                                comboLineFrame.setLayoutParams(lp2);
                                // The banner leaves by a full screen width, ending off the left
                                // edge.
                                int dx2 = appData.Width - appData.getMargin(0);
                                dx2 = -dx2;

                                final TranslateAnimation tf2 = new TranslateAnimation(0, dx2, 0, 0);
                                tf2.setDuration(600);
                                // No fill-after because the banner is hidden at the end anyway.
                                tf2.setFillAfter(false);
                                comboLineFrame.setBackgroundResource(R.drawable.line_animation);
                                // The cast holds only while line_animation is an animation-list
                                // drawable.
                                AnimationDrawable anim = (AnimationDrawable) comboLineFrame.getBackground();
                                anim.start();
                                Handler h2 = new Handler();
                                // The banner starts moving 400 ms after the line starts flashing.
                                h2.postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        comboBanner.startAnimation(tf2);
                                    }
                                }, 400);

                                tf2.setAnimationListener(new Animation.AnimationListener()
                                {

                                    @Override
                                    public void onAnimationStart(Animation animation)
                                    {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation)
                                    {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation)
                                    {
                                        if (comboBanner.getAnimation() != null)
                                        {
                                            comboBanner.clearAnimation();
                                        }
                                        comboBanner.setVisibility(View.INVISIBLE);
                                        updateButtonStates();
                                    }
                                });
                            }

                        }, 20);

                    }
                });
                Handler h3 = new Handler();
                h3.postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {

                        Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN  "
                                + score + " .... " + comboBonus + "   " + cc2);
                        // Pre-subtracts cc2 because animateScore below counts up from this value
                        // by cc2. Example: score 40, comboBonus 30, cc2 10 gives 60 here. The
                        // counter then runs 60 to 70, and score ends at 70, which is 40 + 30.
                        score = score + comboBonus - cc2;
                        Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN  "
                                + score + " .... " + comboBonus + "   " + cc2);
                        bonusText.setText("+" + cc2);
                        bonusText.setVisibility(View.VISIBLE);
                        frameAnimation.setVisibility(View.VISIBLE);
                        frameAnimation
                                .setBackgroundResource(com.welritia.tens.R.drawable.f_v_11);
                        computeUnitSize(1024, 266);
                        // Moves the vertical frame up until its top is 60 units above the header's
                        // top.
                        int ddy = getAbsoluteTop(headerText) - appData.getMargin(60)
                                - getAbsoluteTop(frameAnimation);
                        TranslateAnimation tf12 = new TranslateAnimation(0, 0, 0,
                                ddy);
                        tf12.setDuration(FRAME_DICE_MOVE_DURATION_MS);
                        tf12.setFillAfter(true);
                        frameAnimation.startAnimation(tf12);
                        tf12.setAnimationListener(new Animation.AnimationListener()
                        {

                            @Override
                            public void onAnimationStart(Animation animation)
                            {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation)
                            {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation)
                            {
                                // Clearing the fill-after offset first, then re-laying out, keeps
                                // the frame from jumping back to its start.
                                if (frameAnimation.getAnimation() != null)
                                {
                                    frameAnimation.clearAnimation();
                                }
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                // Moves the bonus text to just below the header top for the blast
                                // step.
                                lp.topMargin = getAbsoluteTop(headerText)
                                        + appData.getMargin(30);

                                bonusText.setLayoutParams(lp);
                                // Restores the vertical frame size and full height at its current
                                // left position before the frame loop restarts.
                                computeUnitSize(266, 1024);
                                FrameLayout.LayoutParams lpF = new FrameLayout.LayoutParams(
                                        diceWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                                lpF.gravity = Gravity.CENTER_VERTICAL;
                                lpF.leftMargin = getAbsoluteLeft(frameAnimation);
                                frameAnimation.setLayoutParams(lpF);
                                startFrameAnimation();
                                // The score blast starts 500 ms after the frame reaches the
                                // header.
                                Handler h3 = new Handler();
                                h3.postDelayed(new Runnable()
                                {

                                    @Override
                                    public void run()
                                    {
                                        headerText.setText(""+score);
                                        musicManager.scoreIncrese();
                                        // Skips the popup while one is still up, so its listener
                                        // is not replaced mid-run.
                                        if (!comboPopupShowing)
                                        {

                                            imageCenter.startAnimation(popScaleAnimation2);
                                            popScaleAnimation2.setAnimationListener(new Animation.AnimationListener() {

                                                @Override
                                                public void onAnimationStart(Animation animation) {
                                                    imageCenter.setVisibility(View.VISIBLE);
                                                    comboPopupShowing = true;
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animation animation) {

                                                }

                                                @Override
                                                public void onAnimationEnd(Animation animation) {

                                                    Handler  h = new Handler();
                                                    h.postDelayed(new Runnable() {

                                                        @Override
                                                        public void run() {
                                                            if (imageCenter.getAnimation() != null) {
                                                                imageCenter.clearAnimation();
                                                            }
                                                            imageCenter.setVisibility(View.INVISIBLE);
                                                            comboPopupShowing =false;
                                                        }
                                                    }, POST_POPUP_DELAY_MS);

                                                }
                                            });
                                        }

                                        blastImage.setVisibility(View.VISIBLE);
                                        blastImage.setBackgroundResource(R.drawable.blast_animation);
                                        AnimationDrawable anim = (AnimationDrawable) blastImage.getBackground();
                                        anim.start();
                                        bonusText.setVisibility(View.INVISIBLE);
                                        // animateScore posts its final score update before the
                                        // blast runnable below is posted, with the same 1000 ms
                                        // delay. The update therefore runs first, and the high
                                        // score check sees the final score.
                                        animateScore(score, score + cc2);
                                        Handler h = new Handler();
                                        h.postDelayed(new Runnable()
                                        {
                                            public void run()
                                            {
                                                if (blastImage.getAnimation() != null)
                                                {
                                                    blastImage.clearAnimation();
                                                }
                                                blastImage.setVisibility(View.INVISIBLE);
                                                // No alert when no best score is stored (0).
                                                // Otherwise it shows only when the score beats the
                                                // stored best.
                                                if (PreferenceManager.GetBestScore() != 0 &&
                                                        PreferenceManager.GetBestScore() < score && !highScoreShown)
                                                {
                                                    highScoreShown = true;
                                                    congratsTitle.setText(getString(R.string.congratulation));
                                                    alertMsgText.setText("You create New High Score \n" + score);
                                                    alertFrame.setVisibility(View.VISIBLE);
                                                    alertFrame.startAnimation(animFadeIn);
                                                }
                                                // Busy mode: hides the pointer and shows the closing
                                                // tooltip. activeDice moves to 3 and the row,
                                                // column, all and close controls are enabled.
                                                if (isBusy)
                                                {
                                                    pointerShown = false;
                                                    if (diceImage.getAnimation() != null)
                                                    {
                                                        diceImage.clearAnimation();
                                                    }
                                                    diceImage.setVisibility(View.INVISIBLE);
                                                    computeUnitSize(638, 400);
                                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                                            diceWidth, diceHeight);
                                                    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                                                    lp.bottomMargin = appData.getMargin(20);
                                                    tooltipFrame.setLayoutParams(lp);
                                                    tooltipFrame.setBackgroundResource(R.drawable.tooltip3);
                                                    FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                                                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                                    lp2.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                                    lp2.topMargin = appData.getMargin(60);
                                                    infoText.setLayoutParams(lp2);
                                                    infoText.setText("Congatulations! You are ready\nfor your first Game!");
                                                    bonusText2.setText(getString(R.string.play_now_));
                                                    bonusText2
                                                            .setVisibility(View.VISIBLE);
                                                    tooltipFrame.setVisibility(View.VISIBLE);
                                                    activeDice = 3;
                                                    allLayout.setEnabled(true);
                                                    colLayout.setEnabled(true);
                                                    rowLayout.setEnabled(true);
                                                    closeImage.setEnabled(true);
                                                }
                                            }
                                        }, SCORE_BLAST_DELAY_MS);

                                        // Runs as soon as the blast starts, without waiting for
                                        // the 1000 ms blast runnable.
                                        MusicManager.startMediaPlayer();
                                        setControlsEnabled(true);
                                        setDiceEnabled(true);
                                        updateButtonStates();

                                    }
                                }, 500);

                            }
                        });

                    }
                }, POST_BONUS_ANIMATION_DELAY_MS);

            }
        }, 1000);

    }

    /**
     * Restarts the frame loop from frame 0. Pending animRunnable posts are removed first so two
     * loops never run at once on the replaced handler.
     */
    private void startFrameAnimation()
    {
        frameAnimation.setBackgroundResource(R.drawable.f_v_11);
        if (animHandler != null)
        {
            animHandler.removeCallbacks(animRunnable);
        }
        animIndex = 0;
        animHandler = new Handler();
        animHandler.post(animRunnable);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        stopFrameAnimation();
    }

    /**
     * Clears only work posted through animHandler.
     */
    private void stopFrameAnimation()
    {
        if (animHandler != null)
        {
            animHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Counts the header text from r to r2 over 600 ms. The score field keeps its old value until
     * the 1000 ms update, which sets it to r2 after the count has finished.
     */
    private void animateScore(int r, final int r2)
    {

        ValueAnimator animator = ValueAnimator.ofInt(r, r2);
        animator.setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator)
            {
                headerText.setText(valueAnimator.getAnimatedValue().toString());
            }
        });
        animator.start();
        Handler h = new Handler();
        h.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                PlayingActivity.this.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Logger.Print("XO1XOXOXO  ffff   "
                                + comboBonus + " - " + comboCount2 + " ! " + score);
                        score = r2;
                        Logger.Print("XO1XOXOXO  ffff   "
                                + comboBonus + " - " + comboCount2 + " ! " + score);
                        headerText.setText("" + score);
                    }
                });
            }
        }, SCORE_TICK_DELAY_MS);

    }

    /**
     * Blasts the box at row r, column col, then flies a tail from it to the header. div is the
     * number of tails expected. When the div-th tail has landed by the end of the first popup and
     * busy mode has activeDice 2, the power tooltip step runs.
     */
    private void blastBox(final int r, final int col, final int div)
    {
        boxFrames[r][col].setBackgroundResource(R.drawable.blast_animation);
        boxFrames[r][col].bringToFront();

        Handler h2 = new Handler();
        h2.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // The cell shows the empty box 100 ms into the blast.
                boardCells[r][col].setImageResource(R.drawable.box);

            }
        }, 100);

        // The cast holds only while blast_animation is an animation-list drawable.
        final AnimationDrawable anim = (AnimationDrawable) boxFrames[r][col]
                .getBackground();
        anim.start();
        // The tail starts at duration / 2 * 21 ms and the blast frame clears at duration * 21 ms.
        // Integer division truncates first, so duration 45 gives 22 * 21 = 462 ms for the tail and
        // 945 ms for the clear.
        int duration = getResources().getInteger(R.integer.duration);
        Handler h = new Handler();
        h.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                // The overlay keeps its current layout here. diceWidth and diceHeight are not read
                // in this runnable.
                computeUnitSize(70, 170);
                boxOverlays[r][col].setBackgroundResource(R.drawable.tail_animation);
                AnimationDrawable anim = (AnimationDrawable) boxOverlays[r][col]
                        .getBackground();
                anim.start();

                // Pixel offsets from the overlay to the header, so the tail ends over the score
                // text.
                float dx = getAbsoluteLeft(headerText)
                        - getAbsoluteLeft(boxOverlays[r][col]);
                float dy = getAbsoluteTop(headerText)
                        - getAbsoluteTop(boxOverlays[r][col]);
                TranslateAnimation tf = new TranslateAnimation(0, dx, 0, dy);
                // The flight time in ms equals the row's score entry.
                tf.setDuration(rowScores[r]);
                tf.setFillAfter(true);
                tf.setInterpolator(new AccelerateInterpolator());
                boxOverlays[r][col].startAnimation(tf);
                tf.setAnimationListener(new Animation.AnimationListener()
                {

                    @Override
                    public void onAnimationStart(Animation animation)
                    {
                        boxOverlays[r][col].setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        if (boxOverlays[r][col].getAnimation() != null)
                        {
                            boxOverlays[r][col].clearAnimation();
                        }
                        // Removing the background hides the tail once it lands, even though
                        // fill-after keeps the overlay at the header.
                        boxOverlays[r][col].setBackgroundResource(0);
                        // currentRoll counts landed tails. Only the first one triggers the popup
                        // and sound, so several tails landing together give a single popup.
                        currentRoll++;
                        Logger.Print(" counter " + currentRoll + " . . . ." + div);
                        if (currentRoll == 1)
                        {
                            imageCenter.startAnimation(popScaleAnimation);
                            musicManager.scoreIncrese();
                            popScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                                    imageCenter.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    Handler h = new Handler();
                                    h.postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (imageCenter.getAnimation() != null) {
                                                imageCenter.clearAnimation();
                                            }
                                            imageCenter.setVisibility(View.INVISIBLE);
                                        }
                                    }, POST_POPUP_DELAY_MS);


                                    // Read when the popup ends, so it uses how many tails have
                                    // landed by then, not just the first.
                                    if (currentRoll == div && isBusy && activeDice == 2)
                                    {
                                        boardCells[2][1].setColorFilter(activeFilter);
                                        boardCells[2][3].setColorFilter(activeFilter);
                                        // Tooltip size. Only diceHeight is used because the width
                                        // matches the parent.
                                        computeUnitSize(638, 200);
                                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.MATCH_PARENT, diceHeight);
                                        lp.gravity = Gravity.CENTER_HORIZONTAL;
                                        lp.topMargin = appData.getMargin(200);
                                        tooltipFrame.setLayoutParams(lp);
                                        FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                                FrameLayout.LayoutParams.WRAP_CONTENT);
                                        lp2.gravity = Gravity.CENTER;
                                        infoText.setLayoutParams(lp2);
                                        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
                                        bonusText2.setVisibility(View.INVISIBLE);
                                        tooltipFrame.setVisibility(View.VISIBLE);
                                        tooltipFrame.setBackgroundResource(R.drawable.tooltip2);
                                        infoText.setText(getString(R.string.click_on_power_));
                                        activeDice = 3;
                                        magicButton.setEnabled(true);
                                        magicButton
                                                .setImageResource(R.drawable.btn_magic);
                                        // Pointer size, placed over the magic button, offset 20
                                        // right and 60 down.
                                        computeUnitSize(156, 164);
                                        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(
                                                diceWidth, diceHeight);
                                        lp4.leftMargin = getAbsoluteLeft(magicButton)
                                                + appData.getMargin(20);
                                        lp4.topMargin = getAbsoluteTop(magicButton)
                                                + appData.getMargin(60);
                                        diceImage.setLayoutParams(lp4);
                                        diceImage.setVisibility(View.VISIBLE);
                                        pointerShown = true;
                                        startDiceSpin();
                                    }
                                }
                            });

                        }
                        Logger.Print("djfhfd   jdgbfhvbhf " + div + "  "
                                + currentRoll);
                    }
                });

            }
        }, duration / 2 * 21);

        Handler h1 = new Handler();
        h1.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // Removing the background ends the blast frame even if the drawable has not
                // reached its last frame.
                boxFrames[r][col].setBackgroundResource(0);
                anim.stop();

            }
        }, duration * 21);

    }

}
