package com.welritia.tens;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.data.TableData;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayingMultiPlayerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	FrameLayout frameOne;
	FrameLayout frameTwo;
	FrameLayout frameThree;
	MusicManager musicManager;
	MagicTextView scoreText;
	MagicTextView totalText;
	ImageView comboImage;
	MagicTextView bonusText;
	AnimationDrawable frameAnimation;
	Animation fadeAnim;
	Animation moveAnim;
	boolean animating = false;
	final int colCount;
	final int rowCount;
	int currentPlayer;
	int bonusScore;
	ImageView[][] boardCells;
	int playState;
	boolean isClicked;
	int[][] cellValues;
	int[] cellCounts;
	ImageView[] cardSlots;
	int totalScore;
	int opponentScore;
	int coins;
	int comboCount;
	int cellValueTotal;
	int boardChanges;
	int bonusCount;
	int comboMultiplier;
	boolean boardCleared;
	ArrayList<Integer> rowTotals;
	int[] lastRowTotals;
	ArrayList<Integer> columnTotals;
	int[] columnScores;
	int[] rowScores;
	MagicTextView[] columnCounters;
	MagicTextView[] bonusTexts;
	boolean boardDirty;
	int bonusDelay;
	ArrayList<TableData> clearedCells;

	private void clearLine(boolean isRowClear, final int activeLine) {
		currentPlayer = 0;
		musicManager.diceBlast();
		int activeCellCount = 0;

		if (isRowClear) {
			for (int i = 0; i < 5; i++) {
				ImageView cell = boardCells[i][activeLine];
				if (!cell.getTag().equals("N-0"))
					activeCellCount++;
			}
		} else {
			for (int i = 0; i < 5; i++) {
				ImageView cell = boardCells[activeLine][i];
				if (!cell.getTag().equals("N-0"))
					activeCellCount++;
			}

		}
		int clearedCellCount = 0;
		if (isRowClear) {
			for (int i = 0; i < 5; i++) {
				ImageView cell = boardCells[i][activeLine];
				if (!cell.getTag().equals("N-0")) {
					final int cellIndex = i;
					final int filledCopy = activeCellCount;
					// The tag is reset at once, but each filled cell's animation is staggered by
					// 70 ms. With 4 filled cells they start at 0, 70, 140 and 210 ms. Timer runs
					// on its own thread, so the views are only touched through runOnUiThread.
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									animateCellToSlot(cellIndex, activeLine,
											filledCopy);
								}
							});

						}
					}, clearedCellCount * 70);
					clearedCellCount++;
				}
				boardCells[i][activeLine].setTag("N-0");
			}
		} else {
			for (int i = 0; i < 5; i++) {
				ImageView cell = boardCells[activeLine][i];
				if (!cell.getTag().equals("N-0")) {
					final int cellIndex = i;
					final int filledCopy = activeCellCount;
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							runOnUiThread(new Runnable() {
								public void run() {
									animateCellToSlot(activeLine, cellIndex,
											filledCopy);
								}
							});
						}
					}, clearedCellCount * 70);
					clearedCellCount++;
				}
				boardCells[activeLine][i].setTag("N-0");
			}
		}
	}
	

	private void countLine(boolean isRowClear, final int activeLine) {

		if (isRowClear) {
			for (int i = 0; i < 5; i++) {

				ImageView cell = boardCells[i][activeLine];
				if (!cell.getTag().equals("N-0")) {
					if (animating)
						cellValueTotal = cellValueTotal + 1;
					else
						boardChanges = boardChanges + 1;
					// bonusDelay grows by cellCounts for each filled cell. It stretches the score
					// animation and delays the final score update and the turn change.
					bonusDelay = bonusDelay + cellCounts[i];
				}
			}
		} else {
			for (int i = 0; i < 5; i++) {
				ImageView cell = boardCells[activeLine][i];
				if (!cell.getTag().equals("N-0")) {
					if (animating)
						cellValueTotal = cellValueTotal + 1;
					else
						boardChanges = boardChanges + 1;
					bonusDelay = bonusDelay + cellCounts[activeLine];
				}

			}

		}
		
		Logger.Print("djfhfd   jdgbfhvbhf x  "+cellValueTotal);

	}
	
	
	/**
	 * Does the same counting as countLine but returns cellValueTotal. The result is the running
	 * total over all calls, not this line's count alone.
	 */
	private int countLineScore(boolean isRowClear, final int activeLine) {

		if (isRowClear) {
			for (int i = 0; i < 5; i++) {

				ImageView cell = boardCells[i][activeLine];
				if (!cell.getTag().equals("N-0")) {
					if (animating)
						cellValueTotal = cellValueTotal + 1;
					else
						boardChanges = boardChanges + 1;
					bonusDelay = bonusDelay + cellCounts[i];
				}
			}
		} else {
			for (int i = 0; i < 5; i++) {
				ImageView cell = boardCells[activeLine][i];
				if (!cell.getTag().equals("N-0")) {
					if (animating)
						cellValueTotal = cellValueTotal + 1;
					else
						boardChanges = boardChanges + 1;
					bonusDelay = bonusDelay + cellCounts[activeLine];
				}

			}

		}
		
		Logger.Print("djfhfd   jdgbfhvbhf x  "+cellValueTotal);
		return cellValueTotal;
	}

	/**
	 * Scores every row and column that sums to exactly 10, clears them, then calls itself while
	 * clearing leaves another line at 10. Across those calls comboCount keeps growing and
	 * boardDirty stays true, so the combo steps below only run in the last call, once no line sums
	 * to 10.
	 */
	private void calculateScores() {
		bonusDelay = 0;
		rowTotals.clear();
		columnTotals.clear();
		for (int i = 0; i < 5; i++) {
			int sumColumn = 0;
			for (int j = 0; j < 5; j++) {
				// The first index is the column and the second is the row: summing over j gives
				// the total of column i.
				int tagValue = getBoxValue((String) boardCells[i][j].getTag());
				sumColumn += tagValue;
			}
			Logger.Print(" value of Columan xoxoxoxxo : "+i +" - "+ sumColumn+" .... "+columnCounters[i].getText());
			columnTotals.add(sumColumn);
			columnCounters[i].setText("" + sumColumn);
			// A line total over 10 switches the counter to the counter_2 background.
			if (sumColumn > 10) {
				columnCounters[i]
						.setBackgroundResource(R.drawable.counter_2);
			} else {
				columnCounters[i]
						.setBackgroundResource(R.drawable.counter_1);
			}
		}
		for (int i = 0; i < 5; i++) {
			int sumRow = 0;
			for (int j = 0; j < 5; j++) {
				int tagValue = getBoxValue((String) boardCells[j][i].getTag());
				sumRow += tagValue;
			}
			Logger.Print(" value of Row : "+i +"-"+sumRow);
			rowTotals.add(sumRow);
			bonusTexts[i].setText("" + sumRow);
			if (sumRow > 10) {
				bonusTexts[i].setBackgroundResource(R.drawable.counter_2);
			} else {
				bonusTexts[i].setBackgroundResource(R.drawable.counter_1);
			}
		}
		
		Logger.Print("XO1XOXOXO  " + rowTotals + " - " + columnTotals);

		// Every line at 10 is counted before any is cleared, because clearLine sets tags to "N-0"
		// at once. Counting afterwards would miss a cell shared by a full row and a full column.
		for (int k = 0; k < columnTotals.size(); k++) {
			if (columnTotals.get(k).equals(10)) {
				comboCount++;
				countLine(false, k);
			}

			if (rowTotals.get(k).equals(10)) {
				comboCount++;
				countLine(true, k);
			}

			Logger.Print("VALUE OF CELL : "+cellValueTotal);
		}

		// This loop uses the totals taken before clearing, so row k is still cleared even when
		// column k has just emptied their shared cell. That cell is then not animated a second
		// time.
		for (int k = 0; k < columnTotals.size(); k++) {
			if (columnTotals.get(k).equals(10)) {
				clearLine(false, k);
				clearedCells.clear();
				columnTotals.set(k, 0);
			}
			if (rowTotals.get(k).equals(10)) {
				clearLine(true, k);
				clearedCells.clear();
				rowTotals.set(k, 0);
			}

		}

		if (bonusDelay != 0) {
			totalText.startAnimation(fadeAnim);
		}

		// The shown score counts up from totalScore to totalScore + cellValueTotal. From 20 with 5
		// it counts 20 to 25 over bonusDelay + 220 ms.
		ValueAnimator anim = ValueAnimator.ofInt(totalScore, totalScore + cellValueTotal);
		anim.setDuration(bonusDelay + 220);
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				
					scoreText.setText(animation.getAnimatedValue().toString());
					totalText.setText(animation.getAnimatedValue().toString());
					

			}
		});
		anim.start();
		
		// Runs 100 ms after the count-up ends. It adds the pending bonusScore and then sets
		// bonusScore to zero, so the bonus is added only once.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				Logger.Print("XO1XOXOXO 565656 ffff   1 "	+ currentPlayer);
				totalScore = totalScore + cellValueTotal + bonusScore;
				bonusScore = 0;

				scoreText.setText("" + totalScore);
				totalText.setText("" + totalScore);

			}
		}, bonusDelay + 320);
		
		rowTotals.clear();
		columnTotals.clear();
		for (int i = 0; i < 5; i++) {
			int sumColumn = 0;
			for (int j = 0; j < 5; j++) {
				int tagValue = getBoxValue((String) boardCells[i][j].getTag());
				sumColumn += tagValue;
			}
			Logger.Print(" value of Columan : "+i +"-"+sumColumn);
			columnTotals.add(sumColumn);
			columnCounters[i].setText("" + sumColumn);
			if (sumColumn > 10) {
				columnCounters[i]
						.setBackgroundResource(R.drawable.counter_2);
			} else {
				columnCounters[i]
						.setBackgroundResource(R.drawable.counter_1);
			}
		}
		for (int i = 0; i < 5; i++) {
			int sumRow = 0;
			for (int j = 0; j < 5; j++) {
				int tagValue = getBoxValue((String) boardCells[j][i].getTag());
				sumRow += tagValue;
			}
			Logger.Print(" value of Row : "+i +"-"+sumRow);
			rowTotals.add(sumRow);
			bonusTexts[i].setText("" + sumRow);
			if (sumRow > 10) {
				bonusTexts[i].setBackgroundResource(R.drawable.counter_2);
			} else {
				bonusTexts[i].setBackgroundResource(R.drawable.counter_1);
			}
		}
		
		Logger.Print("XO1XOXOXO  " + rowTotals + " - " + columnTotals);

		// The board is summed again after clearing because the cleared cells now read as "N-0".
		// Any line still at 10 starts another round.
		if (rowTotals.contains(10) || columnTotals.contains(10)) {

			
			boardDirty = true;
			Logger.Print("XO1XOXOXO11111111  " + rowTotals + " - "+ columnTotals);
			calculateScores();
		} else {
			Logger.Print("XO1XOXOXO7878711111111  " + cellValueTotal+ "   "+(cellValueTotal + totalScore));

			Logger.Print("XO1XOXOXO  ffff   " + bonusCount + " - "+ cellValueTotal);
			bonusCount = 0;
		 

		 // When boardDirty is set, bonusCount = cellValueTotal * (comboCount - 2). With
		 // cellValueTotal 6 that is 12 for a combo of 4, 6 for 3 and 0 for 2.
		 if (comboCount == 4 && boardDirty) { // four-times
			 comboImage.setImageResource(R.drawable.four_x_combo); comboMultiplier = 4;
			 bonusCount = cellValueTotal * (comboCount - 2);
		 }
		 else if (comboCount == 3 && boardDirty) //three times normal + bonus 
		 {
			Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 3 X multi "+(totalScore - cellValueTotal));
			comboImage.setImageResource(R.drawable.three_x_combo);
			  comboMultiplier = 3;
			  bonusCount = cellValueTotal * (comboCount - 2); 
			  Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi "+bonusCount+"   "+(cellValueTotal*comboCount-1));
		 
		 }
		 else if (comboCount == 2 && boardDirty) //two times combo
		 {

			 Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi "+ cellValueTotal+" .... "+(comboCount-1));
	
			  comboImage.setImageResource(R.drawable.two_x_text);
			  comboMultiplier = 2;
			  bonusCount = cellValueTotal * (comboCount - 2); 
			  Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi "+bonusCount+"   "+(cellValueTotal*comboCount-1));
		 }
		 else if (comboCount > 3) {
		 comboImage.setImageResource(R.drawable.multiple_line_text);
		 Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : morebthan 3 multi");
		 bonusCount += 5;
		 comboMultiplier = 0; } 
		 else if (comboCount == 3) {
		 Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 3 multi");
		 comboImage.setImageResource(R.drawable.multiple_line_text);
		 bonusCount += 5; comboMultiplier = 0; 
		 } 
		 else if (comboCount == 2) {
		 Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 multi");
		 comboImage.setImageResource(R.drawable.multiple_line_text); bonusCount += 5;
		 comboMultiplier = 0; 
		 }
		 

			rowTotals.clear();
			columnTotals.clear();
			for (int i = 0; i < 5; i++) {
				int sumColumn = 0;
				for (int j = 0; j < 5; j++) {
					int tagValue = getBoxValue((String) boardCells[i][j]
							.getTag());
					sumColumn += tagValue;
				}
				Logger.Print(" value of Columan xoxoxoxxo : "+i +" - "+ sumColumn+" .... "+columnCounters[i].getText());
				columnTotals.add(sumColumn);
				// columnScores holds the last total shown for each column. The flip-out/flip-in
				// animation, 400 ms each, only plays when a total has changed.
				if (columnScores[i] != sumColumn) {
					
					Logger.Print(" value of Columan xoxoxoxxo : 1 "+i +" - "+ sumColumn+" .... "+columnCounters[i].getText());
					columnScores[i] = sumColumn;
					final int colIndex = i;
					YoYo.with(Techniques.FlipOutY)
							.onEnd(new YoYo.AnimatorCallback() {

								@Override
								public void call(Animator animator) {
									YoYo.with(Techniques.FlipInY)
											.duration(400)
											.playOn(columnCounters[colIndex]);

								}
							}).duration(400).playOn(columnCounters[i]);

				}
				
				
				columnCounters[i].setText("" + sumColumn);
				if (sumColumn > 10) {
					columnCounters[i]
							.setBackgroundResource(R.drawable.counter_2);
				} else {
					columnCounters[i]
							.setBackgroundResource(R.drawable.counter_1);
				}
			}
			for (int i = 0; i < 5; i++) {
				int sumRow = 0;
				for (int j = 0; j < 5; j++) {
					int tagValue = getBoxValue((String) boardCells[j][i].getTag());
					sumRow += tagValue;
				}
				Logger.Print(" value of Row : "+i +"-"+sumRow);
				rowTotals.add(sumRow);
				// lastRowTotals does for the row counters what columnScores does for the columns.
				if (lastRowTotals[i] != sumRow) {
					Logger.Print(" value of Columan xoxoxoxxo : 1 "+i +" - "+ sumRow+" .... "+columnCounters[i].getText());
					
					lastRowTotals[i] = sumRow;
					final int rowIndex = i;
					YoYo.with(Techniques.FlipOutX)
					.onEnd(new YoYo.AnimatorCallback() {

						@Override
						public void call(Animator animator) {
							YoYo.with(Techniques.FlipInX)
									.duration(400)
									.playOn(bonusTexts[rowIndex]);

						}
					}).duration(400).playOn(bonusTexts[i]);
				
				
				}
				bonusTexts[i].setText("" + sumRow);
				if (sumRow > 10) {
					bonusTexts[i].setBackgroundResource(R.drawable.counter_2);
				} else {
					bonusTexts[i].setBackgroundResource(R.drawable.counter_1);
				}
			}
			
			updateMagicButton();
			Logger.Print("XO1XOXOXO  ffff   " + bonusCount + " - "
					+ cellValueTotal);

			// counts the empty cells on the board
			int activeCellCount = 0;
			for (int i = 0; i < 5; i++) {
				for (int j = 0; j < 5; j++) {
					if (boardCells[i][j].getTag().equals("N-0"))
						activeCellCount = activeCellCount + 1;
				}

			}

			// All 25 cells read "N-0", so the board is empty and a clear-all bonus of 10 is added.
			if (activeCellCount == 25) {
				bonusText.setText("+10");
				comboImage.setImageResource(R.drawable.clear_all_text);
				bonusCount += 10;
				comboMultiplier = 0;
				boardCleared = true;
			}
			// The turn only changes in the final else branch, that is, with fewer than 2 lines
			// cleared and the board not cleared. The other branches call animatePointsGain
			// instead.
			if (comboCount >= 2) {

				if (boardDirty) {
					if (boardCleared) {
						animatePointsGain(10);
						boardCleared = false;
					} else {
						Logger.Print("CALCULATE : "+(cellValueTotal * (comboCount - 1)));
						animatePointsGain(cellValueTotal * (comboCount - 1));

					}
				} else if (boardCleared) {
					animatePointsGain(10);
					boardCleared = false;
				} else {
					animatePointsGain(5);

				}

			} else if (boardCleared) {
				animatePointsGain(10);
				boardCleared = false;
			} else {
				// Waits bonusDelay + 320 ms, the same delay as the score update above, so the turn
				// changes after the new total is set.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Logger.Print("CHANGE TURN OF USERS :4 "+animating);

						new Handler().postDelayed(new Runnable() {
							public void run() {
								// moveAnim plays only when fadeAnim was started, under the same
								// bonusDelay != 0 check.
								if (bonusDelay != 0) {
					totalText.startAnimation(moveAnim);
				}
							}
						}, 200);
						changeTurn();
					}
				}, bonusDelay + 320);

			}

			// A final copy is needed to read the count inside the delayed Runnable.
			final int currentActiveCellCount = activeCellCount;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {

					// The game ends, after 500 ms, if no cell is "N-0" and the score is not zero,
					// or if hasRemainingSpace holds for all three frames.
					if (currentActiveCellCount == 0 && totalScore != 0) {

					
						updateScoreBonus();
						Logger.Print(" fdfdf 1 "+coins);
						final Intent i = new Intent(
								PlayingMultiPlayerActivity.this,
								WinLostActivity.class);
						final int valueResult;
						// Value passed as "los_win": 2 when this player's score is higher, 1 on a
						// tie, 0 otherwise.
						if (totalScore > opponentScore)
							valueResult = 2;
						else if (totalScore >= opponentScore && totalScore == opponentScore) {
							valueResult = 1;				

						} else { 
							valueResult = 0;
						}
						musicManager.stopTimerSoundPlaying();
						i.putExtra("los_win", valueResult);
						i.putExtra("score", totalScore);
						i.putExtra("coin", coins);
						startActivity(i);
						overridePendingTransition(R.anim.from_righttoleft,
								R.anim.none);
						if (MainActivity.handler != null)
							MainActivity.handler.sendEmptyMessage(6632);
					}
					else if (hasRemainingSpace(frameOne) && hasRemainingSpace(frameTwo) && hasRemainingSpace(frameThree)) {


						updateScoreBonus();
						Logger.Print(" fdfdf 2 "+coins);
						final Intent i = new Intent(PlayingMultiPlayerActivity.this, WinLostActivity.class);
						final int valueResult; if (totalScore > opponentScore) 
							valueResult = 2; 
						else if (totalScore >= opponentScore && totalScore == opponentScore) 
							valueResult = 1; 
						else
							valueResult = 0;

						musicManager.stopTimerSoundPlaying(); 
						i.putExtra("los_win", valueResult);
						i.putExtra("score", totalScore); 
						i.putExtra("coin", coins); 
						startActivity(i); 
						overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
						if (MainActivity.handler != null) 
							MainActivity.handler.sendEmptyMessage(6632); 
						}
				}
			}, 500);

		}
		// Runs at the end of every call, including the nested ones, so the next move starts its
		// combo count from zero.
		comboCount = 0;
	}

}
