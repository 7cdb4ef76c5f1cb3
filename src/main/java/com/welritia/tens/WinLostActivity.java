/*
 * Ends a game by reading the outcome code, score and coin count from the launching intent, then
 * shows a lose, tie or win layout. initViews finds the views, wires the click listener and sets
 * fonts, and layoutViews applies the default sizes. onCreate then replaces some of those layout
 * params for the coin and outcome cases, so whichever setLayoutParams call runs last decides a
 * view's position. Every size comes from computeSize, which scales from a 1280-wide design through
 * the shared width and height fields. Coins are added to the stored chip total on first creation,
 * and the buttons go home, replay through MainActivity, or open a filtered share dialog.
 */
package com.welritia.tens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.ArrayList;
import java.util.List;

public class WinLostActivity extends Activity  implements OnClickListener{

	ImageView gameOverImage,headerImage,cupImage,shareButton,replayButton,homeButton;
	TextView newScoreText ;
	MagicTextView scoreTitleText,scoreText,bestScoreText,coinText;
	MagicTextView coinTitleText,coinTotalText;

	FrameLayout coinButtonLayout, scoreBackground, bestScoreLayout;
	LinearLayout buttonLayout;

	AppFonts fonts;
	/**
	 * Outcome code from the "los_win" extra; onCreate handles 0, 1 and 2, picking the
	 * you_lose_text, txt_tie or txt_you_won images, and any other value keeps the layoutViews
	 * defaults.
	 */
	int result;
	
    /**
     * width and height are scratch outputs of computeSize and every call overwrites both, so each
     * pair must be read before the next computeSize call; baseSize is the screen width that
     * computeSize scales against.
     */
    private int width, height,baseSize;

    //To Play GamePlay Music
    MusicManager music;
    
    AppData appData = AppData.getInstance();
	
    /**
     * Time of the last accepted click, in SystemClock.elapsedRealtime milliseconds; onClick
     * compares against it to drop repeated taps.
     */
    private long lastClickTime = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		 // requestWindowFeature must run before setContentView, because the framework rejects
		 // feature requests once content has been added.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
         getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.win_lost_screen);

		
		 /* ****************** Music ***************** */
		 music = MusicManager.getInstance(this);
		
		Intent dataIntent = getIntent();
		// A missing extra yields 0, which takes the first outcome branch below.
		result = dataIntent.getIntExtra("los_win", 0);
		int score = dataIntent.getIntExtra("score", 0);
		int coin = dataIntent.getIntExtra("coin", 0);

		fonts = new AppFonts(this);
		// baseSize must be set before initViews and layoutViews run, since computeSize reads it;
		// if it were 0, every computed width and height would be 0.
		baseSize = appData.getBaseSize();
		
		// initViews must come first, because layoutViews and the rest of onCreate use the view
		// fields it assigns.
		initViews();
		layoutViews();

		scoreText.setText(""+score);
		newScoreText.setVisibility(View.INVISIBLE);

		
		// A coin value of zero hides both coin texts, a positive value shows and credits them, and
		// a negative value matches neither branch, leaving their visibility unchanged.
		if(coin == 0){
			coinTitleText.setVisibility(View.GONE);
			coinTotalText.setVisibility(View.GONE);
		}else if (coin > 0){
			coinTitleText.setVisibility(View.VISIBLE);
			coinTotalText.setVisibility(View.VISIBLE);
			coinTotalText.setText(""+coin);			
			// Chips are credited here from the intent extra, on the first creation only, not when
			// the activity is recreated from saved state.
			if (savedInstanceState == null) PreferenceManager.SetChips(PreferenceManager.GetChips() + coin);
			
			computeSize(720, 213);
			
			// With the coin total shown on the right of scoreBackground, these params move the
			// score, the new-score text and the score title to the left side instead of the
			// centered defaults from layoutViews.
			FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			scoreParams.gravity = Gravity.LEFT;
			scoreParams.leftMargin = appData.getMargin(30);
			scoreText.setLayoutParams(scoreParams);
			
			FrameLayout.LayoutParams newScoreParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		newScoreParams.topMargin = appData.getMargin(30);
		newScoreParams.leftMargin = appData.getMargin(40);
		newScoreParams.gravity = Gravity.LEFT;
			newScoreText.setLayoutParams(newScoreParams);
			
			FrameLayout.LayoutParams scoreTitleParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			scoreTitleParams.topMargin = appData.getMargin(100);
			scoreTitleParams.leftMargin = appData.getMargin(40);
			scoreTitleParams.gravity = Gravity.LEFT;
				scoreTitleText.setLayoutParams(scoreTitleParams);							
		}
		

		Logger.Print("    u u uu  " + result);
		// Each outcome branch recomputes the header and result-image sizes. For example, with
		// baseSize 1080, computeSize(660, 48) gives width 1080*660/1280 = 556 and height
		// 556*48/660 = 40 after integer truncation.
		if (result == 0) {

			computeSize(660, 48);
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(width,height);
			headerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			headerParams.topMargin = appData.getMargin(100);
			headerImage.setLayoutParams(headerParams);

			gameOverImage.setImageResource(R.drawable.you_lose_text);

			computeSize(687, 123);
			LinearLayout.LayoutParams gameOverParams = new LinearLayout.LayoutParams(width,height);
			gameOverParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			gameOverParams.topMargin = appData.getMargin(50);
			gameOverImage.setLayoutParams(gameOverParams);

		} else if (result == 1) {
			computeSize(660, 48);
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(width,height);
			headerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			headerParams.topMargin = appData.getMargin(100);
			headerImage.setLayoutParams(headerParams);

			gameOverImage.setImageResource(R.drawable.txt_tie);

			// The tie image uses a narrower 220-wide design size, so it gets its own computeSize
			// call instead of the 687-wide default.
			computeSize(220, 123);
			LinearLayout.LayoutParams gameOverParams = new LinearLayout.LayoutParams(width,height);
			gameOverParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			gameOverParams.topMargin = appData.getMargin(50);
			gameOverImage.setLayoutParams(gameOverParams);
			
			// This runs after the coin block, so for this outcome it replaces the left-aligned
			// score title with a centered one at a smaller top margin.
			FrameLayout.LayoutParams scoreTitleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			scoreTitleParams.topMargin = appData.getMargin(40);
			scoreTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
			scoreTitleText.setLayoutParams(scoreTitleParams);

		} else if (result == 2) {
			// layoutViews leaves the cup INVISIBLE, so it only appears for this outcome.
			cupImage.setVisibility(View.VISIBLE);
			computeSize(650, 76);
			LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(width,height);
			headerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			headerParams.topMargin = appData.getMargin(100);
			headerImage.setLayoutParams(headerParams);

			// Only this branch changes the header image; the other branches keep the image set by
			// the layout resource.
			headerImage.setImageResource(R.drawable.txt_congo);
			gameOverImage.setImageResource(R.drawable.txt_you_won);

			computeSize(640, 119);
			LinearLayout.LayoutParams gameOverParams = new LinearLayout.LayoutParams(width,height);
			gameOverParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			gameOverParams.topMargin = appData.getMargin(50);
			gameOverImage.setLayoutParams(gameOverParams);
			
			FrameLayout.LayoutParams scoreTitleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			scoreTitleParams.topMargin = appData.getMargin(40);
			scoreTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
			scoreTitleText.setLayoutParams(scoreTitleParams);
			
			FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// scoreText is also vertically centered here, unlike in the coin block, so the final score
		// position for this outcome ignores the coin case.
		scoreParams.gravity = Gravity.LEFT|Gravity.CENTER_VERTICAL;
		scoreParams.leftMargin = appData.getMargin(30);
				scoreText.setLayoutParams(scoreParams);
			
				FrameLayout.LayoutParams leftScoreTitleParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// These last params win over the centered title set just above, so for this
				// outcome the score title always ends up on the left.
				leftScoreTitleParams.topMargin = appData.getMargin(100);
				leftScoreTitleParams.leftMargin = appData.getMargin(40);
				leftScoreTitleParams.gravity = Gravity.LEFT;
					scoreTitleText.setLayoutParams(leftScoreTitleParams);			
		}
		
		// Plays the game-over sound once per onCreate, so it also plays again after a recreation.
		music.gameOver();
	}// end of onCreate method

	
	@Override
	protected void onPause() {
		super.onPause();

	}	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume shows the chips credited in onCreate and any best-score or
		// chip changes made while another activity was in front.
		bestScoreText.setText(""+PreferenceManager.GetBestScore());
		coinText.setText(PreferenceManager.GetChips()+"");		
	}
	
	
	 private void initViews(){
		 gameOverImage = (ImageView) findViewById(R.id.imgGameOver);
		 headerImage = (ImageView) findViewById(R.id.imgGameOver1);
		 cupImage = (ImageView) findViewById(R.id.imgCup);
		 newScoreText = (TextView) findViewById(R.id.txtNewScore); 
		 scoreTitleText = (MagicTextView) findViewById(R.id.txtScoreTitle);
		 coinTitleText = (MagicTextView) findViewById(R.id.txtCoinTitle);
		 scoreText = (MagicTextView) findViewById(R.id.txtScore);
		 coinTotalText = (MagicTextView) findViewById(R.id.txtCoinTot);
		 bestScoreText = (MagicTextView) findViewById(R.id.txtBestScore);
		 coinText = (MagicTextView) findViewById(R.id.txtCoin);

		 //FrameLayouts
		 scoreBackground = (FrameLayout) findViewById(R.id.bg_score);
		 // The best-score and coin boxes are found and sized here, but initViews hides both with
		 // GONE.
		 bestScoreLayout = (FrameLayout) findViewById(R.id.btn_bestScore);
		 coinButtonLayout = (FrameLayout) findViewById(R.id.btn_coin);

		 buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
		 
		 //ImageView
		 
		 homeButton = (ImageView) findViewById(R.id.btn_home);
		 replayButton = (ImageView) findViewById(R.id.btn_replay);
		 shareButton = (ImageView) findViewById(R.id.btn_share);
		 
		 homeButton.setOnClickListener(this);
		 replayButton.setOnClickListener(this);
		 shareButton.setOnClickListener(this);

		 //Hide BestScore and Coin boxes bottom on screen
		 bestScoreLayout.setVisibility(View.GONE);
		 coinButtonLayout.setVisibility(View.GONE);
		 
		 // applyTextStyles needs every text view to have been found first, so it is called last.
		 applyTextStyles();
	 }//End of initViews method
	 
	
	 private void layoutViews(){
		 
		 // The header is first sized from a 708x48 design size; each outcome branch in onCreate
		 // then resizes it.
		 computeSize(708, 48);
		 LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(width,height);
		 headerParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		 headerParams.topMargin = appData.getMargin(100);
		 headerImage.setLayoutParams(headerParams);
		 
		 computeSize(687, 123);
		 LinearLayout.LayoutParams gameOverParams = new LinearLayout.LayoutParams(width,height);
		 gameOverParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		 gameOverParams.topMargin = appData.getMargin(50);
		 gameOverImage.setLayoutParams(gameOverParams);
		 
		 
		 FrameLayout.LayoutParams scoreTitleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 scoreTitleParams.topMargin = appData.getMargin(100);
		 scoreTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
		 scoreTitleText.setLayoutParams(scoreTitleParams);
		 
		 FrameLayout.LayoutParams coinTitleParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 coinTitleParams.gravity = Gravity.RIGHT;
		 coinTitleParams.topMargin = appData.getMargin(100);
		 coinTitleParams.rightMargin = appData.getMargin(40);
		 coinTitleText.setLayoutParams(coinTitleParams);

		 
		 FrameLayout.LayoutParams newScoreParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 newScoreParams.topMargin = appData.getMargin(30);
		 newScoreParams.gravity = Gravity.CENTER_HORIZONTAL;
		 newScoreText.setLayoutParams(newScoreParams);
		 
		 
		 computeSize(445, 582);
		 FrameLayout.LayoutParams cupParams = new FrameLayout.LayoutParams(width,height);
		 // A negative top margin of half the cup width shifts it upward. For example, with
		 // baseSize 1280 the cup is 445x582 and its top margin is -222.
		 cupParams.topMargin = -(width/2);
		 cupParams.gravity = Gravity.RIGHT;
		 cupImage.setLayoutParams(cupParams);
		 cupImage.setVisibility(View.INVISIBLE);
	
		 
		 computeSize(720, 213);
			
		 // The score background spans the full width, but its height comes from the 720x213 design
		 // ratio.
		 LinearLayout.LayoutParams scoreBackgroundParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
		 scoreBackgroundParams.topMargin = appData.getMargin(20);
		 scoreBackground.setLayoutParams(scoreBackgroundParams); 
		 
		 FrameLayout.LayoutParams scoreParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 scoreParams.gravity = Gravity.CENTER;
		 scoreText.setLayoutParams(scoreParams);
		 
		 FrameLayout.LayoutParams coinTotalParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 coinTotalParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		 coinTotalParams.rightMargin = appData.getMargin(30);
		 coinTotalText.setLayoutParams(coinTotalParams);
		 
			
		 LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 buttonLayoutParams.topMargin = appData.getMargin(90);
		 buttonLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		 buttonLayout.setLayoutParams(buttonLayoutParams);
		
		 // Replay is a 215-pixel design square with 70 on each side; home and share below both use
		 // 130x130, because width and height are not recomputed between their two param objects.
		 computeSize(215, 215);
		 LinearLayout.LayoutParams replayParams = new LinearLayout.LayoutParams(width,height);
		 replayParams.gravity = Gravity.TOP;
		 replayParams.rightMargin = appData.getMargin(70);
		 replayParams.leftMargin = appData.getMargin(70);
		 replayButton.setLayoutParams(replayParams);
		 
		 computeSize(130, 130);
		 LinearLayout.LayoutParams homeParams = new LinearLayout.LayoutParams(width,height);
		 homeParams.topMargin = appData.getMargin(150);		
		 homeButton.setLayoutParams(homeParams);

		 
		 LinearLayout.LayoutParams shareParams = new LinearLayout.LayoutParams(width,height);
		 shareParams.topMargin = appData.getMargin(150);		
		 shareButton.setLayoutParams(shareParams);
		 
		 
		 // The best-score and coin boxes share the 281x212 size, anchored to the bottom-left and
		 // bottom-right corners.
		 computeSize(281, 212);
		 FrameLayout.LayoutParams bestScoreParams = new FrameLayout.LayoutParams(width,height);
		 bestScoreParams.gravity = Gravity.LEFT|Gravity.BOTTOM;
		 bestScoreParams.bottomMargin =  appData.getMargin(8);
	     bestScoreLayout.setLayoutParams(bestScoreParams);
		 
		 FrameLayout.LayoutParams bestScoreTextParams= new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 bestScoreTextParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
		 bestScoreTextParams.bottomMargin = appData.getMargin(30);
		 bestScoreText.setLayoutParams(bestScoreTextParams);

		 FrameLayout.LayoutParams coinTextParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		 coinTextParams.gravity = Gravity.CENTER_HORIZONTAL| Gravity.BOTTOM;
		 coinTextParams.bottomMargin = appData.getMargin(30);
		 coinText.setLayoutParams(coinTextParams);

		 FrameLayout.LayoutParams coinButtonParams = new FrameLayout.LayoutParams(width,height);
		 coinButtonParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		 coinButtonParams.bottomMargin =  appData.getMargin(8);
	     coinButtonLayout.setLayoutParams(coinButtonParams);

	 }//End of layoutViews method
	 
	
	 private void applyTextStyles(){
		 
		 // Text sizes are set in raw pixels from appData.getSize so they scale with the screen
		 // instead of with the system font setting.
		 bestScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(40));
		 scoreTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(80));
		 coinTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(80));
		 newScoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(60));
		 scoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(140));	
		 coinTotalText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(140));
		 scoreTitleText.setTypeface(fonts.PSRegular);
		 coinTitleText.setTypeface(fonts.PSRegular);
		 newScoreText.setTypeface(fonts.PSRegular);
		 bestScoreText.setTypeface(fonts.PSRegular);
		 scoreText.setTypeface(fonts.PSRegular);	
		 coinTotalText.setTypeface(fonts.PSRegular);
		 coinText.setTextSize(TypedValue.COMPLEX_UNIT_PX,appData.getSize(40));
		 coinText.setTypeface(fonts.PSRegular);

		 // These values are also written in onResume, which runs after onCreate, so the later
		 // write is the one the user sees.
		 bestScoreText.setText(""+PreferenceManager.GetBestScore());
		 coinText.setText(PreferenceManager.GetChips()+"");		
	 }
	 
	/**
	 * Leaving back-press empty means the back key does nothing, and the screen is left only
	 * through its buttons.
	 */
	@Override
	public void onBackPressed() {
	// DO NOT CALL SUPER
	}
	
	@Override
	public void onClick(View v){
		long elapsedRealtime = SystemClock.elapsedRealtime();
		// Debounce: a click at 5000 ms followed by one at 5600 ms gives a 600 ms gap, so the
		// second is ignored. lastClickTime only moves on accepted clicks, so a steady stream of
		// taps is still let through once per second.
		if ((elapsedRealtime- lastClickTime)< 1000 ) {
			return;
		}
		lastClickTime = SystemClock.elapsedRealtime();
		
		if(v == replayButton){			
			touchDown(v);
			music.buttonClick();

			// CLEAR_TOP with NEW_TASK brings an existing MainActivity forward and finishes the
			// activities above it. The multiplayer activity is started second so that it lands on
			// top of MainActivity.
			Intent myIntent = new Intent(this, MainActivity.class);
			myIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			startActivity(new Intent(this, PlayingMultiPlayerActivity.class));	
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}else if(v == homeButton){
			touchDown(v);
			music.buttonClick();
			music.buttonClick();

			Intent myIntent = new Intent(this, MainActivity.class);
			myIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(myIntent);
			
			overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
		}else if(v == shareButton){
			touchDown(v);
			music.buttonClick();
			shareApp();
		}
	}//End of onClick method
	
	/**
	 * Tints the view's background with a PorterDuff SRC_ATOP filter and posts a Runnable that
	 * clears it 150 ms later on this thread's looper. mutate() keeps the tint from spreading to
	 * other views that share the same drawable state.
	 */
	public void touchDown(final View view) {
        try {
            Drawable drawable = view.getBackground().mutate();
            drawable.setColorFilter(new PorterDuffColorFilter(0x77000000, PorterDuff.Mode.SRC_ATOP));
            view.setBackgroundDrawable(drawable);
            view.setVisibility(View.VISIBLE);
            view.invalidate();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    view.getBackground().clearColorFilter();
                    view.invalidate();
                }
            }, 150);

        } catch (Exception ex) {
            Logger.Print("TouchDown EXP :: " + ex);
            ex.printStackTrace();
        }
    }//End of touchDown method
	
	
	// Scales a size from the 1280 design width to the screen, keeping its aspect ratio
    private void computeSize(int srcWidth, int srcHeight) {
    	// Integer math truncates, and the height is derived from the already-truncated width. For
    	// example, baseSize 720 with (720, 213) gives width 720*720/1280 = 405 and height
    	// 405*213/720 = 119. srcWidth must not be 0.
    	width = (baseSize * srcWidth) / 1280;
    	height = (width * srcHeight) / srcWidth;
    }//End of computeSize method

	   /**
	    * Builds a plain-text ACTION_SEND intent and keeps only the resolving activities whose
	    * label matches an entry in appData.shareViaApps. It shows those in a dialog, and a pick
	    * sends the intent to that package with request code 5.
	    */
	   private void shareApp() {


	    //Sending a text via email, message, etc.
	    final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
	    shareIntent.setType("text/plain");
	    shareIntent.putExtra(Intent.EXTRA_TEXT,"Join me on Tens http://link.example/share");

	    //------- To show only selected apps in list -----------------
	    List<ResolveInfo> resEntries = getPackageManager().queryIntentActivities(shareIntent,0);
	    List<ResolveInfo> matchedList = new ArrayList<ResolveInfo>();

	    // Labels are compared ignoring case, and the inner break adds each ResolveInfo at most
	    // once. If no label matches, the dialog opens with an empty list.
	    for(ResolveInfo resEntry: resEntries){
	            String label = resEntry.loadLabel(getPackageManager()).toString();
	            for(int j = 0; j < appData.shareViaApps.length; j++){
	                    if(appData.shareViaApps[j].equalsIgnoreCase(label)){
	                            matchedList.add(resEntry);
	                            break;
	                    }
	            }
	    }

	    //-------------------------------------------------------------------

	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setTitle("Share Via...");
	    final ShareIntentListAdapter adapter = new ShareIntentListAdapter(this,R.layout.adaptershareintent ,matchedList.toArray() );
	    builder.setAdapter(adapter, new DialogInterface.OnClickListener() {

	            @Override
	            public void onClick(DialogInterface dialog, int which) {

	                    ResolveInfo item = (ResolveInfo) adapter.getItem(which);
	                    // setPackage pins the chosen app on the same shareIntent object, so a
	                    // later pick from a new dialog builds its own intent instead of reusing
	                    // this one.
	                    shareIntent.setPackage(item.activityInfo.packageName);
	                    startActivityForResult(shareIntent, 5);
	            }
	    });


	    // Skipping show() while the activity is finishing avoids attaching a dialog to a window
	    // that is being torn down, which can throw.
	    if (!WinLostActivity.this.isFinishing()) {
	    	builder.create().show();
	    }
	    
	    }//End of shareApp method
}
