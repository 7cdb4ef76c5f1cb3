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

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
    public static Handler handler1;
    FrameLayout boxFrame;
    FrameLayout tailFrame;
    FrameLayout boardFrame;
    FrameLayout dice1Frame;
    FrameLayout dice2Frame;
    FrameLayout dice3Frame;
    FrameLayout bottomFrame;
    FrameLayout frameBanner;
    FrameLayout frameTop;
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
    ImageView diceImage;
    // Core objects
    AppFonts fonts;
    MusicManager musicManager;
    Animation animFadeIn;
    Animation animFadeOut;
    Animation animSlideIn;
    Animation animSlideOut;
    TextView diceLabelLeft;
    TextView firstAltText;
    TextView colHeaderLeft;
    TextView diagHeaderLeft;
    TextView colHeaderRight;
    TextView diagHeaderRight;
    MagicTextView rotateCountText;
    MagicTextView rotateTitleText;
    MagicTextView rotatePriceText;
    FrameLayout frameDiceRotate;
    TextView movesText;
    Handler animHandler;
    MagicTextView diceTitleText;
    MagicTextView diceValueText;
    ImageView boardImage;
    LinearLayout boardLayout;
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
    MagicTextView bonusText2;
    FrameLayout messageFrame;
    MagicTextView congratsTitle;
    MagicTextView alertMsgText;
    ImageView dashImage2;
    ImageView closeImage2;
    FrameLayout alertFrame;
    FrameLayout alertBgFrame;
    ScaleAnimation popScaleAnimation;
    ScaleAnimation popScaleAnimation2;
    AnimatorSet animatorSet;
    Animation alertInAnimation;
    Animation alertOutAnimation;
    private int diceWidth;
    private int diceHeight;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private int gridCountX;
    private int gridCountY;
    private Handler delayHandler;
    private Dialog dialog;
    private boolean diceRolled = false;
    final int baseWidth = 5;
    final int rowCount = 5;
    final int baseHeight = 3;
    // Game logic constants
    int score = 0;
    int coinCount = 0;
    int comboCount = 0;
    int movesLeft = 2;
    /**
     * These 5x5 arrays line up with the five-by-five loops in the message handler.
     */
    ImageView[][] boardCells = new ImageView[5][5];
    ImageView[][] boxFrames = new ImageView[5][5];
    ImageView[][] boxOverlays = new ImageView[5][5];
    /**
     * Grey at alpha 110 of 255, about 43% opacity.
     */
    int activeFilter = Color.argb(110, 77, 77, 77);
    /**
     * Alpha 0, so this colour is fully transparent.
     */
    int highlightColor = Color.argb(0, 0, 0, 0);
    boolean isBusy = false;
    int[][] gridValues = {
            {40, 25, 0, -15, -25},
            {24, 14, 0, -8, -22},
            {18, 12, 0, -7, -17},
            {22,  9, 0, -6, -15},
            {20, 10, 0, -5, -13}
    };
    int[] rowScores = {250, 300, 350, 400, 450};
    ImageView[] dice1Images = new ImageView[3];
    ImageView[] dice2Images = new ImageView[3];
    ImageView[] botRowCells = new ImageView[3];
    ImageView[] dice1HiddenImages = new ImageView[2];
    ImageView[] bigArrows = new ImageView[2];
    ImageView[] botRowTags = new ImageView[2];
    int comboCount2 = 0;
    int comboBonus = 0;
    int comboLevel = 0;
    int livesLeft = 0;
    int bonusPoints = 0;
    int bonusCount = 0;
    int penaltyCount = 0;
    boolean clearAllBonus = false;
    ArrayList<Integer> rowTotals = new ArrayList<>();
    int[] rowSums = {0, 0, 0, 0, 0};
    ArrayList<Integer> columnTotals = new ArrayList<>();
    int[] columnSums = {0, 0, 0, 0, 0};
    // Cell tracking
    int[] cellTypes = new int[3];
    int[] patternIds = {301, 302, 303, 304};
    FrameLayout[] columnFrames = new FrameLayout[5];
    FrameLayout[] colCountFrames = new FrameLayout[5];
    MagicTextView[] columnLabels = new MagicTextView[5];
    MagicTextView[] rowLabels = new MagicTextView[5];
    AppData appData = AppData.getInstance();
    boolean comboActive = false;
    boolean bonusActive = false;
    boolean timerActive = false;
    int activeDice = 0;
    boolean isBlocked = false;
    int animDelay = 0;
    ArrayList<TableData> tableDataList = new ArrayList<>();
    int lastDropX = 0;
    int lastDropY = 0;
    private int screenWidth = 0;
    private long lastClickTime = 0L;
    private boolean firstRun = true;
    private boolean exitRequested = false;
    int rotateCount = 20;
    boolean rotateActive = false;
    int animIndex = 0;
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
     * Each run shows one frame and schedules the next. After the last index it resets animIndex to
     * 0 and clears the background, so the next start plays from the first frame again.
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
                frameAnimation.setBackgroundResource(0);
                return;
            }

            // Add delay before next frame
            if (animHandler != null && !isFinishing()) {
                animHandler.postDelayed(this, 40); // frame speed
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView; calling it after content is
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_playing);

        // Any exception here ends the rest of setup and is only printed. The activity stays open
        // but is only partly set up.
        try {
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

            movesText.setText(String.valueOf(movesLeft));
            livesLeft = 0;
            // Queued on dice1Frame so it runs after the views have been laid out. Without that,
            // getAbsoluteLeft and getAbsoluteTop would read positions from before layout.
            dice1Frame.post(new Runnable() {
                @Override
                public void run() {
                    // This is the horizontal reference point: the left edge of boardCells[0][2]
                    // plus half of getMargin(115). The title is moved halfSpace to the left of it,
                    // and the animations are moved halfSpace to the right.
                    int firstX = getAbsoluteLeft(boardCells[0][2]) + (appData.getMargin(115) / 2);
                    int halfSpace = appData.getMargin(10);

                    // Title
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = firstX - appData.getMargin(341) / 2 - halfSpace;
                    frameTop.setLayoutParams(layoutParams);
                    frameTop.setVisibility(View.VISIBLE);
                    // Top Center Animation
                    computeUnitSize(266, 1024);
                    layoutParams = new FrameLayout.LayoutParams(diceWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.leftMargin = firstX - diceWidth / 2 + halfSpace;
                    frameAnimation.setLayoutParams(layoutParams);
                    // Blast Center Animation
                    computeUnitSize(300, 300);
                    layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
                    layoutParams.leftMargin = firstX - diceWidth / 2 + halfSpace;
                    layoutParams.topMargin = appData.getMargin(10);
                    blastImage.setLayoutParams(layoutParams);

                    // Dice Animation for fall
                    computeUnitSize(156, 164);
                    layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
                    layoutParams.leftMargin = getAbsoluteLeft(dice1Frame) + appData.getMargin(80);
                    layoutParams.topMargin = getAbsoluteTop(dice1Frame) + appData.getMargin(70);
                    diceImage.setLayoutParams(layoutParams);

                    // Dice Rotate Count Label
                    computeUnitSize(140, 94);
                    layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
                    layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    // Places the label one label height plus a 10-unit gap above dice1Frame.
                    layoutParams.topMargin = getAbsoluteTop(dice1Frame) - (diceHeight + appData.getMargin(10));
                    rotateCountText.setLayoutParams(layoutParams);
                    rotateCountText.setTypeface(fonts.PSRegular);
                    // The count label is always given its size and position. Only its visibility
                    // follows the dice-rotate preference, and INVISIBLE still keeps its space in
                    // the layout.
                    if (PreferenceManager.GetDiceRotate()) {
                        rotateCountText.setVisibility(View.VISIBLE);

                    } else {
                        rotateCountText.setVisibility(View.INVISIBLE);

                    }
                    // Dice Rotate Button
                    computeUnitSize(720, 552);

                    layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);

                    layoutParams.gravity = Gravity.RIGHT;
                    layoutParams.topMargin = getAbsoluteTop(rotateCountText) - (diceWidth + appData.getMargin(94));
                    // A negative margin pushes the button partly past the right edge.
                    layoutParams.rightMargin = -appData.getMargin(15);
                    frameDiceRotate.setLayoutParams(layoutParams);
                }
            });

            // First-time player check: offer the tutorial
            if (PreferenceManager.GetPlayFirstTime()) {
                // Show tutorial alert
                dialogTitleText.setText(getString(R.string.tutorial));
                dialogMessageText.setText(getString(R.string.would_you_like_to_check));
                // The tag records which prompt these shared Yes/No buttons are answering.
                buttonNo.setTag("tutorial");
                buttonYes.setTag("tutorial");
                exitMenuFrame.setVisibility(View.VISIBLE);
                exitMenuFrame.startAnimation(animFadeIn);
                // The flag is cleared as soon as the prompt is shown, so it appears only once,
                // whatever the player answers.
                PreferenceManager.SetPlayFirstTime(false);

            } else {
                // ------------First Dice-------------
                rollDice(dice1Images, dice1HiddenImages, 0, diceLabelLeft, firstAltText);

                // ------------Second Dice-------------
                rollDice(dice2Images, bigArrows, 1, colHeaderLeft, colHeaderRight);

                // ------------Third Dice-------------
                rollDice(botRowCells, botRowTags, 2, diagHeaderLeft, diagHeaderRight);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMessageHandler() {

        // The static field is replaced on every onCreate, so senders always reach the newest
        // instance. The Handler is made without a Looper argument, so it binds to the thread
        // running onCreate.
        handler1 = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    if (msg.what == 1111) {
                        // Only the most recently added move is applied and removed per message
                        // (last in, first out). Older entries wait for further 1111 messages.
                        if (tableDataList.size() > 0) {
                            int size = tableDataList.size() - 1;

                            // frameNo indexes cellTypes, which has 3 slots, so frameNo must be 0
                            // to 2.
                            cellTypes[tableDataList.get(size).getFrameNo()] = tableDataList.get(size).getPatternNo();

                            applyMove(tableDataList.get(size).getI(), tableDataList.get(size).getJ(),
                                    tableDataList.get(size).getPatternNo(), tableDataList.get(size).getFrameNo(),
                                    tableDataList.get(size).getImgArray());

                            tableDataList.remove(size);
                        }

                        // The totals below are rebuilt even when no move was pending, so a bare
                        // 1111 message just refreshes the counters.
                        checkSurroundRadius();
                        // Both lists are cleared before refilling, so after a full pass each holds
                        // exactly 5 sums, in index order.
                        rowTotals.clear();
                        columnTotals.clear();

                        // Column totals
                        for (int col = 0; col < 5; col++) {
                            int sum = 0;
                            for (int row = 0; row < 5; row++) {
                                // boardCells is indexed [column][row]. Every cell tag must be a
                                // String. Any other tag throws ClassCastException, which is caught
                                // below and leaves the totals partly rebuilt.
                                sum += getBoxValue((String) boardCells[col][row].getTag());
                            }
                            Logger.Print(" value of Columan : " + col + "-" + sum);
                            columnTotals.add(Integer.valueOf(sum));
                            columnLabels[col].setText("" + sum);
                            // A sum above 10 switches the label to the counter_2 background.
                            // Exactly 10 or less keeps counter_1.
                            if (sum > 10) {
                                columnLabels[col].setBackgroundResource(R.drawable.counter_2);
                            } else {
                                columnLabels[col].setBackgroundResource(R.drawable.counter_1);
                            }
                        }

                        // Row totals
                        for (int row = 0; row < 5; row++) {
                            int sum = 0;
                            for (int col = 0; col < 5; col++) {
                                // This is the same traversal with the loops swapped.
                                // boardCells[col][row] here sums across one row.
                                sum += getBoxValue((String) boardCells[col][row].getTag());
                            }
                            Logger.Print(" value of Row : " + row + "-" + sum);
                            rowTotals.add(Integer.valueOf(sum));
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
                // Returning false lets the Handler's own handleMessage run as well. This Handler
                // is not subclassed, so that is the default, which does nothing.
                return false;
            }
        });
    }
}
