package com.welritia.tens;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.data.TableData;
import com.utils.AppData;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;
import java.util.ArrayList;

public class PlayingMultiPlayerActivity extends Activity implements View.OnClickListener,View.OnTouchListener{

	Animation slideInAnimation,slideOutAnimation,viewAnimation;
	AppData appData;
    int dimColor,disabledColorFilter;
    int totalScore,currentPlayer;

	// XML IDS 
	FrameLayout frameOne,frameII,frameIII,frameM,confirmDialog,frameBm,overlayFrame,alertFrame,bg2Frame;
	MagicTextView scoreText,totalText,dialogTitleText,dialogMessageText,chipsText,countText;
    TextView firstLabel,frameText2,frameText3,hintText;
	ImageView backButton,magicButton,closeImage,closeNoChipsButton,coinStoreButton,avatar4;
	Button yesButton,noButton;
	LinearLayout clearRowButton,clearColumnButton,clearAllButton;
	boolean hasMoved,animating = false;
	private boolean inputLocked = false;
	private int cellHeight;
	ImageView[][] boardCells;
    ImageView[] diceViews1;
    ImageView[] diceViews2;
    ImageView[] diceViews3;
    ImageView[] cardSlots1;
    ImageView[] cardSlots2;
    ImageView[] cardSlots3;
    
    int roundCount;
	
	boolean isBusy;
	final int rowCount,colCount;
	int[][] cellValues;
	int[] rowTotals;
	MagicTextView[]	columnCounters;
	MagicTextView[]	bonusTexts;
	
	int  gameState, bonusScore, cellValueTotal, bonusDelay;
	MusicManager musicManager;
	ArrayList<TableData> clearedCells;
	// time of the last accepted click, used to ignore quick repeated taps
	private long lastClickTime;
	
	//Variables related to tutorial
	ImageView diceImage;
	AnimatorSet rotationAnimatorSet;
	
	/**
	 * Loops by restarting itself from onAnimationEnd, so canTap is the only stop: clear it and the
	 * next pass returns here. Cancelling the set alone does not stop it, because Android also
	 * calls onAnimationEnd after a cancel.
	 */
	private void startRotationAnimation() {
		if (!canTap) {
			return;
		}
		float total = (float) diceImage.getHeight();
		// The pivot sits at the bottom-left corner (x 0, y equal to the height), so rotationX
		// tilts the dice about its bottom edge, 0 to 20 and back to 0 degrees over 1000 ms. If the
		// view is not laid out yet, the height is 0 and the pivot falls on the top edge.
		ObjectAnimator rotationPivotX= ObjectAnimator.ofFloat(diceImage, "pivotX", 0.0f,0.0f,0.0f);    
        ObjectAnimator rotationPivotY = ObjectAnimator.ofFloat(diceImage, "pivotY", total,total,total);
        ObjectAnimator rotationX = ObjectAnimator.ofFloat(diceImage, "rotationX", 0.0f,20,0f);
        
        rotationAnimatorSet = new AnimatorSet();
        rotationAnimatorSet.setDuration(1000);
        rotationAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        rotationAnimatorSet.playTogether(rotationPivotX,rotationPivotY,rotationX);
        rotationAnimatorSet.start();
        rotationAnimatorSet.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				Logger.Print("START..............!");
			}
			@Override
			public void onAnimationRepeat(Animator animation) {
				Logger.Print("START..............!");
			}
			@Override
			public void onAnimationEnd(Animator animation) {
				Logger.Print("END called.........");
				// keep rocking the dice while tapping is allowed
				startRotationAnimation();
				
			}
			@Override
			public void onAnimationCancel(Animator animation) {
				Logger.Print("CANCEL..............!");
			}
        });
	}
	private boolean canTap = false;	
	/**
	 * Clearing canTap here ends the rocking loop in startRotationAnimation before the guided move
	 * starts.
	 */
	private void startTutorial() {
		hasMoved = true;
		Logger.Print("frm enamblke ");
		bg2Frame.setEnabled(false);
		canTap = false;
		if (diceImage.getAnimation() != null) {
			diceImage.clearAnimation();
			diceImage.setVisibility(View.INVISIBLE);
		}
		musicManager.buttonClick();
		RotateAnimation rotateAnim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// The frame turns 90 degrees about its centre, starting at 50 ms and lasting 300 ms. The
		// runnable below clears it after 300 ms.
		rotateAnim.setStartOffset(50);
		rotateAnim.setDuration(300);
		rotateAnim.setFillAfter(true);
		frameII.startAnimation(rotateAnim);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (frameII.getAnimation() != null) {
					frameII.clearAnimation();
				}
				advanceDiceValue(diceViews2, cardSlots2, 1);
				computeCellSize(709, 100);
				FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cellHeight);
				textParams.topMargin = appData.getheight(170);
				textParams.gravity = Gravity.CENTER_HORIZONTAL;
				hintText.setLayoutParams(textParams);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText("Drag the dice here to make your first TEN!");
				// The offset moves the dice from where it sits now to a point 50 margin units
				// inside the top-left of cell [2][3]. For example, a cell left of 400, a margin of
				// 30 and a dice left of 100 give xP = 330.
				float xP = getAbsoluteLeft(boardCells[2][3])+ appData.getMargin(50) - getAbsoluteLeft(diceImage);
				float yP = getAbsoluteTop(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteTop(diceImage);
				TranslateAnimation moveAnim = new TranslateAnimation(0.0f, xP, 0.0f, yP);
				moveAnim.setDuration(1500);
				moveAnim.setFillAfter(true);
				moveAnim.setStartOffset(300);
				moveAnim.setRepeatCount(Animation.INFINITE);
				diceImage.startAnimation(moveAnim);
				magicButton.setEnabled(false);
				magicButton.setImageResource(R.drawable.magic_button1);
				boardCells[2][3].setColorFilter(disabledColorFilter);
				boardCells[3][3].setColorFilter(disabledColorFilter);
				boardCells[2][3].setTag("N-0");
				boardCells[3][3].setTag("N-0");
				updateFrameState(frameII, false);
			}
		}, 300);
	}

	@Override
	public void onClick(View view) {

        // Taps less than 600 ms after the last accepted one are dropped. elapsedRealtime keeps
        // counting through wall-clock changes, so the gap stays correct.
        if (SystemClock.elapsedRealtime() - lastClickTime < 600){
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

		if (view == backButton) {
			if (!inputLocked) {
				touchDown(view);
				musicManager.buttonClick();
				confirmDialog.setVisibility(View.VISIBLE);
				confirmDialog.startAnimation(slideInAnimation);
				confirmDialog.bringToFront();
				// While isBusy is set, the buttons and panels keep their current state behind the
				// dialog.
				if (!isBusy) {
					setButtonsEnabled(false);
					setPanelsEnabled(false);
				}
			}
		} else if (view == magicButton) {
			if (!inputLocked) {
				touchDown(view);
				if (!isBusy) {
					musicManager.buttonClick();
					frameM.setVisibility(View.VISIBLE);
					frameM.startAnimation(slideInAnimation);
					setButtonsEnabled(false);
					setPanelsEnabled(false);
				}
			}
		} else if (view == avatar4) {
			touchDown(view);
			musicManager.buttonClick();
			frameM.setVisibility(View.INVISIBLE);
			frameM.startAnimation(slideOutAnimation);
			setButtonsEnabled(true);
			setPanelsEnabled(true);
		} else if (view == closeImage) {
			musicManager.buttonClick();
			alertFrame.setVisibility(View.INVISIBLE);
			alertFrame.startAnimation(slideOutAnimation);
		} else if (view == countText) {
			// gameState steps the tutorial along, one tap on countText per step. Step 3 ends it by
			// setting gameState to 0 and isBusy to false.
			if (gameState == 1) {
				boardCells[3][1].setTag("N-0");
				boardCells[4][1].setTag("N-0");
				boardCells[4][0].setTag("N-0");
				overlayFrame.setVisibility(View.INVISIBLE);
				animateCellToSlot(3, 0, 2);
			} else if (gameState == 2) {
				overlayFrame.setVisibility(View.INVISIBLE);
				musicManager.buttonClick();
				if (columnCounters[2].getAnimation() != null) {
					columnCounters[2].clearAnimation();
				}
				if (bonusTexts[1].getAnimation() != null) {
					bonusTexts[1].clearAnimation();
				}
				calculateScores();
			} else if (gameState == 3){
				musicManager.buttonClick();
				overlayFrame.setVisibility(View.INVISIBLE);
				for (int i = 0; i < 5; i++) {
					for (int j = 0; j < 5; j++) {
						// Every cell gets the disabled filter. Only [3][1], [4][1] and [4][0] get
						// dice tags, and all others are reset to "N-0".
						if (i == 3 && j == 3) {
							boardCells[i][j].setColorFilter(disabledColorFilter);
						} else if (i == 3 && j == 1) {
							boardCells[i][j].setColorFilter(disabledColorFilter);
							boardCells[i][j].setTag(AppData.DiceName[6]);
						} else if (i == 4 && j == 1) {
							boardCells[i][j].setColorFilter(disabledColorFilter);
							boardCells[i][j].setTag(AppData.DiceName[3]);
						} else if (i == 4 && j == 0) {
							boardCells[i][j].setColorFilter(disabledColorFilter);
							boardCells[i][j].setTag(AppData.DiceName[1]);
						} else {
							boardCells[i][j].setColorFilter(disabledColorFilter);
							boardCells[i][j].setTag("N-0");
						}
					}
				}
				diceViews2[0].setColorFilter(disabledColorFilter);
				diceViews2[1].setColorFilter(disabledColorFilter);
				diceViews2[2].setColorFilter(disabledColorFilter);
				diceViews3[0].setColorFilter(disabledColorFilter);
				diceViews3[1].setColorFilter(disabledColorFilter);
				diceViews3[2].setColorFilter(disabledColorFilter);
				cardSlots2[0].setColorFilter(disabledColorFilter);
				cardSlots2[1].setColorFilter(disabledColorFilter);
				cardSlots3[0].setColorFilter(disabledColorFilter);
				cardSlots3[1].setColorFilter(disabledColorFilter);
				setPanelsEnabled(true);
				gameState = 0;
				isBusy = false;
				updateMagicButton();
				cellValueTotal = 0;
				calculateScores();
			}
		} else if (view == clearRowButton) {
			touchDown(view);
			musicManager.buttonClick();
			// The 50 chips are taken as soon as the option is chosen, before the player picks a
			// line. With fewer chips the chip store frame opens instead.
			if (PreferenceManager.GetChips() >= 50) {
				PreferenceManager.SetChips(PreferenceManager.GetChips()- 50);
				frameM.setVisibility(View.INVISIBLE);
				frameM.startAnimation(slideOutAnimation);
				setButtonsEnabled(false);
				setPanelsEnabled(false);
				layoutCounterRow(0);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText("Click a Dice Power to clear Row.");
				chipsText.setText(PreferenceManager.GetChips() + "");
			} else {
				frameM.setVisibility(View.INVISIBLE);
				frameM.startAnimation(slideOutAnimation);
				frameBm.setVisibility(View.VISIBLE);
				frameBm.startAnimation(slideInAnimation);
			}
		} else if (view == clearColumnButton) {
			touchDown(view);
			musicManager.buttonClick();
			if (PreferenceManager.GetChips() >= 50) {
				PreferenceManager.SetChips(PreferenceManager.GetChips()- 50);
				frameM.setVisibility(View.INVISIBLE);
				frameM.startAnimation(slideOutAnimation);
				setButtonsEnabled(false);
				setPanelsEnabled(false);
				layoutCounterRow(1);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText("Click a Dice Power to clear column.");
				chipsText.setText(PreferenceManager.GetChips() + "");
			} else {
				frameM.setVisibility(View.INVISIBLE);
				frameM.startAnimation(slideOutAnimation);
				frameBm.setVisibility(View.VISIBLE);
				frameBm.startAnimation(slideInAnimation);
			}
		} else if (view == clearAllButton) {
			touchDown(view);
			musicManager.buttonClick();
			if (PreferenceManager.GetChips() >= 200) {
				PreferenceManager.SetChips(PreferenceManager.GetChips()- 200);
				frameM.setVisibility(View.INVISIBLE);
				frameM.startAnimation(slideOutAnimation);
				chipsText.setText(PreferenceManager.GetChips() + "");
				// bonusDelay is reset before the loop because the timings below are 220 and 320 ms
				// plus whatever it holds after the five lines.
				bonusDelay = 0;
				for (int i = 0; i < 5; i++) {
					countLine(true, i);
					clearLine(true, i);
					// Emptied after each line so the next clearLine starts from an empty list.
					clearedCells.clear();
				}
				// The counter runs only to totalScore + cellValueTotal. About 100 ms after it
				// ends, the runnable below also adds bonusScore. For example, 40, 12 and 5 count
				// up 40 to 52, then the text jumps to 57.
				ValueAnimator scoreCounter = ValueAnimator.ofInt(totalScore,totalScore + cellValueTotal);
				scoreCounter.setDuration(220+bonusDelay);
				scoreCounter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						scoreText.setText(animation.getAnimatedValue().toString());
						totalText.setText(animation.getAnimatedValue().toString());
					}
				});
				scoreCounter.start();
				
				new Handler().postDelayed( new Runnable() {
					
					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 " + currentPlayer);
						totalScore += cellValueTotal+bonusScore;
						bonusScore = 0;
						scoreText.setText(totalScore + "");
						totalText.setText(totalScore + "");
					}
				}, 320+bonusDelay);
				
				setPanelsEnabled(true);
				setButtonsEnabled(true);
				for (int i = 0; i < 5; i++) {
					bonusTexts[i].setText("0");
					columnCounters[i].setText("0");
					bonusTexts[i].setBackgroundResource(R.drawable.counter_1);
					columnCounters[i].setBackgroundResource(R.drawable.counter_1);
				}
				updateMagicButton();
				Logger.Print("CHANGE TURN OF USERS :3 " +animating);
				// Posted with the same delay as the score runnable above and after it. Messages
				// with equal times run in posting order, so the score is committed before
				// changeTurn.
				new Handler().postDelayed( new Runnable() {
					
					@Override
					public void run() {
						changeTurn();
					}
				}, 320+bonusDelay);
			} else {
				frameM.setVisibility(View.INVISIBLE);
				frameM.startAnimation(slideOutAnimation);
				frameBm.setVisibility(View.VISIBLE);
				frameBm.startAnimation(slideInAnimation);
			}
		} else if (view == yesButton) {
			touchDown(view);
			musicManager.buttonClick();
			confirmDialog.setVisibility(View.INVISIBLE);
			confirmDialog.startAnimation(slideOutAnimation);
			if (!isBusy) {
				setPanelsEnabled(true);
				setButtonsEnabled(true);
			}
			
			// The "tutorial" tag marks the dialog as the tutorial prompt. Accepting skips it: the
			// default texts come back, all three rolls are shown, and the turn passes.
			if (yesButton.getTag() != null && yesButton.getTag().equals("tutorial")) {
				isBusy = false;
				noButton.setTag(null);
				yesButton.setTag(null);
				dialogTitleText.setText("Confirmation");
				dialogMessageText.setText("Are you sure want\nto leave?");
				renderRoll(diceViews1, cardSlots1, 0, firstLabel);
				renderRoll(diceViews2, cardSlots2, 1, frameText2);
				renderRoll(diceViews3, cardSlots3, 2, frameText3);
				Logger.Print("CHANGE TURN OF USERS :1 " +animating);
				changeTurn();
			}
			
			// This check is repeated after the tutorial branch, which may have just cleared
			// isBusy.
			if (!isBusy) {
				setPanelsEnabled(true);
				setButtonsEnabled(true);
				updateMagicButton();
			}
		} else if (view == closeNoChipsButton) {
			touchDown(view);
			musicManager.buttonClick();
			frameBm.setVisibility(View.INVISIBLE);
			frameBm.startAnimation(slideOutAnimation);
			setPanelsEnabled(true);
			setButtonsEnabled(true);
		} else if (view == coinStoreButton) {
			touchDown(view);
			musicManager.buttonClick();
			startActivity(new Intent(this, CoinStore.class));
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		} else if (view == noButton) {
			touchDown(view);
			musicManager.buttonClick();
			// Declining the tutorial prompt starts the tutorial instead of leaving.
			if (noButton.getTag() != null && noButton.getTag().equals("tutorial")) {
				confirmDialog.setVisibility(View.INVISIBLE);
				confirmDialog.startAnimation(slideOutAnimation);
				noButton.setTag(null);
				yesButton.setTag(null);
				dialogTitleText.setText("Confirmation");
				dialogMessageText.setText("Are you sure want\nto leave?");
				isBusy = true;
				showPresetRoll();
				diceImage.setVisibility(View.VISIBLE);
				hintText.setVisibility(View.VISIBLE);
				hintText.setText("To play, drag the dice below on to grid.");
				// All cells are dimmed and tagged "A-0", then only [2][1] is set to "N-0" with the
				// disabled filter.
				for (int j = 0; j < 5; j++) {
					for (int k = 0; k < 5; k++) {
						boardCells[j][k].setColorFilter(dimColor);
						boardCells[j][k].setTag("A-0");
					}
				}
				boardCells[2][1].setColorFilter(disabledColorFilter);
				boardCells[2][1].setTag("N-0");
				updateFrameState(frameOne, false);
				// The target offset is measured after 800 ms, once diceImage has just been made
				// visible. It is 50 margin units inside cell [2][1], the same as in startTutorial.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {	
						float xP = getAbsoluteLeft(boardCells[2][1])+ appData.getMargin(50) - getAbsoluteLeft(diceImage);
						float yP = getAbsoluteTop(boardCells[2][1]) + appData.getMargin(50) - getAbsoluteTop(diceImage);
						TranslateAnimation moveAnim = new TranslateAnimation(0.0f, xP, 0.0f, yP);
						moveAnim.setDuration(1500);
						moveAnim.setFillAfter(true);
						moveAnim.setStartOffset(300);
						moveAnim.setRepeatCount(Animation.INFINITE);
						diceImage.startAnimation(moveAnim);
					}
				}, 800);
			} else {
				MusicManager.stopMediaPlayer();
				finish();
				overridePendingTransition(R.anim.none, R.anim.from_lefttoright);
				if (MainActivity.handler != null) {
					MainActivity.handler.sendEmptyMessage(6632);
				}
				// For rated players every exit counts. The second exit resets the count to 0 and
				// sends message 23395, so it goes out on every second exit.
				if (PreferenceManager.GetRated()) {
					PreferenceManager.SetGameExitCount(PreferenceManager.GetGameExitCount() + 1);
					if (PreferenceManager.GetGameExitCount() == 2) {
						PreferenceManager.SetGameExitCount(0);
						if (MainActivity.handler != null) {
							Message msg = new Message();
							msg.what = 23395;
							MainActivity.handler.sendMessage(msg);
						}
					}
				}
			}
		}
		// This runs after the if chain for any view. Counters in columnCounters score with the
		// flag false and those in bonusTexts with the flag true. break stops after the single
		// match.
		for (int m = 0; m < columnCounters.length; m++) {
			if (columnCounters[m] == view) {
				touchDown(view);
				musicManager.boardRowColuman();
				// bonusDelay is reset so the durations below reflect only this clear.
				bonusDelay = 0;
				bonusScore = countLineScore(false, m);
				clearLine(false, m);
				clearedCells.clear();
				setButtonsEnabled(true);
				resetCounters();
				setPanelsEnabled(true);
				updateMagicButton();
				hintText.setVisibility(View.INVISIBLE);
				
				ValueAnimator scoreCounter = ValueAnimator.ofInt(totalScore,totalScore + cellValueTotal);
				scoreCounter.setDuration(220+bonusDelay);
				scoreCounter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						scoreText.setText(animation.getAnimatedValue().toString());
						totalText.setText(animation.getAnimatedValue().toString());
					}
				});
				scoreCounter.start();
				new Handler().postDelayed( new Runnable() {
					
					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 " + currentPlayer);
						totalScore += cellValueTotal+bonusScore;
						bonusScore = 0;
						scoreText.setText(totalScore + "");
						totalText.setText(totalScore + "");
					}
				}, 320+bonusDelay);

				for (int i = 0; i < 5; i++) {
					if (columnCounters[i].getAnimation() != null) {
						columnCounters[i].clearAnimation();
					}
					if (bonusTexts[i].getAnimation() != null) {
						bonusTexts[i].clearAnimation();
					}

				}
				break;
			}
		}
		for (int n = 0; n < bonusTexts.length; n++) {
			if (bonusTexts[n] == view) {
				touchDown(view);
				musicManager.boardRowColuman();
				bonusDelay = 0;
				bonusScore = countLineScore(true, n);
				clearLine(true, n);
				
				clearedCells.clear();
				setButtonsEnabled(true);
				resetCounters();
				setPanelsEnabled(true);
				updateMagicButton();
				hintText.setVisibility(View.INVISIBLE);
				ValueAnimator scoreCounter = ValueAnimator.ofInt(totalScore,totalScore + cellValueTotal);
				scoreCounter.setDuration(220+bonusDelay);
				scoreCounter.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						scoreText.setText(animation.getAnimatedValue().toString());
						totalText.setText(animation.getAnimatedValue().toString());
					}
				});
				scoreCounter.start();
				
				new Handler().postDelayed( new Runnable() {
					
					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 " + currentPlayer);
						totalScore += cellValueTotal+bonusScore;
						bonusScore = 0;
						scoreText.setText(totalScore + "");
						totalText.setText(totalScore + "");
					}
				}, 320+bonusDelay);

				for (int m = 0; m < 5; m++) {
					if (columnCounters[m].getAnimation() != null) {
						columnCounters[m].clearAnimation();
					}
					if (bonusTexts[m].getAnimation() != null) {
						bonusTexts[m].clearAnimation();
					}

				}
				break;
			}
		}

	}
	
	public void touchDown(final View view) {
		try {
			// mutate gives this view its own drawable state, so the tint does not spread to other
			// views that share the same background resource.
			Drawable layer = view.getBackground().mutate();
			// 0x77 black with SRC_ATOP darkens only the opaque pixels of the background, and the
			// tint is removed again after 150 ms.
			layer.setColorFilter(new PorterDuffColorFilter(0x77000000,PorterDuff.Mode.SRC_ATOP));
			view.setBackgroundDrawable(layer);
			view.setVisibility(View.VISIBLE);
			view.invalidate();
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					view.getBackground().clearColorFilter();
					view.invalidate();
				}
			}, 150);
		} catch (Exception e) {
			Logger.Print("TouchDown EXP :: " + e);
			
			e.printStackTrace();
		}
	}
	
	private void setButtonsEnabled(boolean state) {
		backButton.setEnabled(state);
		magicButton.setEnabled(state);
		updateMagicButton();
	}
	
	private void setPanelsEnabled(boolean state) {
		frameOne.setEnabled(state);
		frameII.setEnabled(state);
		frameIII.setEnabled(state);
	}

	
}
