package com.welritia.tens;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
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
 * Screen for the board game. It handles clicks for the menu rows, dialog buttons, board cells and
 * count labels itself. Most sizes come from computeUnitSize(), which overwrites diceWidth and
 * diceHeight on every call.
 */
public class PlayingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {

   FrameLayout boxFrame, blastFrame, tailFrame, dice2Frame, diceFrame, bg2Frame;
   FrameLayout bgFrame, bgPopupFrame, backMenuFrame;
   LinearLayout rowLayout, colLayout, allLayout, coinLayout;
   MagicTextView allText, rowText, colText, chipCountText;
   ImageView coinImage1, coinImage2, coinImage3, closeImage, smallCoinImage;
   MagicTextView dialogTitleText, textSubtitle, dialogMessageText, msgPopupText;
   ImageView buyImage, cancelConfirmButton, dashImage;
   Button buttonNo, buttonYes;
   LinearLayout buttonLayout, bottomCountLayout, sideCountLayout;
   MagicTextView headerText, scoreText;
   ImageView magicButton, undoButton, diceImage;
   AppFonts fonts;
   MusicManager musicManager;
   Animation animFadeIn, animFadeOut, animSlideIn, animSlideOut;
   TextView colHeaderLeft, colHeaderRight, labelText;
   LinearLayout buttonLayoutPopup;
   FrameLayout popupMenuFrame, exitBgFrame, exitMenuFrame;
   TextView dragHintText, infoText;
   MagicTextView bonusText;
   ScaleAnimation popScaleAnimation, popScaleAnimation2;
   AnimatorSet animatorSet;
   Animation settingZoomIn, settingZoomOut;
   // scaled size stored by computeUnitSize()
   private int diceWidth;
   private int diceHeight;
   final int boardRows;
   final int boardColumns;
   int activeSlot;
   int actualDice1Value, actualDice2Value;
   /**
    * initBoard() fills these three grids as [row][column] for 5 x 5 cells. They must be allocated
    * with at least 5 rows and 5 columns before it runs.
    */
   ImageView[][] boardCells;
   ImageView[][] boxFrames;
   ImageView[][] boxOverlays;
   int actualScore;
   int highlightColor;
   /**
    * Read by rotateTails() as the rotation, in degrees, of each tail overlay, using the same
    * [row][column] indexing.
    */
   int[][] gridValues;
   ImageView[] dice2Images;
   ImageView[] bigArrows;
   FrameLayout[] rowCountFrames;
   FrameLayout[] colCountFrames;
   MagicTextView[] columnLabels;
   MagicTextView[] rowLabels;
   AppData appData;
   boolean rollStarted;
   private boolean diceSpinEnabled;

   /**
    * Looks up the menu and dialog views, wires their clicks and sizes them. Each computeUnitSize()
    * call replaces diceWidth and diceHeight. The params built after a call must be created before
    * the next call, so moving a block across a computeUnitSize() line changes its size.
    */
   private void initLayout() {
      // OvershootInterpolator(4) scales past full size and settles back, giving the pop effect.
      // setFillAfter keeps the final full scale once it ends.
      popScaleAnimation = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      popScaleAnimation.setDuration(400);
      popScaleAnimation.setInterpolator(new OvershootInterpolator(4));
      popScaleAnimation.setFillAfter(true);

      // A second, identical instance, so two views can run the pop on separate timings instead of
      // sharing one Animation's state.
      popScaleAnimation2 = new ScaleAnimation(0, 1f, 0, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      popScaleAnimation2.setDuration(400);
      popScaleAnimation2.setInterpolator(new OvershootInterpolator(4));
      popScaleAnimation2.setFillAfter(true);


      animFadeIn = AnimationUtils.loadAnimation(this, R.anim.from_toptobottom);
      animFadeOut = AnimationUtils.loadAnimation(this, R.anim.to_top);
      animSlideIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
      animSlideOut = AnimationUtils.loadAnimation(this, R.anim.hearbeat_btn);
      settingZoomIn = AnimationUtils.loadAnimation(this, R.anim.zoom_in_setting);
      settingZoomOut = AnimationUtils.loadAnimation(this, R.anim.zoom_out_setting);

      backMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame);
      bgFrame = (FrameLayout) findViewById(R.id.bg_Frame);
      bgPopupFrame = (FrameLayout) findViewById(R.id.bg_Framepopup);

      coinLayout = (LinearLayout) findViewById(R.id.lin_coin);


      rowLayout = (LinearLayout) findViewById(R.id.line_row);
      colLayout = (LinearLayout) findViewById(R.id.line_col);
      allLayout = (LinearLayout) findViewById(R.id.line_all);


      rowText = (MagicTextView) findViewById(R.id.txtrow);
      colText = (MagicTextView) findViewById(R.id.txtcol);
      allText = (MagicTextView) findViewById(R.id.txtall);


      chipCountText = (MagicTextView) findViewById(R.id.txtCoin);


      coinImage1 = (ImageView) findViewById(R.id.imgCoin1);
      coinImage2 = (ImageView) findViewById(R.id.imgCoin2);
      coinImage3 = (ImageView) findViewById(R.id.imgCoin3);
      closeImage = (ImageView) findViewById(R.id.imgClose);

      smallCoinImage = (ImageView) findViewById(R.id.smallCoin);


      closeImage.setOnClickListener(this);
      rowLayout.setOnClickListener(this);
      colLayout.setOnClickListener(this);
      allLayout.setOnClickListener(this);


      exitMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame_Exit);
      popupMenuFrame = (FrameLayout) findViewById(R.id.back_menu_frame_popup);
      exitBgFrame = (FrameLayout) findViewById(R.id.bg_Frame11);
      dialogTitleText = (MagicTextView) findViewById(R.id.txtTitle);
      textSubtitle = (MagicTextView) findViewById(R.id.txtTitleCoin);
      dialogMessageText = (MagicTextView) findViewById(R.id.txtMsg);
      msgPopupText = (MagicTextView) findViewById(R.id.txtMsg_popup);
      buttonNo = (Button) findViewById(R.id.btn_no);
      buttonYes = (Button) findViewById(R.id.btn_yes);
      cancelConfirmButton = (ImageView) findViewById(R.id.btn_cancel);
      dashImage = (ImageView) findViewById(R.id.imgDash);
      buyImage = (ImageView) findViewById(R.id.btn_buy);

      buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);
      buttonLayoutPopup = (LinearLayout) findViewById(R.id.btn_layout_popup);


      buttonNo.setOnClickListener(this);
      cancelConfirmButton.setOnClickListener(this);
      buyImage.setOnClickListener(this);
      buttonYes.setOnClickListener(this);
      // For Background
      computeUnitSize(720, 713);
      // Width fills the parent. Height is the 720 x 713 unit height scaled to this screen.
      FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, diceHeight);
      bgParams.gravity = Gravity.TOP;
      bgFrame.setLayoutParams(bgParams);
      // bgFrame and bgPopupFrame share one LayoutParams object, so editing it later resizes both
      // frames.
      bgPopupFrame.setLayoutParams(bgParams);

      LinearLayout.LayoutParams topCoinParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      topCoinParams.gravity = Gravity.CENTER_HORIZONTAL;
      topCoinParams.topMargin = appData.getMargin(15);
      coinLayout.setLayoutParams(topCoinParams);
      computeUnitSize(306, 83);
      // Sized from computeUnitSize(306, 83). The row, column and all layouts each get their own
      // params object with the same values.
      LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      rowLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      rowLayoutParams.topMargin = appData.getMargin(30);
      rowLayout.setLayoutParams(rowLayoutParams);
      LinearLayout.LayoutParams colLayoutParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      colLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      colLayoutParams.topMargin = appData.getMargin(30);
      colLayout.setLayoutParams(colLayoutParams);
      LinearLayout.LayoutParams allLayoutParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      allLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      allLayoutParams.topMargin = appData.getMargin(30);
      allLayout.setLayoutParams(allLayoutParams);
      LinearLayout.LayoutParams textRowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      textRowParams.gravity = Gravity.CENTER_VERTICAL;
      textRowParams.leftMargin = appData.getMargin(5);
      textRowParams.bottomMargin = appData.getMargin(5);
      // One params object is shared by the three labels. Margins set on it apply to all of them.
      rowText.setLayoutParams(textRowParams);
      colText.setLayoutParams(textRowParams);
      allText.setLayoutParams(textRowParams);


      LinearLayout.LayoutParams chipCountParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      chipCountParams.gravity = Gravity.CENTER_VERTICAL;
      chipCountParams.leftMargin = appData.getMargin(15);
      chipCountText.setLayoutParams(chipCountParams);
      // Shows the stored chip count at layout time. It is not refreshed here when the count
      // changes.
      chipCountText.setText("" + PreferenceManager.GetChips());
      computeUnitSize(55, 56);
      LinearLayout.LayoutParams coinSizeParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      coinSizeParams.gravity = Gravity.CENTER_VERTICAL;
      coinSizeParams.leftMargin = appData.getMargin(153);
      coinSizeParams.bottomMargin = appData.getMargin(5);
      // The three coin images share coinSizeParams, so they always keep the same size and margins.
      coinImage1.setLayoutParams(coinSizeParams);
      coinImage2.setLayoutParams(coinSizeParams);
      coinImage3.setLayoutParams(coinSizeParams);

      computeUnitSize(107, 107);
      LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      closeParams.gravity = Gravity.CENTER_HORIZONTAL;
      closeParams.topMargin = appData.getMargin(45);

      closeImage.setLayoutParams(closeParams);


      computeUnitSize(70, 71);
      LinearLayout.LayoutParams smallCoinParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      smallCoinParams.gravity = Gravity.CENTER_VERTICAL;
      smallCoinImage.setLayoutParams(smallCoinParams);

      // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so appData.getSize() must return pixels. The text is
      // not rescaled by the user's font setting.
      chipCountText.setTextSize(0, appData.getSize(35));
      rowText.setTextSize(0, appData.getSize(35));
      colText.setTextSize(0, appData.getSize(35));
      allText.setTextSize(0, appData.getSize(35));
      chipCountText.setTypeface(fonts.PSRegular);
      rowText.setTypeface(fonts.PSRegular);
      colText.setTypeface(fonts.PSRegular);
      allText.setTypeface(fonts.PSRegular);

      // Popup exit background
      computeUnitSize(720, 713);
      FrameLayout.LayoutParams bgParams1 = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, diceHeight);
      bgParams1.gravity = Gravity.TOP;
      exitBgFrame.setLayoutParams(bgParams1);

      LinearLayout.LayoutParams dialogTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      dialogTextParams.gravity = Gravity.CENTER_HORIZONTAL;
      dialogTextParams.topMargin = appData.getMargin(55);
      dialogTitleText.setLayoutParams(dialogTextParams);
      textSubtitle.setLayoutParams(dialogTextParams);
      LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      msgParams.gravity = Gravity.CENTER_HORIZONTAL;
      msgParams.topMargin = appData.getMargin(45);
      dialogMessageText.setLayoutParams(msgParams);
      msgPopupText.setLayoutParams(msgParams);
      LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      btnLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
      btnLayoutParams.topMargin = appData.getMargin(45);
      buttonLayout.setLayoutParams(btnLayoutParams);
      buttonLayoutPopup.setLayoutParams(btnLayoutParams);


      // Yes and cancel get their own params so their 20-unit left margin leaves No and Buy
      // unchanged.
      computeUnitSize(237, 84);
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      buttonNo.setLayoutParams(buttonParams);
      buyImage.setLayoutParams(buttonParams);
      LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      cancelParams.leftMargin = appData.getMargin(20);
      buttonYes.setLayoutParams(cancelParams);
      cancelConfirmButton.setLayoutParams(cancelParams);


      computeUnitSize(456, 8);
      LinearLayout.LayoutParams dashParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
      dashParams.gravity = Gravity.CENTER_HORIZONTAL;
      dashImage.setLayoutParams(dashParams);

   }

   /**
    * Needs labelText, headerText, scoreText, dragHintText, infoText and bonusText already
    * assigned. Only the dialog texts are looked up in initLayout().
    */
   private void applyTextStyles() {
      labelText.setTypeface(fonts.PSRegular);
      headerText.setTextSize(0, appData.getSize(75));
      scoreText.setTextSize(0, appData.getSize(35));


      scoreText.setTypeface(fonts.PSRegular);
      headerText.setTypeface(fonts.PSRegular);


      dragHintText.setTextSize(0, appData.getSize(30));
      dragHintText.setTypeface(fonts.PSRegular);
      infoText.setTextSize(0, appData.getSize(30));
      infoText.setTypeface(fonts.PSRegular);

      bonusText.setTextSize(0, appData.getSize(45));
      bonusText.setTypeface(fonts.PSRegular);

      dialogTitleText.setTextSize(0, appData.getSize(65));
      dialogTitleText.setTypeface(fonts.PSRegular);

      textSubtitle.setTextSize(0, appData.getSize(65));
      textSubtitle.setTypeface(fonts.PSRegular);


      dialogMessageText.setTextSize(0, appData.getSize(60));
      dialogMessageText.setTypeface(fonts.PSRegular);

      msgPopupText.setTextSize(0, appData.getSize(60));
      msgPopupText.setTypeface(fonts.PSRegular);
   }


   /**
    * Builds the 5 x 5 board. Board cells go into boxFrame, blast images into blastFrame and hidden
    * tail overlays into tailFrame, all at the same grid step.
    */
   private void initBoard() {
      computeUnitSize(50, 135);
      // Keep the 50 x 135 size before the next call replaces it. The tail overlays are sized from
      // it, not from the 115 x 115 cell size.
      int colWidth = diceWidth, rowHeight = diceHeight;
      computeUnitSize(115, 115);
      int boxPadding = appData.getMargin(20);
      int cellGap = appData.getMargin(3);
      for (int rowIndex = 0; rowIndex < 5; rowIndex++) {
         for (int colIndex = 0; colIndex < 5; colIndex++) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);
            // Each cell steps by its width plus cellGap. For example, with diceWidth 100 and
            // cellGap 3, column 2 starts at 206 and row 4 at 412.
            params.setMargins((diceWidth + cellGap) * colIndex, (diceHeight + cellGap) * rowIndex, 0, 0);

            Logger.Print("  MARGIN LEFT : " + (diceWidth * colIndex + boxPadding) + " TOP : " + (diceHeight * rowIndex + boxPadding));
            if (colIndex == 2) {
               // Left offset of the middle column. It is the same for every row, so it is simply
               // rewritten five times.
               activeSlot = (diceWidth + cellGap) * colIndex;
            }
            boardCells[rowIndex][colIndex] = new ImageView(this);
            boardCells[rowIndex][colIndex].setLayoutParams(params);
            boardCells[rowIndex][colIndex].setImageResource(R.drawable.box);
            // "N-0" is the starting tag of every cell. rollDice() writes the same tag back to the
            // cells it highlights.
            boardCells[rowIndex][colIndex].setTag("N-0");
            boardCells[rowIndex][colIndex].setOnClickListener(this);
            boxFrame.addView(boardCells[rowIndex][colIndex]);

            FrameLayout.LayoutParams boxFrameParams = new FrameLayout.LayoutParams(appData.getMargin(209), appData.getMargin(209));
            // Blast and tail overlays are shifted by boxPadding in both directions, unlike the
            // cells in boxFrame.
            boxFrameParams.setMargins((diceWidth + cellGap) * colIndex + boxPadding, (diceHeight + cellGap) * rowIndex + boxPadding, 0, 0);

            boxFrames[rowIndex][colIndex] = new ImageView(this);
            boxFrames[rowIndex][colIndex].setLayoutParams(boxFrameParams);
            blastFrame.addView(boxFrames[rowIndex][colIndex]);

            FrameLayout.LayoutParams boxOverlayParams = new FrameLayout.LayoutParams(colWidth, rowHeight);
            boxOverlayParams.setMargins((diceWidth + cellGap) * colIndex + boxPadding, (diceHeight + cellGap) * rowIndex + boxPadding, 0, 0);
            boxOverlays[rowIndex][colIndex] = new ImageView(this);
            boxOverlays[rowIndex][colIndex].setLayoutParams(boxOverlayParams);
            boxOverlays[rowIndex][colIndex].setBackgroundResource(R.drawable.tail_animation);
            boxOverlays[rowIndex][colIndex].setVisibility(View.INVISIBLE);
            tailFrame.addView(boxOverlays[rowIndex][colIndex]);
            // Runs only after the last cell, so that all 25 overlays exist before rotateTails()
            // reads the whole grid.
            if (rowIndex == 4 && colIndex == 4) {
               rotateTails();
            }
         }
      }
      int topLayoutPadding = appData.getMargin(5);
      FrameLayout.LayoutParams sideParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      // Relies on diceWidth and diceHeight still holding the 115 x 115 cell size. The count strips
      // start just past five cell widths or heights.
      sideParams.leftMargin = (diceWidth * 5) + topLayoutPadding;

      sideCountLayout.setLayoutParams(sideParams);
      FrameLayout.LayoutParams bottomParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      bottomParams.topMargin = (diceHeight * 5) + topLayoutPadding;


      bottomCountLayout.setLayoutParams(bottomParams);
      computeUnitSize(117, 117);
      for (int columnIndex = 0; columnIndex < 5; columnIndex++) {
         int colBarId;
         {
            // getIdentifier() returns 0 when the name is missing, and findViewById(0) then gives
            // null. The layout must define frmCountRow1 to frmCountRow5 and frmCountCol1 to
            // frmCountCol5.
            colBarId = getResources().getIdentifier("frmCountRow" + (columnIndex + 1), "id", getPackageName());
            rowCountFrames[columnIndex] = (FrameLayout) findViewById(colBarId);
            LinearLayout.LayoutParams colBarParams = new LinearLayout.LayoutParams(diceWidth, diceHeight);
            rowCountFrames[columnIndex].setLayoutParams(colBarParams);

            colBarId = getResources().getIdentifier("frmCountCol" + (columnIndex + 1), "id", getPackageName());
            colCountFrames[columnIndex] = (FrameLayout) findViewById(colBarId);
            LinearLayout.LayoutParams colBarParams1 = new LinearLayout.LayoutParams(diceWidth, diceHeight);
            colCountFrames[columnIndex].setLayoutParams(colBarParams1);
         }
      }
      computeUnitSize(84, 85);
      appData.getMargin(12);

      updateButtonStates();
      for (int columnIndex = 0; columnIndex < 5; columnIndex++) {
         int labelId;
         {
            // Same requirement for imgCountCol1 to imgCountCol5 and imgCountRow1 to imgCountRow5.
            // These labels are sized from computeUnitSize(84, 85).
            labelId = getResources().getIdentifier("imgCountCol" + (columnIndex + 1), "id", getPackageName());
            FrameLayout.LayoutParams labelParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
            labelParams.gravity = Gravity.CENTER;
            columnLabels[columnIndex] = (MagicTextView) findViewById(labelId);
            columnLabels[columnIndex].setLayoutParams(labelParams);

            FrameLayout.LayoutParams rowLabelParams = new FrameLayout.LayoutParams(diceWidth, diceHeight);
            rowLabelParams.gravity = Gravity.CENTER;
            labelId = getResources().getIdentifier("imgCountRow" + (columnIndex + 1), "id", getPackageName());
            rowLabels[columnIndex] = (MagicTextView) findViewById(labelId);
            rowLabels[columnIndex].setLayoutParams(rowLabelParams);
            rowLabels[columnIndex].setBackgroundResource(R.drawable.counter_1);
            columnLabels[columnIndex].setBackgroundResource(R.drawable.counter_1);
            columnLabels[columnIndex].setGravity(Gravity.CENTER);
            rowLabels[columnIndex].setGravity(Gravity.CENTER);
            columnLabels[columnIndex].setTextSize(0, appData.getSize(40));
            columnLabels[columnIndex].setTypeface(fonts.PSRegular);
            rowLabels[columnIndex].setTextSize(0, appData.getSize(40));
            rowLabels[columnIndex].setTypeface(fonts.PSRegular);
            columnLabels[columnIndex].setStroke(2, Color.BLACK);
            rowLabels[columnIndex].setStroke(2, Color.BLACK);
            columnLabels[columnIndex].setText("0");
            rowLabels[columnIndex].setText("0");

            columnLabels[columnIndex].setPadding(0, 0, 0, 0);
            columnLabels[columnIndex].setTextColor(0xffffffff);
            columnLabels[columnIndex].setShadowLayer(1, 1, 0, Color.BLACK);

            rowLabels[columnIndex].setPadding(0, 0, 0, 0);
            rowLabels[columnIndex].setTextColor(0xffffffff);
            rowLabels[columnIndex].setShadowLayer(1, 1, 0, Color.BLACK);

            columnLabels[columnIndex].setVisibility(View.VISIBLE);
            rowLabels[columnIndex].setVisibility(View.VISIBLE);
            columnLabels[columnIndex].setOnClickListener(this);
            rowLabels[columnIndex].setOnClickListener(this);
            // Labels are wired to this listener but start disabled, so taps do nothing until
            // something enables them.
            columnLabels[columnIndex].setEnabled(false);
            rowLabels[columnIndex].setEnabled(false);

            // Replaces the zero padding set above. Integer division truncates: a margin of 170
            // gives a bottom padding of 21.
            columnLabels[columnIndex].setPadding(0, 0, 0, appData.getMargin(85) / 8);
            rowLabels[columnIndex].setPadding(0, 0, 0, appData.getMargin(85) / 8);
         }
      }
   }

   /**
    * Sets each overlay's rotation from gridValues. The loop also overwrites the 45 set on [0][0].
    */
   private void rotateTails() {
      boxOverlays[0][0].setRotation(45);
      for (int rowIndex = 0; rowIndex < 5; rowIndex++) {
         for (int colIndex = 0; colIndex < 5; colIndex++) {
            boxOverlays[rowIndex][colIndex].setRotation(gridValues[rowIndex][colIndex]);
         }
      }
   }

   // tilts the dice back and forth, restarting itself until disabled
   private void startDiceSpin() {
      // The only way the loop stops. Animator.cancel() also calls onAnimationEnd, which would
      // start a new run.
      if (!diceSpinEnabled) {
         return;
      }
      // getHeight() is 0 before layout, which would move the pivot to the top edge.
      float centerY = diceImage.getHeight();
      ObjectAnimator mAnimatorX = ObjectAnimator.ofFloat(diceImage, "pivotX", 0f, 0f, 0f);
      ObjectAnimator mAnimatorY = ObjectAnimator.ofFloat(diceImage, "pivotY", centerY, centerY, centerY);
      ObjectAnimator mAnimatorR = ObjectAnimator.ofFloat(diceImage, "rotationX", 0f, 20f, 0f);
      animatorSet = new AnimatorSet();

      animatorSet.setDuration(1000);
      animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
      animatorSet.playTogether(mAnimatorX, mAnimatorY, mAnimatorR);
      animatorSet.start();
      animatorSet.addListener(new Animator.AnimatorListener() {
         @Override
         public void onAnimationStart(Animator animator) {
            Logger.Print("START..............!");
         }

         @Override
         public void onAnimationEnd(Animator animator) {
            Logger.Print("END called.........");

            startDiceSpin();
         }

         @Override
         public void onAnimationCancel(Animator animator) {
            Logger.Print("CANCEL..............!");
         }

         @Override
         public void onAnimationRepeat(Animator animator) {
            Logger.Print("START..............!");
         }
      });
   }

   /**
    * Starts a roll. Clearing diceSpinEnabled first makes the spin loop stop at its next end
    * callback instead of restarting.
    */
   private void rollDice() {
      rollStarted = true;
      Logger.Print("frm enamblke ");
      // Disabled so the roll cannot be started again while this one is running.
      bg2Frame.setEnabled(false);


      diceSpinEnabled = false;
      if (diceImage.getAnimation() != null) {
         diceImage.clearAnimation();
         diceImage.setVisibility(View.INVISIBLE);
      }
      musicManager.buttonClick();

      // Turns dice2Frame by 90 degrees around its centre. It starts after 50 ms and lasts 300 ms,
      // so it finishes at 350 ms.
      RotateAnimation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      rotate.setStartOffset(50);
      rotate.setDuration(300);
      rotate.setFillAfter(true);
      dice2Frame.startAnimation(rotate);


      // The no-argument Handler binds to the calling thread's Looper, so this must be called on
      // the UI thread.
      Handler handler = new Handler();
      handler.postDelayed(new Runnable() {
         @Override
         public void run() {
            // The runnable fires at 300 ms, before the 350 ms end of the rotation. Clearing here
            // cuts off the last part of the turn and drops the fill-after angle.
            if (dice2Frame.getAnimation() != null) {
               dice2Frame.clearAnimation();
            }
            colHeaderLeft.setText("6");
            colHeaderRight.setText("2");
            colHeaderRight.setVisibility(View.VISIBLE);
            rotateDice(dice2Images, bigArrows, 1);


            computeUnitSize(568, 250);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(diceWidth, diceHeight);

            params.topMargin = appData.getheight(170);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            dragHintText.setLayoutParams(params);
            dragHintText.setVisibility(View.VISIBLE);
            dragHintText.setText(getString(R.string.drag_thE_dice_));


            // move the dice hint towards the target cell
            float x = getAbsoluteLeft(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteLeft(diceImage);
            float y = getAbsoluteTop(boardCells[2][3]) + appData.getMargin(50) - getAbsoluteTop(diceImage);
            TranslateAnimation dragImageAnim = new TranslateAnimation(0, x, 0, y);
            dragImageAnim.setDuration(1500);
            dragImageAnim.setFillAfter(true);
            dragImageAnim.setStartOffset(300);
            // Repeats without end as a drag hint, until something clears the dice animation.
            dragImageAnim.setRepeatCount(Animation.INFINITE);
            diceImage.startAnimation(dragImageAnim);
            // Magic and undo are disabled, with their disabled images, while the hint is showing.
            magicButton.setEnabled(false);
            magicButton.setImageResource(R.drawable.magic_button1);
            undoButton.setEnabled(false);
            undoButton.setImageResource(R.drawable.btn_undo_dis);

            // Marks cells [2][3] and [1][3] with highlightColor. Their tags go back to the empty
            // "N-0" value.
            boardCells[2][3].setColorFilter(highlightColor);
            boardCells[1][3].setColorFilter(highlightColor);
            boardCells[2][3].setTag("N-0");
            boardCells[1][3].setTag("N-0");

            applyDiceColors(dice2Frame, false);
         }
      }, 300);
   }


}
