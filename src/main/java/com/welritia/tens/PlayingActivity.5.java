package com.welritia.tens;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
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

public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

	FrameLayout dice1Frame, dice2Frame, bg1Frame, bg2Frame;
	FrameLayout backMenuFrame;
	LinearLayout layoutRowD, colLayout, allLayout;
	MagicTextView chipCountText;
	ImageView closeImage;
	MagicTextView dialogTitleText, dialogMessageText;
	ImageView buyImage, cancelConfirmButton;
	Button buttonYes, buttonNo;
	MagicTextView headerText;
	ImageView backButton, magicButton, undoButton, diceImage;
	MusicManager musicManager;
	Animation animFadeIn;
	Animation animFadeOut;
	TextView diceSet1Text1, diceSet1Text2, diceSet2Text1, diceSet3Text1, diceSet2Text2, diceSet3Text2;
	MagicTextView rotateCountText, buyRotateButton, hintText;
	FrameLayout frameDiceRotate, lowChipsFrame, exitMenuFrame;
	TextView dragHintText, infoText;
	MagicTextView bonusText2;
	FrameLayout tooltipFrame;
	MagicTextView alertMsgText;
	ImageView closeImage2;
	FrameLayout alertFrame;
	Animation animPopupIn;
	Animation animPopupOut;
	private int diceWidth, diceHeight;
	private boolean diceRolled = false;

	final int rowCount;
	final int baseWidth;
	final int baseHeight;

	int currentRoll, bonusPoints, movesLeft;
	ImageView[][] boardCells;
	int activeFilter, highlightColor;
	boolean isBusy;
	int[][] gridValues;
	int[] rowScores;
	ImageView dice1Images[], dice2Images[], botRowCells[], dice1HiddenImages[], bigArrows[], botRowTags[];
	int score, comboCount2, comboCount;
	MagicTextView rowLabels[], columnLabels[];
	AppData appData;
	boolean comboActive;
	int activeDice;
	int animDelay;
	ArrayList<TableData> tableDataList;
	private int screenWidth;
	private long lastClickTime;
	private boolean firstRunCk;
	int rotateCount;

	@Override
	public void onClick(View touchedView) {
		// Debounce shared by every view, including the row and column labels below. A second tap
		// within 1000 ms is dropped. elapsedRealtime is used because it is monotonic and
		// unaffected by wall-clock changes.
		if(SystemClock.elapsedRealtime() - lastClickTime < 1000)
			return;
		lastClickTime = SystemClock.elapsedRealtime();

		if (touchedView == backButton) {
			// Back, magic and undo are ignored while diceRolled is true.
			if (!diceRolled) {
				touchDown(touchedView);
				musicManager.buttonClick();
				exitMenuFrame.setVisibility(View.VISIBLE);
				exitMenuFrame.startAnimation(animFadeIn);
				exitMenuFrame.bringToFront();
				// During the tutorial, controls are left as the guide set them.
				if (!isBusy) {
					setControlsEnabled(false);
					setDiceEnabled(false);
				}
			}
		} else if (touchedView == magicButton) {
			if (!diceRolled) {
				touchDown(touchedView);
				// Tutorial step 3: while isBusy, the magic button only continues the guide. The
				// !isBusy branch below cannot also run, because isBusy is not changed here.
				if (isBusy && activeDice == 3) {
					magicButton.setEnabled(false);
					magicButton.setImageResource(R.drawable.magic_button1);
					firstRunCk = false;
					diceImage.setVisibility(View.INVISIBLE);
					Animation animRevert = diceImage.getAnimation();
					if(animRevert!=null){
						diceImage.clearAnimation();
					}
					computeUnitSize(156, 164);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
					layoutParams.leftMargin = appData.getMargin(80);
					layoutParams.topMargin = getAbsoluteTop(layoutRowD) + appData.getMargin(130);
					layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
					diceImage.setLayoutParams(layoutParams);
					backMenuFrame.setVisibility(View.VISIBLE);
					backMenuFrame.startAnimation(animFadeIn);
					setControlsEnabled(false);
					setDiceEnabled(false);
					tooltipFrame.setVisibility(View.INVISIBLE);
					alertMsgText.setText(getString(R.string.use_to_row_power_));
					tooltipFrame.bringToFront();

					// Waiting 800 ms lets the menu fade-in play before the dice hint appears.
					// firstRunCk is set true only when the spin starts.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							tooltipFrame.setVisibility(View.VISIBLE);
							diceImage.bringToFront();
							
							firstRunCk = true;
							diceImage.setVisibility(View.VISIBLE);
							startDiceSpin();
						}
					}, 800);
					colLayout.setEnabled(false);
					allLayout.setEnabled(false);
					closeImage.setEnabled(false);
				}

				if (!isBusy) {
					musicManager.buttonClick();
					backMenuFrame.setVisibility(View.VISIBLE);
					backMenuFrame.startAnimation(animFadeIn);
					setControlsEnabled(false);
					setDiceEnabled(false);
				}
			}
		}
		else if (touchedView == closeImage) {
			touchDown(touchedView);
			musicManager.buttonClick();
			backMenuFrame.setVisibility(View.INVISIBLE);
			backMenuFrame.startAnimation(animFadeOut);

			setControlsEnabled(true);
			setDiceEnabled(true);
		}
		else if (touchedView == closeImage2) {
			musicManager.buttonClick();
			alertFrame.setVisibility(View.INVISIBLE);
			alertFrame.startAnimation(animFadeOut);
		}
		else if (touchedView == buyRotateButton) {
			// buy 5 more rotations for 100 chips
			musicManager.buttonClick();
			// The balance is checked first so it never drops below zero. Each purchase adds 5 to
			// rotateCount.
			if (PreferenceManager.GetChips() >= 100) {
				PreferenceManager.SetChips(PreferenceManager.GetChips() - 100);
				rotateCount = rotateCount + 5;
				rotateCountText.setText(rotateCount + "");
				chipCountText.setText(PreferenceManager.GetChips() + "");
			}
			else {
				if(backMenuFrame.getVisibility() == View.VISIBLE) {
					backMenuFrame.setVisibility(View.INVISIBLE);
					backMenuFrame.startAnimation(animFadeOut);
				}
				lowChipsFrame.setVisibility(View.VISIBLE);
				lowChipsFrame.startAnimation(animFadeIn);
			}
			// The popup closes and controls come back in both branches, even when the low-chips
			// dialog is shown.
			frameDiceRotate.setVisibility(View.INVISIBLE);
			frameDiceRotate.startAnimation(animPopupOut);
			
			setControlsEnabled(true);
			setDiceEnabled(true);
			
		}
		else if (touchedView == rotateCountText) {
			musicManager.buttonClick();

			// The rotate counter is ignored during the tutorial.
			if (isBusy) {
				return;
			}
			
			if(frameDiceRotate.getVisibility()==View.VISIBLE){
				frameDiceRotate.setVisibility(View.INVISIBLE);
				frameDiceRotate.startAnimation(animPopupOut);
				
				setControlsEnabled(true);		
				setDiceEnabled(true);
				
			}
			else if (rotateCount == 0) {
				frameDiceRotate.setVisibility(View.VISIBLE);
				frameDiceRotate.startAnimation(animPopupIn);

				setControlsEnabled(false);
				setDiceEnabled(false);
				hintText.setText("It Would be Interesting,\n If play with Rotate Dice.\nPurchase more Rotate Dice\n counter.");
				buyRotateButton.setVisibility(View.VISIBLE);
			}
		}

		else if (touchedView == bonusText2) {

			if (activeDice == 1) {
				dice2Frame.setEnabled(true);
				musicManager.buttonClick();
				tooltipFrame.setVisibility(View.INVISIBLE);
				Animation lb1Animate = columnLabels[2].getAnimation();
				if(lb1Animate!=null) columnLabels[2].clearAnimation();
				Animation lb2Animate = rowLabels[1].getAnimation();
				if(lb2Animate!=null) rowLabels[1].clearAnimation();
				
				computeUnitSize(156, 164);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
				layoutParams.leftMargin = getAbsoluteLeft(dice2Frame) + appData.getMargin(100);
				layoutParams.topMargin = getAbsoluteTop(dice2Frame) + appData.getMargin(100);
				diceImage.setLayoutParams(layoutParams);
				diceImage.setVisibility(View.VISIBLE);
				bg2Frame.setEnabled(true);
				dragHintText.setVisibility(View.VISIBLE);
				dragHintText.setText(getString(R.string.click_here_to_rotate));
				
				computeUnitSize(568, 250);
				
				layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
				layoutParams.topMargin = getAbsoluteTop(rowLabels[1]) - appData.getMargin(80);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				dragHintText.setLayoutParams(layoutParams);
				dragHintText.bringToFront();
				firstRunCk = true;
				startDiceSpin();
				// Every cell except (2,1), (3,2), (1,3) and (2,4) is marked active with tag "A-0".
				// Those four keep their current state.
				for (int row = 0; row < 5; row++)
					for (int col = 0; col < 5; col++) {
						if (row == 2 && col == 1 || row == 3 && col == 2 || row == 1 && col == 3 || row == 2 && col == 4) {
						} else {
							boardCells[row][col].setColorFilter(activeFilter);
							boardCells[row][col].setTag("A" + "-" + "0");
						}
					}

				magicButton.setEnabled(false);
				magicButton.setImageResource(R.drawable.magic_button1);
				undoButton.setEnabled(false);
				undoButton.setImageResource(R.drawable.btn_undo_dis); // undo

			} 
			
			else if (activeDice == 2) {
				tooltipFrame.setVisibility(View.INVISIBLE);
				musicManager.buttonClick();

				Animation lb1Animate = columnLabels[2].getAnimation();
				if(lb1Animate!=null) columnLabels[2].clearAnimation();
				Animation lb2Animate = rowLabels[1].getAnimation();
				if(lb2Animate!=null) rowLabels[1].clearAnimation();
				
				updateBoardScores();
			} 
			else if (activeDice == 3) {
				musicManager.buttonClick();
				tooltipFrame.setVisibility(View.INVISIBLE);
				for (int row = 0; row < 5; row++)
					for (int col = 0; col < 5; col++) {
						// Both branches apply the same filter; the only difference is that (3,3)
						// keeps its tag.
						if (row == 3 && col == 3) {
							boardCells[row][col].setColorFilter(highlightColor);
						} else {
							boardCells[row][col].setColorFilter(highlightColor);
							boardCells[row][col].setTag("N" + "-" + "0");
						}
					}

				dice2Images[0].setColorFilter(highlightColor);
				dice2Images[1].setColorFilter(highlightColor);
				dice2Images[2].setColorFilter(highlightColor);
				botRowCells[0].setColorFilter(highlightColor);
				botRowCells[1].setColorFilter(highlightColor);
				botRowCells[2].setColorFilter(highlightColor);

				bigArrows[0].setColorFilter(highlightColor);
				bigArrows[1].setColorFilter(highlightColor);

				botRowTags[0].setColorFilter(highlightColor);
				botRowTags[1].setColorFilter(highlightColor);
				// Controls are enabled and then disabled again right after, because the popup is
				// opened.
				setDiceEnabled(true);
				activeDice = 0;
				isBusy = false;
				updateButtonStates();
				frameDiceRotate.setVisibility(View.VISIBLE);
				frameDiceRotate.startAnimation(animPopupIn);
				
				setControlsEnabled(false);		
				setDiceEnabled(false);
										
				hintText.setText("It Would be interesting if play\n with rotate dice.\nCongratulations!\n You get 5 counter free\n for rotate dice.");
				buyRotateButton.setVisibility(View.INVISIBLE);		
				
				
				// After 5000 ms the popup closes itself. The visibility check skips this if the
				// user already closed it, so the popup-out animation is not played twice.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						if(frameDiceRotate.getVisibility()==View.VISIBLE){
							frameDiceRotate.setVisibility(View.INVISIBLE);
							frameDiceRotate.startAnimation(animPopupOut);
							
							setControlsEnabled(true);		
							setDiceEnabled(true);
						}
					}
				}, 5000);
			}

		}
		else if (touchedView == undoButton) {
			if (!diceRolled) {
				touchDown(touchedView);
				// Tutorial step 2: undo replays a scripted move instead of undoing. The !isBusy
				// branch below cannot also run.
				if (isBusy && activeDice == 2) {
					undoButton.setEnabled(false);
					undoButton.setImageResource(R.drawable.btn_undo_dis); // undo
					firstRunCk = false;

					diceImage.setVisibility(View.INVISIBLE);
					Animation animRevert = diceImage.getAnimation();
					if(animRevert!=null){
						diceImage.clearAnimation();
					}
					computeUnitSize(156, 164);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
					layoutParams.leftMargin = getAbsoluteLeft(bg2Frame) + appData.getMargin(100);
					layoutParams.topMargin = getAbsoluteTop(bg2Frame) + appData.getMargin(100);
					diceImage.setLayoutParams(layoutParams);
					tooltipFrame.setVisibility(View.INVISIBLE);
					dice2Images[0].setImageResource(AppData.Dice[27]);
					dice2Images[0].setTag(AppData.DiceName[27]);
					dice2Images[1].setImageResource(AppData.Dice[23]);
					dice2Images[1].setTag(AppData.DiceName[23]);
					computeUnitSize(220, 220);
					layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					layoutParams.leftMargin = getAbsoluteLeft(boardCells[1][3]) - appData.getMargin(50);
					// Worked example: Height 1920, cell top 600, margin(240) 240 gives -(1920 -
					// 840) = -1080.
					layoutParams.topMargin = -(appData.Height - (getAbsoluteTop(boardCells[1][3]) + appData.getMargin(240)));
					dice2Frame.setLayoutParams(layoutParams);

					dice2Frame.setVisibility(View.VISIBLE);
					dice2Images[0].setVisibility(View.VISIBLE);
					dice2Images[1].setVisibility(View.VISIBLE);
					bigArrows[0].setVisibility(View.INVISIBLE);
					bigArrows[1].setVisibility(View.INVISIBLE);

					computeUnitSize(220, 220);
					// TranslateAnimation offsets are relative to where the frame was just laid
					// out. The left margin applied above is subtracted so the frame lands over
					// bg2Frame, shifted right by a quarter of its side.
					float bin1x = getAbsoluteLeft(bg2Frame) + (diceHeight/4) - (getAbsoluteLeft(boardCells[1][3]) - appData.getMargin(50));
					float bin1y = getAbsoluteTop(bg2Frame) - (getAbsoluteTop(boardCells[1][3]) - appData.getMargin(10));
					TranslateAnimation transAnimation = new TranslateAnimation(0,bin1x, 0, bin1y);
					transAnimation.setDuration(1000);
					// fillAfter is false, so the frame snaps back when the move ends.
					// onAnimationEnd then gives it new layout params in its final place.
					transAnimation.setFillAfter(false);

					dice2Frame.startAnimation(transAnimation);
					transAnimation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {

							// The two target cells are emptied as the move starts. onAnimationEnd
							// retags them afterwards.
							boardCells[1][3].setImageResource(R.drawable.box);
							boardCells[2][3].setImageResource(R.drawable.box);
							boardCells[1][3].setTag("N-0");
							boardCells[2][3].setTag("N-0");
						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							Animation animRevert = dice2Frame.getAnimation();
							if(animRevert!=null){
								dice2Frame.clearAnimation();
							}
							computeUnitSize(220, 220);
							// screenWidth here holds the side of dice2Frame, not the screen width.
							// It is used below to centre the inner dice images in that frame.
							int startWidth = diceHeight;
							screenWidth = diceHeight;

							FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceHeight, diceHeight);
							params.leftMargin = appData.Width/2 - startWidth/2;
							dice2Frame.setLayoutParams(params);
							bigArrows[0].setVisibility(View.VISIBLE);
							bigArrows[1].setVisibility(View.VISIBLE);

							// Each computeUnitSize call replaces diceWidth and diceHeight, so the
							// sizes read below are the 109 x 109 ones, not the 220 x 220 ones used
							// above.
							computeUnitSize(109, 109);
							int diceTopMargin = appData.getMargin(109);
							int diceLeftMargin = screenWidth/2 - diceWidth/2;
							params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
							params.topMargin = diceTopMargin;
							params.leftMargin = diceLeftMargin;
							dice2Images[1].setLayoutParams(params);

							params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
							params.leftMargin = diceLeftMargin;
							dice2Images[0].setLayoutParams(params);

							// PUT TO THE BOARD
							boardCells[1][3].setTag("A" + "-" + "0");
							boardCells[2][3].setTag("N" + "-" + "0");
							boardCells[3][3].setTag("N" + "-" + "0");

							boardCells[1][3].setColorFilter(activeFilter);
							boardCells[2][3].setColorFilter(highlightColor);
							boardCells[3][3].setColorFilter(highlightColor);

							tooltipFrame.setVisibility(View.VISIBLE);
							tooltipFrame.setBackgroundResource(R.drawable.tooltip1);
							infoText.setText("Drag the Dice here to make your\nfirst TEN!");
							float bin1x = getAbsoluteLeft(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteLeft(diceImage);
							float bin1y = getAbsoluteTop(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteTop(diceImage);
							TranslateAnimation transAnimation = new TranslateAnimation(0,bin1x, 0, bin1y);
							transAnimation.setDuration(1500);
							transAnimation.setFillAfter(true);
							transAnimation.setStartOffset(300);
							// A repeat count of -1 loops the guide move until clearAnimation is
							// called on diceImage, as the magic and undo handlers do.
							transAnimation.setRepeatCount(-1);
							diceImage.startAnimation(transAnimation);
							diceImage.setVisibility(View.VISIBLE);
							
							// The tutorial advances to step 5 only after the frame has finished
							// moving.
							activeDice = 5;
						}
					});

				}

				// Undo needs at least one recorded move. When movesLeft is 0, a dialog is shown
				// instead and controls stay off until it is answered.
				if (!isBusy) {
					musicManager.buttonClick();
					if (tableDataList.size() > 0) {
						if (movesLeft > 0) {
							undoMove(false);
						} 
						else {
							showUndoDialog();
							setControlsEnabled(false);
							setDiceEnabled(false);
						}
					}
				}
			}
		}
		else if (touchedView == layoutRowD) {
			touchDown(touchedView);
			musicManager.buttonClick();

			if (isBusy) {
				tooltipFrame.setVisibility(View.INVISIBLE);
			}
			
			// Row power costs 50 chips, column power 50 and clear-all 200. With too few chips, the
			// menu closes and the low-chips dialog opens; nothing is charged.
			if (PreferenceManager.GetChips() >= 50) {

				PreferenceManager.SetChips(PreferenceManager.GetChips() - 50);

				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);

				setControlsEnabled(false);
				setDiceEnabled(false);
				layoutCounters(0);

				if (isBusy) {
					tooltipFrame.setVisibility(View.INVISIBLE);
					computeUnitSize(156, 164);
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
					layoutParams.topMargin = getAbsoluteTop(columnLabels[3]) + appData.getMargin(30);
					layoutParams.leftMargin = getAbsoluteLeft(columnLabels[3]) + appData.getMargin(30);
					diceImage.setLayoutParams(layoutParams);

					for (int row = 0; row < 5; row++)
						for (int col = 0; col < 5; col++) {
							Logger.Print("LOG FOR CALCULATE SCORE IN HOW TO PLAY  . . . .-- . " + row + "  " + col);
							// During the tutorial, row 3 and column 3 are left as they are, and
							// only column label 3 is enabled below, so only that line can be
							// chosen.
							if (row == 3 || col == 3) {
								continue;
							}
							boardCells[row][col].setColorFilter(activeFilter);
							boardCells[row][col].setTag("N" + "-" + "0");
							Logger.Print("LOG FOR CALCULATE SCORE IN HOW TO PLAY  . . . . . " + row + "  " + col);
						}
					comboCount2 = 0;
					
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							diceImage.bringToFront();
							diceImage.setVisibility(View.VISIBLE);
						}
					}, 800);

					
					for (int i = 0; i < 5; i++) {
						columnLabels[i].setEnabled(false);
						if (i == 3) {
							columnLabels[i].setEnabled(true);
						}
					}
				}
				
				computeUnitSize(600, 150);
				
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
				layoutParams.topMargin = appData.getheight(150);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				dragHintText.setLayoutParams(layoutParams);
				dragHintText.bringToFront();
				dragHintText.setVisibility(View.VISIBLE);
				dragHintText.setText(getString(R.string.click_a_dice_power_to_clear_row));
				chipCountText.setText(PreferenceManager.GetChips() + "");

			} else {
				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);
				lowChipsFrame.setVisibility(View.VISIBLE);
				lowChipsFrame.startAnimation(animFadeIn);
			}

		} 
		else if (touchedView == colLayout) {
			touchDown(touchedView);
			musicManager.buttonClick();
			if (PreferenceManager.GetChips() >= 50) {

				PreferenceManager.SetChips(PreferenceManager.GetChips() - 50);

				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);

				setControlsEnabled(false);
				setDiceEnabled(false);

				layoutCounters(1);
				
				computeUnitSize(600, 150);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
				layoutParams.topMargin = appData.getheight(150);
				layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
				dragHintText.setLayoutParams(layoutParams);
				dragHintText.bringToFront();
				dragHintText.setVisibility(View.VISIBLE);
				dragHintText.setText(getString(R.string.click_a_dice_clear_colum));
				chipCountText.setText(PreferenceManager.GetChips() + "");

			} else {
				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);
				lowChipsFrame.setVisibility(View.VISIBLE);
				lowChipsFrame.startAnimation(animFadeIn);
			}
		}
		else if (touchedView == allLayout) {

			touchDown(touchedView);
			musicManager.buttonClick();
			if (PreferenceManager.GetChips() >= 200) {

				PreferenceManager.SetChips(PreferenceManager.GetChips() - 200);

				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);

				chipCountText.setText(PreferenceManager.GetChips() + "");
				animDelay = 0;

				// Every row is scored and cleared. The move history is emptied so undo cannot
				// restore cleared cells.
				for (int i = 0; i < 5; i++)
				{
					accumulateLine(true, i);
					clearLine(true, i);
					tableDataList.clear();
				}

				final ValueAnimator animator = ValueAnimator.ofInt(score, score + comboCount2 );
				animator.setDuration(220 + animDelay);
				

				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						headerText.setText(animation.getAnimatedValue().toString());
					}
				});
				animator.start();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 "+currentRoll);
						// This commit adds whatever bonusPoints holds at that moment, then zeroes
						// it.
						score = score + comboCount2 + bonusPoints;
						bonusPoints = 0;
						headerText.setText("" + score);
					}
				}, 320 + animDelay);


				setDiceEnabled(true);
				setControlsEnabled(true);
				// All row and column counters return to "0" after a full clear.
				for (int i = 0; i < 5; i++) {
					rowLabels[i].setText("0");
					columnLabels[i].setText("0");
					rowLabels[i].setBackgroundResource(R.drawable.counter_1);
					columnLabels[i].setBackgroundResource(R.drawable.counter_1);
				}

				updateButtonStates();

			} else {
				backMenuFrame.setVisibility(View.INVISIBLE);
				backMenuFrame.startAnimation(animFadeOut);
				lowChipsFrame.setVisibility(View.VISIBLE);
				lowChipsFrame.startAnimation(animFadeIn);
			}
		}
		else if (touchedView == buttonYes) {
			touchDown(touchedView);
			musicManager.buttonClick();
			exitMenuFrame.setVisibility(View.INVISIBLE);
			exitMenuFrame.startAnimation(animFadeOut);

			// The "tutorial" tag marks the tutorial prompt apart from the exit prompt. Both tags
			// and the dialog texts are reset so the next showing is the exit confirmation. Yes
			// here leaves tutorial mode and sets up the three dice sets.
			if (buttonYes.getTag() != null && buttonYes.getTag().equals("tutorial")) {
				isBusy = false;
				buttonNo.setTag(null);
				buttonYes.setTag(null);
				dialogTitleText.setText(getString(R.string.confirmation__));
				dialogMessageText.setText("Are you sure want\nto leave?");
				setupDiceSet(dice1Images, dice1HiddenImages, 0, diceSet1Text1, diceSet1Text2);
				setupDiceSet(dice2Images, bigArrows, 1, diceSet2Text1, diceSet2Text2);
				setupDiceSet(botRowCells, botRowTags, 2, diceSet3Text1, diceSet3Text2);

			} else {

				// Outside the tutorial, closing the exit dialog re-enables play. During the
				// tutorial the guide keeps controls off.
				if (!isBusy) {
					setDiceEnabled(true);
					setControlsEnabled(true);
					updateButtonStates();
				}
			}
		}

		else if (touchedView == cancelConfirmButton) {
			touchDown(touchedView);
			musicManager.buttonClick();
			lowChipsFrame.setVisibility(View.INVISIBLE);
			lowChipsFrame.startAnimation(animFadeOut);
			setDiceEnabled(true);
			setControlsEnabled(true);
			comboActive = false;
			comboCount2 = 0;
			comboCount = 0;
			updateButtonStates();
		} 
		else if (touchedView == buyImage) {
			touchDown(touchedView);
			musicManager.buttonClick();
			startActivity(new Intent(this, CoinStore.class));
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);

		} else if (touchedView == buttonNo) {
			touchDown(touchedView);
			musicManager.buttonClick();
			// No on the tutorial prompt starts the guided tutorial. isBusy stays true until it
			// ends. Only cell (2,1) is left open for the first drop.
			if (buttonNo.getTag() != null && buttonNo.getTag().equals("tutorial")) {
				buttonNo.setTag(null);
				buttonYes.setTag(null);
				exitMenuFrame.setVisibility(View.INVISIBLE);
				exitMenuFrame.startAnimation(animFadeOut);
				dialogTitleText.setText(getString(R.string.confirmation__));
				dialogMessageText.setText("Are you sure want\nto leave?");
				isBusy = true;
				setupInitialLayout();
				diceImage.setVisibility(View.VISIBLE);
				dragHintText.setVisibility(View.VISIBLE);
				dragHintText.setText("To play, drag the dice below on to \ngrid.");
				dragHintText.bringToFront();
				for (int row = 0; row < 5; row++)
					for (int col = 0; col < 5; col++) {
						boardCells[row][col].setColorFilter(activeFilter);
						boardCells[row][col].setTag("A" + "-" + "0");
					}

				boardCells[2][1].setColorFilter(highlightColor);
				boardCells[2][1].setTag("N" + "-" + "0");

				applyDiceColors(dice1Frame, false);

				// first guide animation: move the dice image towards the target cell
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {
						float bin1x = (getAbsoluteLeft(boardCells[2][1]) + appData.getMargin(50) - getAbsoluteLeft(diceImage));
						float bin1y = getAbsoluteTop(boardCells[2][1]) + appData.getMargin(50) - getAbsoluteTop(diceImage);
						TranslateAnimation transAnimation = new TranslateAnimation(0,bin1x, 0, bin1y);
						transAnimation.setDuration(1500);
						transAnimation.setFillAfter(true);
						transAnimation.setStartOffset(300);
						transAnimation.setRepeatCount(-1);
						diceImage.startAnimation(transAnimation);
					}
				}, 800);

			} else {
				// No on the exit prompt leaves the game. MainActivity's static handler may be
				// null, so each send is guarded.
				MusicManager.stopMediaPlayer();
				finish();
				overridePendingTransition(R.anim.none, R.anim.from_lefttoright);
				if (MainActivity.handler != null) {
					MainActivity.handler.sendEmptyMessage(6632);
				}
				// When GetRated is true, exits are counted. On every second exit the count returns
				// to 0 and a message is sent to MainActivity.
				if(PreferenceManager.GetRated()){
					PreferenceManager.SetGameExitCount(PreferenceManager.GetGameExitCount() + 1);
					if(PreferenceManager.GetGameExitCount() == 2){
						PreferenceManager.SetGameExitCount(0);
						if (MainActivity.handler != null) {
							Message message = new Message();
							message.what=23395;
							MainActivity.handler.sendMessage(message);
						}
					}
				}
			}
		}
		// power-up target chosen: clear the tapped line and add its score
		for (int i = 0; i < columnLabels.length; i++) {
			if (columnLabels[i] == touchedView) {
				touchDown(touchedView);
				musicManager.boardRowColuman();
				animDelay = 0;
				// bonusPoints is assigned, not added, so any unspent bonus from before is replaced
				// by this line's count.
				bonusPoints =  accumulateLineCount(false, i);
				clearLine(false, i);
				tableDataList.clear();
				setControlsEnabled(true);
				resetCounters();
				setDiceEnabled(true);
				updateButtonStates();
				dragHintText.setVisibility(View.INVISIBLE);


				// The header counts up from score to score + comboCount2 over 220 + animDelay ms.
				// animDelay was reset to 0 before the line was cleared and is read after, so the
				// timing includes whatever clearLine adds. With animDelay 0 the count runs 220 ms.
				final ValueAnimator animator = ValueAnimator.ofInt(score, score + comboCount2 );
				animator.setDuration(220 + animDelay);

				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						headerText.setText(animation.getAnimatedValue().toString());
					}
				});
				animator.start();

				// The real score is committed 100 ms after the count-up ends, so this final text
				// replaces the last animated value. bonusPoints only enters here, so the header
				// jumps by that amount at the end. Zeroing it keeps a later commit from adding it
				// again.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 "+currentRoll);
						score = score + comboCount2 + bonusPoints;
						bonusPoints = 0;
						headerText.setText("" + score);
					}
				}, 320 + animDelay);

				for (int k = 0; k < 5; k++) {
					if (columnLabels[k].getAnimation() != null) {
						columnLabels[k].clearAnimation();
					}
					if (rowLabels[k].getAnimation() != null) {
						rowLabels[k].clearAnimation();
					}
				}
				break;
			}
		}

		for (int i = 0; i < rowLabels.length; i++) {
			if (rowLabels[i] == touchedView) {
				touchDown(touchedView);
				musicManager.boardRowColuman();
				animDelay = 0;
				bonusPoints = accumulateLineCount(true, i);
				clearLine(true, i);
				tableDataList.clear();
				setControlsEnabled(true);
				resetCounters();
				setDiceEnabled(true);
				updateButtonStates();
				dragHintText.setVisibility(View.INVISIBLE);

				final ValueAnimator animator = ValueAnimator.ofInt(score, score + comboCount2 );
				animator.setDuration(220 + animDelay);

				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						headerText.setText(animation.getAnimatedValue().toString());
					}
				});
				animator.start();

				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						Logger.Print("XO1XOXOXO 565656 ffff   1 "+currentRoll);
						score = score + comboCount2 + bonusPoints;
						bonusPoints = 0;
						headerText.setText("" + score);
					}
				}, 320 + animDelay);
				
				for (int k = 0; k < 5; k++) {
					if (columnLabels[k].getAnimation() != null) {
						columnLabels[k].clearAnimation();
					}
					if (rowLabels[k].getAnimation() != null) {
						rowLabels[k].clearAnimation();
					}
				}
				break;
			}
		}

	}
}
