/*
 * Shows a full-screen continue offer after a game. Tapping the offer spends 50 chips stored
 * through PreferenceManager and closes the screen. Without enough chips, a popup slides in whose
 * buy button opens CoinStore. Declining opens GameOverActivity with the score and coin extras this
 * screen received, then posts a message to MainActivity's handler. Every size comes from
 * computeScaledSize, which overwrites two shared fields that the following lines read at once, so
 * each call must sit directly before the layout params that use it.
 */
package com.welritia.tens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;

public class ContinueScreen extends Activity implements android.view.View.OnClickListener{
	/**
	 * Singleton that supplies baseSize and the getSize and getMargin scaling used for every text
	 * size and margin here.
	 */
	final AppData appData = AppData.getInstance();
	/**
	 * scaledWidth and scaledHeight hold only the result of the latest computeScaledSize call;
	 * baseSize is set once in onCreate before any init method runs.
	 */
	private int baseSize, scaledWidth, scaledHeight;
	/**
	 * Holds the SystemClock.elapsedRealtime of the last accepted click; starting at 0 lets the
	 * first click through unless the device booted less than a second earlier.
	 */
	private long lastClickTime = 0;
	AppFonts fonts;
	MusicManager music;
	ImageView continueImage, coinImage;
	MagicTextView coinText,bestScoreText, counterText,payCoinText;
	FrameLayout coinButton, bestScoreButton, popupBackground, ringFrame;
	LinearLayout continueLayout, horizontalLayout;
	ImageView noThanksButton;
	FrameLayout popupFrame, popupMenuFrame;
	MagicTextView popupTitleText, popupMessageText;
	LinearLayout popupButtonLayout;
	ImageView buyButton, cancelButton, closeButton, alertDash;
	MagicTextView alertTitle, alertMessage;
	FrameLayout alertFrame, alertBackground;
	Animation showAnimation, hideAnimation;

	/**
	 * score and coins are copied from the launching intent and only passed on to GameOverActivity.
	 */
	int counterStart = 9, score;
	int coins;
	boolean paused = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature request has to come before setContentView, or Android throws when the
		// feature is requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.continue_screen);
		
		music = MusicManager.getInstance(this);
		Intent intent = getIntent();
		// A missing extra becomes 0.
		score = intent.getIntExtra("score", 0);
		coins = intent.getIntExtra("coin", 0);
		fonts = new AppFonts(this);		
		// This must run before the init methods, because computeScaledSize multiplies by baseSize;
		// a zero here would make every scaled size 0.
		baseSize = appData.getBaseSize();

		// initViews binds the views that initLayout then sizes, so this order matters; initPopup
		// and initAlert each find their own views.
		initViews();
		initLayout();
		initPopup();
		initAlert();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reads the preferences again so a balance changed in CoinStore shows up when this screen
		// comes back.
		bestScoreText.setText("" + PreferenceManager.GetBestScore());

		coinText.setText("" + PreferenceManager.GetChips());


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	private void initViews() {
		continueImage = (ImageView) findViewById(R.id.imgContinue);
		bestScoreText = (MagicTextView) findViewById(R.id.txtBestScore);
		coinText = (MagicTextView) findViewById(R.id.txtCoin);
		counterText = (MagicTextView) findViewById(R.id.txtCounter);
		payCoinText = (MagicTextView) findViewById(R.id.txtpayCoin);
		popupBackground = (FrameLayout) findViewById(R.id.popupBg);
		ringFrame = (FrameLayout) findViewById(R.id.imgRing);
		coinButton = (FrameLayout) findViewById(R.id.btn_coin);
		bestScoreButton = (FrameLayout) findViewById(R.id.btn_bestScore);
		horizontalLayout = (LinearLayout) findViewById(R.id.layout1Hori);
		continueLayout = (LinearLayout) findViewById(R.id.layoutV1);
		coinImage = (ImageView) findViewById(R.id.imgCoin);
		noThanksButton = (ImageView) findViewById(R.id.noThanxBtn);		
		// The whole continue layout is clickable, and a tap on it is the pay action in onClick.
		noThanksButton.setOnClickListener(this);
		continueLayout.setOnClickListener(this);	

		updateScoreTexts();
	}
	
	private void initAlert() {
		alertFrame = (FrameLayout) findViewById(R.id.alertFrame);
		// The alert starts hidden; in onClick only the close button changes its visibility.
		alertFrame.setVisibility(View.INVISIBLE);
		alertBackground = (FrameLayout) findViewById(R.id.bg_Frame1);
		closeButton = (ImageView) findViewById(R.id.img_close);
		alertDash = (ImageView) findViewById(R.id.imgDash1);
		closeButton.setOnClickListener(this);
		
		alertTitle = (MagicTextView) findViewById(R.id.txtTitle1);
		alertMessage = (MagicTextView)findViewById(R.id.txtMsg1);
		
		alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(65));
		alertTitle.setTypeface(fonts.PSRegular);
		alertMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(60)); 
		alertMessage.setTypeface(fonts.PSRegular);

		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		titleParams.topMargin = appData.getMargin(50);	
		alertTitle.setLayoutParams(titleParams);
		
		LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageParams.gravity = Gravity.CENTER_HORIZONTAL;
		messageParams.topMargin = appData.getMargin(50);	
		alertMessage.setLayoutParams(messageParams);
		
		// Only the height is used here because the width is MATCH_PARENT; with baseSize 1280 the
		// call gives 720 by 713.
		computeScaledSize(720, 713);	
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaledHeight);
		frameParams.gravity = Gravity.TOP;
		alertBackground.setLayoutParams(frameParams);
		
		// Square button, so with baseSize 640 it comes out 53 by 53 (640*107/1280 = 53, then
		// 53*107/107 = 53).
		computeScaledSize(107, 107);
		LayoutParams closeParams = new LayoutParams(scaledWidth, scaledHeight);
		closeParams.gravity = Gravity.CENTER_HORIZONTAL;
		closeParams.topMargin = appData.getMargin(65);	
		closeButton.setLayoutParams(closeParams);		
		
		// A thin dash keeps its aspect ratio: with baseSize 640 the width is 228 and the height is
		// 228*8/456 = 4.
		computeScaledSize(456, 8);	
		LayoutParams dashParams = new LayoutParams(scaledWidth, scaledHeight);
		dashParams.topMargin = appData.getMargin(20);
		dashParams.gravity = Gravity.CENTER_HORIZONTAL;
		alertDash.setLayoutParams(dashParams);
		// Repeats the label fonts and texts already applied by initViews.
		updateScoreTexts();
		}
	

	
	private void initPopup() {
		// The hide animation object is shared by the popup and the alert.
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.from_toptobottom);
		hideAnimation = AnimationUtils.loadAnimation(this, R.anim.to_top);
		popupFrame = (FrameLayout)findViewById(R.id.bg_Framepopup);
		popupMenuFrame = (FrameLayout)findViewById(R.id.back_menu_frame_popup);
		popupMessageText = (MagicTextView)findViewById(R.id.txtMsg_popup);
		popupTitleText = (MagicTextView)findViewById(R.id.txtTitleCoin);
		popupButtonLayout = (LinearLayout)findViewById(R.id.btn_layout_popup);
		cancelButton = (ImageView)findViewById(R.id.btn_cancel);
		buyButton = (ImageView)findViewById(R.id.btn_buy);				
		cancelButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		
		// The popup background gets the same scaled height as the alert background.
		computeScaledSize(720, 713);	
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, scaledHeight);
		frameParams.gravity = Gravity.TOP;
		popupFrame.setLayoutParams(frameParams);
		
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		titleParams.topMargin = appData.getMargin(55);	
		popupTitleText.setLayoutParams(titleParams);
		
		LayoutParams messageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		messageParams.gravity = Gravity.CENTER_HORIZONTAL;
		messageParams.topMargin = appData.getMargin(45);
		popupMessageText.setLayoutParams(messageParams);
		
		LayoutParams buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		buttonLayoutParams.topMargin = appData.getMargin(45);	
		popupButtonLayout.setLayoutParams(buttonLayoutParams);
		
		popupMessageText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(60));
		popupMessageText.setTypeface(fonts.PSRegular);	
		popupTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(65));
		popupTitleText.setTypeface(fonts.PSRegular);
		
		// Buy and cancel share one size; only cancel gets a left margin, which spaces the two
		// apart.
		computeScaledSize(237, 84);
		LayoutParams buyParams = new LayoutParams(scaledWidth,scaledHeight);
		buyButton.setLayoutParams(buyParams);
		LayoutParams cancelParams = new LayoutParams(scaledWidth,scaledHeight);
		cancelParams.leftMargin = appData.getMargin(20);
		cancelButton.setLayoutParams(cancelParams);
	}
	
	private void initLayout() {
		computeScaledSize(700, 720);
		// Only this margin-based padding comes from this step.
		final int pad = appData.getMargin(20);
		popupBackground.setPadding(pad, pad, pad, pad);
		
		computeScaledSize(598, 114);		
		LayoutParams imgParams = new LayoutParams(scaledWidth, scaledHeight);
		imgParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		imgParams.topMargin = appData.getMargin(40);
		continueImage.setLayoutParams(imgParams);
		
		computeScaledSize(219, 219);		
		LayoutParams ringParams = new LayoutParams(scaledWidth, scaledHeight);
		ringParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		ringParams.topMargin = appData.getMargin(70);
		ringFrame.setLayoutParams(ringParams);
		
		// Only scaledWidth from this call is used, as the width of continueLayout; with baseSize
		// 1280 it is 324 px.
		computeScaledSize(324, 839);		
		LayoutParams horizontalLayLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		horizontalLayLp.gravity = Gravity.CENTER_HORIZONTAL;
		horizontalLayLp.topMargin = appData.getMargin(15);
		horizontalLayout.setLayoutParams(horizontalLayLp);
		
		LayoutParams layoutParams = new LayoutParams(scaledWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = appData.getMargin(10);
		continueLayout.setLayoutParams(layoutParams);
		
		computeScaledSize(173, 174);
		LayoutParams coinImgParams = new LayoutParams(scaledWidth, scaledHeight);
		coinImgParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		coinImage.setLayoutParams(coinImgParams);
		
		LayoutParams payCoinParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		payCoinParams.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
		payCoinText.setLayoutParams(payCoinParams);
		
		computeScaledSize(312, 94);
		LayoutParams noThanksParams = new LayoutParams(scaledWidth, scaledHeight);
		noThanksParams.gravity = Gravity.CENTER_HORIZONTAL;
		noThanksParams.topMargin = appData.getMargin(65);
		noThanksButton.setLayoutParams(noThanksParams);
		
		// Both corner buttons reuse the one size computed here.
		computeScaledSize(281, 212);
		FrameLayout.LayoutParams bestScoreParams = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
		bestScoreParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
		bestScoreParams.bottomMargin = appData.getMargin(8);
		bestScoreButton.setLayoutParams(bestScoreParams);
		
		FrameLayout.LayoutParams coinParams = new FrameLayout.LayoutParams(scaledWidth, scaledHeight);
		coinParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		coinParams.bottomMargin = appData.getMargin(8);
		coinButton.setLayoutParams(coinParams);
		
		FrameLayout.LayoutParams bestScoreTxtParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bestScoreTxtParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		bestScoreTxtParams.bottomMargin = appData.getMargin(30);
		bestScoreText.setLayoutParams(bestScoreTxtParams);
		
		FrameLayout.LayoutParams coinTxtParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		coinTxtParams.gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
		coinTxtParams.bottomMargin = appData.getMargin(30);
		coinText.setLayoutParams(coinTxtParams);		
	}
	
	/**
	 * Scales and sets the typeface of the four labels, then fills the best score and chip count
	 * from preferences.
	 */
	private void updateScoreTexts() {
		bestScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(40));
		bestScoreText.setTypeface(fonts.PSRegular);

		coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(40));
		coinText.setTypeface(fonts.PSRegular);

		counterText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(110));
		counterText.setTypeface(fonts.PSRegular);
		
		payCoinText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40));
		payCoinText.setTypeface(fonts.PSRegular);

		bestScoreText.setText("" + PreferenceManager.GetBestScore());

		coinText.setText("" + PreferenceManager.GetChips());

	}
	
	@Override
	public void onClick(View v) {
		// mis-clicking prevention, using threshold of 1000 ms
		if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
			return;
		} else
			lastClickTime = SystemClock.elapsedRealtime();
		
		if (v == continueLayout) {
			// The press highlight goes on the coin image, not on the layout that was tapped.
			touchDown(coinImage);
			music.buttonClick();
			
			// Continuing costs 50 chips: a balance of 120 becomes 70 and the screen closes, while
			// 49 opens the buy popup instead.
			if (PreferenceManager.GetChips() >= 50) {
				PreferenceManager.SetChips(PreferenceManager.GetChips() - 50);
				paused = false;
				// No new activity is started, so closing returns to the activity below this one in
				// the back stack.
				this.finish();
				
			} else {
				popupMenuFrame.setVisibility(View.VISIBLE);
				popupMenuFrame.startAnimation(showAnimation);
			}			
		
		} else if(v == closeButton){
			touchDown(v);
			// Visibility is set before the hide animation starts, and the animation still plays on
			// the view.
			alertFrame.setVisibility(View.INVISIBLE);
			alertFrame.startAnimation(hideAnimation);
	
		} else if (v == noThanksButton) {
			touchDown(v);
			music.buttonClick();
			Intent gameOverIntent = new Intent(this, GameOverActivity.class);
			gameOverIntent.putExtra("score", score);
			gameOverIntent.putExtra("coin", coins);
			startActivity(gameOverIntent);
			// Slides the game-over screen in from the right with no exit animation for this one.
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
			this.finish();
			// The message is sent only when MainActivity's static handler has been set.
			if(MainActivity.handler != null){
				MainActivity.handler.sendEmptyMessage(6632);
			}
		
		}else if (v == cancelButton) {
			touchDown(v);
			music.buttonClick();			
			popupMenuFrame.setVisibility(View.INVISIBLE);
			popupMenuFrame.startAnimation(hideAnimation);
		
		}else if(v == buyButton){
			touchDown(v);
			music.buttonClick();
			// This screen stays open under the store; on return, onResume refreshes the chip count
			// so the player can tap the offer again.
			paused = true;
			popupMenuFrame.setVisibility(View.INVISIBLE);
			popupMenuFrame.startAnimation(hideAnimation);
			startActivity(new Intent(getApplicationContext(), CoinStore.class));
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);								
		}		
	}	
	
	/**
	 * Darkens the view's background with a translucent black SRC_ATOP filter, then clears it after
	 * 150 ms. mutate gives this view its own drawable state, so the filter does not spread to
	 * other views sharing the same resource. A view without a background throws inside the try,
	 * and the error is only logged.
	 */
	public void touchDown(final View view) {
		try {
			Drawable background = view.getBackground();
			background = background.mutate();
			background.setColorFilter(new PorterDuffColorFilter(0x77000000,
					Mode.SRC_ATOP));
			view.setBackground(background);
			view.setVisibility(View.VISIBLE);
			view.invalidate();
			// The handler binds to the calling thread's looper, which is the main thread when
			// called from onClick, so the reset runs on the UI thread.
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
	
	/**
	 * Turns a size drawn for a 1280 reference width into pixels: the width scales by baseSize/1280
	 * and the height follows from the scaled width to keep the aspect ratio. Integer division
	 * truncates, so with baseSize 720 a 598 by 114 image becomes 336 by 64. actualWidth must not
	 * be 0.
	 */
	private void computeScaledSize(int actualWidth, int actualHeight) {
		scaledWidth = (baseSize * actualWidth) / 1280;
		scaledHeight = (scaledWidth * actualHeight) / actualWidth;
	}
	
	 @Override
	public void onBackPressed() {
		 return;
	}
}
