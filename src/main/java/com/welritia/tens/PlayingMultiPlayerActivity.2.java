package com.welritia.tens;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;

/**
 * Multiplayer match screen. Sets up the board layout, the dice frames, the
 * score views and the match countdown.
 */
public class PlayingMultiPlayerActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	FrameLayout blastLayout, tailLayout, leftPanel, bottombar, cardFrame, hintFrame;
	ImageView magicButton, backButton;
	private CountDownTimer turnTimer;

	TextView timerText;

	LinearLayout rightLayout, rowLayout4, rowLayout5;
	FrameLayout frameOne, frameTwo, frameThree;
	LinearLayout pointCountColumn, pointCountRow;
	FrameLayout bg1Frame, bg2Frame, bg3Frame, bg1InnerFrame, bg2InnerFrame, bg3InnerFrame;

	ImageView hintIcon, blastImage, iconThree, diceImage, effectImage;

	ImageView[] diceViews1, diceViews2, diceViews3, cardSlots1, cardSlots2, cardSlots3;

	MagicTextView labelTwo, countText, scoreText;

	AppData appData;
	AppFonts fonts;
	private int cellWidth, cellHeight;
	int displayMinutes, displaySeconds;
	private int cellSizePx;

	TextView firstLabel, frameText2, frameText3, messageText2, hintText;
	FrameLayout overlayFrame;

	int currentIndex;
	int[][] board;
	int totalScore, opponentScore, coins;
	int[] values;
	int remainingSeconds;

	/**
	 * Builds the board and the three dice frames, and sizes every view from the current screen
	 * metrics. It must run after the content view is set. appData, fonts and the dice and card
	 * arrays must already exist. Each diceViews array needs at least 3 slots and each cardSlots
	 * array at least 2, or the indexing below fails.
	 */
	private void initLayout() {
		effectImage = (ImageView) findViewById(R.id.tvTurnSkipped);
		timerText = (TextView) findViewById(R.id.turnTextUser);

		leftPanel = (FrameLayout) findViewById(R.id.frmMainLay);
		blastLayout = (FrameLayout) findViewById(R.id.frmMainLayBlast);
		tailLayout = (FrameLayout) findViewById(R.id.frmMainLayTail);
		cardFrame = (FrameLayout) findViewById(R.id.topFrame);
		bottombar = (FrameLayout) findViewById(R.id.bottomfrm);
		hintText = (TextView) findViewById(R.id.txtMesg);
		messageText2 = (TextView) findViewById(R.id.txtmesg1);
		countText = (MagicTextView) findViewById(R.id.txtTapToConti);
		countText.setOnClickListener(this);
		overlayFrame = (FrameLayout) findViewById(R.id.mesgPopUp);
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);

		rowLayout4 = (LinearLayout) findViewById(R.id.scoreLayout);
		rowLayout5 = (LinearLayout) findViewById(R.id.scoreLayout1);
		hintFrame = (FrameLayout) findViewById(R.id.scoreLayout2);

		hintIcon = (ImageView) findViewById(R.id.imgSplash);
		hintIcon.setVisibility(View.INVISIBLE);
		blastImage = (ImageView) findViewById(R.id.imgBlast);
		backButton = (ImageView) findViewById(R.id.backBtn);
		diceImage = (ImageView) findViewById(R.id.imgHand);

		magicButton = (ImageView) findViewById(R.id.magicBtn);
		iconThree = (ImageView) findViewById(R.id.imgScoreCrown);
		labelTwo = (MagicTextView) findViewById(R.id.txtScore);
		scoreText = (MagicTextView) findViewById(R.id.txtMainScore);
		scoreText.setVisibility(View.INVISIBLE);
		bg1Frame = (FrameLayout) findViewById(R.id.frmBg1);
		bg1InnerFrame = (FrameLayout) findViewById(R.id.frmBg11);

		bg2Frame = (FrameLayout) findViewById(R.id.frmBg2);
		bg2InnerFrame = (FrameLayout) findViewById(R.id.frmBg21);
		bg2Frame.setOnClickListener(this);
		// This frame gets a click listener but starts disabled, so it ignores taps until it is
		// enabled.
		bg2Frame.setEnabled(false);

		bg3Frame = (FrameLayout) findViewById(R.id.frmBg3);
		bg3InnerFrame = (FrameLayout) findViewById(R.id.frmBg31);

		pointCountColumn = (LinearLayout) findViewById(R.id.pointCountCol);
		pointCountRow = (LinearLayout) findViewById(R.id.pointCountRow);

		int a;
		FrameLayout.LayoutParams param;
		frameOne = (FrameLayout) findViewById(R.id.diceFrm1);
		// The dice image sizes below read cellWidth and cellHeight as this call leaves them. Every
		// later computeCellSize call replaces those values for the params that follow it.
		computeCellSize(109, 109);
		for (a = 0; a < 3; a++) {
			param = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			diceViews1[a] = new ImageView(this);
			diceViews1[a].setLayoutParams(param);
			frameOne.addView(diceViews1[a]);
			// Each dice view starts with the tag "N-0".
			diceViews1[a].setTag("N-0");
			diceViews1[a].setVisibility(View.VISIBLE);
		}
		// The two card slots are added after the dice, so they draw above them. They stay hidden
		// until shown.
		cardSlots1[0] = new ImageView(this);
		frameOne.addView(cardSlots1[0]);
		cardSlots1[1] = new ImageView(this);
		frameOne.addView(cardSlots1[1]);
		cardSlots1[0].setVisibility(View.INVISIBLE);
		cardSlots1[1].setVisibility(View.INVISIBLE);

		frameTwo = (FrameLayout) findViewById(R.id.diceFrm2);
		for (a = 0; a < 3; a++) {
			param = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			diceViews2[a] = new ImageView(this);
			diceViews2[a].setLayoutParams(param);
			frameTwo.addView(diceViews2[a]);
			diceViews2[a].setTag("N-0");
			diceViews2[a].setVisibility(View.VISIBLE);
		}
		cardSlots2[0] = new ImageView(getApplicationContext());
		frameTwo.addView(cardSlots2[0]);
		cardSlots2[1] = new ImageView(getApplicationContext());
		frameTwo.addView(cardSlots2[1]);
		cardSlots2[0].setVisibility(View.INVISIBLE);
		cardSlots2[1].setVisibility(View.INVISIBLE);

		frameThree = (FrameLayout) findViewById(R.id.diceFrm3);
		for (a = 0; a < 3; a++) {
			param = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			diceViews3[a] = new ImageView(getApplicationContext());
			diceViews3[a].setLayoutParams(param);
			frameThree.addView(diceViews3[a]);
			diceViews3[a].setTag("N-0");
			diceViews3[a].setVisibility(View.VISIBLE);
		}
		cardSlots3[0] = new ImageView(getApplicationContext());
		frameThree.addView(cardSlots3[0]);
		cardSlots3[1] = new ImageView(getApplicationContext());
		frameThree.addView(cardSlots3[1]);
		cardSlots3[0].setVisibility(View.INVISIBLE);
		cardSlots3[1].setVisibility(View.INVISIBLE);

		// -----------------------------------------------------

		frameOne.setOnTouchListener(this);
		frameTwo.setOnTouchListener(this);
		frameThree.setOnTouchListener(this);

		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		leftPanel.setLayoutParams(param);
		tailLayout.setLayoutParams(param);
		computeCellSize(209, 209);
		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// The blast layout is offset up and left by a third of the 209-based cell width.
		param.topMargin = getAbsoluteTop(leftPanel) - cellWidth / 3;
		param.leftMargin = getAbsoluteTop(leftPanel) - cellWidth / 3;
		blastLayout.setLayoutParams(param);

		computeCellSize(230, 230);
		int size = cellHeight;

		// cellSizePx is overwritten again after computeCellSize(220, 220). The 220-based size is
		// the one that stays.
		cellSizePx = cellHeight;

		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, size);
		// This pins the bottom bar, size pixels tall, 10 scaled units above the bottom of the
		// screen.
		param.topMargin = appData.Height - size - appData.getheight(10);
		bottombar.setLayoutParams(param);

		computeCellSize(709, 100);
		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
		param.topMargin = appData.getheight(170);
		param.gravity = Gravity.CENTER_HORIZONTAL;
		hintText.setLayoutParams(param);
		hintText.setVisibility(View.GONE);

		computeCellSize(220, 220);
		size = cellHeight;
		cellSizePx = cellHeight;

		// One params object is shared by the background, the inner background and the dice frame.
		// All three overlap exactly, and editing it later would move all three.
		param = new FrameLayout.LayoutParams(size, size);
		param.leftMargin = appData.getMargin(15);
		bg1Frame.setLayoutParams(param);
		bg1InnerFrame.setLayoutParams(param);
		frameOne.setLayoutParams(param);

		param = new FrameLayout.LayoutParams(size, size);
		// This centres the middle frame. With a width of 1080 and a size of 300, the left margin
		// is 390.
		param.leftMargin = appData.Width / 2 - size / 2;
		bg2Frame.setLayoutParams(param);
		bg2InnerFrame.setLayoutParams(param);
		frameTwo.setLayoutParams(param);

		param = new FrameLayout.LayoutParams(size, size);
		// This right-aligns the third frame with the same 15-unit gap as the first.
		param.leftMargin = appData.Width - (size + (appData.getMargin(15)));
		bg3Frame.setLayoutParams(param);
		bg3InnerFrame.setLayoutParams(param);
		frameThree.setLayoutParams(param);

		computeCellSize(700, 200);
		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, cellHeight);
		param.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		param.bottomMargin = appData.getMargin(20);
		overlayFrame.setLayoutParams(param);

		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		param.topMargin = appData.getMargin(30);
		messageText2.setLayoutParams(param);

		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		param.bottomMargin = param.rightMargin = appData.getMargin(25);
		countText.setLayoutParams(param);
		overlayFrame.setVisibility(View.INVISIBLE);

		// A one-unit padding keeps the dice from touching the frame edges.
		int margin = appData.getMargin(1);
		frameOne.setPadding(margin, margin, margin, margin);
		frameTwo.setPadding(margin, margin, margin, margin);
		frameThree.setPadding(margin, margin, margin, margin);
		computeCellSize(107, 107);
		margin = appData.getMargin(20);
		LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		param2.topMargin = margin;
		cardFrame.setLayoutParams(param2);

		param = new FrameLayout.LayoutParams(cellWidth, cellHeight);
		param.leftMargin = margin;
		backButton.setLayoutParams(param);

		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		param.rightMargin = margin;
		rightLayout.setLayoutParams(param);

		computeCellSize(103, 103);

		param2 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		magicButton.setLayoutParams(param2);

		param2 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		param2.leftMargin = margin / 2;
		magicButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// ------------SCORE LAYOUT-----------------------
		computeCellSize(558, 116);
		param2 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		param2.gravity = Gravity.CENTER_HORIZONTAL;
		param2.topMargin = margin;
		rowLayout4.setLayoutParams(param2);

		// The inner score row takes half the width of the 558-based row above.
		LinearLayout.LayoutParams param6 = new LinearLayout.LayoutParams(cellWidth / 2,
				LinearLayout.LayoutParams.MATCH_PARENT);
		param6.gravity = Gravity.CENTER_VERTICAL;
		rowLayout5.setLayoutParams(param6);

		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		param.gravity = Gravity.TOP;
		hintFrame.setLayoutParams(param);

		computeCellSize(341, 363);
		param = new FrameLayout.LayoutParams(cellWidth, cellHeight);
		hintIcon.setLayoutParams(param);

		computeCellSize(280, 280);
		param = new FrameLayout.LayoutParams(cellWidth, cellHeight);
		blastImage.setLayoutParams(param);

		// ------------SCORE LAYOUT IS END-----------------------
		param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		param.topMargin = appData.getMargin(-70);
		param.leftMargin = appData.getMargin(20);
		scoreText.setLayoutParams(param);

		param2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		param2.gravity = Gravity.CENTER_VERTICAL;
		param2.leftMargin = appData.getMargin(35);
		labelTwo.setLayoutParams(param2);

		computeCellSize(62, 50);
		param2 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		param2.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		param2.leftMargin = margin;
		iconThree.setLayoutParams(param2);

		firstLabel = (TextView) findViewById(R.id.txtFrm1);
		frameText2 = (TextView) findViewById(R.id.txtFrm2);
		frameText3 = (TextView) findViewById(R.id.txtFrm3);
		// The px unit applies the value from appData.getSize without further density scaling.
		firstLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30));
		frameText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30));
		frameText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30));

		firstLabel.setTypeface(fonts.PSRegular);
		frameText2.setTypeface(fonts.PSRegular);
		frameText3.setTypeface(fonts.PSRegular);

		computeCellSize(64, 64);
		param = new FrameLayout.LayoutParams(cellWidth, cellHeight);
		param.gravity = Gravity.TOP | Gravity.RIGHT;
		// One params object is shared by all three labels. The negative margins push each label a
		// third of its width past the top-right corner of its frame.
		param.topMargin = -appData.getMargin(cellWidth / 3);
		param.rightMargin = -appData.getMargin(cellWidth / 3);
		firstLabel.setLayoutParams(param);
		frameText2.setLayoutParams(param);
		frameText3.setLayoutParams(param);

	}

	LinearLayout footerLayout;
	FrameLayout bonusFrame3, bonusFrame4, bonusFrame5, bonusFrame6;
	ImageView starIcon, crownIcon;
	MagicTextView totalText, messageText, buttonText;

	/**
	 * Finds and sizes the score bar, the two turn icons, the two score texts and the timer text.
	 */
	private void initScoreViews() {
		bonusFrame3 = (FrameLayout) findViewById(R.id.scoreFrm);
		bonusFrame4 = (FrameLayout) findViewById(R.id.frmUserBG);
		bonusFrame5 = (FrameLayout) findViewById(R.id.frmRobotBG);
		bonusFrame6 = (FrameLayout) findViewById(R.id.frmTimer);
		starIcon = (ImageView) findViewById(R.id.imgUserTurn);
		crownIcon = (ImageView) findViewById(R.id.imgRobotTurn);
		footerLayout = (LinearLayout) findViewById(R.id.frmScoreBg);
		totalText = (MagicTextView) findViewById(R.id.txtScoreUser);
		messageText = (MagicTextView) findViewById(R.id.txtScoreRobot);
		buttonText = (MagicTextView) findViewById(R.id.txtTimer);

		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		param.topMargin = appData.getMargin(120);
		bonusFrame3.setLayoutParams(param);

		computeCellSize(134, 136);
		// The two turn icons share one size and sit at opposite ends, left and right.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cellWidth, cellHeight, Gravity.LEFT);
		starIcon.setLayoutParams(params);
		params = new FrameLayout.LayoutParams(cellWidth, cellHeight, Gravity.RIGHT);
		crownIcon.setLayoutParams(params);

		computeCellSize(291, 98);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		bonusFrame4.setLayoutParams(params2);

		params2 = new LinearLayout.LayoutParams(cellWidth, cellHeight);
		// The negative margin pulls the second background 3 units over the first, so no gap shows
		// between them.
		params2.leftMargin = -appData.getMargin(3);
		bonusFrame5.setLayoutParams(params2);

		int margin = appData.getMargin(20);
		footerLayout.setPadding(margin, margin, margin, margin);
		margin = appData.getMargin(40);
		params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.leftMargin = margin;
		totalText.setLayoutParams(params);

		params = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		params.rightMargin = margin;
		messageText.setLayoutParams(params);

		totalText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
		totalText.setTypeface(fonts.PSRegular);

		messageText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
		messageText.setTypeface(fonts.PSRegular);

		buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
		buttonText.setTypeface(fonts.PSRegular);

		// The timer frame starts hidden.
		bonusFrame6.setVisibility(View.INVISIBLE);

	}

	AnimationDrawable frameAnimation;
	Animation blinkAnimation;

	MusicManager musicManager;
	final int rowCount, colCount, layerCount;

	/**
	 * Restarts the match countdown from remainingSeconds. remainingSeconds is the only clock
	 * state: onTick lowers it by one and ignores millisUntilFinished. Any exception while building
	 * or starting the timer is only logged, so no countdown runs afterwards.
	 */
	private void startCountdown() {

		Logger.Print("logggggggggggggg  ...   1");

		try {
			// Cancel any existing timer
			if (turnTimer != null) {
				turnTimer.cancel();
				turnTimer = null;
				Logger.Print("logggggggggggggg  ...   2");
			}

			Logger.Print("logggggggggggggg  ...   3  " + remainingSeconds);
			// This is int arithmetic, so 90 seconds gives 90000 ms. Values above about 2,147,483
			// seconds overflow. A zero or negative result makes CountDownTimer call onFinish as
			// soon as it starts.
			int totalTime = remainingSeconds * 1000;
			// Create new timer
			turnTimer = new CountDownTimer(totalTime, 1000L) {
				@Override
				public void onTick(long millisUntilFinished) {
					// This guard stops the counter at 0, so the zero branch below can still match.
					if (remainingSeconds > 0) {
						remainingSeconds--;
					}

					// The display work is posted to the UI thread, because views may only be
					// touched there.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							Logger.Print("logggggggggggggg  ...   4  " + remainingSeconds);

							if (remainingSeconds > 0) {
								// For example, 125 seconds shows as "02:05".
								int minutes = remainingSeconds / 60;
								int seconds = remainingSeconds % 60;
								displaySeconds = seconds;
								displayMinutes = minutes;

								final String timeStr = String.format("%02d:%02d", minutes, seconds);
								buttonText.setText("" + timeStr);

								// last minute: warning sound, red blinking text
								if (remainingSeconds > 0 && remainingSeconds <= 60) {
									// The sound starts only on the tick that lands exactly on 60.
									// Red blinking text is applied on every tick from 60 down to
									// 1.
									if (remainingSeconds == 60) {
										MusicManager.startTimerSoundPlaying();
									}
									buttonText.setTextColor(Color.RED);
									buttonText.startAnimation(blinkAnimation);
								} else {
									buttonText.setTextColor(Color.WHITE);
								}
							} else if (remainingSeconds == 0) {
								remainingSeconds = 0;
								buttonText.setText("00:00");
								// The outcome code sent to the result screen is 2 for a win, 1 for
								// a draw and 0 for a loss. It defaults to a loss.
								int i = 0;
								{
									if (totalScore > opponentScore) {
										i = 2;// won
									} else if (totalScore < opponentScore) {
										i = 0;// lost
									} else if (totalScore >= opponentScore) {
										if (totalScore == opponentScore) {
											i = 1;// draw
										}
									}
								}
								MusicManager.stopTimerSoundPlaying();
								// Navigate to result screen
								Logger.e("PlayingMultiPlayerActivity",
										"run: Total Time over ontick start result screen");
								final Intent rate = new Intent(PlayingMultiPlayerActivity.this, WinLostActivity.class);
								rate.putExtra("los_win", i);
								rate.putExtra("score", totalScore);
								rate.putExtra("coin", coins);
								startActivity(rate);
								overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
								// The message is only sent when the static handler has been set.
								if (MainActivity.handler != null)
									MainActivity.handler.sendEmptyMessage(6632);
							}
						}
					});
				}

				@Override
				public void onFinish() {
					remainingSeconds = 0;

					// Check scores and navigate to the result screen
					int i = 0;
					Logger.e("PlayingMultiPlayerActivity", "run: Total Time over onFinish start result screen");
					buttonText.setText("00:00");
					{
						if (totalScore > opponentScore) {
							i = 2;// won
						} else if (totalScore < opponentScore) {
							i = 0;// lost
						} else if (totalScore >= opponentScore) {
							if (totalScore == opponentScore) {
								i = 1;// draw
							}

						}
					}
					MusicManager.stopTimerSoundPlaying();
					final Intent rate = new Intent(PlayingMultiPlayerActivity.this, WinLostActivity.class);
					rate.putExtra("los_win", i);
					rate.putExtra("score", totalScore);
					rate.putExtra("coin", coins);
					startActivity(rate);
					overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
					if (MainActivity.handler != null)
						MainActivity.handler.sendEmptyMessage(6632);
				}
			};

			turnTimer.start();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.Print("logggggggggggggg  ...   1 ... .. . " + e);

		}
	}

}
