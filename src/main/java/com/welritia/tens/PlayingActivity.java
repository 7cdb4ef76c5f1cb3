/*
 * Runs one game on a 5x5 board: the player drags single, paired or three-dice pieces from three
 * tray frames onto empty cells, and every board row or column whose face values total exactly 10
 * is blasted, scored and emptied. onTouch hands each drop to handleActionUp, which places the
 * piece, pushes an undo record into tableDataList and calls updateBoardScores to clear lines,
 * chain further clears, start animateBonus and end the round. Cell tags such as "N-0" hold each
 * cell's state and value, cellTypes holds each tray's shape code, and computeUnitSize fills the
 * shared diceWidth and diceHeight that each layout step reads at once.
 */
package com.welritia.tens;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.data.TableData;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;
import java.util.ArrayList;
import android.util.TypedValue;
import android.widget.FrameLayout.LayoutParams;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.content.Intent;
import android.os.SystemClock;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import java.util.Timer;
import java.util.TimerTask;


public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Static, so code outside this activity can post to it; initMessageHandler replaces it on
     * every onCreate. A message whose what is 1111 restores the newest undo record and recomputes
     * every counter label. Unlike undoMove it neither lowers freeUndosLeft nor takes chips.
     */
    public static Handler undoHandler;
    FrameLayout boxFrame;
    FrameLayout tailFrame;
    FrameLayout boardFrame;
    FrameLayout dice1Frame;
    FrameLayout dice2Frame;
    FrameLayout dice3Frame;
    FrameLayout bottomFrame;
    FrameLayout frameBanner;
    FrameLayout mainScoreFrame;
    ImageView imageCenter;
    ImageView blastImage;
    FrameLayout bgFrame;
    FrameLayout bg1Frame;
    FrameLayout bg2Frame;
    FrameLayout bg3Frame;
    FrameLayout bg1OverlayFrame;
    FrameLayout bg2OverlayFrame;
    FrameLayout bg3OverlayFrame;
    FrameLayout bgPopupFrame;
    FrameLayout backMenuFrame;
    LinearLayout rowLayout;
    LinearLayout colLayout;
    LinearLayout allLayout;
    LinearLayout coinLayout;
    MagicTextView allText;
    MagicTextView rowText;
    MagicTextView colText;
    MagicTextView chipCountText;
    ImageView coinImage1;
    ImageView coinImage2;
    ImageView coinImage3;
    ImageView closeImage;
    ImageView iconImage;
    MagicTextView dialogTitleText;
    MagicTextView textSubtitle;
    MagicTextView dialogMessageText;
    MagicTextView msgPopupText;
    ImageView buyImage;
    ImageView cancelConfirmButton;
    ImageView dashImage;
    Button buttonYes;
    Button buttonNo;
    LinearLayout buttonLayout;
    LinearLayout bottomCountLayout;
    LinearLayout leftPanelLayout;
    LinearLayout rightPanelLayout;
    LinearLayout topPanelLayout;
    LinearLayout bottomPanelLayout;
    MagicTextView headerText;
    MagicTextView scoreText;
    // Header buttons
    ImageView backButton;
    ImageView magicButton;
    ImageView undoButton;
    // Dice images
    ImageView diceShadowImage;
    // Tutorial pointer
    ImageView handImage;
    // Core objects
    AppFonts fonts;
    MusicManager musicManager;
    Animation animFadeIn;
    Animation animFadeOut;
    Animation animSlideIn;
    Animation animSlideOut;
    TextView dice1FirstLabel;
    TextView dice1SecondLabel;
    TextView dice2FirstLabel;
    TextView dice3FirstLabel;
    TextView dice2SecondLabel;
    TextView dice3SecondLabel;
    MagicTextView rotateCountText;
    MagicTextView rotateTitleText;
    MagicTextView rotatePriceText;
    FrameLayout frameDiceRotate;
    TextView undoCounterText;
    /**
     * Handler that drives animRunnable. startFrameAnimation replaces it with a new one on every
     * call, and stopFrameAnimation drops its pending frames.
     */
    Handler animHandler;
    MagicTextView diceTitleText;
    MagicTextView diceValueText;
    ImageView boardImage;
    LinearLayout boardLayout;
    /**
     * Base length read from appData.getBaseSize in onCreate. computeUnitSize scales every size
     * drawn on a 1280 reference by it, so it must be set before any layout step runs.
     */
    private int screenHeight;
    LinearLayout buttonLayoutPopup;
    FrameLayout popupFrame;
    FrameLayout popupContentFrame;
    FrameLayout exitMenuFrame;
    FrameLayout dialogFrame;
    FrameLayout frameAnimation;
    ImageView comboBanner;
    MagicTextView bonusText;
    TextView dragHintText;
    TextView infoText;
    MagicTextView continueButton;
    FrameLayout messageFrame;
    MagicTextView congratsTitle;
    MagicTextView alertMsgText;
    ImageView alertDashImage;
    ImageView alertCloseImage;
    FrameLayout alertFrame;
    FrameLayout alertBgFrame;
    /**
     * Scale-in for the centre popup after a line clear. bonusPopScaleAnimation is a separate
     * instance for bonuses, so the two popups keep their own timing and listener.
     */
    ScaleAnimation popScaleAnimation;
    ScaleAnimation bonusPopScaleAnimation;
    /**
     * The pointer tilt set of the latest pass; startHandTilt replaces it with a new set on each
     * pass.
     */
    AnimatorSet animatorSet;
    Animation alertInAnimation;
    Animation alertOutAnimation;
    /**
     * Scratch output of computeUnitSize. Nearly every layout block calls it and reads these two
     * fields straight away, so another call placed in between silently changes the size that block
     * uses.
     */
    private int diceWidth;
    private int diceHeight;
    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; ACTION_MOVE measures the drag from
     * them.
     */
    private float downX;
    private float downY;
    /**
     * The frame's laid-out absolute position at ACTION_DOWN, to which the finger's movement is
     * added while dragging.
     */
    private float lastX;
    private float lastY;
    private int gridCountX;
    private int gridCountY;
    /**
     * Holds the 200 ms hold timer that turns a touch into a drag; null when no timer is pending.
     */
    private Handler delayHandler;
    /**
     * Paid undo dialog, created on first use by showUndoDialog and reused after that.
     */
    private Dialog dialog;
    /**
     * True from ACTION_DOWN until ACTION_UP. Back, magic and undo clicks are ignored while it is
     * set, so a button cannot act on a tray that is being held.
     */
    private boolean diceTouched = false;
    final int baseWidth = 5;
    final int rowCount = 5;
    final int baseHeight = 3;
    /**
     * Committed score. The header text can run ahead of or behind it while a count-up animation
     * plays, because each clear adds its points only in a runnable posted a few hundred
     * milliseconds later.
     */
    int score = 0;
    /**
     * Coin reward passed as the "coin" extra to the end screens. Only updateScoreLevel sets it,
     * right before those screens start.
     */
    int coinCount = 0;
    /**
     * Number of full lines found since the last reset. updateBoardScores adds one per line that
     * totals 10 and zeroes it at its end; a chained inner call runs before the outer call's reset,
     * so the bonus sees the whole chain's count.
     */
    int comboCount = 0;
    /**
     * Free undos left, shown in undoCounterText. undoMove(false) lowers it by one; at 0 the undo
     * button opens the paid dialog instead.
     */
    int freeUndosLeft = 2;
    /**
     * The board. The first index moves down one row on screen and the second across one column, as
     * initBoard's margins show. A cell's tag is "N-0" when empty, "A-0" when the tutorial blocks
     * it, or a die name whose number after the dash is its value.
     */
    ImageView[][] boardCells = new ImageView[5][5];
    /**
     * Blast-animation layer, one image per board cell, offset by boxPadding inside blastFrame so
     * the blast overhangs the cell.
     */
    ImageView[][] boxFrames = new ImageView[5][5];
    /**
     * Tail images that fly from a blasted cell to the score header; each one's rotation comes from
     * tailRotations.
     */
    ImageView[][] boxOverlays = new ImageView[5][5];
    /**
     * Grey tint with alpha 110 that the tutorial puts on cells and dice the player should not use
     * yet.
     */
    int activeFilter = Color.argb(110, 77, 77, 77);
    /**
     * Fully transparent colour. ImageView.setColorFilter(int) uses SRC_ATOP, which leaves the
     * image unchanged when the source is transparent, so setting this removes a dim tint from
     * view.
     */
    int highlightColor = Color.argb(0, 0, 0, 0);
    boolean inTutorial = false;
    /**
     * Degrees applied to each tail overlay by rotateTails, indexed like boardCells. Column 2 is 0
     * in every row, the columns to its left lean one way and those to its right the other, most
     * steeply in row 0.
     */
    int[][] tailRotations = {
            {40, 25, 0, -15, -25},
            {24, 14, 0, -8, -22},
            {18, 12, 0, -7, -17},
            {22,  9, 0, -6, -15},
            {20, 10, 0, -5, -13}
    };
    /**
     * Tail flight time in ms for a cell in board row 0 to 4, rising 50 ms per row. accumulateLine
     * sums the same values into animDelay, so clearing cells low on the board lengthens the score
     * count-up; three cells in row 4 add 1350 ms.
     */
    int[] tailDurations = {250, 300, 350, 400, 450};
    /**
     * Tray 1's three die images. Index 0 is the die shown for a single; pairs use 0 and 1 and
     * triples all three, with positions set by rollDice, restoreDicePair, layoutRotatedDicePair or
     * arrangeTriple.
     */
    ImageView[] dice1Images = new ImageView[3];
    ImageView[] dice2Images = new ImageView[3];
    ImageView[] dice3Images = new ImageView[3];
    /**
     * Arrow overlays for tray 1. A pair shows both as rotate arrows, while a triple uses only
     * index 0 as the marker in its empty corner.
     */
    ImageView[] dice1HiddenImages = new ImageView[2];
    /**
     * Tray 2's arrow overlays, playing the same role as dice1HiddenImages for the middle tray.
     */
    ImageView[] bigArrows = new ImageView[2];
    ImageView[] dice3HiddenImages = new ImageView[2];
    /**
     * Points earned by cleared cells that no runnable has committed to score yet. accumulateLine
     * adds one per filled cell, and whichever delayed commit runs first adds the value to score
     * and zeroes it.
     */
    int clearedDiceCount = 0;
    /**
     * Extra points for the latest combo or clear-all, worked out at the end of updateBoardScores
     * and folded into score by animateBonus.
     */
    int comboBonus = 0;
    int comboLevel = 0;
    /**
     * Continues used this game. At 0 the end of a round opens ContinueScreen; once one has been
     * used it opens GameOverActivity instead.
     */
    int continuesUsed = 0;
    /**
     * Points from a tapped power-up line, carried to the next score commit, which adds them and
     * zeroes this field.
     */
    int bonusPoints = 0;
    int bonusCount = 0;
    int penaltyCount = 0;
    /**
     * Set when a clear leaves all 25 cells empty. The bonus code then calls animateBonus(10) and
     * clears it again.
     */
    boolean clearAllBonus = false;
    /**
     * Filled only by the undoHandler message path.
     */
    ArrayList<Integer> rowTotals = new ArrayList<>();
    /**
     * Board-row sums from the last label refresh. updateBoardScores flips only the labels whose
     * sum differs from this cache, then updates it.
     */
    int[] lastColumnTotals = {0, 0, 0, 0, 0};
    /**
     * Sums down each board column (second index fixed), rebuilt by several passes of
     * updateBoardScores and by undoMove; an entry of 10 means that column clears.
     */
    ArrayList<Integer> columnTotals = new ArrayList<>();
    /**
     * Column sums from the last label refresh, compared the same way as lastColumnTotals.
     */
    int[] lastRowTotals = {0, 0, 0, 0, 0};
    /**
     * Shape code of each tray's piece: 0 a single, 201 to 204 a pair, 301 to 304 a three-die L.
     * isSlotAvailable, placeDice, rotateDice and the undo record all read it, so it must always
     * match the images shown in that tray.
     */
    int[] cellTypes = new int[3];
    /**
     * The four triple shape codes, picked by rollDice with a random index 0 to 3.
     */
    int[] patternIds = {301, 302, 303, 304};
    /**
     * Cell-sized wrapper frames for the counter labels, found by generated id name in initBoard.
     */
    FrameLayout[] rowCountFrames = new FrameLayout[5];
    FrameLayout[] colCountFrames = new FrameLayout[5];
    /**
     * Counters beside the board. columnLabels[i] shows the sum of boardCells[i][*], and in power
     * mode tapping it clears that same line.
     */
    MagicTextView[] columnLabels = new MagicTextView[5];
    /**
     * rowLabels[i] shows the sum of boardCells[*][i], and in power mode tapping it clears those
     * cells.
     */
    MagicTextView[] rowLabels = new MagicTextView[5];
    AppData appData = AppData.getInstance();
    /**
     * True once updateBoardScores finds another line of 10 after clearing, which marks a chain.
     * handleActionUp, applyMove and the reset paths set it back to false.
     */
    boolean comboActive = false;
    /**
     * True from the start of animateBonus until animateScore commits the bonus. The end-of-round
     * runnable in updateBoardScores waits while it is set, so the end screens receive the final
     * score.
     */
    boolean bonusActive = false;
    boolean timerActive = false;
    /**
     * Tutorial stage. The code uses 0, 1, 2, 3 and 5; handleActionUp, the continue and undo
     * handlers in onClick and blastBox move between them, and it is read only while inTutorial is
     * true.
     */
    int tutorialStep = 0;
    boolean isBlocked = false;
    /**
     * Extra ms for the score count-up and its commit, summed from tailDurations so the header
     * finishes at about the time the last tail lands.
     */
    int animDelay = 0;
    /**
     * Undo stack of placed pieces, newest last. Every line clear empties it, so a move can never
     * be undone across a clear.
     */
    ArrayList<TableData> tableDataList = new ArrayList<>();
    /**
     * Absolute position of the cell under the last accepted drop, stored in the undo record by
     * addTableData.
     */
    int lastDropX = 0;
    int lastDropY = 0;
    /**
     * Side of a tray frame in pixels, used to centre dice inside it; set by setupMainViews,
     * layoutDiceFrames and the tutorial undo.
     */
    private int diceFrameSize = 0;
    /**
     * Time of the last accepted click or drop. onClick ignores taps within 1000 ms of it, and
     * onTouch sends a drag back to its tray when it ends within 800 ms of it.
     */
    private long lastClickTime = 0L;
    private boolean firstRun = true;
    private boolean exitRequested = false;
    /**
     * Paid rotations left. Each tap on a pair or triple uses one, and buyRotateButton adds 5 for
     * 100 chips.
     */
    int rotateCount = 20;
    boolean rotateActive = false;
    /**
     * Next frame to show from dieAnimFrames; animRunnable advances it and puts it back to 0 after
     * the last frame.
     */
    int animIndex = 0;
    /**
     * Fourteen frames shown 40 ms apart by animRunnable, so one run lasts about 560 ms.
     */
    final int[] dieAnimFrames = {
            R.drawable.f_v_11,
            R.drawable.f_v_12,
            R.drawable.f_v_13,
            R.drawable.f_v_14,
            R.drawable.f_v_15,
            R.drawable.f_v_16,
            R.drawable.f_v_17,
            R.drawable.f_v_18,
            R.drawable.f_v_19,
            R.drawable.f_v_20,
            R.drawable.f_v_21,
            R.drawable.f_v_22,
            R.drawable.f_v_23,
            R.drawable.f_v_24
    };
    /**
     * Shows one frame per run and reposts itself. After the fourteenth frame animIndex reaches 14,
     * so that run resets it, clears the background and returns without reposting.
     */
    Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            // Change background to next frame
            frameAnimation.setBackgroundResource(dieAnimFrames[animIndex]);

            animIndex++;
            if (animIndex >= dieAnimFrames.length) {
                // Animation finished
                animIndex = 0;  // Reset for next click
                // A resource id of 0 removes the background, leaving the strip empty between runs.
                frameAnimation.setBackgroundResource(0);
                return;
            }

            // Add delay before next frame
            if (animHandler != null && !isFinishing()) {
                // The isFinishing check stops the chain once the activity is closing, so no frame
                // is set on a finishing screen.
                animHandler.postDelayed(this, 40); // frame speed
            }
        }
    };

	ImageView crownImage;
	FrameLayout blastFrame;
	MagicTextView buyRotateButton, rotateMsgText;
	LinearLayout pointCountColLayout, rightLayout;
	LinearLayout scoreLayout, scoreCountLayout;
	FrameLayout tooltipFrame;
	FrameLayout comboLineFrame;
	int level;
    /**
     * Duration of the bonus strip's flight up to the header.
     */
    private static final int FRAME_DICE_MOVE_DURATION_MS = 800;
    /**
     * Wait between the combo line starting and the bonus flight.
     */
    private static final int POST_BONUS_ANIMATION_DELAY_MS = 800;
    /**
     * How long a score popup stays after its scale-in ends.
     */
    private static final int POST_POPUP_DELAY_MS = 500;
    /**
     * How long the blast image shows before it hides and the high-score and tutorial checks run.
     */
    private static final int SCORE_BLAST_DELAY_MS = 1000;
    /**
     * Wait before animateScore commits its points to score; longer than its 600 ms count-up.
     */
    private static final int SCORE_TICK_DELAY_MS = 1000;
    FrameLayout rootLayout;
    /**
     * True while the bonus popup's scale-in and its 500 ms hold run, so a second bonus does not
     * restart the popup.
     */
    private boolean comboPopupShowing;
    /**
     * Makes the new-high-score alert show at most once for the activity's life.
     */
    boolean highScoreShown = false;
    /**
     * Left offset of board column 2, computed in initBoard.
     */
    int activeSlot;
    /**
     * startHandTilt restarts only while this is true; clearing it ends the tilt loop after the
     * current pass.
     */
    private boolean handTiltEnabled;
    int gameCounter = 0;

   FrameLayout diceFrame;
   ImageView smallCoinImage;
   FrameLayout lowChipsFrame, exitBgFrame;
   Animation animPopupIn, animPopupOut;
   int actualDice1Value, actualDice2Value;
   int actualScore;
   /**
    * Set once the tutorial rotate step has run, so a later tap on tutorial step 1 does not run it
    * again.
    */
   boolean tutorialStepDone;

	/**
	 * Board size used by updateButtonStates; the other loops use the literal 5.
	 */
	private final static int GRID_ROWS = 5, GRID_COLS = 5;

	/**
	 * Triple shape codes, the same numbers as patternIds.
	 */
	private final static int ALIGN_LEFT = 301, ALIGN_TOP = 302,
			ALIGN_RIGHT = 303, ALIGN_BOTTOM = 304;

	/**
	 * Pair shape codes. rotateDice cycles them 204, 203, 202, 201 and back to 204.
	 */
	private final static int DICE_LEFT = 201, DICE_TOP = 202,
			DICE_RIGHT = 203, DICE_BOTTOM = 204;
	FrameLayout containerFrame;

	int moveCount;
	/**
	 * Drop position from the last ACTION_MOVE; dragLeft is the frame's absolute left.
	 * handleActionUp adds about half a cell to both to find the target cell, and both go back to 0
	 * after each drop.
	 */
	private int dragLeft, dragTop;
	/**
	 * fromContinueScreen is set before ContinueScreen starts and consumed by onResume. isMove
	 * becomes true 200 ms after ACTION_DOWN, turning the touch from a tap into a drag.
	 */
	boolean fromContinueScreen, isMove;
	int touchCount;
	int deltaX;
	int deltaY;
	boolean isDragging;
    int chainCount;
	FrameLayout extraFrame;
	/**
	 * Tails landed since the last clearLine. blastBox reads it to show one popup per clear and to
	 * detect the last tail.
	 */
	int landedTailCount = 0;
	/**
	 * Sums across each board row (first index fixed), the partner of columnTotals.
	 */
	ArrayList<Integer>columnSums2 = new ArrayList<>();
	int state;
	ImageView[] dice2HiddenImages;
	MagicTextView coinText, undoCoinsText;

	LinearLayout undoWithFreeLayout;
	ImageView imageCloseUndo;

    /**
     * Order matters here: setupMainViews creates the board layers and tray frames that initBoard
     * fills, initLayout and setupHorizonViews find the views applyTextStyles styles, and
     * initBoard's updateButtonStates needs the header buttons already found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_playing);

        // Any exception during setup is printed and swallowed, so the screen can open partly
        // built; check the log when a view does not appear.
        try {
            // Base length for computeUnitSize, which scales every size given on a 1280 reference
            // by it.
            screenHeight = appData.getBaseSize();
            fonts = new AppFonts(this);

            musicManager = MusicManager.getInstance(this);
            MusicManager.startMediaPlayer();

            setupMainViews();
            initLayout();
            setupHorizonViews();
            initBoard();
            initMessageHandler();
            setupAlertViews();

            applyTextStyles();

            // Shows the starting free undo count, 2.
            undoCounterText.setText(String.valueOf(freeUndosLeft));
            continuesUsed = 0;
            // Posted so it runs after the first layout pass, when getAbsoluteLeft and
            // getAbsoluteTop return real positions; the same calls made directly in onCreate read
            // unlaid views and return 0.
            dice1Frame.post(new Runnable() {
                @Override
                public void run() {
                    // Horizontal centre of the middle board column: cell (0,2)'s left edge plus
                    // half of a 115-unit cell. The score frame, the strip and the blast image
                    // below are all centred on it.
                    int firstX = getAbsoluteLeft(boardCells[0][2]) + (appData.getMargin(115) / 2);
                    int halfSpace = appData.getMargin(10);

                    // Title
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Centres a 341-unit-wide area on firstX, shifted left by halfSpace.
                    layoutParams.leftMargin = firstX - appData.getMargin(341) / 2 - halfSpace;
                    mainScoreFrame.setLayoutParams(layoutParams);
                    mainScoreFrame.setVisibility(View.VISIBLE);
                    // Top Center Animation
                    computeUnitSize(266, 1024);
                    // The strip is 266 units wide at full parent height, centred on firstX and
                    // shifted right by halfSpace.
                    layoutParams = new FrameLayout.LayoutParams(diceWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.leftMargin = firstX - diceWidth / 2 + halfSpace;
                    frameAnimation.setLayoutParams(layoutParams);
                    // Blast Center Animation
                    computeUnitSize(300, 300);
                    layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
                    layoutParams.leftMargin = firstX - diceWidth / 2 + halfSpace;
                    layoutParams.topMargin = appData.getMargin(10);
                    blastImage.setLayoutParams(layoutParams);

                    // Tutorial pointer
                    computeUnitSize(156, 164);
                    layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
                    // Places the tutorial pointer over tray 1, 80 units right of and 70 units
                    // below the tray's corner.
                    layoutParams.leftMargin = getAbsoluteLeft(dice1Frame) + appData.getMargin(80);
                    layoutParams.topMargin = getAbsoluteTop(dice1Frame) + appData.getMargin(70);
                    handImage.setLayoutParams(layoutParams);

                    // Dice Rotate Count Label
                    computeUnitSize(140, 94);
                    layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
                    layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    // Right-aligned just above tray 1: its own height plus 10 units above the
                    // tray's top.
                    layoutParams.topMargin = getAbsoluteTop(dice1Frame) - (diceHeight + appData.getMargin(10));
                    rotateCountText.setLayoutParams(layoutParams);
                    rotateCountText.setTypeface(fonts.PSRegular);
                    // The rotate counter shows only when rotation is turned on in preferences.
                    if (PreferenceManager.GetDiceRotate()) {
                        rotateCountText.setVisibility(View.VISIBLE);

                    } else {
                        rotateCountText.setVisibility(View.INVISIBLE);

                    }
                    // Dice Rotate Button
                    computeUnitSize(720, 552);

                    layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);

                    layoutParams.gravity = Gravity.RIGHT;
                    // The buy-rotations popup sits above the counter by the popup's width plus 94
                    // units, pulled 15 units past the right edge.
                    layoutParams.topMargin = getAbsoluteTop(rotateCountText) - (diceWidth + appData.getMargin(94));
                    layoutParams.rightMargin = -appData.getMargin(15);
                    frameDiceRotate.setLayoutParams(layoutParams);
                }
            });

            // First-time player check: offer the tutorial
            if (PreferenceManager.GetPlayFirstTime()) {
                // Show tutorial alert
                dialogTitleText.setText(getString(R.string.tutorial));
                // Both buttons are tagged "tutorial" so onClick and onBackPressed treat this
                // prompt apart from the exit dialog that reuses it; onClick clears the tags. The
                // trays are not rolled here: Yes rolls them, and No loads the fixed pieces of
                // setupInitialLayout.
                dialogMessageText.setText(getString(R.string.would_you_like_to_check));
                buttonNo.setTag("tutorial");
                buttonYes.setTag("tutorial");
                exitMenuFrame.setVisibility(View.VISIBLE);
                exitMenuFrame.startAnimation(animFadeIn);
                // Cleared straight away, so the prompt appears only on the first game.
                PreferenceManager.SetPlayFirstTime(false);

            } else {
                // ------------First Dice-------------
                rollDice(dice1Images, dice1HiddenImages, 0, dice1FirstLabel, dice1SecondLabel);

                // ------------Second Dice-------------
                rollDice(dice2Images, bigArrows, 1, dice2FirstLabel, dice2SecondLabel);

                // ------------Third Dice-------------
                rollDice(dice3Images, dice3HiddenImages, 2, dice3FirstLabel, dice3SecondLabel);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initBoard, because the message path reads boardCells and the counter labels.
     */
    private void initMessageHandler() {

        // The Handler(Callback) constructor binds to the calling thread's looper, so messages run
        // on the UI thread when this is created in onCreate.
        undoHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    // The same restore as undoMove, but it neither lowers freeUndosLeft nor takes
                    // chips.
                    if (msg.what == 1111) {
                        if (tableDataList.size() > 0) {
                            int size = tableDataList.size() - 1;

                            // The record's tray gets its shape code back first, so later placement
                            // checks use the restored piece's shape.
                            cellTypes[tableDataList.get(size).getFrameNo()] = tableDataList.get(size).getPatternNo();

                            applyMove(tableDataList.get(size).getI(), tableDataList.get(size).getJ(),
                                    tableDataList.get(size).getPatternNo(), tableDataList.get(size).getFrameNo(),
                                    tableDataList.get(size).getImgArray());

                            // Removed after applyMove, so the record is still complete while the
                            // tray is rebuilt.
                            tableDataList.remove(size);
                        }

                        // Refreshes undo and magic first; an empty stack disables undo.
                        updateButtonStates();
                        rowTotals.clear();
                        // In the first loop below, col is the first index, so each total is the
                        // sum of boardCells[col][*], matching what columnLabels shows in
                        // updateBoardScores.
                        columnTotals.clear();

                        // Column totals
                        for (int col = 0; col < 5; col++) {
                            int sum = 0;
                            for (int row = 0; row < 5; row++) {
                                sum += getBoxValue((String) boardCells[col][row].getTag());
                            }
                            Logger.Print(" value of Columan : " + col + "-" + sum);
                            columnTotals.add(sum);
                            columnLabels[col].setText("" + sum);
                            // counter_2 marks a total above 10 and counter_1 one of 10 or less.
                            if (sum > 10) {
                                columnLabels[col].setBackgroundResource(R.drawable.counter_2);
                            } else {
                                columnLabels[col].setBackgroundResource(R.drawable.counter_1);
                            }
                        }

                        // Row totals
                        for (int row = 0; row < 5; row++) {
                            // Sums of boardCells[*][row], the other direction, go to rowLabels.
                            int sum = 0;
                            for (int col = 0; col < 5; col++) {
                                sum += getBoxValue((String) boardCells[col][row].getTag());
                            }
                            Logger.Print(" value of Row : " + row + "-" + sum);
                            rowTotals.add(sum);
                            rowLabels[row].setText("" + sum);
                            if (sum > 10) {
                                rowLabels[row].setBackgroundResource(R.drawable.counter_2);
                            } else {
                                rowLabels[row].setBackgroundResource(R.drawable.counter_1);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false lets Handler.handleMessage run as well; it does nothing here.
                return false;
            }
        });
    }

	/**
	 * Builds and sizes the main board views. Before calling it, the content view must be set so
	 * findViewById can find these ids, and appData and fonts must be non-null. dice1Images,
	 * dice2Images and dice3Images need room for 3 entries, and dice1HiddenImages, bigArrows and
	 * dice3HiddenImages for 2; otherwise the writes below fail. Each layout reads diceWidth and
	 * diceHeight as they stand after the nearest computeUnitSize call above it, so moving a block
	 * across such a call changes its size.
	 */
	private void setupMainViews() {
        undoCounterText = (TextView) findViewById(R.id.txtUndoCounter);

        boxFrame = (FrameLayout) findViewById(R.id.frmMainLay);
        blastFrame = (FrameLayout) findViewById(R.id.frmMainLayBlast);// for blast frame
        tailFrame = (FrameLayout) findViewById(R.id.frmMainLayTail);
        frameBanner = (FrameLayout) findViewById(R.id.topFrame);
        bottomFrame = (FrameLayout) findViewById(R.id.bottomfrm);
        dragHintText = (TextView) findViewById(R.id.txtMesg);
        infoText = (TextView) findViewById(R.id.txtmesg1);
        continueButton = (MagicTextView) findViewById(R.id.txtTapToConti);
        // continueButton advances the tutorial; onClick reads tutorialStep to decide which step
        // follows.
        continueButton.setOnClickListener(this);

        tooltipFrame = (FrameLayout) findViewById(R.id.mesgPopUp);
        rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
        scoreLayout = (LinearLayout) findViewById(R.id.scoreLayout);
        scoreCountLayout = (LinearLayout) findViewById(R.id.scoreLayout1);
        mainScoreFrame = (FrameLayout) findViewById(R.id.scoreLayout2);
        imageCenter = (ImageView) findViewById(R.id.imgSplash);
        blastImage = (ImageView) findViewById(R.id.imgBlast);
        backButton = (ImageView) findViewById(R.id.backBtn);
        handImage = (ImageView) findViewById(R.id.imgHand);
        undoButton = (ImageView) findViewById(R.id.undoBtn);
        magicButton = (ImageView) findViewById(R.id.magicBtn);
        crownImage = (ImageView) findViewById(R.id.imgScoreCrown);
        scoreText = (MagicTextView) findViewById(R.id.txtScore);
        headerText = (MagicTextView) findViewById(R.id.txtMainScore);

        bg1Frame = (FrameLayout) findViewById(R.id.frmBg1);// 1
        bg1OverlayFrame = (FrameLayout) findViewById(R.id.frmBg11);
        bg2Frame = (FrameLayout) findViewById(R.id.frmBg2);// 2
        bg2OverlayFrame = (FrameLayout) findViewById(R.id.frmBg21);
        // bg2Frame's clicks stay disabled until the tutorial's rotate step turns them on.
        bg2Frame.setOnClickListener(this);
        bg2Frame.setEnabled(false);
        bg3Frame = (FrameLayout) findViewById(R.id.frmBg3);// 3
        bg3OverlayFrame = (FrameLayout) findViewById(R.id.frmBg31);
        pointCountColLayout = (LinearLayout) findViewById(R.id.pointCountCol);
        bottomCountLayout = (LinearLayout) findViewById(R.id.pointCountRow);

        dice1Frame = (FrameLayout) findViewById(R.id.diceFrm1);// 1
        // Dice images are 109 units square; the three tray loops below all read this result.
        computeUnitSize(109, 109);
        for (int a = 0; a < 3; a++) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
            dice1Images[a] = new ImageView(this);
            dice1Images[a].setLayoutParams(layout);
            dice1Frame.addView(dice1Images[a]);
            // getBoxValue splits this tag at the dash, so tray images must always carry such a
            // tag; rollDice later writes a face name in its place.
            dice1Images[a].setTag("N-" + 0);// initially
            dice1Images[a].setVisibility(View.VISIBLE);
        }
        // The arrow overlays get no layout params here; rollDice, restoreDicePair or arrangeTriple
        // size them before they are shown.
        dice1HiddenImages[0] = new ImageView(this);
        dice1Frame.addView(dice1HiddenImages[0]);

        dice1HiddenImages[1] = new ImageView(this);				//Second Image
        dice1Frame.addView(dice1HiddenImages[1]);

        dice1HiddenImages[0].setVisibility(View.INVISIBLE);
        dice1HiddenImages[1].setVisibility(View.INVISIBLE);

        dice2Frame = (FrameLayout) findViewById(R.id.diceFrm2);// 2
        for (int j = 0; j < 3; j++) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    diceWidth, diceHeight);
            dice2Images[j] = new ImageView(this);
            dice2Images[j].setLayoutParams(layout);
            dice2Frame.addView(dice2Images[j]);
            dice2Images[j].setTag("N-" + 0);// initially
            dice2Images[j].setVisibility(View.VISIBLE);
        }


        bigArrows[0] = new ImageView(getApplicationContext());
        dice2Frame.addView(bigArrows[0]);

        bigArrows[1] = new ImageView(getApplicationContext());
        dice2Frame.addView(bigArrows[1]);

        bigArrows[0].setVisibility(View.INVISIBLE);
        bigArrows[1].setVisibility(View.INVISIBLE);

        dice3Frame = (FrameLayout) findViewById(R.id.diceFrm3);// 3
        for (int k = 0; k < 3; k++) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    diceWidth, diceHeight);
            dice3Images[k] = new ImageView(getApplicationContext());
            dice3Images[k].setLayoutParams(layout);
            dice3Frame.addView(dice3Images[k]);
            dice3Images[k].setTag("N-" + 0);// initially
            dice3Images[k].setVisibility(View.VISIBLE);
        }

        dice3HiddenImages[0] = new ImageView(getApplicationContext());
        dice3Frame.addView(dice3HiddenImages[0]);

        dice3HiddenImages[1] = new ImageView(getApplicationContext());
        dice3Frame.addView(dice3HiddenImages[1]);

        dice3HiddenImages[0].setVisibility(View.INVISIBLE);
        dice3HiddenImages[1].setVisibility(View.INVISIBLE);

        // onTouch handles drag, tap-to-rotate and drop for all three trays.
        dice1Frame.setOnTouchListener(this);
        dice2Frame.setOnTouchListener(this);
        dice3Frame.setOnTouchListener(this);

        // boxFrame and tailFrame share one params object at the same origin, so the cell layer and
        // the tail layer line up exactly.
        FrameLayout.LayoutParams mainLayout = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boxFrame.setLayoutParams(mainLayout);
        tailFrame.setLayoutParams(mainLayout);

        computeUnitSize(209, 209);

        FrameLayout.LayoutParams blastLayout = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blastLayout.topMargin = getAbsoluteTop(boxFrame) - diceWidth / 3;
        blastLayout.leftMargin = getAbsoluteTop(boxFrame) - diceWidth / 3;
        blastFrame.setLayoutParams(blastLayout);

        // Bottom tray bar: 230 units high, placed 10 height units above the bottom edge of the
        // screen.
        computeUnitSize(230, 230);

        int bottomHeight = diceHeight;
        diceFrameSize = diceHeight;
        FrameLayout.LayoutParams topMarginLayout = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, bottomHeight);
        topMarginLayout.topMargin = appData.Height - bottomHeight
                - appData.getheight(10);
        bottomFrame.setLayoutParams(topMarginLayout);

        // Hint text area 638 by 276 units, 170 height units from the top, hidden until the
        // tutorial or a power-up uses it.
        computeUnitSize(638, 276);
        FrameLayout.LayoutParams rotatePopLay = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, diceHeight);
        rotatePopLay.topMargin = appData.getheight(170);
        rotatePopLay.gravity = Gravity.CENTER_HORIZONTAL;
        dragHintText.setLayoutParams(rotatePopLay);
        dragHintText.setVisibility(View.GONE);

        computeUnitSize(220, 220);
        int f = diceHeight;
        // This replaces the height stored just above, so after this method diceFrameSize holds
        // the dice-frame side.
        diceFrameSize = diceHeight;

        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(
                f, f);
        // Tray 1 sits 15 units in from the left. The background, overlay and dice frame of each
        // tray share one params object, so they stack exactly; layoutDiceFrames repeats these
        // three layouts and must stay in step with them.
        frameLayout.leftMargin = appData.getMargin(15);

        bg1Frame.setLayoutParams(frameLayout);
        bg1OverlayFrame.setLayoutParams(frameLayout);
        dice1Frame.setLayoutParams(frameLayout);

        FrameLayout.LayoutParams frameLayout2 = new FrameLayout.LayoutParams(
                f, f);
        // Centred: with a 720-pixel width and a 220-pixel frame the margin is 360 - 110 = 250.
        frameLayout2.leftMargin = appData.Width/2 - f/2;

        bg2Frame.setLayoutParams(frameLayout2);
        bg2OverlayFrame.setLayoutParams(frameLayout2);
        dice2Frame.setLayoutParams(frameLayout2);

        FrameLayout.LayoutParams frameLayout3 = new FrameLayout.LayoutParams(
                f, f);
        // Mirror of tray 1: the frame ends 15 units in from the right edge.
        frameLayout3.leftMargin = appData.Width - (f + appData.getMargin(15));

        bg3Frame.setLayoutParams(frameLayout3);
        bg3OverlayFrame.setLayoutParams(frameLayout3);
        dice3Frame.setLayoutParams(frameLayout3);


        // Tutorial tooltip 638 by 400 units at the bottom, hidden until a step shows it.
        computeUnitSize(638, 400);
        FrameLayout.LayoutParams messageLayout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        messageLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        messageLayout.bottomMargin = appData.getMargin(20);
        tooltipFrame.setLayoutParams(messageLayout);

        FrameLayout.LayoutParams gravity = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gravity.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        gravity.topMargin = appData.getMargin(60);
        infoText.setLayoutParams(gravity);


        computeUnitSize(268, 85);
        // for text button
        FrameLayout.LayoutParams bton = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        bton.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        bton.bottomMargin = appData.getMargin(100);
        continueButton.setLayoutParams(bton);

        tooltipFrame.setVisibility(View.INVISIBLE);

        // One unit of padding on every side of each tray frame.
        int pud = appData.getMargin(1);
        dice1Frame.setPadding(pud, pud, pud, pud);// set padding
        dice2Frame.setPadding(pud, pud, pud, pud);// set padding
        dice3Frame.setPadding(pud, pud, pud, pud);

        computeUnitSize(107,107);
        int corMargin = appData.getMargin(20);
        LinearLayout.LayoutParams banFrame = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The header row starts 60 units, three times corMargin, from the top.
        banFrame.topMargin = corMargin * 3;
        frameBanner.setLayoutParams(banFrame);

        FrameLayout.LayoutParams leftImage = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        leftImage.leftMargin = corMargin;
        backButton.setLayoutParams(leftImage);

        FrameLayout.LayoutParams paramUndoMagic = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramUndoMagic.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        paramUndoMagic.rightMargin = corMargin;
        rightLayout.setLayoutParams(paramUndoMagic);

        undoButton.setOnClickListener(this);
        magicButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Score box 558 by 116 units; its count part below takes half that width.
        computeUnitSize(558, 116);
        LinearLayout.LayoutParams scoreLay = new LinearLayout.LayoutParams(diceWidth, diceHeight);
        scoreLay.gravity = Gravity.CENTER_HORIZONTAL;
        scoreLay.topMargin = corMargin;
        scoreLayout.setLayoutParams(scoreLay);

        LinearLayout.LayoutParams scoreCount = new LinearLayout.LayoutParams(diceWidth / 2, LayoutParams.MATCH_PARENT);
        scoreCount.gravity = Gravity.CENTER_VERTICAL;
        scoreCountLayout.setLayoutParams(scoreCount);

        FrameLayout.LayoutParams oldScoreLayout = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        oldScoreLayout.gravity = Gravity.TOP;
        mainScoreFrame.setLayoutParams(oldScoreLayout);

        // Centre popup image 341 by 363 units.
        computeUnitSize(341, 363);
        FrameLayout.LayoutParams splashLayout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        imageCenter.setLayoutParams(splashLayout);

        // Blast image 280 units square; the runnable posted in onCreate later resizes it to 300
        // units.
        computeUnitSize(280, 280);
        FrameLayout.LayoutParams blastParam = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        blastImage.setLayoutParams(blastParam);

        FrameLayout.LayoutParams topTextLayout = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        topTextLayout.topMargin = appData.getMargin(-70);
        topTextLayout.leftMargin = appData.getMargin(20);
        headerText.setLayoutParams(topTextLayout);

        LinearLayout.LayoutParams paramsScore = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsScore.gravity = Gravity.CENTER_VERTICAL;
        paramsScore.leftMargin = appData.getMargin(35);
        scoreText.setLayoutParams(paramsScore);

        computeUnitSize(62, 50);
        LinearLayout.LayoutParams flameData = new LinearLayout.LayoutParams(diceWidth, diceHeight);
        flameData.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        flameData.leftMargin = corMargin;
        crownImage.setLayoutParams(flameData);

        dice1FirstLabel = (TextView) findViewById(R.id.txtFrm1);// 1
        dice1SecondLabel = (TextView) findViewById(R.id.txtFrm11);// 1
        dice2FirstLabel = (TextView) findViewById(R.id.txtFrm2);// 2
        dice2SecondLabel= (TextView) findViewById(R.id.txtFrm21);// 2
        dice3FirstLabel = (TextView) findViewById(R.id.txtFrm3);// 3
        dice3SecondLabel = (TextView) findViewById(R.id.txtFrm31);// 3

        // All six tray labels get pixel sizes from appData.getSize(30), so they ignore the user's
        // font scale.
        dice1FirstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        dice1SecondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        dice2FirstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        dice2SecondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        dice3FirstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        dice3SecondLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));

        dice1FirstLabel.setTypeface(fonts.PSRegular);
        dice1SecondLabel.setTypeface(fonts.PSRegular);
        dice2FirstLabel.setTypeface(fonts.PSRegular);
        dice2SecondLabel.setTypeface(fonts.PSRegular);
        dice3FirstLabel.setTypeface(fonts.PSRegular);
        dice3SecondLabel.setTypeface(fonts.PSRegular);

        // First labels: 64 units square in the frame's top-right corner, pushed out past it by a
        // third of their width.
        computeUnitSize(64,64);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        layoutParams1.gravity = Gravity.TOP | Gravity.RIGHT;
        layoutParams1.topMargin = - appData.getMargin(diceWidth /3);
        layoutParams1.rightMargin = - appData.getMargin(diceWidth /3);

        dice1FirstLabel.setLayoutParams(layoutParams1);
        dice2FirstLabel.setLayoutParams(layoutParams1);
        dice3FirstLabel.setLayoutParams(layoutParams1);

        computeUnitSize(64,64);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
        // Second labels sit half a 220-unit frame lower, level with the lower half of the tray.
        layoutParams2.topMargin = appData.getMargin(220) / 2 - appData.getMargin(diceWidth /3);
        layoutParams2.rightMargin = - appData.getMargin(diceWidth /3);

        dice1SecondLabel.setLayoutParams(layoutParams2);
        dice2SecondLabel.setLayoutParams(layoutParams2);
        dice3SecondLabel.setLayoutParams(layoutParams2);

        // Tapping the counter opens the buy popup when no rotations are left, or closes the popup
        // when it is open.
        rotateCountText = (MagicTextView) findViewById(R.id.txtRotateCount);
        rotateCountText.setOnClickListener(this);

        rotateMsgText = (MagicTextView) findViewById(R.id.txtRotateMsg);
        buyRotateButton = (MagicTextView) findViewById(R.id.btnBuyRotate);
        buyRotateButton.setOnClickListener(this);
        frameDiceRotate = (FrameLayout) findViewById(R.id.RotationPopup);

        FrameLayout.LayoutParams diceRotateLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        diceRotateLayout.gravity = Gravity.CENTER_HORIZONTAL;
        diceRotateLayout.topMargin = appData.getMargin(80);
        rotateMsgText.setLayoutParams(diceRotateLayout);

        // Buy button 301 by 110 units, centred and 110 units lower; the left and bottom padding
        // shift its text.
        computeUnitSize(301, 110);
        FrameLayout.LayoutParams buyRotateLayout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        buyRotateLayout.gravity = Gravity.CENTER;
        buyRotateLayout.topMargin = appData.getMargin(110);
        buyRotateButton.setLayoutParams(buyRotateLayout);

        buyRotateButton.setPadding(appData.getMargin(50), 0, 0, appData.getMargin(20));

        rotateMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40f));
        rotateMsgText.setTypeface(fonts.PSRegular);

        buyRotateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(55f));
        buyRotateButton.setTypeface(fonts.PSRegular);
	}

    /**
     * Builds the high-score alert. It starts hidden, and alertCloseImage closes it through
     * onClick.
     */
    private void setupAlertViews() {
        alertFrame = (FrameLayout) findViewById(R.id.alertFrame);
        alertFrame.setVisibility(View.INVISIBLE);

        alertBgFrame = (FrameLayout) findViewById(R.id.bg_Frame1);

        alertCloseImage = (ImageView) findViewById(R.id.img_close);
        alertDashImage = (ImageView) findViewById(R.id.imgDash1);
        alertCloseImage.setOnClickListener(this);

        congratsTitle = (MagicTextView) findViewById(R.id.txtTitle1);
        alertMsgText = (MagicTextView) findViewById(R.id.txtMsg1);

        congratsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(65f));
        congratsTitle.setTypeface(fonts.PSRegular);

        alertMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60f));
        alertMsgText.setTypeface(fonts.PSRegular);

        LinearLayout.LayoutParams congTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        congTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        congTitleParams.topMargin = appData.getMargin(50);
        congratsTitle.setLayoutParams(congTitleParams);

        LinearLayout.LayoutParams congTitleParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        congTitleParams1.gravity = Gravity.CENTER_HORIZONTAL;
        congTitleParams1.topMargin = appData.getMargin(50);
        alertMsgText.setLayoutParams(congTitleParams1);

        // Alert background 720 by 713 units, the same size as the other popup backgrounds.
        computeUnitSize(720, 713);
        FrameLayout.LayoutParams alertBgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, diceHeight);
        alertBgParams.gravity = Gravity.TOP;

        alertBgFrame.setLayoutParams(alertBgParams);

        computeUnitSize(107, 107);

        LinearLayout.LayoutParams closeImageParams1 = new LinearLayout.LayoutParams(diceWidth, diceHeight);
        closeImageParams1.gravity = Gravity.CENTER_HORIZONTAL;
        closeImageParams1.topMargin = appData.getMargin(65);
        alertCloseImage.setLayoutParams(closeImageParams1);

        computeUnitSize(456, 8);

        LinearLayout.LayoutParams dashImageParams1 = new LinearLayout.LayoutParams(diceWidth, diceHeight);
        dashImageParams1.topMargin = appData.getMargin(20);
        dashImageParams1.gravity = Gravity.CENTER_HORIZONTAL;
        alertDashImage.setLayoutParams(dashImageParams1);
    }

    /**
     * Sets the resting layout of the combo line, combo banner and bonus text; animateBonus moves
     * them from here on every bonus.
     */
    private void setupHorizonViews() {
        comboLineFrame = (FrameLayout) findViewById(R.id.frm_horizon);
        frameAnimation = (FrameLayout) findViewById(R.id.frm_verti);
        comboBanner = (ImageView) findViewById(R.id.img_horizon);
        bonusText = (MagicTextView) findViewById(R.id.txtScorePoint);

        computeUnitSize(1024, 214);

        FrameLayout.LayoutParams horizonLayout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        horizonLayout.gravity = Gravity.CENTER_VERTICAL;
        // Starts one full width to the right of its parent's left edge; animateBonus slides it
        // left by the same width, so it lands at margin 0.
        horizonLayout.leftMargin = diceWidth;
        comboLineFrame.setLayoutParams(horizonLayout);
        comboLineFrame.setVisibility(View.INVISIBLE);

        computeUnitSize(556, 145);
        FrameLayout.LayoutParams horizontalImgLayout = new FrameLayout.LayoutParams(
                diceWidth, diceHeight, Gravity.CENTER);
        comboBanner.setLayoutParams(horizontalImgLayout);

        // The 266-unit width belongs to the strip; here only the bonus text's 110-unit top margin
        // is set.
        computeUnitSize(266, 1024);
        FrameLayout.LayoutParams verticalLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        verticalLayout.topMargin = appData.getMargin(110);
        bonusText.setLayoutParams(verticalLayout);

        bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60f));
        bonusText.setTypeface(fonts.PSRegular);
    }

    /**
     * Plays the combo line, banner and bonus flight, then adds bonus to the score. Controls and
     * dice stay disabled until the score blast starts. The whole sequence begins 1000 ms after the
     * call, and the bonus flight 800 ms after that.
     */
    private void animateBonus(final int bonus) {
        // Marks a bonus in flight before anything is posted, so the end-of-round runnable waits
        // for it.
        bonusActive = true;
        setControlsEnabled(false);
        setDiceEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Puts the line back one width to the right, since the previous run left it at
                // margin 0.
                computeUnitSize(1024, 214);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        diceWidth, diceHeight);
                lp.gravity = Gravity.CENTER_VERTICAL;
                lp.leftMargin = diceWidth;
                comboLineFrame.setLayoutParams(lp);
                comboLineFrame.setBackgroundResource(R.drawable.f11);
                computeUnitSize(266, 1024);
                FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
                        diceWidth, diceHeight);
                lp2.leftMargin = getAbsoluteLeft(frameAnimation);
                // Parks the strip 1200 units down until the bonus flight places it again.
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

                computeUnitSize(1024, 214);

                // Left shift by the line's own width less getMargin(0), bringing it to about
                // margin 0 over 400 ms.
                int dx = diceWidth - appData.getMargin(0);
                dx = -dx;

                TranslateAnimation tf = new TranslateAnimation(0,
                        dx, 0, 0);
                tf.setDuration(400);
                // fillAfter keeps the line at its end position until onAnimationEnd clears the
                // animation and moves it by layout instead.
                tf.setFillAfter(true);
                comboLineFrame.startAnimation(tf);
                // Music stops for the combo sound and restarts when the score blast begins.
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
                        // The second phase runs 20 ms after the line arrives: the line plays its
                        // frames and the banner slides away.
                        Handler h = new Handler();
                        h.postDelayed(new Runnable()
                        {
                            public void run()
                            {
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
                                // The banner slides left by the full screen width less
                                // getMargin(0), leaving the screen.
                                int dx2 = appData.Width - appData.getMargin(0);
                                dx2 = -dx2;

                                final TranslateAnimation tf2 = new TranslateAnimation(0, dx2, 0, 0);
                                tf2.setDuration(600);
                                tf2.setFillAfter(false);
                                // The cast needs line_animation to be an animation-list drawable;
                                // any other kind throws ClassCastException here.
                                comboLineFrame.setBackgroundResource(R.drawable.line_animation);
                                AnimationDrawable anim = (AnimationDrawable) comboLineFrame.getBackground();
                                anim.start();
                                Handler h2 = new Handler();
                                // The banner starts moving 400 ms after the line's frames start.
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
                                        // The banner is hidden once off screen, and
                                        // updateButtonStates then refreshes undo and magic.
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
                                + score + " .... " + comboBonus + "   " + bonus);
                        // Pre-subtracts bonus because animateScore below counts up from this value
                        // by bonus. Example: score 40, comboBonus 30, bonus 10 gives 60 here. The
                        // counter then runs 60 to 70, and score ends at 70, which is 40 + 30.
                        score = score + comboBonus - bonus;
                        Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN  "
                                + score + " .... " + comboBonus + "   " + bonus);
                        bonusText.setText("+" + bonus);
                        bonusText.setVisibility(View.VISIBLE);
                        frameAnimation.setVisibility(View.VISIBLE);
                        frameAnimation
                                .setBackgroundResource(com.welritia.tens.R.drawable.f_v_11);
                        computeUnitSize(1024, 266);
                        // Vertical distance from the strip's top to 60 units above the header.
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
                                if (frameAnimation.getAnimation() != null)
                                {
                                    frameAnimation.clearAnimation();
                                }
                                // The bonus text moves just under the header, 30 units below its
                                // top.
                                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                        FrameLayout.LayoutParams.WRAP_CONTENT,
                                        FrameLayout.LayoutParams.WRAP_CONTENT);
                                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                                lp.topMargin = getAbsoluteTop(headerText)
                                        + appData.getMargin(30);

                                bonusText.setLayoutParams(lp);
                                computeUnitSize(266, 1024);
                                FrameLayout.LayoutParams lpF = new FrameLayout.LayoutParams(
                                        diceWidth, FrameLayout.LayoutParams.MATCH_PARENT);
                                lpF.gravity = Gravity.CENTER_VERTICAL;
                                lpF.leftMargin = getAbsoluteLeft(frameAnimation);
                                frameAnimation.setLayoutParams(lpF);
                                // The strip now plays its fourteen frames in place.
                                startFrameAnimation();
                                Handler h3 = new Handler();
                                // Runs 500 ms after the flight ends. The header first shows the
                                // pre-adjusted score, then animateScore counts it up by bonus.
                                h3.postDelayed(new Runnable()
                                {

                                    @Override
                                    public void run()
                                    {
                                        headerText.setText(""+score);
                                        musicManager.scoreIncrese();
                                        // The popup restarts only when no earlier bonus popup is
                                        // still showing.
                                        if (!comboPopupShowing)
                                        {

                                            imageCenter.startAnimation(bonusPopScaleAnimation);
                                            bonusPopScaleAnimation.setAnimationListener(new Animation.AnimationListener() {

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

                                        // The cast below needs blast_animation to be an
                                        // animation-list drawable.
                                        blastImage.setVisibility(View.VISIBLE);
                                        blastImage.setBackgroundResource(R.drawable.blast_animation);
                                        AnimationDrawable anim = (AnimationDrawable) blastImage.getBackground();
                                        anim.start();
                                        bonusText.setVisibility(View.INVISIBLE);
                                        animateScore(score, score + bonus);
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
                                                // Only when a best score exists and this score beats
                                                // it; highScoreShown limits the alert to once per
                                                // activity.
                                                if (PreferenceManager.GetBestScore() != 0 &&
                                                        PreferenceManager.GetBestScore() < score && !highScoreShown)
                                                {
                                                    highScoreShown = true;
                                                    congratsTitle.setText(getString(R.string.congratulation));
                                                    alertMsgText.setText("You create New High Score \n" + score);
                                                    alertFrame.setVisibility(View.VISIBLE);
                                                    alertFrame.startAnimation(animFadeIn);
                                                }
                                                // Tutorial: hides the pointer and shows the closing
                                                // tooltip. tutorialStep moves to 3 and the row,
                                                // column, all and close controls are enabled.
                                                if (inTutorial)
                                                {
                                                    handTiltEnabled = false;
                                                    if (handImage.getAnimation() != null)
                                                    {
                                                        handImage.clearAnimation();
                                                    }
                                                    handImage.setVisibility(View.INVISIBLE);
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
                                                    infoText.setText("Congratulations! You are ready\nfor your first Game!");
                                                    continueButton.setText(getString(R.string.play_now_));
                                                    continueButton
                                                            .setVisibility(View.VISIBLE);
                                                    tooltipFrame.setVisibility(View.VISIBLE);
                                                    tutorialStep = 3;
                                                    allLayout.setEnabled(true);
                                                    colLayout.setEnabled(true);
                                                    rowLayout.setEnabled(true);
                                                    closeImage.setEnabled(true);
                                                }
                                            }
                                        }, SCORE_BLAST_DELAY_MS);

                                        // Controls come back as soon as the blast starts, while
                                        // the count-up and its commit are still running.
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
     * Restarts the strip from frame 0. Callbacks on the old handler are removed first, so two runs
     * never advance animIndex together; the first frame is set at once and animRunnable takes over
     * from there.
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

    /**
     * Stops the strip's frame chain once the activity is being destroyed.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        stopFrameAnimation();
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending runnable and message on animHandler.
     */
    private void stopFrameAnimation()
    {
        if (animHandler != null)
        {
            animHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Counts the header text from fromScore to toScore over 600 ms. The 1000 ms update then adds
     * toScore - fromScore to the score as it stands, so points committed in between are kept.
     */
    private void animateScore(final int fromScore, final int toScore)
    {

        // The animator only changes the header text; score itself changes in the delayed commit
        // below.
        ValueAnimator animator = ValueAnimator.ofInt(fromScore, toScore);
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
                                + comboBonus + " - " + clearedDiceCount + " ! " + score);
                        score = score + toScore - fromScore;
                        // Clearing bonusActive here releases the end-of-round runnable waiting in
                        // updateBoardScores.
                        bonusActive = false;
                        Logger.Print("XO1XOXOXO  ffff   "
                                + comboBonus + " - " + clearedDiceCount + " ! " + score);
                        headerText.setText("" + score);
                    }
                });
            }
        }, SCORE_TICK_DELAY_MS);

    }

    /**
     * Blasts the box at row r, column col, then flies a tail from it to the header. tailCount is
     * the number of tails expected. When the last tail has landed by the end of the first popup and
     * the tutorial is at step 2, the power tooltip step runs.
     */
    private void blastBox(final int r, final int col, final int tailCount)
    {
        // The blast frame is raised above its neighbours' blast images while it plays.
        boxFrames[r][col].setBackgroundResource(R.drawable.blast_animation);
        boxFrames[r][col].bringToFront();

        Handler h2 = new Handler();
        h2.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                // 100 ms in, the cell shows an empty box again; clearLine has already set its tag
                // to "N-0".
                boardCells[r][col].setImageResource(R.drawable.box);

            }
        }, 100);

        final AnimationDrawable anim = (AnimationDrawable) boxFrames[r][col]
                .getBackground();
        anim.start();
        // Both delays use this resource value: the tail starts at duration / 2 * 21 and the blast
        // clears at duration * 21. With 40 they are 420 and 840 ms; integer division makes 45 give
        // 462 for the first.
        int duration = getResources().getInteger(R.integer.duration);
        Handler h = new Handler();
        h.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                computeUnitSize(70, 170);
                boxOverlays[r][col].setBackgroundResource(R.drawable.tail_animation);
                AnimationDrawable anim = (AnimationDrawable) boxOverlays[r][col]
                        .getBackground();
                anim.start();

                // Distance from the overlay to the header by layout position. The overlay keeps
                // its laid-out spot, so this is the whole trip.
                float dx = getAbsoluteLeft(headerText)
                        - getAbsoluteLeft(boxOverlays[r][col]);
                float dy = getAbsoluteTop(headerText)
                        - getAbsoluteTop(boxOverlays[r][col]);
                TranslateAnimation tf = new TranslateAnimation(0, dx, 0, dy);
                // The flight time in ms is the row's entry in tailDurations.
                tf.setDuration(tailDurations[r]);
                // fillAfter keeps the tail at the header until onAnimationEnd clears it and
                // removes its background.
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
                        // Background 0 empties the overlay for its next use.
                        boxOverlays[r][col].setBackgroundResource(0);
                        // Only the first landed tail triggers the popup and sound, so several tails
                        // landing together give a single popup.
                        landedTailCount++;
                        Logger.Print(" counter " + landedTailCount + " . . . ." + tailCount);
                        if (landedTailCount == 1)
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


                                    if (landedTailCount == tailCount && inTutorial && tutorialStep == 2)
                                    {
                                        // Tutorial: dims cells (2,1) and (2,3) before pointing at
                                        // the magic button.
                                        boardCells[2][1].setColorFilter(activeFilter);
                                        boardCells[2][3].setColorFilter(activeFilter);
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
                                        continueButton.setVisibility(View.INVISIBLE);
                                        tooltipFrame.setVisibility(View.VISIBLE);
                                        tooltipFrame.setBackgroundResource(R.drawable.tooltip2);
                                        infoText.setText(getString(R.string.click_on_power_));
                                        // Step 3 makes the magic button's click handler continue
                                        // the guide instead of opening the normal menu.
                                        tutorialStep = 3;
                                        magicButton.setEnabled(true);
                                        magicButton
                                                .setImageResource(R.drawable.btn_magic);
                                        computeUnitSize(156, 164);
                                        FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams(
                                                diceWidth, diceHeight);
                                        lp4.leftMargin = getAbsoluteLeft(magicButton)
                                                + appData.getMargin(20);
                                        lp4.topMargin = getAbsoluteTop(magicButton)
                                                + appData.getMargin(60);
                                        handImage.setLayoutParams(lp4);
                                        handImage.setVisibility(View.VISIBLE);
                                        handTiltEnabled = true;
                                        startHandTilt();
                                    }
                                }
                            });

                        }
                        Logger.Print("djfhfd   jdgbfhvbhf " + tailCount + "  "
                                + landedTailCount);
                    }
                });

            }
        }, duration / 2 * 21);

        // Clears the blast after the full run of frames and stops the drawable.
        Handler h1 = new Handler();
        h1.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                boxFrames[r][col].setBackgroundResource(0);
                anim.stop();

            }
        }, duration * 21);

    }

   /**
    * Creates the popup animations and finds the power menu, exit dialog and low-chips dialog
    * views. It must run before applyTextStyles, which styles the dialog texts found here.
    */
   private void initLayout() {
      // Scales from 0 to full size around the view's centre. OvershootInterpolator(4) makes it
      // swell past full size before settling, and fillAfter holds the final size until
      // clearAnimation.
      popScaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      popScaleAnimation.setDuration(400);
      popScaleAnimation.setInterpolator(new OvershootInterpolator(4));
      popScaleAnimation.setFillAfter(true);

      // A second, identical instance for the bonus popup, so it and the line-clear popup above run
      // on separate timings instead of sharing one Animation's state and listener.
      bonusPopScaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      bonusPopScaleAnimation.setDuration(400);
      bonusPopScaleAnimation.setInterpolator(new OvershootInterpolator(4));
      bonusPopScaleAnimation.setFillAfter(true);


      // Enter and exit animations reused by every popup frame in this class.
      animFadeIn = AnimationUtils.loadAnimation(this, R.anim.from_toptobottom);
      animFadeOut = AnimationUtils.loadAnimation(this, R.anim.to_top);
      animSlideIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
      animSlideOut = AnimationUtils.loadAnimation(this, R.anim.hearbeat_btn);
      animPopupIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_setting);
      animPopupOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_setting);

      backMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame);
      bgFrame = (FrameLayout) findViewById(R.id.bg_Frame);
      bgPopupFrame = (FrameLayout) findViewById(R.id.bg_Framepopup);

      coinLayout = (LinearLayout) findViewById(R.id.lin_coin);


      // The three power options: row costs 50 chips, column 50 and all 200, as onClick checks.
      rowLayout = (LinearLayout) findViewById(R.id.line_row);
      colLayout = (LinearLayout) findViewById(R.id.line_col);
      allLayout = (LinearLayout) findViewById(R.id.line_all);


      rowText = (MagicTextView) findViewById(R.id.txtrow);
      colText = (MagicTextView) findViewById(R.id.txtcol);
      allText = (MagicTextView) findViewById(R.id.txtall);


      chipCountText = (MagicTextView) findViewById(R.id.txtCoin);


      coinImage1 = (ImageView) findViewById(R.id.imgCoin1);
      coinImage2 = (ImageView) findViewById(R.id.imgCoin2);
      coinImage3 = (ImageView) findViewById(R.id.imgCoin3);
      // Close button of the power menu.
      closeImage = (ImageView) findViewById(R.id.imgClose);

      smallCoinImage = (ImageView) findViewById(R.id.smallCoin);


      closeImage.setOnClickListener(this);
      rowLayout.setOnClickListener(this);
      colLayout.setOnClickListener(this);
      allLayout.setOnClickListener(this);


      // exitMenuFrame also serves as the first-game tutorial prompt; lowChipsFrame appears when
      // chips are too few for a purchase.
      exitMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame_Exit);
      lowChipsFrame = (FrameLayout) findViewById(R.id.back_menu_frame_popup);
      exitBgFrame = (FrameLayout) findViewById(R.id.bg_Frame11);
      dialogTitleText = (MagicTextView) findViewById(R.id.txtTitle);
      textSubtitle = (MagicTextView) findViewById(R.id.txtTitleCoin);
      dialogMessageText = (MagicTextView) findViewById(R.id.txtMsg);
      msgPopupText = (MagicTextView) findViewById(R.id.txtMsg_popup);
      buttonNo = (Button) findViewById(R.id.btn_no);
      buttonYes = (Button) findViewById(R.id.btn_yes);
      cancelConfirmButton = (ImageView) findViewById(R.id.btn_cancel);
      dashImage = (ImageView) findViewById(R.id.imgDash);
      buyImage = (ImageView) findViewById(R.id.btn_buy);

      buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
      buttonLayoutPopup = (LinearLayout) findViewById(R.id.btn_layout_popup);


      buttonNo.setOnClickListener(this);
      cancelConfirmButton.setOnClickListener(this);
      buyImage.setOnClickListener(this);
      buttonYes.setOnClickListener(this);
      // For Background
      computeUnitSize(720, 713);
      FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, diceHeight);
      bgParams.gravity = Gravity.TOP;
      bgFrame.setLayoutParams(bgParams);
      bgPopupFrame.setLayoutParams(bgParams);

      LinearLayout.LayoutParams topCoinParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      topCoinParams.gravity = Gravity.CENTER_HORIZONTAL;
      topCoinParams.topMargin = appData.getMargin(15);
      coinLayout.setLayoutParams(topCoinParams);
      // Each power option is 306 by 83 units, 30 units apart.
      computeUnitSize(306, 83);
      LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      rowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      rowLayoutParams.topMargin = appData.getMargin(30);
      rowLayout.setLayoutParams(rowLayoutParams);
      LinearLayout.LayoutParams colLayoutParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      colLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      colLayoutParams.topMargin = appData.getMargin(30);
      colLayout.setLayoutParams(colLayoutParams);
      LinearLayout.LayoutParams allLayoutParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      allLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      allLayoutParams.topMargin = appData.getMargin(30);
      allLayout.setLayoutParams(allLayoutParams);
      LinearLayout.LayoutParams textRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      textRowParams.gravity = Gravity.CENTER_VERTICAL;
      textRowParams.leftMargin = appData.getMargin(5);
      textRowParams.bottomMargin = appData.getMargin(5);
      rowText.setLayoutParams(textRowParams);
      colText.setLayoutParams(textRowParams);
      allText.setLayoutParams(textRowParams);


      LinearLayout.LayoutParams chipCountParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      chipCountParams.gravity = Gravity.CENTER_VERTICAL;
      chipCountParams.leftMargin = appData.getMargin(15);
      chipCountText.setLayoutParams(chipCountParams);
      // Chip count read now; onResume and every purchase refresh it.
      chipCountText.setText("" + PreferenceManager.GetChips());
      // Coin icons 55 by 56 units, 153 units in from the left.
      computeUnitSize(55, 56);
      LinearLayout.LayoutParams coinSizeParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      coinSizeParams.gravity = Gravity.CENTER_VERTICAL;
      coinSizeParams.leftMargin = appData.getMargin(153);
      coinSizeParams.bottomMargin = appData.getMargin(5);
      coinImage1.setLayoutParams(coinSizeParams);
      coinImage2.setLayoutParams(coinSizeParams);
      coinImage3.setLayoutParams(coinSizeParams);

      computeUnitSize(107, 107);
      LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      closeParams.gravity = Gravity.CENTER_HORIZONTAL;
      closeParams.topMargin = appData.getMargin(45);

      closeImage.setLayoutParams(closeParams);


      computeUnitSize(70, 71);
      LinearLayout.LayoutParams smallCoinParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      smallCoinParams.gravity = Gravity.CENTER_VERTICAL;
      smallCoinImage.setLayoutParams(smallCoinParams);

      // COMPLEX_UNIT_PX means appData.getSize() must return pixels. The text is not rescaled by
      // the user's font setting.
      chipCountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
      rowText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
      colText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
      allText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
      chipCountText.setTypeface(fonts.PSRegular);
      rowText.setTypeface(fonts.PSRegular);
      colText.setTypeface(fonts.PSRegular);
      allText.setTypeface(fonts.PSRegular);

      // Popup exit background
      computeUnitSize(720, 713);
      FrameLayout.LayoutParams bgParams1 = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, diceHeight);
      bgParams1.gravity = Gravity.TOP;
      exitBgFrame.setLayoutParams(bgParams1);

      LinearLayout.LayoutParams dialogTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      dialogTextParams.gravity = Gravity.CENTER_HORIZONTAL;
      dialogTextParams.topMargin = appData.getMargin(55);
      dialogTitleText.setLayoutParams(dialogTextParams);
      textSubtitle.setLayoutParams(dialogTextParams);
      LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      msgParams.gravity = Gravity.CENTER_HORIZONTAL;
      msgParams.topMargin = appData.getMargin(45);
      dialogMessageText.setLayoutParams(msgParams);
      msgPopupText.setLayoutParams(msgParams);
      LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      btnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      btnLayoutParams.topMargin = appData.getMargin(45);
      buttonLayout.setLayoutParams(btnLayoutParams);
      buttonLayoutPopup.setLayoutParams(btnLayoutParams);


      // Dialog buttons 237 by 84 units; the second button of each pair sits 20 units to the right.
      computeUnitSize(237, 84);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      buttonNo.setLayoutParams(buttonParams);
      buyImage.setLayoutParams(buttonParams);
      LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      cancelParams.leftMargin = appData.getMargin(20);
      buttonYes.setLayoutParams(cancelParams);
      cancelConfirmButton.setLayoutParams(cancelParams);


      computeUnitSize(456, 8);
      LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      dashParams.gravity = Gravity.CENTER_HORIZONTAL;
      dashImage.setLayoutParams(dashParams);

   }

   /**
    * Needs undoCounterText, headerText, scoreText, dragHintText, infoText and bonusText already
    * assigned. Only the dialog texts are looked up in initLayout().
    */
   private void applyTextStyles() {
      undoCounterText.setTypeface(fonts.PSRegular);
      // The header score uses the largest size, 75 scaled units.
      headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(75));
      scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));


      scoreText.setTypeface(fonts.PSRegular);
      headerText.setTypeface(fonts.PSRegular);


      dragHintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30));
      dragHintText.setTypeface(fonts.PSRegular);
      infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30));
      infoText.setTypeface(fonts.PSRegular);

      bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(45));
      bonusText.setTypeface(fonts.PSRegular);

      dialogTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(65));
      dialogTitleText.setTypeface(fonts.PSRegular);

      textSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(65));
      textSubtitle.setTypeface(fonts.PSRegular);


      dialogMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60));
      dialogMessageText.setTypeface(fonts.PSRegular);

      msgPopupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60));
      msgPopupText.setTypeface(fonts.PSRegular);
   }


   private void initBoard() {
      // Tail overlays use 50 by 135 units; the values are saved before the next computeUnitSize
      // call replaces them.
      computeUnitSize(50, 135);
      int colWidth = diceWidth, rowHeight = diceHeight;
      // Board cells are 115 units square.
      computeUnitSize(115, 115);
      int boxPadding = appData.getMargin(20);
      int cellGap = appData.getMargin(3);
      for (int rowIndex = 0; rowIndex < 5; rowIndex++) {
         for (int colIndex = 0; colIndex < 5; colIndex++) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
            // Cell (r,c) sits at c*(w+gap), r*(h+gap). With 115-pixel cells and a 3-pixel gap,
            // cell (1,2) is at left 236, top 118.
            params.setMargins((diceWidth + cellGap) * colIndex, (diceHeight + cellGap) * rowIndex, 0, 0);

            Logger.Print("  MARGIN LEFT : " + (diceWidth * colIndex + boxPadding) + " TOP : " + (diceHeight * rowIndex + boxPadding));
            if (colIndex == 2) {
               // Recorded in column 2 only; every row gives the same value.
               activeSlot = (diceWidth + cellGap) * colIndex;
            }
            boardCells[rowIndex][colIndex] = new ImageView(this);
            boardCells[rowIndex][colIndex].setLayoutParams(params);
            boardCells[rowIndex][colIndex].setImageResource(R.drawable.box);
            // "N-0" is the starting tag of every cell. playTutorialRotateStep() writes the same tag
            // back to the cells it highlights.
            boardCells[rowIndex][colIndex].setTag("N-0");
            // Cells take clicks, but onClick has no branch for them, so a tap on the board only
            // updates lastClickTime.
            boardCells[rowIndex][colIndex].setOnClickListener(this);
            boxFrame.addView(boardCells[rowIndex][colIndex]);

            // Blast images are 209 units square, shifted by boxPadding, so they overhang the
            // 115-unit cell.
            FrameLayout.LayoutParams boxFrameParams = new FrameLayout.LayoutParams(appData.getMargin(209), appData.getMargin(209));
            boxFrameParams.setMargins((diceWidth + cellGap) * colIndex + boxPadding, (diceHeight + cellGap) * rowIndex + boxPadding, 0, 0);

            boxFrames[rowIndex][colIndex] = new ImageView(this);
            boxFrames[rowIndex][colIndex].setLayoutParams(boxFrameParams);
            blastFrame.addView(boxFrames[rowIndex][colIndex]);

            // Tail overlays use the 50 by 135 size saved above, with the same offset as the
            // blasts.
            FrameLayout.LayoutParams boxOverlayParams = new FrameLayout.LayoutParams(colWidth, rowHeight);
            boxOverlayParams.setMargins((diceWidth + cellGap) * colIndex + boxPadding, (diceHeight + cellGap) * rowIndex + boxPadding, 0, 0);
            boxOverlays[rowIndex][colIndex] = new ImageView(this);
            boxOverlays[rowIndex][colIndex].setLayoutParams(boxOverlayParams);
            boxOverlays[rowIndex][colIndex].setBackgroundResource(R.drawable.tail_animation);
            boxOverlays[rowIndex][colIndex].setVisibility(View.INVISIBLE);
            tailFrame.addView(boxOverlays[rowIndex][colIndex]);
            // rotateTails reads every overlay, so it runs only once the last one, (4,4), exists.
            if (rowIndex == 4 && colIndex == 4) {
               rotateTails();
            }
         }
      }
      int topLayoutPadding = appData.getMargin(5);
      FrameLayout.LayoutParams sideParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // The counter column starts right of five cells (without gaps) plus 5 units, and the counter
      // row below five cells.
      sideParams.leftMargin = (diceWidth * 5) + topLayoutPadding;

      pointCountColLayout.setLayoutParams(sideParams);
      FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      bottomParams.topMargin = (diceHeight * 5) + topLayoutPadding;


      bottomCountLayout.setLayoutParams(bottomParams);
      computeUnitSize(117, 117);
      for (int columnIndex = 0; columnIndex < 5; columnIndex++) {
         int colBarId;
         {
            // Ids are looked up by name, frmCountRow1 to frmCountRow5; getIdentifier returns 0 for
            // a missing name, and the null view then fails on the next line.
            colBarId = getResources().getIdentifier("frmCountRow" + (columnIndex + 1), "id", getPackageName());
            rowCountFrames[columnIndex] = (FrameLayout) findViewById(colBarId);
            LinearLayout.LayoutParams colBarParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
            rowCountFrames[columnIndex].setLayoutParams(colBarParams);

            colBarId = getResources().getIdentifier("frmCountCol" + (columnIndex + 1), "id", getPackageName());
            colCountFrames[columnIndex] = (FrameLayout) findViewById(colBarId);
            LinearLayout.LayoutParams colBarParams1 = new LinearLayout.LayoutParams(diceWidth, diceHeight);
            colCountFrames[columnIndex].setLayoutParams(colBarParams1);
         }
      }
      computeUnitSize(84, 85);
      appData.getMargin(12);

      // Needs all 25 cell tags set, which the loop above has done.
      updateButtonStates();
      for (int columnIndex = 0; columnIndex < 5; columnIndex++) {
         int labelId;
         {
            // Labels come from imgCountCol1 to 5 and imgCountRow1 to 5, sized 84 by 85 units and
            // centred in their frames.
            labelId = getResources().getIdentifier("imgCountCol" + (columnIndex + 1), "id", getPackageName());
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
            labelParams.gravity = Gravity.CENTER;
            columnLabels[columnIndex] = (MagicTextView) findViewById(labelId);
            columnLabels[columnIndex].setLayoutParams(labelParams);

            FrameLayout.LayoutParams rowLabelParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
            rowLabelParams.gravity = Gravity.CENTER;
            labelId = getResources().getIdentifier("imgCountRow" + (columnIndex + 1), "id", getPackageName());
            rowLabels[columnIndex] = (MagicTextView) findViewById(labelId);
            rowLabels[columnIndex].setLayoutParams(rowLabelParams);
            rowLabels[columnIndex].setBackgroundResource(R.drawable.counter_1);
            columnLabels[columnIndex].setBackgroundResource(R.drawable.counter_1);
            columnLabels[columnIndex].setGravity(Gravity.CENTER);
            rowLabels[columnIndex].setGravity(Gravity.CENTER);
            columnLabels[columnIndex].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
            columnLabels[columnIndex].setTypeface(fonts.PSRegular);
            rowLabels[columnIndex].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
            rowLabels[columnIndex].setTypeface(fonts.PSRegular);
            columnLabels[columnIndex].setStroke(2, Color.BLACK);
            rowLabels[columnIndex].setStroke(2, Color.BLACK);
            columnLabels[columnIndex].setText("0");
            rowLabels[columnIndex].setText("0");

            columnLabels[columnIndex].setPadding(0, 0, 0, 0);
            columnLabels[columnIndex].setTextColor(Color.WHITE);
            columnLabels[columnIndex].setShadowLayer(1, 1, 0, Color.BLACK);

            rowLabels[columnIndex].setPadding(0, 0, 0, 0);
            rowLabels[columnIndex].setTextColor(Color.WHITE);
            rowLabels[columnIndex].setShadowLayer(1, 1, 0, Color.BLACK);

            columnLabels[columnIndex].setVisibility(View.VISIBLE);
            rowLabels[columnIndex].setVisibility(View.VISIBLE);
            columnLabels[columnIndex].setOnClickListener(this);
            rowLabels[columnIndex].setOnClickListener(this);
            // Disabled labels take no clicks until layoutCounters turns one group into power
            // buttons.
            columnLabels[columnIndex].setEnabled(false);
            rowLabels[columnIndex].setEnabled(false);

            columnLabels[columnIndex].setPadding(0, 0, 0, appData.getMargin(85) / 8);
            rowLabels[columnIndex].setPadding(0, 0, 0, appData.getMargin(85) / 8);
         }
      }
   }

   /**
    * Sets each overlay's rotation from tailRotations. The loop also overwrites the 45 set on [0][0].
    */
   private void rotateTails() {
      boxOverlays[0][0].setRotation(45);
      for (int rowIndex = 0; rowIndex < 5; rowIndex++) {
         for (int colIndex = 0; colIndex < 5; colIndex++) {
            // The loop overwrites every overlay's rotation, index [0][0] included.
            boxOverlays[rowIndex][colIndex].setRotation(tailRotations[rowIndex][colIndex]);
         }
      }
   }

   // tilts the pointer back and forth, restarting itself until disabled
   private void startHandTilt() {
      if (!handTiltEnabled) {
         return;
      }
      // Pivot at the bottom-left (x 0, y the height), so the pointer tips forward around its base;
      // before layout the height reads 0.
      float centerY = handImage.getHeight();
      ObjectAnimator mAnimatorX = ObjectAnimator.ofFloat(handImage, "pivotX", 0f, 0f, 0f);
      ObjectAnimator mAnimatorY = ObjectAnimator.ofFloat(handImage, "pivotY", centerY, centerY, centerY);
      // rotationX goes 0, 20, 0 degrees over the set's 1000 ms.
      ObjectAnimator mAnimatorR = ObjectAnimator.ofFloat(handImage, "rotationX", 0f, 20f, 0f);
      animatorSet = new AnimatorSet();

      animatorSet.setDuration(1000);
      animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
      animatorSet.playTogether(mAnimatorX, mAnimatorY, mAnimatorR);
      animatorSet.start();
      animatorSet.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animator) {
            Logger.Print("START..............!");
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            Logger.Print("END called.........");

            // Each end starts a new set. Cancelling an Animator also reaches onAnimationEnd, so
            // only clearing handTiltEnabled stops the loop.
            startHandTilt();
         }

         @Override
         public void onAnimationCancel(Animator animator) {
            Logger.Print("CANCEL..............!");
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
            Logger.Print("START..............!");
         }
      });
   }

   /**
    * The tutorial's rotate step: turns the pair in dice2Frame and points at where to drag it.
    * Clearing handTiltEnabled first makes the tilt loop stop at its next end callback instead
    * of restarting.
    */
   private void playTutorialRotateStep() {
      tutorialStepDone = true;
      Logger.Print("frm enamblke ");
      // bg2Frame is disabled so a second tap cannot start the step again.
      bg2Frame.setEnabled(false);


      handTiltEnabled = false;
      if (handImage.getAnimation() != null) {
         handImage.clearAnimation();
         handImage.setVisibility(View.INVISIBLE);
      }
      musicManager.buttonClick();

      // A visual 90° turn only; the real change comes 300 ms later, when rotateDice lays the pair
      // out again.
      RotateAnimation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      rotate.setStartOffset(50);
      rotate.setDuration(300);
      rotate.setFillAfter(true);
      dice2Frame.startAnimation(rotate);


      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            if (dice2Frame.getAnimation() != null) {
               dice2Frame.clearAnimation();
            }
            dice2FirstLabel.setText("6");
            dice2SecondLabel.setText("2");
            dice2SecondLabel.setVisibility(View.VISIBLE);
            // From 202 rotateDice moves tray 2 to 201, a vertical pair, without using a rotation
            // from rotateCount.
            rotateDice(dice2Images, bigArrows, 1);


            computeUnitSize(568, 250);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);

            params.topMargin = appData.getheight(170);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            dragHintText.setLayoutParams(params);
            dragHintText.setVisibility(View.VISIBLE);
            dragHintText.setText(getString(R.string.drag_thE_dice_));


            // move the pointer towards the target cell
            float x = getAbsoluteLeft(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteLeft(handImage);
            // The pointer moves to 50 units inside cell (2,3), repeating until cleared.
            float y = getAbsoluteTop(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteTop(handImage);
            TranslateAnimation dragImageAnim = new TranslateAnimation(0, x, 0, y);
            dragImageAnim.setDuration(1500);
            dragImageAnim.setFillAfter(true);
            dragImageAnim.setStartOffset(300);
            dragImageAnim.setRepeatCount(Animation.INFINITE);
            handImage.startAnimation(dragImageAnim);
            magicButton.setEnabled(false);
            magicButton.setImageResource(R.drawable.magic_button1);
            undoButton.setEnabled(false);
            undoButton.setImageResource(R.drawable.btn_undo_dis);

            // Cells (2,3) and (1,3) are freed so the vertical pair can cover (1,3) and (2,3).
            boardCells[2][3].setColorFilter(highlightColor);
            boardCells[1][3].setColorFilter(highlightColor);
            boardCells[2][3].setTag("N-0");
            boardCells[1][3].setTag("N-0");

            // Dims tray 3 and, with false, disables trays 1 and 3.
            applyDiceColors(dice2Frame, false);
         }
      }, 300);
   }

	@Override
	public void onClick(View touchedView) {
		// One tap per second is accepted across every control, the counter labels used as power
		// buttons included.
		if(SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		lastClickTime = SystemClock.elapsedRealtime();

		if (touchedView == backButton) {
			// Back, magic and undo are ignored while diceTouched is true.
			if (!diceTouched) {
				// touchDown darkens the button's background for 150 ms.
				touchDown(touchedView);
				musicManager.buttonClick();
				exitMenuFrame.setVisibility(View.VISIBLE);
				exitMenuFrame.startAnimation(animFadeIn);
				exitMenuFrame.bringToFront();
				// During the tutorial the controls stay as the current step set them.
				if (!inTutorial) {
					setControlsEnabled(false);
					setDiceEnabled(false);
				}
			}
		} else if (touchedView == magicButton) {
			if (!diceTouched) {
				touchDown(touchedView);
				// Tutorial step 3: during the tutorial, the magic button only continues the guide.
				// The !inTutorial branch below cannot also run, because inTutorial is not
				// changed here.
				if (inTutorial && tutorialStep == 3) {
					magicButton.setEnabled(false);
					magicButton.setImageResource(R.drawable.magic_button1);
					handTiltEnabled = false;
					handImage.setVisibility(View.INVISIBLE);
					Animation animRevert = handImage.getAnimation();
					if(animRevert!=null){
						handImage.clearAnimation();
					}
					// The pointer is placed over the row option of the power menu.
					computeUnitSize(156, 164);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
					layoutParams.leftMargin = appData.getMargin(80);
					layoutParams.topMargin = getAbsoluteTop(rowLayout) + appData.getMargin(130);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					handImage.setLayoutParams(layoutParams);
					backMenuFrame.setVisibility(View.VISIBLE);
					backMenuFrame.startAnimation(animFadeIn);
					setControlsEnabled(false);
					setDiceEnabled(false);
					tooltipFrame.setVisibility(View.INVISIBLE);
					infoText.setText(getString(R.string.use_to_row_power_));
					tooltipFrame.bringToFront();

					// Waiting 800 ms lets the menu fade-in play before the pointer appears.
					// handTiltEnabled is set true only when the tilt starts.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							tooltipFrame.setVisibility(View.VISIBLE);
							handImage.bringToFront();
							
							handTiltEnabled = true;
							handImage.setVisibility(View.VISIBLE);
							startHandTilt();
						}
					}, 800);
					// Only the row option stays enabled, so the guide continues through it.
					colLayout.setEnabled(false);
					allLayout.setEnabled(false);
					closeImage.setEnabled(false);
				}

				if (!inTutorial) {
					// Outside the tutorial the magic button opens the power menu and locks the
					// board until an option or close is tapped.
					musicManager.buttonClick();
					backMenuFrame.setVisibility(View.VISIBLE);
					backMenuFrame.startAnimation(animFadeIn);
					setControlsEnabled(false);
					setDiceEnabled(false);
				}
			}
		}
		else if (touchedView == closeImage) {
			touchDown(touchedView);
			musicManager.buttonClick();
			// Closing the menu without buying unlocks the board again.
			backMenuFrame.setVisibility(View.INVISIBLE);
			backMenuFrame.startAnimation(animFadeOut);

			setControlsEnabled(true);
			setDiceEnabled(true);
		}
		else if (touchedView == alertCloseImage) {
			musicManager.buttonClick();
			// Hides the high-score alert.
			alertFrame.setVisibility(View.INVISIBLE);
			alertFrame.startAnimation(animFadeOut);
		}
		else if (touchedView == buyRotateButton) {
			// buy 5 more rotations for 100 chips
			musicManager.buttonClick();
			// Needs at least 100 chips; the counter and the chip text update at once.
			if (PreferenceManager.GetChips() >= 100) {
				PreferenceManager.SetChips(PreferenceManager.GetChips() - 100);
				rotateCount = rotateCount + 5;
				rotateCountText.setText(rotateCount + "");
				chipCountText.setText(PreferenceManager.GetChips() + "");
			}
			else {
				// Not enough chips: the power menu closes if open and the low-chips dialog opens.
				if(backMenuFrame.getVisibility() == View.VISIBLE) {
					backMenuFrame.setVisibility(View.INVISIBLE);
					backMenuFrame.startAnimation(animFadeOut);
				}
				lowChipsFrame.setVisibility(View.VISIBLE);
				lowChipsFrame.startAnimation(animFadeIn);
			}
			// The rotate popup closes and the board unlocks in both cases.
			frameDiceRotate.setVisibility(View.INVISIBLE);
			frameDiceRotate.startAnimation(animPopupOut);
			
			setControlsEnabled(true);
			setDiceEnabled(true);
			
		}
		else if (touchedView == rotateCountText) {
			musicManager.buttonClick();

			// Ignored during the tutorial.
			if (inTutorial) {
				return;
			}
			
			// A second tap closes the popup; it opens only when rotateCount is 0.
			if(frameDiceRotate.getVisibility()==View.VISIBLE){
				frameDiceRotate.setVisibility(View.INVISIBLE);
				frameDiceRotate.startAnimation(animPopupOut);
				
				setControlsEnabled(true);		
				setDiceEnabled(true);
				
			}
			else if (rotateCount == 0) {
				frameDiceRotate.setVisibility(View.VISIBLE);
				frameDiceRotate.startAnimation(animPopupIn);

				setControlsEnabled(false);
				setDiceEnabled(false);
				rotateMsgText.setText("It Would be Interesting,\n If play with Rotate Dice.\nPurchase more Rotate Dice\n counter.");
				buyRotateButton.setVisibility(View.VISIBLE);
			}
		}

		else if (touchedView == continueButton) {

			// Step 1, reached after the first drop: sets up the rotate step on tray 2.
			if (tutorialStep == 1) {
				dice2Frame.setEnabled(true);
				musicManager.buttonClick();
				tooltipFrame.setVisibility(View.INVISIBLE);
				Animation lb1Animate = columnLabels[2].getAnimation();
				if(lb1Animate!=null) columnLabels[2].clearAnimation();
				Animation lb2Animate = rowLabels[1].getAnimation();
				if(lb2Animate!=null) rowLabels[1].clearAnimation();
				
				computeUnitSize(156, 164);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
				layoutParams.leftMargin = getAbsoluteLeft(dice2Frame) + appData.getMargin(100);
				layoutParams.topMargin = getAbsoluteTop(dice2Frame) + appData.getMargin(100);
				handImage.setLayoutParams(layoutParams);
				handImage.setVisibility(View.VISIBLE);
				bg2Frame.setEnabled(true);
				dragHintText.setVisibility(View.VISIBLE);
				dragHintText.setText(getString(R.string.click_here_to_rotate));
				
				computeUnitSize(568, 250);
				
				layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
				layoutParams.topMargin = getAbsoluteTop(rowLabels[1]) - appData.getMargin(80);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				dragHintText.setLayoutParams(layoutParams);
				dragHintText.bringToFront();
				handTiltEnabled = true;
				startHandTilt();
				for (int row = 0; row < 5; row++)
					for (int col = 0; col < 5; col++) {
						// Four cells keep their current tag and tint: (2,1) holding the first die,
						// (3,2), (1,3) and (2,4). Every other cell is dimmed and tagged "A-0",
						// which reads as value 0 but is not "N-0", so no piece can go there.
						if (row == 2 && col == 1 || row == 3 && col == 2 || row == 1 && col == 3 || row == 2 && col == 4) {
						} else {
							boardCells[row][col].setColorFilter(activeFilter);
							boardCells[row][col].setTag("A" + "-" + "0");
						}
					}

				magicButton.setEnabled(false);
				magicButton.setImageResource(R.drawable.magic_button1);
				undoButton.setEnabled(false);
				undoButton.setImageResource(R.drawable.btn_undo_dis); // undo

			} 
			
			else if (tutorialStep == 2) {
				// Step 2: continue runs updateBoardScores, which clears any line of 10 the
				// tutorial has built.
				tooltipFrame.setVisibility(View.INVISIBLE);
				musicManager.buttonClick();

				Animation lb1Animate = columnLabels[2].getAnimation();
				if(lb1Animate!=null) columnLabels[2].clearAnimation();
				Animation lb2Animate = rowLabels[1].getAnimation();
				if(lb2Animate!=null) rowLabels[1].clearAnimation();
				
				updateBoardScores();
			} 
			else if (tutorialStep == 3) {
				// Step 3, the closing tooltip: ends the tutorial, clears every tint and empties
				// all cells except (3,3).
				musicManager.buttonClick();
				tooltipFrame.setVisibility(View.INVISIBLE);
				for (int row = 0; row < 5; row++)
					for (int col = 0; col < 5; col++) {
						if (row == 3 && col == 3) {
							boardCells[row][col].setColorFilter(highlightColor);
						} else {
							boardCells[row][col].setColorFilter(highlightColor);
							boardCells[row][col].setTag("N" + "-" + "0");
						}
					}

				dice2Images[0].setColorFilter(highlightColor);
				dice2Images[1].setColorFilter(highlightColor);
				dice2Images[2].setColorFilter(highlightColor);
				dice3Images[0].setColorFilter(highlightColor);
				dice3Images[1].setColorFilter(highlightColor);
				dice3Images[2].setColorFilter(highlightColor);

				bigArrows[0].setColorFilter(highlightColor);
				bigArrows[1].setColorFilter(highlightColor);

				dice3HiddenImages[0].setColorFilter(highlightColor);
				dice3HiddenImages[1].setColorFilter(highlightColor);
				setDiceEnabled(true);
				// inTutorial is cleared before updateButtonStates, so undo and magic take their
				// normal states.
				tutorialStep = 0;
				inTutorial = false;
				updateButtonStates();
				frameDiceRotate.setVisibility(View.VISIBLE);
				frameDiceRotate.startAnimation(animPopupIn);
				
				setControlsEnabled(false);		
				setDiceEnabled(false);
										
				// A popup that closes itself after 5 seconds if still open.
				rotateMsgText.setText("It Would be interesting if play\n with rotate dice.\nCongratulations!\n You get 5 counter free\n for rotate dice.");
				buyRotateButton.setVisibility(View.INVISIBLE);		
				
				
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if(frameDiceRotate.getVisibility()==View.VISIBLE){
							frameDiceRotate.setVisibility(View.INVISIBLE);
							frameDiceRotate.startAnimation(animPopupOut);
							
							setControlsEnabled(true);		
							setDiceEnabled(true);
						}
					}
				}, 5000);
			}

		}
		else if (touchedView == undoButton) {
			if (!diceTouched) {
				touchDown(touchedView);
				// Tutorial step 2: undo replays a scripted move instead of undoing. The
				// !inTutorial branch below cannot also run.
				if (inTutorial && tutorialStep == 2) {
					// Scripted undo: tray 2 gets its two faces back and flies from cell (1,3) to
					// its tray, then the board is set up for the success drop.
					undoButton.setEnabled(false);
					undoButton.setImageResource(R.drawable.btn_undo_dis); // undo
					handTiltEnabled = false;

					handImage.setVisibility(View.INVISIBLE);
					Animation animRevert = handImage.getAnimation();
					if(animRevert!=null){
						handImage.clearAnimation();
					}
					computeUnitSize(156, 164);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
					layoutParams.leftMargin = getAbsoluteLeft(bg2Frame) + appData.getMargin(100);
					layoutParams.topMargin = getAbsoluteTop(bg2Frame) + appData.getMargin(100);
					handImage.setLayoutParams(layoutParams);
					tooltipFrame.setVisibility(View.INVISIBLE);
					dice2Images[0].setImageResource(AppData.Dice[27]);
					dice2Images[0].setTag(AppData.DiceName[27]);
					dice2Images[1].setImageResource(AppData.Dice[23]);
					dice2Images[1].setTag(AppData.DiceName[23]);
					computeUnitSize(220, 220);
					layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.leftMargin = getAbsoluteLeft(boardCells[1][3]) - appData.getMargin(50);
					// Same placement as animateLayoutBack: the frame starts over the cell, with a
					// negative top margin relative to its parent.
					layoutParams.topMargin = -(appData.Height - (getAbsoluteTop(boardCells[1][3]) + appData.getMargin(240)));
					dice2Frame.setLayoutParams(layoutParams);

					dice2Frame.setVisibility(View.VISIBLE);
					dice2Images[0].setVisibility(View.VISIBLE);
					dice2Images[1].setVisibility(View.VISIBLE);
					bigArrows[0].setVisibility(View.INVISIBLE);
					bigArrows[1].setVisibility(View.INVISIBLE);

					computeUnitSize(220, 220);
					// Deltas from that start back to bg2Frame, the tray's home.
					float bin1x = getAbsoluteLeft(bg2Frame) + (diceHeight/4) - (getAbsoluteLeft(boardCells[1][3]) - appData.getMargin(50));
					float bin1y = getAbsoluteTop(bg2Frame) - (getAbsoluteTop(boardCells[1][3]) - appData.getMargin(10));
					TranslateAnimation transAnimation = new TranslateAnimation(0,bin1x, 0, bin1y);
					transAnimation.setDuration(1000);
					transAnimation.setFillAfter(false);

					dice2Frame.startAnimation(transAnimation);
					transAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

							// The two cells empty as soon as the flight starts.
							boardCells[1][3].setImageResource(R.drawable.box);
							boardCells[2][3].setImageResource(R.drawable.box);
							boardCells[1][3].setTag("N-0");
							boardCells[2][3].setTag("N-0");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							Animation animRevert = dice2Frame.getAnimation();
							if(animRevert!=null){
								dice2Frame.clearAnimation();
							}
							computeUnitSize(220, 220);
							// diceFrameSize holds the side of dice2Frame.
							// It is used below to centre the inner dice images in that frame.
							int startWidth = diceHeight;
							diceFrameSize = diceHeight;

							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceHeight, diceHeight);
							params.leftMargin = appData.Width/2 - startWidth/2;
							dice2Frame.setLayoutParams(params);
							bigArrows[0].setVisibility(View.VISIBLE);
							bigArrows[1].setVisibility(View.VISIBLE);

							computeUnitSize(109, 109);
							int diceTopMargin = appData.getMargin(109);
							int diceLeftMargin = diceFrameSize/2 - diceWidth/2;
							params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
							params.topMargin = diceTopMargin;
							params.leftMargin = diceLeftMargin;
							dice2Images[1].setLayoutParams(params);

							params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
							params.leftMargin = diceLeftMargin;
							dice2Images[0].setLayoutParams(params);

							// PUT TO THE BOARD
							boardCells[1][3].setTag("A" + "-" + "0");
							boardCells[2][3].setTag("N" + "-" + "0");
							boardCells[3][3].setTag("N" + "-" + "0");

							boardCells[1][3].setColorFilter(activeFilter);
							boardCells[2][3].setColorFilter(highlightColor);
							boardCells[3][3].setColorFilter(highlightColor);

							tooltipFrame.setVisibility(View.VISIBLE);
							tooltipFrame.setBackgroundResource(R.drawable.tooltip1);
							infoText.setText("Drag the Dice here to make your\nfirst TEN!");
							float bin1x = getAbsoluteLeft(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteLeft(handImage);
							float bin1y = getAbsoluteTop(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteTop(handImage);
							TranslateAnimation transAnimation = new TranslateAnimation(0,bin1x, 0, bin1y);
							transAnimation.setDuration(1500);
							transAnimation.setFillAfter(true);
							transAnimation.setStartOffset(300);
							// An infinite repeat count loops the guide move until clearAnimation is
							// called on handImage, as the magic and undo handlers do.
							transAnimation.setRepeatCount(Animation.INFINITE);
							handImage.startAnimation(transAnimation);
							handImage.setVisibility(View.VISIBLE);
							
							// Step 5 makes the next accepted drop show the success message.
							tutorialStep = 5;
						}
					});

				}

				// Undo needs at least one recorded move. When freeUndosLeft is 0, a dialog is
				// shown instead and controls stay off until it is answered.
				if (!inTutorial) {
					musicManager.buttonClick();
					if (tableDataList.size() > 0) {
						if (freeUndosLeft > 0) {
							undoMove(false);
						} 
						else {
							showUndoDialog();
							setControlsEnabled(false);
							setDiceEnabled(false);
						}
					}
				}
			}
		}
		else if (touchedView == rowLayout) {
			touchDown(touchedView);
			musicManager.buttonClick();

			if (inTutorial) {
				tooltipFrame.setVisibility(View.INVISIBLE);
			}
			
			// Costs 50 chips, taken before the target line is chosen; the board stays locked until
			// a counter label is tapped.
			if (PreferenceManager.GetChips() >= 50) {

				PreferenceManager.SetChips(PreferenceManager.GetChips() - 50);

				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);

				setControlsEnabled(false);
				setDiceEnabled(false);
				// Group 0 turns columnLabels into the power buttons, each clearing
				// boardCells[i][*].
				layoutCounters(0);

				if (inTutorial) {
					tooltipFrame.setVisibility(View.INVISIBLE);
					computeUnitSize(156, 164);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
					layoutParams.topMargin = getAbsoluteTop(columnLabels[3]) + appData.getMargin(30);
					layoutParams.leftMargin = getAbsoluteLeft(columnLabels[3]) + appData.getMargin(30);
					handImage.setLayoutParams(layoutParams);

					for (int row = 0; row < 5; row++)
						for (int col = 0; col < 5; col++) {
							Logger.Print("LOG FOR CALCULATE SCORE IN HOW TO PLAY  . . . .-- . " + row + "  " + col);
							// Tutorial: cells in row 3 and column 3 keep their content; the rest
							// are emptied and dimmed.
							if (row == 3 || col == 3) {
								continue;
							}
							boardCells[row][col].setColorFilter(activeFilter);
							boardCells[row][col].setTag("N" + "-" + "0");
							Logger.Print("LOG FOR CALCULATE SCORE IN HOW TO PLAY  . . . . . " + row + "  " + col);
						}
					// Drops pending points from the emptied tutorial cells.
					clearedDiceCount = 0;
					
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							handImage.bringToFront();
							handImage.setVisibility(View.VISIBLE);
						}
					}, 800);

					
					// Only columnLabels[3] takes the tutorial tap.
					for (int i = 0; i < 5; i++) {
						columnLabels[i].setEnabled(false);
						if (i == 3) {
							columnLabels[i].setEnabled(true);
						}
					}
				}
				
				computeUnitSize(600, 150);
				
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
				layoutParams.topMargin = appData.getheight(150);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				dragHintText.setLayoutParams(layoutParams);
				dragHintText.bringToFront();
				dragHintText.setVisibility(View.VISIBLE);
				dragHintText.setText(getString(R.string.click_a_dice_power_to_clear_row));
				chipCountText.setText(PreferenceManager.GetChips() + "");

			} else {
				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);
				lowChipsFrame.setVisibility(View.VISIBLE);
				lowChipsFrame.startAnimation(animFadeIn);
			}

		} 
		else if (touchedView == colLayout) {
			touchDown(touchedView);
			musicManager.buttonClick();
			// Column power: the same cost, but group 1 makes rowLabels the buttons, each clearing
			// boardCells[*][i].
			if (PreferenceManager.GetChips() >= 50) {

				PreferenceManager.SetChips(PreferenceManager.GetChips() - 50);

				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);

				setControlsEnabled(false);
				setDiceEnabled(false);

				layoutCounters(1);
				
				computeUnitSize(600, 150);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
				layoutParams.topMargin = appData.getheight(150);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				dragHintText.setLayoutParams(layoutParams);
				dragHintText.bringToFront();
				dragHintText.setVisibility(View.VISIBLE);
				dragHintText.setText(getString(R.string.click_a_dice_clear_colum));
				chipCountText.setText(PreferenceManager.GetChips() + "");

			} else {
				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);
				lowChipsFrame.setVisibility(View.VISIBLE);
				lowChipsFrame.startAnimation(animFadeIn);
			}
		}
		else if (touchedView == allLayout) {

			touchDown(touchedView);
			musicManager.buttonClick();
			// Clear-all costs 200 chips and needs no target.
			if (PreferenceManager.GetChips() >= 200) {

				PreferenceManager.SetChips(PreferenceManager.GetChips() - 200);

				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);

				chipCountText.setText(PreferenceManager.GetChips() + "");
				animDelay = 0;

				// Each pass counts and then clears column i, so all 25 cells are covered; counting
				// first matters because clearLine resets the tags accumulateLine reads. Starting
				// from 0, two filled cells in row 0 and three in row 4 give clearedDiceCount 5 and
				// animDelay 500 + 1350 = 1850, so the count-up lasts 2070 ms.
				for (int i = 0; i < 5; i++)
				{
					accumulateLine(true, i);
					clearLine(true, i);
					tableDataList.clear();
				}

				final ValueAnimator animator = ValueAnimator.ofInt(score, score + clearedDiceCount );
				animator.setDuration(220 + animDelay);
				

				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						headerText.setText(animation.getAnimatedValue().toString());
					}
				});
				animator.start();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 "+landedTailCount);
						// This commit adds whatever clearedDiceCount and bonusPoints hold at that
						// moment, then zeroes them.
						score = score + clearedDiceCount + bonusPoints;
						clearedDiceCount = 0;
						bonusPoints = 0;
						headerText.setText("" + score);
					}
				}, 320 + animDelay);


				// Clear-all bypasses updateBoardScores, so no combo bonus and no end-of-round
				// check follow it.
				setDiceEnabled(true);
				setControlsEnabled(true);
				for (int i = 0; i < 5; i++) {
					rowLabels[i].setText("0");
					columnLabels[i].setText("0");
					rowLabels[i].setBackgroundResource(R.drawable.counter_1);
					columnLabels[i].setBackgroundResource(R.drawable.counter_1);
				}

				updateButtonStates();

			} else {
				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);
				lowChipsFrame.setVisibility(View.VISIBLE);
				lowChipsFrame.startAnimation(animFadeIn);
			}
		}
		else if (touchedView == buttonYes) {
			touchDown(touchedView);
			musicManager.buttonClick();
			exitMenuFrame.setVisibility(View.INVISIBLE);
			exitMenuFrame.startAnimation(animFadeOut);

			// On the tutorial prompt, Yes skips the tutorial: the tags are cleared, the dialog
			// text is reset for later use as the exit dialog, and all three trays roll.
			if (buttonYes.getTag() != null && buttonYes.getTag().equals("tutorial")) {
				inTutorial = false;
				buttonNo.setTag(null);
				buttonYes.setTag(null);
				dialogTitleText.setText(getString(R.string.confirmation__));
				dialogMessageText.setText("Are you sure want\nto leave?");
				rollDice(dice1Images, dice1HiddenImages, 0, dice1FirstLabel, dice1SecondLabel);
				rollDice(dice2Images, bigArrows, 1, dice2FirstLabel, dice2SecondLabel);
				rollDice(dice3Images, dice3HiddenImages, 2, dice3FirstLabel, dice3SecondLabel);

			} else {

				// On the exit dialog, Yes keeps playing and unlocks the board.
				if (!inTutorial) {
					setDiceEnabled(true);
					setControlsEnabled(true);
					updateButtonStates();
				}
			}
		}

		else if (touchedView == cancelConfirmButton) {
			touchDown(touchedView);
			musicManager.buttonClick();
			// Closing the low-chips dialog unlocks the board and resets combo state and pending
			// points.
			lowChipsFrame.setVisibility(View.INVISIBLE);
			lowChipsFrame.startAnimation(animFadeOut);
			setDiceEnabled(true);
			setControlsEnabled(true);
			comboActive = false;
			clearedDiceCount = 0;
			comboCount = 0;
			updateButtonStates();
		} 
		else if (touchedView == buyImage) {
			touchDown(touchedView);
			musicManager.buttonClick();
			// Opens the coin store; onResume refreshes the chip count on return.
			startActivity(new Intent(this, CoinStore.class));
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

		} else if (touchedView == buttonNo) {
			touchDown(touchedView);
			musicManager.buttonClick();
			// No on the tutorial prompt starts the guided tutorial. inTutorial stays true until
			// it ends. Only cell (2,1) is left open for the first drop.
			if (buttonNo.getTag() != null && buttonNo.getTag().equals("tutorial")) {
				buttonNo.setTag(null);
				buttonYes.setTag(null);
				exitMenuFrame.setVisibility(View.INVISIBLE);
				exitMenuFrame.startAnimation(animFadeOut);
				dialogTitleText.setText(getString(R.string.confirmation__));
				dialogMessageText.setText("Are you sure want\nto leave?");
				inTutorial = true;
				// Loads the fixed tutorial pieces instead of random ones.
				setupInitialLayout();
				handImage.setVisibility(View.VISIBLE);
				dragHintText.setVisibility(View.VISIBLE);
				dragHintText.setText("To play, drag the dice below on to \ngrid.");
				dragHintText.bringToFront();
				for (int row = 0; row < 5; row++)
					for (int col = 0; col < 5; col++) {
						boardCells[row][col].setColorFilter(activeFilter);
						boardCells[row][col].setTag("A" + "-" + "0");
					}

				// Only (2,1) is free, so tray 1's single can go only there.
				boardCells[2][1].setColorFilter(highlightColor);
				boardCells[2][1].setTag("N" + "-" + "0");

				// Dims trays 2 and 3 and disables them.
				applyDiceColors(dice1Frame, false);

				// first guide animation: move the pointer towards the target cell
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						float bin1x = (getAbsoluteLeft(boardCells[2][1]) + appData.getMargin(50) - getAbsoluteLeft(handImage));
						float bin1y = getAbsoluteTop(boardCells[2][1]) + appData.getMargin(50) - getAbsoluteTop(handImage);
						TranslateAnimation transAnimation = new TranslateAnimation(0,bin1x, 0, bin1y);
						transAnimation.setDuration(1500);
						transAnimation.setFillAfter(true);
						transAnimation.setStartOffset(300);
						transAnimation.setRepeatCount(Animation.INFINITE);
						handImage.startAnimation(transAnimation);
					}
				}, 800);

			} else {
				// No on the exit dialog leaves the game: music stops, the activity finishes and
				// MainActivity's handler gets message 6632.
				MusicManager.stopMediaPlayer();
				finish();
				overridePendingTransition(R.anim.none, R.anim.from_lefttoright);
				if (MainActivity.handler != null) {
					MainActivity.handler.sendEmptyMessage(6632);
				}
				// For a rated user, GameExitCount counts exits; on the second it returns to 0 and
				// message 23395 is sent.
				if(PreferenceManager.GetRated()){
					PreferenceManager.SetGameExitCount(PreferenceManager.GetGameExitCount() + 1);
					if(PreferenceManager.GetGameExitCount() == 2){
						PreferenceManager.SetGameExitCount(0);
						if (MainActivity.handler != null) {
							Message message = new Message();
							message.what=23395;
							MainActivity.handler.sendMessage(message);
						}
					}
				}
			}
		}
		// power-up target chosen: clear the tapped line and add its score
		for (int i = 0; i < columnLabels.length; i++) {
			// Matched by identity. Labels take clicks only while layoutCounters has enabled them
			// as power buttons.
			if (columnLabels[i] == touchedView) {
				touchDown(touchedView);
				musicManager.boardRowColuman();
				animDelay = 0;
				// Counts the line into clearedDiceCount and keeps the running total in bonusPoints
				// before clearLine empties the tags.
				bonusPoints =  accumulateLineCount(false, i);
				clearLine(false, i);
				tableDataList.clear();
				setControlsEnabled(true);
				// resetCounters zeroes clearedDiceCount and runs updateBoardScores, which also
				// sets animDelay back to 0 and posts its own commit. The line's points therefore
				// travel in bonusPoints, added and zeroed by whichever commit runs first.
				resetCounters();
				setDiceEnabled(true);
				updateButtonStates();
				dragHintText.setVisibility(View.INVISIBLE);


				// The header counts up from score to score + clearedDiceCount over 220 + animDelay
				// ms. animDelay was reset to 0 before the line was cleared and is read after, so the
				// timing includes whatever clearLine adds. With animDelay 0 the count runs 220 ms.
				final ValueAnimator animator = ValueAnimator.ofInt(score, score + clearedDiceCount );
				animator.setDuration(220 + animDelay);

				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						headerText.setText(animation.getAnimatedValue().toString());
					}
				});
				animator.start();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 "+landedTailCount);
						score = score + clearedDiceCount + bonusPoints;
						clearedDiceCount = 0;
						bonusPoints = 0;
						headerText.setText("" + score);
					}
				}, 320 + animDelay);

				// Stops the pulsing that layoutCounters started on both label groups.
				for (int k = 0; k < 5; k++) {
					if (columnLabels[k].getAnimation() != null) {
						columnLabels[k].clearAnimation();
					}
					if (rowLabels[k].getAnimation() != null) {
						rowLabels[k].clearAnimation();
					}
				}
				break;
			}
		}

		for (int i = 0; i < rowLabels.length; i++) {
			if (rowLabels[i] == touchedView) {
				touchDown(touchedView);
				musicManager.boardRowColuman();
				animDelay = 0;
				// rowLabels[i] clears boardCells[*][i]; everything else mirrors the column branch
				// above.
				bonusPoints = accumulateLineCount(true, i);
				clearLine(true, i);
				tableDataList.clear();
				setControlsEnabled(true);
				resetCounters();
				setDiceEnabled(true);
				updateButtonStates();
				dragHintText.setVisibility(View.INVISIBLE);

				final ValueAnimator animator = ValueAnimator.ofInt(score, score + clearedDiceCount );
				animator.setDuration(220 + animDelay);

				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						headerText.setText(animation.getAnimatedValue().toString());
					}
				});
				animator.start();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 "+landedTailCount);
						score = score + clearedDiceCount + bonusPoints;
						clearedDiceCount = 0;
						bonusPoints = 0;
						headerText.setText("" + score);
					}
				}, 320 + animDelay);
				
				for (int k = 0; k < 5; k++) {
					if (columnLabels[k].getAnimation() != null) {
						columnLabels[k].clearAnimation();
					}
					if (rowLabels[k].getAnimation() != null) {
						rowLabels[k].clearAnimation();
					}
				}
				break;
			}
		}

	}

	/**
	 * Back closes the rotate popup first. While the tutorial prompt is up (buttonNo tagged)
	 * nothing else happens; otherwise back closes the exit menu, then the alert, and with nothing
	 * open it opens the exit menu.
	 */
	@Override
	public void onBackPressed() {
		Log.e("Tutorial", "onBackPressed:  00000 " + buttonNo.getTag()
				+ inTutorial);

		if (frameDiceRotate.getVisibility() == View.VISIBLE) {
			Log.e("Tutorial", "onBackPressed:  0111 " + buttonNo.getTag()
					+ inTutorial);
			frameDiceRotate.setVisibility(View.INVISIBLE);
			frameDiceRotate.startAnimation(animPopupOut);
			setControlsEnabled(true);
			setDiceEnabled(true);
		} else if (buttonNo.getTag() == null) {
			Log.e("Tutorial", "onBackPressed:  1111111 " + buttonNo.getTag()
					+ inTutorial);
			if (exitMenuFrame.getVisibility() == View.VISIBLE) {
				Log.e("Tutorial", "onBackPressed  : 2222222"
						+ buttonNo.getTag());
				exitMenuFrame.setVisibility(View.INVISIBLE);
				exitMenuFrame.startAnimation(animFadeOut);

				Log.e("Tutorial", "onBackPressed  : 33333333" + inTutorial);
				// Controls stay locked during the tutorial, so closing the menu cannot unlock a
				// step that is still running.
				if (!inTutorial) {

					Log.e("Tutorial", "onBackPressed  : 444444" + inTutorial);

					setDiceEnabled(true);
					setControlsEnabled(true);
				}
			} else if (alertFrame.getVisibility() == View.VISIBLE) {
				Log.e("Tutorial", "onBackPressed:  555555 " + buttonNo.getTag());

				alertFrame.setVisibility(View.INVISIBLE);
				alertFrame.startAnimation(animFadeOut);
			}

			else {
				Log.e("Tutorial", "onBackPressed:  6666666 "
						+ buttonNo.getTag());

				// With nothing open, back shows the exit dialog.
				exitMenuFrame.setVisibility(View.VISIBLE);
				exitMenuFrame.startAnimation(animFadeIn);
				setControlsEnabled(true);
				setDiceEnabled(true);
			}

		}
		Log.e("Tutorial", "onBackPressed:  7777777 " + buttonNo.getTag());

	}

	/**
	 * Press feedback: tints the view's background with 0x77 black for 150 ms.
	 */
	public void touchDown(final View v) {

		try {
			Drawable backgroundDrawable;
			// mutate gives this view its own drawable state, so the tint does not spread to other
			// views using the same background resource. A view with no background throws here, and
			// the catch only logs.
			backgroundDrawable = v.getBackground().mutate();
			backgroundDrawable
					.setColorFilter(new PorterDuffColorFilter(Color.argb(
							0x77, 0x00, 0x00, 0x00), PorterDuff.Mode.SRC_ATOP));
			v.setBackground(backgroundDrawable);
			v.setVisibility(View.VISIBLE);
			v.invalidate();

			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Removes the tint after 150 ms.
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
	 * updateButtonStates runs last. Outside the tutorial, undo and magic then follow the undo list
	 * and grid, whatever the flag says.
	 */
	private void setControlsEnabled(boolean enabled) {
		backButton.setEnabled(enabled);
		magicButton.setEnabled(enabled);
		undoButton.setEnabled(enabled);
		frameDiceRotate.setEnabled(enabled);

		updateButtonStates();
	}

	/**
	 * A disabled view does not call its OnTouchListener, so this is what stops the trays from
	 * being dragged.
	 */
	private void setDiceEnabled(boolean enabled) {
		dice1Frame.setEnabled(enabled);
		dice2Frame.setEnabled(enabled);
		dice3Frame.setEnabled(enabled);
	}

	/**
	 * Tutorial helper: dims the trays other than activeView and gives them the flag as their
	 * enabled state, so false locks them. Only tray 1 and tray 2 are handled; any other view
	 * changes nothing.
	 */
	private void applyDiceColors(View activeView, boolean disableOthers) {
		if (activeView == dice1Frame) {
			dice2Images[0].setColorFilter(activeFilter);
			dice2Images[1].setColorFilter(activeFilter);
			dice3Images[0].setColorFilter(activeFilter);
			dice3Images[1].setColorFilter(activeFilter);
			dice3Images[2].setColorFilter(activeFilter);
			bigArrows[0].setColorFilter(activeFilter);
			bigArrows[1].setColorFilter(activeFilter);
			dice3HiddenImages[0].setColorFilter(activeFilter);
			dice2Frame.setEnabled(disableOthers);
			dice3Frame.setEnabled(disableOthers);
		} else if (activeView == dice2Frame) {
			dice2Frame.setEnabled(true);
			// Clears the tint on cell (2,1), where tray 1's single was placed.
			boardCells[2][1].setColorFilter(highlightColor);
			boardCells[2][1].setColorFilter(highlightColor);
			dice1Frame.setEnabled(disableOthers);
			dice3Frame.setEnabled(disableOthers);
			dice3Images[0].setColorFilter(activeFilter);
			dice3Images[1].setColorFilter(activeFilter);
			dice3Images[2].setColorFilter(activeFilter);
			dice3HiddenImages[0].setColorFilter(activeFilter);
		}
	}

	/**
	 * Music stops whenever the screen leaves the foreground; onResume restarts it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		try {
			MusicManager.stopMediaPlayer();
		} catch (Exception EXP) {
			Logger.Print("ON RESUME OF PLAYING MODE " + EXP);
			EXP.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.Print("ON RESUME OF PLAYING MODE " + appData.Height + "  "
				+ appData.Width);
		try {
			MusicManager.startMediaPlayer();
			// Returning from ContinueScreen counts the continue and turns both counter groups into
			// power buttons, so play resumes only after one line is cleared.
			if (fromContinueScreen) {
				continuesUsed++;

				setControlsEnabled(false);
				setDiceEnabled(false);
				layoutCounters(0);
				layoutCounters(1);
				fromContinueScreen = false;

				dragHintText.setVisibility(View.VISIBLE);
				dragHintText
						.setText("Click a Dice Power to clear a row or column.");
				computeUnitSize(600, 150);
				FrameLayout.LayoutParams dhVar = new FrameLayout.LayoutParams(
						diceWidth, diceHeight);
				dhVar.topMargin = appData.getheight(150);
				dhVar.gravity = Gravity.CENTER_HORIZONTAL;
				dragHintText.setLayoutParams(dhVar);
				dragHintText.bringToFront();
			}

			// Hides the combo line and the strip in case they were left visible.
			comboLineFrame.setVisibility(View.INVISIBLE);
			frameAnimation.setVisibility(View.INVISIBLE);
			chipCountText.setText("" + PreferenceManager.GetChips());
		} catch (Exception EXP) {
			Logger.Print("ON RESUME OF PLAYING MODE  " + EXP);
			EXP.printStackTrace();
		}

	}


	@Override
	@SuppressWarnings("deprecation")
	public boolean onTouch(final View v, MotionEvent event) {

		float x, y;
		x = event.getRawX();
		y = event.getRawY();
		// Raw coordinates are relative to the screen, so the drag stays correct while the frame
		// moves under the finger.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getRawX();
			downY = event.getRawY();
			// Starting position of the frame by layout, to which the finger's movement is added.
			lastX = getAbsoluteLeft(v);
			lastY = getAbsoluteTop(v);
			Logger.Print("ACTION_DOWN ===     downX = " + downX + "   downY = "
					+ downY + "   lastX = " + lastX + "   lastY = " + lastY);
			diceTouched = true;
			// Cancels any earlier hold timer before starting a new one.
			cancelLongPress();

			isMove = false;

			// dragging only starts once the dice has been held for a moment
			delayHandler = new Handler();
			// After 200 ms of holding the touch counts as a drag; a quicker release is a tap.
			delayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isMove = true;
				}
			}, 200);

			// Buttons lock while a tray is held, and the other two trays are disabled.
			setControlsEnabled(false);
			v.bringToFront();
			if (v == dice1Frame) {

				dice2Frame.setEnabled(false);
				dice3Frame.setEnabled(false);

			} else if (v == dice2Frame) {

				dice1Frame.setEnabled(false);
				dice3Frame.setEnabled(false);

			}

			else if (v == dice3Frame) {

				dice2Frame.setEnabled(false);
				dice1Frame.setEnabled(false);
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			diceTouched = false;
			cancelLongPress();
			FrameLayout mainLayoutPlaying = (FrameLayout) findViewById(R.id.frmPlayMain);
			mainLayoutPlaying.invalidate();

			// All trays and buttons unlock on release.
			dice1Frame.setEnabled(true);
			dice2Frame.setEnabled(true);

			dice3Frame.setEnabled(true);

			setControlsEnabled(true);
			Logger.e("PlayingActivity", "onTouch: isMove "+ isMove);
			if (isMove) {
				long elapsedSinceBoot = SystemClock.elapsedRealtime();
				// A drag released within 800 ms of the last accepted click or drop goes back to
				// its tray, and lastClickTime is left unchanged.
				if (elapsedSinceBoot - lastClickTime < 800) {
					Logger.e("PlayingActivity", "onTouch: time < 800");
					layoutDiceFrames();
					if (PreferenceManager.GetDiceRotate()) {

						if (rotateCount > 0) {
							if (v == dice1Frame) {
								restoreDicePair(dice1Images, dice1HiddenImages,
										cellTypes[0], dice1FirstLabel,
										dice1SecondLabel);
								// With rotation on, a triple shows its corner arrow again after
								// the snap back.
								if (cellTypes[0] == ALIGN_LEFT
										|| cellTypes[0] == ALIGN_TOP
										|| cellTypes[0] == ALIGN_RIGHT
										|| cellTypes[0] == ALIGN_BOTTOM)
									dice1HiddenImages[0]
											.setVisibility(View.VISIBLE);
							} else if (v == dice2Frame) {
								restoreDicePair(dice2Images, bigArrows,
										cellTypes[1], dice2FirstLabel,
										dice2SecondLabel);
								if (cellTypes[1] == ALIGN_LEFT
										|| cellTypes[1] == ALIGN_TOP
										|| cellTypes[1] == ALIGN_RIGHT
										|| cellTypes[1] == ALIGN_BOTTOM)
									bigArrows[0].setVisibility(View.VISIBLE);
							} else if (v == dice3Frame) {
								restoreDicePair(dice3Images, dice3HiddenImages,
										cellTypes[2], dice3FirstLabel,
										dice3SecondLabel);
								if (cellTypes[2] == ALIGN_LEFT
										|| cellTypes[2] == ALIGN_TOP
										|| cellTypes[2] == ALIGN_RIGHT
										|| cellTypes[2] == ALIGN_BOTTOM)
									dice3HiddenImages[0].setVisibility(View.VISIBLE);
							}

						}
					}

					return false;
				}
				lastClickTime = elapsedSinceBoot;
				// Each drop starts a fresh combo count.
				comboCount = 0;
				handleActionUp(v);

			} else if ((v != dice1Frame || cellTypes[0] != 0)
					&& (v != dice2Frame || cellTypes[1] != 0)
					&& (v != dice3Frame || cellTypes[2] != 0)
					&& PreferenceManager.GetDiceRotate() && rotateCount > 0) {
				// Tap path: the held tray's piece is not a single, rotation is on and rotations
				// remain.
				musicManager.buttonClick();
				Logger.Print("dvjbdhvbdb " + inTutorial + "   " + tutorialStep + "   "
						+ tutorialStepDone);
				if (inTutorial && tutorialStep == 1 && tutorialStepDone == false
						&& tooltipFrame.getVisibility() == View.INVISIBLE) {
					Logger.Print("dvjbdhvbdb " + inTutorial + "   " + tutorialStep
							+ "   " + tutorialStepDone);
					playTutorialRotateStep();
				}
				Logger.Print("dvjbdhvbdb3333333333333333 " + inTutorial + "   "
						+ tutorialStep + "   " + tutorialStepDone);
				// On tutorial steps 1 and 5, a tap rotates nothing and uses up no
				// rotation.
				if ((inTutorial && tutorialStep == 1)
						|| (inTutorial && tutorialStep == 5))
					return false;
				// The frame turns 90° visually; 300 ms later rotateDice changes cellTypes and lays
				// the dice out again, and the visual turn is cleared.
				RotateAnimation rAnimation = new RotateAnimation(0, 90,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setStartOffset(50);
				rAnimation.setDuration(300);
				rAnimation.setFillAfter(true);
				v.setAnimation(rAnimation);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (v.getAnimation() != null) {
							v.clearAnimation();
						}
						if (v == dice1Frame) {
							rotateDice(dice1Images, dice1HiddenImages, 0);
						} else if (v == dice2Frame) {
							rotateDice(dice2Images, bigArrows, 1);
						} else if (v == dice3Frame) {
							rotateDice(dice3Images, dice3HiddenImages, 2);
						}

						// rotateCount was lowered below before this runs, so the text shows the
						// new count.
						rotateCountText.setText("" + rotateCount);
						// At 0 the buy popup opens and closes itself after 5 seconds, every tray's
						// arrows hide, and the round ends if no tray piece fits in its current
						// shape.
						if (rotateCount == 0) {
							setControlsEnabled(false);
							setDiceEnabled(false);
							frameDiceRotate.setVisibility(View.VISIBLE);

							frameDiceRotate.startAnimation(animPopupIn);
							rotateMsgText.setText("Now, You do not\n have any more\n Rotate Dice counter.");
							buyRotateButton.setVisibility(View.VISIBLE);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(frameDiceRotate.getVisibility()==View.VISIBLE){
										frameDiceRotate.setVisibility(View.INVISIBLE);
										frameDiceRotate.startAnimation(animPopupOut);
										setControlsEnabled(true);
										setDiceEnabled(true);
										}
								}
							},5000);



							dice1HiddenImages[0].setVisibility(View.INVISIBLE);
							dice1HiddenImages[1].setVisibility(View.INVISIBLE);
							bigArrows[0].setVisibility(View.INVISIBLE);
							bigArrows[1].setVisibility(View.INVISIBLE);
							dice3HiddenImages[0].setVisibility(View.INVISIBLE);
							dice3HiddenImages[1].setVisibility(View.INVISIBLE);

							// When canPlaceDice returns true for all three frames, the round ends.
							// With continuesUsed at 0 the player goes to ContinueScreen.
							// fromContinueScreen makes onResume count the continue. Otherwise the
							// player goes to GameOverActivity.
							if (canPlaceDice(dice1Frame)
									&& canPlaceDice(dice2Frame)
									&& canPlaceDice(dice3Frame)) {
								updateScoreLevel();
								Logger.Print(" fdfdf " + coinCount);
								if (continuesUsed == 0) {
									fromContinueScreen = true;
									Intent mIntent = new Intent(
											PlayingActivity.this,
											ContinueScreen.class);
									mIntent.putExtra("score", score);
									mIntent.putExtra("coin", coinCount);
									startActivity(mIntent);
									overridePendingTransition(
											R.anim.from_righttoleft,
											R.anim.none);

								}

								else {

									Intent mIntent = new Intent(
											PlayingActivity.this,
											GameOverActivity.class);
									mIntent.putExtra("score", score);
									mIntent.putExtra("coin", coinCount);
									startActivity(mIntent);
									overridePendingTransition(
											R.anim.from_righttoleft,
											R.anim.none);
									if (MainActivity.handler != null) {
										MainActivity.handler
												.sendEmptyMessage(6632);
									}
								}

							}
						}

					}
				}, 300);

				// Lowered at once, before the delayed relayout.
				rotateCount--;
				if(rotateCount==0){
					setControlsEnabled(false);
					setDiceEnabled(false);
					}


				Logger.Print("rotationCount  . . . . " + rotateCount);
			}

			// Tray frames return to their home layout after every release that reaches this point.
			layoutDiceFrames();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			diceTouched = true;
			if (isMove) {

				// dragLeft follows the finger from the frame's laid-out left; the frame's top
				// margin follows only the vertical movement.
				dragLeft = (int) (lastX + (x - downX));
				dragTop = (int) (lastY + (y - downY));
				Logger.Print("Difference =  " + "DX = " + dragLeft + "   DY = "
						+ dragTop + "       x = " + x + " y = " + y
						+ "   downx = " + downX + "  downy = " + downY
						+ "       " + (y - downY));
				FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mParams.leftMargin = dragLeft;
				mParams.topMargin = (int) (y - downY);
				v.setLayoutParams(mParams);

				if (v == dice1Frame) {
					// Arrows hide while dragging, and pairs take their plain side-by-side layout
					// from positionDiceViews.
					hideDiceViews(dice1HiddenImages);
					if (cellTypes[0] == DICE_LEFT || cellTypes[0] == DICE_TOP
							|| cellTypes[0] == DICE_RIGHT
							|| cellTypes[0] == DICE_BOTTOM)
						positionDiceViews(dice1Images, cellTypes[0]);
				} else if (v == dice2Frame) {
					hideDiceViews(bigArrows);
					if (cellTypes[1] == DICE_LEFT || cellTypes[1] == DICE_TOP
							|| cellTypes[1] == DICE_RIGHT
							|| cellTypes[1] == DICE_BOTTOM)
						positionDiceViews(dice2Images, cellTypes[1]);
				} else if (v == dice3Frame) {
					hideDiceViews(dice3HiddenImages);
					if (cellTypes[2] == DICE_LEFT || cellTypes[2] == DICE_TOP
							|| cellTypes[2] == DICE_RIGHT
							|| cellTypes[2] == DICE_BOTTOM)
						positionDiceViews(dice3Images, cellTypes[2]);
				}

			}

			// Tray labels are raised after each move so the dragged frame does not cover them.
			bringLabelsToFront();

		}

		// The tutorial tinting is applied again after every touch event on tutorial step 0 or 1.
		// Otherwise the enable calls above would leave it stale.
		if (inTutorial && tutorialStep == 0) {
			applyDiceColors(dice1Frame, false);
		} else if (inTutorial && tutorialStep == 1) {
			applyDiceColors(dice2Frame, false);
		}

		// Returning true keeps the ACTION_MOVE and ACTION_UP events coming to this listener.
		return true;
	}

	/**
	 * Hides both arrow overlays of a tray; views needs at least two entries.
	 */
	private void hideDiceViews(ImageView[] views) {
		views[0].setVisibility(View.GONE);
		views[1].setVisibility(View.GONE);
	}

	/**
	 * Drag layout for pairs, without the tray's centring offset: 201 puts views[1] below views[0],
	 * 202 puts it to the right, 203 puts views[0] below views[1] and 204 puts views[0] to the
	 * right. Singles and triples are left as they are.
	 */
	private void positionDiceViews(ImageView[] views, int type) {
		computeUnitSize(109, 109);
		// Step between the two dice, 109 units.
		int size = appData.getMargin(109);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				appData.getwidth(115), appData.getwidth(115));

		switch (type) {
		case DICE_LEFT:
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.topMargin = size;
			views[1].setLayoutParams(params1);
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			views[0].setLayoutParams(params1);
			break;
		case DICE_TOP:
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.leftMargin = size;
			views[1].setLayoutParams(params1);
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			views[0].setLayoutParams(params1);
			break;
		case DICE_RIGHT:
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.topMargin = size;
			views[0].setLayoutParams(params1);
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			views[1].setLayoutParams(params1);
			break;
		case DICE_BOTTOM:
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.leftMargin = size;
			views[0].setLayoutParams(params1);
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			views[1].setLayoutParams(params1);
			break;
		}
	}

	/**
	 * Turns a tray's piece one step and lays it out again. Pairs go 202 to 201, and 201 wraps to
	 * 204; triples go 301 to 302, and 304 wraps to 301. A single (0) does not change, and
	 * rotateCount is lowered by callers, not here.
	 */
	private void rotateDice(ImageView[] views, ImageView[] hiddenViews,
			int index) {
		Logger.Print("  rtrtrtrt  " + cellTypes[index]);
		if (cellTypes[index] != 0) {
			if (cellTypes[index] == DICE_LEFT || cellTypes[index] == DICE_TOP
					|| cellTypes[index] == DICE_RIGHT
					|| cellTypes[index] == DICE_BOTTOM) {
				if (cellTypes[index] == DICE_LEFT) {
					cellTypes[index] = DICE_BOTTOM;
				} else {
					cellTypes[index]--;
				}
				layoutRotatedDicePair(views, hiddenViews, cellTypes[index]);
			} else if (cellTypes[index] == ALIGN_LEFT
					|| cellTypes[index] == ALIGN_TOP
					|| cellTypes[index] == ALIGN_RIGHT
					|| cellTypes[index] == ALIGN_BOTTOM) {
				if (cellTypes[index] == ALIGN_BOTTOM) {
					cellTypes[index] = ALIGN_LEFT;
				} else {
					cellTypes[index]++;
				}
				arrangeTriple(views, hiddenViews, cellTypes[index]);
			}
		}

		// With no rotations left, every tray hides its arrows, not only this one.
		if (rotateCount==0) {
			dice1HiddenImages[0].setVisibility(View.INVISIBLE);
			dice1HiddenImages[1].setVisibility(View.INVISIBLE);
			bigArrows[0].setVisibility(View.INVISIBLE);
			bigArrows[1].setVisibility(View.INVISIBLE);
			dice3HiddenImages[0].setVisibility(View.INVISIBLE);
			dice3HiddenImages[1].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Drops the pending isMove runnable and the handler, so a new hold timer starts clean.
	 */
	private void cancelLongPress() {
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler = null;
		}
	}

	/**
	 * Sums getLeft up the parent chain until the parent is the root view, giving a position in the
	 * window. Only layout counts: a running TranslateAnimation or translation is not included. A
	 * view with no parent yields just its own getLeft, because the recursive call on null fails
	 * into the catch and returns 0.
	 */
	private int getAbsoluteLeft(View myView) {
		try {
			if (myView.getParent() == myView.getRootView())
				return myView.getLeft();
			else
				return myView.getLeft()
						+ getAbsoluteLeft((View) myView.getParent());
		} catch (Exception e) {
			Logger.Print("get_Left");
			return 0;
		}
	}

	/**
	 * The same sum using getTop, with the same limits.
	 */
	private int getAbsoluteTop(View myView) {
		try {
			if (myView.getParent() == myView.getRootView())
				return myView.getTop();
			else
				return myView.getTop()
						+ getAbsoluteTop((View) myView.getParent());
		} catch (Exception e) {
			Logger.Print("get_Top");
			return 0;
		}
	}

	private void updateButtonStates() {
		// Nothing changes during the tutorial. Every board cell must carry a tag, or equals would
		// throw.
		if (!inTutorial) {
			if (tableDataList.size() == 0) {

				undoButton.setEnabled(false);
				undoButton.setImageResource(R.drawable.btn_undo_dis);

			} else {
				undoButton.setEnabled(true);
				undoButton.setImageResource(R.drawable.btn_undo);
			}
			// Magic is disabled only when all 25 cells are "N-0"; cells tagged "A-0" count as
			// filled.
			int count = 0;
			for (int r = 0; r < GRID_ROWS; r++) {
				for (int c = 0; c < GRID_COLS; c++) {
					if (boardCells[r][c].getTag().equals("N-0"))
						count++;
				}
			}
			if (count == 25) {
				Logger.Print("ghghghghg : " + count + "   " + 25);
				magicButton.setImageResource(R.drawable.magic_button1);
				magicButton.setEnabled(false);
			} else {
				magicButton.setEnabled(true);
				magicButton.setImageResource(R.drawable.btn_magic);
			}
		}
	}

	/**
	 * Finds the board cell under the dropped tray and places its piece there if it fits, otherwise
	 * sends the tray home. A placement records the move, refills the trays once all three are
	 * used, then runs scoring or the current tutorial step.
	 */
	private void handleActionUp(View view) {
		Logger.Print("ACTION_UP " + getAbsoluteLeft(view) + " ...   " + getAbsoluteTop(view));
		Logger.Print("ACTION_UP " + getAbsoluteLeft(boardCells[1][1]) + " ...   " + getAbsoluteTop(boardCells[1][1]));
		Logger.Print("ACTION_UP " + getAbsoluteLeft(boardCells[2][1]) + " ...   " + getAbsoluteTop(boardCells[2][2]));
		Logger.Print("ACTION_UP " + AppData.Posx + " ...   " + AppData.Posy);
		// Tags of all three tray images are saved, hidden ones included, so undo can put the same
		// faces back.
		ArrayList<String> tags = new ArrayList<>();
		tags.clear();
		int diceIndex;
		if (view == dice1Frame) {
			tags.add(dice1Images[0].getTag().toString());
			tags.add(dice1Images[1].getTag().toString());
			tags.add(dice1Images[2].getTag().toString());
			diceIndex = 0;
		} else if (view == dice2Frame) {
			tags.add(dice2Images[0].getTag().toString());
			tags.add(dice2Images[1].getTag().toString());
			tags.add(dice2Images[2].getTag().toString());
			diceIndex = 1;
		} else if (view == dice3Frame) {
			tags.add(dice3Images[0].getTag().toString());
			tags.add(dice3Images[1].getTag().toString());
			tags.add(dice3Images[2].getTag().toString());
			diceIndex = 2;
		} else {
			// Any other view maps to tray index 0.
			diceIndex = 0;
		}
		// The drop point is the dragged frame's corner plus 57 units, about half a 115-unit cell,
		// so roughly the middle of the top-left die. Edges count as inside, and the first matching
		// cell in scan order wins.
		int cellSize = appData.getwidth(115);
		int dropX = dragLeft + appData.getwidth(57);
		int dropY = dragTop + appData.getwidth(57);
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				int cellLeft = getAbsoluteLeft(boardCells[row][col]);
				int cellTop = getAbsoluteTop(boardCells[row][col]);
				if (dropX >= cellLeft && dropX <= cellLeft + cellSize && dropY >= cellTop && dropY <= cellTop + cellSize) {
					Logger.Print("We are at = " + row + "-" + col);
					lastDropX = getAbsoluteLeft(boardCells[row][col]);
					lastDropY = getAbsoluteTop(boardCells[row][col]);
					// The cell found is the piece's anchor; isSlotAvailable checks the other cells
					// its shape covers.
					if (isSlotAvailable(row, col, diceIndex)) {
						musicManager.diceMove();
						placeDice(row, col, diceIndex);
						// The record is made after placement, with the tray's shape code as it was
						// dropped.
						addTableData(row, col, cellTypes[diceIndex], diceIndex, tags);
						// GONE marks the tray as used; the refill check below and canPlaceDice
						// both rely on that.
						view.setVisibility(View.GONE);
						hideDiceLabels(view);
						// all three dice placed: lay out a fresh set
						if (dice1Frame.getVisibility() == View.GONE && dice2Frame.getVisibility() == View.GONE && dice3Frame.getVisibility() == View.GONE) {
							new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							layoutDiceFrames();
							// Puts the three images back at the L positions (second below, third
							// to the right) before rollDice sets each tray's real layout.
							for (int cell = 0; cell < 3; cell++) {
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
								if (cell == 1) {
									params.topMargin = appData.getMargin(115);
								} else if (cell == 2) {
									params.leftMargin = appData.getMargin(115);
								}
								dice1Images[cell].setLayoutParams(params);
								dice2Images[cell].setLayoutParams(params);
								dice3Images[cell].setLayoutParams(params);
							}
							rollDice(dice1Images, dice1HiddenImages, 0, dice1FirstLabel, dice1SecondLabel);
							rollDice(dice2Images, bigArrows, 1, dice2FirstLabel, dice2SecondLabel);
							rollDice(dice3Images, dice3HiddenImages, 2, dice3FirstLabel, dice3SecondLabel);
						}
						Logger.Print("We are at = RETURN ");
						isDragging = false;
						deltaX = 0;
						deltaY = 0;
						// Each drop scores only the lines it makes. Dice of an earlier clear whose
						// score commit is still to come are added now, not dropped.
						comboActive = false;
						score = score + clearedDiceCount;
						clearedDiceCount = 0;
						// Tutorial step 1 leads to the undo hint, 5 to the success message, and
						// any other value to the opening highlight step, which then sets it to 1.
						if (inTutorial && tutorialStep == 1) {
							// tutorial: point at the undo button
							if (handImage.getAnimation() != null) {
								handImage.clearAnimation();
								handImage.setVisibility(View.INVISIBLE);
							}
							dragHintText.setVisibility(View.INVISIBLE);
							for (int i = 0; i < 5; i++) {
								for (int j = 0; j < 5; j++) {}
							}
							// Counter texts are fixed for the scripted board, not summed from the
							// cells.
							columnLabels[1].setText("6");
							columnLabels[2].setText("6");
							rowLabels[1].setText("4");
							rowLabels[3].setText("8");
							tutorialStep = 2;
							infoText.setText("Use UNDO to remove the last Dice\nyou placed.");
							tooltipFrame.setVisibility(View.VISIBLE);
							// diceWidth and diceHeight are shared fields read straight after each
							// computeUnitSize call, so keep every call right before the params
							// that use it.
							computeUnitSize(638, 200);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
							params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
							params.topMargin = appData.getMargin(150);
							tooltipFrame.setLayoutParams(params);
							tooltipFrame.setBackgroundResource(R.drawable.tooltip2);
							continueButton.setVisibility(View.GONE);
							// At this step only undo stays usable: the controls are disabled
							// and undo is re-enabled with its normal image.
							setControlsEnabled(false);
							undoButton.setEnabled(true);
							undoButton.setImageResource(R.drawable.btn_undo);
							computeUnitSize(156, 164);
							FrameLayout.LayoutParams pointerParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
							pointerParams.leftMargin = getAbsoluteLeft(undoButton) + appData.getMargin(20);
							pointerParams.topMargin = getAbsoluteTop(undoButton) + appData.getMargin(60);
							handImage.setLayoutParams(pointerParams);
							handImage.setVisibility(View.VISIBLE);
							// Only this step sets handTiltEnabled; the other tutorial steps clear
							// it.
							handTiltEnabled = true;
							startHandTilt();
							// Tray 3 stays off for this step.
							dice3Frame.setEnabled(false);
						} else if (inTutorial && tutorialStep == 5) {
							if (handImage.getAnimation() != null) {
								handImage.clearAnimation();
								handImage.setVisibility(View.INVISIBLE);
							}
							handTiltEnabled = false;
							dragHintText.setVisibility(View.INVISIBLE);
							for (int i = 0; i < 5; i++) {
								for (int j = 0; j < 5; j++) {
									// Every cell except (2,1), (2,3) and (3,3) is emptied.
									if ((i != 2 || j != 1) && (i != 2 || j != 3) && (i != 3 || j != 3)) {
										boardCells[i][j].setTag("N-0");
									}
								}
							}
							columnLabels[1].setText("0");
							// Fixed counter texts for the scripted board.
							columnLabels[2].setText("10");
							columnLabels[3].setText("2");
							rowLabels[1].setText("4");
							rowLabels[3].setText("8");
							// Back to step 2, where continue clears the finished line.
							tutorialStep = 2;
							infoText.setText("You did it! You score 1 point for\nevery dice that makes TEN!");
							tooltipFrame.setVisibility(View.VISIBLE);
							continueButton.setVisibility(View.VISIBLE);
							computeUnitSize(638, 400);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
							params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
							params.bottomMargin = appData.getMargin(150);
							tooltipFrame.setLayoutParams(params);
							tooltipFrame.setBackgroundResource(R.drawable.tooltip1);
							dice3Frame.setEnabled(false);
						} else if (inTutorial) {
							if (handImage.getAnimation() != null) {
								handImage.clearAnimation();
								handImage.setVisibility(View.INVISIBLE);
							}
							handTiltEnabled = false;
							dragHintText.setVisibility(View.INVISIBLE);
							// dice1Frame and dice2Frame are disabled; dice3Frame is left as it is.
							dice1Frame.setEnabled(false);
							dice2Images[0].setColorFilter(highlightColor);
							dice2Images[1].setColorFilter(highlightColor);
							dice3Images[0].setColorFilter(highlightColor);
							dice3Images[1].setColorFilter(highlightColor);
							dice3Images[2].setColorFilter(highlightColor);
							bigArrows[0].setColorFilter(highlightColor);
							bigArrows[1].setColorFilter(highlightColor);
							dice3HiddenImages[0].setColorFilter(highlightColor);
							for (int i = 0; i < 5; i++) {
								for (int j = 0; j < 5; j++) {
									// Frees (2,3), (2,4) and (1,3) for the next tutorial pieces.
									if ((i != 2 || j != 1)
											&& (i == 2 && j == 3 || i == 2 && j == 4 || i == 1 && j == 3)) {
										boardCells[i][j].setTag("N-0");
									}
								}
							}
							tooltipFrame.setVisibility(View.VISIBLE);
							tutorialStep = 1;
							// Pulses the two counters that cell (2,1) adds to.
							rowLabels[1].startAnimation(animSlideOut);
							columnLabels[2].startAnimation(animSlideOut);
							// Refreshes the counters for the first die.
							updateBoardScores();
							magicButton.setEnabled(false);
							magicButton.setImageResource(R.drawable.magic_button1);
							undoButton.setEnabled(false);
							undoButton.setImageResource(R.drawable.btn_undo_dis);
							dice2Frame.setEnabled(false);
							bg2Frame.setEnabled(false);
						} else {
							// Normal play: score the board.
							updateBoardScores();
						}
					} else {
						// The anchor cell is taken or the shape does not fit, so the tray goes
						// back.
						layoutDiceFrames();
					}
					dragLeft = 0;
					dragTop = 0;
					return;
				}
			}
		}
		// dropped outside the board: put the dice back
		layoutDiceFrames();
		// With rotation on, the tray's labels and arrows are restored and a triple also shows its
		// corner arrow; without rotation, pairs hide both arrows.
		if (PreferenceManager.GetDiceRotate() && rotateCount > 0) {
			if (view == dice1Frame) {
				restoreDicePair(dice1Images, dice1HiddenImages, cellTypes[0], dice1FirstLabel, dice1SecondLabel);
				if (cellTypes[0] == 301 || cellTypes[0] == 302 || cellTypes[0] == 303 || cellTypes[0] == 304) {
					dice1HiddenImages[0].setVisibility(View.VISIBLE);
				}
			} else if (view == dice2Frame) {
				restoreDicePair(dice2Images, bigArrows, cellTypes[1], dice2FirstLabel, dice2SecondLabel);
				if (cellTypes[1] == 301 || cellTypes[1] == 302 || cellTypes[1] == 303 || cellTypes[1] == 304) {
					bigArrows[0].setVisibility(View.VISIBLE);
				}
			} else if (view == dice3Frame) {
				restoreDicePair(dice3Images, dice3HiddenImages, cellTypes[2], dice3FirstLabel, dice3SecondLabel);
				if (cellTypes[2] == 301 || cellTypes[2] == 302 || cellTypes[2] == 303 || cellTypes[2] == 304) {
					dice3HiddenImages[0].setVisibility(View.VISIBLE);
				}
			}
		} else if (view == dice1Frame) {
			restoreDicePair(dice1Images, dice1HiddenImages, cellTypes[0], dice1FirstLabel, dice1SecondLabel);
			if (cellTypes[0] == 201 || cellTypes[0] == 202 || cellTypes[0] == 203 || cellTypes[0] == 204) {
				dice1HiddenImages[0].setVisibility(View.INVISIBLE);
				dice1HiddenImages[1].setVisibility(View.INVISIBLE);
			}
		} else if (view == dice2Frame) {
			restoreDicePair(dice2Images, bigArrows, cellTypes[1], dice2FirstLabel, dice2SecondLabel);
			if (cellTypes[1] == 201 || cellTypes[1] == 202 || cellTypes[1] == 203 || cellTypes[1] == 204) {
				bigArrows[0].setVisibility(View.INVISIBLE);
				bigArrows[1].setVisibility(View.INVISIBLE);
			}
		} else if (view == dice3Frame) {
			restoreDicePair(dice3Images, dice3HiddenImages, cellTypes[2], dice3FirstLabel, dice3SecondLabel);
			if (cellTypes[2] == 201 || cellTypes[2] == 202 || cellTypes[2] == 203 || cellTypes[2] == 204) {
				dice3HiddenImages[0].setVisibility(View.INVISIBLE);
				dice3HiddenImages[1].setVisibility(View.INVISIBLE);
			}
		}
		dragLeft = 0;
		dragTop = 0;
	}

	/**
	 * Hides a used tray's labels until rollDice shows new ones.
	 */
	private void hideDiceLabels(View view) {
		if (view == dice1Frame) {
			dice1FirstLabel.setVisibility(View.INVISIBLE);
			dice1SecondLabel.setVisibility(View.INVISIBLE);
		} else if (view == dice2Frame) {
			dice2FirstLabel.setVisibility(View.INVISIBLE);
			dice2SecondLabel.setVisibility(View.INVISIBLE);
		} else if (view == dice3Frame) {
			dice3FirstLabel.setVisibility(View.INVISIBLE);
			dice3SecondLabel.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Finds the die by name and copies its image and name to the cell. An unknown name leaves the
	 * cell unchanged, tag included.
	 */
	private void setDiceImage(String name, int row, int col) {
		for (int i = 0; i < AppData.Dice.length; i++) {
			if (AppData.DiceName[i].equals(name)) {
				boardCells[row][col].setImageResource(AppData.Dice[i]);
				boardCells[row][col].setTag(name);
			}
		}
	}

	/**
	 * Lays a pair out centred in its tray with both arrows. 201 and 203 put the pair's sum on
	 * firstLabel and hide secondLabel; 202 and 204 show each die on its own label. Style 0 only
	 * centres cells[0] and leaves labels alone, and triple codes match no branch.
	 */
	private void restoreDicePair(ImageView[] cells, ImageView[] arrows, int style, TextView firstLabel, TextView secondLabel) {
		computeUnitSize(109, 109);
		// Arrow thickness, 52 units of the 1280 reference.
		int arrowThickness = screenHeight * 52 / 1280;
		// Arrow length keeps a 119:52 ratio to the cell, e.g. diceWidth 109 gives 12971 / 52 = 249
		// after truncation.
		int arrowLength = diceWidth * 119 / 52;
		int margin = appData.getMargin(109);
		// Offset that centres one die across the tray frame.
		int centerOffset = diceFrameSize / 2 - diceWidth / 2;
		new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));
		if (style == 0) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.gravity = Gravity.CENTER;
			cells[0].setLayoutParams(params);
			return;
		}
		if (style == 201) {
			Logger.Print("        -------22222------  DOUBLE HORIZONTLE 201 ");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.topMargin = margin;
			params.leftMargin = centerOffset;
			cells[1].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.leftMargin = centerOffset;
			cells[0].setLayoutParams(params1);
			arrows[0].setImageResource(R.drawable.big_arrow);
			arrows[1].setImageResource(R.drawable.big_arrow1);
			arrows[0].setVisibility(View.VISIBLE);
			arrows[1].setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(arrowThickness, arrowLength);
			params2.gravity = Gravity.CENTER_VERTICAL;
			arrows[0].setLayoutParams(params2);
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(arrowThickness, arrowLength);
			// The second arrow sits right of the dice column: one arrow, one die and 10 units in.
			// With 52-pixel arrows and 109-pixel dice that is 161 pixels plus 10 units.
			params3.leftMargin = arrowThickness + diceWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_VERTICAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.INVISIBLE);
			firstLabel.setText("" + (getBoxValue((String) cells[0].getTag()) + getBoxValue((String) cells[1].getTag())));
		} else if (style == 202) {
			Logger.Print("        -------------  DOUBLE VERTICALE 202");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.leftMargin = margin;
			params.topMargin = centerOffset;
			cells[1].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.topMargin = centerOffset;
			cells[0].setLayoutParams(params1);
			arrows[0].setImageResource(R.drawable.big_arrow3);
			arrows[1].setImageResource(R.drawable.big_arrow2);
			arrows[0].setVisibility(View.VISIBLE);
			arrows[1].setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(arrowLength, arrowThickness);
			params2.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[0].setLayoutParams(params2);
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(arrowLength, arrowThickness);
			params3.topMargin = arrowThickness + diceWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.VISIBLE);
			firstLabel.setText("" + getBoxValue((String) cells[0].getTag()));
			secondLabel.setText("" + getBoxValue((String) cells[1].getTag()));
		} else if (style == 203) {
			Logger.Print("        -------------  DOUBLE VERTICALE 203");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.topMargin = margin;
			params.leftMargin = centerOffset;
			// 203 is 201 turned over: cells[0] is now the lower die.
			cells[0].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.leftMargin = centerOffset;
			cells[1].setLayoutParams(params1);
			arrows[0].setImageResource(R.drawable.big_arrow);
			arrows[1].setImageResource(R.drawable.big_arrow1);
			arrows[0].setVisibility(View.VISIBLE);
			arrows[1].setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(arrowThickness, arrowLength);
			params2.gravity = Gravity.CENTER_VERTICAL;
			arrows[0].setLayoutParams(params2);
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(arrowThickness, arrowLength);
			params3.leftMargin = arrowThickness + diceWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_VERTICAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.INVISIBLE);
			firstLabel.setText("" + (getBoxValue((String) cells[0].getTag()) + getBoxValue((String) cells[1].getTag())));
		} else if (style == 204) {
			Logger.Print("        -------------  DOUBLE HORIZONTLE 204");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			// 204 is 202 reversed: cells[0] is now the right-hand die.
			params.leftMargin = margin;
			params.topMargin = centerOffset;
			cells[0].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.topMargin = centerOffset;
			cells[1].setLayoutParams(params1);
			arrows[0].setImageResource(R.drawable.big_arrow3);
			arrows[1].setImageResource(R.drawable.big_arrow2);
			arrows[0].setVisibility(View.VISIBLE);
			arrows[1].setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(arrowLength, arrowThickness);
			params2.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[0].setLayoutParams(params2);
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(arrowLength, arrowThickness);
			params3.topMargin = arrowThickness + diceWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.VISIBLE);
			firstLabel.setText("" + getBoxValue((String) cells[0].getTag()));
			secondLabel.setText("" + getBoxValue((String) cells[1].getTag()));
		}
	}

	/**
	 * Lays a pair out after rotateDice with the same positions and arrows as restoreDicePair, but
	 * labels as rollDice sets them: 201 and 203 show each die on its own label, 202 and 204 the
	 * sum. Labels are chosen by array identity, so cells must be one of the three dice arrays.
	 */
	private void layoutRotatedDicePair(ImageView[] cells, ImageView[] arrows, int style) {
		TextView firstLabel = null;
		TextView secondLabel;
		if (cells == dice1Images) {
			firstLabel = dice1FirstLabel;
			secondLabel = dice1SecondLabel;
		} else if (cells == dice2Images) {
			firstLabel = dice2FirstLabel;
			secondLabel = dice2SecondLabel;
		} else if (cells == dice3Images) {
			firstLabel = dice3FirstLabel;
			secondLabel = dice3SecondLabel;
		} else {
			secondLabel = null;
		}
		computeUnitSize(109, 109);
		int arrowThickness = screenHeight * 52 / 1280;
		int arrowLength = diceWidth * 119 / 52;
		int margin = appData.getMargin(109);
		int centerOffset = diceFrameSize / 2 - diceWidth / 2;
		new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));
		if (style == 0) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.gravity = Gravity.CENTER;
			cells[0].setLayoutParams(params);
			return;
		}
		if (style == 201) {
			Logger.Print("        -------22222------  DOUBLE HORIZONTLE 201 ");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.topMargin = margin;
			params.leftMargin = centerOffset;
			cells[1].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.leftMargin = centerOffset;
			cells[0].setLayoutParams(params1);
			arrows[0].setImageResource(R.drawable.big_arrow);
			arrows[1].setImageResource(R.drawable.big_arrow1);
			arrows[0].setVisibility(View.VISIBLE);
			arrows[1].setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(arrowThickness, arrowLength);
			params2.gravity = Gravity.CENTER_VERTICAL;
			arrows[0].setLayoutParams(params2);
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(arrowThickness, arrowLength);
			params3.leftMargin = arrowThickness + diceWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_VERTICAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.VISIBLE);
			firstLabel.setText("" + getBoxValue((String) cells[0].getTag()));
			secondLabel.setText("" + getBoxValue((String) cells[1].getTag()));
		} else if (style == 202) {
			Logger.Print("        -------------  DOUBLE VERTICALE 202");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.leftMargin = margin;
			params.topMargin = centerOffset;
			cells[1].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.topMargin = centerOffset;
			cells[0].setLayoutParams(params1);
			arrows[0].setImageResource(R.drawable.big_arrow3);
			arrows[1].setImageResource(R.drawable.big_arrow2);
			arrows[0].setVisibility(View.VISIBLE);
			arrows[1].setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(arrowLength, arrowThickness);
			params2.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[0].setLayoutParams(params2);
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(arrowLength, arrowThickness);
			params3.topMargin = arrowThickness + diceWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.INVISIBLE);
			firstLabel.setText("" + (getBoxValue((String) cells[0].getTag()) + getBoxValue((String) cells[1].getTag())));
		} else if (style == 203) {
			Logger.Print("        -------------  DOUBLE VERTICALE 203");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.topMargin = margin;
			params.leftMargin = centerOffset;
			cells[0].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.leftMargin = centerOffset;
			cells[1].setLayoutParams(params1);
			arrows[0].setImageResource(R.drawable.big_arrow);
			arrows[1].setImageResource(R.drawable.big_arrow1);
			arrows[0].setVisibility(View.VISIBLE);
			arrows[1].setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(arrowThickness, arrowLength);
			params2.gravity = Gravity.CENTER_VERTICAL;
			arrows[0].setLayoutParams(params2);
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(arrowThickness, arrowLength);
			params3.leftMargin = arrowThickness + diceWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_VERTICAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.VISIBLE);
			// For 203 the first label shows cells[1], the upper die, and the second label
			// cells[0].
			firstLabel.setText("" + getBoxValue((String) cells[1].getTag()));
			secondLabel.setText("" + getBoxValue((String) cells[0].getTag()));
		} else if (style == 204) {
			Logger.Print("        -------------  DOUBLE HORIZONTLE 204");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params.leftMargin = margin;
			params.topMargin = centerOffset;
			cells[0].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.topMargin = centerOffset;
			cells[1].setLayoutParams(params1);
			arrows[0].setImageResource(R.drawable.big_arrow3);
			arrows[1].setImageResource(R.drawable.big_arrow2);
			arrows[0].setVisibility(View.VISIBLE);
			arrows[1].setVisibility(View.VISIBLE);
			FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(arrowLength, arrowThickness);
			params2.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[0].setLayoutParams(params2);
			FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(arrowLength, arrowThickness);
			params3.topMargin = arrowThickness + diceWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.INVISIBLE);
			firstLabel.setText("" + (getBoxValue((String) cells[0].getTag()) + getBoxValue((String) cells[1].getTag())));
		}
	}

    // Lays out a triple group of dice for the given pattern and updates its sum labels
    private void arrangeTriple(final ImageView[] dices,
            final ImageView[] arrows, int triple) {

        // Headers are chosen by array reference, not contents. dices must be dice1Images,
        // dice2Images or dice3Images itself. Any other array leaves both headers null, and the
        // first setText throws.
        TextView rowHeaderLeft = null;
        TextView rowHeaderRight = null;
        if (dices == dice1Images) {
            rowHeaderLeft = dice1FirstLabel;
            rowHeaderRight = dice1SecondLabel;
        } else if (dices == dice2Images) {
            rowHeaderLeft = dice2FirstLabel;
            rowHeaderRight = dice2SecondLabel;
        } else if (dices == dice3Images) {
            rowHeaderLeft = dice3FirstLabel;
            rowHeaderRight = dice3SecondLabel;
        }

        LayoutParams dgparam = new LayoutParams(
                appData.getwidth(115),
                appData.getwidth(115));
        // Step between dice, 109 units; the arrow fills the empty corner of the 2x2 block.
        int margin = appData.getMargin(109);

        computeUnitSize(109, 109);


        // 302: dices[2] top-left, dices[1] top-right, dices[0] bottom-right, arrow bottom-left.
        // The left label is the top row's sum, the right label dices[0].
        if (triple == 302) {
            Logger.Print("        -------------  TRIPLE 4 " + 301);

            Logger.Print("        -------------  TRIPLE 4 " + 0 + " , " + 0);
            Logger.Print("        -------------  TRIPLE 4 " + "-" + " , " + 0);
            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);

            dices[2].setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(diceWidth,
            		diceHeight);
            params1.leftMargin = margin;
            dices[1].setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(diceWidth,
            		diceHeight);
            params2.leftMargin = margin;
            params2.topMargin = margin;

            dices[0].setLayoutParams(params2);

            arrows[0].setImageResource(R.drawable.arrow2);
            LayoutParams params3 = new LayoutParams(margin,
                    margin);
            params3.topMargin = margin;

            arrows[0].setLayoutParams(params3);
            arrows[0].setVisibility(View.VISIBLE);

            rowHeaderRight.setVisibility(View.VISIBLE);
            rowHeaderLeft.setText(""
                    + (getBoxValue((String) dices[2].getTag()) + getBoxValue((String) dices[1]
                            .getTag())));
            rowHeaderRight.setText(""
                    + getBoxValue((String) dices[0].getTag()));

        } else if (triple == 303) {
            // 303: dices[2] top-right, dices[0] bottom-left, dices[1] bottom-right, arrow
            // top-left. The left label is dices[2], the right label the bottom row's sum.
            Logger.Print("        -------------  TRIPLE 1 " + 302);

            Logger.Print("        -------------  TRIPLE 1 " + "-" + " , " + 0);

            Logger.Print("        -------------  TRIPLE 1 " + 0 + " , " + 0);
            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);
            params.topMargin = margin;

            dices[0].setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(diceWidth,
            		diceHeight);
            params1.leftMargin = margin;
            dices[2].setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(diceWidth,
            		diceHeight);
            params2.leftMargin = margin;
            params2.topMargin = margin;

            dices[1].setLayoutParams(params2);

            arrows[0].setImageResource(R.drawable.arrow1);

            arrows[0].setVisibility(View.VISIBLE);
            LayoutParams params3 = new LayoutParams(margin,
                    margin);
            arrows[0].setLayoutParams(params3);
            arrows[0].setVisibility(View.VISIBLE);

            rowHeaderRight.setVisibility(View.VISIBLE);
            rowHeaderLeft.setText(""
                    + getBoxValue((String) dices[2].getTag()));

            rowHeaderRight.setText("" + ((getBoxValue((String) dices[0].getTag()) + (getBoxValue((String) dices[1].getTag())))));

        } else if (triple == 304) {
            // 304: dices[0] top-left, dices[1] bottom-left, dices[2] bottom-right, arrow
            // top-right. The left label is dices[0], the right label the bottom row's sum.
            Logger.Print("        -------------  TRIPLE 3 " + 303);


            Logger.Print("        -------------  TRIPLE 1 " + 0 + " , " + "-");

            Logger.Print("        -------------  TRIPLE 1 " + 0 + " , " + 0);
            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);

            dices[0].setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(diceWidth,
            		diceHeight);
            params1.topMargin = margin;

            dices[1].setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(diceWidth,
            		diceHeight);
            params2.leftMargin = margin;
            params2.topMargin = margin;

            dices[2].setLayoutParams(params2);

            arrows[0].setImageResource(R.drawable.arrow);
            arrows[0].setVisibility(View.VISIBLE);
            LayoutParams params3 = new LayoutParams(margin,
                    margin);
            params3.leftMargin = margin;
            arrows[0].setLayoutParams(params3);
            arrows[0].setVisibility(View.VISIBLE);

            rowHeaderRight.setVisibility(View.VISIBLE);

            rowHeaderLeft.setText("" + getBoxValue((String) dices[0].getTag()));

            rowHeaderRight.setText("" + ((getBoxValue((String) dices[2].getTag()) + getBoxValue((String) dices[1].getTag()))));

        } else if (triple == 301) {
            // 301: dices[1] top-left, dices[0] top-right, dices[2] bottom-left, arrow
            // bottom-right. The left label is the top row's sum, the right label dices[2].
            Logger.Print("        -------------  TRIPLE 2 " + 304);

            Logger.Print("        -------------  TRIPLE 2 " + 0 + " , " + 0);

            Logger.Print("        -------------  TRIPLE 2 " + 0 + " , " + "-");
            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);

            dices[1].setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(diceWidth,
            		diceHeight);
            params1.topMargin = margin;
            dices[2].setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(diceWidth,
            		diceHeight);
            params2.leftMargin = margin;
            dices[0].setLayoutParams(params2);

            arrows[0].setImageResource(R.drawable.arrow3);
            arrows[0].setVisibility(View.VISIBLE);
            LayoutParams params3 = new LayoutParams(margin,
                    margin);
            params3.topMargin = margin;
            params3.leftMargin = margin;
            arrows[0].setLayoutParams(params3);
            arrows[0].setVisibility(View.VISIBLE);

            rowHeaderRight.setVisibility(View.VISIBLE);

            rowHeaderLeft.setText("" + (getBoxValue((String) dices[0].getTag()) + getBoxValue((String) dices[1].getTag())));

            rowHeaderRight.setText("" + getBoxValue((String) dices[2].getTag()));

        }
    }

    // Rolls a random single, double or triple dice layout into the given slot
    private void rollDice(ImageView[] dices, ImageView[] arrows, int slot,
            TextView rowHeaderLeft, TextView rowHeaderRight) {
        // All three frames become visible, whichever slot is rolled.
        dice1Frame.setVisibility(View.VISIBLE);
        dice2Frame.setVisibility(View.VISIBLE);
        dice3Frame.setVisibility(View.VISIBLE);

        LayoutParams dgparam = new LayoutParams(
                appData.getwidth(115),
                appData.getwidth(115));

        // 0 a single, 1 a pair, 2 a triple, each with a chance of one in three.
        int random_value = (int) (Math.random() * 3);
        computeUnitSize(109, 109);
        int margin = appData.getMargin(109);

        // This offset centres one die in the dice frame. For example, diceFrameSize 220 and diceWidth
        // 100 give 10.
        int centerOffset = (diceFrameSize / 2) - (diceWidth / 2);

        int arrowWidth = screenHeight * 52 / 1280;
        int arrowHeight = diceWidth * 119 / 52;
        if (random_value == 0) {// ---------- SINGLE
            cellTypes[slot] = 0;

            Logger.Print("        -------------  SINGLE ");
            // Any face from the full AppData.Dice list.
            int randomCellCount = (int) (Math.random() * AppData.Dice.length);

            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);
            params.gravity = Gravity.CENTER;
            dices[0].setLayoutParams(params);

            arrows[0].setVisibility(View.INVISIBLE);
            arrows[1].setVisibility(View.INVISIBLE);
            dices[0].setImageResource(AppData.Dice[randomCellCount]);
            dices[0].setTag(AppData.DiceName[randomCellCount]);
            dices[0].setVisibility(View.VISIBLE);
            dices[1].setVisibility(View.GONE);
            dices[2].setVisibility(View.GONE);

            rowHeaderLeft
                    .setText(""
                            + getBoxValue((String) dices[0].getTag()));
            rowHeaderRight.setVisibility(View.INVISIBLE);

        } else if (random_value == 1) { // ------------------ DOUBLE

        	 int randomCellCount = (int) (Math.random() * AppData.Dice.length);
        	 dices[0].setImageResource(AppData.Dice[randomCellCount]);
        	 dices[0].setTag(AppData.DiceName[randomCellCount]);

        	 // Re-roll the second die while its sum with the first is 10 or more, or 0
        	 int randomCellNum = (int) (Math.random() * AppData.Dice_red.length);
        	 while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum])) >= 10){
        		 // Re-rolls draw from indexes 0 to 3 only, while the first draw covers the whole
        		 // red list.
        		 randomCellNum = (int) (Math.random() * 4);
         	}
        	 while((getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum])) == 0){
        		 randomCellNum = (int) (Math.random() * 4);
         	}

        	 // The second die takes the colour array named by a letter in the first die's name.
        	 // The value checks above read DiceName_red whatever the colour, so they hold for the
        	 // chosen colour where its values match the red list index by index. A name with none
        	 // of the four letters leaves dices[1] as it was.
        	 if (AppData.DiceName[randomCellCount].contains("r")) {
        		 dices[1].setImageResource(AppData.Dice_red[randomCellNum]);
        		 dices[1].setTag(AppData.DiceName_red[randomCellNum]);
        	 } else if (AppData.DiceName[randomCellCount].contains("g")) {
        		 dices[1].setImageResource(AppData.Dice_green[randomCellNum]);
        		 dices[1].setTag(AppData.DiceName_green[randomCellNum]);
        	 } else if (AppData.DiceName[randomCellCount].contains("y")) {
        		 dices[1].setImageResource(AppData.Dice_yellow[randomCellNum]);
        		 dices[1].setTag(AppData.DiceName_yellow[randomCellNum]);
        	 } else if (AppData.DiceName[randomCellCount].contains("s")) {
        		 dices[1].setImageResource(AppData.Dice_sky[randomCellNum]);
        		 dices[1].setTag(AppData.DiceName_sky[randomCellNum]);
        	 }
             rowHeaderLeft.setText(""+(getBoxValue((String)dices[0].getTag()) + getBoxValue((String)dices[1].getTag())));
            dices[1].setVisibility(View.VISIBLE);
            dices[0].setVisibility(View.VISIBLE);
            dices[2].setVisibility(View.GONE);


            // 0 gives a vertical pair (201), 1 a horizontal one (202).
            int bodRoll = (int) (Math.random() * 2);//Vertical or horizontal

            // Arrows show only while rotating is possible; the block at the end hides them again
            // when rotation is off.
            if (PreferenceManager.GetDiceRotate() && rotateCount > 0) {
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1].setVisibility(View.VISIBLE);
            }
            if (bodRoll == 0) {
                cellTypes[slot] = 201;

                Logger.Print("        -------------  DOUBLE VERTICALE ");

                // Vertical pair: second die below the first, both centred across the frame.
                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                params1.topMargin = margin;
                params1.leftMargin = centerOffset;
                dices[1].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.leftMargin = centerOffset;
                dices[0].setLayoutParams(params2);

                arrows[0].setImageResource(R.drawable.big_arrow);
                arrows[1].setImageResource(R.drawable.big_arrow1);
                LayoutParams params3 = new LayoutParams(arrowWidth,
                		arrowHeight);
                params3.gravity = Gravity.CENTER_VERTICAL;
                arrows[0].setLayoutParams(params3);

                LayoutParams params4 = new LayoutParams(arrowWidth,
                		arrowHeight);
                // The second arrow sits right of the column: one die, one arrow and 10 units in.
                params4.leftMargin = diceHeight + arrowWidth + appData.getMargin(10);
                params4.gravity = Gravity.CENTER_VERTICAL;
                arrows[1].setLayoutParams(params4);

                // A vertical pair shows each die's value on its own label.
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText(""
                        + getBoxValue((String) dices[0].getTag()));
                rowHeaderRight.setText("" + getBoxValue((String) dices[1].getTag()));

            } else {
                // Horizontal pair: second die to the right, both centred down the frame; only the
                // sum label shows.
                cellTypes[slot] = 202;

                Logger.Print("        -------------  DOUBLE HORIZONTLE ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                params1.leftMargin = margin;
                params1.topMargin = centerOffset;
                dices[1].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.topMargin = centerOffset;

                dices[0].setLayoutParams(params2);

                arrows[0].setImageResource(R.drawable.big_arrow3);
                arrows[1].setImageResource(R.drawable.big_arrow2);
                LayoutParams params3 = new LayoutParams(arrowHeight,arrowWidth
                		);
                params3.gravity = Gravity.CENTER_HORIZONTAL;
                arrows[0].setLayoutParams(params3);

                LayoutParams params4 = new LayoutParams(arrowHeight,
                		arrowWidth);
                params4.topMargin = arrowWidth + diceWidth  + appData.getMargin(10);
                params4.gravity = Gravity.CENTER_HORIZONTAL;
                arrows[1].setLayoutParams(params4);

                rowHeaderRight.setVisibility(View.INVISIBLE);

            }
        } else if (random_value == 2) { // ------- TRIPLE
            int randomCellCount = (int) (Math.random() * AppData.Dice.length);

            dices[0].setImageResource(AppData.Dice[randomCellCount]);
            dices[0].setTag(AppData.DiceName[randomCellCount]);

            // Re-roll the other dice while a sum with the first is 10 or more, or 0
            int randomCellNum1 = (int) (Math.random() * AppData.Dice_green.length);
            int randomCellNum2 = (int) (Math.random() * AppData.Dice_green.length);

            while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum1])) >= 10){
            	randomCellNum1 = (int) (Math.random() * 4);
        	}

            while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum2])) >= 10){
            	randomCellNum2 = (int) (Math.random() * 4);
        	}

            while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum1])) == 0){
            	randomCellNum1 = (int) (Math.random() * 4);
        	}

            while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum2])) == 0){
            	randomCellNum2 = (int) (Math.random() * 4);
        	}

        	 // Both extra dice take the first die's colour, chosen the same way as for a pair.
        	 if (AppData.DiceName[randomCellCount].contains("r")) {
        		 dices[1].setImageResource(AppData.Dice_red[randomCellNum1]);
            	 dices[1].setTag(AppData.DiceName_red[randomCellNum1]);

            	 dices[2].setImageResource(AppData.Dice_red[randomCellNum2]);
            	 dices[2].setTag(AppData.DiceName_red[randomCellNum2]);
        	 } else if (AppData.DiceName[randomCellCount].contains("g")) {
        		 dices[1].setImageResource(AppData.Dice_green[randomCellNum1]);
            	 dices[1].setTag(AppData.DiceName_green[randomCellNum1]);

            	 dices[2].setImageResource(AppData.Dice_green[randomCellNum2]);
            	 dices[2].setTag(AppData.DiceName_green[randomCellNum2]);
        	 } else if (AppData.DiceName[randomCellCount].contains("y")) {
        		 dices[1].setImageResource(AppData.Dice_yellow[randomCellNum1]);
            	 dices[1].setTag(AppData.DiceName_yellow[randomCellNum1]);

            	 dices[2].setImageResource(AppData.Dice_yellow[randomCellNum2]);
            	 dices[2].setTag(AppData.DiceName_yellow[randomCellNum2]);
        	 } else if (AppData.DiceName[randomCellCount].contains("s")) {
        		 dices[1].setImageResource(AppData.Dice_sky[randomCellNum1]);
            	 dices[1].setTag(AppData.DiceName_sky[randomCellNum1]);

            	 dices[2].setImageResource(AppData.Dice_sky[randomCellNum2]);
            	 dices[2].setTag(AppData.DiceName_sky[randomCellNum2]);
        	 }
            // Total of all three dice, replaced below by the shape's own split.
            rowHeaderLeft.setText(""
                    + (getBoxValue((String)dices[0].getTag()) + getBoxValue((String)dices[1].getTag()) + getBoxValue((String)dices[2].getTag())));

            dices[0].setVisibility(View.VISIBLE);
            dices[1].setVisibility(View.VISIBLE);
            dices[2].setVisibility(View.VISIBLE);

            // Shape index 0 to 3 maps through patternIds to 301 to 304; each layout matches
            // arrangeTriple for the same code.
            int trpRoll = (int) (Math.random() * 4);
            if (trpRoll == 0) {

            	cellTypes[slot] = patternIds[trpRoll];

                Logger.Print("        -------------  TRIPLE 1 ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                dices[1].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.topMargin = margin;
                dices[2].setLayoutParams(params2);

                LayoutParams params3 = new LayoutParams(
                		diceWidth, diceHeight);
                params3.leftMargin = margin;
                dices[0].setLayoutParams(params3);

                arrows[0].setImageResource(R.drawable.arrow3);
                LayoutParams params4 = new LayoutParams(margin,
                        margin);
                params4.topMargin = margin;
                params4.leftMargin = margin;
                arrows[0].setLayoutParams(params4);
                arrows[0].setVisibility(View.VISIBLE);
                // A triple uses one arrow, the corner marker.
                arrows[1]
                        .setVisibility(View.INVISIBLE);
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText(""
                        + (getBoxValue((String) dices[0].getTag()) + getBoxValue((String)  dices[1].getTag())));
                rowHeaderRight.setText("" + getBoxValue((String) dices[2].getTag()));

            } else if (trpRoll == 1) {
            	cellTypes[slot] = patternIds[trpRoll];
                Logger.Print("        -------------  TRIPLE 2 ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                dices[2].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.leftMargin = margin;
                dices[1].setLayoutParams(params2);

                LayoutParams params3 = new LayoutParams(
                		diceWidth, diceHeight);
                params3.topMargin = margin;

                params3.leftMargin = margin;
                dices[0].setLayoutParams(params3);

                arrows[0].setImageResource(R.drawable.arrow2);
                LayoutParams params4 = new LayoutParams(margin,
                        margin);
                params4.topMargin = margin;
                arrows[0].setLayoutParams(params4);
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1]
                        .setVisibility(View.INVISIBLE);
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText(""
                        + (getBoxValue((String) dices[2].getTag()) + getBoxValue((String) dices[1].getTag())));
                rowHeaderRight.setText("" + getBoxValue((String) dices[0].getTag()));

            } else if (trpRoll == 2) {
            	cellTypes[slot] = patternIds[trpRoll];

                Logger.Print("        -------------  TRIPLE 3 ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                params1.topMargin = margin;
                dices[0].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.leftMargin = margin;
                dices[2].setLayoutParams(params2);

                LayoutParams params3 = new LayoutParams(
                		diceWidth, diceHeight);
                params3.topMargin = margin;
                params3.leftMargin = margin;
                dices[1].setLayoutParams(params3);

                arrows[0].setImageResource(R.drawable.arrow1);
                LayoutParams params4 = new LayoutParams(margin,
                        margin);
                arrows[0].setLayoutParams(params4);
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1]
                        .setVisibility(View.INVISIBLE);
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText("" + getBoxValue((String) dices[2].getTag()));

                rowHeaderRight.setText("" + (getBoxValue((String) dices[0].getTag()) + getBoxValue((String) dices[1].getTag())));
            } else if (trpRoll == 3) {
            	cellTypes[slot] = patternIds[trpRoll];
                Logger.Print("        -------------  TRIPLE 4 ");
                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                dices[0].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.topMargin = margin;
                dices[1].setLayoutParams(params2);

                LayoutParams params3 = new LayoutParams(
                		diceWidth, diceHeight);
                params3.leftMargin = margin;
                params3.topMargin = margin;
                dices[2].setLayoutParams(params3);

                arrows[0].setImageResource(R.drawable.arrow);
                LayoutParams params4 = new LayoutParams(margin,
                        margin);
                params4.leftMargin = margin;
                arrows[0].setLayoutParams(params4);
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1]
                        .setVisibility(View.INVISIBLE);
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText("" + getBoxValue((String) dices[0].getTag()));
                rowHeaderRight.setText("" + (getBoxValue((String) dices[2].getTag()) + getBoxValue((String) dices[1].getTag())));
            }

        }

        try {
            // With rotation turned off this tray shows no arrows at all, triples included.
            if (!PreferenceManager.GetDiceRotate()) {
                arrows[0].setVisibility(View.INVISIBLE);
                arrows[1].setVisibility(View.INVISIBLE);
            }
            // Out of rotations: every tray's arrows hide.
            if (rotateCount == 0) {
                dice1HiddenImages[0].setVisibility(View.INVISIBLE);
                dice1HiddenImages[1]
                        .setVisibility(View.INVISIBLE);
                bigArrows[0]
                        .setVisibility(View.INVISIBLE);
                bigArrows[1]
                        .setVisibility(View.INVISIBLE);
                dice3HiddenImages[0]
                        .setVisibility(View.INVISIBLE);
                dice3HiddenImages[1]
                        .setVisibility(View.INVISIBLE);
            }
            // The left label is raised above the dice and always shown.
            rowHeaderLeft.bringToFront();
            rowHeaderLeft.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Loads the fixed tutorial trays: a single, a horizontal pair (202) and a triple (303). The
	 * label texts are fixed strings, not summed from the faces, so they must change together with
	 * the face indexes used here.
	 */
	private void setupInitialLayout()
	{
		dice1Frame.setVisibility(View.VISIBLE);
		dice2Frame.setVisibility(View.VISIBLE);
		dice3Frame.setVisibility(View.VISIBLE);
		//initial setup...
		FrameLayout.LayoutParams tScoreLY = new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));
		int rando=(int) (Math.random() * 2);
		computeUnitSize(109, 109);
		int margin  = appData.getMargin(109);
		// Half the dice frame side less half a die. With integer division, 220/2 - 109/2 = 110 - 54 =
		// 56.
		int topMargin = (diceFrameSize/2)-(diceWidth/2);
		int bigArrowHeight = screenHeight*52/1280;
		int bigArrowWidth = diceWidth*119/52;

		FrameLayout.LayoutParams par = null;
		// first single ... 
		cellTypes[0]=0;
		Logger.Print("        -------------  SINGLE ");
		rando=(int) (Math.random() * AppData.Dice.length);
		par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
		par.gravity = Gravity.CENTER;
		dice1Images[0].setLayoutParams(par);
		dice1HiddenImages[0].setVisibility(View.INVISIBLE);
		dice1HiddenImages[1].setVisibility(View.INVISIBLE);

		// Face index 11 from AppData.Dice for the single.
		dice1Images[0].setImageResource(AppData.Dice[11]);
		dice1Images[0].setTag(AppData.DiceName[11]);
		dice1Images[0].setVisibility(View.VISIBLE);
		dice1Images[1].setVisibility(View.GONE);
		dice1Images[2].setVisibility(View.GONE);

		dice2Images[1].setVisibility(View.VISIBLE);
		dice2Images[0].setVisibility(View.VISIBLE);
		dice2Images[2].setVisibility(View.GONE);

		dice2Images[0].setImageResource(AppData.Dice[27]);
		dice2Images[0].setTag(AppData.DiceName[27]);
		dice2Images[1].setImageResource(AppData.Dice[23]);
		dice2Images[1].setTag(AppData.DiceName[23]);

		bigArrows[0].setVisibility(View.VISIBLE);
		bigArrows[1].setVisibility(View.VISIBLE);

		// Horizontal pair, laid out as rollDice lays out 202.
		cellTypes[1]=202;
		Logger.Print("        -------------  DOUBLE HORIZONTLE ");
		 par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
		 par.leftMargin = margin;
		 par.topMargin = topMargin;
		dice2Images[1].setLayoutParams(par);
		
		 par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
		 par.topMargin = topMargin;
		dice2Images[0].setLayoutParams(par);
		
		bigArrows[0].setImageResource(R.drawable.big_arrow3);
		bigArrows[1].setImageResource(R.drawable.big_arrow2);
		
		//first arrow
	   par = new FrameLayout.LayoutParams(bigArrowWidth,bigArrowHeight);
		par.gravity = Gravity.CENTER_HORIZONTAL;
		bigArrows[0].setLayoutParams(par);
			
		  par = new FrameLayout.LayoutParams(bigArrowWidth,bigArrowHeight);
			// The second arrow sits below the dice row.
			par.topMargin = (diceWidth+bigArrowHeight)+appData.getMargin(10);
			par.gravity = Gravity.CENTER_HORIZONTAL;
			bigArrows[1].setLayoutParams(par);

		 dice3Images[0].setVisibility(View.VISIBLE);
         dice3Images[1].setVisibility(View.VISIBLE);
         dice3Images[2].setVisibility(View.VISIBLE);
         
         dice3Images[0].setImageResource(AppData.Dice[1]);
         dice3Images[0].setTag(AppData.DiceName[1]);
         
         dice3Images[1].setImageResource(AppData.Dice[3]);
         dice3Images[1].setTag(AppData.DiceName[3]);
         
         dice3Images[2].setImageResource(AppData.Dice[6]);
         dice3Images[2].setTag(AppData.DiceName[6]);
		// patternIds[2] is 303, laid out as arrangeTriple lays out that code.
		cellTypes[2]=patternIds[2];
		Logger.Print("        -------------  TRIPLE 3 ");
			 par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
			 par.topMargin = margin;
			dice3Images[0].setLayoutParams(par);
			
			par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
		   	 par.leftMargin = margin;
		   	 dice3Images[2].setLayoutParams(par);
			
		   	 
			 par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
		   	 par.leftMargin = margin;
		   	 par.topMargin = margin;
		   	 dice3Images[1].setLayoutParams(par);

		// Corner arrow at the top-left, the empty cell of a 303.
		dice3HiddenImages[0].setImageResource(R.drawable.arrow1);
		 par = new FrameLayout.LayoutParams(margin,margin);
		
		dice3HiddenImages[0].setLayoutParams(par);
		dice3HiddenImages[0].setVisibility(View.VISIBLE);
		dice3HiddenImages[1].setVisibility(View.INVISIBLE);

		dice2FirstLabel.setText("8");
		dice2SecondLabel.setVisibility(View.INVISIBLE);
		dice3FirstLabel.setText("6");
		dice1FirstLabel.setText("4");
		dice3SecondLabel.setText("4");
		dice1SecondLabel.setVisibility(View.INVISIBLE);
	}

	
		/**
		 * Empties one line: clearColumn true clears boardCells[*][index], false clears
		 * boardCells[index][*]. Tags become "N-0" at once, so scoring and placement see the line
		 * empty immediately, while each filled cell's blast runs later on the UI thread.
		 */
		private void clearLine(boolean clearColumn, int index)
		{
			// Tail counting restarts for this line; blastBox compares it against cellCount.
			landedTailCount = 0;
			int cellCount = 0;
			// The sound plays even when the line has no filled cell.
			musicManager.diceBlast();
			// count the filled cells of the line
			if (clearColumn)
			{
				for (int col = 0; col < 5; col++) {

					if (!boardCells[col][index].getTag().equals("N-0") ) {
						cellCount++;
					}
				}
			}
			else
			{
				for (int col = 0; col < 5; col++) {

					if (!boardCells[index][col].getTag().equals("N-0") ) {
						cellCount++;
					}
				}
			}
			// Each filled cell's blast is scheduled 70 ms after the previous one, so cells filled
			// in rows 0, 2 and 4 blast at 0, 70 and 140 ms. Every Timer runs its task on its own
			// background thread, so runOnUiThread moves the view work back.
			if (clearColumn) {
				int time = 0;
				for (int row = 0; row < 5; row++)
				{
					if(!boardCells[row][index].getTag().equals("N-0")) {
						final int r = row;
						final int cc = cellCount;
						Timer T = new Timer();
						T.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										blastBox(r, index, cc);
									}
								});

							}
						}, time * 70);
						time++;
					}
					// Runs for every cell, filled or not, just after its blast is scheduled.
					boardCells[row][index].setTag("N-0");
				}
			} else {

				int time = 0;
				for (int col = 0; col < 5; col++)
				{
					if(!boardCells[index][col].getTag().equals("N-0")) {
						final int c = col;
						final int cc = cellCount;
						Timer T = new Timer();
						T.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										blastBox(index, c, cc);
									}
								});

							}
						}, time * 70);
						time++;
					}


					boardCells[index][col].setTag("N-0");

				}
			}

		}

		/**
		 * Adds the line's filled cells to clearedDiceCount and their tailDurations to animDelay,
		 * which lengthens the score count-up. Must run while tags are intact, before clearLine.
		 */
		private void accumulateLine(boolean clearColumn, int index)
		{

			if (clearColumn)
			{
				for (int col = 0; col < 5; col++)
				{
					if (!boardCells[col][index].getTag().equals("N-0"))
					{

						clearedDiceCount++;
						// The delay follows the cell's board row: col here is the first index.
						animDelay = animDelay + tailDurations[col];

					}
				}
			}
			else
			{
				for (int col = 0; col < 5; col++)
				{

					if (!boardCells[index][col].getTag().equals("N-0")) {

						clearedDiceCount++;
						// In this branch every cell lies in board row index, so each adds that
						// row's duration.
						animDelay = animDelay + tailDurations[index];
					}
				}
			}
			Logger.Print("djfhfd   jdgbfhvbhf x  " + clearedDiceCount);

		}
		/**
		 * Same as accumulateLine, but returns the running clearedDiceCount. That total covers every
		 * line counted since it was last zeroed, not just this one.
		 */
		private int accumulateLineCount(boolean clearColumn, int index)
		{

			if (clearColumn)
			{
				for (int col = 0; col < 5; col++)
				{
					if (!boardCells[col][index].getTag().equals("N-0"))
					{

						clearedDiceCount++;
						animDelay = animDelay + tailDurations[col];

					}
				}
			}
			else
			{
				for (int col = 0; col < 5; col++)
				{

					if (!boardCells[index][col].getTag().equals("N-0")) {

						clearedDiceCount++;
						animDelay = animDelay + tailDurations[index];
					}
				}
			}
			Logger.Print("djfhfd   jdgbfhvbhf x  " + clearedDiceCount);
			return clearedDiceCount;

		}

		/**
		 * Scores the board after a move: counts every line totalling exactly 10, clears them,
		 * animates and commits the points, and calls itself while clearing produces new lines of
		 * 10. The call that finds none works out the combo bonus, checks for an empty board and
		 * for the end of the round. Each call then refreshes the counters, flipping those that
		 * changed.
		 */
		private void updateBoardScores() {
			// animDelay restarts for this call; accumulateLine adds to it below.
			animDelay = 0;
			int currentColSum = 0;
			columnTotals.clear();
			columnSums2.clear();

			// First pass: sums of each board row go to columnSums2 and columnLabels, sums of each
			// column to columnTotals and rowLabels.
			for (int row = 0; row < 5; row++)
			{
				currentColSum = 0;
				for (int col = 0; col < 5; col++)
				{
					currentColSum = currentColSum + getBoxValue((String) boardCells[row][col].getTag());
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - " + currentColSum + " .... " + columnLabels[row].getText());
				columnSums2.add(currentColSum);
				columnLabels[row].setText("" + currentColSum);
				if (currentColSum > 10) {
					columnLabels[row].setBackgroundResource(R.drawable.counter_2);

				} else {
					columnLabels[row].setBackgroundResource(R.drawable.counter_1);

				}
			}

			for (int col = 0; col < 5; col++) {

				currentColSum = 0;
				for (int row = 0; row < 5; row++)
				{
					currentColSum = currentColSum + getBoxValue((String) boardCells[row][col].getTag());
				}
				Logger.Print(" value of Row : " + col + "-" + currentColSum);
				columnTotals.add(currentColSum);

				rowLabels[col].setText("" + currentColSum);
				if (currentColSum > 10) {
					rowLabels[col].setBackgroundResource(R.drawable.counter_2);

				} else {
					rowLabels[col].setBackgroundResource(R.drawable.counter_1);

				}

			}

			Logger.Print("XO1XOXOXO  " + columnTotals + " - " + columnSums2);

			// All full lines are counted before any is cleared. A cell where a full row crosses a
			// full column is therefore counted twice in clearedDiceCount.
			for (int col = 0; col < columnSums2.size(); col++) {
				if (columnSums2.get(col).equals(10)) {
					comboCount = comboCount + 1;
					accumulateLine(false, col);

				}
				if (columnTotals.get(col).equals(10)) {
					comboCount = comboCount + 1;
					accumulateLine(true, col);

				}
				Logger.Print("VALUE OF CELL : " + clearedDiceCount);
			}


			// Lines are cleared only after all counting, since counting reads the tags clearLine
			// resets. The undo stack empties with each clear.
			for (int col = 0; col < columnSums2.size(); col++) {
				if (columnSums2.get(col).equals(10)) {
					clearLine(false, col);
					tableDataList.clear();
					columnSums2.set(col, 0);
				}
				if (columnTotals.get(col).equals(10)) {
					clearLine(true, col);

					tableDataList.clear();
					columnTotals.set(col, 0);
				}


			}
			// Counts the header up by clearedDiceCount over 220 ms plus animDelay. The real score
			// is committed 100 ms after the animation ends.
			ValueAnimator valueAnimator = ValueAnimator.ofInt(score, score + clearedDiceCount);

			valueAnimator.setDuration(220 + animDelay);
			valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					headerText.setText("" + animation.getAnimatedValue());

				}
			});
			valueAnimator.start();

			// apply the final score once the count-up animation is over
			(new Handler()).postDelayed(new Runnable() {
				public void run() {
					Logger.Print("XO1XOXOXO 565656 ffff   1 " + landedTailCount);

					// Both are zeroed once added, so a chain's nested calls apply them only once.
					score = score + clearedDiceCount + bonusPoints;
					clearedDiceCount = 0;
					bonusPoints = 0;
					headerText.setText("" + score);

				}
			}, 320+animDelay);


			// Second pass on the cleared board. Clearing can bring a line to exactly 10, for
			// instance a row at 12 that loses a 2 in a cleared column.
			columnTotals.clear();
			columnSums2.clear();
			for (int row = 0; row < 5; row++) {
				currentColSum = 0;
				for (int col = 0; col < 5; col++) {
					currentColSum = currentColSum + getBoxValue((String) boardCells[row][col].getTag());
				}
				Logger.Print(" value of Columan : " + row + "-" + currentColSum);
				columnSums2.add(currentColSum);

				columnLabels[row].setText("" + currentColSum);
				if (currentColSum > 10) {
					columnLabels[row].setBackgroundResource(R.drawable.counter_2);

				} else {
					columnLabels[row].setBackgroundResource(R.drawable.counter_1);

				}
			}

			// for column ....
			for (int col = 0; col < 5; col++) {

				currentColSum = 0;
				for (int row = 0; row < 5; row++) {
					currentColSum = currentColSum + getBoxValue((String) boardCells[row][col].getTag());
				}
				Logger.Print(" value of Row : " + col + "-" + currentColSum);
				columnTotals.add(currentColSum);

				rowLabels[col].setText("" + currentColSum);
				if (currentColSum > 10) {
					rowLabels[col].setBackgroundResource(R.drawable.counter_2);

				} else {
					rowLabels[col].setBackgroundResource(R.drawable.counter_1);

				}

			}


			Logger.Print("XO1XOXOXO  " + columnTotals + " - " + columnSums2);
			if (columnTotals.contains(10) || columnSums2.contains(10)) {
				Logger.Print("XO1XOXOXO11111111  " + columnTotals + " - " + columnSums2);
				comboActive = true;

				// The inner call counts on from this comboCount and clearedDiceCount. It runs
				// before this call's final reset of comboCount, and the commits that zero
				// clearedDiceCount run later, so its bonus sees the whole chain.
				updateBoardScores();
			} else {
				Logger.Print("XO1XOXOXO7878711111111  " + clearedDiceCount + "   " + (clearedDiceCount + score));
				Logger.Print("XO1XOXOXO  ffff   " + comboBonus + " - " + clearedDiceCount);
				// clearedDiceCount still holds every cell cleared in the chain, because no commit
				// has run yet.
				comboBonus = 0;
				// In a chain of 2 to 4 lines the bonus is clearedDiceCount * (comboCount - 2): 12
				// cells over 3 lines gives 12, and 2 lines give 0. More than 4 chained lines, or 2
				// or more lines without a chain, earn a flat 5 instead.
				if (comboCount == 4&&comboActive) {
					comboBanner.setImageResource(R.drawable.four_x_combo);
					comboLevel = 4;
					comboBonus = clearedDiceCount  * (comboCount - 2);
				} else if (comboCount == 3&&comboActive) {
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 3 X multi " + (score - clearedDiceCount));

					comboBanner.setImageResource(R.drawable.three_x_combo);
					comboLevel = 3;
					comboBonus = clearedDiceCount  * (comboCount - 2);
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi " + comboBonus +  "   " + (clearedDiceCount * comboCount - 1));
				} else if (comboCount == 2&&comboActive) {
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi " + clearedDiceCount + " .... " + (comboCount - 1));
					comboBanner.setImageResource(R.drawable.two_x_text);
					comboLevel = 2;
					comboBonus = clearedDiceCount  * (comboCount - 2);
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi " + comboBonus + "   " + (clearedDiceCount * comboCount - 1));
				} else if (comboCount > 3) {
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : morebthan 3 multi");
					comboBanner.setImageResource(R.drawable.multiple_line_text);
					comboBonus = comboBonus + 5;
					comboLevel = 0;
				} else if (comboCount == 3) {
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 3 multi");
					comboBanner.setImageResource(R.drawable.multiple_line_text);
					comboBonus = comboBonus + 5;
					comboLevel = 0;
				} else if (comboCount == 2) {
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 multi");
					comboBanner.setImageResource(R.drawable.multiple_line_text);
					comboBonus = comboBonus + 5;
					comboLevel = 0;
				}
				Logger.Print("XO1XOXOXO  ffff   " + comboBonus + " - " + clearedDiceCount);

				// Counts "N-0" cells; 25 means the board is empty.
				int emptyCellCount = 0;
				for (int level = 0; level < 5; level++) {
					for (int col = 0; col < 5; col++) {

						if (boardCells[level][col].getTag().equals("N-0")) {
							emptyCellCount++;
						}

					}
				}
				if (emptyCellCount == 25) {
					bonusText.setText("+" + 10);
					comboBanner.setImageResource(R.drawable.clear_all_text);
					comboBonus = comboBonus + 10;
					comboLevel = 0;
					clearAllBonus = true;
				}

				// Coins: a clear-all gives 10 and overrides the rest. A chained combo gives
				// clearedDiceCount * (comboCount - 1), e.g. 8 cells over 3 lines gives 16. Two or
				// more lines without a chain give 5, and a single line or none gives no coins.
				if (comboCount >= 2) {
					// combo...
					if (comboActive) {
						// coins depend on the combo level
						if (clearAllBonus) {
							animateBonus(10);
							clearAllBonus = false;
						} else {
							Logger.Print("CALCULATE : " + (clearedDiceCount  * (comboCount - 1)));
							animateBonus((clearedDiceCount * (comboCount - 1)));
						}
					} else {
						if (clearAllBonus) {
							animateBonus(10);
							clearAllBonus = false;
						} else {
							animateBonus(5);
						}
					}
				} else {
					if (clearAllBonus) {
						animateBonus(10);
						clearAllBonus = false;
					} else {
						// Without a bonus, the high-score alert is checked once the count-up
						// commit has run.
						if (PreferenceManager.GetBestScore() != 0) {
							(new Handler()).postDelayed(new Runnable() {
								public void run() {
									if (PreferenceManager.GetBestScore() < score) {
										if (highScoreShown == false) {
											highScoreShown = true;
											congratsTitle.setText("Congratulations");
											alertMsgText.setText("You create New High Score \n" + score);
											alertFrame.setVisibility(View.VISIBLE);
											alertFrame.startAnimation(animFadeIn);
										}


									}
								}
							}, 320 + animDelay);
						}
					}
				}


				// Kept for the runnable: 0 means no empty cell is left.
				final int gridRow = emptyCellCount;
				// Runs after the score commit above (posted at 320 + animDelay), and waits while
				// animateBonus has points still to add, so the end screens get the final score.
				(new Handler()).postDelayed(new Runnable() {
					public void run() {
						if (bonusActive) {
							(new Handler()).postDelayed(this, 100);
							return;
						}
						// A full board with a non-zero score ends the round; otherwise it ends
						// when no tray piece fits. The first end opens ContinueScreen and later
						// ends GameOverActivity, with the coin reward worked out just before.
						if (gridRow == 0 && score != 0)
						{
							updateScoreLevel();
							Logger.Print(" fdfdf " + coinCount);
							if (continuesUsed == 0)
							{
								//show continue dialog ....
								fromContinueScreen = true;
								final Intent alt = new Intent(PlayingActivity.this, ContinueScreen.class);
								alt.putExtra("score", score);
								alt.putExtra("coin", coinCount);
								startActivity(alt);
								overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

							} else {
								Intent alt = new Intent(PlayingActivity.this, GameOverActivity.class);
								alt.putExtra("score", score);
								alt.putExtra("coin", coinCount);
								startActivity(alt);
								overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
								if(MainActivity.handler!=null)
								MainActivity.handler.sendEmptyMessage(6632);
							}


						}
						else if (canPlaceDice(dice1Frame) && canPlaceDice(dice2Frame) && canPlaceDice(dice3Frame))
						{
							//show Game Over alert
							updateScoreLevel();
							Logger.Print(" fdfdf " + coinCount);
							if (continuesUsed == 0) {
								fromContinueScreen = true;
								Intent alt = new Intent(PlayingActivity.this, ContinueScreen.class);
								alt.putExtra("score", score);
								alt.putExtra("coin", coinCount);
								startActivity(alt);
								overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

							} else {
								Intent alt = new Intent(PlayingActivity.this, GameOverActivity.class);
								alt.putExtra("score", score);
								alt.putExtra("coin", coinCount);
								startActivity(alt);
								overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
								if(MainActivity.handler!=null)
									MainActivity.handler.sendEmptyMessage(6632);
							}
						}
					}
				}, 500 + animDelay);

			}
			// A third pass refreshes the labels. It flips only those whose sum differs from the
			// cached lastColumnTotals or lastRowTotals value, then updates the cache.
			columnTotals.clear();
			columnSums2.clear();
			for (int row = 0; row < 5; row++) {
				currentColSum = 0;
				for (int col = 0; col < 5; col++) {
					currentColSum = currentColSum + getBoxValue((String) boardCells[row][col].getTag());
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - " + currentColSum + " .... " + columnLabels[row].getText());
				columnSums2.add(currentColSum);
				if (lastColumnTotals[row] != currentColSum)
				{
					Logger.Print(" value of Columan xoxoxoxxo : 1 " + row + " - " + currentColSum + " .... " + columnLabels[row].getText());
					lastColumnTotals[row] = currentColSum;
					final int colIndex = row;
					// Flip-out then flip-in, 400 ms each, on a board-row counter whose sum
					// changed.
					YoYo.with(Techniques.FlipOutY).onEnd(new YoYo.AnimatorCallback() {
						public void call(Animator animator) {
							YoYo.with(Techniques.FlipInY)
									.duration(400)
									.playOn(columnLabels[colIndex]);

						}
					})
					.duration(400)
					.playOn(columnLabels[row]);

				}
				columnLabels[row].setText("" + currentColSum);
				if (currentColSum > 10) {
					columnLabels[row].setBackgroundResource(R.drawable.counter_2);

				} else {
					columnLabels[row].setBackgroundResource(R.drawable.counter_1);

				}
			}

			for (int col = 0; col < 5; col++)
			{
				currentColSum = 0;
				for (int row = 0; row < 5; row++) {
					currentColSum = currentColSum + getBoxValue((String) boardCells[row][col].getTag());
				}
				Logger.Print(" value of Row : " + col + "-" + currentColSum);
				columnTotals.add(currentColSum);
				if (lastRowTotals[col] != currentColSum)
				{
					Logger.Print(" value of Columan xoxoxoxxo : 1 " + col + " - " + currentColSum + " .... " + columnLabels[col].getText());
					lastRowTotals[col] = currentColSum;
					final int rowIndex = col;
					// The same flip on the X axis for column counters.
					YoYo.with(Techniques.FlipOutX).onEnd(new YoYo.AnimatorCallback() {
						public void call(Animator animator) {
							YoYo.with(Techniques.FlipInX)
									.duration(400)
									.playOn(rowLabels[rowIndex]);

						}
					})
					.duration(400)
					.playOn(rowLabels[col]);
				}
				rowLabels[col].setText("" + currentColSum);
				if (currentColSum > 10) {
					rowLabels[col].setBackgroundResource(R.drawable.counter_2);

				} else {
					rowLabels[col].setBackgroundResource(R.drawable.counter_1);

				}

			}

			// Button states follow the board after clearing.
			updateButtonStates();

			// Reset for the next move; a chained inner call has already used the count.
			comboCount = 0;
		}

	// Coin reward for the current score band
	private void updateScoreLevel() {

		// 5 coins per full 500 points from 500 to 9999, then 100 from 10000 to 14999, so 2730
		// gives 25. Below 500 or above 14999, coinCount keeps its previous value.
		if (score >= 500 && score <= 999) {
			coinCount = 5;
		} else if (score >= 1000 && score <= 1499) {
			coinCount = 10;
		}
		else if (score >= 1500 && score <= 1999) {
			coinCount = 15;
		}
		else if (score >= 2000 && score <= 2499) {
			coinCount = 20;
		}
		else if (score >= 2500 && score <= 2999) {
			coinCount = 25;
		}
		else if (score >= 3000 && score <= 3499) {
			coinCount = 30;
		}
		else if (score >= 3500 && score <= 3999) {
			coinCount = 35;
		}
		else if (score >= 4000 && score <= 4499) {
			coinCount = 40;
		}
		else if (score >= 4500 && score <= 4999) {
			coinCount = 45;
		}
		else if (score >= 5000 && score <= 5499) {
			coinCount = 50;
		}
		else if (score >= 5500 && score <= 5999) {
			coinCount = 55;
		}
		else if (score >= 6000 && score <= 6499) {
			coinCount = 60;
		}
		else if (score >= 6500 && score <= 6999) {
			coinCount = 65;
		}
		else if (score >= 7000 && score <= 7499) {
			coinCount = 70;
		}
		else if (score >= 7500 && score <= 7999) {
			coinCount = 75;
		}
		else if (score >= 8000 && score <= 8499) {
			coinCount = 80;
		}
		else if (score >= 8500 && score <= 8999) {
			coinCount = 85;
		}
		else if (score >= 9000 && score <= 9499) {
			coinCount = 90;
		}
		else if (score >= 9500 && score <= 9999) {
			coinCount = 95;
		}
		else if (score >= 10000 && score <= 14999) {
			coinCount = 100;
		}
	}
	
	/**
	 * Returns true when the tray has no move: its frame is hidden because its piece is used, or no
	 * anchor cell fits. It returns false as soon as a fit is found, trying the current shape first
	 * and, while rotations remain, the other orientations.
	 */
	private boolean canPlaceDice(final View frame) {

		if (frame.getVisibility()==View.GONE||frame.getVisibility()==View.INVISIBLE) {
			return true;
		}
		{
			// An unknown frame is treated as tray 1.
			int diceIndex = 0;

			if (frame == dice1Frame)
				diceIndex = 0;

			else if (frame == dice2Frame)
				diceIndex = 1;

			else if (frame == dice3Frame)
				diceIndex = 2;

			// Loop through each cell in the 5x5 grid
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < 5; y++) {

					// Try the piece in its current orientation first
					if (isSlotAvailable(x, y, diceIndex)) {

						return false; // A free slot was found
					} else {

						// With rotations left, a pair fits if any two neighbouring cells down or
						// across are empty, and a triple if any three cells of a 2x2 block are.
						if (PreferenceManager.GetDiceRotate() && rotateCount > 0) {
							if (cellTypes[diceIndex] == 201 || cellTypes[diceIndex] == 202
									|| cellTypes[diceIndex] == 203
									|| cellTypes[diceIndex] == 204) {
								if ((x + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((y + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((x + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((y + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
							}
							if (cellTypes[diceIndex] == 301 || cellTypes[diceIndex] == 302
									|| cellTypes[diceIndex] == 303
									|| cellTypes[diceIndex] == 304) {
								if ((x + 1 < 5) && (y + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((y + 1 < 5) && (x + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((x + 1 < 5) && (y + 1 < 5)
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((x + 1 < 5) && (y + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
							}

						}

						else if (cellTypes[diceIndex] == 201) {
							if ((x + 1 < 5) && (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y].getTag().equals("N-0"))) {
								return false;
							}
						} else if (cellTypes[diceIndex] == 202) {
							if ((y + 1 < 5) && (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))) {
								return false;
							}

						} else if (cellTypes[diceIndex] == 203) {
							if ((x + 1 < 5) && (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y].getTag().equals("N-0"))) {
								return false;
							}

						} else if (cellTypes[diceIndex] == 204) {
							if ((y + 1 < 5) && (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))) {
								return false;
							}

						} else if (cellTypes[diceIndex] == 301) {
							if ((x + 1 < 5) && (y + 1 < 5)
									&& (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))) {
								return false;
							}
						} else if (cellTypes[diceIndex] == 302) {
							if ((x + 1 < 5) && (y + 1 < 5)
									&& (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))
									&& (boardCells[x + 1][y + 1].getTag().equals("N-0"))) {
								return false;
							}
						} else if (cellTypes[diceIndex] == 303) {
							if ((x + 1 < 5) && (y + 1 < 5)
									&& (boardCells[x + 1][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))
									&& (boardCells[x + 1][y + 1].getTag().equals("N-0"))) {
								return false;
							}
						} else if (cellTypes[diceIndex] == 304) {
							if ((x + 1 < 5) && (y + 1 < 5)
									&& (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y + 1].getTag().equals("N-0"))) {
								return false;
							}
						}
					}
				}
			}
		}
		return true; // No free slot
	}

	/**
	 * Value after the first dash of a tag: "N-0" gives 0 and "X-7" gives 7. A tag without a dash
	 * throws ArrayIndexOutOfBoundsException, and a non-number after the dash
	 * NumberFormatException.
	 */
	public int getBoxValue(String value) {
		return Integer.parseInt(value.split("-")[1]);
	}

	/**
	 * Tag of image imageIndex in tray diceIndex; an unknown tray gives "N-0".
	 */
	public String getImgValueNo(int diceIndex, int imageIndex) {
		if (diceIndex == 0)
			return dice1Images[imageIndex].getTag().toString();
		if (diceIndex == 1)
			return dice2Images[imageIndex].getTag().toString(); 
		if (diceIndex == 2)
			return dice3Images[imageIndex].getTag().toString();
		
		return "N-0";
	}

	/**
	 * Checks whether the piece in tray pieceIndex fits with its anchor at (boardX, boardY). Each
	 * bounds test comes first, so && stops before an index leaves the board. The single case has
	 * no bounds test, so callers must pass a cell inside the board, and an unknown shape code
	 * gives false.
	 */
	private boolean isSlotAvailable(final int boardX, final int boardY,
			final int pieceIndex) {

		if (cellTypes[pieceIndex] == 0) { // Single cell
			return boardCells[boardX][boardY].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 201) { // Cells (x, y) and (x + 1, y)
			return (boardX + 1 < 5) && boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 202) { // Cells (x, y) and (x, y + 1)
			return (boardY + 1 < 5) && boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 203) { // Cells (x, y) and (x + 1, y)
			return (boardX + 1 < 5) && boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 204) { // Cells (x, y) and (x, y + 1)
			return (boardY + 1 < 5) && boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 301) { // L-shaped variant 1
			return (boardX + 1 < 5 && boardY + 1 < 5)
					&& boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 302) { // L-shaped variant 2
			return (boardX + 1 < 5 && boardY + 1 < 5)
					&& boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 303) { // L-shaped variant 3
			return (boardX + 1 < 5 && boardY + 1 < 5)
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 304) { // L-shaped variant 4
			return (boardX + 1 < 5 && boardY + 1 < 5)
					&& boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY + 1].getTag().equals("N-0");
		}
		return false;
	}

	/**
	 * Writes the tray's faces onto the board. The tray's right side becomes the next board column
	 * and its lower row the next board row: in a 301 the top-left die goes to the anchor, the
	 * top-right one to (x, y+1) and the bottom one to (x+1, y). Callers check isSlotAvailable
	 * first, and the pair branches rely on that check for bounds.
	 */
	private void placeDice(final int boardX, final int boardY,
			final int pieceIndex) {
		final String value;

		if (cellTypes[pieceIndex] == 0) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")) {
				value = getImgValueNo(pieceIndex, 0);
				setDiceImage(value, boardX, boardY);
			}
		} else if (cellTypes[pieceIndex] == 201) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")) {
				int k = boardX + 1;
				setDiceImage(getImgValueNo(pieceIndex, 0), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 1), k, boardY);
			}
		} else if (cellTypes[pieceIndex] == 202) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0")) {
				int l = boardY + 1;
				setDiceImage(getImgValueNo(pieceIndex, 0), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 1), boardX, l);
			}
		} else if (cellTypes[pieceIndex] == 203) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")) {
				int l = boardX + 1;
				// 203 holds the lower die in image 0, so image 1 goes to the anchor.
				setDiceImage(getImgValueNo(pieceIndex, 1), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 0), l, boardY);
			}
		} else if (cellTypes[pieceIndex] == 204) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0")) {
				int l = boardY + 1;
				setDiceImage(getImgValueNo(pieceIndex, 1), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 0), boardX, l);
			}
		} else if (cellTypes[pieceIndex] == 301) {
			if ((boardX + 1 < 5 && boardY + 1 < 5)
					&& (boardCells[boardX][boardY].getTag().equals("N-0"))
					&& (boardCells[boardX + 1][boardY].getTag().equals("N-0"))
					&& (boardCells[boardX][boardY + 1].getTag().equals("N-0"))) {
				int l = boardY + 1, i1 = boardX + 1;
				setDiceImage(getImgValueNo(pieceIndex, 1), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 0), boardX, l);
				setDiceImage(getImgValueNo(pieceIndex, 2), i1, boardY);
			}
		} else if (cellTypes[pieceIndex] == 302) {
			if (boardX + 1 < 5 && boardY + 1 < 5) {
				if ((boardCells[boardX][boardY].getTag().equals("N-0"))
						&& (boardCells[boardX][boardY + 1].getTag()
								.equals("N-0"))
						&& (boardCells[boardX + 1][boardY + 1].getTag()
								.equals("N-0"))) {
					int l = boardY + 1, i1 = boardX + 1;
					setDiceImage(getImgValueNo(pieceIndex, 2), boardX, boardY);
					setDiceImage(getImgValueNo(pieceIndex, 1), boardX, l);
					setDiceImage(getImgValueNo(pieceIndex, 0), i1, l);
				}
			}
		} else if (cellTypes[pieceIndex] == 303) {
			if (boardX + 1 < 5 && boardY + 1 < 5) {
				if ((boardCells[boardX + 1][boardY].getTag().equals("N-0"))
						&& (boardCells[boardX][boardY + 1].getTag()
								.equals("N-0"))
						&& (boardCells[boardX + 1][boardY + 1].getTag()
								.equals("N-0"))) {
					int l = boardY + 1, i1 = boardX + 1;
					// A 303 leaves the anchor cell itself empty.
					setDiceImage(getImgValueNo(pieceIndex, 0), i1, boardY);
					setDiceImage(getImgValueNo(pieceIndex, 2), boardX, l);
					setDiceImage(getImgValueNo(pieceIndex, 1), i1, l);
				}
			}
		} else if (cellTypes[pieceIndex] == 304) {
			if (boardX + 1 < 5 && boardY + 1 < 5) {
				if ((boardCells[boardX][boardY].getTag().equals("N-0"))
						&& (boardCells[boardX + 1][boardY].getTag()
								.equals("N-0"))
						&& (boardCells[boardX + 1][boardY + 1].getTag()
								.equals("N-0"))) {
					int l = boardX + 1, i1 = boardY + 1;
					setDiceImage(getImgValueNo(pieceIndex, 0), boardX, boardY);
					setDiceImage(getImgValueNo(pieceIndex, 1), l, boardY);
					setDiceImage(getImgValueNo(pieceIndex, 2), l, i1);
				}
			}
		}
	}

	// Scales a size given for a 1280 reference onto the screen
	private void computeUnitSize(int width, int height) {
		// The width is scaled from the reference and the height keeps the reference aspect ratio.
		// With screenHeight 1000, (638, 276) gives 498 by 215 after integer truncation. A width of
		// 0 divides by zero, and the results land in shared fields that the next call overwrites.
		this.diceWidth = this.screenHeight * width / 1280;
		this.diceHeight = this.diceWidth * height / width;
	}

	/**
	 * Puts all three tray frames back at their home slots with square 220-unit params, the same
	 * layout setupMainViews gives, then raises the labels. Called after drags, snap-backs and undo
	 * flights.
	 */
	private void layoutDiceFrames() {
		computeUnitSize(220, 220);
		int frameSize = this.diceHeight;
		this.diceFrameSize = this.diceHeight;

		FrameLayout.LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(frameSize, frameSize);
		
		leftLayoutParams.leftMargin = this.appData.getMargin(15);
		this.bg1Frame.setLayoutParams(leftLayoutParams);
		this.bg1OverlayFrame.setLayoutParams(leftLayoutParams);
		this.dice1Frame.setLayoutParams(leftLayoutParams);
		
		FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(frameSize, frameSize);
		
		centerLayoutParams.leftMargin = this.appData.Width / 2 - frameSize / 2;
		this.bg2Frame.setLayoutParams(centerLayoutParams);
		this.bg2OverlayFrame.setLayoutParams(centerLayoutParams);
		this.dice2Frame.setLayoutParams(centerLayoutParams);
		
		FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(frameSize, frameSize);
		
		rightLayoutParams.leftMargin = this.appData.Width - (frameSize + appData.getMargin(15) );
		this.bg3Frame.setLayoutParams(rightLayoutParams);
		this.bg3OverlayFrame.setLayoutParams(rightLayoutParams);
		this.dice3Frame.setLayoutParams(rightLayoutParams);
		
		bringLabelsToFront();
		Logger.e("PlayingActivity", "setDiceFrameLayout: done");
	}

	/**
	 * Each bringToFront puts its view above everything raised earlier, so dice3FirstLabel ends up
	 * topmost; reordering these calls changes the stacking.
	 */
	private void bringLabelsToFront() {
		this.bg1OverlayFrame.bringToFront();
		this.dice1FirstLabel.bringToFront();
		this.bg2OverlayFrame.bringToFront();
		this.dice2FirstLabel.bringToFront();
		this.bg3OverlayFrame.bringToFront();
		this.dice3FirstLabel.bringToFront();
	}


	/**
	 * Turns one counter group into pulsing power buttons: 0 the columnLabels, 1 the rowLabels.
	 * Their texts are emptied and they are enabled, so onClick can receive the chosen line; any
	 * other value does nothing.
	 */
	private void layoutCounters(int labelGroup) {

		appData.getMargin(18);
		appData.getMargin(15);
		
		if (labelGroup == 0) {
			computeUnitSize(98, 89);

			int columnTopMargin = appData.getMargin(13);
			int columnBottomMargin = appData.getMargin(15);

			for (int i = 0; i < 5; i++) {
				
				FrameLayout.LayoutParams columnParams = 
						new FrameLayout.LayoutParams(diceWidth, diceHeight);
				
				columnParams.topMargin = columnTopMargin;
				columnParams.bottomMargin = columnBottomMargin;
				columnParams.gravity = Gravity.CENTER;
				
				this.columnLabels[i].setLayoutParams(columnParams);
				this.columnLabels[i].setText("");
				this.columnLabels[i]
						.setBackgroundResource(R.drawable.power_button_1);
				this.columnLabels[i].setEnabled(true);
				this.columnLabels[i].startAnimation(animSlideOut);
			}
		} else if (labelGroup == 1) {
			computeUnitSize(88, 102);

			int rowLeftMargin = appData.getMargin(12);
			int rowRightMargin = appData.getMargin(15);
			
			for (int i = 0; i < 5; i++) {
				
				FrameLayout.LayoutParams rowParams = 
						new FrameLayout.LayoutParams(diceWidth, diceHeight);
				
				rowParams.leftMargin = rowLeftMargin;
				rowParams.rightMargin = rowRightMargin;
				rowParams.gravity = Gravity.CENTER;
				
				this.rowLabels[i].setLayoutParams(rowParams);
				this.rowLabels[i].setText("");
				
				this.rowLabels[i].setBackgroundResource(R.drawable.power_button);
				this.rowLabels[i].setEnabled(true);
				this.rowLabels[i].startAnimation(animSlideOut);
			}
		}
	}

	/**
	 * Returns both groups from power buttons to plain disabled counters, zeroes combo state and
	 * pending points, then runs updateBoardScores to refill the sums, which may chain into further
	 * clears.
	 */
	private void resetCounters() {
		computeUnitSize(84, 85);

		int leftMargin = appData.getMargin(18);
		int rightMargin = appData.getMargin(15);

		for (int i = 0; i < 5; i++) {
			FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			columnParams.gravity = Gravity.CENTER;
			columnLabels[i].setLayoutParams(columnParams);

			FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			rowParams.leftMargin = leftMargin;
			rowParams.rightMargin = rightMargin;
			rowParams.gravity = Gravity.CENTER;
			
			rowLabels[i].setLayoutParams(rowParams);
			rowLabels[i].setBackgroundResource(R.drawable.counter_1);
			columnLabels[i].setBackgroundResource(R.drawable.counter_1);

			columnLabels[i].setGravity(Gravity.CENTER);
			rowLabels[i].setGravity(Gravity.CENTER);
			
			columnLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
									appData.getSize(40.0f));
			columnLabels[i].setTypeface(fonts.PSRegular);
			
			rowLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40.0f));
			rowLabels[i].setTypeface(fonts.PSRegular);
			
			columnLabels[i].setStroke(2.0f, Color.BLACK);
			rowLabels[i].setStroke(2.0f, Color.BLACK);
			columnLabels[i].setPadding(0, 0, 0, 0);
			columnLabels[i].setTextColor(Color.WHITE);

			columnLabels[i].setShadowLayer(1.0f, 1.0f, 0.0f, Color.BLACK);
			
			rowLabels[i].setPadding(0, 0, 0, 0);
			rowLabels[i].setTextColor(Color.WHITE);
			rowLabels[i].setShadowLayer(1.0f, 1.0f, 0.0f, Color.BLACK);

			columnLabels[i].setVisibility(View.VISIBLE);
			rowLabels[i].setVisibility(View.VISIBLE);

			columnLabels[i].setEnabled(false);
			rowLabels[i].setEnabled(false);
		}

		comboActive = false;
		clearedDiceCount = 0;
		this.comboBonus = 0;
		updateBoardScores();
	}

	/**
	 * Records a placed piece for undo: its anchor cell, piece type, tray index and dice tags.
	 */
	private void addTableData(int rowIndex, int colIndex, int patternId,
			int frameIndex, ArrayList<String> diceTags) {

		TableData cellInfo = new TableData();

		cellInfo.setI(rowIndex);
		cellInfo.setJ(colIndex);
		cellInfo.setPatternNo(patternId);
		cellInfo.setFrameNo(frameIndex);
		cellInfo.setImgArray(diceTags);
		
		cellInfo.setposX(this.lastDropX);
		cellInfo.setposY(this.lastDropY);

		// Newest record last; undo removes from the end.
		this.tableDataList.add(cellInfo);
	}

	/**
	 * Restores a piece: refills tray `trayIndex` (0, 1 or 2) with the faces in `array` and resets
	 * the board cells covered by shape `gridNo` anchored at (i, j). Shapes 201/203 cover
	 * (i,j),(i+1,j); 202/204 cover (i,j),(i,j+1); 301, 302, 303 and 304 cover three cells of the
	 * 2x2 block and leave out (i+1,j+1), (i+1,j), (i,j) and (i,j+1) respectively. For these
	 * shapes, i+1 and j+1 must be valid board indexes. `array` must hold no more entries than the
	 * tray has images.
	 */
	private void applyMove(int i, int j, int gridNo, int trayIndex,
			ArrayList<String> array) {
		if (trayIndex == 0) {
			dice1Frame.setVisibility(View.VISIBLE);
			// Every saved tag is shown again, hidden images included; the shape branches below
			// hide the images the piece does not use.
			for (int k = 0; k < dice1Images.length; k++) {
				dice1Images[k].setVisibility(View.INVISIBLE);
			}
			for (int k = 0; k < array.size(); k++) {
				showDiceImage(array.get(k), dice1Images[k]);
			}

			if (gridNo == 0) {
				dice1Images[1].setVisibility(View.GONE);
				dice1Images[2].setVisibility(View.GONE);
				dice1HiddenImages[0].setVisibility(View.GONE);
				dice1HiddenImages[1].setVisibility(View.GONE);

				restoreDicePair(dice1Images, dice1HiddenImages, gridNo,
						dice1FirstLabel, dice1SecondLabel);
			} else if (gridNo == 201
					|| gridNo == 202
					|| gridNo == 203
					|| gridNo == 204) {
				restoreDicePair(dice1Images, dice1HiddenImages, gridNo,
						dice1FirstLabel, dice1SecondLabel);
				dice1Images[2].setVisibility(View.GONE);
			} else if (gridNo == 301 || gridNo == 302 || gridNo == 303
					|| gridNo == 304) {
				dice1HiddenImages[1].setVisibility(View.GONE);

				arrangeTriple(dice1Images, dice1HiddenImages, gridNo);
			}

		} else if (trayIndex == 1) {
			dice2Frame.setVisibility(View.VISIBLE);
			for (int k = 0; k < dice2Images.length; k++) {
				dice2Images[k].setVisibility(View.INVISIBLE);
			}
			for (int k = 0; k < array.size(); k++) {
				showDiceImage(array.get(k), dice2Images[k]);
			}

			if (gridNo == 0) {
				dice2Images[1].setVisibility(View.GONE);
				dice2Images[2].setVisibility(View.GONE);
				bigArrows[0].setVisibility(View.GONE);
				bigArrows[1].setVisibility(View.GONE);
				restoreDicePair(dice2Images, bigArrows, gridNo,
						dice2FirstLabel, dice2SecondLabel);
			} else if (gridNo == 201
					|| gridNo == 202
					|| gridNo == 203
					|| gridNo == 204) {
				restoreDicePair(dice2Images, bigArrows, gridNo,
						dice2FirstLabel, dice2SecondLabel);
				dice2Images[2].setVisibility(View.GONE);
			} else if (gridNo == 301 || gridNo == 302 || gridNo == 303
					|| gridNo == 304) {
				bigArrows[1].setVisibility(View.GONE);
				arrangeTriple(dice2Images, bigArrows, gridNo);
			}

		} else if (trayIndex == 2) {
			dice3Frame.setVisibility(View.VISIBLE);
			for (int k = 0; k < dice3Images.length; k++) {
				dice3Images[k].setVisibility(View.INVISIBLE);
			}
			for (int k = 0; k < array.size(); k++) {
				showDiceImage(array.get(k), dice3Images[k]);
			}
			if (gridNo == 0) {
				dice3Images[1].setVisibility(View.GONE);
				dice3Images[2].setVisibility(View.GONE);
				dice3HiddenImages[0].setVisibility(View.GONE);
				dice3HiddenImages[1].setVisibility(View.GONE);
				restoreDicePair(dice3Images, dice3HiddenImages, gridNo, dice3FirstLabel,
						dice3SecondLabel);
			} else if (gridNo == 201
					|| gridNo == 202
					|| gridNo == 203
					|| gridNo == 204) {
				restoreDicePair(dice3Images, dice3HiddenImages, gridNo, dice3FirstLabel,
						dice3SecondLabel);
				dice3Images[2].setVisibility(View.GONE);
			} else if (gridNo == 301 || gridNo == 302 || gridNo == 303
					|| gridNo == 304) {
				dice3HiddenImages[1].setVisibility(View.GONE);
				arrangeTriple(dice3Images, dice3HiddenImages, gridNo);
			}
		}

		// Empties the cells the piece covered, with the same anchor and shape rules as placeDice.
		if (gridNo == 0) {
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");
		}

		else if (gridNo == 201) {
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i + 1][j].setImageResource(R.drawable.box);
			boardCells[i + 1][j].setTag("N-0");

		} else if (gridNo == 202) {
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i][j + 1].setImageResource(R.drawable.box);
			boardCells[i][j + 1].setTag("N-0");

		} else if (gridNo == 203) {
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i + 1][j].setImageResource(R.drawable.box);
			boardCells[i + 1][j].setTag("N-0");

		} else if (gridNo == 204) {
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i][j + 1].setImageResource(R.drawable.box);
			boardCells[i][j + 1].setTag("N-0");
		} else if (gridNo == 301) {
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i][j + 1].setImageResource(R.drawable.box);
			boardCells[i][j + 1].setTag("N-0");

			boardCells[i + 1][j].setImageResource(R.drawable.box);
			boardCells[i + 1][j].setTag("N-0");

		} else if (gridNo == 302) {
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i][j + 1].setImageResource(R.drawable.box);
			boardCells[i][j + 1].setTag("N-0");

			boardCells[i + 1][j + 1].setImageResource(R.drawable.box);
			boardCells[i + 1][j + 1].setTag("N-0");

		} else if (gridNo == 303) {

			boardCells[i + 1][j + 1].setImageResource(R.drawable.box);
			boardCells[i + 1][j + 1].setTag("N-0");

			boardCells[i][j + 1].setImageResource(R.drawable.box);
			boardCells[i][j + 1].setTag("N-0");

			boardCells[i + 1][j].setImageResource(R.drawable.box);
			boardCells[i + 1][j].setTag("N-0");

		} else if (gridNo == 304) {
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i + 1][j + 1].setImageResource(R.drawable.box);
			boardCells[i + 1][j + 1].setTag("N-0");

			boardCells[i + 1][j].setImageResource(R.drawable.box);
			boardCells[i + 1][j].setTag("N-0");

		}

		// Pending points are dropped; a placement has no points of its own until a line clears.
		comboActive = false;
		clearedDiceCount = 0;

		// Flies the tray from the board back to its home slot.
		animateLayoutBack(i, j, gridNo, trayIndex);

	}

	/**
	 * Like setDiceImage but for a tray image, which it also makes visible; an unknown tag leaves
	 * the image as it was.
	 */
	private void showDiceImage(String valueTag, ImageView diceImage) {
		for (int i = 0; i < AppData.Dice.length; i++) {
			if (AppData.DiceName[i].equals(valueTag)) {
				Logger.Print("     " + valueTag + "   " + AppData.DiceName[i]);
				diceImage.setImageResource(AppData.Dice[i]);
				diceImage.setTag(valueTag);
				diceImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Moves the tray frame over cell (i, j), then translates it to its home background frame over
	 * 1000 ms. The translation is not kept: when it ends, layoutDiceFrames gives the frame its
	 * real home layout.
	 */
	private void animateLayoutBack(int i, int j, int gridNo, int trayIndex) {
		Logger.Print("LOG FOR ANIMATION BACK PATTERN : : : " + trayIndex);

		FrameLayout homeFrame = null;
		if (trayIndex == 0)
			homeFrame = bg1Frame;
		else if (trayIndex == 1)
			homeFrame = bg2Frame;
		else if (trayIndex == 2)
			homeFrame = bg3Frame;

		computeUnitSize(220, 220);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.leftMargin = getAbsoluteLeft(boardCells[i][j])
				- appData.getMargin(50);
		// The top margin is negative: the frame's top is the cell top plus 240 units minus the
		// screen height. With a 1280-pixel height, a cell top of 400 and 240 pixels for the units,
		// it is -640.
		params.topMargin = -(appData.Height
				- (getAbsoluteTop(boardCells[i][j]) + appData.getMargin(240)));

		if (trayIndex == 0)
			dice1Frame.setLayoutParams(params);
		else if (trayIndex == 1)
			dice2Frame.setLayoutParams(params);
		else if (trayIndex == 2)
			dice3Frame.setLayoutParams(params);

		// Offsets from that start back to the home frame.
		float toXDelta = getAbsoluteLeft(homeFrame)
				- (getAbsoluteLeft(boardCells[i][j]) - appData.getMargin(50));

		float toYDelta = getAbsoluteTop(homeFrame)
				- (getAbsoluteTop(boardCells[i][j]) - appData.getMargin(10));

		TranslateAnimation tAnim = new TranslateAnimation(0, toXDelta, 0,
				toYDelta);
		tAnim.setDuration(1000);
		if (trayIndex == 0)
			dice1Frame.startAnimation(tAnim);
		else if (trayIndex == 1)
			dice2Frame.startAnimation(tAnim);
		else if (trayIndex == 2)
			dice3Frame.startAnimation(tAnim);

		tAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Logger.Print("LOG FOR ANIMATION BACK PATTERN : : : 1 " + trayIndex);
				if (trayIndex == 0) {
					if (dice1Frame.getAnimation() != null) {
						dice1Frame.clearAnimation();
					}
				} else if (trayIndex == 1) {
					if (dice2Frame.getAnimation() != null) {
						dice2Frame.clearAnimation();
					}
				} else if (trayIndex == 2) {
					if (dice3Frame.getAnimation() != null) {
						dice3Frame.clearAnimation();
					}
				}

				layoutDiceFrames();
			}
		});
	}

	/**
	 * Paid undo dialog, built once and reused. If it is already showing it is dismissed and shown
	 * again with fresh chip text.
	 */
	private void showUndoDialog() {

		if (dialog == null) {
			dialog = new Dialog(this, R.style.Theme_Transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.undo_menu);
			// Not cancelable, so back does not close it; only the close icon or the undo option
			// does.
			dialog.setCancelable(false);
			coinText = (MagicTextView) dialog.findViewById(R.id.tvCoin);
			undoCoinsText = (MagicTextView) dialog.findViewById(R.id.tvUndoCoins);

			imageCloseUndo = (ImageView) dialog.findViewById(R.id.ivCloseUndo);

			undoWithFreeLayout = (LinearLayout) dialog
					.findViewById(R.id.undoWithFree);

			coinText.setTypeface(fonts.PSRegular);
			undoCoinsText.setTypeface(fonts.PSRegular);
		} else {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		window.setWindowAnimations(R.style.dialogTopanim);
		wlp.gravity = Gravity.TOP;
		// Clearing the dim-behind flag keeps the game fully visible behind the dialog.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // clear dim
																	// flag
		window.setAttributes(wlp);

		coinText.setText(String.valueOf(PreferenceManager.GetChips()));
		// The cost shown is 25 chips, the amount undoMove(true) takes.
		undoCoinsText.setText(String.valueOf(25L));

		// Listeners are set again on every show, replacing the previous ones.
		imageCloseUndo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setControlsEnabled(true);
				setDiceEnabled(true);
			}
		});

		undoWithFreeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Requires a chip count above 25; otherwise the low-chips dialog opens.
				if (PreferenceManager.GetChips() > 25L) {
					if (tableDataList.size() > 0) {
						undoMove(true);
					}
				} else {
					lowChipsFrame.setVisibility(View.VISIBLE);
					lowChipsFrame.startAnimation(animFadeIn);
				}

				dialog.dismiss();
				setControlsEnabled(true);
				setDiceEnabled(true);
			}
		});

		if (dialog != null && !PlayingActivity.this.isFinishing())
			dialog.show();
	}

	private void undoMove(boolean isUndoByMoney) {

		if (tableDataList.size() > 0) {
			int count = tableDataList.size() - 1;
			cellTypes[tableDataList.get(count).getFrameNo()] = tableDataList
					.get(count).getPatternNo();
			// The record's pattern number is passed as the shape code (gridNo) and its frame
			// number as the tray index (trayIndex), the same frame number used as the cellTypes
			// index above.
			applyMove(tableDataList.get(count).getI(), tableDataList.get(count)
					.getJ(), tableDataList.get(count).getPatternNo(),
					tableDataList.get(count).getFrameNo(), tableDataList.get(
							count).getImgArray());
			tableDataList.remove(count);
		}
		// The undo button's state follows the now shorter stack.
		updateButtonStates();

		// Counters are refilled from the restored board. A line of 10 is not cleared here;
		// updateBoardScores after the next drop will clear it.
		columnTotals.clear();
		columnSums2.clear();

		for (int row = 0; row < 5; row++) {
			int columnTotal = 0;
			for (int col = 0; col < 5; col++) {
				columnTotal = columnTotal
						+ getBoxValue((String) boardCells[row][col].getTag());
			}
			Logger.Print(" value of Columan : " + row + "-" + columnTotal);
			columnSums2.add(columnTotal);

			columnLabels[row].setText("" + columnTotal);

			if (columnTotal > 10) {
				columnLabels[row].setBackgroundResource(R.drawable.counter_2);

			} else {
				columnLabels[row].setBackgroundResource(R.drawable.counter_1);
			}

		}

		for (int col = 0; col < 5; col++) {
			int rowTotal = 0;
			for (int row = 0; row < 5; row++) {
				rowTotal = rowTotal
						+ getBoxValue((String) boardCells[row][col].getTag());
			}
			Logger.Print(" value of Row : " + col + "-" + rowTotal);
			columnTotals.add(rowTotal);

			rowLabels[col].setText("" + rowTotal);

			if (rowTotal > 10) {
				rowLabels[col].setBackgroundResource(R.drawable.counter_2);

			} else {
				rowLabels[col].setBackgroundResource(R.drawable.counter_1);
			}
		}

		// A paid undo costs 25 chips and leaves freeUndosLeft unchanged. A free undo lowers
		// freeUndosLeft by one.
		if (!isUndoByMoney) {
			freeUndosLeft--;
			undoCounterText.setText(String.valueOf(freeUndosLeft));
		} else {

			PreferenceManager
					.SetChips(PreferenceManager.GetChips() - 25L);
			chipCountText.setText(String.valueOf(PreferenceManager.GetChips()));
		}
	}
}
