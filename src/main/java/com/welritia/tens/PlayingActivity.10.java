package com.welritia.tens;
import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.data.TableData;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.PreferenceManager;
import java.util.ArrayList;

/**
 * Game screen with a 5x5 board of cells whose tags are "N-0" when empty, and three dice frames
 * whose pieces are dropped onto it.
 */
public class PlayingActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	FrameLayout dice1Frame, dice2Frame, dice3Frame;
	FrameLayout bg1Frame, bg2Frame, bg3Frame;
	FrameLayout bg1OverlayFrame, bg2OverlayFrame, bg3OverlayFrame;
	AppFonts appFonts;
	Animation animSlideOut;
	TextView diceLabelLeft, colHeaderLeft, diagHeaderLeft;
	private int screenHeight;
	private int unitWidth, unitHeight;
	final int baseWidth;
	final int baseHeight;
	final int baseSize;
	int state;
	ImageView[][] boardCells;
	ImageView[][] boxFrames;
	ImageView[] dice1Images;
	ImageView[] dice2Images;
	ImageView[] botRowCells;
	ImageView[] dice1HiddenImages;
	ImageView[] dice2HiddenImages;
	int score;
	int coinCount;
	int comboCount2;
	int comboBonus;
	int[] cellTypes;
	MagicTextView[] columnLabels;
	MagicTextView[] rowLabels;
	AppData appData;
	boolean comboActive;
	ArrayList<TableData> tableDataList;
	int lastDropX, lastDropY;
	private int diceFrameSize;
	int rotateCount;

	// Coin reward for the current score band
	private void updateScoreLevel() {

		// 5 coins per full 500 points from 500 up to 9999; for example, 2750 gives 25.
		if (score >= 500 && score <= 999) {
			coinCount = 5;
		} else if (score >= 1000 && score <= 1499) {
			coinCount = 10;
		}
		else if (score >= 1500 && score <= 1999) {
			coinCount = 15;
		}
		else if (score >= 2000 && score <= 2499) {
			coinCount = 20;
		}
		else if (score >= 2500 && score <= 2999) {
			coinCount = 25;
		}
		else if (score >= 3000 && score <= 3499) {
			coinCount = 30;
		}
		else if (score >= 3500 && score <= 3999) {
			coinCount = 35;
		}
		else if (score >= 4000 && score <= 4499) {
			coinCount = 40;
		}
		else if (score >= 4500 && score <= 4999) {
			coinCount = 45;
		}
		else if (score >= 5000 && score <= 5499) {
			coinCount = 50;
		}
		else if (score >= 5500 && score <= 5999) {
			coinCount = 55;
		}
		else if (score >= 6000 && score <= 6499) {
			coinCount = 60;
		}
		else if (score >= 6500 && score <= 6999) {
			coinCount = 65;
		}
		else if (score >= 7000 && score <= 7499) {
			coinCount = 70;
		}
		else if (score >= 7500 && score <= 7999) {
			coinCount = 75;
		}
		else if (score >= 8000 && score <= 8499) {
			coinCount = 80;
		}
		else if (score >= 8500 && score <= 8999) {
			coinCount = 85;
		}
		else if (score >= 9000 && score <= 9499) {
			coinCount = 90;
		}
		else if (score >= 9500 && score <= 9999) {
			coinCount = 95;
		}
		else if (score >= 10000 && score <= 14999) {
			// A flat 100 covers 10000 through 14999. Below 500 or above 14999, coinCount is left
			// at its previous value rather than reset.
			coinCount = 100;
		}
	}
	
	/**
	 * Returns true when the piece in this frame has no free spot on the board, or when the frame
	 * is hidden or gone; false means at least one anchor fits.
	 */
	private boolean canPlaceDice(final View frame) {

		if (frame.getVisibility()==View.GONE||frame.getVisibility()==View.INVISIBLE) {
			return true;
		}
		{
			int diceIndex = 0;

			// A frame that is none of the three dice frames is checked as piece 0.
			if (frame == dice1Frame)
				diceIndex = 0;

			else if (frame == dice2Frame)
				diceIndex = 1;

			else if (frame == dice3Frame)
				diceIndex = 2;

			// Loop through each cell in the 5x5 grid
			for (int x = 0; x < 5; x++) {
				for (int y = 0; y < 5; y++) {

					// Try the piece in its current orientation first
					if (isSlotAvailable(x, y, diceIndex)) {

						return false; // A free slot was found
					} else {

						// With rotation on and rotateCount above zero, any orientation counts, so
						// two-cell pieces fit with either a horizontal or a vertical pair, and L
						// pieces fit with any three cells of a 2x2 block.
						if (PreferenceManager.GetDiceRotate() && rotateCount > 0) {
							if (cellTypes[diceIndex] == 201 || cellTypes[diceIndex] == 202
									|| cellTypes[diceIndex] == 203
									|| cellTypes[diceIndex] == 204) {
								// Edge checks come first so the neighbour index never reaches 5.
								if ((x + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((y + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((x + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((y + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
							}
							// The four tests cover the four ways of taking three cells from the
							// 2x2 block anchored at (x, y).
							if (cellTypes[diceIndex] == 301 || cellTypes[diceIndex] == 302
									|| cellTypes[diceIndex] == 303
									|| cellTypes[diceIndex] == 304) {
								if ((x + 1 < 5) && (y + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((y + 1 < 5) && (x + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((x + 1 < 5) && (y + 1 < 5)
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))
										&& (boardCells[x][y + 1].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
								if ((x + 1 < 5) && (y + 1 < 5)
										&& (boardCells[x][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y].getTag()
												.equals("N-0"))
										&& (boardCells[x + 1][y + 1].getTag()
												.equals("N-0"))) {
									return false;
								}
							}

						}

						else if (cellTypes[diceIndex] == 201) {
							// Without rotation only the piece's own shape is tried; these repeat
							// the checks already done by isSlotAvailable.
							if ((x + 1 < 5) && (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y].getTag().equals("N-0"))) {
								return false;
							}
						} else if (cellTypes[diceIndex] == 202) {
							if ((y + 1 < 5) && (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))) {
								return false;
							}

						} else if (cellTypes[diceIndex] == 203) {
							if ((x + 1 < 5) && (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y].getTag().equals("N-0"))) {
								return false;
							}

						} else if (cellTypes[diceIndex] == 204) {
							if ((y + 1 < 5) && (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))) {
								return false;
							}

						} else if (cellTypes[diceIndex] == 301) {
							if ((x + 1 < 5) && (y + 1 < 5)
									&& (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))) {
								return false;
							}
						} else if (cellTypes[diceIndex] == 302) {
							if ((x + 1 < 5) && (y + 1 < 5)
									&& (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))
									&& (boardCells[x + 1][y + 1].getTag().equals("N-0"))) {
								return false;
							}
						} else if (cellTypes[diceIndex] == 303) {
							if ((x + 1 < 5) && (y + 1 < 5)
									&& (boardCells[x + 1][y].getTag().equals("N-0"))
									&& (boardCells[x][y + 1].getTag().equals("N-0"))
									&& (boardCells[x + 1][y + 1].getTag().equals("N-0"))) {
								return false;
							}
						} else if (cellTypes[diceIndex] == 304) {
							if ((x + 1 < 5) && (y + 1 < 5)
									&& (boardCells[x][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y].getTag().equals("N-0"))
									&& (boardCells[x + 1][y + 1].getTag().equals("N-0"))) {
								return false;
							}
						}
					}
				}
			}
		}
		// Reached only after all 25 anchors failed.
		return true; // No free slot
	}

	/**
	 * Tags have the form "<letter>-<number>"; "N-0" gives 0. A tag without "-" throws
	 * ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
	 */
	public int getBoxValue(String value) {
		return Integer.parseInt(value.split("-")[1]);
	}

	public String getImgValueNo(int diceIndex, int imageIndex) {
		if (diceIndex == 0)
			return dice1Images[imageIndex].getTag().toString();
		if (diceIndex == 1)
			return dice2Images[imageIndex].getTag().toString(); 
		if (diceIndex == 2)
			return botRowCells[imageIndex].getTag().toString();
		
		// Any other piece index yields the empty-cell tag.
		return "N-0";
	}

	/**
	 * (boardX, boardY) is the top-left anchor of the piece's bounding box. The bounds test runs
	 * before any neighbour is read, so anchors on the last row or column fail for pieces that
	 * extend past them. Unknown piece types never fit.
	 */
	private boolean isSlotAvailable(final int boardX, final int boardY,
			final int pieceIndex) {

		if (cellTypes[pieceIndex] == 0) { // Single cell
			return boardCells[boardX][boardY].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 201) { // Cells (x, y) and (x + 1, y)
			return (boardX + 1 < 5) && boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 202) { // Cells (x, y) and (x, y + 1)
			return (boardY + 1 < 5) && boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 203) { // Cells (x, y) and (x + 1, y)
			// Same cells as 201; 203 differs only in which image lands where in placeDice.
			return (boardX + 1 < 5) && boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 204) { // Cells (x, y) and (x, y + 1)
			return (boardY + 1 < 5) && boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 301) { // L-shaped variant 1
			return (boardX + 1 < 5 && boardY + 1 < 5)
					&& boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 302) { // L-shaped variant 2
			return (boardX + 1 < 5 && boardY + 1 < 5)
					&& boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 303) { // L-shaped variant 3
			// The only shape whose anchor cell itself stays empty.
			return (boardX + 1 < 5 && boardY + 1 < 5)
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY + 1].getTag().equals("N-0");

		} else if (cellTypes[pieceIndex] == 304) { // L-shaped variant 4
			return (boardX + 1 < 5 && boardY + 1 < 5)
					&& boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY + 1].getTag().equals("N-0");
		}
		return false;
	}

	/**
	 * Call only for an anchor that passed isSlotAvailable. The two-cell branches read boardX + 1
	 * or boardY + 1 without checking the board edge. If the cells are not all empty, nothing is
	 * placed.
	 */
	private void placeDice(final int boardX, final int boardY,
			final int pieceIndex) {
		final String value;

		if (cellTypes[pieceIndex] == 0) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")) {
				value = getImgValueNo(pieceIndex, 0);
				setDiceImage(value, boardX, boardY);
			}
		} else if (cellTypes[pieceIndex] == 201) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")) {
				int k = boardX + 1;
				setDiceImage(getImgValueNo(pieceIndex, 0), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 1), k, boardY);
			}
		} else if (cellTypes[pieceIndex] == 202) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0")) {
				int l = boardY + 1;
				setDiceImage(getImgValueNo(pieceIndex, 0), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 1), boardX, l);
			}
		} else if (cellTypes[pieceIndex] == 203) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX + 1][boardY].getTag().equals("N-0")) {
				int l = boardX + 1;
				// Mirror of 201: image 1 goes on the anchor and image 0 on its right.
				setDiceImage(getImgValueNo(pieceIndex, 1), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 0), l, boardY);
			}
		} else if (cellTypes[pieceIndex] == 204) {
			if (boardCells[boardX][boardY].getTag().equals("N-0")
					&& boardCells[boardX][boardY + 1].getTag().equals("N-0")) {
				int l = boardY + 1;
				// Mirror of 202: image 1 goes on the anchor and image 0 below it.
				setDiceImage(getImgValueNo(pieceIndex, 1), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 0), boardX, l);
			}
		} else if (cellTypes[pieceIndex] == 301) {
			if ((boardX + 1 < 5 && boardY + 1 < 5)
					&& (boardCells[boardX][boardY].getTag().equals("N-0"))
					&& (boardCells[boardX + 1][boardY].getTag().equals("N-0"))
					&& (boardCells[boardX][boardY + 1].getTag().equals("N-0"))) {
				int l = boardY + 1, i1 = boardX + 1;
				// Image 1 goes on the anchor, image 0 below it and image 2 to its right; the image
				// indices do not follow cell order.
				setDiceImage(getImgValueNo(pieceIndex, 1), boardX, boardY);
				setDiceImage(getImgValueNo(pieceIndex, 0), boardX, l);
				setDiceImage(getImgValueNo(pieceIndex, 2), i1, boardY);
			}
		} else if (cellTypes[pieceIndex] == 302) {
			if (boardX + 1 < 5 && boardY + 1 < 5) {
				if ((boardCells[boardX][boardY].getTag().equals("N-0"))
						&& (boardCells[boardX][boardY + 1].getTag()
								.equals("N-0"))
						&& (boardCells[boardX + 1][boardY + 1].getTag()
								.equals("N-0"))) {
					int l = boardY + 1, i1 = boardX + 1;
					setDiceImage(getImgValueNo(pieceIndex, 2), boardX, boardY);
					setDiceImage(getImgValueNo(pieceIndex, 1), boardX, l);
					setDiceImage(getImgValueNo(pieceIndex, 0), i1, l);
				}
			}
		} else if (cellTypes[pieceIndex] == 303) {
			if (boardX + 1 < 5 && boardY + 1 < 5) {
				if ((boardCells[boardX + 1][boardY].getTag().equals("N-0"))
						&& (boardCells[boardX][boardY + 1].getTag()
								.equals("N-0"))
						&& (boardCells[boardX + 1][boardY + 1].getTag()
								.equals("N-0"))) {
					int l = boardY + 1, i1 = boardX + 1;
					setDiceImage(getImgValueNo(pieceIndex, 0), i1, boardY);
					setDiceImage(getImgValueNo(pieceIndex, 2), boardX, l);
					setDiceImage(getImgValueNo(pieceIndex, 1), i1, l);
				}
			}
		} else if (cellTypes[pieceIndex] == 304) {
			if (boardX + 1 < 5 && boardY + 1 < 5) {
				if ((boardCells[boardX][boardY].getTag().equals("N-0"))
						&& (boardCells[boardX + 1][boardY].getTag()
								.equals("N-0"))
						&& (boardCells[boardX + 1][boardY + 1].getTag()
								.equals("N-0"))) {
					int l = boardX + 1, i1 = boardY + 1;
					setDiceImage(getImgValueNo(pieceIndex, 0), boardX, boardY);
					setDiceImage(getImgValueNo(pieceIndex, 1), l, boardY);
					setDiceImage(getImgValueNo(pieceIndex, 2), l, i1);
				}
			}
		}
	}

	// Scales a size given for a 1280 reference onto the screen
	private void computeUnitSize(int width, int height) {
		// Multiply before dividing so integer truncation happens once. With screenHeight 1920 and
		// width 98, 1920 * 98 / 1280 = 147.
		this.unitWidth = this.screenHeight * width / 1280;
		// Height keeps the reference aspect ratio: 147 * 89 / 98 = 133 after truncation. A width
		// of 0 throws ArithmeticException.
		this.unitHeight = this.unitWidth * height / width;
	}

	private void layoutDiceFrames() {
		computeUnitSize(220, 220);
		int frameSize = this.unitHeight;
		this.diceFrameSize = this.unitHeight;

		// Each slot's background, overlay and dice frame share one LayoutParams, so the three stay
		// stacked exactly.
		FrameLayout.LayoutParams leftLayoutParams = new FrameLayout.LayoutParams(frameSize, frameSize);
		
		leftLayoutParams.leftMargin = this.appData.getMargin(15);
		this.bg1Frame.setLayoutParams(leftLayoutParams);
		this.bg1OverlayFrame.setLayoutParams(leftLayoutParams);
		this.dice1Frame.setLayoutParams(leftLayoutParams);
		
		FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(frameSize, frameSize);
		
		// Centres the middle slot. With Width 1080 and frameSize 330, the left margin is 540 - 165
		// = 375.
		centerLayoutParams.leftMargin = this.appData.Width / 2 - frameSize / 2;
		this.bg2Frame.setLayoutParams(centerLayoutParams);
		this.bg2OverlayFrame.setLayoutParams(centerLayoutParams);
		this.dice2Frame.setLayoutParams(centerLayoutParams);
		
		FrameLayout.LayoutParams rightLayoutParams = new FrameLayout.LayoutParams(frameSize, frameSize);
		
		// Mirrors the left slot's margin of getMargin(15) from the right edge.
		rightLayoutParams.leftMargin = this.appData.Width - (frameSize + appData.getMargin(15) );
		this.bg3Frame.setLayoutParams(rightLayoutParams);
		this.bg3OverlayFrame.setLayoutParams(rightLayoutParams);
		this.dice3Frame.setLayoutParams(rightLayoutParams);
		
		// Runs after the layout pass so the overlays and labels end up drawn above the dice
		// frames.
		bringLabelsToFront();
		Logger.e("PlayingActivity", "setDiceFrameLayout: done");
	}

	/**
	 * Each bringToFront puts its view above everything raised earlier, so diagHeaderLeft ends up
	 * topmost; reordering these calls changes the stacking.
	 */
	private void bringLabelsToFront() {
		this.bg1OverlayFrame.bringToFront();
		this.diceLabelLeft.bringToFront();
		this.bg2OverlayFrame.bringToFront();
		this.colHeaderLeft.bringToFront();
		this.bg3OverlayFrame.bringToFront();
		this.diagHeaderLeft.bringToFront();
	}


	private void layoutCounters(int paramInt) {

		appData.getMargin(18);
		appData.getMargin(15);
		
		// 0 lays out the column labels and 1 the row labels; any other value changes nothing.
		if (paramInt == 0) {
			computeUnitSize(98, 89);

			int columnTopMargin = appData.getMargin(13);
			int columnBottomMargin = appData.getMargin(15);

			for (int i = 0; i < 5; i++) {
				
				FrameLayout.LayoutParams columnParams = 
						new FrameLayout.LayoutParams(unitWidth, unitHeight);
				
				columnParams.topMargin = columnTopMargin;
				columnParams.bottomMargin = columnBottomMargin;
				columnParams.gravity = Gravity.CENTER;
				
				this.columnLabels[i].setLayoutParams(columnParams);
				this.columnLabels[i].setText("");
				this.columnLabels[i]
						.setBackgroundResource(R.drawable.power_button_1);
				this.columnLabels[i].setEnabled(true);
				// Each label is re-enabled and animated with the same shared Animation instance.
				this.columnLabels[i].startAnimation(animSlideOut);
			}
		} else if (paramInt == 1) {
			computeUnitSize(88, 102);

			int rowLeftMargin = appData.getMargin(12);
			int rowRightMargin = appData.getMargin(15);
			
			for (int i = 0; i < 5; i++) {
				
				FrameLayout.LayoutParams rowParams = 
						new FrameLayout.LayoutParams(unitWidth, unitHeight);
				
				rowParams.leftMargin = rowLeftMargin;
				rowParams.rightMargin = rowRightMargin;
				rowParams.gravity = Gravity.CENTER;
				
				this.rowLabels[i].setLayoutParams(rowParams);
				this.rowLabels[i].setText("");
				
				this.rowLabels[i].setBackgroundResource(R.drawable.power_button);
				this.rowLabels[i].setEnabled(true);
				this.rowLabels[i].startAnimation(animSlideOut);
			}
		}
	}

	/**
	 * Puts every label back into its small, disabled counter state with white, black-stroked text.
	 */
	private void resetCounters() {
		computeUnitSize(84, 85);

		int leftMargin = appData.getMargin(18);
		int rightMargin = appData.getMargin(15);

		for (int i = 0; i < 5; i++) {
			FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			columnParams.gravity = Gravity.CENTER;
			columnLabels[i].setLayoutParams(columnParams);

			FrameLayout.LayoutParams rowParams = new FrameLayout.LayoutParams(unitWidth, unitHeight);
			rowParams.leftMargin = leftMargin;
			rowParams.rightMargin = rightMargin;
			rowParams.gravity = Gravity.CENTER;
			
			rowLabels[i].setLayoutParams(rowParams);
			rowLabels[i].setBackgroundResource(R.drawable.counter_1);
			columnLabels[i].setBackgroundResource(R.drawable.counter_1);

			columnLabels[i].setGravity(Gravity.CENTER);
			rowLabels[i].setGravity(Gravity.CENTER);
			
			columnLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,
									appData.getSize(40.0f));
			columnLabels[i].setTypeface(appFonts.PSRegular);
			
			rowLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40.0f));
			rowLabels[i].setTypeface(appFonts.PSRegular);
			
			columnLabels[i].setStroke(2.0f, Color.BLACK);
			rowLabels[i].setStroke(2.0f, Color.BLACK);
			columnLabels[i].setPadding(0, 0, 0, 0);
			columnLabels[i].setTextColor(Color.WHITE);

			columnLabels[i].setShadowLayer(1.0f, 1.0f, 0.0f, Color.BLACK);
			
			rowLabels[i].setPadding(0, 0, 0, 0);
			rowLabels[i].setTextColor(Color.WHITE);
			rowLabels[i].setShadowLayer(1.0f, 1.0f, 0.0f, Color.BLACK);

			columnLabels[i].setVisibility(View.VISIBLE);
			rowLabels[i].setVisibility(View.VISIBLE);

			columnLabels[i].setEnabled(false);
			rowLabels[i].setEnabled(false);
		}

		// Combo state is zeroed before updateBoardScores runs.
		comboActive = false;
		comboCount2 = 0;
		this.comboBonus = 0;
		updateBoardScores();
	}

	/**
	 * The cellTypes parameter is a list of strings and shadows the int[] field of the same name.
	 */
	private void addTableData(int rowIndex, int colIndex, int patternId,
			int cellType, ArrayList<String> cellTypes) {

		TableData cellInfo = new TableData();

		cellInfo.setI(rowIndex);
		cellInfo.setJ(colIndex);
		cellInfo.setPatternNo(patternId);
		cellInfo.setFrameNo(cellType);
		cellInfo.setImgArray(cellTypes);
		
		// Records lastDropX and lastDropY as they are at call time, so they must be updated before
		// this is called.
		cellInfo.setposX(this.lastDropX);
		cellInfo.setposY(this.lastDropY);

		this.tableDataList.add(cellInfo);
	}

}
