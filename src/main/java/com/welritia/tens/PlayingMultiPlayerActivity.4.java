package com.welritia.tens;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;

/**
 * Screen with a 5 by 5 board in three stacked layers: board cells, blast animations and score
 * tails flying to a score view. Cells are built in initBoard and animated in blastCell.
 */
public class PlayingMultiPlayerActivity extends Activity implements View.OnClickListener, View.OnTouchListener
{

	// Containers of the board cells, the blast animations and the score tails
	FrameLayout leftPanel, blastLayout, tailLayout;
	AppFonts fonts;
	MusicManager musicManager;
	Animation flyInAnimation, flyOutToTop;
	Animation startAnimationOld;
	Animation blinkAnimation;
	FrameLayout bgFrame, popupBgFrame, backMenuFrame;
	// Menu rows
	LinearLayout clearRowButton, clearColumnButton, clearAllButton, infoLayout4;
	MagicTextView player1Text, player2Text, player3Text, chipsText;
	// Coin and close images of the menu
	ImageView avatar1, avatar2, avatar3, avatar4, avatar5;
	LinearLayout pointCountRow, pointCountColumn;
	MagicTextView scoreText, labelTwo;
	// Views the score tail flies to, chosen by the animating flag
	MagicTextView tailTargetText, messageText;
	MagicTextView dialogTitleText, okText, dialogMessageText, cancelText;
	ImageView coinStoreButton, closeNoChipsButton, tokenImage3;
	// Dialog buttons
	Button yesButton, noButton;
	LinearLayout boardRow, boardColumn;
	FrameLayout confirmDialog, popupMenuFrame, dialogBgFrame;
	TextView hintText, messageText2;
	MagicTextView countText;
	FrameLayout overlayFrame;
	private int cellWidth, cellHeight;
	private AnimationDrawable animationDrawable, xAnimation;
	private Animation startAnimationOld1, startAnimationOld2;

	/**
	 * Chooses both the tail rotation (cellScores or cellValues) and the target view in blastCell.
	 */
	boolean animating = false;
	final int fixedValue;
	/**
	 * counter counts finished tail flights across every blastCell call; nothing shown here resets
	 * it.
	 */
	int counter, roundCount, position;

	ImageView[][] boardCells;
	ImageView[][] backCells;
	ImageView[][] dimmedCells;

	int savedValue;
	boolean isBusy;

	// Rotations of the tail views
	int[][] cellScores, cellValues;
	int[] cellCounts, pointVals;
	FrameLayout slotsRow[], slotsCol[];
	MagicTextView columnCounters[];
	MagicTextView bonusTexts[];
	AppData appData;
	/**
	 * blastCell only acts on state 2 and moves it to 3.
	 */
	int gameState;

	/**
	 * Runs three timers per cell. At 100 ms the board cell goes back to the box image. At
	 * (duration / 2) * 21 the tail flies off. At duration * 21 the blast is cleared. With duration
	 * 45 the tail starts at 22 * 21 = 462 ms, because integer division drops the half, and the
	 * blast ends at 945 ms.
	 */
	private void blastCell(final int m, final int n, final int selectedCount) {

		backCells[m][n].setBackgroundResource(R.drawable.blast_animation);
		backCells[m][n].bringToFront();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				boardCells[m][n].setImageResource(R.drawable.box);

			}
		}, 100);

		// The cast only holds because blast_animation was set as the background just above; the
		// two lines must stay in this order.
		final AnimationDrawable blastDrawable = (AnimationDrawable) backCells[m][n].getBackground();
		blastDrawable.start();

		int duration = getResources().getInteger(R.integer.duration);

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				computeCellSize(70, 170);

				appData.getMargin(3);

				MagicTextView target;

				// Rotation and target must match, so both are chosen by the same flag.
				if (animating == true) {

					dimmedCells[m][n].setRotation(cellScores[m][n]);

					target = tailTargetText;

				} else {

					dimmedCells[m][n].setRotation(cellValues[m][n]);

					target = messageText;

				}

				dimmedCells[m][n].setBackgroundResource(R.drawable.tail_animation);

				// As with the blast, the cast depends on tail_animation being set as the
				// background on the line before.
				AnimationDrawable animationDrawable = (AnimationDrawable) dimmedCells[m][n].getBackground();

				animationDrawable.start();

				// Moves the tail from its own screen position to the target's, stopping
				// getMargin(20) short. A target at x 600 and a tail at x 200 with a 20 px margin
				// give a delta of 380.
				float toXDelta = (getAbsoluteLeft(target) - appData.getMargin(20) - getAbsoluteLeft(dimmedCells[m][n]));
				float toYDelta = (getAbsoluteTop(target) - appData.getMargin(20) - getAbsoluteTop(dimmedCells[m][n]));
				TranslateAnimation moveAnim = new TranslateAnimation(0, toXDelta, 0, toYDelta);

				// Flight time is per row, so m must be a valid index into cellCounts.
				moveAnim.setDuration(cellCounts[m]);
				// Keeps the tail at the target until onAnimationEnd clears the animation and the
				// background.
				moveAnim.setFillAfter(true);

				dimmedCells[m][n].startAnimation(moveAnim);

				// Setting the listener right after startAnimation still catches the start, because
				// the animation begins on a later frame. The tail is made visible only then, since
				// initBoard creates it invisible.
				moveAnim.setAnimationListener(new Animation.AnimationListener() {
					public void onAnimationStart(Animation animation) {

						dimmedCells[m][n].setVisibility(ImageView.VISIBLE);

					}

					public void onAnimationRepeat(Animation animation) {

					}

					public void onAnimationEnd(Animation animation) {

						if (dimmedCells[m][n].getAnimation() != null) {

							dimmedCells[m][n].clearAnimation();
						}

						dimmedCells[m][n].setBackgroundResource(0);

						counter++;

						Logger.Print(" counter " + counter + " . . . ." + selectedCount);

						// The score sound plays on the first finished tail only. Because of the
						// else-if, a selectedCount of 1 never reaches the completion branch.
						if (counter == 1) {

							musicManager.scoreIncrese();

						} else if (counter == selectedCount && isBusy == true && gameState == 2) {

							// The overlay height comes from this call's cellHeight, so it must
							// come before the params are built.
							computeCellSize(700, 200);

							FrameLayout.LayoutParams overlayParams = new FrameLayout.LayoutParams(
									LayoutParams.MATCH_PARENT, cellHeight);
							overlayParams.gravity = Gravity.CENTER;

							overlayFrame.setLayoutParams(overlayParams);

							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
									FrameLayout.LayoutParams.WRAP_CONTENT,
									FrameLayout.LayoutParams.WRAP_CONTENT);

							params.gravity = Gravity.LEFT | Gravity.TOP;

							params.topMargin = appData.getMargin(30);
							params.leftMargin = appData.getMargin(20);

							messageText2.setLayoutParams(params);
							messageText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
							overlayFrame.setVisibility(View.VISIBLE);
							messageText2
									.setText("Congratulations! \nYou are ready for your first game!");

							// Leaving state 2 keeps later finishing tails from showing the message
							// again.
							gameState = 3;

							setPanelsEnabled(false);

						}

					}

				});

			}
		}, (duration / 2) * 21);

		// Waits the full duration * 21, twice the tail delay, so the blast keeps playing under the
		// departing tail.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				backCells[m][n].setBackgroundResource(0);

				blastDrawable.stop();

			}
		}, duration * 21);

	}

	private void initViews() {

		flyInAnimation = AnimationUtils.loadAnimation(this, R.anim.from_toptobottom);
		flyOutToTop = AnimationUtils.loadAnimation(this, R.anim.to_top);
		startAnimationOld = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
		blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.hearbeat_btn);
		startAnimationOld1 = AnimationUtils.loadAnimation(this, R.anim.zoom_in1_setting);
		startAnimationOld2 = AnimationUtils.loadAnimation(this, R.anim.zoom_out1_setting);
		backMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame);
		bgFrame = (FrameLayout) findViewById(R.id.bg_Frame);
		popupBgFrame = (FrameLayout) findViewById(R.id.bg_Framepopup);

		infoLayout4 = (LinearLayout) findViewById(R.id.lin_coin);
		clearRowButton = (LinearLayout) findViewById(R.id.line_row);
		clearColumnButton = (LinearLayout) findViewById(R.id.line_col);
		clearAllButton = (LinearLayout) findViewById(R.id.line_all);
		player2Text = (MagicTextView) findViewById(R.id.txtrow);
		player3Text = (MagicTextView) findViewById(R.id.txtcol);
		player1Text = (MagicTextView) findViewById(R.id.txtall);
		chipsText = (MagicTextView) findViewById(R.id.txtCoin);
		avatar1 = (ImageView) findViewById(R.id.imgCoin1);
		avatar2 = (ImageView) findViewById(R.id.imgCoin2);
		avatar3 = (ImageView) findViewById(R.id.imgCoin3);
		avatar4 = (ImageView) findViewById(R.id.imgClose);
		avatar5 = (ImageView) findViewById(R.id.smallCoin);

		// Listeners are attached only after every view has been looked up; an id missing from the
		// layout fails here.
		avatar4.setOnClickListener(this);

		clearRowButton.setOnClickListener(this);
		clearColumnButton.setOnClickListener(this);
		clearAllButton.setOnClickListener(this);

		confirmDialog = (FrameLayout) findViewById(R.id.back_menu_frame_Exit);

		popupMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame_popup);
		dialogBgFrame = (FrameLayout) findViewById(R.id.bg_Frame11);

		dialogTitleText = (MagicTextView) findViewById(R.id.txtTitle);
		okText = (MagicTextView) findViewById(R.id.txtTitleCoin);
		dialogMessageText = (MagicTextView) findViewById(R.id.txtMsg);
		cancelText = (MagicTextView) findViewById(R.id.txtMsg_popup);

		yesButton = (Button) findViewById(R.id.btn_no);
		noButton = (Button) findViewById(R.id.btn_yes);

		closeNoChipsButton = (ImageView) findViewById(R.id.btn_cancel);

		tokenImage3 = (ImageView) findViewById(R.id.imgDash);

		coinStoreButton = (ImageView) findViewById(R.id.btn_buy);

		boardRow = (LinearLayout) findViewById(R.id.btn_layout);
		boardColumn = (LinearLayout) findViewById(R.id.btn_layout_popup);

		yesButton.setOnClickListener(this);

		closeNoChipsButton.setOnClickListener(this);
		coinStoreButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

		// Menu layout

		computeCellSize(720, 713);

		// One params object is shared by both background frames, so a change to it affects both.
		FrameLayout.LayoutParams params6 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, cellHeight);

		params6.gravity = Gravity.TOP;

		bgFrame.setLayoutParams(params6);
		popupBgFrame.setLayoutParams(params6);

		LinearLayout.LayoutParams params10 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params10.gravity = Gravity.CENTER_HORIZONTAL;
		params10.topMargin = appData.getMargin(15);

		infoLayout4.setLayoutParams(params10);

		// Each block below reads cellWidth and cellHeight, so it must follow the computeCellSize
		// call meant for it.
		computeCellSize(306, 83);

		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		params3.gravity = Gravity.CENTER_HORIZONTAL;
		params3.topMargin = appData.getMargin(30);
		clearRowButton.setLayoutParams(params3);

		LinearLayout.LayoutParams paramsBi = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		paramsBi.gravity = Gravity.CENTER_HORIZONTAL;
		paramsBi.topMargin = appData.getMargin(30);
		clearColumnButton.setLayoutParams(paramsBi);

		LinearLayout.LayoutParams paramsBi1 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		paramsBi1.gravity = Gravity.CENTER_HORIZONTAL;
		paramsBi1.topMargin = appData.getMargin(30);
		clearAllButton.setLayoutParams(paramsBi1);

		LinearLayout.LayoutParams params11 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params11.gravity = Gravity.CENTER_VERTICAL;
		params11.leftMargin = appData.getMargin(5);
		params11.bottomMargin = appData.getMargin(5);

		// The three texts share params11, so a margin change applies to all three.
		player2Text.setLayoutParams(params11);
		player3Text.setLayoutParams(params11);
		player1Text.setLayoutParams(params11);

		LinearLayout.LayoutParams params13 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params13.gravity = Gravity.CENTER_VERTICAL;
		params13.leftMargin = appData.getMargin(15);

		chipsText.setLayoutParams(params13);

		// The chip count is read from preferences once, when the layout is set up.
		chipsText.setText(PreferenceManager.GetChips() + "");

		computeCellSize(55, 56);

		LinearLayout.LayoutParams params14 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		params14.gravity = Gravity.CENTER_VERTICAL;
		params14.leftMargin = appData.getMargin(153);
		params14.bottomMargin = appData.getMargin(5);

		// All three coins share params14 and its getMargin(153) left margin.
		avatar1.setLayoutParams(params14);
		avatar2.setLayoutParams(params14);
		avatar3.setLayoutParams(params14);

		computeCellSize(107, 107);

		LinearLayout.LayoutParams params15 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		params15.gravity = Gravity.CENTER_HORIZONTAL;
		params15.topMargin = appData.getMargin(45);

		avatar4.setLayoutParams(params15);

		computeCellSize(70, 71);

		LinearLayout.LayoutParams paramsB12214 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		paramsB12214.gravity = Gravity.CENTER_VERTICAL;

		avatar5.setLayoutParams(paramsB12214);


		chipsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
		player2Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
		player3Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
		player1Text.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));

		chipsText.setTypeface(fonts.PSRegular);
		player2Text.setTypeface(fonts.PSRegular);
		player3Text.setTypeface(fonts.PSRegular);
		player1Text.setTypeface(fonts.PSRegular);


		// Dialog layout

		computeCellSize(720, 713);

		FrameLayout.LayoutParams params7 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, cellHeight);

		params7.gravity = Gravity.TOP;

		dialogBgFrame.setLayoutParams(params7);


		LinearLayout.LayoutParams params16 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params16.gravity = Gravity.CENTER_HORIZONTAL;
		params16.topMargin = appData.getMargin(55);

		dialogTitleText.setLayoutParams(params16);
		okText.setLayoutParams(params16);

		LinearLayout.LayoutParams params17 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params17.gravity = Gravity.CENTER_HORIZONTAL;
		params17.topMargin = appData.getMargin(45);

		dialogMessageText.setLayoutParams(params17);
		cancelText.setLayoutParams(params17);


		LinearLayout.LayoutParams params18 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		params18.gravity = Gravity.CENTER_HORIZONTAL;
		params18.topMargin = appData.getMargin(45);

		boardRow.setLayoutParams(params18);
		boardColumn.setLayoutParams(params18);

		computeCellSize(237, 84);

		LinearLayout.LayoutParams params19 = new LinearLayout.LayoutParams(cellWidth, cellHeight);

		yesButton.setLayoutParams(params19);
		coinStoreButton.setLayoutParams(params19);

		LinearLayout.LayoutParams params20 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		params20.leftMargin = appData.getMargin(20);

		noButton.setLayoutParams(params20);
		closeNoChipsButton.setLayoutParams(params20);

		computeCellSize(456, 8);

		LinearLayout.LayoutParams params21 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		params21.gravity = Gravity.CENTER_HORIZONTAL;

		tokenImage3.setLayoutParams(params21);

	}

	private void initTextStyles() {
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(70));
		labelTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(35));
		labelTwo.setTypeface(fonts.PSRegular);
		scoreText.setTypeface(fonts.PSRegular);

		hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30));
		hintText.setTypeface(fonts.PSRegular);
		messageText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30));
		messageText2.setTypeface(fonts.PSRegular);

		countText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(45));
		countText.setTypeface(fonts.PSRegular);

		dialogTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(65));
		dialogTitleText.setTypeface(fonts.PSRegular);
		okText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(65));
		okText.setTypeface(fonts.PSRegular);
		dialogMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60));
		dialogMessageText.setTypeface(fonts.PSRegular);
		cancelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60));
		cancelText.setTypeface(fonts.PSRegular);

	}

	/**
	 * Builds three ImageViews per cell, one in each of leftPanel, blastLayout and tailLayout, then
	 * the row and column counters. The board arrays must already hold 5 by 5 slots.
	 */
	private void initBoard() {

		initTextStyles();

		// size of the score tail views
		computeCellSize(50, 135);

		// The tail size is saved before computeCellSize(115, 115) replaces cellWidth and
		// cellHeight with the cell size.
		int tmpWidth = cellWidth;
		int tmpHeight = cellHeight;

		computeCellSize(115, 115);

		int margin = appData.getMargin(20);
		int spacing = appData.getMargin(3);

		for (int i = 0; i < 5; i++) {

			for (int j = 0; j < 5; j++) {

				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellWidth, cellHeight);

				// Cell (i, j) sits at (size + spacing) * index. With a size of 115 and spacing of
				// 3, column 2 starts at 236, the value kept in roundCount.
				params.setMargins((cellWidth + spacing) * j, (cellHeight + spacing) * i, 0, 0);

				Logger.Print("  MARGIN LEFT : " + (cellWidth * j + margin) + " TOP : " + (cellHeight * i + margin));

				if (j == 2) {
					roundCount = (cellWidth + spacing) * j;
				}

				boardCells[i][j] = new ImageView(this);

				boardCells[i][j].setLayoutParams(params);
				boardCells[i][j].setImageResource(R.drawable.box);

				// Every cell starts with the tag "N-0".
				boardCells[i][j].setTag("N" + "-" + "0");
				boardCells[i][j].setOnClickListener(this);

				leftPanel.addView(boardCells[i][j]);

				params = new FrameLayout.LayoutParams(appData.getMargin(209), appData.getMargin(209));
				// Blast and tail views are offset by an extra margin compared with the board cell.
				// The blast is a fixed getMargin(209) square.
				params.setMargins((cellWidth + spacing) * j + margin, (cellHeight + spacing) * i + margin, 0, 0);

				backCells[i][j] = new ImageView(this);
				backCells[i][j].setLayoutParams(params);

				blastLayout.addView(backCells[i][j]);

				params = new FrameLayout.LayoutParams(tmpWidth, tmpHeight);
				params.setMargins((cellWidth + spacing) * j + margin, (cellHeight + spacing) * i + margin, 0, 0);

				dimmedCells[i][j] = new ImageView(this);
				dimmedCells[i][j].setLayoutParams(params);
				dimmedCells[i][j].setOnClickListener(this);
				dimmedCells[i][j].setBackgroundResource(R.drawable.tail_animation);
				dimmedCells[i][j].setVisibility(ImageView.INVISIBLE);

				tailLayout.addView(dimmedCells[i][j]);

				// Rotations touch all 25 tails, so they are applied only after the last one, at
				// (4, 4), exists.
				if (i == 4 && j == 4) {

					applyTailRotations();

				}

			}

		}

		int scoreMargin = appData.getMargin(5);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		// The column of counters starts five cell widths plus getMargin(5) to the right; the row
		// of counters starts the same distance down.
		params.leftMargin = cellWidth * 5 + scoreMargin;
		pointCountColumn.setLayoutParams(params);

		params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = cellHeight * 5 + scoreMargin;
		pointCountRow.setLayoutParams(params);

		computeCellSize(117, 117);

		for (int i = 0; i < 5; i++) {

			// Ids are looked up by name, from frmCountRow1 to frmCountRow5. A missing name gives
			// id 0, so findViewById returns null and setLayoutParams throws.
			int id = getResources().getIdentifier("frmCountRow" + (i + 1), "id", getPackageName());
			slotsRow[i] = (FrameLayout) findViewById(id);
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
			slotsRow[i].setLayoutParams(params1);

			id = getResources().getIdentifier("frmCountCol" + (i + 1), "id", getPackageName());
			slotsCol[i] = (FrameLayout) findViewById(id);
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
			slotsCol[i].setLayoutParams(params2);

		}

		computeCellSize(84, 85);

		appData.getMargin(12);

		appData.getMargin(20);

		updateMagicButton();

		for (int i = 0; i < 5; i++) {

			// columnCounters come from the imgCountCol ids and bonusTexts from the imgCountRow
			// ids.
			int id = getResources().getIdentifier("imgCountCol" + (i + 1), "id", getPackageName());
			FrameLayout.LayoutParams cwidth = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			cwidth.gravity = Gravity.CENTER;
			columnCounters[i] = (MagicTextView) findViewById(id);
			columnCounters[i].setLayoutParams(cwidth);

			FrameLayout.LayoutParams cwidth2 = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			cwidth2.gravity = Gravity.CENTER;
			id = getResources().getIdentifier("imgCountRow" + (i + 1), "id", getPackageName());
			bonusTexts[i] = (MagicTextView) findViewById(id);
			bonusTexts[i].setLayoutParams(cwidth2);
			bonusTexts[i].setBackgroundResource(R.drawable.counter_1);

			columnCounters[i].setBackgroundResource(R.drawable.counter_1);
			columnCounters[i].setGravity(Gravity.CENTER);
			bonusTexts[i].setGravity(Gravity.CENTER);
			columnCounters[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
			columnCounters[i].setTypeface(fonts.PSRegular);
			bonusTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
			bonusTexts[i].setTypeface(fonts.PSRegular);
			columnCounters[i].setStroke(2, Color.BLACK);
			bonusTexts[i].setStroke(2, Color.BLACK);
			columnCounters[i].setText("0");
			bonusTexts[i].setText("0");

			columnCounters[i].setPadding(0, 0, 0, 0);
			columnCounters[i].setTextColor(Color.WHITE);
			columnCounters[i].setShadowLayer(1, 1, 0, Color.BLACK);

			bonusTexts[i].setPadding(0, 0, 0, 0);
			bonusTexts[i].setTextColor(Color.WHITE);
			bonusTexts[i].setShadowLayer(1, 1, 0, Color.BLACK);

			columnCounters[i].setVisibility(View.VISIBLE);
			bonusTexts[i].setVisibility(View.VISIBLE);

			columnCounters[i].setOnClickListener(this);
			bonusTexts[i].setOnClickListener(this);

			// A disabled view does not deliver clicks, so these listeners stay silent until the
			// counters are enabled.
			columnCounters[i].setEnabled(false);
			bonusTexts[i].setEnabled(false);

			// This replaces the zero padding set above. The bottom padding is an eighth of
			// getMargin(85), truncated, so 85 gives 10.
			bonusTexts[i].setPadding(0, 0, 0, appData.getMargin(85) / 8);
			columnCounters[i].setPadding(0, 0, 0, appData.getMargin(85) / 8);

		}

	}

	/**
	 * Rotations come from cellValues. blastCell later sets cellScores or cellValues again,
	 * depending on the animating flag.
	 */
	private void applyTailRotations() {

		dimmedCells[0][0].setRotation(45);
		for (int m = 0; m < 5; m++) {

			for (int n = 0; n < 5; n++) {

				dimmedCells[m][n].setRotation(cellValues[m][n]);

			}
		}

	}

}
