package com.welritia.tens;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.data.TableData;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.PreferenceManager;
import java.util.ArrayList;

public class PlayingActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	Animation animFadeIn;

	final int cellSize;
	final int border;
	final int colCount;

	private Dialog dialog;
	ImageView[][] boardCells;
	AppData appData;

	TextView colHeaderLeft, firstAltText, colHeaderRight, diagHeaderLeft,
			diagHeaderRight, diceLabelLeft, labelText;
	FrameLayout lowChipsFrame;
	MagicTextView chipCountText, coinText, undoCoinsText;

	boolean comboActive;
	ArrayList<TableData> tableDataList;

	LinearLayout undoWithFreeLayout;
	ImageView imageCloseUndo;

	ImageView[][] boxFrames;

	int movesLeft;
	ImageView[] botRowCells, dice1Images, dice2Images;
	ImageView[] dice1HiddenImages, botRowTags, bigArrows;
	int comboCount2;
	FrameLayout dice1Frame, dice2Frame, dice3Frame, bg1Frame, bg2Frame,
			bg3Frame, extraFrame;

	int[][] gridValues;
	int[] cellTypes;
	AppFonts fonts;
	ArrayList<Integer> columnSums2;
	ArrayList<Integer> columnTotals;
	MagicTextView[] columnLabels, rowLabels;

	/**
	 * Restores a piece: refills tray `pattern` (0, 1 or 2) with the faces in `array` and resets
	 * the board cells covered by shape `gridNo` anchored at (i, j). Shapes 201/203 cover
	 * (i,j),(i+1,j); 202/204 cover (i,j),(i,j+1); 301, 302, 303 and 304 cover three cells of the
	 * 2x2 block and leave out (i+1,j+1), (i+1,j), (i,j) and (i,j+1) respectively. For these
	 * shapes, i+1 and j+1 must be valid board indexes. `array` must hold no more entries than the
	 * tray has images.
	 */
	private void applyMove(int i, int j, int gridNo, int pattern,
			ArrayList<String> array) {
		if (pattern == 0) {
			// 0 is View.VISIBLE.
			dice1Frame.setVisibility(0);
			// Hiding every slot first means a slot keeps no face from an earlier piece when
			// `array` is shorter than the tray.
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

				arrangeDicePair(dice1Images, dice1HiddenImages, gridNo,
						diceLabelLeft, firstAltText);
			} else if (gridNo == 201
					|| gridNo == 202
					|| gridNo == 203
					|| gridNo == 204) {
				arrangeDicePair(dice1Images, dice1HiddenImages, gridNo,
						diceLabelLeft, firstAltText);
				dice1Images[2].setVisibility(View.GONE);
			} else if (gridNo == 301 || gridNo == 302 || gridNo == 303
					|| gridNo == 304) {
				dice1HiddenImages[1].setVisibility(View.GONE);

				arrangeTriple(dice1Images, dice1HiddenImages, gridNo);
			}

		} else if (pattern == 1) {
			dice2Frame.setVisibility(0);
			for (int k = 0; k < dice2Images.length; k++) {
				dice2Images[k].setVisibility(View.INVISIBLE);
			}
			for (int k = 0; k < array.size(); k++) {
				showDiceImage(array.get(k), dice2Images[k]);
			}

			if (gridNo == 0) {
				dice2Images[1].setVisibility(View.GONE);
				dice2Images[2].setVisibility(View.GONE);
				botRowCells[0].setVisibility(View.GONE);
				botRowCells[1].setVisibility(View.GONE);
				arrangeDicePair(dice2Images, botRowCells, gridNo,
						colHeaderLeft, colHeaderRight);
			} else if (gridNo == 201
					|| gridNo == 202
					|| gridNo == 203
					|| gridNo == 204) {
				arrangeDicePair(dice2Images, botRowCells, gridNo,
						colHeaderLeft, colHeaderRight);
				dice2Images[2].setVisibility(View.GONE);
			} else if (gridNo == 301 || gridNo == 302 || gridNo == 303
					|| gridNo == 304) {
				botRowCells[1].setVisibility(View.GONE);
				arrangeTriple(dice2Images, botRowCells, gridNo);
			}

		} else if (pattern == 2) {
			dice3Frame.setVisibility(0);
			for (int k = 0; k < botRowTags.length; k++) {
				botRowTags[k].setVisibility(View.INVISIBLE);
			}
			for (int k = 0; k < array.size(); k++) {
				showDiceImage(array.get(k), botRowTags[k]);
			}
			if (gridNo == 0) {
				botRowTags[1].setVisibility(View.GONE);
				botRowTags[2].setVisibility(View.GONE);
				bigArrows[0].setVisibility(View.GONE);
				bigArrows[1].setVisibility(View.GONE);
				arrangeDicePair(botRowTags, bigArrows, gridNo, diagHeaderLeft,
						diagHeaderRight);
			} else if (gridNo == 201
					|| gridNo == 202
					|| gridNo == 203
					|| gridNo == 204) {
				arrangeDicePair(botRowTags, bigArrows, gridNo, diagHeaderLeft,
						diagHeaderRight);
				botRowTags[2].setVisibility(View.GONE);
			} else if (gridNo == 301 || gridNo == 302 || gridNo == 303
					|| gridNo == 304) {
				bigArrows[1].setVisibility(View.GONE);
				arrangeTriple(botRowTags, bigArrows, gridNo);
			}
		}

		if (gridNo == 0) {
			// The "N-0" tag is what getBoxValue reads when the row and column totals are
			// recomputed.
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

		// Restoring a piece ends any running combo.
		comboActive = false;
		comboCount2 = 0;// Combo Counter

		animateLayoutBack(i, j, gridNo, pattern);

	}

	/**
	 * A tag with no match in AppData.DiceName leaves the image untouched and so still hidden. If
	 * several names match, the last one wins. AppData.DiceName must be at least as long as
	 * AppData.Dice.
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
	 * Places the tray over board cell (i, j), then slides it back to its home frame over 1000 ms.
	 */
	private void animateLayoutBack(int i, int j, int gridNo, int pattern) {
		Logger.Print("LOG FOR ANIMATION BACK PATTERN : : : " + pattern);

		FrameLayout temp = null;
		if (pattern == 0)
			temp = bg1Frame;
		else if (pattern == 1)
			temp = bg2Frame;
		else if (pattern == 2)
			temp = bg3Frame;

		computeUnitSize(220, 220);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		// Example: with a cell left of 200 and getMargin(50) giving 40, the tray starts at 160. If
		// the home frame's left is 600, toXDelta is 600 - 160 = 440.
		params.leftMargin = getAbsoluteLeft(boardCells[i][j])
				- appData.getMargin(50);
		// Example: Height 1280, cell top 700 and getMargin(240) giving 200 yield -(1280 - 900) =
		// -380.
		params.topMargin = -(appData.Height
				- (getAbsoluteTop(boardCells[i][j]) + appData.getMargin(240)));

		if (pattern == 0)
			dice1Frame.setLayoutParams(params);
		else if (pattern == 1)
			dice2Frame.setLayoutParams(params);
		else if (pattern == 2)
			dice3Frame.setLayoutParams(params);

		float toXDelta = getAbsoluteLeft(temp)
				- (getAbsoluteLeft(boardCells[i][j]) - appData.getMargin(50));

		float toYDelta = getAbsoluteTop(temp)
				- (getAbsoluteTop(boardCells[i][j]) - appData.getMargin(10));

		TranslateAnimation tAnim = new TranslateAnimation(0, toXDelta, 0,
				toYDelta);
		tAnim.setDuration(1000);
		if (pattern == 0)
			dice1Frame.startAnimation(tAnim);
		else if (pattern == 1)
			dice2Frame.startAnimation(tAnim);
		else if (pattern == 2)
			dice3Frame.startAnimation(tAnim);

		// The listener reads the pattern through this final copy.
		final int temp2 = pattern;

		tAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Logger.Print("LOG FOR ANIMATION BACK PATTERN : : : 1 " + temp2);
				if (temp2 == 0) {
					// Detaches the finished animation before the trays are laid out again.
					if (dice1Frame.getAnimation() != null) {
						dice1Frame.clearAnimation();
					}
				} else if (temp2 == 1) {
					if (dice2Frame.getAnimation() != null) {
						dice2Frame.clearAnimation();
					}
				} else if (temp2 == 2) {
					if (dice3Frame.getAnimation() != null) {
						dice3Frame.clearAnimation();
					}
				}

				layoutDiceFrames();
			}
		});
	}

	/**
	 * The dialog and its views are built once and reused. A dialog still showing is dismissed
	 * first, and the click listeners are replaced on every call.
	 */
	private void showUndoDialog() {

		if (dialog == null) {
			dialog = new Dialog(this, R.style.Theme_Transparent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.undo_menu);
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
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND; // clear dim
																	// flag
		window.setAttributes(wlp);

		coinText.setText(String.valueOf(PreferenceManager.GetChips()));
		// The shown price must stay equal to the 25 chips checked and deducted on undo.
		undoCoinsText.setText(String.valueOf(25L));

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

				// The balance must be strictly above 25. A balance of exactly 25 shows the
				// low-chips frame instead. Either way, the dialog closes and the controls are
				// re-enabled.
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

		// Keeps the dialog from being shown over an activity that is finishing.
		if (dialog != null && !PlayingActivity.this.isFinishing())
			dialog.show();
	}

	/**
	 * Reverts the newest TableData record, so repeated undos unwind moves last-in first-out. The
	 * totals refresh and the move or chip change below run whether or not a record was removed.
	 */
	private void undoMove(boolean isUndoByMoney) {

		if (tableDataList.size() > 0) {
			int count = tableDataList.size() - 1;
			cellTypes[tableDataList.get(count).getFrameNo()] = tableDataList
					.get(count).getPatternNo();
			// The record's pattern number is passed as the shape code (gridNo) and its frame
			// number as the tray index (pattern), the same frame number used as the cellTypes
			// index above.
			applyMove(tableDataList.get(count).getI(), tableDataList.get(count)
					.getJ(), tableDataList.get(count).getPatternNo(),
					tableDataList.get(count).getFrameNo(), tableDataList.get(
							count).getImgArray());
			tableDataList.remove(count);
		}
		updateButtonStates();

		columnTotals.clear();
		columnSums2.clear();

		// Assumes a 5x5 board. Sums over the second index go to columnSums2 and columnLabels; the
		// next loop sums over the first index into columnTotals and rowLabels.
		for (int temp1 = 0; temp1 < 5; temp1++) {
			int columnTotal = 0;
			for (int temp2 = 0; temp2 < 5; temp2++) {
				columnTotal = columnTotal
						+ getBoxValue((String) boardCells[temp1][temp2].getTag());
			}
			Logger.Print(" value of Columan : " + temp1 + "-" + columnTotal);
			columnSums2.add(columnTotal);

			columnLabels[temp1].setText("" + columnTotal);

			// A total above 10 gets counter_2. Exactly 10 still gets counter_1.
			if (columnTotal > 10) {
				columnLabels[temp1].setBackgroundResource(R.drawable.counter_2);

			} else {
				columnLabels[temp1].setBackgroundResource(R.drawable.counter_1);
			}

		}

		for (int temp1 = 0; temp1 < 5; temp1++) {
			int rowTotal = 0;
			for (int temp2 = 0; temp2 < 5; temp2++) {
				rowTotal = rowTotal
						+ getBoxValue((String) boardCells[temp2][temp1].getTag());
			}
			Logger.Print(" value of Row : " + temp1 + "-" + rowTotal);
			columnTotals.add(rowTotal);

			rowLabels[temp1].setText("" + rowTotal);

			if (rowTotal > 10) {
				rowLabels[temp1].setBackgroundResource(R.drawable.counter_2);

			} else {
				rowLabels[temp1].setBackgroundResource(R.drawable.counter_1);
			}
		}

		// A paid undo costs 25 chips and leaves movesLeft unchanged. A free undo lowers movesLeft
		// by one.
		if (!isUndoByMoney) {
			movesLeft--;
			labelText.setText(String.valueOf(movesLeft));
		} else {

			PreferenceManager
					.SetChips(PreferenceManager.GetChips() - 25L);
			chipCountText.setText(String.valueOf(PreferenceManager.GetChips()));
		}
	}

}
