/*
 * Robolectric tests that drive PlayingMultiPlayerActivity through its real views and a looper
 * clock that only moves when the test idles it. Each test calls start to build the activity, then
 * writes dice tags straight into boardCells, the tray views and boardStates to set up a position.
 * It then acts with synthetic touch events or clicks and checks tags, scores, visibility and the
 * started result Intent. Helpers share the fields controller and a, so start must run before any
 * helper that reads a. Timer-driven line clears run on real threads, which is why some tests mix
 * real sleeps with looper idling.
 */
package com.welritia.tens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.utils.AppData;
import com.utils.MusicManager;
import com.utils.PreferenceManager;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The game against the computer, through the real screen: turns and clocks, the user's drag and
 * tap, the computer's move, the tutorial, back and pause, and the end of the match.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlayingMultiPlayerActivityTest {

    /**
     * Kept so tearDown, and the chain test mid-way, can drive the activity through pause, stop and
     * destroy.
     */
    private ActivityController<PlayingMultiPlayerActivity> controller;
    /**
     * Set by start and read by every board and tray helper below.
     */
    private PlayingMultiPlayerActivity a;

    private PlayingMultiPlayerActivity start(boolean firstMatch) {
        // Written before the activity is built, so onCreate already sees whether this is the first
        // match and offers the tutorial or not.
        PreferenceManager.SetPlayFirstTimeMulti(firstMatch);
        controller = Robolectric.buildActivity(PlayingMultiPlayerActivity.class).setup();
        a = controller.get();
        // One second of looper time passes here, so every test begins with the user's 15-second
        // turn already about a second old.
        idle(1000);
        return a;
    }

    @After
    public void tearDown() {
        // Null only when a test never called start; in the chain test this destroys the second
        // activity, the first having been destroyed inside the test.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private static void idle(long ms) {
        // Runs every task due within the window and moves the looper's virtual clock, which is
        // what SystemClock.uptimeMillis reports in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Runs the main looper task by task for a while. The tutorial rocks the dice with an animation
     * that restarts itself until the user taps, which idleFor would follow for ever.
     */
    private static void step(long ms) {
        // Stops at whichever comes first: the virtual deadline or an empty queue; each runOneTask
        // moves the clock to that task's time.
        long end = SystemClock.uptimeMillis() + ms;
        while (SystemClock.uptimeMillis() < end && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /**
     * Polls in 100 ms steps of looper time, so maxMs is virtual time; a condition that never holds
     * fails with "timed out" instead of hanging.
     */
    private static void until(BooleanSupplier condition, long maxMs) {
        long end = SystemClock.uptimeMillis() + maxMs;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", SystemClock.uptimeMillis() < end);
            idle(100);
        }
    }

    private int filledCells() {
        int n = 0;
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                // The tag "N-0" marks an empty cell throughout, so any other tag counts as a
                // placed die.
                n += "N-0".equals(a.boardCells[i][j].getTag()) ? 0 : 1;
            }
        }
        return n;
    }

    /** Lets clearLine's java.util.Timer threads post their blasts, then runs them. */
    private static void settle(long ms) throws InterruptedException {
        // The real 20 ms sleep gives the timer threads time to post; idle then runs what they
        // posted. For ms = 4000 this loops 40 times, about 0.8 s of wall time.
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(20);
            idle(100);
        }
    }

    /** A dice tag of AppData's table with the given value. */
    private String die(int value) {
        // Returns the first name in the table whose value matches, so callers get a fixed tag for
        // each value and a deterministic board.
        for (String name : AppData.DiceName) {
            if (a.getBoxValue(name) == value) {
                return name;
            }
        }
        // Fails the test at once when the table has no die of that value.
        throw new AssertionError("no die of value " + value);
    }

    private void cell(int i, int j, int value) {
        a.boardCells[i][j].setTag(die(value));
    }

    /** Every cell but the given ones holds a 1, so no line sums to 10. */
    private void fillBoardWithOnesExcept(int[][] free) {
        for (int i = 0; i < 5; i++) {
            for (int j = 0; j < 5; j++) {
                cell(i, j, 1);
            }
        }
        for (int[] f : free) {
            // Runs after the fill, so the listed cells end up empty even though they were written
            // with a 1 first.
            a.boardCells[f[0]][f[1]].setTag("N-0");
        }
    }

    /** Tray 1 holds an upright pair, but only a side-by-side pair is free; trays 2 and 3 are used. */
    private void dealOnlyAPairThatFitsNowhereAsItStands() {
        // Turned side by side the pair would fill row 0 as 1+2+1+1+1 = 6, and columns 0 and 1
        // would sum to 5 and 6, so no placement makes ten either way.
        fillBoardWithOnesExcept(new int[][]{{0, 0}, {0, 1}});
        // 201 is the upright pair in the sense of this helper's own comment, so the pair cannot
        // drop into the two free cells of row 0.
        a.boardStates[0] = 201;
        a.diceViews1[0].setTag(die(1));
        a.diceViews1[1].setTag(die(2));
        // With trays 2 and 3 gone, tray 1 is the only piece either player can use.
        a.frameTwo.setVisibility(View.GONE);
        a.frameThree.setVisibility(View.GONE);
    }

    private void single(int slot, int value) {
        // A state of 0 makes the tray hold one die, so only the first view of its pair is tagged.
        a.boardStates[slot] = 0;
        dice(slot)[0].setTag(die(value));
    }

    private ImageView[] dice(int slot) {
        // Slots 0 and 1 select trays 1 and 2; any other slot falls through to tray 3.
        return slot == 0 ? a.diceViews1 : slot == 1 ? a.diceViews2 : a.diceViews3;
    }

    private int value(int i, int j) {
        return a.getBoxValue((String) a.boardCells[i][j].getTag());
    }

    private boolean lineEmpty(int i) {
        for (int j = 0; j < 5; j++) {
            if (!"N-0".equals(a.boardCells[i][j].getTag())) {
                return false;
            }
        }
        return true;
    }

    private static int[] at(View v) {
        int[] xy = new int[2];
        // Window coordinates, the same frame dragNow uses to work out where the piece lands.
        v.getLocationInWindow(xy);
        return xy;
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both the current virtual time, with no meta state.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private void touch(View tray, int action, int dx, int dy) {
        int[] from = at(tray);
        // dx and dy offset the touch from the tray's top-left corner; the tutorial tests pass 0,
        // 0.
        tray.dispatchTouchEvent(event(action, from[0] + dx, from[1] + dy));
    }

    /** Holds a tray past the long press, drags it so its hit point lies on the cell, drops it. */
    private void drag(View tray, int i, int j) {
        idle(600);
        dragNow(tray, i, j);
    }

    private void dragNow(View tray, int i, int j) {
        int[] from = at(tray);
        int[] to = at(a.boardCells[i][j]);
        // half and hit together put the tray's hit point on the cell's centre. For example, a cell
        // at x = 100 and 72 px wide gives x = 100 + 36 - hit.
        int half = a.boardCells[i][j].getWidth() / 2;
        int hit = a.appData.getwidth(57);
        // The press starts at the tray's own top-left corner.
        tray.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
        // The press is held 300 ms of looper time before the piece moves.
        idle(300);
        float x = to[0] + half - hit;
        float y = to[1] + half - hit;
        // A single move jumps straight to the target and the release happens at the same point, so
        // no intermediate positions are reported.
        tray.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        tray.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
    }

    private void tap(View tray) {
        // Down and up land on the same point with no move between them, which the activity treats
        // as a tap rather than a drag.
        idle(600);
        int[] from = at(tray);
        tray.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, from[0], from[1]));
        tray.dispatchTouchEvent(event(MotionEvent.ACTION_UP, from[0], from[1]));
        // The 400 ms after release lets the quarter-turn finish before the caller reads
        // boardStates.
        idle(400);
    }

    private void click(View v) {
        idle(700);
        // Goes through the view's click listener, the same path a real tap on the button takes.
        v.performClick();
    }

    /** The user's 15-second turn runs out, the "turn skipped" effect plays, the computer's turn starts. */
    private void letUsersTurnTimeOut() {
        idle(15000 + 2700);
    }

    private Intent resultScreen() {
        // getNextStartedActivity consumes the Intent, so a second call returning null proves the
        // result screen was started only once.
        Intent started = shadowOf(a).getNextStartedActivity();
        assertNotNull("no screen was started", started);
        assertEquals(WinLostActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    // ---- jobs

    @Test
    public void matchStartsOnTheUsersTurnAndATimedOutTurnPassesToTheComputer() {
        start(false);
        long begin = SystemClock.uptimeMillis();
        assertTrue("the user plays first", a.isUserTurn);
        assertEquals(View.VISIBLE, a.userTurnIcon.getVisibility());
        // About one second has already run in start, so the countdown shows less than 15.
        assertTrue(Integer.parseInt(a.timerText.getText().toString()) < 15);
        assertEquals("the match clock waits for the first move", 180, a.remainingSeconds);

        until(() -> a.effectImage.getVisibility() == View.VISIBLE, 20000);
        // begin was taken after start had idled 1 s, so a 15 s turn runs out about 14 s after it.
        assertTrue("the turn lasts 15 s", SystemClock.uptimeMillis() - begin >= 14000);
        until(() -> !a.isUserTurn, 5000);
        assertEquals("the computer's turn", View.VISIBLE, a.robotTurnIcon.getVisibility());
        // The computer plays and hands the turn back, which also starts the match clock that had
        // been waiting for the first move.
        until(() -> a.isUserTurn, 5000);
        assertTrue("the match clock runs", a.remainingSeconds < 180);
        assertTrue("the computer has placed a piece", filledCells() > 0);
    }

    @Test
    public void draggedPieceFillsItsCellAndALineOfTenScoresForTheUser() throws Exception {
        start(false);
        // The lone 1 at (4, 4) keeps the board from emptying when row 1 clears, so the ten-point
        // empty-board bonus stays out of the score.
        cell(4, 4, 1);
        // Row 1 holds 4 and 4, and the dragged 2 at (1, 2) makes 10 with three dice, hence the
        // expected score of 3.
        cell(1, 0, 4);
        cell(1, 1, 4);
        single(0, 2);

        drag(a.frameOne, 1, 2);
        assertEquals(R.drawable.dice_r2, shadowOf(a.boardCells[1][2].getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, a.frameOne.getVisibility());
        assertTrue("the line of 10 is cleared", lineEmpty(1));

        // The score rises after the clear, so it is polled instead of read at once.
        until(() -> a.totalScore == 3, 3000); // one point a die in the line
        assertEquals("the user's points only", 0, a.opponentScore);
        assertEquals(1, value(4, 4));
    }

    @Test
    public void computerCompletesALineOfTenWhenItCan() throws Exception {
        start(false);
        cell(4, 4, 1);
        cell(2, 0, 4);
        cell(2, 1, 4);
        single(0, 2);

        // The user does nothing, so this move is the computer's: the only ten on offer is row 2's
        // 4 + 4 plus the tray's 2.
        letUsersTurnTimeOut();
        // Waits in real time as well as looper time, because the line clear runs on Timer threads.
        settle(4000);
        assertTrue("the computer's line of 10 is cleared", lineEmpty(2));
        assertEquals(3, a.opponentScore);
        assertEquals(0, a.totalScore);
        // The computer places from the same trays as the user, so the used tray is hidden.
        assertEquals(View.GONE, a.frameOne.getVisibility());
    }

    @Test
    public void computerTurnsItsPieceWhenTurnedItMakesTen() throws Exception {
        start(false);
        // The die at (4, 0) lies outside column 4, so the board is not emptied and no empty-board
        // bonus is added.
        cell(4, 0, 1);
        cell(0, 4, 3);
        cell(1, 4, 4);
        a.boardStates[0] = 202; // side by side; stood up it completes column 4
        a.diceViews1[0].setTag(die(1));
        a.diceViews1[1].setTag(die(2));

        letUsersTurnTimeOut();
        settle(4000);
        // Column 4 holds 3 + 4, and the pair stood up in it adds 1 + 2 to make 10 with four dice,
        // hence 4 points.
        for (int i = 0; i < 5; i++) {
            assertEquals("column 4 cleared", "N-0", a.boardCells[i][4].getTag());
        }
        assertEquals(4, a.opponentScore);
    }

    @Test
    public void computerSkipsWhenItsPieceFitsNowhereAsItStands() {
        start(false);
        dealOnlyAPairThatFitsNowhereAsItStands();

        letUsersTurnTimeOut();
        // The computer's turn has begun.
        assertFalse(a.isUserTurn);
        // The computer's own turn clock runs out in full, plus the effect, without a move.
        idle(15000 + 2700);
        assertTrue("the turn came back to the user", a.isUserTurn);
        assertEquals("N-0", a.boardCells[0][0].getTag());
        assertEquals("N-0", a.boardCells[0][1].getTag());
        assertEquals(View.VISIBLE, a.frameOne.getVisibility());
    }

    @Test
    public void firstMatchOffersTheTutorialAndStepsThroughIt() throws Exception {
        start(true);
        // The same confirm dialog is reused here, titled for the tutorial instead of for leaving.
        assertEquals(View.VISIBLE, a.confirmDialog.getVisibility());
        assertEquals("Tutorial", a.dialogTitleText.getText().toString());

        click(a.yesButton);
        assertTrue(a.inTutorial);
        assertEquals("To play, drag the dice below on to grid.", a.hintText.getText().toString());
        assertEquals("N-0", a.boardCells[2][1].getTag());
        assertEquals("A-0", a.boardCells[0][0].getTag());
        assertEquals(AppData.DiceName[11], a.diceViews1[0].getTag());
        // The first-match flag is cleared once the tutorial is accepted, so a later match does not
        // offer it again.
        assertFalse(PreferenceManager.GetPlayFirstTimeMulti());

        drag(a.frameOne, 2, 1);
        assertEquals(AppData.DiceName[11], a.boardCells[2][1].getTag());
        assertEquals(1, a.tutorialStep);
        // The overlay stays up until tapToContinueText is clicked.
        assertEquals(View.VISIBLE, a.overlayFrame.getVisibility());

        idle(2000);
        click(a.tapToContinueText); // the computer's scripted move, then the next step
        step(3000);
        assertEquals("Click here to rotate the dice.", a.hintText.getText().toString());

        touch(a.frameTwo, MotionEvent.ACTION_DOWN, 0, 0); // tapped while the dice rock
        touch(a.frameTwo, MotionEvent.ACTION_UP, 0, 0);
        // The quarter-turn makes tray 2 the upright pair, 201, that the next hint asks the user to
        // drag.
        idle(1500);
        assertEquals(201, a.boardStates[1]);
        assertEquals("Drag the dice here to make your first TEN!", a.hintText.getText().toString());

        drag(a.frameTwo, 2, 3);
        assertEquals(2, a.tutorialStep);
        idle(2000);
        click(a.tapToContinueText); // row 2 holds 4 and 6: the first TEN
        settle(3000);
        assertTrue(lineEmpty(2));
        // Step 3 is the congratulation popup; clicking it resets the step to 0 and leaves the
        // tutorial.
        assertEquals(3, a.tutorialStep);
        assertTrue(a.popupMessageText.getText().toString().startsWith("Congratulations!"));

        click(a.tapToContinueText);
        assertEquals(0, a.tutorialStep);
        assertFalse("the tutorial is over", a.inTutorial);
    }

    @Test
    public void tutorialShowsTheGuidingMoveAfterAQuickFirstDrop() {
        start(true);
        click(a.yesButton);
        // Only 250 ms pass after Yes, so the piece is dropped before the guiding move starts.
        idle(250);
        // dragNow skips drag's 600 ms wait, so the drop really does come before the guiding move.
        dragNow(a.frameOne, 2, 1); // dropped before the guiding move to (2, 1) has started
        assertEquals(1, a.tutorialStep);
        idle(2000);
        click(a.tapToContinueText);
        step(3000);
        touch(a.frameTwo, MotionEvent.ACTION_DOWN, 0, 0);
        touch(a.frameTwo, MotionEvent.ACTION_UP, 0, 0);
        idle(1500);
        assertEquals("Drag the dice here to make your first TEN!", a.hintText.getText().toString());
        assertEquals("the guiding move shows", View.VISIBLE, a.handImage.getVisibility());
        // An attached animation shows the guiding move is still running and was not dropped by the
        // early drop.
        assertNotNull(a.handImage.getAnimation());
    }

    @Test
    public void backOpensTheExitDialogAndYesLeaves() {
        start(false);
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.confirmDialog.getVisibility());

        click(a.noButton);
        assertEquals(View.INVISIBLE, a.confirmDialog.getVisibility());
        // No only hides the dialog; the activity carries on.
        assertFalse(a.isFinishing());

        a.onBackPressed();
        click(a.yesButton);
        assertTrue(a.isFinishing());
    }

    @Test
    public void pauseStopsTheMatchClockAndResumeRestartsIt() {
        start(false);
        // After the timeout the computer's move starts the match clock, so there is something to
        // pause.
        letUsersTurnTimeOut();
        idle(2000);
        controller.pause();
        int left = a.remainingSeconds;
        idle(5000);
        // While paused the looper runs 5 s, yet the remaining seconds do not change.
        assertEquals(left, a.remainingSeconds);

        controller.resume();
        idle(3000);
        assertTrue(a.remainingSeconds < left);
    }

    @Test
    public void endOfTheClockOpensTheResultScreen() {
        start(false);
        // Two seconds are left, but the clock only starts with the first placed piece.
        a.remainingSeconds = 2;
        a.totalScore = 1250;
        a.opponentScore = 2;
        single(0, 1);

        drag(a.frameOne, 0, 0); // the first placed piece starts the clock
        idle(1200);
        Intent result = resultScreen();
        // 1250 against 2 is a win, reported as 2.
        assertEquals("won", 2, result.getIntExtra("los_win", -1));
        assertEquals(1250, result.getIntExtra("score", -1));
        // The expected 10 coins match the full-board test's rule of 5 coins per 500 points: 1250
        // holds two whole 500s, and 2 × 5 = 10.
        assertEquals(10, result.getIntExtra("coin", -1));
        idle(2000);
        assertNull("the result screen opens once", shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void matchClockPausedAndResumedEndsTheMatchOnce() {
        // Frames only as the clock is stepped, so the pause comes 1.5 s after the drop, before the
        // clock runs out, whatever the computer's move animates.
        ShadowChoreographer.setPaused(true);
        start(false);
        // With 4 s on the clock and 1.5 s idled after the drop, the clock is still running when
        // the pause and resume happen.
        a.remainingSeconds = 4;
        single(0, 1);
        drag(a.frameOne, 0, 0);
        idle(1500);
        controller.pause();
        controller.resume();
        idle(1500); // the 2 s left, less the tick a new start runs at once
        resultScreen();
        idle(3000);
        assertNull("the result screen opens once", shadowOf(a).getNextStartedActivity());
    }

    // ---- the rules and branches the jobs rest on

    @Test
    public void fullBoardEndsTheMatchWithTheCoinsOfTheScore() {
        start(false);
        // Only (4, 4) is free, so dropping the tray's single 1 there fills the board; the 1 left
        // in row 4 sums to 5, so no line clears.
        fillBoardWithOnesExcept(new int[][]{{4, 4}});
        single(0, 1);
        a.frameTwo.setVisibility(View.GONE);
        a.frameThree.setVisibility(View.GONE);
        a.totalScore = 1250;
        a.opponentScore = 1250;

        drag(a.frameOne, 4, 4);
        idle(600);
        Intent result = resultScreen();
        // Equal scores, 1250 each, give a tie, reported as 1.
        assertEquals("tie", 1, result.getIntExtra("los_win", -1));
        assertEquals(1250, result.getIntExtra("score", -1));
        assertEquals("5 coins a 500 points", 10, result.getIntExtra("coin", -1));
    }

    @Test
    public void lastMoveThatClearsALineEndsTheMatchWithItsPoints() {
        start(false);
        // rows 1 to 4 hold sixes; row 0 makes ten with a 3, and then only a 1x5 strip is free
        int[] first = {1, 2, 3, 0, 1};
        for (int j = 0; j < 5; j++) {
            for (int i = 1; i < 5; i++) {
                cell(i, j, 6);
            }
            if (first[j] != 0) {
                cell(0, j, first[j]);
            }
        }
        single(0, 3);
        // After row 0 clears, trays 2 and 3 hold the three-die pieces in states 301 and 302.
        a.boardStates[1] = 301;
        a.boardStates[2] = 302;

        drag(a.frameOne, 0, 3);
        // Peeking does not consume the Intent, so resultScreen can still read it.
        until(() -> shadowOf(a).peekNextStartedActivity() != null, 5000);
        Intent result = resultScreen();
        assertEquals("a win", 2, result.getIntExtra("los_win", -1));
        // With no opponent points, the 5 points of the clear are enough to win.
        assertEquals("one point a die in the line", 5, result.getIntExtra("score", -1));
    }

    @Test
    public void clearingTheWholeBoardEarnsTenOnce() throws Exception {
        start(false);
        // Rows 1 and (1, 2) hold the only dice, so clearing row 1 empties the whole board.
        cell(1, 0, 4);
        cell(1, 1, 4);
        single(0, 2);

        drag(a.frameOne, 1, 2);
        settle(6000);
        // 4 + 4 + 2 clears three dice for 3 points, and the emptied board adds 10.
        assertEquals("3 for the dice, 10 for the empty board", 13, a.totalScore);
        // A second wait shows the 10-point bonus is not paid again.
        settle(4000);
        assertEquals(13, a.totalScore);
        assertNull("the bonus strip has played out", a.frm_verti.getBackground());
    }

    @Test
    public void pieceThatDoesNotFitGoesBackToItsTray() {
        start(false);
        cell(3, 3, 5);
        // Upright, the pair dropped at (2, 3) would need (3, 3) as well, and that cell holds the
        // 5.
        a.boardStates[0] = 201;
        a.diceViews1[0].setTag(die(1));
        a.diceViews1[1].setTag(die(2));

        drag(a.frameOne, 2, 3); // the lower die would land on the taken cell (3, 3)
        assertEquals("N-0", a.boardCells[2][3].getTag());
        assertEquals(5, value(3, 3));
        assertEquals(View.VISIBLE, a.frameOne.getVisibility());
        // A zero top margin shows the tray went back to its resting place.
        assertEquals(0, ((android.widget.FrameLayout.LayoutParams) a.frameOne.getLayoutParams()).topMargin);
    }

    @Test
    public void tapTurnsAPieceAQuarterTurn() {
        start(false);
        a.boardStates[1] = 201;
        // 304 wraps round to 301 in the check below, so the quarter-turn cycles within the 3xx
        // states.
        a.boardStates[2] = 304;
        tap(a.frameTwo);
        tap(a.frameThree);
        assertEquals("doubles turn 201 to 204", 204, a.boardStates[1]);
        assertEquals("triples turn 304 to 301", 301, a.boardStates[2]);
    }

    @Test
    public void magicRowPowerClearsALineForFiftyChips() throws Exception {
        start(false);
        // Sets the chips to 500, so the drop to 450 shows the power costs 50.
        PreferenceManager.SetChips(500);
        cell(2, 0, 3);
        // Row 2 holds 3 and 2, two dice, so clearing it pays 2; the 1 at (4, 4) keeps the board
        // from emptying.
        cell(2, 3, 2);
        cell(4, 4, 1);
        click(a.magicButton);
        assertEquals(View.VISIBLE, a.magicMenu.getVisibility());
        click(a.clearRowButton);
        assertEquals(450, PreferenceManager.GetChips());
        // Buying the power enables the row buttons in columnCounters; clicking index 2 clears row
        // 2.
        assertTrue(a.columnCounters[2].isEnabled());

        click(a.columnCounters[2]);
        assertTrue(lineEmpty(2));
        settle(2000);
        assertEquals("one point a die in the line", 2, a.totalScore);
    }

    @Test
    public void aBonusMoveKeepsTheTraysLockedUntilTheTurnPasses() {
        start(false);
        cell(1, 0, 4);
        cell(1, 1, 3);
        // Row 1 is 4 + 3 and column 2 is 3 + 4, so the 3 dropped at (1, 2) makes both sum to 10.
        cell(0, 2, 3);
        cell(2, 2, 4);
        cell(4, 4, 1);
        single(0, 3);

        drag(a.frameOne, 1, 2); // row 1 and column 2 both make ten: a bonus
        // Polls until either a tray comes back on or the turn passes, then checks which one
        // happened.
        until(() -> a.frameTwo.isEnabled() || !a.isUserTurn, 8000);
        assertFalse("no second piece before the turn passes", a.isUserTurn);
        // Each line counts its own three dice, the shared one twice, so 3 + 3 + 5 bonus = 11.
        assertEquals("the bonus is the user's", 11, a.totalScore);
    }

    @Test
    public void twoLongLinesAtOnceKeepTheirDiceUnderTheBonus() {
        start(false);
        int[] row = {1, 2, 0, 3, 1};
        int[] column = {2, 2, 0, 1, 2};
        for (int k = 0; k < 5; k++) {
            if (row[k] != 0) {
                cell(2, k, row[k]);
                cell(k, 2, column[k]);
            }
        }
        cell(4, 4, 1);
        single(0, 3);

        drag(a.frameOne, 2, 2);
        until(() -> !a.isUserTurn, 8000);
        // The shared die counts in both lines, so 5 + 5 = 10 dice, plus 5 for two lines at once.
        assertEquals("10 dice and 5 for two lines at once", 15, a.totalScore);
    }

    /** A 3 at (0, 3) makes row 0 ten (5 dice); once it is cleared, column 0 is ten (3 dice). */
    private void dealAChainOfTwoLines() {
        int[] row = {1, 2, 3, 0, 1};
        for (int j = 0; j < 5; j++) {
            if (row[j] != 0) {
                cell(0, j, row[j]);
            }
        }
        // Column 0 holds the row's 1 plus 4 + 3 + 3; once row 0 clears, 4 + 3 + 3 = 10 remains,
        // three dice.
        cell(1, 0, 4);
        cell(2, 0, 3);
        cell(3, 0, 3);
        cell(4, 4, 1);
        // All three trays hold a 3, so the computer, when it plays, has the same move as the user.
        for (int slot = 0; slot < 3; slot++) {
            single(slot, 3);
        }
    }

    @Test
    public void aChainPaysEachDieOnceToTheUserAndToTheComputer() throws Exception {
        start(false);
        dealAChainOfTwoLines();
        drag(a.frameOne, 0, 3);
        until(() -> !a.isUserTurn, 8000);
        // 5 dice for the row plus 3 for the column give 8, and a chain earns no bonus.
        assertEquals("8 dice, no bonus for a chain of two", 8, a.totalScore);

        // Ends the first activity so that the second start begins a new match on the same board
        // setup.
        controller.pause().stop().destroy();
        start(false);
        dealAChainOfTwoLines();
        // This time the user lets the turn run out, so the computer makes the same chain.
        letUsersTurnTimeOut();
        settle(6000);
        assertTrue(lineEmpty(0));
        assertEquals(8, a.opponentScore);
    }

    @Test
    public void eachClearPlaysTheScoreSoundOnItsFirstDie() throws Exception {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName("com.welritia.tens", PlayingMultiPlayerActivity.class.getName());
        // Makes the activity manager report this activity as the top running task before the
        // activity starts.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        start(false);
        cell(1, 0, 4);
        cell(1, 1, 4);
        cell(2, 0, 3);
        // Row 2 holds 3 + 5, so the computer's 2 from tray 2 makes 10 there after the user clears
        // row 1.
        cell(2, 1, 5);
        cell(4, 4, 1);
        single(0, 2);
        single(1, 2);
        // Reads MusicManager's private pool by reflection so the shadow can count the sounds
        // actually played.
        Field pool = MusicManager.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(MusicManager.getInstance(a));
        // Forgets the sounds played during setup, so only the two clears are counted.
        shadowOf(sounds).clearPlayed();

        drag(a.frameOne, 1, 2); // the user's ten in row 1, then the computer's in row 2
        // A long real-time settle covers both the user's clear and the computer's turn and clear.
        settle(8000);
        assertTrue(lineEmpty(1));
        assertTrue(lineEmpty(2));
        assertEquals("once for each clear", 2, shadowOf(sounds).getResourcePlaybacks(R.raw.score_increase).size());
    }

    @Test
    public void backAndNoInTheComputersTurnLeaveTheTraysLocked() {
        start(false);
        // With this deal the computer cannot move, so its turn simply runs on while the test acts.
        dealOnlyAPairThatFitsNowhereAsItStands(); // the computer waits out its turn

        letUsersTurnTimeOut();
        assertFalse(a.isUserTurn);
        a.onBackPressed();
        // Closing the dialog with No must not unlock the trays during the computer's turn.
        click(a.noButton);
        // A tap would change 201 if the tray were unlocked.
        tap(a.frameOne);
        assertEquals("the tray was not turned", 201, a.boardStates[0]);
    }

    @Test
    public void tutorialWaitsForTheUserWithoutATurnClock() {
        // Frames only as the clock is stepped: the rocking dice restart their animator at each end.
        ShadowChoreographer.setPaused(true);
        start(true);
        click(a.yesButton);
        drag(a.frameOne, 2, 1);
        idle(2000);
        click(a.tapToContinueText);
        // 16 s of 16 ms frames is longer than a 15 s turn, so the hint still showing proves no
        // turn clock passed the turn.
        for (int t = 0; t < 16000; t += 16) {
            idle(16);
        }
        assertEquals("Click here to rotate the dice.", a.hintText.getText().toString());
        touch(a.frameTwo, MotionEvent.ACTION_DOWN, 0, 0);
        touch(a.frameTwo, MotionEvent.ACTION_UP, 0, 0);
        idle(1500);
        assertEquals(201, a.boardStates[1]);
    }
}
