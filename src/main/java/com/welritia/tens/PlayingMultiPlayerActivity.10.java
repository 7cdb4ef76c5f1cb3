package com.welritia.tens;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.data.TableData;
import com.utils.AppData;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import java.util.ArrayList;
import java.util.Collections;

/**
 * PlayingMultiPlayerActivity - game screen where the user and a robot take turns.
 */
public class PlayingMultiPlayerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
 FrameLayout frameOne;
 FrameLayout frameTwo;
 FrameLayout frameThree;
 MusicManager musicManager;
 FrameLayout bg2Frame;
 MagicTextView scoreText;
 ImageView backButton;
 ImageView magicButton;
 ImageView diceImage;
 ImageView starIcon;
 ImageView crownIcon;
 MagicTextView totalText;
 MagicTextView messageText;
 TextView timerText;
 ImageView comboImage;
 MagicTextView bonusText;
 TextView hintText;
 FrameLayout overlayFrame;
 private CountDownTimer countDownTimer;
 private int cellWidth, cellHeight;
 AnimationDrawable animationDrawable;
 AnimationDrawable frameAnimation;
 Animation fadeAnim;
 Animation moveAnim;
 boolean animating = false;
 final int rowCount;
 final int baseSize2;
 int currentPlayer, roundCount;
 int bonusScore;
 ImageView[][] boardCells;
 int dimColor;
 boolean isBusy;
 int[][] cellScores;
 int[][] cellValues;
 int[] cellCounts;
 ImageView[] diceViews1, cardSlots1;
 int totalScore;
 int opponentScore,coins;
 int comboCount, cellValueTotal, boardChanges, bonusCount, bonusPoints;
 int comboMultiplier;
 boolean boardCleared;
 boolean firstMoveDone;
 ArrayList<Integer> rowTotals;
 int[] lastRowTotals;
 ArrayList<Integer> columnTotals;
 int[] columnScores, cellMarks;
 MagicTextView[] columnCounters, bonusTexts;
 AppData appData;
 boolean boardDirty;
 int gameState;
 int secondsLeft, bonusDelay;
 ArrayList<TableData> clearedCells;
 private boolean canTap;
 ArrayList<Point> emptyCells;
 int cellIndex;

 /**
  * Scores every line of the 5x5 board that sums to exactly ten, clears those lines, then runs
  * again while another ten-line remains. Combo bonuses, the clear-all bonus and the next turn or
  * game end are handled only in the last pass.
  */
 private void refreshScores() {
  int i2;
  // bonusDelay is reset on each pass, so the delays posted below only cover the work done in this
  // pass.
  bonusDelay = 0;
  rowTotals.clear();
  columnTotals.clear();
  int i3, i6;
  // First index is the line, second the cell. The second loop below swaps them. A total above ten
  // gets the counter_2 background and any other total gets counter_1.
  for (int i1 = 0; i1 < 5; i1++) {
   i3 = 0;
   for (int i5 = 0; i5 < 5; i5++) {
    i3 += getBoxValue((String) boardCells[i1][i5].getTag());
   }

   Logger.Print(" value of Columan xoxoxoxxo : " + i1 + " - " + i3 + " .... " + columnCounters[i1].getText());
   columnTotals.add(i3);
   columnCounters[i1].setText("" + i3);
   if (i3 > 10) {
    columnCounters[i1].setBackgroundResource(R.drawable.counter_2);
   } else {
    columnCounters[i1].setBackgroundResource(R.drawable.counter_1);
   }
  }

  for (int i1 = 0; i1 < 5; i1++) {
   i3 = 0;
   for (int i5 = 0; i5 < 5; i5++) {
    i3 += getBoxValue((String) boardCells[i5][i1].getTag());
   }
   Logger.Print(" value of Row : " + i1 + "-" + i3);
   rowTotals.add(i3);
   bonusTexts[i1].setText("" + i3);
   if (i3 > 10) {
    bonusTexts[i1].setBackgroundResource(R.drawable.counter_2);
   } else {
    bonusTexts[i1].setBackgroundResource(R.drawable.counter_1);
   }
  }
  Logger.Print("XO1XOXOXO  " + rowTotals + " - " + columnTotals);

  // All lines are counted before any is cleared, and both checks read totals taken beforehand. So
  // a row and a column that cross and both reach ten are each counted and each cleared below.
  for (int i1 = 0; i1 < columnTotals.size(); i1++) {

   if (columnTotals.get(i1).equals(10)) {

    comboCount++;
    countLine(false, i1);
   }
   if (rowTotals.get(i1).equals(10)) {

    comboCount++;
    countLine(true, i1);

   }
   Logger.Print("VALUE OF CELL : " + cellValueTotal);

  }


  for (int i1 = 0; i1 < columnTotals.size(); i1++) {

   if (columnTotals.get(i1).equals(10)) {
    clearLine(false, i1);
    clearedCells.clear();
    columnTotals.set(i1,0);
   }
   if (rowTotals.get(i1).equals(10)) {
    clearLine(true, i1);
    clearedCells.clear();
 rowTotals.set(i1,0);
   }

  }

  if (bonusDelay != 0) {
   messageText.startAnimation(fadeAnim);
  }
  // Animates only boardChanges. bonusScore is added when the handler below sets the final value.
  ValueAnimator animator = ValueAnimator.ofInt(opponentScore, opponentScore + boardChanges);
  // The handler below fires at bonusDelay + 320, 100 ms after this animation ends, so its final
  // text replaces the last animated frame.
  animator.setDuration(bonusDelay + 220);
  animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
   @Override
   public void onAnimationUpdate(ValueAnimator animation) {

    scoreText.setText(animation.getAnimatedValue().toString());
    if (animating) {
     totalText.setText(animation.getAnimatedValue().toString());

    } else {
     messageText.setText(animation.getAnimatedValue().toString());
    }
   }
  });
  animator.start(); Handler handler = new Handler();
  handler.postDelayed(new Runnable() {
   public void run() {

    Logger.Print("XO1XOXOXO 565656 ffff   1 "+ currentPlayer);
    opponentScore = opponentScore + boardChanges + bonusScore;
    bonusScore = 0;
    scoreText.setText("" + totalScore);
    // animating selects which label shows the running score: totalText on the user's turn,
    // messageText otherwise.
    if (animating) {
     totalText.setText("" + totalScore);
    }  else {
     messageText.setText("" + opponentScore);
    }

   }
  }, bonusDelay + 320);


  // Totals are taken again after clearing, because cleared cells can leave a new ten-line.
  rowTotals.clear();
  columnTotals.clear();
  for (int i1 = 0; i1 < 5; i1++) {
   i3 = 0;
   for (int i5 = 0; i5 < 5; i5++) {
    i3 += getBoxValue((String) boardCells[i1][i5].getTag());

   }
   Logger.Print(" value of Columan : " + i1 + "-" + i3);
   columnTotals.add(i3);
   columnCounters[i1].setText("" + i3);
   if (i3 > 10) {
    columnCounters[i1].setBackgroundResource(R.drawable.counter_2);
   } else {
    columnCounters[i1].setBackgroundResource(R.drawable.counter_1);
   }

  }

  for (int i1 = 0; i1 < 5; i1++) {
   i3 = 0;
   for (int i5 = 0; i5 < 5; i5++) {
    i3 += getBoxValue((String) boardCells[i5][i1].getTag());
   }
   Logger.Print(" value of Row : " + i1 + "-" + i3);
   rowTotals.add(i3);
   bonusTexts[i1].setText("" + i3);

   if (i3 > 10) {
    bonusTexts[i1].setBackgroundResource(R.drawable.counter_2);
   } else {
    bonusTexts[i1].setBackgroundResource(R.drawable.counter_1);
   }
  }
  Logger.Print("XO1XOXOXO  " + rowTotals + " - " + columnTotals);

  if (rowTotals.contains(10) || columnTotals.contains(10)) {
   // A line summing to ten is still on the board: count it as a combo and clear again
   boardDirty = true;
   Logger.Print("XO1XOXOXO11111111  " + rowTotals + " - " + columnTotals);
   // comboCount is reset only at the end of the method, so it keeps adding up across recursive
   // passes. The innermost pass sees the full count.
   refreshScores();
  } else {
   Logger.Print("XO1XOXOXO7878711111111  " + boardChanges + "   " + (boardChanges + totalScore));
   Logger.Print("XO1XOXOXO  ffff   " + bonusCount + " - " + boardChanges);
   bonusPoints = 0;
   // Cascading passes (boardDirty) of 2 to 4 lines set a multiplier with bonusPoints =
   // boardChanges * (comboCount - 2). For example, 3 lines with boardChanges 20 give 20. Without a
   // cascade, or with more than 4 lines, two or more lines give a flat +5.
   if (comboCount == 4 && boardDirty) {
    comboImage.setImageResource(R.drawable.four_x_combo);
    comboMultiplier = 4;

    bonusPoints = (boardChanges * (comboCount - 2));
   } else if (comboCount == 3 && boardDirty) {

    Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 3 X multi " + (totalScore - boardChanges));

    comboImage.setImageResource(R.drawable.three_x_combo);
    comboMultiplier = 3;
    bonusPoints = (boardChanges * (comboCount - 2));
   } else if (comboCount == 2 && boardDirty) {

    Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi " + boardChanges + " .... " + (comboCount - 1));
    comboImage.setImageResource(R.drawable.two_x_text);
    comboMultiplier = 2;
    bonusPoints = (boardChanges * (comboCount - 2));

   } else if (comboCount > 3) {

    Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : morebthan 3 multi");
    comboImage.setImageResource(R.drawable.multiple_line_text);
    bonusPoints = bonusPoints + 5;
    comboMultiplier = 0;
   } else if (comboCount == 3) {

    Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 3 multi");
    comboImage.setImageResource(R.drawable.multiple_line_text);
    bonusPoints = bonusPoints + 5;
    comboMultiplier = 0;

   } else if (comboCount == 2) {

    Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 multi");
    comboImage.setImageResource(R.drawable.multiple_line_text);
    bonusPoints = bonusPoints + 5;
    comboMultiplier = 0;
   }


   rowTotals.clear();
   columnTotals.clear();
   for (int i1 = 0; i1 < 5; i1++) {
    i3 = 0;

    for (int i5 = 0; i5 < 5; i5++) {
     i3 += getBoxValue((String) boardCells[i1][i5].getTag());

    }

    Logger.Print(" value of Columan xoxoxoxxo : " + i1 + " - " + i3 + " .... " + columnCounters[i1].getText());
    columnTotals.add(i3);
    // columnScores and lastRowTotals hold the totals last shown, so a counter flips only when its
    // value changed.
    if (columnScores[i1] != i3) {
     Logger.Print(" value of Columan xoxoxoxxo : 1 " + i1 + " - " + i3 + " .... " + columnCounters[i1].getText());

     columnScores[i1] = i3;


     // Copied into a final local so the callback can capture it.
     final int slot = i1;
     YoYo.with(Techniques.FlipOutY).onEnd(new YoYo.AnimatorCallback() {
      @Override
      public void call(Animator animator) {
       YoYo.with(Techniques.FlipInY).duration(400).playOn(columnCounters[slot]);
      }
     }).duration(400).playOn(columnCounters[i1]);
    }

    columnCounters[i1].setText("" + i3);
    if (i3 > 10) {
     columnCounters[i1].setBackgroundResource(R.drawable.counter_2);
    } else {
     columnCounters[i1].setBackgroundResource(R.drawable.counter_1);
    }

   }

   for (i6 = 0; i6 < 5; i6++) {
    i3 = 0;
    for (i2 = 0; i2 < 5; i2++) {
     i3 += getBoxValue((String) boardCells[i2][i6].getTag());
    }

    Logger.Print(" value of Row : " + i6 + "-" + i3);
    rowTotals.add(i3);
    if (lastRowTotals[i6] != i3) {
     Logger.Print(" value of Columan xoxoxoxxo : 1 " + i6 + " - " + i3 + " .... " + columnCounters[i6].getText());
     lastRowTotals[i6] = i3;
     final int slot = i6;
     YoYo.with(Techniques.FlipOutX).onEnd(new YoYo.AnimatorCallback() {
      @Override
      public void call(Animator animator) {
       YoYo.with(Techniques.FlipInX).duration(400).playOn(bonusTexts[slot]);
      }
     }).duration(400).playOn(bonusTexts[i6]);
    }
    bonusTexts[i6].setText("" + i3);

    if (i3 > 10) {
     bonusTexts[i6].setBackgroundResource(R.drawable.counter_2);
    } else {
     bonusTexts[i6].setBackgroundResource(R.drawable.counter_1);
    }

   }
   updateMagicButton();
   int i7 = 0;
   Logger.Print("XO1XOXOXO  ffff   " + bonusPoints + " - " + boardChanges);
   // Counts cells tagged N-0. All 25 earns the clear-all bonus. Zero is what the end-of-game check
   // below tests.
   for (i6 = 0; i6 < 5; i6++) {
    for (i2 = 0; i2 < 5; i2++) {
     if (boardCells[i6][i2].getTag().equals("N-0")) {
      i7++;
     }
    }
   }
   if (i7 == 25) {
    bonusText.setText("+10");
    comboImage.setImageResource(R.drawable.clear_all_text);
    bonusPoints = bonusPoints + 10;
    comboMultiplier = 0;
    boardCleared = true;
   }


   // A clear-all always awards 10 and wins over the other cases. Otherwise, cascading combos award
   // boardChanges * (comboCount - 1), for example 20 * (3 - 1) = 40. Two or more lines without a
   // cascade award 5.
   if (comboCount >= 2) {
    if (boardDirty) {
     if (boardCleared) {
      animatePointsGain(10);
      boardCleared = false;

     } else {
      Logger.Print("CALCULATE : " + (boardChanges * (comboCount - 1)));
      animatePointsGain((boardChanges * (comboCount - 1)));

     }

    } else {
     if (boardCleared) {
      animatePointsGain(10);
      boardCleared = false;

     } else {
      animatePointsGain(5);

     }
    }
   } else {
    if (boardCleared) {
     animatePointsGain(10);
     boardCleared = false;

    } else {

     // Uses the same bonusDelay + 320 as the score handler, so the turn changes only after the
     // score text is final.
     new Handler().postDelayed(new Runnable() { public void run() {
      if (animating && gameState == 1) {
       // Guided step: point the user at the dice
       boardCells[2][3].setTag("N-0");
       boardCells[3][3].setTag("N-0");
       frameTwo.setEnabled(true);
       musicManager.buttonClick();
       overlayFrame.setVisibility(View.INVISIBLE);

       if (columnCounters[2].getAnimation() != null) {
        columnCounters[2].clearAnimation();
       }
       if (bonusTexts[1].getAnimation() != null) {
        bonusTexts[1].clearAnimation();
       }
       FrameLayout.LayoutParams buttonParams2;
       computeCellSize(156, 164);
       buttonParams2 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
       buttonParams2.leftMargin = getAbsoluteLeft(frameTwo)+appData.getMargin(100);
       buttonParams2.topMargin = getAbsoluteTop(frameTwo)+appData.getMargin(100);
       diceImage.setLayoutParams(buttonParams2);

       diceImage.setVisibility(View.VISIBLE);
       bg2Frame.setEnabled(true);
       hintText.setVisibility(View.VISIBLE);
       hintText.setText("Click here to rotate the dice.");

       computeCellSize(509, 80);
       FrameLayout.LayoutParams buttonParams3;
       buttonParams3 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
       buttonParams3.topMargin = getAbsoluteTop(bonusTexts[1]);
       buttonParams3.gravity = Gravity.CENTER_HORIZONTAL;
       hintText.setLayoutParams(buttonParams3);
       hintText.bringToFront();
       canTap = true;
       startRotationAnimation();
       // Dims and tags A-0 every cell except (2,1), (3,2) and (3,3). Because this runs after the
       // setTag calls above, (2,3) ends up as A-0.
       for (int row = 0; row < 5; row++) {
        for (int col = 0; col < 5; col++) {
         if ((row != 2 || col != 1) && (row != 3 || col != 2) && (row != 3 || col != 3)) {
          boardCells[row][col].setColorFilter(dimColor);
          boardCells[row][col].setTag("A-0");
         }
        }
       }
       magicButton.setEnabled(false);
       magicButton.setImageResource(R.drawable.magic_button1);
      } else {
       Logger.Print("CHANGE TURN OF USERS :5 " + animating);
       final Handler handler = new Handler();
       handler.postDelayed(new Runnable() {
        @Override
        public void run() {
         if(bonusDelay!=0){
          messageText.startAnimation(moveAnim);
         }
        }
       }, 200);
       changeTurn();
      }
     }
     }, bonusDelay + 320);
    }
   }


   // Finish the game when no further move is possible
   final int slot = i7;
   // Fires at a fixed 500 ms that does not include bonusDelay. When bonusDelay is above 180, it
   // runs before the turn-change post above.
   Handler handler1 = new Handler();
   handler1.postDelayed(new Runnable() { public void run() {
    int i4 = 0;

    if (slot == 0 && totalScore != 0 && !isBusy) {
      updateScoreBonus();
      Logger.Print(" fdfdf " + coins);

     // los_win is 2 when the user leads, 1 on a tie and 0 when the user trails.
     if (totalScore > opponentScore) {
      i4 = 2;

     } else if (totalScore >= opponentScore && totalScore == opponentScore) {
      i4 = 1;
     }
     musicManager.stopTimerSoundPlaying();
     Logger.e("PlayingMultiPlayerActivity", "run: After Robot Turn not possible move > check board >> " + boardCells);
     Intent intent = new Intent(PlayingMultiPlayerActivity.this, WinLostActivity.class);
     intent.putExtra("los_win", i4);
     intent.putExtra("score", totalScore);
     intent.putExtra("coin", coins);
     startActivity(intent);
     overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
     if (MainActivity.handler != null) {
      MainActivity.handler.sendEmptyMessage(6632);
     }
    } else if (hasRemainingSpace(frameOne) && hasRemainingSpace(frameTwo) && hasRemainingSpace(frameThree) && !isBusy) {
     updateScoreBonus();
     Logger.Print(" fdfdf 4444 " + coins);

     if (totalScore > opponentScore) {
      i4 = 2;

     } else if (totalScore >= opponentScore && totalScore == opponentScore) {
      i4 = 1;
     }

     musicManager.stopTimerSoundPlaying();
     Intent intent = new Intent(PlayingMultiPlayerActivity.this, WinLostActivity.class);
     intent.putExtra("los_win", i4);
     intent.putExtra("score", totalScore);
     intent.putExtra("coin", coins);
     startActivity(intent);
     overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
     if (MainActivity.handler != null) {
      MainActivity.handler.sendEmptyMessage(6632);
     }
    }
   }
   }, 500);


  }
  // Runs at the end of every pass, including each recursive one.
  comboCount = 0;

 }


 /**
  * Switches between the user's turn (animating true) and the robot's turn (animating false).
  */
 private void changeTurn() {
  Logger.Print("CHANGE TURN OF USERS : " + animating);
  if (!animating) {
   animating = true;
   if (animationDrawable != null) {
    animationDrawable.stop();
    crownIcon.setVisibility(View.INVISIBLE);

   }  starIcon.setBackgroundResource(R.drawable.user_turn);
   starIcon.setVisibility(View.VISIBLE);
   // The cast needs user_turn to be an animation-list drawable. Any other drawable throws
   // ClassCastException.
   frameAnimation = (AnimationDrawable) starIcon.getBackground();
   frameAnimation.start();
   Logger.e("PlayingMultiPlayerActivity", "ChangeTurn: Howtoplay : "+isBusy + "  hintcount : "+gameState);

    // During the guided step (isBusy with gameState 1), the controls stay disabled even on the
    // user's turn.
    if(isBusy && gameState == 1) {
    setButtonsEnabled(false);
   setPanelsEnabled(false);
       } else {
      setButtonsEnabled(true);
    setPanelsEnabled(true);
   }
   updateMagicButton();
   // Cancels the previous turn's timer before a fresh 15-second one starts.
   if (countDownTimer != null) {
    countDownTimer.cancel();
    countDownTimer = null;
    Logger.Print("logggggggggggggg  ...   2");
   }

   secondsLeft = 15;
   startTurnTimer();
  } else {
   // While isBusy is set, the robot's turn does not start and animating stays true.
   if (!isBusy) {
    if (countDownTimer != null) {
     countDownTimer.cancel();
     countDownTimer = null;

     Logger.Print("logggggggggggggg  ...   2");
     timerText.setText("");
    }
    // startCountdown runs once, on the first robot turn after firstMoveDone is set.
    if (firstMoveDone && !isBusy) {
     startCountdown();
     firstMoveDone = false;
    }
    animating = false;
    if (frameAnimation != null) {
      frameAnimation.stop();
     starIcon.setVisibility(View.INVISIBLE);
    }
    crownIcon.setBackgroundResource(R.drawable.robo_turn);
    crownIcon.setVisibility(View.VISIBLE);
    animationDrawable = (AnimationDrawable) crownIcon.getBackground();
    animationDrawable.start();
    setPanelsEnabled(false);
    magicButton.setEnabled(false);
    backButton.setEnabled(false);


    magicButton.setImageResource(R.drawable.magic_button1);
    cellIndex = 0;
    // Shuffling gives the robot a random order over the empty cells, read from cellIndex 0.
    Collections.shuffle(emptyCells);

    Handler handler = new Handler();

    handler.postDelayed(new Runnable() {
     @Override
     public void run() {
      // The robot moves only when some frame lacks remaining space and tryMoveForBoard passes for
      // all three frames. The && stops at the first false call.
      if ((!hasRemainingSpace(frameOne) || !hasRemainingSpace(frameTwo) || !hasRemainingSpace(frameThree)) &&
        tryMoveForBoard(frameOne) && tryMoveForBoard(frameTwo) && tryMoveForBoard(frameThree)) {
       makeRobotMove();
      }
     }
    }, 1000);

   }
  }
 }

}
