package com.welritia.tens;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.utils.Logger;
import com.utils.MagicTextView;
import java.util.ArrayList;

/**
 * Board screen with a 5x5 grid of cells and three dice sets, where pieces of one to three cells
 * are placed and lines are checked for a sum of 10.
 */
public class PlayingMultiPlayerActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {
	
	/**
	 * The flip callbacks compare views to these frames by identity to choose which dice set to
	 * advance.
	 */
	FrameLayout frameOne, frameTwo, frameThree;
	boolean animating = false;
	int currentValue;
	
	// Tags have the form "<kind>-<value>"; returns the numeric value part
	public int getBoxValue(String str)
	{
		// For example, "N-7" gives 7 and "X-3-9" gives 3, since only the second part is read. A
		// tag without "-" throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
		// NumberFormatException. Tags must be Strings, or the callers' casts throw.
		String[] ststus=str.split("-");
		return Integer.parseInt(ststus[1]);
	}
	
	private void flipThenReveal(final View v, final int row, final int col,
			final int value) {
		// Turns the view edge-on, from 0 to 90 degrees about its centre, over 300 ms. setFillAfter
		// keeps it edge-on until the animation is cleared.
		final RotateAnimation rot = new RotateAnimation(0, 90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rot.setDuration(300);
		rot.setFillAfter(true);
		v.startAnimation(rot);
		// The 350 ms delay lets the 300 ms rotation finish before clearAnimation snaps the view
		// back. new Handler() binds to the calling thread's Looper, so this must be called on a
		// Looper thread such as the UI thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (v.getAnimation() != null) {
					v.clearAnimation();

				}
				// The frame's identity picks the dice set and index 0, 1 or 2. For any other view
				// no dice advance, but the cell still animates.
				if (v == frameOne) {
					advanceDiceValue(diceViews1, cardSlots1, 0);
				} else if (v == frameTwo) {
					advanceDiceValue(diceViews2, cardSlots2, 1);
				} else if (v == frameThree) {
					advanceDiceValue(diceViews3, cardSlots3, 2);
				}

				animateCellToSlot(row, col, value);
			}
		}, 350);
	}

	private void flipTwiceThenReveal(final View v, final int row,
			final int col, final int value) {
		// Two flips run in sequence: the first at 0 ms, the second at 350 ms, and the reveal at
		// 700 ms.
		flipCard(v);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (v.getAnimation() != null) {
					v.clearAnimation();

				}
				final RotateAnimation rot = new RotateAnimation(0, 90,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rot.setDuration(300);
				rot.setFillAfter(true);
				v.startAnimation(rot);
				final int i = row;
				final int j = col;
				final int k = value;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (v.getAnimation() != null) {
							v.clearAnimation();

						}
						if (v == frameOne) {
							advanceDiceValue(diceViews1, cardSlots1, 0);
						} else if (v == frameTwo) {
							advanceDiceValue(diceViews2, cardSlots2, 1);
						} else if (v == frameThree) {
							advanceDiceValue(diceViews3, cardSlots3, 2);
						}

						animateCellToSlot(i, j, k);
					}
				}, 350);

			}
		}, 350);
	}

	private void flipCard(final View v) {
		final RotateAnimation rot = new RotateAnimation(0, 90,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rot.setDuration(300);
		rot.setFillAfter(true);
		v.startAnimation(rot);
		// This only resets the view; no game state changes.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (v.getAnimation() != null) {
					v.clearAnimation();

				}

			}
		}, 350);

	}
	
	final int rowCount;
	final int colCount;
	ImageView[][] boardCells;
	AnimationDrawable frameAnimation;
	ImageView[] diceViews1, diceViews2, diceViews3;
	ImageView[] cardSlots1, cardSlots2, cardSlots3;
	ArrayList<Integer> rowTotals;
	ArrayList<Integer> columnTotals;
	int[] boardStates;
	MagicTextView[] columnCounters;
	
	// Checks whether placing the piece of the given shape at (i, j) makes any line sum to 10
	private boolean checkSumsForPattern(int i, int j, int itemID,ImageView []boxes) {
		// Both lists are cleared and refilled on every call, so they hold only the totals from the
		// last check.
		rowTotals.clear();
		columnTotals.clear();
	
		// The anchor is (i, j). Footprints: 201 puts boxes[0] at (i,j) and boxes[1] at (i+1,j).
		// 202 puts boxes[0] at (i,j) and boxes[1] at (i,j+1). 203 and 204 are 201 and 202 with
		// boxes[0] and boxes[1] swapped. 301 puts boxes[1] at (i,j), boxes[0] at (i,j+1) and
		// boxes[2] at (i+1,j). 302 puts boxes[2] at (i,j), boxes[1] at (i,j+1) and boxes[0] at
		// (i+1,j+1). 303 leaves (i,j) alone and puts boxes[0] at (i+1,j), boxes[2] at (i,j+1) and
		// boxes[1] at (i+1,j+1). 304 puts boxes[0] at (i,j), boxes[1] at (i+1,j) and boxes[2] at
		// (i+1,j+1). These must stay in step with the cells tested in canPlacePattern.
		if (itemID == 0) {
			// The board is taken as 5x5. A covered cell adds the piece's value in place of its
			// own, and every other cell adds its tag value. A box whose cell lies past the edge is
			// never visited, so its value is left out; fit is to be checked with canPlacePattern
			// before this.
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&j==col){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				// Logging reads columnCounters[row], so columnCounters needs at least five entries
				// or this throws.
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			// The loop names are swapped here: the cell read is boardCells[col][row], so the
			// anchor test becomes i==col && j==row.
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==col&&j==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else{
						sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			// True when any full line along either index sums to exactly 10, for example 3, 0, 7,
			// 0, 0. Diagonals are not summed.
			if (columnTotals.contains(10) || rowTotals.contains(10))
			return true;
		} else if (itemID == 201) {
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&j==col){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if((i+1)==row&&j==col){
							sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==col&&j==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if((i+1)==col&&j==row){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else{
						sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			if (columnTotals.contains(10) || rowTotals.contains(10))
			return true;
		}else if (itemID == 202) {
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&j==col){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if((j+1)==col&&i==row){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==col&&j==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if(i==col&&(j+1)==row){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else{
					sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			if (columnTotals.contains(10) || rowTotals.contains(10))
			return true;
		}else if (itemID == 203) {
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&j==col){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if((i+1)==row&&j==col){
							sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==col&&j==row){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if((i+1)==col&&j==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else{
						sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			if (columnTotals.contains(10) || rowTotals.contains(10))
			return true;
		}else if (itemID == 204) {
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&j==col){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if((j+1)==col&&i==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==col&&j==row){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if(i==col&&(j+1)==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else{
					sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			if (columnTotals.contains(10) || rowTotals.contains(10))
			return true;
		}else if (itemID == 301) {
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&j==col){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if((i)==row&&((j+1)==col)){
							sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if(((i+1)==row)&&j==col){
						sum = sum + getBoxValue((String) boxes[2].getTag());
				}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==col&&j==row){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if((i)==col&&((j+1)==row)){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if(((i+1)==col)&&j==row){
						sum = sum + getBoxValue((String) boxes[2].getTag());
				}
					else{
					sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			Logger.Print( " tut tut tu tut ut  : " + columnTotals+" - "+rowTotals);

			if (columnTotals.contains(10) || rowTotals.contains(10)){
			return true;
			}
		}else if (itemID == 302) {
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&j==col){
						sum = sum + getBoxValue((String) boxes[2].getTag());
					}
					else if((i)==row&&((j+1)==col)){
							sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if(((i+1)==row)&&(j+1)==col){
						sum = sum + getBoxValue((String) boxes[0].getTag());
				}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==col&&j==row){
						sum = sum + getBoxValue((String) boxes[2].getTag());
					}
					else if((i)==col&&((j+1)==row)){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if(((i+1)==col)&&(j+1)==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
				}
					else{
					sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			Logger.Print( " tut tut tu tut ut  : " + columnTotals+" - "+rowTotals);

			if (columnTotals.contains(10) || rowTotals.contains(10)){
			return true;
			}
		}else if (itemID == 303) {
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&(j+1)==col){
						sum = sum + getBoxValue((String) boxes[2].getTag());
					}
					else if((i+1)==row&&((j+1)==col)){
							sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if(((i+1)==row)&&j==col){
						sum = sum + getBoxValue((String) boxes[0].getTag());
				}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if((i+1)==col&&j==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if((i)==col&&((j+1)==row)){
						sum = sum + getBoxValue((String) boxes[2].getTag());
					}
					else if(((i+1)==col)&&(j+1)==row){
						sum = sum + getBoxValue((String) boxes[1].getTag());
				}
					else{
					sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			Logger.Print( " tut tut tu tut ut  : " + columnTotals+" - "+rowTotals);

			if (columnTotals.contains(10) || rowTotals.contains(10)){
			return true;
			}
		}else if (itemID == 304) {
			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==row&&(j)==col){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if((i+1)==row&&((j)==col)){
							sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if(((i+1)==row)&&(j+1)==col){
						sum = sum + getBoxValue((String) boxes[2].getTag());
				}
					else{
					sum = sum + getBoxValue((String) boardCells[row][col].getTag());
					}
				}
				Logger.Print(" value of Columan xoxoxoxxo : " + row + " - "+ sum+" .... "+columnCounters[row].getText());
				columnTotals.add(sum);
			}

			for (int row = 0; row < 5; row++) {
				int sum = 0;
				for (int col = 0; col < 5; col++) {
					if(i==col&&j==row){
						sum = sum + getBoxValue((String) boxes[0].getTag());
					}
					else if((i+1)==col&&((j)==row)){
						sum = sum + getBoxValue((String) boxes[1].getTag());
					}
					else if(((i+1)==col)&&(j+1)==row){
						sum = sum + getBoxValue((String) boxes[2].getTag());
				}
					else{
					sum = sum + getBoxValue((String) boardCells[col][row].getTag());
					}
				}
				Logger.Print( " value of Row : " + row + "-" + sum);
				rowTotals.add(sum);

			}
			Logger.Print( " tut tut tu tut ut  : " + columnTotals+" - "+rowTotals);

			if (columnTotals.contains(10) || rowTotals.contains(10)){
			return true;
			}
		}
		// An unknown shape code, or a placement that completes no line of 10, ends here.
		return false;
	}

	
	public String getImgValueNo(int tag, int idx) {
		if (tag == 0) {
			// Tag 0, 1 or 2 picks the same dice set that frameOne, frameTwo or frameThree advance.
			// Any other tag falls through to "N-0", which getBoxValue reads as 0. idx must be
			// inside the chosen array.
			return diceViews1[idx].getTag().toString();
		} else if (tag == 1) {
			return diceViews2[idx].getTag().toString();
		} else if (tag == 2) {
			return diceViews3[idx].getTag().toString();
		}
		return "N-0";
	}

	// Checks whether every cell the piece's shape would cover at (row, col) is empty
	private boolean canPlacePattern(int row, int col, int id) {
		// boardStates[id] holds the shape code for piece id, and "N-0" marks an empty cell. The
		// (row + 1) < 5 and (col + 1) < 5 tests come first, so short-circuiting keeps the
		// neighbour lookups inside the array. Row and col themselves must already be 0 to 4, and a
		// null tag throws.
		if (boardStates[id] == 0) {
			if ((boardCells[row][col].getTag().equals("N-0")))
				return true;
		} else if (boardStates[id] == 201) {
			if ((row + 1) < 5 && (boardCells[row][col].getTag().equals("N-0")) && (boardCells[row+1][col].getTag().equals("N-0")) )
				return true;
		}else if (boardStates[id] == 202) {
			if ((col + 1) < 5 && (boardCells[row][col].getTag().equals("N-0")) && (boardCells[row][col+1].getTag().equals("N-0")))
				return true;
		}else if (boardStates[id] == 203) {
			if ((row + 1) < 5 && (boardCells[row][col].getTag().equals("N-0")) && (boardCells[row+1][col].getTag().equals("N-0")) )
				return true;
		}else if (boardStates[id] == 204) {
			if ((col + 1) < 5 && (boardCells[row][col].getTag().equals("N-0")) && (boardCells[row][col+1].getTag().equals("N-0")))
				return true;
		}else if (boardStates[id] == 301) {
			if ((row + 1) < 5 &&(col+1) < 5&&(boardCells[row][col].getTag().equals("N-0")) && (boardCells[row+1][col].getTag().equals("N-0")) &&(boardCells[row][col+1].getTag().equals("N-0")) )
				return true;
		}else if (boardStates[id] == 302) {
			if ((row + 1) < 5 &&(col+1) < 5&&(boardCells[row][col].getTag().equals("N-0")) && (boardCells[row][col+1].getTag().equals("N-0")) &&(boardCells[row+1][col+1].getTag().equals("N-0")) )
				return true;
		}else if (boardStates[id] == 303) {
			// Shape 303 does not cover (row, col), so that cell is not tested.
			if ((row + 1) < 5 && (col+1) < 5&&(boardCells[row+1][col].getTag().equals("N-0")) && (boardCells[row][col+1].getTag().equals("N-0")) &&(boardCells[row+1][col+1].getTag().equals("N-0")) )
				return true;
		}else if (boardStates[id] == 304) {
			if ((row + 1) < 5 && (col+1) < 5&&(boardCells[row][col].getTag().equals("N-0")) && (boardCells[row+1][col].getTag().equals("N-0")) &&(boardCells[row+1][col+1].getTag().equals("N-0")) )
				return true;
		}
			
		// Unknown shape codes are never placeable.
		return false;
	}


}
