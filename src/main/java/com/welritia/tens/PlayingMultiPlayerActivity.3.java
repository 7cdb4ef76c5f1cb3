package com.welritia.tens;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;

/**
 * Play screen for two players. The field animating picks whose score the bonus animations change:
 * true means totalScore and totalText, false means opponentScore and messageText.
 */
public class PlayingMultiPlayerActivity extends Activity implements View.OnClickListener, View.OnTouchListener

{
	AppFonts fonts;
	MusicManager musicManager;
	public ImageView blastImage;
	MagicTextView scoreText;
	ImageView imgDash1;
	ImageView img_close;
	FrameLayout alertFrame;
	FrameLayout bg_Frame1;
	MagicTextView totalText;
	MagicTextView messageText;
	FrameLayout frameBo;
	FrameLayout frm_verti;
	public ImageView comboImage;
	MagicTextView bonusText;
	MagicTextView txtTitle1;
	MagicTextView txtMsg1;
	private int cellWidth;
	private int cellHeight;
	AnimationDrawable animationDrawable;
	Animation moveAnim;
	boolean animating = false;
	final int columnCount;
	int roundCount;
	int turnCount;
	int currentPlayer;
	int cellNumbers[][];
	int totalScore;
	int opponentScore;
	int bonusCount;
	int bonusPoints;
	int columnValues[];
	AppData appData;
	int bonusDelay;

	private void initAlertViews() {
		alertFrame = (FrameLayout) findViewById(R.id.alertFrame);
		// The alert starts hidden.
		alertFrame.setVisibility(View.INVISIBLE);
		bg_Frame1 = (FrameLayout) findViewById(R.id.bg_Frame1);
		img_close = (ImageView) findViewById(R.id.img_close);
		imgDash1 = (ImageView) findViewById(R.id.imgDash1);
		img_close.setOnClickListener(this);

		txtTitle1 = (MagicTextView) findViewById(R.id.txtTitle1);
		txtMsg1 = (MagicTextView) findViewById(R.id.txtMsg1);
		txtTitle1.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(65.0F));
		txtTitle1.setTypeface(fonts.PSRegular);
		txtMsg1.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60.0F));
		txtMsg1.setTypeface(fonts.PSRegular);
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll1.gravity = Gravity.CENTER_HORIZONTAL;
		ll1.topMargin = appData.getMargin(50);
		txtTitle1.setLayoutParams(ll1);
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll2.gravity = Gravity.CENTER_HORIZONTAL;
		ll2.topMargin = appData.getMargin(50);
		txtMsg1.setLayoutParams(ll2);

		// computeCellSize only sets cellWidth and cellHeight. Each call must come directly before
		// the params that read them, since the next call overwrites both.
		computeCellSize(720, 713);
		FrameLayout.LayoutParams layoutV1 = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, cellHeight);
		layoutV1.gravity = Gravity.TOP;
		bg_Frame1.setLayoutParams(layoutV1);

		computeCellSize(107, 107);
		LinearLayout.LayoutParams layoutV2 = new LinearLayout.LayoutParams(
				cellWidth, cellHeight);
		layoutV2.gravity = Gravity.CENTER_HORIZONTAL;
		layoutV2.topMargin = appData.getMargin(65);
		img_close.setLayoutParams(layoutV2);

		computeCellSize(456, 8);
		LinearLayout.LayoutParams layoutV3 = new LinearLayout.LayoutParams(
				cellWidth, cellHeight);
		layoutV3.topMargin = appData.getMargin(20);
		layoutV3.gravity = Gravity.CENTER_HORIZONTAL;
		imgDash1.setLayoutParams(layoutV3);

		// Runs after every alert child has its size, so the final layout sees those params.
		layoutAlertViews();

	}

	private void initHorizonViews() {
		frameBo = (FrameLayout) findViewById(R.id.frm_horizon);
		frm_verti = (FrameLayout) findViewById(R.id.frm_verti);
		comboImage = (ImageView) findViewById(R.id.img_horizon);
		bonusText = (MagicTextView) findViewById(R.id.txtScorePoint);
		computeCellSize(1024, 214);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				cellWidth, cellHeight);
		params.gravity = Gravity.CENTER_VERTICAL;
		// A left margin of its own width parks the banner one width to the right. The slide in
		// animatePointsGain moves it back by exactly that width.
		params.leftMargin = cellWidth;
		frameBo.setLayoutParams(params);
		// The banner stays hidden until onAnimationStart makes it visible.
		frameBo.setVisibility(View.INVISIBLE);
		computeCellSize(556, 145);
		FrameLayout.LayoutParams layoutP1 = new FrameLayout.LayoutParams(
				cellWidth, cellHeight);
		layoutP1.gravity = Gravity.CENTER;
		comboImage.setLayoutParams(layoutP1);

		computeCellSize(266, 1024);
		FrameLayout.LayoutParams layoutP11 = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutP11.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
		layoutP11.topMargin = appData.getMargin(110);
		bonusText.setLayoutParams(layoutP11);
		bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60.0F));
		bonusText.setTypeface(fonts.PSRegular);

	}

	/**
	 * Buttons and panels stay disabled from the start until the score is committed, about 3100 ms
	 * later (1000 + 800 + 800 + 500). The turn change comes about 1200 ms after that.
	 */
	private void animatePointsGain(final int points) {

		setButtonsEnabled(false);
		setPanelsEnabled(false);

		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {

				computeCellSize(1024, 214);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						cellWidth, cellHeight);
				params.gravity = Gravity.CENTER_VERTICAL;
				// The banner starts one full width to the right, and anim1 below translates it
				// left by the same cellWidth.
				params.leftMargin = cellWidth;
				frameBo.setLayoutParams(params);
				frameBo.setBackgroundResource(R.drawable.f11);

				computeCellSize(266, 1024);
				FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(
						cellWidth, cellHeight);
				layoutP.leftMargin = getAbsoluteLeft(frm_verti);
				layoutP.topMargin = appData.getMargin(1200);
				frm_verti.setLayoutParams(layoutP);

				computeCellSize(476, 105);
				FrameLayout.LayoutParams layoutP2 = new FrameLayout.LayoutParams(
						cellWidth, cellHeight);
				layoutP2.gravity = Gravity.CENTER_VERTICAL;
				layoutP2.leftMargin = appData.getMargin(180);
				comboImage.setLayoutParams(layoutP2);

				FrameLayout.LayoutParams layoutP11 = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				layoutP11.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				layoutP11.topMargin = appData.getMargin(110);
				bonusText.setLayoutParams(layoutP11);

				computeCellSize(1024, 214);
				float toX1 = -(cellWidth - appData.getMargin(0));
				final TranslateAnimation anim1 = new TranslateAnimation(0,
						toX1, 0, 0);
				anim1.setDuration(400);
				// Fill-after holds the banner where the slide ends until its layout params are
				// rewritten once the animation ends.
				anim1.setFillAfter(true);
				frameBo.startAnimation(anim1);

				MusicManager.stopMediaPlayer();
				musicManager.combo_x();
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {

					}
				}, 0);
				anim1.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						frameBo.setVisibility(View.VISIBLE);

						frm_verti.setVisibility(View.INVISIBLE);
						comboImage.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								// The filled translation is cleared before the margin-free params
								// are applied. Otherwise the offset would be counted twice.
								if (frameBo.getAnimation() != null) {
									frameBo.clearAnimation();
								}
								computeCellSize(476, 105);
								FrameLayout.LayoutParams layoutP2 = new FrameLayout.LayoutParams(
										cellWidth, cellHeight);
								layoutP2.gravity = Gravity.CENTER_VERTICAL;
								layoutP2.leftMargin = appData.getMargin(180);
								comboImage.setLayoutParams(layoutP2);

								computeCellSize(1024, 214);
								FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
										cellWidth, cellHeight);
								params.gravity = Gravity.CENTER_VERTICAL;
								// No leftMargin this time, so the layout now matches where the
								// slide left the banner.
								frameBo.setLayoutParams(params);

								// The combo image slides left by about the full screen width,
								// taking it off screen before it is hidden.
								float toX1 = -(appData.Width - appData
										.getMargin(0));
								final TranslateAnimation anim1 = new TranslateAnimation(
										0, toX1, 0, 0);
								anim1.setDuration(600);
								anim1.setFillAfter(false);

								// The cast below assumes line_animation is an animation-list
								// drawable. Any other drawable throws ClassCastException.
								frameBo.setBackgroundResource(R.drawable.line_animation);
								AnimationDrawable colorAnim2 = (AnimationDrawable) frameBo
										.getBackground();
								colorAnim2.start();

								// The combo image starts moving 400 ms into the line animation,
								// not together with it.
								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {

										comboImage.startAnimation(anim1);

									}
								}, 400);

								anim1.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {
									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {
										if (comboImage.getAnimation() != null) {
											comboImage.clearAnimation();
										}
										comboImage.setVisibility(View.INVISIBLE);
										updateMagicButton();

									}
								});

							}
						}, 20);

					}
				});

				// Posted from inside the 1000 ms runnable, so this runs about 1800 ms after the
				// call. The 400 ms slide-in has finished by then.
				h.postDelayed(new Runnable() {

					public void run() {
						Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN  "
								+ totalScore + " .... " + bonusCount + "   "
								+ points);
						// The score jumps by the bonus less points now, then counts up by points
						// below, so the net gain is the full bonus. With totalScore 50, bonusCount
						// 30 and points 10, it becomes 70 here and counts 70 to 80.
						if (animating)
							totalScore += bonusCount - points;
						else
							opponentScore += bonusPoints - points;
						Logger.Print("XOXOXOXO11111111  ELSE OF CONTAIN  "
								+ totalScore + " .... " + bonusCount + "   "
								+ points);
						bonusText.setText("+" + points);

						bonusText.setVisibility(View.VISIBLE);

						frm_verti.setVisibility(View.VISIBLE);
						frm_verti
								.setBackgroundResource(R.drawable.f_v_11);

						computeCellSize(1024, 266);
						// The travel distance takes the vertical strip from its own top to 60
						// margin units above scoreText.
						float toY1 = getAbsoluteTop(scoreText)
								- appData.getMargin(60)
								- getAbsoluteTop(frm_verti);
						TranslateAnimation anim1 = new TranslateAnimation(0, 0,
								0, toY1);
						anim1.setDuration(800);
						anim1.setFillAfter(true);
						frm_verti.startAnimation(anim1);

						anim1.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {

								if (frm_verti.getAnimation() != null)
									frm_verti.clearAnimation();

								FrameLayout.LayoutParams layoutP11 = new FrameLayout.LayoutParams(
										LayoutParams.WRAP_CONTENT,
										LayoutParams.WRAP_CONTENT);
								layoutP11.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
								// bonusText is placed just under the score it is being added to.
								layoutP11.topMargin = getAbsoluteTop(scoreText)
										+ appData.getMargin(30);
								bonusText.setLayoutParams(layoutP11);

								computeCellSize(266, 1024);
								FrameLayout.LayoutParams layoutP = new FrameLayout.LayoutParams(
										cellWidth, LayoutParams.MATCH_PARENT);
								layoutP.gravity = Gravity.CENTER_VERTICAL;
								layoutP.leftMargin = getAbsoluteLeft(frm_verti);
								frm_verti.setLayoutParams(layoutP);

								frm_verti.setVisibility(View.VISIBLE);

								refreshScores();

								new Handler().postDelayed(new Runnable() {

									@Override
									public void run() {
										if (animating) {
											scoreText.setText("" + totalScore);
											totalText.setText("" + totalScore);
										} else {
											messageText.setText(""
													+ opponentScore);
										}
										musicManager.scoreIncrese();
										blastImage
												.setVisibility(View.VISIBLE);
										blastImage
												.setBackgroundResource(R.drawable.blast_animation);
										AnimationDrawable colorAnim1 = (AnimationDrawable) blastImage
												.getBackground();

										colorAnim1.start();
										bonusText.setVisibility(View.INVISIBLE);

										// Counts from the already adjusted score up to the final
										// total. The new value is only stored in the field when
										// animateScoreCount commits it.
										if (animating)
											animateScoreCount(totalScore,
													totalScore + points);
										else
											animateScoreCount(opponentScore,
													opponentScore + points);

										new Handler()
												.postDelayed(
														new Runnable() {

															@Override
															public void run() {
																if (blastImage
																		.getAnimation() != null)
																	blastImage
																			.clearAnimation();
																blastImage
																		.setVisibility(View.INVISIBLE);

																new Handler()
																		.postDelayed(
																				new Runnable() {

																					@Override
																					public void run() {

																						// The turn only changes when bonusDelay is non-zero.
																						// With zero, the same player keeps the turn.
																						if (bonusDelay != 0) {
																							if (animating)
																								totalText
																										.startAnimation(moveAnim);
																							else
																								messageText
																										.startAnimation(moveAnim);

																							Logger.Print("CHANGE TURN OF USERS :2 "
																									+ animating);
																							// Runs about 4300 ms after animatePointsGain was
																							// called.
																							changeTurn();

																						}

																					}
																				},
																				200);

															}
														}, 1000);

										MusicManager.startMediaPlayer();

										setButtonsEnabled(true);
										setPanelsEnabled(true);
										updateMagicButton();
									}
								}, 500);
							}
						});
					}
				}, 800);
			}
		}, 1000);

	}

	/**
	 * Animates the visible count over 600 ms, then stores endValue in whichever score animating
	 * selects.
	 */
	private void animateScoreCount(int startValue, final int endValue) {
		ValueAnimator animator = ValueAnimator.ofInt(startValue, endValue);
		animator.setDuration(600);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				scoreText.setText(animation.getAnimatedValue().toString());
				if (animating)
					totalText.setText(animation.getAnimatedValue().toString());
				else
					messageText.setText(animation.getAnimatedValue().toString());
			}
		});
		animator.start();

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// Posted 1000 ms out, after the 600 ms animator has finished. This rewrites the
				// labels with the exact stored value, whatever frame the animator last drew.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (animating)
							totalScore = endValue;
						else
							opponentScore = endValue;

						scoreText.setText("" + totalScore);
						if (animating)
							totalText.setText("" + totalScore);
						else
							messageText.setText("" + opponentScore);
					}
				});

			}
		}, 1000);
	}

}
