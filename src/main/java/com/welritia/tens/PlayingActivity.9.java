package com.welritia.tens;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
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
import com.utils.PreferenceManager;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game screen over a 5x5 board of ImageViews whose tags hold the cell state. A tag of "N-0" marks
 * an empty cell. Any line whose cell values add up to exactly 10 is cleared and scored.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{
	FrameLayout dice1Frame,dice2Frame,dice3Frame,extraFrame;
	MagicTextView headerText;
	MusicManager musicManager;
	Animation animFadeIn;
	TextView colHeaderLeft,colHeaderRight,diagHeaderLeft,diagHeaderRight,diceLabelLeft,firstAltText;
	private int screenHeight;
	ImageView comboBanner;
	MagicTextView bonusText,congratsTitle,alertMsgText;
	FrameLayout alertFrame;
	private int diceWidth,diceHeight;
	final int baseWidth,rowCount,baseHeight;
	int currentRoll = 0,activeSlot,bonusPoints;
	ImageView [][]boardCells,boxFrames;
	int gridValues[][];
	int rowScores[];
	ImageView []dice1Images,dice2Images,botRowCells,dice1HiddenImages,bigArrows,botRowTags;
	/**
	 * comboCount counts the lines cleared by one placement and comboCount2 counts the filled cells
	 * in them. Both feed the score, bonus and coin formulas in updateBoardScores.
	 */
	int score = 0,coinCount =0,comboCount =0,livesLeft=0,comboCount2 =0,comboBonus =0,comboLevel=0;
	boolean clearAllBonus = false;
	ArrayList<Integer>columnTotals;
	int[]columnSums;
	ArrayList<Integer>columnSums2;
	int[]lastColumnTotals,cellTypes,patternIds;
	MagicTextView []columnLabels,rowLabels;
	AppData appData;
	boolean comboActive,continueShown;
	int animDelay= 0;
	ArrayList<TableData>tableDataList;
	private int screenWidth;
	boolean highScoreShown;

	/**
	 * Lays out a fixed opening: one single die, one horizontal pair and an L-shaped triple, each
	 * with set faces rather than random ones.
	 */
	private void setupInitialLayout()
	{
		dice1Frame.setVisibility(View.VISIBLE);
		dice2Frame.setVisibility(View.VISIBLE);
		dice3Frame.setVisibility(View.VISIBLE);
		//initial setup...
		FrameLayout.LayoutParams tScoreLY = new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));
		int rando=(int) (Math.random() * 2);
		setupDiceFrames(109, 109);
		int margin  = appData.getMargin(109);
		// Half the screen width less half a die. With integer division, 720/2 - 109/2 = 360 - 54 =
		// 306.
		int topMargin = (screenWidth/2)-(diceWidth/2);
		// Scales a 52 px arrow from a 1280 px tall reference, e.g. 1920 * 52 / 1280 = 78.
		// Multiplying before dividing keeps integer precision.
		int bigArrowHeight = screenHeight*52/1280;
		// Keeps the arrow art's 119:52 aspect, e.g. a 104 px die gives 238.
		int bigArrowWidth = diceWidth*119/52;

		FrameLayout.LayoutParams par = null;
		// first single ... 
		cellTypes[0]=0;
		Logger.Print("        -------------  SINGLE ");
		rando=(int) (Math.random() * AppData.Dice.length);
		par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
		// 17 is Gravity.CENTER, the union of CENTER_VERTICAL (16) and CENTER_HORIZONTAL (1).
		par.gravity =17;
		dice1Images[0].setLayoutParams(par);
		dice1HiddenImages[0].setVisibility(View.INVISIBLE);
		dice1HiddenImages[1].setVisibility(View.INVISIBLE);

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
			// Places the second arrow below one die and one arrow height, plus a small gap.
			par.topMargin = (diceWidth+bigArrowHeight)+appData.getMargin(10);
			par.gravity = Gravity.CENTER_HORIZONTAL;
			bigArrows[1].setLayoutParams(par);

		 botRowCells[0].setVisibility(View.VISIBLE);
         botRowCells[1].setVisibility(View.VISIBLE);
         botRowCells[2].setVisibility(View.VISIBLE);
         
         botRowCells[0].setImageResource(AppData.Dice[1]);
         botRowCells[0].setTag(AppData.DiceName[1]);
         
         botRowCells[1].setImageResource(AppData.Dice[3]);
         botRowCells[1].setTag(AppData.DiceName[3]);
         
         botRowCells[2].setImageResource(AppData.Dice[6]);
         botRowCells[2].setTag(AppData.DiceName[6]);
		cellTypes[2]=patternIds[2];
		Logger.Print("        -------------  TRIPLE 3 ");
			 // The three cells fill a 2x2 grid minus its top-left corner: index 0 is lower-left,
			 // index 2 upper-right and index 1 lower-right.
			 par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
			 par.topMargin = margin;
			botRowCells[0].setLayoutParams(par);
			
			par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
		   	 par.leftMargin = margin;
		   	 botRowCells[2].setLayoutParams(par);
			
		   	 
			 par = new FrameLayout.LayoutParams(diceWidth,diceHeight);
		   	 par.leftMargin = margin;
		   	 par.topMargin = margin;
		   	 botRowCells[1].setLayoutParams(par);

		botRowTags[0].setImageResource(R.drawable.arrow1);
		 par = new FrameLayout.LayoutParams(margin,margin);
		
		botRowTags[0].setLayoutParams(par);
		botRowTags[0].setVisibility(View.VISIBLE);
		botRowTags[1].setVisibility(View.INVISIBLE);

		colHeaderLeft.setText("4");
		colHeaderRight.setVisibility(View.INVISIBLE);
		diagHeaderLeft.setText("8");
		diceLabelLeft.setVisibility(View.INVISIBLE);
		diagHeaderRight.setText("6");
		firstAltText.setText("4");
	}

	
		/**
		 * Empties one full line. With clearColumn true the second index is fixed
		 * (boardCells[row][index]); with false the first is. Tags are reset at once, so sums taken
		 * right after see the line as empty and only the blast animations come later.
		 */
		private void clearLine(boolean clearColumn, int index)
		{
			currentRoll = 0;
			int cellCount = 0;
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
			if (clearColumn) {
				int time = 0;
				for (int row = 0; row < 5; row++)
				{
					if(!boardCells[row][index].getTag().equals("N-0")) {
						final int r = row;
						final int ind = index;
						final int cc = cellCount;
						// Blasts are staggered 70 ms apart over filled cells only, so 3 filled
						// cells blast at 0, 70 and 140 ms. TimerTask runs off the UI thread, hence
						// runOnUiThread around the view work.
						Timer T = new Timer();
						T.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										blastCell(r, ind, cc);
									}
								});

							}
						}, time * 70);
						time++;
					}
					// Reset for every cell; an empty cell simply keeps "N-0".
					boardCells[row][index].setTag("N-0");
				}
			} else {

				int time = 0;
				for (int col = 0; col < 5; col++)
				{
					if(!boardCells[index][col].getTag().equals("N-0")) {
						final int c = col;
						final int ind = index;
						final int cc = cellCount;
						Timer T = new Timer();
						T.schedule(new TimerTask() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										blastCell(ind, c, cc);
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
		 * Adds the line's filled cells to comboCount2 and their rowScores to animDelay, which
		 * lengthens the score count-up. Must run while tags are intact, before clearLine.
		 */
		private void accumulateLine(boolean clearColumn, int index)
		{

			if (clearColumn)
			{
				for (int col = 0; col < 5; col++)
				{
					if (!boardCells[col][index].getTag().equals("N-0"))
					{

						comboCount2++;
						animDelay = animDelay + rowScores[col];

					}
				}
			}
			else
			{
				for (int col = 0; col < 5; col++)
				{

					if (!boardCells[index][col].getTag().equals("N-0")) {

						comboCount2++;
						animDelay = animDelay + rowScores[index];
					}
				}
			}
			Logger.Print("djfhfd   jdgbfhvbhf x  " + comboCount2);

		}
		/**
		 * Same as accumulateLine, but returns the running comboCount2. That total covers every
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

						comboCount2++;
						animDelay = animDelay + rowScores[col];

					}
				}
			}
			else
			{
				for (int col = 0; col < 5; col++)
				{

					if (!boardCells[index][col].getTag().equals("N-0")) {

						comboCount2++;
						animDelay = animDelay + rowScores[index];
					}
				}
			}
			Logger.Print("djfhfd   jdgbfhvbhf x  " + comboCount2);
			return comboCount2;

		}

		/**
		 * Scores one placement. Sums every line, clears those at exactly 10 and animates the
		 * score. Repeats while new tens appear, then grants bonuses and checks for the end of the
		 * round.
		 */
		private void updateBoardScores() {
			animDelay = 0;
			int currentColSum = 0;
			columnTotals.clear();
			columnSums2.clear();

			// columnSums2 gets the sum along each first index and is shown in columnLabels.
			// columnTotals, below, gets the sum along each second index and is shown in rowLabels.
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
			// full column is therefore counted twice in comboCount2.
			for (int col = 0; col < columnSums2.size(); col++) {
				if (columnSums2.get(col).equals(10)) {
					comboCount = comboCount + 1;
					accumulateLine(false, col);

				}
				if (columnTotals.get(col).equals(10)) {
					comboCount = comboCount + 1;
					accumulateLine(true, col);

				}
				Logger.Print("VALUE OF CELL : " + comboCount2);
			}


			// Clearing a row first empties the shared cell, so a crossing column then blasts only
			// its remaining cells.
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
			// Counts the header up by comboCount2 over 220 ms plus animDelay. The real score is
			// committed 100 ms after the animation ends.
			ValueAnimator valueAnimator = ValueAnimator.ofInt(score, score + comboCount2);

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
					Logger.Print("XO1XOXOXO 565656 ffff   1 " + currentRoll);

					// bonusPoints is zeroed once added, so it is applied only once.
					score = score + comboCount2 + bonusPoints;
					bonusPoints = 0;
					headerText.setText("" + score);

				}
			}, 320+animDelay);


			columnTotals.clear();
			columnSums2.clear();
			// Sums again after clearing, because removing cells can bring another line to exactly
			// 10.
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

				// Chain: recurses with comboActive set and comboCount still holding the earlier
				// lines. Bonuses and the end check run only in the innermost call, once no line
				// sums to 10.
				updateBoardScores();
			} else {
				Logger.Print("XO1XOXOXO7878711111111  " + comboCount2 + "   " + (comboCount2 + score));
				Logger.Print("XO1XOXOXO  ffff   " + comboBonus + " - " + comboCount2);
				comboBonus = 0;
				// In a chain of 2 to 4 lines the bonus is comboCount2 * (comboCount - 2): 12 cells
				// over 3 lines gives 12, and 2 lines give 0. More than 4 chained lines, or 2 or
				// more lines without a chain, earn a flat 5 instead.
				if (comboCount == 4&&comboActive) {
					comboBanner.setImageResource(R.drawable.four_x_combo);
					comboLevel = 4;
					comboBonus = comboCount2  * (comboCount - 2);
				} else if (comboCount == 3&&comboActive) {
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 3 X multi " + (score - comboCount2));

					comboBanner.setImageResource(R.drawable.three_x_combo);
					comboLevel = 3;
					comboBonus = comboCount2  * (comboCount - 2);
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi " + comboBonus +  "   " + (comboCount2 * comboCount - 1));
				} else if (comboCount == 2&&comboActive) {
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi " + comboCount2 + " .... " + (comboCount - 1));
					comboBanner.setImageResource(R.drawable.two_x_text);
					comboLevel = 2;
					comboBonus = comboCount2  * (comboCount - 2);
					Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN 10 OR NOT : 2 X multi " + comboBonus + "   " + (comboCount2 * comboCount - 1));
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
				Logger.Print("XO1XOXOXO  ffff   " + comboBonus + " - " + comboCount2);

				int emptyCellCount = 0;
				for (int level = 0; level < 5; level++) {
					for (int col = 0; col < 5; col++) {

						if (boardCells[level][col].getTag().equals("N-0")) {
							emptyCellCount++;
						}

					}
				}
				// All 25 cells empty after clearing adds 10 on top of any combo bonus.
				if (emptyCellCount == 25) {
					bonusText.setText("+" + 10);
					comboBanner.setImageResource(R.drawable.clear_all_text);
					comboBonus = comboBonus + 10;
					comboLevel = 0;
					clearAllBonus = true;
				}

				// Coins: a clear-all gives 10 and overrides the rest. A chained combo gives
				// comboCount2 * (comboCount - 1), e.g. 8 cells over 3 lines gives 16. Two or more
				// lines without a chain give 5, and a single line or none gives no coins.
				if (comboCount >= 2) {
					// combo...
					if (comboActive) {
						// coins depend on the combo level
						if (clearAllBonus) {
							addCoins(10);
							clearAllBonus = false;
						} else {
							Logger.Print("CALCULATE : " + (comboCount2  * (int) (comboCount - 1)));
							addCoins((comboCount2 * (int) (comboCount - 1)));
						}
					} else {
						if (clearAllBonus) {
							addCoins(10);
							clearAllBonus = false;
						} else {
							addCoins(5);
						}
					}
				} else {
					if (clearAllBonus) {
						addCoins(10);
						clearAllBonus = false;
					} else {
						// A best score of 0 skips the check, so the high-score alert never shows
						// while no best score is stored. highScoreShown keeps it from showing
						// twice.
						if (PreferenceManager.GetBestScore() != 0) {
							(new Handler()).postDelayed(new Runnable() {
								public void run() {
									// Uses the same delay as the score commit posted above, so the
									// comparison sees the updated score.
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


				// Copied into a final local for the delayed runnable. Zero empty cells means the
				// board is full.
				final int gridRow = emptyCellCount;
				// active after combo animation finish...
				(new Handler()).postDelayed(new Runnable() {
					public void run() {

						if (gridRow == 0 && score != 0)
						{
							updateScoreLevel();
							Logger.Print(" fdfdf " + coinCount);
							if (livesLeft == 0)
							{
								//show continue dialog ....
								continueShown = true;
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
							if (livesLeft == 0) {
								continueShown = true;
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
				}, 500);

			}
			// A third pass refreshes the labels. It flips only those whose sum differs from the
			// cached lastColumnTotals or columnSums value, then updates the cache.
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
					// Flips out and back in, 400 ms each. The new text is set right away, so it
					// changes during the flip-out.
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
				if (columnSums[col] != currentColSum)
				{
					Logger.Print(" value of Columan xoxoxoxxo : 1 " + col + " - " + currentColSum + " .... " + columnLabels[col].getText());
					columnSums[col] = currentColSum;
					final int rowIndex = col;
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

			updateButtonStates();

			// Reset last, so an outer recursive call, which resumes after the inner one, also ends
			// at zero and the next placement starts counting from none.
			comboCount = 0;
		}

}
