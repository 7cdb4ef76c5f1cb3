package com.welritia.tens;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.Logger;
import com.utils.PreferenceManager;

/**
 * Shows up to three boards, each holding one, two or three dice on a small grid. It records each
 * board's layout code in boardStates.
 */
public class PlayingMultiPlayerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	FrameLayout frameOne;
	FrameLayout frameTwo;
	FrameLayout frameThree;
	private int baseSize;
	private int cellWidth;
	private int cellHeight;
	boolean animating = false;
	final int rowCount;
	final int margin;
	int i;
	ImageView[] diceViews1;
	ImageView[] diceViews2;
	ImageView[] diceViews3;
	ImageView[] cardSlots1;
	ImageView[] cardSlots2;
	ImageView[] cardSlots3;
	/**
	 * One layout code per board: 0 for single, 201 for vertical double, 202 for horizontal double,
	 * or an entry of tripleValues for a triple.
	 */
	int[] boardStates;
	/**
	 * Read at indexes 0 to 3, one per L-shaped triple orientation, so it needs at least four
	 * entries.
	 */
	int[] tripleValues;
	AppData appData;
	private int cellSizePx;

	/**
	 * Picks single, double or triple with equal odds, fills diceArr and slotArr for board
	 * boardIdx, and writes the dice total to totalTv. diceArr needs three views and slotArr two.
	 */
	private void renderRoll(ImageView[] diceArr, ImageView[] slotArr, int boardIdx, TextView totalTv) {
		frameOne.setVisibility(View.VISIBLE);
		frameTwo.setVisibility(View.VISIBLE);
		frameThree.setVisibility(View.VISIBLE);

		FrameLayout.LayoutParams lp2s = new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));


	int	random_number = (int) (Math.random() * 3);

		computeCellSize(109, 109);
		// This local hides the final field of the same name. It is the offset of the second grid
		// cell and is used on both axes.
		final int margin = appData.getMargin(109);
		// Offset that centres a die across the cross axis. For example, cellSizePx 120 and
		// cellWidth 50 give 60 - 25 = 35.
		final int shift = cellSizePx / 2 - cellWidth / 2;
		// Integer maths that truncates. For example, baseSize 1280 gives 52, and baseSize 720
		// gives 29.
		final int ARROW_W = baseSize * 52 / 1280;
		// Tied to the die width, not ARROW_W. For example, cellWidth 52 gives 119, and cellWidth
		// 40 gives 91.
		final int ARROW_H = cellWidth * 119 / 52;

		if (random_number == 0) {
			boardStates[boardIdx] = 0;

			Logger.Print("        -------------  SINGLE ");
			int dice1_random_num = (int) (Math.random() * appData.Dice.length);

			FrameLayout.LayoutParams single_p15 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			single_p15.gravity = Gravity.CENTER;
			diceArr[0].setLayoutParams(single_p15);
			slotArr[0].setVisibility(View.INVISIBLE);
			slotArr[1].setVisibility(View.INVISIBLE);
			diceArr[0].setImageResource(appData.Dice[dice1_random_num]);
			diceArr[0].setTag(appData.DiceName[dice1_random_num]);
			diceArr[0].setVisibility(View.VISIBLE);
			diceArr[1].setVisibility(View.GONE);
			diceArr[2].setVisibility(View.GONE);
			totalTv.setText("" + getBoxValue((String) diceArr[0].getTag()));

		} else if (random_number == 1) {

			int dice_num_1 = (int) (appData.Dice.length * Math.random());
			diceArr[0].setImageResource(appData.Dice[dice_num_1]);
			diceArr[0].setTag(appData.DiceName[dice_num_1]);

			int dice_num_2 = (int) (appData.Dice_red.length * Math.random());

			// reroll the second die until the sum is below 10 and not zero
			while (true) {
				if (getBoxValue(diceArr[0].getTag().toString()) + getBoxValue(appData.DiceName_red[dice_num_2]) >= 10) {
					// Rerolls draw only indexes 0 to 3, whatever the array length. The loop has no
					// bound and ends only once one of those indexes meets the test.
					dice_num_2 = (int) (Math.random() * 4);
				} else
					break;

			}
			while (true) {
				if (getBoxValue(diceArr[0].getTag().toString()) + getBoxValue(appData.DiceName_red[dice_num_2]) == 0) {
					dice_num_2 = (int) (Math.random() * 4);
				} else
					break;

			}

			// Colours are tested in the order r, g, y, s, and the first match wins. If none
			// matches, diceArr[1] keeps its earlier image and tag, and that old tag goes into the
			// total.
			if (appData.DiceName[dice_num_1].contains("r")) {
				diceArr[1].setImageResource(appData.Dice_red[dice_num_2]);
				diceArr[1].setTag(appData.DiceName_red[dice_num_2]);
			}else if (appData.DiceName[dice_num_1].contains("g")) {
				diceArr[1].setImageResource(appData.Dice_green[dice_num_2]);
				diceArr[1].setTag(appData.DiceName_green[dice_num_2]);
			}else if (appData.DiceName[dice_num_1].contains("y")) {
				diceArr[1].setImageResource(appData.Dice_yellow[dice_num_2]);
				diceArr[1].setTag(appData.DiceName_yellow[dice_num_2]);
			}else if (appData.DiceName[dice_num_1].contains("s")) {
				diceArr[1].setImageResource(appData.Dice_sky[dice_num_2]);
				diceArr[1].setTag(appData.DiceName_sky[dice_num_2]);
			}

			int total = getBoxValue((String) diceArr[0].getTag())
					+ getBoxValue((String) diceArr[1].getTag());
			totalTv.setText("" + total);

			diceArr[1].setVisibility(View.VISIBLE);
			diceArr[0].setVisibility(View.VISIBLE);
			diceArr[2].setVisibility(View.GONE);

			// Random Vertical/Horizontal
			int Yaxis__or__Xaxis = (int) (2 * Math.random());

			// Arrows are shown here, but the check after all branches hides them again when
			// rotation is off.
			if(PreferenceManager.GetDiceRotate()){
			slotArr[0].setVisibility(View.VISIBLE);
			slotArr[1].setVisibility(View.VISIBLE);
			}
			if (Yaxis__or__Xaxis == 0) {
				boardStates[boardIdx] = 201;

				Logger.Print("        -------------  DOUBLE VERTICALE ");

				FrameLayout.LayoutParams single_p4 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				// The second die goes one cell down, and both dice are shifted by shift so they
				// sit centred across the width.
				single_p4.topMargin = margin;
				single_p4.leftMargin = shift;
				diceArr[1].setLayoutParams(single_p4);

				FrameLayout.LayoutParams single_p5 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				single_p5.leftMargin = shift;
				diceArr[0].setLayoutParams(single_p5);

				slotArr[0].setImageResource(R.drawable.big_arrow);
				slotArr[1].setImageResource(R.drawable.big_arrow1);

				FrameLayout.LayoutParams single_p6 = new FrameLayout.LayoutParams(ARROW_W, ARROW_H);
				single_p6.gravity = Gravity.CENTER_VERTICAL;
				slotArr[0].setLayoutParams(single_p6);

				FrameLayout.LayoutParams single_p7 = new FrameLayout.LayoutParams(ARROW_W, ARROW_H);
				// Puts the second arrow past the first arrow and one die, with a small gap.
				single_p7.leftMargin = cellHeight + ARROW_W + appData.getMargin(10);
				single_p7.gravity = Gravity.CENTER_VERTICAL;
				slotArr[1].setLayoutParams(single_p7);

			} else {
				boardStates[boardIdx] = 202;

				Logger.Print("        -------------  DOUBLE HORIZONTLE ");

				FrameLayout.LayoutParams single_p4 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				// The second die goes one cell right, and both dice are shifted down by shift so
				// they sit centred across the height.
				single_p4.leftMargin = margin;
				single_p4.topMargin = shift;
				diceArr[1].setLayoutParams(single_p4);

				FrameLayout.LayoutParams single_p5 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				single_p5.topMargin = shift;
				diceArr[0].setLayoutParams(single_p5);

				slotArr[0].setImageResource(R.drawable.big_arrow3);
				slotArr[1].setImageResource(R.drawable.big_arrow2);

				// Horizontal arrows swap the width and height used for the vertical ones.
				FrameLayout.LayoutParams single_p6 = new FrameLayout.LayoutParams(ARROW_H, ARROW_W);
				single_p6.gravity = Gravity.CENTER_HORIZONTAL;
				slotArr[0].setLayoutParams(single_p6);

				FrameLayout.LayoutParams single_p7 = new FrameLayout.LayoutParams(ARROW_H, ARROW_W);
				single_p7.topMargin = ARROW_W + cellWidth + appData.getMargin(10);
				single_p7.gravity = Gravity.CENTER_HORIZONTAL;
				slotArr[1].setLayoutParams(single_p7);
			}
		} else if (random_number == 2) {
			int dice1_random_num = (int) (appData.Dice.length
					* Math.random());

			diceArr[0].setImageResource(appData.Dice[dice1_random_num]);
			diceArr[0].setTag(appData.DiceName[dice1_random_num]);

			int dice2_random_num = (int) (appData.Dice_green.length * Math.random());
			int dice3_random_num = (int) (appData.Dice_green.length * Math.random());

			// reroll the other dice until each sum with the first is below 10 and not zero
			while (true) {
				if (getBoxValue(diceArr[0].getTag().toString()) + getBoxValue(appData.DiceName_red[dice2_random_num]) >= 10) {
					dice2_random_num = (int) (Math.random() * 4);
				} else
					break;

			}
			while (true) {
				if (getBoxValue(diceArr[0].getTag().toString()) + getBoxValue(appData.DiceName_red[dice3_random_num]) >= 10) {
					dice3_random_num = (int) (Math.random() * 4);
				} else
					break;

			}
			while (true) {
				if (getBoxValue(diceArr[0].getTag().toString()) + getBoxValue(appData.DiceName_red[dice2_random_num]) == 0) {
					dice2_random_num = (int) (Math.random() * 4);
				} else
					break;

			}
			while (true) {
				if (getBoxValue(diceArr[0].getTag().toString()) + getBoxValue(appData.DiceName_red[dice3_random_num]) == 0) {
					dice3_random_num = (int) (Math.random() * 4);
				} else
					break;

			}

			// The second and third dice take the colour array picked from the first die's name. If
			// no letter matches, both keep their earlier image and tag.
			if (appData.DiceName[dice1_random_num].contains("r")) {

				diceArr[1].setImageResource(appData.Dice_red[dice2_random_num]);
				diceArr[1].setTag(appData.DiceName_red[dice2_random_num]);
				diceArr[2].setImageResource(appData.Dice_red[dice3_random_num]);
				diceArr[2].setTag(appData.DiceName_red[dice3_random_num]);
			}else if (appData.DiceName[dice1_random_num].contains("g")) {
				diceArr[1].setImageResource(appData.Dice_green[dice2_random_num]);
				diceArr[1].setTag(appData.DiceName_green[dice2_random_num]);
				diceArr[2].setImageResource(appData.Dice_green[dice3_random_num]);
				diceArr[2].setTag(appData.DiceName_green[dice3_random_num]);
			}else if (appData.DiceName[dice1_random_num].contains("y")) {
				diceArr[1].setImageResource(appData.Dice_yellow[dice2_random_num]);
				diceArr[1].setTag(appData.DiceName_yellow[dice2_random_num]);
				diceArr[2].setImageResource(appData.Dice_yellow[dice3_random_num]);
				diceArr[2].setTag(appData.DiceName_yellow[dice3_random_num]);
			}else if (appData.DiceName[dice1_random_num].contains("s")) {
				diceArr[1].setImageResource(appData.Dice_sky[dice2_random_num]);
				diceArr[1].setTag(appData.DiceName_sky[dice2_random_num]);
				diceArr[2].setImageResource(appData.Dice_sky[dice3_random_num]);
				diceArr[2].setTag(appData.DiceName_sky[dice3_random_num]);
			}
			int total = getBoxValue((String) diceArr[0].getTag()) + getBoxValue((String) diceArr[1].getTag()) + getBoxValue((String) diceArr[2].getTag());

			totalTv.setText("" + total);

			diceArr[0].setVisibility(View.VISIBLE);
			diceArr[1].setVisibility(View.VISIBLE);
			diceArr[2].setVisibility(View.VISIBLE);

			// Picks one of four L shapes on a 2x2 grid with step margin. In each shape the arrow
			// fills the one empty quadrant. For example, case 0 puts dice at top-left, bottom-left
			// and top-right, and the arrow at bottom-right.
			int T_direction = (int) (Math.random() * 4);
			if (T_direction == 0) {
				boardStates[boardIdx] = tripleValues[0];

				Logger.Print("        -------------  TRIPLE 1 ");

				FrameLayout.LayoutParams triple_p1 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				diceArr[1].setLayoutParams(triple_p1);

				FrameLayout.LayoutParams triple_p2 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p2.topMargin = margin;
				diceArr[2].setLayoutParams(triple_p2);

				FrameLayout.LayoutParams triple_p3 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p3.leftMargin = margin;
				diceArr[0].setLayoutParams(triple_p3);

				slotArr[0].setImageResource(R.drawable.arrow3);
				FrameLayout.LayoutParams triple_p4 = new FrameLayout.LayoutParams(margin, margin);
				triple_p4.topMargin = margin;
				triple_p4.leftMargin = margin;
				slotArr[0].setLayoutParams(triple_p4);
				slotArr[0].setVisibility(View.VISIBLE);
				slotArr[1].setVisibility(View.INVISIBLE);

			} else if (T_direction == 1) {
				boardStates[boardIdx] = tripleValues[1];

				Logger.Print("        -------------  TRIPLE 2 ");

				FrameLayout.LayoutParams triple_p1 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				diceArr[2].setLayoutParams(triple_p1);

				FrameLayout.LayoutParams triple_p2 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p2.leftMargin = margin;
				diceArr[1].setLayoutParams(triple_p2);

				FrameLayout.LayoutParams triple_p3 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p3.leftMargin = margin;
				triple_p3.topMargin = margin;
				diceArr[0].setLayoutParams(triple_p3);

				slotArr[0].setImageResource(R.drawable.arrow2);
				FrameLayout.LayoutParams triple_p4 = new FrameLayout.LayoutParams(margin, margin);
				triple_p4.topMargin = margin;
				slotArr[0].setLayoutParams(triple_p4);
				slotArr[0].setVisibility(View.VISIBLE);
				slotArr[1].setVisibility(View.INVISIBLE);

			} else if (T_direction == 2) {
				boardStates[boardIdx] = tripleValues[2];

				Logger.Print("        -------------  TRIPLE 3 ");

				FrameLayout.LayoutParams triple_p1 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p1.topMargin = margin;
				diceArr[0].setLayoutParams(triple_p1);

				FrameLayout.LayoutParams triple_p2 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p2.leftMargin = margin;
				diceArr[2].setLayoutParams(triple_p2);

				FrameLayout.LayoutParams triple_p3 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p3.leftMargin = margin;
				triple_p3.topMargin = margin;
				diceArr[1].setLayoutParams(triple_p3);

				slotArr[0].setImageResource(R.drawable.arrow1);
				FrameLayout.LayoutParams triple_p4 = new FrameLayout.LayoutParams(margin, margin);
				slotArr[0].setLayoutParams(triple_p4);
				slotArr[0].setVisibility(View.VISIBLE);
				slotArr[1].setVisibility(View.INVISIBLE);

			} else if (T_direction == 3) {
				boardStates[boardIdx] = tripleValues[3];

				Logger.Print("        -------------  TRIPLE 4 ");

				FrameLayout.LayoutParams triple_p1 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				diceArr[0].setLayoutParams(triple_p1);

				FrameLayout.LayoutParams triple_p2 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p2.topMargin = margin;
				diceArr[1].setLayoutParams(triple_p2);

				FrameLayout.LayoutParams triple_p3 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p3.leftMargin = margin;
				triple_p3.topMargin = margin;
				diceArr[2].setLayoutParams(triple_p3);

				slotArr[0].setImageResource(R.drawable.arrow);
				FrameLayout.LayoutParams triple_p4 = new FrameLayout.LayoutParams(margin, margin);
				triple_p4.leftMargin = margin;
				slotArr[0].setLayoutParams(triple_p4);
				slotArr[0].setVisibility(View.VISIBLE);
				slotArr[1].setVisibility(View.INVISIBLE);

			}

		}
		// Must stay after the branches, since every triple branch sets slotArr[0] visible
		// regardless of the setting.
		if(!PreferenceManager.GetDiceRotate()){
			slotArr[0].setVisibility(View.INVISIBLE);
			slotArr[1].setVisibility(View.INVISIBLE);
		}
		// Raises the total to the top of its parent's drawing order so the dice views do not cover
		// it.
		totalTv.bringToFront();
		totalTv.setVisibility(View.VISIBLE);

	}


	// Lays out a fixed single, horizontal double and triple roll on the three boards.
	private void showPresetRoll() {
		frameOne.setVisibility(View.VISIBLE);
		frameTwo.setVisibility(View.VISIBLE);
		frameThree.setVisibility(View.VISIBLE);

		FrameLayout.LayoutParams lp2s = new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));

		Math.random();

		computeCellSize(109, 109);
		final int margin = appData.getMargin(109);
		final int shift = cellSizePx / 2 - cellWidth / 2;
		final int ARROW_W = baseSize * 52 / 1280;
		final int ARROW_H = cellWidth * 119 / 52;

		// Indexes below are fixed, so Dice and DiceName need at least 28 entries (the highest
		// index used is 27). Unlike renderRoll, this writes no total and does not consult
		// GetDiceRotate.
		int slot = 0;
		{
			// Uses the same layout codes as renderRoll, so code reading boardStates treats preset
			// and random rolls alike.
			boardStates[0] = slot;

			Logger.Print("        -------------  SINGLE ");
			int dice1_random_num = (int) (Math.random() * appData.Dice.length);
			dice1_random_num = 11;

			FrameLayout.LayoutParams single_p15 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			single_p15.gravity = Gravity.CENTER;
			diceViews1[0].setLayoutParams(single_p15);
			cardSlots1[0].setVisibility(View.INVISIBLE);
			cardSlots1[1].setVisibility(View.INVISIBLE);
			diceViews1[0].setImageResource(appData.Dice[dice1_random_num]);
			diceViews1[0].setTag(appData.DiceName[dice1_random_num]);
			diceViews1[0].setVisibility(View.VISIBLE);
			diceViews1[1].setVisibility(View.GONE);
			diceViews1[2].setVisibility(View.GONE);

		}
		{
			slot = 1;
			// Both dice here come from appData.Dice, not from the per-colour arrays used by
			// renderRoll.
			int dice_num_1 = 27;
			diceViews2[0].setImageResource(appData.Dice[dice_num_1]);
			diceViews2[0].setTag(appData.DiceName[dice_num_1]);

			int dice_num_2 = 23;
			diceViews2[1].setImageResource(appData.Dice[dice_num_2]);
			diceViews2[1].setTag(appData.DiceName[dice_num_2]);

			diceViews2[1].setVisibility(View.VISIBLE);
			diceViews2[0].setVisibility(View.VISIBLE);
			diceViews2[2].setVisibility(View.GONE);

			cardSlots2[0].setVisibility(View.VISIBLE);
			// The arrows stay visible here even when rotation is off, because this method skips
			// the GetDiceRotate check.
			cardSlots2[1].setVisibility(View.VISIBLE);
			{
				boardStates[slot] = 202;

				Logger.Print("        -------------  DOUBLE HORIZONTLE ");

				FrameLayout.LayoutParams single_p4 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				single_p4.leftMargin = margin;
				single_p4.topMargin = shift;
				diceViews2[1].setLayoutParams(single_p4);

				FrameLayout.LayoutParams single_p5 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				single_p5.topMargin = shift;
				diceViews2[0].setLayoutParams(single_p5);

				cardSlots2[0].setImageResource(R.drawable.big_arrow3);
				cardSlots2[1].setImageResource(R.drawable.big_arrow2);

				FrameLayout.LayoutParams single_p6 = new FrameLayout.LayoutParams(ARROW_H, ARROW_W);
				single_p6.gravity = Gravity.CENTER_HORIZONTAL;
				cardSlots2[0].setLayoutParams(single_p6);

				FrameLayout.LayoutParams single_p7 = new FrameLayout.LayoutParams(ARROW_H, ARROW_W);
				single_p7.topMargin = ARROW_W + cellWidth + appData.getMargin(10);
				single_p7.gravity = Gravity.CENTER_HORIZONTAL;
				cardSlots2[1].setLayoutParams(single_p7);
			}
		}

		{
			int dice1_random_num = 1;
			int dice2_random_num = 3;
			int dice3_random_num = 6;

			slot = 2;
			diceViews3[0].setVisibility(View.VISIBLE);
			diceViews3[1].setVisibility(View.VISIBLE);
			diceViews3[2].setVisibility(View.VISIBLE);

			diceViews3[0].setImageResource(appData.Dice[dice1_random_num]);
			diceViews3[0].setTag(appData.DiceName[dice1_random_num]);

			diceViews3[1].setImageResource(appData.Dice[dice2_random_num]);
			diceViews3[1].setTag(appData.DiceName[dice2_random_num]);

			diceViews3[2].setImageResource(appData.Dice[dice3_random_num]);
			diceViews3[2].setTag(appData.DiceName[dice3_random_num]);

			{
				// Same code and placement as renderRoll's third triple shape, so the arrow sits in
				// the empty top-left quadrant.
				boardStates[slot] = tripleValues[2];

				Logger.Print("        -------------  TRIPLE 3 ");

				FrameLayout.LayoutParams triple_p1 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p1.topMargin = margin;
				diceViews3[0].setLayoutParams(triple_p1);

				FrameLayout.LayoutParams triple_p2 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p2.leftMargin = margin;
				diceViews3[2].setLayoutParams(triple_p2);

				FrameLayout.LayoutParams triple_p3 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
				triple_p3.leftMargin = margin;
				triple_p3.topMargin = margin;
				diceViews3[1].setLayoutParams(triple_p3);

				cardSlots3[0].setImageResource(R.drawable.arrow1);
				FrameLayout.LayoutParams triple_p4 = new FrameLayout.LayoutParams(margin, margin);
				cardSlots3[0].setLayoutParams(triple_p4);
				cardSlots3[0].setVisibility(View.VISIBLE);
				cardSlots3[1].setVisibility(View.INVISIBLE);

			}

		}

	}
}
