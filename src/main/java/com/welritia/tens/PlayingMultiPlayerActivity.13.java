package com.welritia.tens;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.data.TableData;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import java.util.ArrayList;

public class PlayingMultiPlayerActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	FrameLayout frameOne, frameTwo, frameThree;

	AppFonts fonts;

	Animation blinkAnimation;

	FrameLayout bg1Frame, bg2Frame, bg3Frame;
	FrameLayout bg1InnerFrame, bg2InnerFrame, bg3InnerFrame;

	ImageView effectImage;

	TextView firstLabel, frameText2;

	FrameLayout boardBackground;

	TextView frameText3;

	Handler animHandler;

	private CountDownTimer turnTimer;
	private CountDownTimer countDownTimer;

	private int baseSize;
	private int cellWidth;
	private int cellHeight;

	AnimationDrawable frameAnimation;

	boolean animating = false;
	final int rowCount;
	final int colCount;
	final int baseSize2;
	ImageView[][] boardCells, backCells;

	boolean isBusy;

	int[][] cellValues;
	int[] cellCounts;

	ImageView[] diceViews1;
	ImageView[] diceViews2;
	ImageView[] diceViews3;

	ImageView[] cardSlots1;
	ImageView[] cardSlots2;
	ImageView[] cardSlots3;

	int totalScore;
	int opponentScore;
	int coins;
	int comboCount;
	int cellValueTotal;
	int boardChanges;
	int bonusCount;
	int bonusPoints;

	int[] boardStates;
	int[] patternSizes;

	MagicTextView[] columnCounters, bonusTexts;

	AppData appData;

	boolean boardDirty;

	int bonusDelay;

	ArrayList<TableData> clearedCells;

	private int cellSizePx;

	View selectedView;
	boolean cancelled;

	int animIndex;
	Runnable animRunnable;

	private void animateCellToSlot(final int i, final int j,
			final int pattNo){
			// pattNo = 0 , if View Shift to FrameOne
			// pattNo = 1 , if View Shift to FrameTwo
			// pattNo = 2 , if View Shift to FrameThree
		Logger.Print("gvbjhbfhvbfhvbhfvfbvbbbbbbbbbbbvvvvvvvvvvvvvvvvvvvvvvvv i : "+i + " j : "+j + " pattNo : "+pattNo);

		 // pattNo must be 0, 1 or 2. Any other value leaves target_dest null, and the post call
		 // below throws.
		 View target_dest = (pattNo == 0 ) ? frameOne : ((pattNo == 1) ? frameTwo : ((pattNo == 2) ? frameThree : null));
		// computeCellSize overwrites cellWidth and cellHeight, so each result must be read
		// straight after its call. With baseSize 720, 220 gives a height of 123 and a half of 61,
		// and 109 gives 61 and a half of 30, so the shift is 31 px.
		computeCellSize(220, 220);
		int control_2 = cellHeight / 2;
		computeCellSize(109, 109);
		int control_1 = cellHeight / 2;
		int diff_1 =0, diff_2 =0;
		// A single die (state 0) is shifted on both axes and a two-die shape (201 to 204) only
		// horizontally. Three-die shapes keep a zero shift.
		if(boardStates[pattNo] == 0){
			diff_1 = control_2 - control_1;
			diff_2 = control_2 - control_1;
		}
		else if(boardStates[pattNo] == 201 || boardStates[pattNo] == 202 || boardStates[pattNo] == 203 || boardStates[pattNo] == 204){
			diff_1 = control_2 - control_1;
		}

		final View target = target_dest;
		final int dx = diff_1;
		final int dy = diff_2;
		// Posting defers the position reads to a later UI-thread turn, after pending layout has
		// placed both views.
		target_dest.post(new Runnable() {
			@Override
			public void run() {
				float val_1 = getAbsoluteLeft(boardCells[i][j]) - (getAbsoluteLeft(target) - appData.getMargin(10)) -dx;
				float val_2 = getAbsoluteTop(boardCells[i][j]) - (getAbsoluteTop(target) - appData.getMargin(10)) -dy;

				final TranslateAnimation anim = new TranslateAnimation(0,
						val_1, 0, val_2);

				anim.setDuration(cellCounts[i]+200);
				// Without fill-after the frame snaps back to its layout spot. It is then hidden
				// and re-laid out, ready to be reused.
				anim.setFillAfter(false);

				target.startAnimation(anim);
				anim.setAnimationListener(new Animation.AnimationListener()
				{
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The board is filled before the slot is hidden, and the slot views are
						// re-laid out before the refresh. The refresh is posted, so it runs only
						// after this callback returns.
						fillPatternCells(i, j, pattNo);
							if(pattNo == 0) {
								frameOne.setVisibility(View.GONE);
								firstLabel.setVisibility(View.INVISIBLE);
							}else if(pattNo == 1) {
								frameTwo.setVisibility(View.GONE);
								frameText2.setVisibility(View.INVISIBLE);
							}
							else if(pattNo == 2) {
								frameThree.setVisibility(View.GONE);
								frameText3.setVisibility(View.INVISIBLE);
							}
						Logger.Print("gvbjhbfhvbfhvbhfvfbvbbbbbbbbbbbvvvvvvvvvvvvvvvvvvvvvvvv11111");
							layoutPatternViews();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshBoardAfterRobot();
							}
						}, 0);
					}
				});
			}
		});
	}

	/**
	 * boardStates is indexed by slot (0 to 2) and holds that slot's shape code. A tag of "N-0"
	 * marks an empty board cell. Dice are written only when every cell of the shape is empty, and
	 * an unknown code writes nothing.
	 */
	private void fillPatternCells(int i, int j, int pattNo) {
		Logger.e("PlayingMultiPlayerActivity","setINBoxEmptyInTable: Check >> Row "+i + " Col : "+j + " PAttern Number : "+pattNo);


		if(boardStates[pattNo] == 0) {
			if(boardCells[i][j].getTag().equals("N-0")) {
				setBoardDiceImage(getImgValueNo(pattNo, 0), i, j);
			}
		}
		else if(boardStates[pattNo] == 201) {
			if(boardCells[i][j].getTag().equals("N-0") &&
					boardCells[i+1][j].getTag().equals("N-0")
					) {
				setBoardDiceImage(getImgValueNo(pattNo, 0), i, j);
				setBoardDiceImage(getImgValueNo(pattNo, 1), i+1, j);
			}
		}
		else if(boardStates[pattNo] == 202) {
			if(boardCells[i][j].getTag().equals("N-0") &&
					boardCells[i][j+1].getTag().equals("N-0")
					) {
				setBoardDiceImage(getImgValueNo(pattNo, 0), i, j);
				setBoardDiceImage(getImgValueNo(pattNo, 1), i, j+1);
			}
		}
		else if(boardStates[pattNo] == 203) {
			if(boardCells[i][j].getTag().equals("N-0") &&
					boardCells[i + 1][j].getTag().equals("N-0")
					) {
				setBoardDiceImage(getImgValueNo(pattNo, 1), i, j);
				setBoardDiceImage(getImgValueNo(pattNo, 0), i + 1, j);
			}
		}
		else if(boardStates[pattNo] == 204) {
			if(boardCells[i][j].getTag().equals("N-0") &&
					boardCells[i][j +1].getTag().equals("N-0")
					) {
				setBoardDiceImage(getImgValueNo(pattNo, 1), i, j);
				setBoardDiceImage(getImgValueNo(pattNo, 0), i, j +1);
			}
		}

		else if(boardStates[pattNo] == 301) {
			if(i+1 < 5 && j+1 < 5 &&
					boardCells[i][j].getTag().equals("N-0") &&
					boardCells[i+1][j].getTag().equals("N-0") &&
					boardCells[i][j +1].getTag().equals("N-0")
					) {
				setBoardDiceImage(getImgValueNo(pattNo, 1), i, j);
				setBoardDiceImage(getImgValueNo(pattNo, 0), i, j +1);
				setBoardDiceImage(getImgValueNo(pattNo, 2), i + 1, j);
			}
		}
		else if(boardStates[pattNo] == 302) {
			if(i+1 < 5 && j+1 < 5 &&
					boardCells[i][j].getTag().equals("N-0") &&
					boardCells[i][j +1].getTag().equals("N-0") &&
					boardCells[i+1][j +1].getTag().equals("N-0")
					) {
				setBoardDiceImage(getImgValueNo(pattNo, 2), i, j);
				setBoardDiceImage(getImgValueNo(pattNo, 1), i, j +1);
				setBoardDiceImage(getImgValueNo(pattNo, 0), i + 1, j +1);
			}
		}


		else if(boardStates[pattNo] == 303) {
			if(i+1 < 5 && j+1 < 5 &&
					boardCells[i+1][j].getTag().equals("N-0") &&
					boardCells[i][j +1].getTag().equals("N-0") &&
					boardCells[i+1][j +1].getTag().equals("N-0")
					) {
				setBoardDiceImage(getImgValueNo(pattNo, 0), i + 1, j);
				setBoardDiceImage(getImgValueNo(pattNo, 2), i, j +1);
				setBoardDiceImage(getImgValueNo(pattNo, 1), i + 1, j +1);
			}
		}


		else if(boardStates[pattNo] == 304) {
			if(i+1 < 5 && j+1 < 5 &&
					boardCells[i][j].getTag().equals("N-0") &&
					boardCells[i + 1][j].getTag().equals("N-0") &&
					boardCells[i+1][j +1].getTag().equals("N-0")
					) {
				setBoardDiceImage(getImgValueNo(pattNo, 0), i, j);
				setBoardDiceImage(getImgValueNo(pattNo, 1), i + 1, j);
				setBoardDiceImage(getImgValueNo(pattNo, 2), i + 1, j +1);
			}
		}


	}

	/**
	 * Width scales with baseSize against a 1280 reference, and height keeps the
	 * control_2/control_1 ratio. Integer division truncates, e.g. baseSize 720 with (98, 89) gives
	 * 55 by 49.
	 */
	private void computeCellSize(int control_1, int control_2) {
		this.cellWidth = (this.baseSize * control_1) / 1280;
		this.cellHeight = (this.cellWidth * control_2) / control_1;
	}

	/**
	 * All three slots are the same square size. The left one sits 15 margin units from the edge,
	 * the middle one is centred and the right one mirrors the left.
	 */
	private void layoutPatternViews() {

		computeCellSize(220, 220);
		int patternVersion = this.cellHeight;

		cellSizePx = this.cellHeight;

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(patternVersion, patternVersion);
		params.leftMargin = appData.getMargin(15);
		bg1Frame.setLayoutParams(params);
		bg1InnerFrame.setLayoutParams(params);
		frameOne.setLayoutParams(params);

		FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(patternVersion, patternVersion);
		params2.leftMargin = (appData.Width / 2) - (patternVersion / 2);

		bg2Frame.setLayoutParams(params2);
		bg2InnerFrame.setLayoutParams(params2);
		frameTwo.setLayoutParams(params2);

		FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(patternVersion, patternVersion);
		params3.leftMargin = appData.Width - (patternVersion + appData.getMargin(15));

		bg3Frame.setLayoutParams(params3);
		bg3InnerFrame.setLayoutParams(params3);
		frameThree.setLayoutParams(params3);

		this.bringLabelsToFront();

	}

	/**
	 * Each label is raised after its inner frame so that it ends up drawn above it.
	 */
	private void bringLabelsToFront(){
		bg1InnerFrame.bringToFront();
		firstLabel.bringToFront();

		bg2InnerFrame.bringToFront();
		frameText2.bringToFront();

		bg3InnerFrame.bringToFront();
		frameText3.bringToFront();

	}

	/**
	 * whichRow 0 styles columnCounters and 1 styles bonusTexts; other values change nothing. Both
	 * arrays need at least 5 entries.
	 */
	private void layoutCounterRow(int whichRow) {
		this.appData.getMargin(18);
		this.appData.getMargin(15);
		int index;
		if (whichRow == 0) {
			computeCellSize(98, 89);
			int topMargin = this.appData.getMargin(13);
			int bottomMargin = this.appData.getMargin(15);
			for (index = 0; index < 5; index++) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						this.cellWidth, this.cellHeight);
				params.topMargin = topMargin;
				params.bottomMargin = bottomMargin;
				// 17 is Gravity.CENTER (CENTER_HORIZONTAL 1 | CENTER_VERTICAL 16).
				params.gravity = 17;
				this.columnCounters[index].setLayoutParams(params);
				this.columnCounters[index].setText("");
				this.columnCounters[index]
						.setBackgroundResource(R.drawable.power_button_1);
				this.columnCounters[index].setEnabled(true);
				this.columnCounters[index].startAnimation(this.blinkAnimation);
			}
		} else if (whichRow == 1) {
			computeCellSize(88, 102);
			int leftMargin = this.appData.getMargin(12);
			int rightMargin = this.appData.getMargin(15);
			for (index = 0; index < 5; index++) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						this.cellWidth, this.cellHeight);
				params.leftMargin = leftMargin;
				params.rightMargin = rightMargin;
				params.gravity = 17;
				this.bonusTexts[index].setLayoutParams(params);
				this.bonusTexts[index].setText("");
				this.bonusTexts[index].setBackgroundResource(R.drawable.power_button);
				this.bonusTexts[index].setEnabled(true);
				this.bonusTexts[index].startAnimation(this.blinkAnimation);
			}
		}
	}

	private void resetCounters() {
		computeCellSize(84, 85);
		int leftMargin = this.appData.getMargin(18);
		int rightMargin = this.appData.getMargin(15);
		for (int index = 0; index < 5; index++) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.cellWidth, this.cellHeight);
			params.gravity = 17;
			this.columnCounters[index].setLayoutParams(params);

			
			params = new FrameLayout.LayoutParams(this.cellWidth, this.cellHeight);
			params.leftMargin = leftMargin;
			params.rightMargin = rightMargin;
			params.gravity = 17;
			this.bonusTexts[index].setLayoutParams(params);

			this.bonusTexts[index].setBackgroundResource(R.drawable.counter_1);
			this.columnCounters[index].setBackgroundResource(R.drawable.counter_1);

			this.columnCounters[index].setGravity(17);
			this.bonusTexts[index].setGravity(17);
			
			// Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels from getSize.
			this.columnCounters[index].setTextSize(0,this.appData.getSize(40.0f));
			this.columnCounters[index].setTypeface(this.fonts.PSRegular);
			this.bonusTexts[index].setTextSize(0,this.appData.getSize(40.0f));
			this.bonusTexts[index].setTypeface(this.fonts.PSRegular);
			// -16777216 is 0xFF000000, opaque black; -1 is opaque white; 0 for visibility is
			// View.VISIBLE.
			this.columnCounters[index].setStroke(2.0f, -16777216);
			this.bonusTexts[index].setStroke(2.0f, -16777216);
			this.columnCounters[index].setPadding(0, 0, 0, 0);
			this.columnCounters[index].setTextColor(-1);
			this.columnCounters[index].setShadowLayer(1.0f, 1.0f, 0.0f, -16777216);
			this.bonusTexts[index].setPadding(0, 0, 0, 0);
			this.bonusTexts[index].setTextColor(-1);
			this.bonusTexts[index].setShadowLayer(1.0f, 1.0f, 0.0f, -16777216);
			this.columnCounters[index].setVisibility(0);
			this.bonusTexts[index].setVisibility(0);
			this.columnCounters[index].setEnabled(false);
			this.bonusTexts[index].setEnabled(false);
		}
		
		boardDirty = false;
		cellValueTotal = 0;
		bonusCount = 0;
		boardChanges = 0;
		bonusPoints = 0;
		// Scoring runs bonusDelay + 320 ms later, after the counters and totals above are reset.
		// With a bonusDelay of 0 it runs after 320 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				calculateScores();
			}
		}, (long) (bonusDelay + 320));
	}	


	private void addTableData(int i, int j, int pattNo, int frameNo, ArrayList<String> list){
		TableData obj = new TableData();
		obj.setI(i);
		obj.setJ(j);
		obj.setPatternNo(pattNo);
		obj.setFrameNo(frameNo);
		obj.setImgArray(list);
		clearedCells.add(obj);

	}

	/**
	 * frameNo selects the slot (0 to 2), while pattNo here is the shape code. The entries in
	 * oneArray must not outnumber the slot's dice views.
	 */
	private void showPatternResult(int i, int j, int pattNo, int frameNo, ArrayList<String> oneArray) {

		if (frameNo == 0) {
			frameOne.setVisibility(View.VISIBLE);
			// Every die is hidden first so that dice left from an earlier, larger shape do not
			// show. Only dice whose name matches are made visible again.
			for(int index =0; index<diceViews1.length;index++){
				diceViews1[index].setVisibility(View.INVISIBLE);
			}

       for(int k=0; k< oneArray.size(); k++)
            setDiceImage(oneArray.get(k), diceViews1[k]);

			// One die hides dice 1 and 2 and both card slots. Two dice hide die 2, and three dice
			// hide card slot 1.
			if(pattNo == 0){ // One Dice
				diceViews1[1].setVisibility(View.GONE);
				diceViews1[2].setVisibility(View.GONE);

				cardSlots1[0].setVisibility(View.GONE);
				cardSlots1[1].setVisibility(View.GONE);
				layoutDoubleArrows(diceViews1, cardSlots1,  pattNo);
			}
			else if(pattNo == 201 || pattNo == 202 || pattNo == 203 || pattNo == 204){ // 2 Dice
				layoutDoubleArrows(diceViews1, cardSlots1,  pattNo);
				diceViews1[2].setVisibility(View.GONE);
			}

			else if(pattNo == 301 || pattNo == 302 || pattNo == 303 || pattNo == 304){ // 3 Dice
				cardSlots1[1].setVisibility(View.GONE);
				layoutTripleArrows(diceViews1, cardSlots1,  pattNo);
			}

		}

		else if (frameNo == 1) {
			frameTwo.setVisibility(View.VISIBLE);
			for(int index =0; index<diceViews2.length;index++){
				diceViews2[index].setVisibility(View.INVISIBLE);
			}

            for(int k=0; k< oneArray.size(); k++)
                setDiceImage(oneArray.get(k), diceViews2[k]);


			if(pattNo == 0){ // One Dice
				diceViews2[1].setVisibility(View.GONE);
				diceViews2[2].setVisibility(View.GONE);

				cardSlots2[0].setVisibility(View.GONE);
				cardSlots2[1].setVisibility(View.GONE);
				layoutDoubleArrows(diceViews2, cardSlots2,  pattNo);
			}
			else if(pattNo == 201 || pattNo == 202 || pattNo == 203 || pattNo == 204){ // 2 Dice
				layoutDoubleArrows(diceViews2, cardSlots2,  pattNo);
				diceViews2[2].setVisibility(View.GONE);
			}

			else if(pattNo == 301 || pattNo == 302 || pattNo == 303 || pattNo == 304){ // 3 Dice
				cardSlots2[1].setVisibility(View.GONE);
				layoutTripleArrows(diceViews2, cardSlots2,  pattNo);
			}

		}

		else if (frameNo == 2) {
			frameThree.setVisibility(View.VISIBLE);
			for(int index =0; index<diceViews3.length;index++){
				diceViews3[index].setVisibility(View.INVISIBLE);
			}

            for(int k=0; k< oneArray.size(); k++)
                setDiceImage(oneArray.get(k), diceViews3[k]);


			if(pattNo == 0){ // One Dice
				diceViews3[1].setVisibility(View.GONE);
				diceViews3[2].setVisibility(View.GONE);

				cardSlots3[0].setVisibility(View.GONE);
				cardSlots3[1].setVisibility(View.GONE);
				layoutDoubleArrows(diceViews3, cardSlots3,  pattNo);
			}
			else if(pattNo == 201 || pattNo == 202 || pattNo == 203 || pattNo == 204){ // 2 Dice
				layoutDoubleArrows(diceViews3, cardSlots3,  pattNo);
				diceViews3[2].setVisibility(View.GONE);
			}

			else if(pattNo == 301 || pattNo == 302 || pattNo == 303 || pattNo == 304){ // 3 Dice
				cardSlots3[1].setVisibility(View.GONE);
				layoutTripleArrows(diceViews3, cardSlots3,  pattNo);
			}


		}

		// Reset the board cells covered by the pattern to empty boxes
		if(pattNo == 0){
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");
		}

		else if(pattNo == 201){
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i+1][j].setImageResource(R.drawable.box);
			boardCells[i+1][j].setTag("N-0");

		}

		else if(pattNo == 202){
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i][j + 1].setImageResource(R.drawable.box);
			boardCells[i][j + 1].setTag("N-0");
		}

		else if(pattNo == 203){
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i+1][j].setImageResource(R.drawable.box);
			boardCells[i+1][j].setTag("N-0");
		}

		else if(pattNo == 204){
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i][j+1].setImageResource(R.drawable.box);
			boardCells[i][j+1].setTag("N-0");
		}

		else if(pattNo == 301){
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i][j+1].setImageResource(R.drawable.box);
			boardCells[i][j+1].setTag("N-0");

			boardCells[i+1][j].setImageResource(R.drawable.box);
			boardCells[i+1][j].setTag("N-0");
		}

		else if(pattNo == 302){
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i][j+1].setImageResource(R.drawable.box);
			boardCells[i][j+1].setTag("N-0");

			boardCells[i + 1][j+1].setImageResource(R.drawable.box);
			boardCells[i + 1][j+1].setTag("N-0");
		}

		else if(pattNo == 303){
			boardCells[i + 1][j+1].setImageResource(R.drawable.box);
			boardCells[i + 1][j+1].setTag("N-0");

			boardCells[i][j+1].setImageResource(R.drawable.box);
			boardCells[i][j+1].setTag("N-0");

			boardCells[i+1][j].setImageResource(R.drawable.box);
			boardCells[i+1][j].setTag("N-0");
		}

		else if(pattNo == 304){
			boardCells[i][j].setImageResource(R.drawable.box);
			boardCells[i][j].setTag("N-0");

			boardCells[i + 1][j+1].setImageResource(R.drawable.box);
			boardCells[i + 1][j+1].setTag("N-0");

			boardCells[i+1][j].setImageResource(R.drawable.box);
			boardCells[i+1][j].setTag("N-0");
		}


		// Clearing cells invalidates the running board total, so both trackers restart from zero.
		boardDirty = false;
		cellValueTotal = 0;
	}


	/**
	 * The match is by name and scans the whole Dice array, so DiceName must be at least as long.
	 * An unmatched name leaves the view unchanged.
	 */
	private void setDiceImage(String diceValue_1, ImageView image_view) {
		for (int i = 0; i < AppData.Dice.length; i++) {
			if (AppData.DiceName[i].equals(diceValue_1)) {
				Logger.Print("     " + diceValue_1 + "   "
						+ AppData.DiceName[i]);
				image_view.setImageResource(AppData.Dice[i]);
				image_view.setTag(diceValue_1);
				image_view.setVisibility(View.VISIBLE);
			}
		}
	}

	
	/**
	 * The pending runnable is removed before the restart, so two tick loops never run together.
	 * The frame index starts again from 0.
	 */
	private void startTicking() {
		boardBackground.setBackgroundResource(R.drawable.f_v_11);
		if (this.animHandler != null) {
			this.animHandler.removeCallbacks(this.animRunnable);
		}
		this.animIndex = 0;
		this.animHandler = new Handler();
		this.animHandler.post(this.animRunnable);
	}

	/**
	 * Both timers are cancelled and the tick handler is emptied, so no callbacks touch views after
	 * destruction.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.turnTimer != null) {
			this.turnTimer.cancel();
			this.turnTimer = null;
		}
		if (this.countDownTimer != null) {
			this.countDownTimer.cancel();
			this.countDownTimer = null;
		}
		stopTicking();
	}

	private void stopTicking() {
		// removeCallbacksAndMessages(null) drops every pending runnable and message on
		// animHandler.
		if (this.animHandler != null) {
			this.animHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * An active drag is cancelled and the panels are disabled before the effect plays. A running
	 * animation on effectImage is cleared first so the two do not overlap.
	 */
	private void playEffectAnimation() {
		if(selectedView != null){
			this.cancelled = true;
			cancelDragTouch();
			setPanelsEnabled(false);
		}

		if(effectImage.getAnimation() != null){
			effectImage.getAnimation().cancel();
			effectImage.clearAnimation();
		}

		effectImage.setVisibility(View.VISIBLE);
		// BounceIn runs for 1000 ms, then ZoomOut waits 1000 ms and runs for 500 ms. The turn
		// changes only after about 2500 ms in total.
		YoYo.with(Techniques.BounceIn).duration(1000L)
				.pivot(Float.MAX_VALUE, Float.MAX_VALUE)
				.interpolate(new AccelerateDecelerateInterpolator())
				.onEnd(new YoYo.AnimatorCallback() {
					@Override
					public void call(Animator animator) {
						YoYo.with(Techniques.ZoomOut)
								.pivot(Float.MAX_VALUE, Float.MAX_VALUE)
								.onEnd(new YoYo.AnimatorCallback() {
									@Override
									public void call(Animator animator) {
										PlayingMultiPlayerActivity.this.changeTurn();
									}
								})
								.interpolate(new AccelerateDecelerateInterpolator())
								.delay(1000L).duration(500L)
								.playOn(PlayingMultiPlayerActivity.this.effectImage);
					}
				}).playOn(this.effectImage);
	}


}
