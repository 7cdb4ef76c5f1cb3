package com.welritia.tens;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;
import java.util.ArrayList;

/**
 * Game screen with a 5x5 grid of cells in box00, three draggable dice frames, and a scripted
 * tutorial driven by isTutorial and activeDice.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	FrameLayout dice1Frame;
	FrameLayout dice2Frame;
	FrameLayout dice3Frame;
	FrameLayout bg2Frame;
	ImageView magicButton;
	ImageView undoButton;
	ImageView tapImage;
	MusicManager musicManager;
	Animation animSlideOut;
	TextView diceLabelLeft;
	TextView firstAltText;
	TextView colHeaderLeft;
	TextView diagHeaderLeft;
	TextView colHeaderRight;
	TextView diagHeaderRight;
	private int screenHeight;
	TextView dragHintText;
	TextView infoText;
	MagicTextView bonusText;
	FrameLayout tooltipFrame;
	private int unitWidth;
	private int unitHeight;
	private int dragX;
	private int dragY;
	final int maxRow;
	final int maxColumn;
	final int maxDice;
	int currentRoll;
	/**
	 * Indexed [row][col], 0 to 4 on each axis.
	 */
	ImageView[][] box00;
	int touchCount;
	int highlightColor;
	boolean isTutorial;
	ImageView[] singleDiceCells;
	ImageView[] doubleTopCells;
	ImageView[] diagonalCells;
	ImageView[] dice1Arrows;
	ImageView[] dice2Arrows;
	ImageView[] dice3Arrows;
	int deltaX;
	int deltaY;
	int[] diceStyles;
	MagicTextView[] rowTotals;
	MagicTextView[] columnTotals;
	AppData appData;
	boolean isDragging;
	int activeDice;
	int lastDropX;
	int lastDropY;
	private int diceFrameSize;
	private boolean undoHintShown;
	int rotateCount;

	/**
	 * Ends a drag of one dice frame. A drop over a free cell places the dice, hides the frame and
	 * its labels, and lays out a new set once all three frames are gone. Any other drop returns
	 * the frame to its place.
	 */
	private void handleActionUp(View view) {
		Logger.Print("ACTION_UP " + getAbsoluteLeft(view) + " ...   " + getAbsoluteTop(view));
		Logger.Print("ACTION_UP " + getAbsoluteLeft(box00[1][1]) + " ...   " + getAbsoluteTop(box00[1][1]));
		Logger.Print("ACTION_UP " + getAbsoluteLeft(box00[2][1]) + " ...   " + getAbsoluteTop(box00[2][2]));
		Logger.Print("ACTION_UP " + AppData.Posx + " ...   " + AppData.Posy);
		ArrayList<String> tags = new ArrayList<>();
		tags.clear();
		int diceIndex;
		if (view == dice1Frame) {
			tags.add(singleDiceCells[0].getTag().toString());
			tags.add(singleDiceCells[1].getTag().toString());
			tags.add(singleDiceCells[2].getTag().toString());
			diceIndex = 0;
		} else if (view == dice2Frame) {
			tags.add(doubleTopCells[0].getTag().toString());
			tags.add(doubleTopCells[1].getTag().toString());
			tags.add(doubleTopCells[2].getTag().toString());
			diceIndex = 1;
		} else if (view == dice3Frame) {
			tags.add(diagonalCells[0].getTag().toString());
			tags.add(diagonalCells[1].getTag().toString());
			tags.add(diagonalCells[2].getTag().toString());
			diceIndex = 2;
		} else {
			// Any other view falls back to index 0 with an empty tag list.
			diceIndex = 0;
		}
		int cellSize = appData.getwidth(115);
		// The tested point is offset by 57 units, about half of the 115-unit cell, from the drag
		// position.
		int dropX = dragX + appData.getwidth(57);
		int dropY = dragY + appData.getwidth(57);
		for (int row = 0; row < 5; row++) {
			for (int col = 0; col < 5; col++) {
				int cellLeft = getAbsoluteLeft(box00[row][col]);
				int cellTop = getAbsoluteTop(box00[row][col]);
				// Edges are inclusive, so a point on a border shared by two cells matches the one
				// reached first in row-major order. Only that first hit is handled: the method
				// returns from it whether or not the slot is free.
				if (dropX >= cellLeft && dropX <= cellLeft + cellSize && dropY >= cellTop && dropY <= cellTop + cellSize) {
					Logger.Print("We are at = " + row + "-" + col);
					// The position of the hit cell is recorded even when the slot turns out to be
					// taken.
					lastDropX = getAbsoluteLeft(box00[row][col]);
					lastDropY = getAbsoluteTop(box00[row][col]);
					if (isSlotAvailable(row, col, diceIndex)) {
						musicManager.diceMove();
						placeDice(row, col, diceIndex);
						addTableData(row, col, diceStyles[diceIndex], diceIndex, tags);
						view.setVisibility(View.GONE);
						hideDiceLabels(view);
						// all three dice placed: lay out a fresh set
						if (dice1Frame.getVisibility() == View.GONE && dice2Frame.getVisibility() == View.GONE && dice3Frame.getVisibility() == View.GONE) {
							new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							layoutDiceFrames();
							// New set: cell 0 at the frame origin, cell 1 one 115-unit step down,
							// cell 2 one step right. The same params instance goes to the matching
							// cell of all three sets.
							for (int cell = 0; cell < 3; cell++) {
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
								if (cell == 1) {
									params.topMargin = appData.getMargin(115);
								} else if (cell == 2) {
									params.leftMargin = appData.getMargin(115);
								}
								singleDiceCells[cell].setLayoutParams(params);
								doubleTopCells[cell].setLayoutParams(params);
								diagonalCells[cell].setLayoutParams(params);
							}
							arrangeDicePair(singleDiceCells, dice1Arrows, 0, diceLabelLeft, firstAltText);
							arrangeDicePair(doubleTopCells, dice2Arrows, 1, colHeaderLeft, colHeaderRight);
							arrangeDicePair(diagonalCells, dice3Arrows, 2, diagHeaderLeft, diagHeaderRight);
						}
						Logger.Print("We are at = RETURN ");
						isDragging = false;
						deltaX = 0;
						deltaY = 0;
						// activeDice is the tutorial step. 1 leads to the undo hint, 5 to the
						// success message, and any other value to the opening highlight step,
						// which then sets it to 1.
						if (isTutorial && activeDice == 1) {
							// tutorial: point at the undo button
							if (tapImage.getAnimation() != null) {
								tapImage.clearAnimation();
								tapImage.setVisibility(View.INVISIBLE);
							}
							dragHintText.setVisibility(View.INVISIBLE);
							for (int i = 0; i < 5; i++) {
								for (int j = 0; j < 5; j++) {}
							}
							rowTotals[1].setText("6");
							rowTotals[2].setText("6");
							columnTotals[1].setText("4");
							columnTotals[3].setText("8");
							activeDice = 2;
							infoText.setText("Use UNDO to remove the last Dice\nyou placed.");
							tooltipFrame.setVisibility(View.VISIBLE);
							// unitWidth and unitHeight are shared fields read straight after each
							// computeUnitSize call, so keep every call right before the params
							// that use it.
							computeUnitSize(638, 200);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
							params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
							params.topMargin = appData.getMargin(150);
							tooltipFrame.setLayoutParams(params);
							tooltipFrame.setBackgroundResource(R.drawable.tooltip2);
							bonusText.setVisibility(View.GONE);
							// At this step only undo stays usable: the dice frames are disabled
							// and undo is re-enabled with its normal image.
							setDiceFramesEnabled(false);
							undoButton.setEnabled(true);
							undoButton.setImageResource(R.drawable.btn_undo);
							computeUnitSize(156, 164);
							FrameLayout.LayoutParams pointerParams = new FrameLayout.LayoutParams(unitWidth, unitHeight);
							pointerParams.leftMargin = getAbsoluteLeft(undoButton) + appData.getMargin(20);
							pointerParams.topMargin = getAbsoluteTop(undoButton) + appData.getMargin(60);
							tapImage.setLayoutParams(pointerParams);
							tapImage.setVisibility(View.VISIBLE);
							// Only this step sets undoHintShown; the other tutorial steps clear
							// it.
							undoHintShown = true;
							animatePointer();
							dice3Frame.setEnabled(false);
						} else if (isTutorial && activeDice == 5) {
							if (tapImage.getAnimation() != null) {
								tapImage.clearAnimation();
								tapImage.setVisibility(View.INVISIBLE);
							}
							undoHintShown = false;
							dragHintText.setVisibility(View.INVISIBLE);
							for (int i = 0; i < 5; i++) {
								for (int j = 0; j < 5; j++) {
									// Every cell except (2,1), (2,3) and (3,3) gets the N-0 tag;
									// those three keep theirs.
									if ((i != 2 || j != 1) && (i != 2 || j != 3) && (i != 3 || j != 3)) {
										box00[i][j].setTag("N-0");
									}
								}
							}
							rowTotals[1].setText("0");
							rowTotals[2].setText("10");
							rowTotals[3].setText("2");
							columnTotals[1].setText("4");
							columnTotals[3].setText("8");
							activeDice = 2;
							infoText.setText("You did it! You score 1 point for\nevery dice that makes TEN!");
							tooltipFrame.setVisibility(View.VISIBLE);
							bonusText.setVisibility(View.VISIBLE);
							computeUnitSize(638, 400);
							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
							params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
							params.bottomMargin = appData.getMargin(150);
							tooltipFrame.setLayoutParams(params);
							tooltipFrame.setBackgroundResource(R.drawable.tooltip1);
							dice3Frame.setEnabled(false);
						} else if (isTutorial) {
							if (tapImage.getAnimation() != null) {
								tapImage.clearAnimation();
								tapImage.setVisibility(View.INVISIBLE);
							}
							undoHintShown = false;
							dragHintText.setVisibility(View.INVISIBLE);
							// dice1Frame goes through setViewEnabled and dice2Frame is disabled
							// directly; dice3Frame is left as it is.
							setViewEnabled(dice1Frame, false);
							doubleTopCells[0].setColorFilter(highlightColor);
							doubleTopCells[1].setColorFilter(highlightColor);
							diagonalCells[0].setColorFilter(highlightColor);
							diagonalCells[1].setColorFilter(highlightColor);
							diagonalCells[2].setColorFilter(highlightColor);
							dice2Arrows[0].setColorFilter(highlightColor);
							dice2Arrows[1].setColorFilter(highlightColor);
							dice3Arrows[0].setColorFilter(highlightColor);
							for (int i = 0; i < 5; i++) {
								for (int j = 0; j < 5; j++) {
									// Only (2,3), (2,4) and (1,3) are tagged N-0 here.
									if ((i != 2 || j != 1)
											&& (i == 2 && j == 3 || i == 2 && j == 4 || i == 1 && j == 3)) {
										box00[i][j].setTag("N-0");
									}
								}
							}
							tooltipFrame.setVisibility(View.VISIBLE);
							// The next successful drop takes the undo-hint branch above.
							activeDice = 1;
							columnTotals[1].startAnimation(animSlideOut);
							rowTotals[2].startAnimation(animSlideOut);
							updateBoardScores();
							magicButton.setEnabled(false);
							magicButton.setImageResource(R.drawable.magic_button1);
							undoButton.setEnabled(false);
							undoButton.setImageResource(R.drawable.btn_undo_dis);
							dice2Frame.setEnabled(false);
							bg2Frame.setEnabled(false);
						} else {
							updateBoardScores();
						}
					} else {
						// Occupied slot: the dice goes back through layoutDiceFrames, without the
						// restoreDicePair call made for a drop off the board.
						layoutDiceFrames();
					}
					dragX = 0;
					dragY = 0;
					// Returning skips the off-board handling below; drag offsets are cleared on
					// both paths.
					return;
				}
			}
		}
		// dropped outside the board: put the dice back
		layoutDiceFrames();
		// The rotation path runs only when the preference is on and rotateCount is positive;
		// otherwise the plain restore below runs.
		if (PreferenceManager.GetDiceRotate() && rotateCount > 0) {
			if (view == dice1Frame) {
				restoreDicePair(singleDiceCells, dice1Arrows, diceStyles[0], diceLabelLeft, firstAltText);
				// restoreDicePair lays out only styles 0 and 201 to 204, so for 301 to 304 this
				// step only shows the first arrow.
				if (diceStyles[0] == 301 || diceStyles[0] == 302 || diceStyles[0] == 303 || diceStyles[0] == 304) {
					dice1Arrows[0].setVisibility(View.VISIBLE);
				}
			} else if (view == dice2Frame) {
				restoreDicePair(doubleTopCells, dice2Arrows, diceStyles[1], colHeaderLeft, colHeaderRight);
				if (diceStyles[1] == 301 || diceStyles[1] == 302 || diceStyles[1] == 303 || diceStyles[1] == 304) {
					dice2Arrows[0].setVisibility(View.VISIBLE);
				}
			} else if (view == dice3Frame) {
				restoreDicePair(diagonalCells, dice3Arrows, diceStyles[2], diagHeaderLeft, diagHeaderRight);
				if (diceStyles[2] == 301 || diceStyles[2] == 302 || diceStyles[2] == 303 || diceStyles[2] == 304) {
					dice3Arrows[0].setVisibility(View.VISIBLE);
				}
			}
		} else if (view == dice1Frame) {
			restoreDicePair(singleDiceCells, dice1Arrows, diceStyles[0], diceLabelLeft, firstAltText);
			// restoreDicePair makes both arrows visible for styles 201 to 204. Without rotation
			// they are hidden again here, while the rotate branch above leaves them showing.
			if (diceStyles[0] == 201 || diceStyles[0] == 202 || diceStyles[0] == 203 || diceStyles[0] == 204) {
				dice1Arrows[0].setVisibility(View.INVISIBLE);
				dice1Arrows[1].setVisibility(View.INVISIBLE);
			}
		} else if (view == dice2Frame) {
			restoreDicePair(doubleTopCells, dice2Arrows, diceStyles[1], colHeaderLeft, colHeaderRight);
			if (diceStyles[1] == 201 || diceStyles[1] == 202 || diceStyles[1] == 203 || diceStyles[1] == 204) {
				dice2Arrows[0].setVisibility(View.INVISIBLE);
				dice2Arrows[1].setVisibility(View.INVISIBLE);
			}
		} else if (view == dice3Frame) {
			restoreDicePair(diagonalCells, dice3Arrows, diceStyles[2], diagHeaderLeft, diagHeaderRight);
			if (diceStyles[2] == 201 || diceStyles[2] == 202 || diceStyles[2] == 203 || diceStyles[2] == 204) {
				dice3Arrows[0].setVisibility(View.INVISIBLE);
				dice3Arrows[1].setVisibility(View.INVISIBLE);
			}
		}
		dragX = 0;
		dragY = 0;
	}

	/**
	 * Hides the two labels of the given dice frame; any other view changes nothing.
	 */
	private void hideDiceLabels(View view) {
		if (view == dice1Frame) {
			diceLabelLeft.setVisibility(View.INVISIBLE);
			firstAltText.setVisibility(View.INVISIBLE);
		} else if (view == dice2Frame) {
			colHeaderLeft.setVisibility(View.INVISIBLE);
			colHeaderRight.setVisibility(View.INVISIBLE);
		} else if (view == dice3Frame) {
			diagHeaderLeft.setVisibility(View.INVISIBLE);
			diagHeaderRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Looks the name up in AppData.DiceName, indexed in step with AppData.Dice, so DiceName must
	 * be at least as long. An unknown name leaves the cell unchanged; a duplicate name is applied
	 * each time, so the last match wins. The tag is set to the name so later reads return it.
	 */
	private void setDiceImage(String name, int row, int col) {
		for (int i = 0; i < AppData.Dice.length; i++) {
			if (AppData.DiceName[i].equals(name)) {
				box00[row][col].setImageResource(AppData.Dice[i]);
				box00[row][col].setTag(name);
			}
		}
	}

	/**
	 * Lays out one dice set for its style. 0 centres a single die. 201 stacks cells[0] above
	 * cells[1], and 203 the reverse. 202 puts cells[0] left of cells[1], and 204 the reverse. 201
	 * and 203 show the sum on the first label and hide the second; 202 and 204 show each value.
	 * Any other style leaves the set as it was.
	 */
	private void restoreDicePair(ImageView[] cells, ImageView[] arrows, int style, TextView firstLabel, TextView secondLabel) {
		computeUnitSize(109, 109);
		// Thickness scales with screen height against a 1280 base, e.g. 1920 gives 1920 * 52 /
		// 1280 = 78; multiplying first keeps integer precision.
		int arrowThickness = screenHeight * 52 / 1280;
		// Arrow length keeps a 119:52 ratio to the cell, e.g. unitWidth 109 gives 12971 / 52 = 249
		// after truncation.
		int arrowLength = unitWidth * 119 / 52;
		int margin = appData.getMargin(109);
		// Centres a cell on the frame's other axis, e.g. frame 300 and cell 109 give 150 - 54 =
		// 96; it goes negative if the frame is smaller than a cell.
		int centerOffset = diceFrameSize / 2 - unitWidth / 2;
		new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));
		if (style == 0) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.gravity = Gravity.CENTER;
			cells[0].setLayoutParams(params);
			return;
		}
		if (style == 201) {
			Logger.Print("        -------22222------  DOUBLE HORIZONTLE 201 ");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.topMargin = margin;
			params.leftMargin = centerOffset;
			cells[1].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(unitWidth, unitHeight);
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
			// The second arrow sits past the first arrow and the cell column, with a 10-unit gap.
			params3.leftMargin = arrowThickness + unitWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_VERTICAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.INVISIBLE);
			// Tags are read as String; any other tag type makes the cast fail.
			firstLabel.setText("" + (getBoxValue((String) cells[0].getTag()) + getBoxValue((String) cells[1].getTag())));
		} else if (style == 202) {
			Logger.Print("        -------------  DOUBLE VERTICALE 202");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.leftMargin = margin;
			params.topMargin = centerOffset;
			cells[1].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(unitWidth, unitHeight);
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
			params3.topMargin = arrowThickness + unitWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.VISIBLE);
			firstLabel.setText("" + getBoxValue((String) cells[0].getTag()));
			secondLabel.setText("" + getBoxValue((String) cells[1].getTag()));
		} else if (style == 203) {
			Logger.Print("        -------------  DOUBLE VERTICALE 203");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.topMargin = margin;
			params.leftMargin = centerOffset;
			cells[0].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(unitWidth, unitHeight);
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
			params3.leftMargin = arrowThickness + unitWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_VERTICAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.INVISIBLE);
			firstLabel.setText("" + (getBoxValue((String) cells[0].getTag()) + getBoxValue((String) cells[1].getTag())));
		} else if (style == 204) {
			Logger.Print("        -------------  DOUBLE HORIZONTLE 204");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.leftMargin = margin;
			params.topMargin = centerOffset;
			cells[0].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(unitWidth, unitHeight);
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
			params3.topMargin = arrowThickness + unitWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.VISIBLE);
			firstLabel.setText("" + getBoxValue((String) cells[0].getTag()));
			secondLabel.setText("" + getBoxValue((String) cells[1].getTag()));
		}
	}

	/**
	 * Same geometry per style as restoreDicePair, but the label text is swapped. Here 201 and 203
	 * show each die's value on its own label, while 202 and 204 show the sum on the first label
	 * and hide the second. For 203 the first label shows cells[1] and the second shows cells[0].
	 * The labels are picked by which dice set is passed; any other array leaves both null, so only
	 * style 0 can be used then.
	 */
	private void layoutRotatedDicePair(ImageView[] cells, ImageView[] arrows, int style) {
		TextView firstLabel = null;
		TextView secondLabel;
		if (cells == singleDiceCells) {
			firstLabel = diceLabelLeft;
			secondLabel = firstAltText;
		} else if (cells == doubleTopCells) {
			firstLabel = colHeaderLeft;
			secondLabel = colHeaderRight;
		} else if (cells == diagonalCells) {
			firstLabel = diagHeaderLeft;
			secondLabel = diagHeaderRight;
		} else {
			secondLabel = null;
		}
		computeUnitSize(109, 109);
		int arrowThickness = screenHeight * 52 / 1280;
		int arrowLength = unitWidth * 119 / 52;
		int margin = appData.getMargin(109);
		int centerOffset = diceFrameSize / 2 - unitWidth / 2;
		new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));
		if (style == 0) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.gravity = Gravity.CENTER;
			cells[0].setLayoutParams(params);
			return;
		}
		if (style == 201) {
			Logger.Print("        -------22222------  DOUBLE HORIZONTLE 201 ");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.topMargin = margin;
			params.leftMargin = centerOffset;
			cells[1].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(unitWidth, unitHeight);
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
			params3.leftMargin = arrowThickness + unitWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_VERTICAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.VISIBLE);
			firstLabel.setText("" + getBoxValue((String) cells[0].getTag()));
			secondLabel.setText("" + getBoxValue((String) cells[1].getTag()));
		} else if (style == 202) {
			Logger.Print("        -------------  DOUBLE VERTICALE 202");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.leftMargin = margin;
			params.topMargin = centerOffset;
			cells[1].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(unitWidth, unitHeight);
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
			params3.topMargin = arrowThickness + unitWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.INVISIBLE);
			firstLabel.setText("" + (getBoxValue((String) cells[0].getTag()) + getBoxValue((String) cells[1].getTag())));
		} else if (style == 203) {
			Logger.Print("        -------------  DOUBLE VERTICALE 203");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.topMargin = margin;
			params.leftMargin = centerOffset;
			cells[0].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(unitWidth, unitHeight);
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
			params3.leftMargin = arrowThickness + unitWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_VERTICAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.VISIBLE);
			firstLabel.setText("" + getBoxValue((String) cells[1].getTag()));
			secondLabel.setText("" + getBoxValue((String) cells[0].getTag()));
		} else if (style == 204) {
			Logger.Print("        -------------  DOUBLE HORIZONTLE 204");
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			params.leftMargin = margin;
			params.topMargin = centerOffset;
			cells[0].setLayoutParams(params);
			FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(unitWidth, unitHeight);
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
			params3.topMargin = arrowThickness + unitWidth + appData.getMargin(10);
			params3.gravity = Gravity.CENTER_HORIZONTAL;
			arrows[1].setLayoutParams(params3);
			secondLabel.setVisibility(View.INVISIBLE);
			firstLabel.setText("" + (getBoxValue((String) cells[0].getTag()) + getBoxValue((String) cells[1].getTag())));
		}
	}
}
