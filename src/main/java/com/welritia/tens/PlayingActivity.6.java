package com.welritia.tens;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.data.TableData;
import com.utils.AppData;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;
import java.util.ArrayList;

public class PlayingActivity extends Activity implements OnClickListener,
		OnTouchListener {

	private final static int GRID_ROWS = 5, GRID_COLS = 5;

	/**
	 * The four ALIGN values are consecutive, so rotateDice can step through them with ++ and wrap
	 * from ALIGN_BOTTOM back to ALIGN_LEFT.
	 */
	private final static int ALIGN_LEFT = 301, ALIGN_TOP = 302,
			ALIGN_RIGHT = 303, ALIGN_BOTTOM = 304;

	/**
	 * The four DICE values are consecutive, so rotateDice can step through them with -- and wrap
	 * from DICE_LEFT to DICE_BOTTOM.
	 */
	private final static int DICE_LEFT = 201, DICE_TOP = 202,
			DICE_RIGHT = 203, DICE_BOTTOM = 204;

	@Override
	public void onBackPressed() {
		// super is never called, so Back never finishes this activity. Checks run in this order:
		// rotate panel, then (only when buttonNo has no tag) exit menu, alert, and finally opening
		// the exit menu.
		Log.e("Tutorial", "onBackPressed:  00000 " + buttonNo.getTag()
				+ isBusy);

		if (frameDiceRotate.getVisibility() == View.VISIBLE) {
			Log.e("Tutorial", "onBackPressed:  0111 " + buttonNo.getTag()
					+ isBusy);
			frameDiceRotate.setVisibility(View.INVISIBLE);
			frameDiceRotate.startAnimation(animHide);
			setControlsEnabled(true);
			setDiceEnabled(true);
		} else if (buttonNo.getTag() == null) {
			Log.e("Tutorial", "onBackPressed:  1111111 " + buttonNo.getTag()
					+ isBusy);
			if (exitMenuFrame.getVisibility() == View.VISIBLE) {
				Log.e("Tutorial", "onBackPressed  : 2222222"
						+ buttonNo.getTag());
				exitMenuFrame.setVisibility(View.INVISIBLE);
				exitMenuFrame.startAnimation(animFadeOut);

				Log.e("Tutorial", "onBackPressed  : 33333333" + isBusy);
				// Controls stay locked while busy, so closing the menu cannot unlock a step that
				// is still running.
				if (!isBusy) {

					Log.e("Tutorial", "onBackPressed  : 444444" + isBusy);

					setDiceEnabled(true);
					setControlsEnabled(true);
				}
			} else if (alertFrame.getVisibility() == View.VISIBLE) {
				Log.e("Tutorial", "onBackPressed:  555555 " + buttonNo.getTag());

				alertFrame.setVisibility(View.INVISIBLE);
				alertFrame.startAnimation(animFadeOut);
			}

			else {
				Log.e("Tutorial", "onBackPressed:  6666666 "
						+ buttonNo.getTag());

				exitMenuFrame.setVisibility(View.VISIBLE);
				exitMenuFrame.startAnimation(animFadeIn);
				setControlsEnabled(true);
				setDiceEnabled(true);
			}

		}
		Log.e("Tutorial", "onBackPressed:  7777777 " + buttonNo.getTag());

	}

	AppData appData;
	Animation animFadeIn, animFadeOut;
	FrameLayout guideFrame, frameDiceRotate;
	FrameLayout overlayFrame, dice1Frame, dice2Frame, dice3Frame, alertFrame,
			exitMenuFrame, containerFrame, frameAnimation;
	ImageView backButton, magicButton, undoButton;
	ImageView[] dice1Images, dice1HiddenImages, dice2Images, botRowCells;
	ImageView[] botRowTags;
	ImageView[] bigArrows;
	Button buttonNo;
	TextView diceLabelLeft, firstAltText;

	TextView colHeaderLeft, diagHeaderLeft, colHeaderRight,
			diagHeaderRight, dragHintText;
	private long lastClickTime;
	MagicTextView buyRotateButton, hintText;
	Animation animShow, animHide;
	MusicManager musicManager;
	private float downX, downY, lastX, lastY;
	private boolean diceRolled = false;

	int coinCount, score, comboCount, moveCount, livesLeft, activeDice;

	int[][] gridValues;
	private int dragLeft, dragTop;
	private int diceWidth, diceHeight;
	int[] cellTypes;
	ImageView[][] boardCells;
	ImageView[][] boxFrames;
	private Handler delayHandler;
	int activeFilter;
	int highlightColor;
	MagicTextView chipCountText, rotateCountText;
	int rotateCount;
	boolean isBusy, fromContinueScreen, isMove, tutorialStepDone;
	final int baseWidth;
	final int rowCount;
	final int baseHeight;
	ArrayList<TableData> tableDataList;

	public void touchDown(final View v) {

		try {
			Drawable backgroundDrawable;
			// mutate() keeps the tint on this view's drawable instead of on state shared with
			// other views built from the same resource.
			backgroundDrawable = v.getBackground().mutate();
			backgroundDrawable
					.setColorFilter(new PorterDuffColorFilter(Color.argb(
							0x77, 0x00, 0x00, 0x00), PorterDuff.Mode.SRC_ATOP));
			v.setBackground(backgroundDrawable);
			v.setVisibility(View.VISIBLE);
			v.invalidate();

			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					v.getBackground().clearColorFilter();
					v.invalidate();
				}
			}, 150);

		} catch (Exception e) {
			Logger.Print("TouchDown EXP :: " + e);
			e.printStackTrace();
		}

	}

	/**
	 * updateButtonStates runs last. When not busy, undo and magic then follow the undo list and
	 * grid, whatever the flag says.
	 */
	private void setControlsEnabled(boolean enabled) {
		backButton.setEnabled(enabled);
		magicButton.setEnabled(enabled);
		undoButton.setEnabled(enabled);
		frameDiceRotate.setEnabled(enabled);

		updateButtonStates();
	}

	private void setDiceEnabled(boolean enabled) {
		dice1Frame.setEnabled(enabled);
		dice2Frame.setEnabled(enabled);
		dice3Frame.setEnabled(enabled);
	}

	/**
	 * The flag is passed straight to setEnabled on the other dice frames, so false disables them.
	 */
	private void applyDiceColors(View activeView, boolean disableOthers) {
		if (activeView == dice1Frame) {
			dice2Images[0].setColorFilter(activeFilter);
			dice2Images[1].setColorFilter(activeFilter);
			botRowCells[0].setColorFilter(activeFilter);
			botRowCells[1].setColorFilter(activeFilter);
			botRowCells[2].setColorFilter(activeFilter);
			bigArrows[0].setColorFilter(activeFilter);
			bigArrows[1].setColorFilter(activeFilter);
			botRowTags[0].setColorFilter(activeFilter);
			dice2Frame.setEnabled(disableOthers);
			dice3Frame.setEnabled(disableOthers);
		} else if (activeView == dice2Frame) {
			dice2Frame.setEnabled(true);
			boardCells[2][1].setColorFilter(highlightColor);
			boardCells[2][1].setColorFilter(highlightColor);
			dice1Frame.setEnabled(disableOthers);
			dice3Frame.setEnabled(disableOthers);
			botRowCells[0].setColorFilter(activeFilter);
			botRowCells[1].setColorFilter(activeFilter);
			botRowCells[2].setColorFilter(activeFilter);
			botRowTags[0].setColorFilter(activeFilter);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
			MusicManager.stopMediaPlayer();
		} catch (Exception EXP) {
			Logger.Print("ON RESUME OF PLAYING MODE " + EXP);
			EXP.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.Print("ON RESUME OF PLAYING MODE " + appData.Height + "  "
				+ appData.Width);
		try {
			MusicManager.startMediaPlayer();
			// This runs only on the first resume after ContinueScreen. The flag is cleared below
			// so later resumes do not grant another life.
			if (fromContinueScreen) {
				livesLeft++;

				setControlsEnabled(false);
				setDiceEnabled(false);
				layoutCounters(0);
				layoutCounters(1);
				fromContinueScreen = false;

				dragHintText.setVisibility(View.VISIBLE);
				dragHintText
						.setText("Click a Dice Power to clear a row or column.");
				computeUnitSize(600, 150);
				FrameLayout.LayoutParams dhVar = new FrameLayout.LayoutParams(
						diceWidth, diceHeight);
				dhVar.topMargin = appData.getheight(150);
				dhVar.gravity = Gravity.CENTER_HORIZONTAL;
				dragHintText.setLayoutParams(dhVar);
				dragHintText.bringToFront();
			}

			overlayFrame.setVisibility(View.INVISIBLE);
			frameAnimation.setVisibility(View.INVISIBLE);
			chipCountText.setText("" + PreferenceManager.GetChips());
		} catch (Exception EXP) {
			Logger.Print("ON RESUME OF PLAYING MODE  " + EXP);
			EXP.printStackTrace();
		}

	}


	@Override
	@SuppressWarnings("deprecation")
	public boolean onTouch(final View v, MotionEvent event) {

		float x, y;
		x = event.getRawX();
		y = event.getRawY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getRawX();
			downY = event.getRawY();
			lastX = getAbsoluteLeft(v);
			lastY = getAbsoluteTop(v);
			Logger.Print("ACTION_DOWN ===     downX = " + downX + "   downY = "
					+ downY + "   lastX = " + lastX + "   lastY = " + lastY);
			diceRolled = true;
			cancelLongPress();

			isMove = false;

			// dragging only starts once the dice has been held for a moment
			delayHandler = new Handler();
			delayHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isMove = true;
				}
			}, 200);

			setControlsEnabled(false);
			v.bringToFront();
			if (v == dice1Frame) {

				dice2Frame.setEnabled(false);
				dice3Frame.setEnabled(false);

			} else if (v == dice2Frame) {

				dice1Frame.setEnabled(false);
				dice3Frame.setEnabled(false);

			}

			else if (v == dice3Frame) {

				dice2Frame.setEnabled(false);
				dice1Frame.setEnabled(false);
			}

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			diceRolled = false;
			cancelLongPress();
			FrameLayout mainLayoutPlaying = (FrameLayout) findViewById(R.id.frmPlayMain);
			mainLayoutPlaying.invalidate();

			dice1Frame.setEnabled(true);
			dice2Frame.setEnabled(true);

			dice3Frame.setEnabled(true);

			setControlsEnabled(true);
			Logger.e("PlayingActivity", "onTouch: isMove "+ isMove);
			// isMove only turns true once the 200 ms hold runnable has fired, so a shorter press
			// falls through to the tap/rotate branch below.
			if (isMove) {
				long elapsedSinceBoot = SystemClock.elapsedRealtime();
				// A drop within 800 ms of the last accepted drop is rejected. The dice is laid out
				// again and handleActionUp is skipped. lastClickTime is only updated by accepted
				// drops.
				if (elapsedSinceBoot - lastClickTime < 800) {
					Logger.e("PlayingActivity", "onTouch: time < 800");
					layoutDiceFrames();
					if (PreferenceManager.GetDiceRotate()) {

						if (rotateCount > 0) {
							if (v == dice1Frame) {
								arrangeDicePair(dice1Images, dice1HiddenImages,
										cellTypes[0], diceLabelLeft,
										firstAltText);
								if (cellTypes[0] == ALIGN_LEFT
										|| cellTypes[0] == ALIGN_TOP
										|| cellTypes[0] == ALIGN_RIGHT
										|| cellTypes[0] == ALIGN_BOTTOM)
									dice1HiddenImages[0]
											.setVisibility(View.VISIBLE);
							} else if (v == dice2Frame) {
								arrangeDicePair(dice2Images, bigArrows,
										cellTypes[1], colHeaderLeft,
										colHeaderRight);
								if (cellTypes[1] == ALIGN_LEFT
										|| cellTypes[1] == ALIGN_TOP
										|| cellTypes[1] == ALIGN_RIGHT
										|| cellTypes[1] == ALIGN_BOTTOM)
									bigArrows[0].setVisibility(View.VISIBLE);
							} else if (v == dice3Frame) {
								arrangeDicePair(botRowCells, botRowTags,
										cellTypes[2], diagHeaderLeft,
										diagHeaderRight);
								if (cellTypes[2] == ALIGN_LEFT
										|| cellTypes[2] == ALIGN_TOP
										|| cellTypes[2] == ALIGN_RIGHT
										|| cellTypes[2] == ALIGN_BOTTOM)
									botRowTags[0].setVisibility(View.VISIBLE);
							}

						}
					}

					return false;
				}
				lastClickTime = elapsedSinceBoot;
				comboCount = 0;
				handleActionUp(v);

			} else if ((v != dice1Frame || cellTypes[0] != 0)
					&& (v != dice2Frame || cellTypes[1] != 0)
					&& (v != dice3Frame || cellTypes[2] != 0)
					&& PreferenceManager.GetDiceRotate() && rotateCount > 0) {
				musicManager.buttonClick();
				Logger.Print("dvjbdhvbdb " + isBusy + "   " + activeDice + "   "
						+ tutorialStepDone);
				if (isBusy && activeDice == 1 && tutorialStepDone == false
						&& guideFrame.getVisibility() == View.INVISIBLE) {
					Logger.Print("dvjbdhvbdb " + isBusy + "   " + activeDice
							+ "   " + tutorialStepDone);
					rollDice();
				}
				Logger.Print("dvjbdhvbdb3333333333333333 " + isBusy + "   "
						+ activeDice + "   " + tutorialStepDone);
				// While busy with activeDice 1 or 5, a tap rotates nothing and uses up no
				// rotation.
				if ((isBusy && activeDice == 1)
						|| (isBusy && activeDice == 5))
					return false;
				RotateAnimation rAnimation = new RotateAnimation(0, 90,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				rAnimation.setStartOffset(50);
				rAnimation.setDuration(300);
				rAnimation.setFillAfter(true);
				v.setAnimation(rAnimation);
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The 90 degree spin is only visual. It is cleared here and the dice is
						// re-laid out in its new orientation.
						if (v.getAnimation() != null) {
							v.clearAnimation();
						}
						if (v == dice1Frame) {
							rotateDice(dice1Images, dice1HiddenImages, 0);
						} else if (v == dice2Frame) {
							rotateDice(dice2Images, bigArrows, 1);
						} else if (v == dice3Frame) {
							rotateDice(botRowCells, botRowTags, 2);
						}

						rotateCountText.setText("" + rotateCount);
						if (rotateCount == 0) {
							setControlsEnabled(false);
							setDiceEnabled(false);
							frameDiceRotate.setVisibility(View.VISIBLE);

							frameDiceRotate.startAnimation(animShow);
							hintText.setText("Now, You do not\n have any more\n Rotate Dice counter.");
							buyRotateButton.setVisibility(View.VISIBLE);
							// The out-of-rotations panel hides itself after 5 s unless
							// onBackPressed has already hidden it. The visibility check keeps
							// controls from being enabled twice.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(frameDiceRotate.getVisibility()==View.VISIBLE){
										frameDiceRotate.setVisibility(View.INVISIBLE);
										frameDiceRotate.startAnimation(animHide);
										setControlsEnabled(true);
										setDiceEnabled(true);
										}
								}
							},5000);



							dice1HiddenImages[0].setVisibility(View.INVISIBLE);
							dice1HiddenImages[1].setVisibility(View.INVISIBLE);
							bigArrows[0].setVisibility(View.INVISIBLE);
							bigArrows[1].setVisibility(View.INVISIBLE);
							botRowTags[0].setVisibility(View.INVISIBLE);
							botRowTags[1].setVisibility(View.INVISIBLE);

							// When canPlaceDice returns true for all three frames, the round ends.
							// With livesLeft at 0 the player goes to ContinueScreen.
							// fromContinueScreen makes onResume add a life back. Otherwise the
							// player goes to GameOverActivity.
							if (canPlaceDice(dice1Frame)
									&& canPlaceDice(dice2Frame)
									&& canPlaceDice(dice3Frame)) {
								updateScoreLevel();
								Logger.Print(" fdfdf " + coinCount);
								if (livesLeft == 0) {
									fromContinueScreen = true;
									Intent mIntent = new Intent(
											PlayingActivity.this,
											ContinueScreen.class);
									mIntent.putExtra("score", score);
									mIntent.putExtra("coin", coinCount);
									startActivity(mIntent);
									overridePendingTransition(
											R.anim.from_righttoleft,
											R.anim.none);

								}

								else {

									Intent mIntent = new Intent(
											PlayingActivity.this,
											GameOverActivity.class);
									mIntent.putExtra("score", score);
									mIntent.putExtra("coin", coinCount);
									startActivity(mIntent);
									overridePendingTransition(
											R.anim.from_righttoleft,
											R.anim.none);
									if (MainActivity.handler != null) {
										MainActivity.handler
												.sendEmptyMessage(6632);
									}
								}

							}
						}

					}
				}, 300);

				// This is decremented now, before the 300 ms runnable runs, so that runnable and
				// rotateDice see the count left after this turn. A value of 0 here means the last
				// rotation has just been spent.
				rotateCount--;
				if(rotateCount==0){
					setControlsEnabled(false);
					setDiceEnabled(false);
					}


				Logger.Print("rotationCount  . . . . " + rotateCount);
			}

			layoutDiceFrames();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			diceRolled = true;
			if (isMove) {

				// The left margin is the dice's absolute start plus the horizontal finger delta.
				// For example, lastX 100, downX 300, x 350 gives 150. The top margin uses only the
				// vertical delta.
				dragLeft = (int) (lastX + (x - downX));
				dragTop = (int) (lastY + (y - downY));
				Logger.Print("Difference =  " + "DX = " + dragLeft + "   DY = "
						+ dragTop + "       x = " + x + " y = " + y
						+ "   downx = " + downX + "  downy = " + downY
						+ "       " + (y - downY));
				FrameLayout.LayoutParams mParams = new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				mParams.leftMargin = dragLeft;
				mParams.topMargin = (int) (y - downY);
				v.setLayoutParams(mParams);

				if (v == dice1Frame) {
					hideDiceViews(dice1HiddenImages);
					if (cellTypes[0] == DICE_LEFT || cellTypes[0] == DICE_TOP
							|| cellTypes[0] == DICE_RIGHT
							|| cellTypes[0] == DICE_BOTTOM)
						positionDiceViews(dice1Images, cellTypes[0]);
				} else if (v == dice2Frame) {
					hideDiceViews(bigArrows);
					if (cellTypes[1] == DICE_LEFT || cellTypes[1] == DICE_TOP
							|| cellTypes[1] == DICE_RIGHT
							|| cellTypes[1] == DICE_BOTTOM)
						positionDiceViews(dice2Images, cellTypes[1]);
				} else if (v == dice3Frame) {
					hideDiceViews(botRowTags);
					if (cellTypes[2] == DICE_LEFT || cellTypes[2] == DICE_TOP
							|| cellTypes[2] == DICE_RIGHT
							|| cellTypes[2] == DICE_BOTTOM)
						positionDiceViews(botRowCells, cellTypes[2]);
				}

			}

			bringLabelsToFront();

		}

		// The tutorial tinting is applied again after every touch event while busy on dice 0 or 1.
		// Otherwise the enable calls above would leave it stale.
		if (isBusy && activeDice == 0) {
			applyDiceColors(dice1Frame, false);
		} else if (isBusy && activeDice == 1) {
			applyDiceColors(dice2Frame, false);
		}

		return true;
	}

	private void hideDiceViews(ImageView[] views) {
		views[0].setVisibility(View.GONE);
		views[1].setVisibility(View.GONE);
	}

	/**
	 * LEFT and RIGHT offset one image by topMargin, TOP and BOTTOM by leftMargin. LEFT and TOP
	 * move views[1], RIGHT and BOTTOM move views[0]. Any other type leaves both images as they
	 * are.
	 */
	private void positionDiceViews(ImageView[] views, int type) {
		// diceWidth and diceHeight must be recomputed for a 109 by 109 unit before the params
		// below are built.
		computeUnitSize(109, 109);
		int size = appData.getMargin(109);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(
				appData.getwidth(115), appData.getwidth(115));

		switch (type) {
		case DICE_LEFT:
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.topMargin = size;
			views[1].setLayoutParams(params1);
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			views[0].setLayoutParams(params1);
			break;
		case DICE_TOP:
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.leftMargin = size;
			views[1].setLayoutParams(params1);
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			views[0].setLayoutParams(params1);
			break;
		case DICE_RIGHT:
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.topMargin = size;
			views[0].setLayoutParams(params1);
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			views[1].setLayoutParams(params1);
			break;
		case DICE_BOTTOM:
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			params1.leftMargin = size;
			views[0].setLayoutParams(params1);
			params1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
			views[1].setLayoutParams(params1);
			break;
		}
	}

	/**
	 * Turns one die a quarter step. DICE types run 204, 203, 202, 201, then back to 204, while
	 * ALIGN types run 301, 302, 303, 304, then back to 301. A type of 0 is left unchanged. The
	 * caller decrements rotateCount before this runs, so the check at the end sees the count that
	 * remains after this turn.
	 */
	private void rotateDice(ImageView[] views, ImageView[] hiddenViews,
			int index) {
		Logger.Print("  rtrtrtrt  " + cellTypes[index]);
		if (cellTypes[index] != 0) {
			if (cellTypes[index] == DICE_LEFT || cellTypes[index] == DICE_TOP
					|| cellTypes[index] == DICE_RIGHT
					|| cellTypes[index] == DICE_BOTTOM) {
				if (cellTypes[index] == DICE_LEFT) {
					cellTypes[index] = DICE_BOTTOM;
				} else {
					cellTypes[index]--;
				}
				updateRowLayout(views, hiddenViews, cellTypes[index]);
			} else if (cellTypes[index] == ALIGN_LEFT
					|| cellTypes[index] == ALIGN_TOP
					|| cellTypes[index] == ALIGN_RIGHT
					|| cellTypes[index] == ALIGN_BOTTOM) {
				if (cellTypes[index] == ALIGN_BOTTOM) {
					cellTypes[index] = ALIGN_LEFT;
				} else {
					cellTypes[index]++;
				}
				arrangeTriple(views, hiddenViews, cellTypes[index]);
			}
		}

		if (rotateCount==0) {
			dice1HiddenImages[0].setVisibility(View.INVISIBLE);
			dice1HiddenImages[1].setVisibility(View.INVISIBLE);
			bigArrows[0].setVisibility(View.INVISIBLE);
			bigArrows[1].setVisibility(View.INVISIBLE);
			botRowTags[0].setVisibility(View.INVISIBLE);
			botRowTags[1].setVisibility(View.INVISIBLE);
		}
	}

	private void cancelLongPress() {
		// Removing every callback stops a pending isMove switch. Nulling the field makes a second
		// call do nothing.
		if (delayHandler != null) {
			delayHandler.removeCallbacksAndMessages(null);
			delayHandler = null;
		}
	}

	/**
	 * Adds getLeft up the parent chain, stopping at the child of the root view. Any exception
	 * along the way, such as a parent that is not a View, makes the whole result 0.
	 */
	private int getAbsoluteLeft(View myView) {
		try {
			if (myView.getParent() == myView.getRootView())
				return myView.getLeft();
			else
				return myView.getLeft()
						+ getAbsoluteLeft((View) myView.getParent());
		} catch (Exception e) {
			Logger.Print("get_Left");
			return 0;
		}
	}

	/**
	 * Same walk as getAbsoluteLeft, adding getTop instead.
	 */
	private int getAbsoluteTop(View myView) {
		try {
			if (myView.getParent() == myView.getRootView())
				return myView.getTop();
			else
				return myView.getTop()
						+ getAbsoluteTop((View) myView.getParent());
		} catch (Exception e) {
			Logger.Print("get_Top");
			return 0;
		}
	}

	private void updateButtonStates() {
		// Nothing changes while busy. Every board cell must carry a tag, or equals would throw.
		if (!isBusy) {
			if (tableDataList.size() == 0) {

				undoButton.setEnabled(false);
				undoButton.setImageResource(R.drawable.btn_undo_dis);

			} else {
				undoButton.setEnabled(true);
				undoButton.setImageResource(R.drawable.btn_undo);
			}
			int count = 0;
			for (int r = 0; r < GRID_ROWS; r++) {
				for (int c = 0; c < GRID_COLS; c++) {
					if (boardCells[r][c].getTag().equals("N-0"))
						count++;
				}
			}
			// 25 is GRID_ROWS times GRID_COLS. Magic is disabled only when every cell is tagged
			// "N-0".
			if (count == 25) {
				Logger.Print("ghghghghg : " + count + "   " + 25);
				magicButton.setImageResource(R.drawable.magic_button1);
				magicButton.setEnabled(false);
			} else {
				magicButton.setEnabled(true);
				magicButton.setImageResource(R.drawable.btn_magic);
			}
		}
	}

}
