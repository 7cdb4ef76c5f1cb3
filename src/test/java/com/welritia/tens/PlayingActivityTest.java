/*
 * Robolectric tests for the single-player board: a 5 by 5 grid of cells tagged "letter-value"
 * ("N-0" for empty), three trays of pieces, and lines that clear when their dice sum to ten. The
 * open helper pauses the Choreographer, puts a recording handler in place of the menu's, builds
 * the activity and steps frames; drag and drop move a tray with real touch events so its corner
 * lands on a cell. Other helpers rewrite tags and piece types directly to set up exact positions,
 * and settle waits out clears that run on Timer threads by pacing simulated time with real sleeps.
 */
package com.welritia.tens;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.utils.PreferenceManager;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/** The single-player game screen, driven through its own views. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayingActivityTest {
    /**
     * The what of every message the game posts to the menu handler, such as 6632 on leaving a
     * game.
     */
    private final List<Integer> mainMessages = new ArrayList<>();

    @After
    public void tearDown() {
        // The handler is static on MainActivity, so it is cleared after each test to keep this
        // test's recorder out of later ones.
        MainActivity.handler = null;
    }

    private ActivityController<PlayingActivity> ctrl;

    private PlayingActivity open(boolean firstTime) {
        // Frames come only as the clock is stepped: the tutorial's pointer restarts its animator
        // from each end callback, which a free-running vsync clock would chase for ever.
        ShadowChoreographer.setPaused(true);
        PreferenceManager.SetPlayFirstTime(firstTime);
        // The menu is not running, so this handler stands in for it and records what the game
        // sends.
        MainActivity.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                mainMessages.add(msg.what);
            }
        };
        ctrl = Robolectric.buildActivity(PlayingActivity.class).setup();
        PlayingActivity a = ctrl.get();
        // The 1100 ms let the deal and start animations run before the test touches the board.
        idle(1100);
        return a;
    }

    // Frame by frame: the Choreographer is paused (see open).
    private static void idle(long ms) {
        // Advancing in 16 ms steps delivers one frame per step; a single long idleFor would jump
        // the paused Choreographer past all frames at once.
        for (long t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    // Blasts run on Timer threads and come back through runOnUiThread: the clock keeps pace with
    // real time, so that they land between the frames they would on a device.
    private static void settle() throws InterruptedException {
        // About three seconds of real sleep paired with the same looper time, so Timer callbacks
        // arrive between frames in the order they would on a device.
        for (long t = 0; t < 3000; t += 16) {
            Thread.sleep(16);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static MotionEvent ev(int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and event time are both now, so each event is fresh rather than part of an earlier
        // gesture.
        return MotionEvent.obtain(t, t, action, x, y, 0);
    }

    private static int left(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return p[0];
    }

    private static int top(View v) {
        int[] p = new int[2];
        v.getLocationInWindow(p);
        return p[1];
    }

    /** Holds the tray, drags it so that its corner lies on the cell, and lets go. */
    private static void drag(PlayingActivity a, FrameLayout tray, int row, int col) {
        drop(a, tray, row, col);
        idle(1100);
    }

    /** drag without the wait after it, for drops whose blasts settle() waits out. */
    private static void drop(PlayingActivity a, FrameLayout tray, int row, int col) {
        ImageView cell = a.boardCells[row][col];
        float x = 10, y = 10;
        // The press starts at (10, 10) inside the tray, and holding it 250 ms makes it a drag; a
        // press and release without the wait is a tap that turns the piece.
        tray.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        idle(250);
        // The move shifts the touch by the window distance from tray to cell, so the tray's
        // top-left corner ends over the cell's top-left corner.
        tray.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, x + left(cell) - left(tray), y + top(cell) - top(tray)));
        tray.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, x + left(cell) - left(tray), y + top(cell) - top(tray)));
    }

    private static void tap(PlayingActivity a, View v) {
        v.performClick();
        idle(1100);
    }

    /** Makes tray k a single die with the given face tag. */
    private static void single(PlayingActivity a, int k, String tag) {
        // Type 0 is the single-die piece, and only the first die image of that tray gets the new
        // tag.
        a.cellTypes[k] = 0;
        ImageView[] dice = k == 0 ? a.dice1Images : k == 1 ? a.dice2Images : a.dice3Images;
        dice[0].setTag(tag);
    }

    private Intent next(PlayingActivity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void newGameShowsEmptyBoardThreeTraysAndChips() {
        PlayingActivity a = open(false);
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                assertEquals("N-0", a.boardCells[r][c].getTag());
            }
        }
        FrameLayout[] trays = {a.dice1Frame, a.dice2Frame, a.dice3Frame};
        for (int k = 0; k < 3; k++) {
            assertEquals(View.VISIBLE, trays[k].getVisibility());
            int t = a.cellTypes[k];
            // A dealt piece is type 0 or one of 201–204 or 301–304; any other value fails here.
            assertTrue("piece type " + t, t == 0 || (t >= 201 && t <= 204) || (t >= 301 && t <= 304));
        }
        // A non-zero cell width shows layout has run, which drag relies on to find cell positions.
        assertTrue(a.boardCells[0][0].getWidth() > 0);
        assertEquals(0, a.score);
        assertEquals("500", a.chipCountText.getText().toString());
        assertEquals(View.INVISIBLE, a.exitMenuFrame.getVisibility());
    }

    @Test
    public void dragPlacesPieceReturnsMisfitAndDealsAfterThree() {
        PlayingActivity a = open(false);
        single(a, 0, "r-3");
        single(a, 1, "g-2");
        single(a, 2, "s-1");
        drag(a, a.dice1Frame, 0, 0);
        assertEquals("r-3", a.boardCells[0][0].getTag());
        assertEquals(View.GONE, a.dice1Frame.getVisibility());
        // a taken cell: the piece goes back to its tray
        drag(a, a.dice2Frame, 0, 0);
        assertEquals("r-3", a.boardCells[0][0].getTag());
        assertEquals(View.VISIBLE, a.dice2Frame.getVisibility());
        drag(a, a.dice2Frame, 4, 4);
        assertEquals("g-2", a.boardCells[4][4].getTag());
        drag(a, a.dice3Frame, 2, 2);
        assertEquals("s-1", a.boardCells[2][2].getTag());
        // all three used: three new trays
        assertEquals(View.VISIBLE, a.dice1Frame.getVisibility());
        assertEquals(View.VISIBLE, a.dice2Frame.getVisibility());
        assertEquals(View.VISIBLE, a.dice3Frame.getVisibility());
        // rowLabels[2] sums the second board index 2: only the s-1 at (2,2) counts, giving "1".
        assertEquals("1", a.rowLabels[2].getText().toString());
    }

    @Test
    public void lineOfTenIsClearedAndScored() throws Exception {
        PlayingActivity a = open(false);
        // Row 1 holds 4 and 3 and the dropped 3 at (1,4) makes 4 + 3 + 3 = 10, clearing three dice
        // for 3 points; the die at (3,3) keeps the board from being emptied.
        a.boardCells[1][0].setTag("r-4");
        a.boardCells[1][1].setTag("g-3");
        a.boardCells[3][3].setTag("r-1");
        single(a, 0, "y-3");
        single(a, 1, "s-2");
        drop(a, a.dice1Frame, 1, 4);
        settle();
        for (int c = 0; c < 5; c++) {
            assertEquals("N-0", a.boardCells[1][c].getTag());
        }
        assertEquals(3, a.score);
        assertEquals("3", a.headerText.getText().toString());
        // the next piece that makes no ten scores nothing
        drop(a, a.dice2Frame, 4, 0);
        settle();
        assertEquals(3, a.score);
    }

    /** Fills the board with ones (no line reaches ten) except the given cell. */
    private static void fillBut(PlayingActivity a, int row, int col) {
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                // Every filled cell holds a 1, so no line of five reaches ten and nothing clears
                // when the board fills.
                a.boardCells[r][c].setTag(r == row && c == col ? "N-0" : "r-1");
            }
        }
        for (int k = 0; k < 3; k++) {
            single(a, k, "r-1");
        }
    }

    @Test
    public void fullBoardOffersContinueThenNoFitEndsTheGame() {
        PlayingActivity a = open(false);
        fillBut(a, 4, 4);
        a.score = 600;
        // The drop fills the last cell with no line to clear, so the game offers ContinueScreen
        // with the score of 600 and 5 coins.
        drag(a, a.dice1Frame, 4, 4);
        Intent i = next(a);
        assertEquals(ContinueScreen.class.getName(), i.getComponent().getClassName());
        assertEquals(600, i.getIntExtra("score", -1));
        assertEquals(5, i.getIntExtra("coin", -1));
        // back from ContinueScreen with a life: both power rows are offered free
        ctrl.pause().resume();
        assertEquals(1, a.continuesUsed);
        assertTrue(a.columnLabels[0].isEnabled());
        assertTrue(a.rowLabels[0].isEnabled());
        assertEquals(500, PreferenceManager.GetChips());

        // with the life used, a board where no piece fits ends the game
        PlayingActivity b = open(false);
        b.continuesUsed = 1;
        fillBut(b, 0, 0);
        b.boardCells[4][4].setTag("N-0");
        // With (0,0) and (4,4) the only gaps, a single die fills (4,4); the pieces left in trays 2
        // and 3 (types 202 and 301) do not fit in the lone cell, so the game ends.
        b.cellTypes[1] = 202;
        b.cellTypes[2] = 301;
        b.score = 10000;
        drag(b, b.dice1Frame, 4, 4);
        i = next(b);
        assertEquals(GameOverActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(10000, i.getIntExtra("score", -1));
        // A score of 10000 gives 100 coins, and the menu is sent 6632 as the game ends.
        assertEquals(100, i.getIntExtra("coin", -1));
        assertTrue(mainMessages.contains(6632));
    }

    @Test
    public void tapTurnsPieceUntilTurnsRunOutThenBuysTurnsForChips() {
        PlayingActivity a = open(false);
        a.cellTypes[1] = 202;
        a.dice2Frame.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        a.dice2Frame.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10, 10));
        idle(1100);
        // One tap turns type 202 into 201 and takes one of the turns, leaving 19.
        assertEquals(201, a.cellTypes[1]);
        assertEquals(19, a.rotateCount);
        assertEquals("19", a.rotateCountText.getText().toString());

        a.rotateCount = 1;
        a.dice2Frame.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        a.dice2Frame.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10, 10));
        idle(1100);
        // The last turn brings the count to 0, which shows the turn frame and its buy button;
        // buying gives 5 turns for 100 chips, 500 − 100 = 400.
        assertEquals(0, a.rotateCount);
        assertEquals(View.VISIBLE, a.frameDiceRotate.getVisibility());
        assertEquals(View.VISIBLE, a.buyRotateButton.getVisibility());
        tap(a, a.buyRotateButton);
        assertEquals(5, a.rotateCount);
        assertEquals(400, PreferenceManager.GetChips());
        assertEquals("400", a.chipCountText.getText().toString());

        // with turning switched off in the settings a tap turns nothing
        PreferenceManager.SetDiceRotate(false);
        a.dice2Frame.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        a.dice2Frame.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10, 10));
        idle(1100);
        assertEquals(5, a.rotateCount);
    }

    @Test
    public void rowPowerClearsTheChosenRowAndAllPowerEveryLine() throws Exception {
        PlayingActivity a = open(false);
        a.boardCells[2][0].setTag("r-2");
        a.boardCells[0][4].setTag("g-1");
        single(a, 0, "g-3");
        // The drop puts 2 and 3 in board row 2; a placement enables the power button.
        drag(a, a.dice1Frame, 2, 3);
        assertTrue(a.magicButton.isEnabled());
        tap(a, a.magicButton);
        assertEquals(View.VISIBLE, a.backMenuFrame.getVisibility());
        // Choosing the row power costs 50 chips and enables only the labels of lines that hold
        // dice, here columnLabels[2] for board row 2.
        tap(a, a.rowLayout);
        assertEquals(450, PreferenceManager.GetChips());
        assertEquals(View.INVISIBLE, a.backMenuFrame.getVisibility());
        assertTrue(a.columnLabels[2].isEnabled());
        // The row power clears both dice of board row 2, one point each (score 2), leaves the g-1
        // at (0,4), and disables that label again.
        a.columnLabels[2].performClick();
        settle();
        assertEquals("N-0", a.boardCells[2][0].getTag());
        assertEquals("N-0", a.boardCells[2][3].getTag());
        assertEquals("g-1", a.boardCells[0][4].getTag());
        assertEquals(2, a.score);
        assertFalse(a.columnLabels[2].isEnabled());

        // "All" costs 200 and clears every line
        single(a, 1, "s-2");
        drag(a, a.dice2Frame, 3, 1);
        tap(a, a.magicButton);
        // "All" costs 200 (450 − 200 = 250) and clears the two remaining dice for 2 more points, 2
        // + 2 = 4.
        a.allLayout.performClick();
        settle();
        assertEquals(250, PreferenceManager.GetChips());
        assertEquals("N-0", a.boardCells[0][4].getTag());
        assertEquals("N-0", a.boardCells[3][1].getTag());
        assertEquals(4, a.score);
    }

    @Test
    public void powerWithoutChipsLeadsToCoinStore() {
        PreferenceManager.SetChips(40);
        PlayingActivity a = open(false);
        a.boardCells[0][0].setTag("r-2");
        single(a, 0, "g-3");
        drag(a, a.dice1Frame, 4, 4);
        tap(a, a.magicButton);
        // At 40 chips the column power is not bought: the chips stay 40 and the low-chips frame
        // appears, whose buy image opens CoinStore.
        tap(a, a.colLayout);
        assertEquals(40, PreferenceManager.GetChips());
        assertEquals(View.VISIBLE, a.lowChipsFrame.getVisibility());
        tap(a, a.buyImage);
        assertEquals(CoinStore.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void undoIsFreeTwiceThenCostsTwentyFive() {
        PlayingActivity a = open(false);
        single(a, 2, "r-5");
        drag(a, a.dice3Frame, 3, 3);
        assertEquals("r-5", a.boardCells[3][3].getTag());
        // The first undo is free: the die leaves (3,3), returns to tray 3 with its tag, and free
        // undos drop from 2 to 1.
        tap(a, a.undoButton);
        assertEquals("N-0", a.boardCells[3][3].getTag());
        assertEquals(View.VISIBLE, a.dice3Frame.getVisibility());
        assertEquals("r-5", a.dice3Images[0].getTag());
        assertEquals(1, a.freeUndosLeft);
        assertEquals("1", a.undoCounterText.getText().toString());
        assertEquals(500, PreferenceManager.GetChips());

        // With no free undos left the dialog asks 25 chips; confirming takes 500 − 25 = 475 and
        // removes the die.
        a.freeUndosLeft = 0;
        drag(a, a.dice3Frame, 3, 3);
        tap(a, a.undoButton);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("25", ((android.widget.TextView) d.findViewById(R.id.tvUndoCoins)).getText().toString());
        d.findViewById(R.id.undoWithFree).performClick();
        idle(1100);
        assertEquals(475, PreferenceManager.GetChips());
        assertEquals("N-0", a.boardCells[3][3].getTag());
    }

    @Test
    public void backOpensExitMenuWhoseAnswersStayOrLeave() {
        PlayingActivity a = open(false);
        a.onBackPressed();
        idle(1100);
        assertEquals(View.VISIBLE, a.exitMenuFrame.getVisibility());
        // buttonYes keeps the game and hides the menu; buttonNo, below, finishes it and sends the
        // menu 6632.
        tap(a, a.buttonYes); // labelled "No": stay
        assertEquals(View.INVISIBLE, a.exitMenuFrame.getVisibility());
        assertFalse(a.isFinishing());
        tap(a, a.backButton);
        assertEquals(View.VISIBLE, a.exitMenuFrame.getVisibility());
        tap(a, a.buttonNo); // labelled "Yes": leave
        assertTrue(a.isFinishing());
        assertTrue(mainMessages.contains(6632));
    }

    @Test
    public void firstGameOffersTutorialAndStepsThroughItsMoves() throws Exception {
        PlayingActivity a = open(true);
        // Opening with the first-time flag clears it at once and shows the same exit menu frame as
        // the tutorial offer.
        assertFalse(PreferenceManager.GetPlayFirstTime());
        assertEquals(View.VISIBLE, a.exitMenuFrame.getVisibility());
        tap(a, a.buttonNo); // labelled "Yes": take the tutorial
        assertTrue(a.inTutorial);
        // The tutorial marks (0,0) with "A-0" and keeps (2,1) free for the first die.
        assertEquals("N-0", a.boardCells[2][1].getTag());
        assertEquals("A-0", a.boardCells[0][0].getTag());
        drag(a, a.dice1Frame, 2, 1);
        assertEquals("g-4", a.boardCells[2][1].getTag());
        assertEquals(1, a.tutorialStep);
        // columnLabels is indexed by the first board index, so the 4 at (2,1) shows on
        // columnLabels[2].
        assertEquals("4", a.columnLabels[2].getText().toString());
        tap(a, a.continueButton);
        assertEquals(View.INVISIBLE, a.tooltipFrame.getVisibility());
        // a short tap turns the pair, then it goes on the two cells left free
        a.dice2Frame.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 10, 10));
        a.dice2Frame.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, 10, 10));
        idle(1100);
        // A short tap turns the pair, so its labels read 6 then 2.
        assertEquals("62", a.dice2FirstLabel.getText().toString() + a.dice2SecondLabel.getText());
        drag(a, a.dice2Frame, 1, 3);
        assertEquals("s-6", a.boardCells[1][3].getTag());
        assertEquals("s-2", a.boardCells[2][3].getTag());
        // the counters show the sums of the rows (right) and columns (below)
        assertEquals("6", a.columnLabels[2].getText().toString());
        assertEquals("8", a.rowLabels[3].getText().toString());
        // next step: undo the pair; only undo is usable
        assertEquals(2, a.tutorialStep);
        assertTrue(a.undoButton.isEnabled());
        assertFalse(a.magicButton.isEnabled());
        assertFalse(a.dice3Frame.isEnabled());
        assertEquals("Use UNDO to remove the last Dice\nyou placed.", a.infoText.getText().toString());
        // undo takes the pair back and points at two cells that make a ten with the first die
        tap(a, a.undoButton);
        idle(2000);
        // Undo empties (2,3) and (3,3), and the tutorial step counter reads 5 while the new target
        // is shown.
        assertEquals(5, a.tutorialStep);
        assertEquals("N-0", a.boardCells[2][3].getTag());
        assertEquals("N-0", a.boardCells[3][3].getTag());
        drag(a, a.dice2Frame, 2, 3);
        // The pair at (2,3) brings board row 2 to exactly 10 on columnLabels[2].
        assertEquals("10", a.columnLabels[2].getText().toString());
        assertEquals(2, a.tutorialStep);
        // continue: the row of ten is cleared and scored, then the power is shown
        a.continueButton.performClick();
        // Continue clears that row of three dice for 3 − 1 = 2 points as counted here, and the
        // tutorial moves on to the power.
        settle();
        idle(3000);
        assertEquals("N-0", a.boardCells[2][1].getTag());
        assertEquals(2, a.score);
        assertEquals(3, a.tutorialStep);
        assertEquals(a.getString(R.string.click_on_power_), a.infoText.getText().toString());
        tap(a, a.magicButton);
        assertEquals(a.getString(R.string.use_to_row_power_), a.infoText.getText().toString());
        tap(a, a.rowLayout);
        assertTrue(a.columnLabels[3].isEnabled());
        assertFalse(a.columnLabels[2].isEnabled());
        // the row power empties the board: one die and the clear-all bonus of 10
        a.columnLabels[3].performClick();
        settle();
        idle(5000);
        assertEquals(13, a.score);
        assertTrue(a.infoText.getText().toString().startsWith("Congratulations! You are ready"));
        tap(a, a.continueButton);
        assertFalse(a.inTutorial);
        // Leaving the tutorial shows the turn frame that ordinary play uses.
        assertEquals(View.VISIBLE, a.frameDiceRotate.getVisibility());
    }

    @Test
    public void skippingTutorialDealsRandomTrays() {
        PlayingActivity a = open(true);
        // Declining the tutorial deals ordinary trays and leaves (2,1) empty.
        tap(a, a.buttonYes); // labelled "No"
        assertFalse(a.inTutorial);
        assertEquals(View.INVISIBLE, a.exitMenuFrame.getVisibility());
        assertEquals(View.VISIBLE, a.dice3Frame.getVisibility());
        assertEquals("N-0", a.boardCells[2][1].getTag());
    }

    @Test
    public void twoLinesAtOnceEarnTheBonusAndABeatenBestIsAnnounced() throws Exception {
        PreferenceManager.SetBestScore(5);
        PlayingActivity a = open(false);
        // Row 1 (4 + 3) and column 2 (3 + 4) both reach ten with the 3 at (1,2); each line pays
        // its 3 dice and the pair pays 5 more, 3 + 3 + 5 = 11, beating the stored 5.
        a.boardCells[1][0].setTag("r-4");
        a.boardCells[1][1].setTag("g-3");
        a.boardCells[0][2].setTag("r-3");
        a.boardCells[2][2].setTag("g-4");
        a.boardCells[4][4].setTag("s-1");
        single(a, 0, "y-3");
        drop(a, a.dice1Frame, 1, 2);
        settle();
        idle(5000);
        // the crossing cell counts for both lines: 3 + 3, and 5 for two lines at once
        assertEquals(11, a.score);
        assertEquals(View.VISIBLE, a.alertFrame.getVisibility());
        assertTrue(a.alertMsgText.getText().toString().contains("New High Score"));
        assertEquals("N-0", a.boardCells[0][2].getTag());
        assertEquals("N-0", a.boardCells[1][0].getTag());
        // The s-1 at (4,4) lies in neither line, so it stays and the board is not emptied.
        assertEquals("s-1", a.boardCells[4][4].getTag());
    }

    @Test
    public void twoLongLinesAtOnceKeepTheirDiceUnderTheBonus() throws Exception {
        PlayingActivity a = open(false);
        // Row 2 holds 1 + 2 + 3 + 1 = 7 and column 2 holds 2 + 2 + 1 + 2 = 7, so the 3 at (2,2)
        // makes both ten: 5 + 5 + 5 bonus = 15.
        String[] row = {"r-1", "g-2", null, "r-3", "g-1"};
        String[] column = {"s-2", "r-2", null, "g-1", "s-2"};
        for (int k = 0; k < 5; k++) {
            if (row[k] != null) {
                a.boardCells[2][k].setTag(row[k]);
                a.boardCells[k][2].setTag(column[k]);
            }
        }
        a.boardCells[4][4].setTag("s-1");
        single(a, 0, "y-3");
        drop(a, a.dice1Frame, 2, 2);
        settle();
        idle(5000);
        // 10 dice, the crossing counted for both lines, and 5 for two lines at once
        assertEquals(15, a.score);
        assertEquals("15", a.headerText.getText().toString());
    }

    /** Sixes everywhere but line 0 and column 0, which hold the given dice (0 for none). */
    private static void sixesBut(PlayingActivity a, int[] line, int[] column) {
        for (int r = 0; r < 5; r++) {
            for (int c = 0; c < 5; c++) {
                // line fills board row 0 and column fills board column 0; at (0,0) line wins, so
                // column[0] is never used.
                int v = r == 0 ? line[c] : c == 0 ? column[r] : 6;
                a.boardCells[r][c].setTag(v == 0 ? "N-0" : "g-" + v);
            }
        }
    }

    @Test
    public void lastMoveEndsTheGameOnlyOnceItsDiceAndBonusAreCounted() throws Exception {
        PlayingActivity a = open(false);
        // Turning is switched off so the pieces left in the trays cannot be turned to fit.
        PreferenceManager.SetDiceRotate(false);
        // line 0 makes ten with a 3 at (0,3), and then no L fits in the 1x5 strip left
        sixesBut(a, new int[]{1, 2, 3, 0, 1}, new int[]{1, 6, 6, 6, 6});
        single(a, 0, "y-3");
        a.cellTypes[1] = 301;
        a.cellTypes[2] = 302;
        drop(a, a.dice1Frame, 0, 3);
        settle();
        Intent i = next(a);
        assertEquals(ContinueScreen.class.getName(), i.getComponent().getClassName());
        assertEquals("one point a die in the line", 5, i.getIntExtra("score", -1));

        // with the life used: line 0 and column 0 make ten with a 3 at their corner, and neither
        // L fits the corner left as it stands
        PlayingActivity b = open(false);
        b.continuesUsed = 1;
        // Row 0 holds 1 + 2 + 3 + 1 and column 0 below the corner holds 2 + 2 + 1 + 2, both 7; the
        // 3 at (0,0) makes both ten, paying 5 + 5 + 5 = 15.
        sixesBut(b, new int[]{0, 1, 2, 3, 1}, new int[]{0, 2, 2, 1, 2});
        single(b, 0, "y-3");
        b.cellTypes[1] = 302;
        b.cellTypes[2] = 303;
        drop(b, b.dice1Frame, 0, 0);
        settle();
        idle(3000);
        i = next(b);
        assertEquals(GameOverActivity.class.getName(), i.getComponent().getClassName());
        // 10 dice, the corner counted for both lines, and 5 for two lines at once
        assertEquals(15, i.getIntExtra("score", -1));
        // A second started intent would mean the game-over screen was opened twice.
        assertNull("the game ends once", next(b));
    }

    @Test
    public void powerAfterAClearPaysOnlyItsOwnLine() throws Exception {
        PlayingActivity a = open(false);
        a.boardCells[1][0].setTag("r-4");
        a.boardCells[1][1].setTag("g-3");
        // Row 3 (1 + 2) is not a line of ten, so it survives the first clear and is left for the
        // power.
        a.boardCells[3][0].setTag("r-1");
        a.boardCells[3][1].setTag("g-2");
        single(a, 0, "y-3");
        drop(a, a.dice1Frame, 1, 4);
        settle();
        assertEquals(3, a.score);
        tap(a, a.magicButton);
        tap(a, a.rowLayout);
        // The row power on board row 3 pays just its two dice, 3 + 2 = 5, and not the earlier
        // clear again.
        a.columnLabels[3].performClick();
        settle();
        assertEquals(5, a.score);
    }

    @Test
    public void chainPaysItsDiceOnceAsItsBannerSays() throws Exception {
        PlayingActivity a = open(false);
        a.boardCells[1][0].setTag("r-4");
        a.boardCells[1][1].setTag("g-3");
        // column 4 holds 13 with the dropped 3, and 10 once row 1 is cleared
        a.boardCells[0][4].setTag("r-5");
        a.boardCells[2][4].setTag("g-3");
        a.boardCells[3][4].setTag("s-2");
        a.boardCells[4][0].setTag("s-1");
        single(a, 0, "y-3");
        drop(a, a.dice1Frame, 1, 4);
        settle();
        idle(5000);
        assertEquals("N-0", a.boardCells[3][4].getTag());
        assertEquals("+6", a.bonusText.getText().toString());
        assertEquals(6, a.score);
    }

    @Test
    public void dropWhileAClearIsStillCountingKeepsTheClearsPoints() throws Exception {
        PlayingActivity a = open(false);
        String[] row = {"r-4", "g-1", "g-1", "g-1"};
        for (int c = 0; c < 4; c++) {
            // Row 4 holds 4 + 1 + 1 + 1 = 7, and the 3 at (4,4) makes ten; the s-1 at (2,2) keeps
            // the board from being emptied.
            a.boardCells[4][c].setTag(row[c]);
        }
        a.boardCells[2][2].setTag("s-1");
        single(a, 0, "y-3");
        single(a, 1, "s-1");
        drop(a, a.dice1Frame, 4, 4);
        // the five dice of row 4 count up for over two seconds; the next die goes in before that
        idle(900);
        // The second die lands while row 4's five dice are still counting; the drop must succeed
        // and the score must end at the full 5.
        drop(a, a.dice2Frame, 0, 0);
        settle();
        assertEquals("s-1", a.boardCells[0][0].getTag());
        assertEquals(5, a.score);
        assertEquals("5", a.headerText.getText().toString());
    }

    @Test
    public void tutorialTraysAreLabelledWithTheirSums() {
        PlayingActivity a = open(true);
        tap(a, a.buttonNo); // labelled "Yes": take the tutorial
        // In the tutorial, trays 1 and 2 show one label each (4 and 8), and tray 3 shows two, 6
        // and 4.
        assertEquals("4", a.dice1FirstLabel.getText().toString());
        assertEquals(View.INVISIBLE, a.dice1SecondLabel.getVisibility());
        assertEquals("8", a.dice2FirstLabel.getText().toString());
        assertEquals(View.INVISIBLE, a.dice2SecondLabel.getVisibility());
        assertEquals("6", a.dice3FirstLabel.getText().toString());
        assertEquals("4", a.dice3SecondLabel.getText().toString());
    }
}
