package com.welritia.tens;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.Logger;
import java.util.ArrayList;

public class PlayingMultiPlayerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	FrameLayout frameOne, frameTwo, frameThree;
	TextView timerText, firstLabel, frameText2, frameText3;
	private CountDownTimer countDownTimer;
	private int cellWidth;
	private int cellHeight;
	AnimationDrawable frameAnimation;
	boolean animating = false;
	final int presetValue;
	final int presetLimit;
	int currentPlayer;
	int roundCount;
	ImageView[][] boardCells;
	int[][] boardValues;
	int[] patternValues;
	ImageView[] diceViews1;
	ImageView[] diceViews2;
	ImageView[] diceViews3;
	ImageView[] cardSlots1;
	ImageView[] cardSlots2;
	ImageView[] cardSlots3;
	int totalScore;
	int coins;
	int comboCount;
	int boardChanges;
	int bonusPoints;
	/**
	 * One state per pattern slot 0-2: 0 for a single cell, 201-204 for two-cell shapes, 301-304
	 * for three-cell shapes, as the checks below test them.
	 */
	int[] boardStates;
	AppData appData;
	boolean boardDirty;
	int secondsLeft;
	ArrayList<Point> emptyCells;
	boolean animateDelayed;

	/**
	 * Board scans assume boardCells is at least ROW_COUNT by COLUMN_COUNT.
	 */
	private static final int ROW_COUNT = 5;
	private static final int COLUMN_COUNT = 5;
	
	private void startTurnTimer() {
		Logger.Print("logggggggggggggg  ...   1");
		try {
			// Cancel the previous timer first, otherwise two timers would both decrement
			// secondsLeft.
			if (countDownTimer != null) {
				countDownTimer.cancel();
				countDownTimer = null;
				Logger.Print("logggggggggggggg  ...   2");
			}
			{
				Logger.Print("logggggggggggggg  ...   3  " + secondsLeft);
				// Converts whole seconds to the timer length, e.g. 15 seconds gives 15000 ms with
				// one tick per 1000 ms.
				int totalMillis = secondsLeft * 1000;
				countDownTimer = new CountDownTimer(totalMillis, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// secondsLeft is counted down by hand on each tick and never goes below 0.
						if (secondsLeft > 0) {
							secondsLeft--;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Logger.Print("logggggggggggggg  ...   4  " + secondsLeft);
								timerText.setText("" + secondsLeft);
								if (secondsLeft <= 0) {
									secondsLeft = 0;
								}
							}
						});
					}

					@Override
					public void onFinish() {
						// Forced to 0 in case the last tick did not land before the finish.
						secondsLeft = 0;
						playEffectAnimation();
					}
				}.start();
			}
		}catch (Exception ex){
			ex.printStackTrace();
			Logger.Print("logggggggggggggg  ...   1"+" ... .. . "+ex);
		}
	}

	// Robot turn: three-cell patterns first, then empty slots, then two-cell patterns
	private void randomMoveRobot() {
		int visibleOne, visibleTwo, visibleThree;
		if (frameOne.getVisibility() == View.VISIBLE) {
			visibleOne = 1;
		} else {
			visibleOne = 0;
		}
		if (frameTwo.getVisibility() == View.VISIBLE) {
			visibleTwo = 1;
		} else {
			visibleTwo = 0;
		}
		if (frameThree.getVisibility() == View.VISIBLE) {
			visibleThree = 1;
		} else {
			visibleThree = 0;
		}
		Logger.Print("j j j j j ");
		boolean isPossible;
		if (visibleOne != 0 && (boardStates[0] == 301 || boardStates[0] == 302 || boardStates[0] == 303 || boardStates[0] == 304)) {
			isPossible = tryRandomMove(0);
			Logger.e("PlayingMultiPlayerActivity", "RandomMoveRobot: 300 1 ispossible " + isPossible);
			if (isPossible) {
				return;
			}
		} else {
			isPossible = false;
		}
		if (visibleTwo != 0 && (boardStates[1] == 301 || boardStates[1] == 302 || boardStates[1] == 303 || boardStates[1] == 304)) {
			isPossible = tryRandomMove(1);
			Logger.e("PlayingMultiPlayerActivity", "RandomMoveRobot: 300 2 ispossible " + isPossible);
			if (isPossible) {
				return;
			}
		}
		if (visibleThree != 0 && (boardStates[2] == 301 || boardStates[2] == 302 || boardStates[2] == 303 || boardStates[2] == 304)) {
			isPossible = tryRandomMove(2);
			Logger.e("PlayingMultiPlayerActivity", "RandomMoveRobot: 300 3 ispossible " + isPossible);
			if (isPossible) {
				return;
			}
		}
		if (isPossible) {
			return;
		}
		if (boardStates[0] == 0 || boardStates[1] == 0 || boardStates[2] == 0) {
			if (visibleOne != 0 && boardStates[0] == 0 && tryRandomMove(0)) {
				return;
			}
			if (visibleTwo != 0 && boardStates[1] == 0 && tryRandomMove(1)) {
				return;
			}
			if (visibleThree != 0 && boardStates[2] == 0 && tryRandomMove(2)) {
				return;
			}
		}
		if (visibleOne != 0 && (boardStates[0] == 201 || boardStates[0] == 202 || boardStates[0] == 203 || boardStates[0] == 204)) {
			isPossible = tryRandomMove(0);
			Logger.e("PlayingMultiPlayerActivity", "RandomMoveRobot: 1 ispossible " + isPossible);
			if (isPossible) {
				return;
			}
		}
		if (visibleTwo != 0 && (boardStates[1] == 201 || boardStates[1] == 202 || boardStates[1] == 203 || boardStates[1] == 204)) {
			isPossible = tryRandomMove(1);
			Logger.e("PlayingMultiPlayerActivity", "RandomMoveRobot: 2 ispossible " + isPossible);
			if (isPossible) {
				return;
			}
		}
		if (visibleThree != 0 && (boardStates[2] == 201 || boardStates[2] == 202 || boardStates[2] == 203 || boardStates[2] == 204)) {
			isPossible = tryRandomMove(2);
			Logger.e("PlayingMultiPlayerActivity", "RandomMoveRobot: 3 ispossible " + isPossible);
			if (isPossible) {
				return;
			}
		}
		// No visible slot fits anywhere, so the turn passes after the delay in skipTurn.
		if (!isPossible) {
			Logger.e("PlayingMultiPlayerActivity", "RandomMoveRobot: No possible Move for robot skip turn ");
			skipTurn();
		}
	}

	/**
	 * Scans emptyCells in list order and moves the first cell where the slot fits; Point.x is the
	 * row and Point.y the column. An empty list returns false.
	 */
	private boolean tryRandomMove(int slot) {
		for (int i = 0; i < emptyCells.size(); i++) {
			int row = emptyCells.get(i).x;
			int col = emptyCells.get(i).y;
			if (canPlacePattern(row, col, slot)) {
				Logger.e("PlayingMultiPlayerActivity", "isMoveSuccess: row : " + row + " col : " + col);
				animateCellToSlot(row, col, slot);
				return true;
			}
		}
		return false;
	}

	/**
	 * The handler is bound to the calling thread's looper; the effect fires 15000 ms (15 s) later.
	 */
	private void skipTurn() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				playEffectAnimation();
			}
		}, 15000);
	}

	private void refreshBoardAfterRobot() {
		// Per-turn counters are cleared before refreshScores reads them.
		boardDirty = false;
		boardChanges = 0;
		bonusPoints = 0;
		Logger.e("PlayingMultiPlayerActivity", "CheckBoardAfterRobotTurn: ");
		refreshScores();

		// A new set of patterns is laid out only after all three frames have been used and hidden.
		if (frameOne.getVisibility() == View.GONE && frameTwo.getVisibility() == View.GONE && frameThree.getVisibility() == View.GONE) {
			FrameLayout.LayoutParams tensParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutPatternViews();
			for (int i = 0; i < 3; i++) {
				// Each die is one cell in size: index 0 sits at the origin, index 1 one margin
				// step down, index 2 one margin step right.
				tensParams = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				if (i == 1) {
					tensParams.topMargin = appData.getMargin(115);
				} else if (i == 2) {
					tensParams.leftMargin = appData.getMargin(115);
				}
				// The same params object is shared by index i of all three slots, so they get the
				// same layout.
				diceViews1[i].setLayoutParams(tensParams);
				diceViews2[i].setLayoutParams(tensParams);
				diceViews3[i].setLayoutParams(tensParams);
			}
			// With animateDelayed set, drawing waits 1000 ms and the flag is cleared afterwards;
			// otherwise the new patterns are drawn at once.
			if (animateDelayed) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						renderRoll(diceViews1, cardSlots1, 0, firstLabel);
						renderRoll(diceViews2, cardSlots2, 1, frameText2);
						renderRoll(diceViews3, cardSlots3, 2, frameText3);
						
						animateDelayed = false;
					}
				}, 1000);
			} else {
				renderRoll(diceViews1, cardSlots1, 0, firstLabel);
				renderRoll(diceViews2, cardSlots2, 1, frameText2);
				renderRoll(diceViews3, cardSlots3, 2, frameText3);
			}
		}
	}

	/**
	 * Coins go up by 5 for each 500-point band, e.g. 1250 gives 10 and 9999 gives 95; from 10000
	 * to 14999 they stay at 100.
	 */
	private void updateScoreBonus() {
		// Below 500 or from 15000 up, coins keep their previous value.
		if (totalScore >= 500 && totalScore < 1000) {
			coins = 5;
		} else if (totalScore >= 1000 && totalScore < 1500) {
			coins = 10;
		} else if (totalScore >= 1500 && totalScore < 2000) {
			coins = 15;
		} else if (totalScore >= 2000 && totalScore < 2500) {
			coins = 20;
		} else if (totalScore >= 2500 && totalScore < 3000) {
			coins = 25;
		} else if (totalScore >= 3000 && totalScore < 3500) {
			coins = 30;
		} else if (totalScore >= 3500 && totalScore < 4000) {
			coins = 35;
		} else if (totalScore >= 4000 && totalScore < 4500) {
			coins = 40;
		} else if (totalScore >= 4500 && totalScore < 5000) {
			coins = 45;
		} else if (totalScore >= 5000 && totalScore < 5500) {
			coins = 50;
		} else if (totalScore >= 5500 && totalScore < 6000) {
			coins = 55;
		} else if (totalScore >= 6000 && totalScore < 6500) {
			coins = 60;
		} else if (totalScore >= 6500 && totalScore < 7000) {
			coins = 65;
		} else if (totalScore >= 7000 && totalScore < 7500) {
			coins = 70;
		} else if (totalScore >= 7500 && totalScore < 8000) {
			coins = 75;
		} else if (totalScore >= 8000 && totalScore < 8500) {
			coins = 80;
		} else if (totalScore >= 8500 && totalScore < 9000) {
			coins = 85;
		} else if (totalScore >= 9000 && totalScore < 9500) {
			coins = 90;
		} else if (totalScore >= 9500 && totalScore < 10000) {
			coins = 95;
		} else if (totalScore >= 10000 && totalScore < 15000) {
			coins = 100;
		}
	}

	// Returns false as soon as the slot's pattern still fits somewhere on the board
	private boolean hasRemainingSpace(View result) {
		int slot;
		if (result.getVisibility() == View.GONE) {
			Logger.e("PlayingMultiPlayerActivity", "CheckTensRemainSpaceOrNot: return true 1 ");
			return true;
		} else {
			if (result == frameOne) {
				slot = 0;
			} else if (result == frameTwo) {
				slot = 1;
			} else if (result == frameThree) {
				slot = 2;
			} else {
				// A view that is none of the three frames falls back to slot 0.
				slot = 0;
			}
		}
		for (int row = 0; row < ROW_COUNT; row++) {
			for (int col = 0; col < COLUMN_COUNT; col++) {
				if (canPlacePattern(row, col, slot)) {
					return false;
				}
				// Both orientations of a two-cell shape are accepted here, not only the current
				// one, since the piece can still be rotated before placing.
				if (boardStates[slot] == 201 || boardStates[slot] == 202 || boardStates[slot] == 203 || boardStates[slot] == 204) {
					// The row + 1 and col + 1 bounds checks come first so the && short-circuits
					// before indexing past the 5x5 board.
					if ((row + 1) < ROW_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0")) {
						return false;
					}
					if ((col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
						return false;
					}
					if ((row + 1) < ROW_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0")) {
						return false;
					}
					if ((col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
						return false;
					}
				}
				// Any of the four L shapes inside the 2x2 block counts, whatever the slot's
				// current orientation.
				if (boardStates[slot] == 301 || boardStates[slot] == 302 || boardStates[slot] == 303 || boardStates[slot] == 304) {
					if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
						return false;
					}
					if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
						return false;
					}
					if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
						return false;
					}
					if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
						return false;
					}
				}
			}
		}
		return true;
	}

	// Places the slot's pattern, trying a rotated form when the current one does not fit
	private boolean tryMoveForBoard(View result) {
		if (result.getVisibility() == View.GONE) {
			return true;
		}
		ImageView[] targetViews = new ImageView[3];
		int slot;
		if (result == frameOne) {
			targetViews = diceViews1;
			slot = 0;
		} else if (result == frameTwo) {
			targetViews = diceViews2;
			slot = 1;
		} else if (result == frameThree) {
			targetViews = diceViews3;
			slot = 2;
		} else {
			// An unknown view keeps the empty three-element array and uses slot 0.
			slot = 0;
		}
		for (int row = 0; row < ROW_COUNT; row++) {
			for (int col = 0; col < COLUMN_COUNT; col++) {
				// State 0 needs one free cell whose sums pass; the 2xx and 3xx states below need
				// the free cells of their shape.
				if (boardStates[slot] == 0 && boardCells[row][col].getTag().equals("N-0") && checkSumsForPattern(row, col, 0, targetViews)) {
					animateCellToSlot(row, col, slot);
					return false;
				}

				if (boardStates[slot] == 201 || boardStates[slot] == 202 || boardStates[slot] == 203 || boardStates[slot] == 204) {
					Logger.Print("gggg g g g g    "+boardStates[slot]);
					if (boardStates[slot] == 201) {
						if ((row + 1) < ROW_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0")) {
							if (checkSumsForPattern(row, col, boardStates[slot], targetViews)) {
								animateCellToSlot(row, col, slot);
								return false;
							}
							// The current orientation's cells are free here but the sums fail, so
							// rotations are skipped for this cell and the scan moves on.
							continue;
						}
					}
					if (boardStates[slot] == 202) {
						if ((col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
							if (checkSumsForPattern(row, col, boardStates[slot], targetViews)) {
								animateCellToSlot(row, col, slot);
								return false;
							}
							continue;
						}
					}
					if (boardStates[slot] == 203) {
						if ((row + 1) < ROW_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0")) {
							if (checkSumsForPattern(row, col, boardStates[slot], targetViews)) {
								animateCellToSlot(row, col, slot);
								return false;
							}
							continue;
						}
					}
					if (boardStates[slot] == 204) {
						if ((col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
							if (checkSumsForPattern(row, col, boardStates[slot], targetViews)) {
								animateCellToSlot(row, col, slot);
								return false;
							}
							continue;
						}
					}
					// One flip is tried before two: 201 goes to 204 then 203, 202 to 201 then 204,
					// 203 to 202 then 201, 204 to 203 then 202.
					if (boardStates[slot] == 201) {
						if (checkSumsForPattern(row, col, 204, targetViews)) {
							if ((col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 204, targetViews)) {
									flipThenReveal(result, row, col, slot);
									return false;
								}
							}
						} else if (checkSumsForPattern(row, col, 203, targetViews)) {
							if ((row + 1) < ROW_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 203, targetViews)) {
									Logger.Print("xoxoxoxo 2010101 " + boardStates[slot]);
									flipTwiceThenReveal(result, row, col, slot);
									return false;
								}
							}
						}
					} else if (boardStates[slot] == 202) {
						if (checkSumsForPattern(row, col, 201, targetViews)) {
							if ((row + 1) < ROW_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 201, targetViews)) {
									flipThenReveal(result, row, col, slot);
									return false;
								}
							}
						} else if (checkSumsForPattern(row, col, 204, targetViews)) {
							if ((col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 204, targetViews)) {
									Logger.Print("xoxoxoxo 2010101 " + boardStates[slot]);
									flipTwiceThenReveal(result, row, col, slot);
									return false;
								}
							}
						}
					} else if (boardStates[slot] == 203) {
						if (checkSumsForPattern(row, col, 202, targetViews)) {
							if ((col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 202, targetViews)) {
									flipThenReveal(result, row, col, slot);
									return false;
								}
							}
						} else if (checkSumsForPattern(row, col, 201, targetViews)) {
							if ((row + 1) < ROW_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 201, targetViews)) {
									Logger.Print("xoxoxoxo 2010101 " + boardStates[slot]);
									flipTwiceThenReveal(result, row, col, slot);
									return false;
								}
							}
						}
					} else if (boardStates[slot] == 204) {
						if (checkSumsForPattern(row, col, 203, targetViews)) {
							if ((row + 1) < ROW_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 203, targetViews)) {
									flipThenReveal(result, row, col, slot);
									return false;
								}
							}
						} else if (checkSumsForPattern(row, col, 202, targetViews)) {
							if ((col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 202, targetViews)) {
									Logger.Print("xoxoxoxo 2010101 " + boardStates[slot]);
									flipTwiceThenReveal(result, row, col, slot);
									return false;
								}
							}
						}
					}
				}

				if (boardStates[slot] == 301 || boardStates[slot] == 302 || boardStates[slot] == 303 || boardStates[slot] == 304) {
					Logger.Print("gggg g g g g    "+boardStates[slot]);
					// Each 3xx shape is a 2x2 block anchored at (row, col) missing one corner: 301
					// the bottom-right, 302 the bottom-left, 303 the top-left, 304 the top-right.
					if (boardStates[slot] == 301) {
						if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
							if (checkSumsForPattern(row, col, boardStates[slot], targetViews)) {
								animateCellToSlot(row, col, slot);
								return false;
							}
							continue;
						}
					}
					if (boardStates[slot] == 302) {
						if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
							if (checkSumsForPattern(row, col, boardStates[slot], targetViews)) {
								animateCellToSlot(row, col, slot);
								return false;
							}
							continue;
						}
					}
					if (boardStates[slot] == 303) {
						if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
							if (checkSumsForPattern(row, col, boardStates[slot], targetViews)) {
								animateCellToSlot(row, col, slot);
								return false;
							}
							continue;
						}
					}
					if (boardStates[slot] == 304) {
						if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
							if (checkSumsForPattern(row, col, boardStates[slot], targetViews)) {
								animateCellToSlot(row, col, slot);
								return false;
							}
							continue;
						}
					}
					// Three-cell shapes try a single flip only: 304 to 301, 301 to 302, 302 to
					// 303, 303 to 304.
					if (boardStates[slot] == 304) {
						if (checkSumsForPattern(row, col, 301, targetViews)) {
							if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 301, targetViews)) {
									flipThenReveal(result, row, col, slot);
									return false;
								}
							}
						}
					} else if (boardStates[slot] == 301) {
						if (checkSumsForPattern(row, col, 302, targetViews)) {
							if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 302, targetViews)) {
									flipThenReveal(result, row, col, slot);
									return false;
								}
							}
						}
					} else if (boardStates[slot] == 302) {
						if (checkSumsForPattern(row, col, 303, targetViews)) {
							if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row][col + 1].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 303, targetViews)) {
									flipThenReveal(result, row, col, slot);
									return false;
								}
							}
						}
					} else if (boardStates[slot] == 303) {
						if (checkSumsForPattern(row, col, 304, targetViews)) {
							if ((row + 1) < ROW_COUNT && (col + 1) < COLUMN_COUNT && boardCells[row][col].getTag().equals("N-0") && boardCells[row + 1][col].getTag().equals("N-0") && boardCells[row + 1][col + 1].getTag().equals("N-0")) {
								if (checkSumsForPattern(row, col, 304, targetViews)) {
									flipThenReveal(result, row, col, slot);
									return false;
								}
							}
						}
					}
				}


			}
		}
		return true;
	}
	
	
}
