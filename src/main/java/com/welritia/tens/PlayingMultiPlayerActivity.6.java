package com.welritia.tens;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.Logger;
import com.utils.MagicTextView;
import com.utils.MusicManager;
import com.utils.PreferenceManager;
import java.util.ArrayList;

import org.json.JSONException;

public class PlayingMultiPlayerActivity extends Activity implements
View.OnClickListener, View.OnTouchListener
{
	 boolean isConnected;
	 int gameState;
	 boolean hasMoved;
     boolean isMyTurn;
     int remainingSeconds;
	 private int cellSizePx;
	 private long lastClickTime;
	 private Handler longPressHandler;
	 boolean isLongPress;
	 
	 private int cellWidth;
	 private int cellHeight;
	 private float downX;
	 private float downY;
	 private float lastX;
	 private float lastY;
	 private int difY;
	 private int difX;
	 View selectedView;
	 boolean cancelled;

	 
	 private CountDownTimer timer;
	 
	    TextView firstLabel;
	    TextView frameText2;
	    TextView frameText3;
	    FrameLayout frameOne;
	    FrameLayout frameTwo;
	    FrameLayout frameThree;
	    ImageView[][] boardCells;
	    ImageView[][] backCells;
	    ImageView[][] dimmedCells;
	    boolean isBusy;
		AnimationDrawable frameAnimation;
		Animation slideInAnimation;
		Animation slideOutAnimation;
		Animation blinkAnimation;
	    ImageView magicButton;
	    ImageView[] diceViews1;
	    ImageView[] diceViews2;
	    ImageView[] diceViews3;
	    ImageView[] cardSlots1;
	    ImageView[] cardSlots2;
	    ImageView[] cardSlots3;
	    MagicTextView chipsText;
	    ImageView diceImage;
	    int comboCount;
	    boolean animating = false;
	    final int rowCount;
	    final int colCount;
	    FrameLayout bg2Frame;
	    TextView hintText;
	    final int baseSize2;
	    FrameLayout frameCard;  
	    int dimColor;
	    int disabledColorFilter;
	    private boolean inputLocked = false;
	    FrameLayout alertFrame;
	
	    FrameLayout confirmDialog;
	    FrameLayout boardBackground;
	    MagicTextView[] columnCounters;
	    MagicTextView[] bonusTexts;
	    /**
	     * One rotation state per pattern frame: index 0, 1 and 2 belong to frameOne, frameTwo and
	     * frameThree. 0 marks an empty slot; other values used here are 201-204 and 301-304.
	     */
	    int[] boardStates;
	    int[] rowTotals;
	    
	    int dropCount;
	    int cellValueTotal;
	    int bonusCount;
	    TextView messageText2;
	    FrameLayout overlayFrame;
	    MusicManager musicManager;
	    AppData appData;
	     boolean boardDirty;
	    boolean firstMoveDone; 
	
	private void hideDiceImages(ImageView[] imageViews)
	{
		imageViews[0].setVisibility(View.GONE);
		imageViews[1].setVisibility(View.GONE);
	}

	/**
	 * Places the two corner images for a 2xx state: 201 and 203 shift one image down by the
	 * offset, 202 and 204 shift it right. 201 and 202 move image 1, 203 and 204 move image 0. Any
	 * other state leaves both untouched.
	 */
	private void layoutDiceMarks(ImageView[] cornerImages, int selectedState)
	{
		calculateCellSize(109, 109);
		
		int offset = appData.getMargin(109);
		int halfWidth = cellSizePx / 2;
		int halfHeight = cellWidth / 2;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(appData.getwidth(115), appData.getwidth(115));

		if (selectedState == 201)
		{
			params = new FrameLayout.LayoutParams(cellWidth,cellHeight);
			params.topMargin = offset;
			cornerImages[1].setLayoutParams(params);

			params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			cornerImages[0].setLayoutParams(params);

		}
		else if (selectedState == 202)
		{
			params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			params.leftMargin = offset;
			cornerImages[1].setLayoutParams(params);

			params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			cornerImages[0].setLayoutParams(params);
		}
		else if (selectedState == 203)
		{
			params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			params.topMargin = offset;
			cornerImages[0].setLayoutParams(params);

			params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			cornerImages[1].setLayoutParams(params);
		}
		else if (selectedState == 204)
		{
			params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			params.leftMargin = offset;
			cornerImages[0].setLayoutParams(params);

			params = new FrameLayout.LayoutParams(cellWidth, cellHeight);
			cornerImages[1].setLayoutParams(params);
		}
	}

	/**
	 * Steps the rotation state of pattern slot index (0 to 2) and relays out its dice. State 0
	 * means the slot is empty and is left as is; states outside 201-204 and 301-304 are not
	 * changed.
	 */
	private void advanceDiceValue(ImageView[] cornerImages,ImageView[] card,int index)
	{
		Logger.Print("  rtrtrtrt  "+ boardStates[index]);
		if(boardStates[index]==0 )
		{
			return;
		}
		if(boardStates[index]==201 || boardStates[index]==202 || boardStates[index]==203 || boardStates[index]==204)
		{
			if(boardStates[index]==201)
			{
				boardStates[index]= 204;

			}
			else
			{
				// The 2xx states rotate downward and wrap: 203 becomes 202, 202 becomes 201, and
				// 201 wraps to 204.
				boardStates[index]-=1;
			}

			layoutDoubleArrows(cornerImages,card,boardStates[index]);

		}
		
		else if (boardStates[index]==301 || boardStates[index]==302 || boardStates[index]==303 || boardStates[index]==304)
		{
			if(boardStates[index]==304)
			{
				boardStates[index]= 301;

			}
			else
			{
				// The 3xx states rotate upward and wrap: 302 becomes 303, 303 becomes 304, and 304
				// wraps to 301.
				boardStates[index]+=1;
			}

			layoutTripleArrows(cornerImages,card,boardStates[index]);
		}
	}
	
	/**
	 * Removing callbacks before dropping the handler keeps a pending 200 ms runnable from setting
	 * isLongPress after release.
	 */
	private void cancelLongPress()
	{
		if (longPressHandler != null)
		{
			longPressHandler.removeCallbacksAndMessages(null);	
			longPressHandler = null;
		}
	}
	
	// Left offset of the view summed over its parents up to the root view
	private int getAbsoluteLeft(View child)
	{
		int l=0;
		try
		{
			if (child.getParent() == child.getRootView())
				return child.getLeft();
			else
			{

				return child.getLeft()
						+ getAbsoluteLeft((View) child.getParent());
			}
		}
		catch (Exception e)
		{
			Logger.Print("get_Left");
		}
		return l;
	}

	// Top offset of the view summed over its parents up to the root view
	private int getAbsoluteTop(View child)
	{

		int t=0;
		try
		{
			if (child.getParent() == child.getRootView())
				return child.getTop();
			else
			{
				return child.getTop()
						+ getAbsoluteTop((View) child.getParent());
			}
		}
		catch (Exception e)
		{
			Logger.Print("get_Top");
		}
		return t;
	}
	
	 @Override
		protected void onPause()
		{
			super.onPause();
			musicManager.stopMediaPlayer();
			// Cleared so that onResume restarts the countdown timer.
			isMyTurn = false;
			if(timer != null)
			{
				timer.cancel();
			}
			musicManager.stopTimerSoundPlaying();
		}
		
		@Override
		protected void onResume()
		{
			super.onResume();
			musicManager.startMediaPlayer();
			if(isConnected)
			{
				setButtonsEnabled(false);
			    setPanelsEnabled(false);
			    layoutCounterRow(0);
			    layoutCounterRow(1);
			    // One-shot reset: the flag is cleared so this block runs on a single resume only.
			    isConnected = false;
			    hintText.setVisibility(View.VISIBLE);
			    hintText.setText("Click a Dice Power to clear a row or column.");
			}
			
			bg2Frame.setVisibility(View.INVISIBLE);
			boardBackground.setVisibility(View.INVISIBLE);
			
			if(!isMyTurn)
			{	
				if(timer != null)
				{
					// CountDownTimer.start() begins again from the timer's full duration, not from
					// where onPause cancelled it.
					timer.start();
					// The ticking sound resumes only when 60 seconds or fewer remain.
					if(remainingSeconds <= 60)
					{	
						musicManager.startTimerSoundPlaying();
					}
				}
			}
			
			chipsText.setText("" + PreferenceManager.GetChips());
			
		}
		
		@Override
		public void onBackPressed() {
			// Back does nothing while the confirm dialog is shown; otherwise it first closes an
			// open alert, and only then opens the dialog.
			if (confirmDialog.getVisibility() != View.VISIBLE)
			{
				if(alertFrame.getVisibility() == View.VISIBLE)
				{
					alertFrame.setVisibility(View.INVISIBLE);
					alertFrame.startAnimation(slideOutAnimation);
				}
				else
				{
					confirmDialog.setVisibility(View.VISIBLE);
					confirmDialog.startAnimation(slideInAnimation);
					setButtonsEnabled(true);
					setPanelsEnabled(true);
				}
			}
		}
		
		@Override
		public boolean onTouch(final View v, MotionEvent event)
		{
			 float x = event.getRawX();
		        float y = event.getRawY();
		        Logger.e("PlayingMultiPlayerActivity", "onTouch: called > " + event.getAction());
		        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		        {
		        	
		        	selectedView= v;
		    		cancelled = false;
		            // Remember the touch position
		            downX = event.getRawX();
		            downY = event.getRawY();
		            
		            lastX = getAbsoluteLeft(selectedView);
		    		lastY = getAbsoluteTop(selectedView);

		    		
		    		Logger.Print("ACTION_DOWN ===     downX = "+downX+"   downY = "+downY+"   lastX = "+lastX+"   lastY = "+lastY);


		    		// Marks a gesture in progress; cleared again on UP.
		    		inputLocked = true;
		    		// Clears any runnable left from an earlier press so it cannot mark this press
		    		// as a long one.
		    		cancelLongPress();
		    		isLongPress = false;
		    		longPressHandler = new Handler();
		    		// Dragging starts only after the finger has been held for 200 ms; an UP before
		    		// then is treated as a tap that rotates the pattern.
		    		longPressHandler.postDelayed(new Runnable()
		    		{
		    			
		    			@Override
		    			public void run()
		    			{
		    				isLongPress = true;
		    			}
		    		}, 200);
		    		
		    		   setButtonsEnabled(false);
		    		 
		    		// Bring the view being dragged to front.
		            selectedView.bringToFront();
					// Disable touch events for the views that are not being dragged
				        if (selectedView == frameOne)
			            {
			                frameTwo.setEnabled(false);
			                frameThree.setEnabled(false);
					        
			            }
			            else if (selectedView == frameTwo)
			            {
			                frameOne.setEnabled(false);
			                frameThree.setEnabled(false);

			            }
			            else if (selectedView == frameThree)
			            {
			                frameTwo.setEnabled(false);
			                frameOne.setEnabled(false);

			            }
			            
			           

		        }
		        else if (event.getActionMasked() == MotionEvent.ACTION_UP)
		        {
		        	inputLocked = false;
		    		cancelLongPress();
		    		((FrameLayout) findViewById(R.id.frmPlayMain)).invalidate();
		    		frameOne.setEnabled(true);
		    		frameTwo.setEnabled(true);
		    		frameThree.setEnabled(true);

		    		setButtonsEnabled(true);
		        	
		        	 if (isLongPress)
			    	    {
		        		 // A second drop less than 500 ms after the last accepted one only snaps
		        		 // the pattern back and is not placed.
		        		 if ((SystemClock.elapsedRealtime() - lastClickTime) < 500)
		        		 {
			    	        layoutPatternViews();
                            if(v==frameOne)
								{
									layoutDoubleArrows(diceViews1, cardSlots1, boardStates[0]);
									if(boardStates[0]==301 || boardStates[0]==302 || boardStates[0]==303 || boardStates[0]==304)
									{
										cardSlots1[0].setVisibility(View.VISIBLE);
										
									}
								}

								else if(v==frameTwo)

								{
									layoutDoubleArrows(diceViews2, cardSlots2, boardStates[1]);
									if(boardStates[1]==301 || boardStates[1]==302 || boardStates[1]==303 || boardStates[1]==304 )
									{
										cardSlots2[0].setVisibility(View.VISIBLE);
										
									}
	
								}
								else if(v==frameThree)
								{
									layoutDoubleArrows(diceViews3, cardSlots3, boardStates[2]);
									if(boardStates[2]==301 || boardStates[2]==302 || boardStates[2]==303 || boardStates[2]==304)
									{
										cardSlots3[0].setVisibility(View.VISIBLE);
									}
								}
                            return false;
		        		 }
		        		 if (cancelled)
		        		 {
		        			 layoutPatternViews();
		        			 if(selectedView==frameOne)
		        			 {
		        				 layoutDoubleArrows(diceViews1, cardSlots1, boardStates[0]);
		        				 if(boardStates[0]==301 || boardStates[0]==302 || boardStates[0]==303 || boardStates[0]==304)
		        				 {
		        					 cardSlots1[0].setVisibility(View.VISIBLE);
		        				 }
		        			 }
		        			 else if(selectedView==frameTwo)
		        			 {
		        				 layoutDoubleArrows(diceViews2, cardSlots2, boardStates[1]);
		        				 if(boardStates[1]==301 || boardStates[1]==302 || boardStates[1]==303 || boardStates[1]==304)
		        				 {
		        					 cardSlots2[0].setVisibility(View.VISIBLE);
		        				 }
		        			 }
		        			 else if(selectedView==frameThree)
		        			 {
		        				 layoutDoubleArrows(diceViews3, cardSlots3, boardStates[2]);
		        				 if(boardStates[2]==301 || boardStates[2]==302 || boardStates[2]==303 || boardStates[2]==304)
		        				 {
		        					 cardSlots3[0].setVisibility(View.VISIBLE);
		        				 }
		        			 }
		        			 return false;
		        		 }
		        		 lastClickTime = SystemClock.elapsedRealtime();
		        		 try
		        		 {
		        			 dropCount = 0;
		        			 placeDiceOnBoard(selectedView);
		        		 }
		        		 catch (JSONException e)
		        		 {
		        			 e.printStackTrace();
		        		 }

			    	    }
			    	    else if((selectedView!=frameOne || boardStates[0]!=0) && (selectedView!=frameTwo || boardStates[1]!=0) && (selectedView!=frameThree || boardStates[2]!=0)) // CLICK_EVENT
			    	    {
				    	        	musicManager.buttonClick();
				    	        	Logger.Print("dvjbdhvbdb "+isBusy+"   "+gameState+"   "+hasMoved);
									if(isBusy && gameState == 1 && !hasMoved)
									{
										if(overlayFrame.getVisibility()==View.INVISIBLE)
										{
											Logger.Print("dvjbdhvbdb "+isBusy+"   "+gameState+"   "+hasMoved);
											startTutorial();
										}
									}

									// In tutorial state 1 a tap is consumed without rotating.
									if(isBusy && gameState == 1)
									{
										return false;
									}
									
										
				    	        	 final RotateAnimation rotateAnim;
				    	 	        rotateAnim = new RotateAnimation(0.0f, 90.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, 
				    	 	                              RotateAnimation.RELATIVE_TO_SELF, 0.5f);
				    	 	                
				    	 	        rotateAnim.setStartOffset(50);
				    	 	        rotateAnim.setDuration(300);
				    	 	        rotateAnim.setFillAfter(true);
				    	 	        selectedView.setAnimation(rotateAnim);
				    	 	       
				    	 	          // The state change and relayout happen after the 300 ms
				    	 	          // rotation, and the view's animation is cleared first so the
				    	 	          // fill-after 90 degree turn does not stay on top of the new
				    	 	          // layout.
				    	 	          new Handler().postDelayed(new Runnable() {

				    	 		            @Override
				    	 		            public void run() {
				    	 		            	if(v.getAnimation() != null)
				    	 		            	{
				    	 		            		v.clearAnimation();
				    	 		            	}
				    	 		             if(v==frameOne)
				    	 		            	 
				    	 		            	advanceDiceValue(diceViews1,cardSlots1,0);
				    	 		             else if(v==frameTwo)
				    	 		            	 advanceDiceValue(diceViews2,cardSlots2,1);
				    	 		             else if(v==frameThree)
				    	 		            	advanceDiceValue(diceViews3,cardSlots3,2);
				    	 		            }
				    	 		        }, 300);
			    	    }
		    	
		        	 layoutPatternViews();

		        }
		        else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) // MOVE_EVENT
		        {
		        	if (cancelled)
		        	{
		        		setPanelsEnabled(true);
		        		return false;
		        	}
		        	
		        	inputLocked = true;
		        	if (isLongPress)
		        	{
		        		
		        			
                        // difX and difY keep the frame's absolute position, the start position
                        // plus the finger offset; placeDiceOnBoard reads them for its hit test.
                        difX = (int) (lastX + (x - downX));
						difY = (int) (lastY + (y - downY));
						Logger.Print("Difference =  DX = " + difX + "   DY = " + difY + "       x = " + x + " y = " + y + "   downx = " + downX + "  downy = " + downY + "       " + (y - downY));
					    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
					    params.leftMargin = difX;
					    params.topMargin = (int) (y - downY);
					    selectedView.setLayoutParams(params);

					
					if(selectedView==frameOne)
					{
						hideDiceImages(cardSlots1);
						if (boardStates[0]==201 || boardStates[0] == 202 || boardStates[0] == 203 || boardStates[0] == 204)
						{
							layoutDiceMarks(diceViews1,boardStates[0]);
						}
					}
					else if(selectedView==frameTwo)

					{
						hideDiceImages(cardSlots2);
						if (boardStates[1]==201 || boardStates[1] == 202 || boardStates[1] == 203 || boardStates[1] == 204)
						{
							layoutDiceMarks(diceViews2,boardStates[1]);
						}


					}
					else if(selectedView==frameThree)
					{
						hideDiceImages(cardSlots3);
						if (boardStates[2]==201 || boardStates[2] == 202 || boardStates[2] == 203 || boardStates[2] == 204)
						{
							layoutDiceMarks(diceViews3,boardStates[2]);
						}
					}
		        	}
		        	
		        }

				// Tutorial dimming is reapplied after every touch event so re-enabling frames on
				// UP does not leave them active.
				if(isBusy && gameState == 0)
				{
					updateFrameState(frameOne, false);
					
				}
				else if(isBusy && gameState == 1)
				{
					updateFrameState(frameTwo, false);
				} 
				
			    // Returning true consumes ACTION_DOWN, which is what makes the later MOVE and UP
			    // events reach this listener.
			    return true;
			}


	/**
	 * Sends a synthetic ACTION_UP at (0, 0) to the selected view, so the UP branch of onTouch runs
	 * with the current isLongPress and cancelled flags. selectedView must already be set by an
	 * earlier DOWN.
	 */
	private void cancelDragTouch()
	{
		// Ends the current drag by dispatching an up event to the selected view
		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis() + 100;
		float x = 0.0f;
		float y = 0.0f;
		int metaState = 0;
		
		MotionEvent motionEvent = MotionEvent.obtain(
		    downTime, 
		    eventTime, 
		    MotionEvent.ACTION_UP, 
		    x, 
		    y, 
		    metaState
		);
		selectedView.dispatchTouchEvent(motionEvent);

	}
	private void updateFrameState(View frame , boolean enabled)
	{
		if (frame == frameOne)
		{
            diceViews2[0].setColorFilter(dimColor);
			diceViews2[1].setColorFilter(dimColor);
			diceViews3[0].setColorFilter(dimColor);
			diceViews3[1].setColorFilter(dimColor);
			diceViews3[2].setColorFilter(dimColor);
			cardSlots2[0].setColorFilter(dimColor);
			cardSlots2[1].setColorFilter(dimColor);
			cardSlots3[0].setColorFilter(dimColor);
			
			frameTwo.setEnabled(enabled);
			frameThree.setEnabled(enabled);
		}
		else if (frame == frameTwo)
		{
			frameTwo.setEnabled(true);
            boardCells[2][1].setColorFilter(disabledColorFilter);
            boardCells[2][1].setColorFilter(disabledColorFilter);
            
			frameOne.setEnabled(enabled);
			frameThree.setEnabled(enabled);
			diceViews3[0].setColorFilter(dimColor);
			diceViews3[1].setColorFilter(dimColor);
			diceViews3[2].setColorFilter(dimColor);
			cardSlots3[0].setColorFilter(dimColor);
		}
	}
	
	/**
	 * The magic button is disabled only when all 25 cells carry the "N-0" tag. Every cell needs a
	 * non-null tag here, or equals() throws. Skipped entirely while isBusy is set.
	 */
	private void updateMagicButton()
	{
		if (!isBusy)
		{
			int count = 0;
			for (int i = 0; i < 5; i++)
			{
				for (int j = 0; j < 5; j++)
				{
					if (boardCells[i][j].getTag().equals("N-0"))
						count++;
				}
			}
			if (count == 25)
			{
				Logger.Print("ghghghghg : " + count + "   25");
				magicButton.setImageResource(R.drawable.magic_button1);
				magicButton.setEnabled(false);
			}
			else
			{
				magicButton.setEnabled(true);
				magicButton.setImageResource(R.drawable.btn_magic);
			}
		
		}
	}
	 
	private void placeDiceOnBoard(View v) throws JSONException
    {
		Logger.Print("ACTION_UP "+getAbsoluteLeft(v)+" ...   "+getAbsoluteTop(v));
		Logger.Print("ACTION_UP "+getAbsoluteLeft(boardCells[1][1])+" ...   "+getAbsoluteTop(boardCells[1][1]));
		Logger.Print("ACTION_UP "+getAbsoluteLeft(boardCells[2][1])+" ...   "+getAbsoluteTop(boardCells[2][2]));
		Logger.Print("ACTION_UP "+appData.Posx+" ...   "+appData.Posy);
		
		// Tags of the dragged frame's three dice, read before the frame is hidden, are passed to
		// addTableData together with the slot's state.
		ArrayList<String> tagList = new ArrayList<String>();
		int pos = 0;
		tagList.clear();
        if(v == frameOne)
        {
        	tagList.add(diceViews1[0].getTag().toString());
    		tagList.add(diceViews1[1].getTag().toString());
    		tagList.add(diceViews1[2].getTag().toString());
        	pos = 0;
        }
        else if(v == frameTwo)
        {
        	tagList.add(diceViews2[0].getTag().toString());
    		tagList.add(diceViews2[1].getTag().toString());
    		tagList.add(diceViews2[2].getTag().toString());
        	pos = 1;
        }
        else if(v == frameThree)
        {
        	tagList.add(diceViews3[0].getTag().toString());
    		tagList.add(diceViews3[1].getTag().toString());
    		tagList.add(diceViews3[2].getTag().toString());
        	pos = 2;
        }
        
        int dieWidth = appData.getwidth(115);
        // Hit point is the dragged frame's absolute position plus getwidth(57), about half a die
        // (115 / 2 = 57 in integer math), so the drop is judged near the die's centre rather than
        // its corner.
        int x = difX + appData.getwidth(57);
        int y = difY + appData.getwidth(57);
        for (int i = 0; i < 5; i++)
        {
                for (int j = 0; j < 5; j++)
                {
                	int left = getAbsoluteLeft(boardCells[i][j]);
                	int top = getAbsoluteTop(boardCells[i][j]);
                	
                    // Bounds are inclusive, so a point on an edge shared by two cells matches the
                    // first one in row-major order; the method returns after that first match.
                    if (x >= left && x <= left + dieWidth && y >= top && y <= top + dieWidth)
                    {
                        Logger.Print("We are at = " + i + "-" + j);
                        if (canPlacePattern(i, j, pos))
                        {
	                        musicManager.diceMove();
	                        
	                        // The countdown starts on the first successful placement outside the
	                        // tutorial, once only, since the flag is cleared.
	                        if(firstMoveDone && !isBusy)
	                        {
	                        	startCountdown();
	                        	firstMoveDone = false;
	                        }
	                        
	                        fillPatternCells(i, j, pos);
	                       
	                        
	                    	addTableData(i, j,boardStates[pos],pos,tagList);
	                    	
	                    	
							v.setVisibility(View.GONE);
							hideLabelForView(v);

	                        // Once all three frames have been placed, the dice layouts are reset:
	                        // die 0 has no margin, die 1 a top margin, die 2 a left margin. Then a
	                        // new set is animated into the slots.
	                        if (frameOne.getVisibility() == View.GONE && frameTwo.getVisibility() == View.GONE && frameThree.getVisibility() == View.GONE)
	                        {
	                            
	                        	FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	                        	layoutPatternViews();
	                        	for(int m=0;m<3;m++)
	                        	{
	                        		params = new FrameLayout.LayoutParams(cellWidth,cellHeight);
	                        		if(m==1)
	                        			params.topMargin=appData.getMargin(115);
	                        		else if(m==2)
	                        			params.leftMargin=appData.getMargin(115);
	                        		
	                        		diceViews1[m].setLayoutParams(params);
	                        		diceViews2[m].setLayoutParams(params);
	                        		diceViews3[m].setLayoutParams(params);
	                        	}
	                        	
	                            animateCellToSlot(diceViews1,cardSlots1,0, firstLabel);
	                            animateCellToSlot(diceViews2,cardSlots2,1, frameText2);
	                            animateCellToSlot(diceViews3,cardSlots3,2, frameText3);
	                        
	                        }

							Logger.Print("We are at = RETURN ");
	                        
	                        boardDirty = false;
	                        cellValueTotal = 0;                                    

                            bonusCount = 0;
	                        
	                        if(isBusy && gameState == 1)
							{
								if(diceImage.getAnimation()!=null)
								{
									diceImage.clearAnimation();
									diceImage.setVisibility(View.INVISIBLE);
								}
								hintText.setVisibility(View.INVISIBLE);
								
								// clear all cells except (2,1), (2,3) and (3,3)
								for (int i1=0;i1 < 5;i1++)
								{
									for (int j1 = 0;j1 < 5;j1++)
									{
										if (!(i1 == 2 && j1 == 1) && !(i1 == 2 && j1 == 3) && !(i1 == 3 && j1 == 3))
										{
											boardCells[i1][j1].setTag("N-0");
										}
									}
								}
	                                                
								columnCounters[2].setText("10");
	                            bonusTexts[3].setText("8");
	                            columnCounters[2].startAnimation(blinkAnimation);
	                            gameState = 2;
	                            messageText2.setText("You did it! You score 1 point for every dice that\nmakes TEN!");
								overlayFrame.setVisibility(View.VISIBLE);
								frameOne.setEnabled(false);
								frameTwo.setEnabled(false);
								frameThree.setEnabled(false);
							}
	                        else if(isBusy)
							{
								if(diceImage.getAnimation()!=null)
								{
									diceImage.clearAnimation();
									diceImage.setVisibility(View.INVISIBLE);
								}
								
								hintText.setVisibility(View.INVISIBLE);
								
								updateFrameState(frameOne,false);
								diceViews2[0].setColorFilter(disabledColorFilter);
								diceViews2[1].setColorFilter(disabledColorFilter);
								diceViews3[0].setColorFilter(disabledColorFilter);
								diceViews3[1].setColorFilter(disabledColorFilter);
								diceViews3[2].setColorFilter(disabledColorFilter);
								cardSlots2[0].setColorFilter(disabledColorFilter);
								cardSlots2[1].setColorFilter(disabledColorFilter);
								cardSlots3[0].setColorFilter(disabledColorFilter);
								
								for (int i2=0;i2 < 5;i2++)
								{
									for (int j2 = 0;j2 < 5;j2++)
									{
										// Only (2,3) and (3,3) get cleared here: the first test is
										// always true whenever either of the other two holds, so
										// (2,1) keeps its tag.
										if (!(i2 == 2 && j2 == 1) && ((i2 == 2 && j2 == 3) || (i2 == 3 && j2 == 3)))
										{
											boardCells[i2][j2].setTag("N-0");
										}
									}
								}
								
								frameTwo.setEnabled(false);
								frameCard.setEnabled(false);
								
								overlayFrame.setVisibility(View.VISIBLE);
								// Tutorial state 0 to 1; further input stays disabled until the
								// overlay is dismissed.
								gameState = 1;
								setButtonsEnabled(false);
								setPanelsEnabled(false);
					            
					            
                                bonusTexts[1].startAnimation(blinkAnimation);
                                columnCounters[2].startAnimation(blinkAnimation);
								calculateScores();
					            
					            magicButton.setEnabled(false);
								magicButton.setImageResource(R.drawable.magic_button1);
								
							}
	                        else
	                        {
	                        	calculateScores();
	                        	
	                        }
                        }
                        else
						{
                        	layoutPatternViews();
						}
                        difX = 0;
                		difY = 0;

                        return;
                    }

                    // Reached for every cell the hit point misses, so a drop over no cell ends
                    // with the frame restored to its slot layout.
                    layoutPatternViews();
					if(v==frameOne)
						{
							layoutDoubleArrows(diceViews1, cardSlots1, boardStates[0]);
							if(boardStates[0]==301 || boardStates[0]==302 || boardStates[0]==303 || boardStates[0]==304)
							{
								cardSlots1[0].setVisibility(View.VISIBLE);
							}
						}
						else if(v==frameTwo)

						{
							layoutDoubleArrows(diceViews2, cardSlots2, boardStates[1]);
							if(boardStates[1]==301 || boardStates[1]==302 || boardStates[1]==303 || boardStates[1]==304 )
							{
								cardSlots2[0].setVisibility(View.VISIBLE);
							}
	
						}
						else if(v==frameThree)
						{
							layoutDoubleArrows(diceViews3, cardSlots3, boardStates[2]);
							if(boardStates[2]==301 || boardStates[2]==302 || boardStates[2]==303 || boardStates[2]==304)
							{
								cardSlots3[0].setVisibility(View.VISIBLE);
							}
						}
					difX = 0;
					difY = 0;
                }
        }
    }
	
	/**
	 * Linear search over the parallel arrays AppData.DiceName and AppData.Dice. An unknown name
	 * leaves the cell unchanged. The loop does not stop at a match, so the last matching index
	 * wins. DiceName must be at least as long as Dice.
	 */
	private void setDiceImage(String name,int i,int j)
    {
        int k=0;
        while(k < AppData.Dice.length)
        {
            if(AppData.DiceName[k].equals(name))
            {
                boardCells[i][j].setImageResource(AppData.Dice[k]);
                boardCells[i][j].setTag(name);
            }
            k++;
        }
    }
}
