package com.welritia.tens;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.Logger;

/**
 * The two layout helpers accept only their own arrangement tags. Any other tag leaves every cell
 * and arrow as it was.
 */
public class PlayingMultiPlayerActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	/* label text views shown over the frames */
	TextView firstLabel, frameText2, frameText3;
	FrameLayout frameOne, frameTwo, frameThree;

	private int baseSize;

	/* application settings variable */
	AppData appData;

	final int opponentCellHeight;
	final int opponentCellWidth;
	final int opponentCellSize;

	private int cellHeight, cellWidth;

	private int cellSizePx;

	/**
	 * Positions two cells and their arrows for the given arrangement tag.
	 */
	private void layoutDoubleArrows(ImageView[] userCell, ImageView[] showArrow,
			int firstCellIndex) {
		// cellWidth, cellHeight and cellSizePx are read only after this call, so it must stay
		// ahead of the values below.
		computeCellSize(109, 109);
		// Integer scaling with the multiply done first, so the fraction is kept until the end. For
		// example, baseSize 720 gives 720 * 52 / 1280 = 29.
		int arrowWidth = baseSize * 52 / 1280;
		// Scaled from cellWidth, not from arrowWidth. For example, cellWidth 100 gives 11900 / 52
		// = 228, truncated.
		int arrowHeight = cellWidth * 119 / 52;
		// Tags 202 and 204 use this as a left margin; tags 201 and 203 apply it to the top
		// instead.
		int leftMargin = appData.getMargin(109);
		// Centres a cell inside a square of cellSizePx. For example, 120 / 2 - 100 / 2 = 10. It
		// turns negative when cellWidth exceeds cellSizePx.
		int topMergin = ((cellSizePx / 2) - (cellWidth / 2));
		// Every case below builds fresh params, so this initial value is never applied.
		LayoutParams layoutParams = new LayoutParams(
				appData.getwidth(115),
				appData.getwidth(115));
		switch (firstCellIndex) {
		// Only the single cell is centred; arrows stay untouched.
		case 0:
			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.gravity = Gravity.CENTER;
			userCell[0].setLayoutParams(layoutParams);
			break;
		// The same placement as 203 with userCell[0] and userCell[1] swapped. Double tags need at
		// least two entries in both arrays.
		case 201:
			Logger.Print("        -------------  DOUBLE HORIZONTLE 201 ");
			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.topMargin = leftMargin;
			layoutParams.leftMargin = topMergin;
			userCell[1].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = topMergin;
			userCell[0].setLayoutParams(layoutParams);

			showArrow[0].setImageResource(R.drawable.big_arrow);
			showArrow[1].setImageResource(R.drawable.big_arrow1);
			showArrow[0].setVisibility(View.VISIBLE);
			showArrow[1].setVisibility(View.VISIBLE);

			// The second arrow sits one arrowWidth, one cellWidth and a small margin past the
			// first.
			layoutParams = new LayoutParams(arrowWidth, arrowHeight);
			layoutParams.gravity = (Gravity.CENTER_VERTICAL);
			showArrow[0].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(arrowWidth, arrowHeight);
			layoutParams.leftMargin = arrowWidth + cellWidth
					+ appData.getMargin(10);
			layoutParams.gravity = (Gravity.CENTER_VERTICAL);
			showArrow[1].setLayoutParams(layoutParams);
			break;
		// Mirrors 201 on the other axis, so the arrow width and height are passed swapped.
		case 202:
			Logger.Print("        -------------  DOUBLE VERTICALE 202");
			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = leftMargin;
			layoutParams.topMargin = topMergin;
			userCell[1].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.topMargin = topMergin;
			userCell[0].setLayoutParams(layoutParams);

			showArrow[0].setImageResource(R.drawable.big_arrow3);
			showArrow[1].setImageResource(R.drawable.big_arrow2);
			showArrow[0].setVisibility(View.VISIBLE);
			showArrow[1].setVisibility(View.VISIBLE);

			layoutParams = new LayoutParams(arrowHeight, arrowWidth);
			layoutParams.gravity = (Gravity.CENTER_HORIZONTAL);
			showArrow[0].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(arrowHeight, arrowWidth);
			layoutParams.topMargin = arrowWidth + cellWidth
					+ appData.getMargin(10);
			layoutParams.gravity = (Gravity.CENTER_HORIZONTAL);
			showArrow[1].setLayoutParams(layoutParams);
			break;
		case 203:
			Logger.Print("        -------------  DOUBLE VERTICALE 203");
			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.topMargin = leftMargin;
			layoutParams.leftMargin = topMergin;
			userCell[0].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = topMergin;
			userCell[1].setLayoutParams(layoutParams);

			showArrow[0].setImageResource(R.drawable.big_arrow);
			showArrow[1].setImageResource(R.drawable.big_arrow1);
			showArrow[0].setVisibility(View.VISIBLE);
			showArrow[1].setVisibility(View.VISIBLE);

			layoutParams = new LayoutParams(arrowWidth, arrowHeight);
			layoutParams.gravity = (Gravity.CENTER_VERTICAL);
			showArrow[0].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(arrowWidth, arrowHeight);
			layoutParams.leftMargin = arrowWidth + cellWidth
					+ appData.getMargin(10);
			layoutParams.gravity = (Gravity.CENTER_VERTICAL);
			showArrow[1].setLayoutParams(layoutParams);
			break;
		// The same placement as 202 with the cell roles swapped.
		case 204:
			Logger.Print("        -------------  DOUBLE HORIZONTLE 204");
			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = leftMargin;
			layoutParams.topMargin = topMergin;
			userCell[0].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.topMargin = topMergin;
			userCell[1].setLayoutParams(layoutParams);

			showArrow[0].setImageResource(R.drawable.big_arrow3);
			showArrow[1].setImageResource(R.drawable.big_arrow2);
			showArrow[0].setVisibility(View.VISIBLE);
			showArrow[1].setVisibility(View.VISIBLE);

			layoutParams = new LayoutParams(arrowHeight, arrowWidth);
			layoutParams.gravity = (Gravity.CENTER_HORIZONTAL);
			showArrow[0].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(arrowHeight, arrowWidth);
			layoutParams.topMargin = arrowWidth + cellWidth
					+ appData.getMargin(10);
			layoutParams.gravity = (Gravity.CENTER_HORIZONTAL);
			showArrow[1].setLayoutParams(layoutParams);
			break;
		}

	}

	/**
	 * Positions three cells and their corner arrow for the given arrangement
	 * tag.
	 */
	private void layoutTripleArrows(ImageView[] userCell2,
			ImageView[] showArrow, int firstCellIndex) {
		// Each branch replaces this before use. Tags other than 301 to 304 change nothing.
		LayoutParams layoutParams = new LayoutParams(
				appData.getwidth(115),
				appData.getwidth(115));
		// The three cells fill three squares of a 2 x 2 grid with stride mergin. The arrow, one
		// mergin square, takes the fourth. Triple tags need three cells and one arrow.
		int mergin = appData.getMargin(109);
		computeCellSize(109, 109);
		// Cells at 2 (0,0), 1 (m,0) and 0 (m,m), given as (left, top); the arrow sits at (0,m).
		if (firstCellIndex == 302) {
			Logger.Print("        -------------  TRIPLE 4 301");

			Logger.Print("        -------------  TRIPLE 4 0 , 0");
			Logger.Print("        -------------  TRIPLE 4 - , 0");
			layoutParams = new LayoutParams(cellWidth, cellHeight);
			userCell2[2].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = mergin;
			userCell2[1].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = mergin;
			layoutParams.topMargin = mergin;
			userCell2[0].setLayoutParams(layoutParams);

			showArrow[0].setImageResource(R.drawable.arrow2);
			layoutParams = new LayoutParams(mergin, mergin);
			layoutParams.topMargin = mergin;
			showArrow[0].setLayoutParams(layoutParams);
			showArrow[0].setVisibility(View.VISIBLE);
		} else if (firstCellIndex == 303) {
			Logger.Print("        -------------  TRIPLE 1 302");
			Logger.Print("        -------------  TRIPLE 1 - , 0");
			Logger.Print("        -------------  TRIPLE 1 0 , 0");

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.topMargin = mergin;
			userCell2[0].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = mergin;
			userCell2[2].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = mergin;
			layoutParams.topMargin = mergin;
			userCell2[1].setLayoutParams(layoutParams);

			showArrow[0].setImageResource(R.drawable.arrow1);
			showArrow[0].setVisibility(View.VISIBLE);
			layoutParams = new LayoutParams(mergin, mergin);
			showArrow[0].setLayoutParams(layoutParams);
			showArrow[0].setVisibility(View.VISIBLE);
		} else if (firstCellIndex == 304) {
			Logger.Print("        -------------  TRIPLE 3 303");

			Logger.Print("        -------------  TRIPLE 1 0 , -");
			Logger.Print("        -------------  TRIPLE 1 0 , 0");

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			userCell2[0].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.topMargin = mergin;
			userCell2[1].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = mergin;
			layoutParams.topMargin = mergin;
			userCell2[2].setLayoutParams(layoutParams);

			showArrow[0].setImageResource(R.drawable.arrow);
			showArrow[0].setVisibility(View.VISIBLE);
			layoutParams = new LayoutParams(mergin, mergin);
			layoutParams.leftMargin = mergin;
			showArrow[0].setLayoutParams(layoutParams);
			showArrow[0].setVisibility(View.VISIBLE);
		} else if (firstCellIndex == 301) {
			Logger.Print("        -------------  TRIPLE 2 304");

			Logger.Print("        -------------  TRIPLE 2 0 , 0");
			Logger.Print("        -------------  TRIPLE 2 0 , -");

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			userCell2[1].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.topMargin = mergin;
			userCell2[2].setLayoutParams(layoutParams);

			layoutParams = new LayoutParams(cellWidth, cellHeight);
			layoutParams.leftMargin = mergin;
			userCell2[0].setLayoutParams(layoutParams);

			showArrow[0].setImageResource(R.drawable.arrow3);
			showArrow[0].setVisibility(View.VISIBLE);
			layoutParams = new LayoutParams(mergin, mergin);
			layoutParams.topMargin = mergin;
			layoutParams.leftMargin = mergin;
			showArrow[0].setLayoutParams(layoutParams);
			showArrow[0].setVisibility(View.VISIBLE);
		}
	}

	/**
	 * hide label for view.
	 * 
	 * @param view
	 *            {@link View}
	 */
	private void hideLabelForView(View view) {
		// Matched by identity. A view that is not one of the three frames changes nothing.
		// INVISIBLE keeps the label's space in the layout.
		if (view == frameOne)
			firstLabel.setVisibility(View.INVISIBLE);
		else if (view == frameTwo)
			frameText2.setVisibility(View.INVISIBLE);
		else if (view == frameThree)
			frameText3.setVisibility(View.INVISIBLE);
	}

}
