package com.welritia.tens;
import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.AppFonts;
import com.utils.MagicTextView;

/**
 * Game screen. It serves as the click and touch listener for the views it registers in the setup
 * methods.
 */
public class PlayingActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {

	ImageView crownImage;
	ImageView[] dice1Images;
	ImageView[] dice1HiddenImages;

	ImageView[] dice2Images;

	ImageView[] bigArrows;
	FrameLayout dice2Frame;

	ImageView[] botRowCells;
	FrameLayout dice3Frame;
	ImageView[] botRowTags;

	FrameLayout dice1Frame;
	FrameLayout frameDiceRotate;

	// for Box
	FrameLayout boxFrame;
	FrameLayout blastFrame;
	FrameLayout tailFrame;

	FrameLayout bottomFrame;
	MagicTextView scoreText, rotateCountText, bonusText2, buyRotateButton,
			rotateMsgText;
	MagicTextView headerText, bonusText;
	LinearLayout bottomCountLayout;
	LinearLayout pointCountColLayout, rightLayout;
	LinearLayout scoreLayout, scoreCountLayout;

	FrameLayout scoreFrame2;
	FrameLayout bg1Frame, bg2Frame, bg3Frame;
	FrameLayout bg1OverlayFrame, bg2OverlayFrame, bg3OverlayFrame;
	ImageView imageCenter, blastImage, diceImage;
	FrameLayout messagePopupFrame;
	MagicTextView alertMsgText;
	TextView diceLabelLeft, firstAltText, colHeaderLeft, diagHeaderLeft;
	TextView colHeaderRight, diagHeaderRight;
	TextView undoCounterText, hintText, infoText;

	ImageView backButton, undoButton, magicButton;
	AppFonts fonts;

	FrameLayout frameBanner;
	FrameLayout horizonFrame, frameAnimation;
	ImageView comboBanner;
	AppData appData;
	int level;

	final int rowCount;
	final int columnCount;
	private int diceWidth, diceHeight;
	// height of the last computed unit size, kept after sizing the bottom frame and the dice frames
	private int savedUnitHeight;
	ImageView[][] boxFrames;

	FrameLayout alertFrame, alertBgFrame;
	MagicTextView congratsTitle;
	ImageView dashImage2, closeImage2;

	/**
	 * Builds and sizes the main board views. Before calling it, the content view must be set so
	 * findViewById can find these ids, and appData and fonts must be non-null. dice1Images,
	 * dice2Images and botRowCells need room for 3 entries, and dice1HiddenImages, bigArrows and
	 * botRowTags for 2; otherwise the writes below fail. Each layout reads diceWidth and
	 * diceHeight as they stand after the nearest computeUnitSize call above it, so moving a block
	 * across such a call changes its size.
	 */
	private void setupMainViews() {
        undoCounterText = (TextView) findViewById(R.id.txtUndoCounter);

        boxFrame = (FrameLayout) findViewById(R.id.frmMainLay);
        blastFrame = (FrameLayout) findViewById(R.id.frmMainLayBlast);// for blast frame
        tailFrame = (FrameLayout) findViewById(R.id.frmMainLayTail);
        frameBanner = (FrameLayout) findViewById(R.id.topFrame);
        bottomFrame = (FrameLayout) findViewById(R.id.bottomfrm);
        hintText = (TextView) findViewById(R.id.txtMesg);
        infoText = (TextView) findViewById(R.id.txtmesg1);
        bonusText2 = (MagicTextView) findViewById(R.id.txtTapToConti);
        bonusText2.setOnClickListener(this);

        messagePopupFrame = (FrameLayout) findViewById(R.id.mesgPopUp);
        rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
        scoreLayout = (LinearLayout) findViewById(R.id.scoreLayout);
        scoreCountLayout = (LinearLayout) findViewById(R.id.scoreLayout1);
        scoreFrame2 = (FrameLayout) findViewById(R.id.scoreLayout2);
        imageCenter = (ImageView) findViewById(R.id.imgSplash);
        blastImage = (ImageView) findViewById(R.id.imgBlast);
        backButton = (ImageView) findViewById(R.id.backBtn);
        diceImage = (ImageView) findViewById(R.id.imgHand);
        undoButton = (ImageView) findViewById(R.id.undoBtn);
        magicButton = (ImageView) findViewById(R.id.magicBtn);
        crownImage = (ImageView) findViewById(R.id.imgScoreCrown);
        scoreText = (MagicTextView) findViewById(R.id.txtScore);
        headerText = (MagicTextView) findViewById(R.id.txtMainScore);

        bg1Frame = (FrameLayout) findViewById(R.id.frmBg1);// 1
        bg1OverlayFrame = (FrameLayout) findViewById(R.id.frmBg11);
        bg2Frame = (FrameLayout) findViewById(R.id.frmBg2);// 2
        bg2OverlayFrame = (FrameLayout) findViewById(R.id.frmBg21);
        // The listener is attached but the frame is disabled, so taps on it produce no click until
        // it is enabled again.
        bg2Frame.setOnClickListener(this);
        bg2Frame.setEnabled(false);
        bg3Frame = (FrameLayout) findViewById(R.id.frmBg3);// 3
        bg3OverlayFrame = (FrameLayout) findViewById(R.id.frmBg31);
        pointCountColLayout = (LinearLayout) findViewById(R.id.pointCountCol);
        bottomCountLayout = (LinearLayout) findViewById(R.id.pointCountRow);

        dice1Frame = (FrameLayout) findViewById(R.id.diceFrm1);// 1
        // This 109x109 size is used for all nine dice images in the three frames, because the
        // dice2 and dice3 loops do not recompute it.
        computeUnitSize(109, 109);
        for (int a = 0; a < 3; a++) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
            dice1Images[a] = new ImageView(this);
            dice1Images[a].setLayoutParams(layout);
            dice1Frame.addView(dice1Images[a]);
            // Every die starts with the string tag "N-0".
            dice1Images[a].setTag("N-" + 0);// initially
            dice1Images[a].setVisibility(View.VISIBLE);
        }
        // These two images are added without layout params, so the FrameLayout gives them default
        // ones. Because they are added after the three dice, they are drawn above them.
        dice1HiddenImages[0] = new ImageView(this);
        dice1Frame.addView(dice1HiddenImages[0]);

        dice1HiddenImages[1] = new ImageView(this);				//Second Image
        dice1Frame.addView(dice1HiddenImages[1]);

        dice1HiddenImages[0].setVisibility(View.INVISIBLE);
        dice1HiddenImages[1].setVisibility(View.INVISIBLE);

        dice2Frame = (FrameLayout) findViewById(R.id.diceFrm2);// 2
        for (int j = 0; j < 3; j++) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    diceWidth, diceHeight);
            dice2Images[j] = new ImageView(this);
            dice2Images[j].setLayoutParams(layout);
            dice2Frame.addView(dice2Images[j]);
            dice2Images[j].setTag("N-" + 0);// initially
            dice2Images[j].setVisibility(View.VISIBLE);
        }


        bigArrows[0] = new ImageView(getApplicationContext());
        dice2Frame.addView(bigArrows[0]);

        bigArrows[1] = new ImageView(getApplicationContext());
        dice2Frame.addView(bigArrows[1]);

        bigArrows[0].setVisibility(View.INVISIBLE);
        bigArrows[1].setVisibility(View.INVISIBLE);

        dice3Frame = (FrameLayout) findViewById(R.id.diceFrm3);// 3
        for (int k = 0; k < 3; k++) {
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    diceWidth, diceHeight);
            botRowCells[k] = new ImageView(getApplicationContext());
            botRowCells[k].setLayoutParams(layout);
            dice3Frame.addView(botRowCells[k]);
            botRowCells[k].setTag("N-" + 0);// initially
            botRowCells[k].setVisibility(View.VISIBLE);
        }

        botRowTags[0] = new ImageView(getApplicationContext());
        dice3Frame.addView(botRowTags[0]);

        botRowTags[1] = new ImageView(getApplicationContext());
        dice3Frame.addView(botRowTags[1]);

        botRowTags[0].setVisibility(View.INVISIBLE);
        botRowTags[1].setVisibility(View.INVISIBLE);

        // All three dice frames send their touches to this activity's onTouch.
        dice1Frame.setOnTouchListener(this);
        dice2Frame.setOnTouchListener(this);
        dice3Frame.setOnTouchListener(this);

        // boxFrame and tailFrame share this one params object, so a later change to it affects
        // both.
        FrameLayout.LayoutParams mainLayout = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        boxFrame.setLayoutParams(mainLayout);
        tailFrame.setLayoutParams(mainLayout);

        // This size is used only for the one-third offset of the blast frame below. For example, a
        // width of 90 gives an offset of 30.
        computeUnitSize(209, 209);

        FrameLayout.LayoutParams blastLayout = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        blastLayout.topMargin = getAbsoluteTop(boxFrame) - diceWidth / 3;
        blastLayout.leftMargin = getAbsoluteTop(boxFrame) - diceWidth / 3;
        blastFrame.setLayoutParams(blastLayout);

        computeUnitSize(230, 230);

        int bottomHeight = diceHeight;
        savedUnitHeight = diceHeight;
        FrameLayout.LayoutParams topMarginLayout = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, bottomHeight);
        // Places the bottom frame so its lower edge sits getheight(10) above appData.Height. For
        // example, with Height 1280, frame height 200 and getheight(10) of 10, topMargin is 1070
        // and the frame spans 1070 to 1270.
        topMarginLayout.topMargin = appData.Height - bottomHeight
                - appData.getheight(10);
        bottomFrame.setLayoutParams(topMarginLayout);

        // The width is MATCH_PARENT, so only the height of this 638x276 size is used for the hint
        // text.
        computeUnitSize(638, 276);
        FrameLayout.LayoutParams rotatePopLay = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, diceHeight);
        rotatePopLay.topMargin = appData.getheight(170);
        rotatePopLay.gravity = Gravity.CENTER_HORIZONTAL;
        hintText.setLayoutParams(rotatePopLay);
        hintText.setVisibility(View.GONE);

        computeUnitSize(220, 220);
        // f is the side of the three square dice frames. Each background frame, its overlay and
        // its dice frame share one params object, so the three layers stay stacked exactly and
        // move together.
        int f = diceHeight;
        // This replaces the height stored just above, so after this method savedUnitHeight holds
        // the dice-frame side.
        savedUnitHeight = diceHeight;

        FrameLayout.LayoutParams frameLayout = new FrameLayout.LayoutParams(
                f, f);
        frameLayout.leftMargin = appData.getMargin(15);

        bg1Frame.setLayoutParams(frameLayout);
        bg1OverlayFrame.setLayoutParams(frameLayout);
        dice1Frame.setLayoutParams(frameLayout);

        FrameLayout.LayoutParams frameLayout2 = new FrameLayout.LayoutParams(
                f, f);
        // Centres the middle column. For example, Width 720 and f 200 give 360 - 100 = 260, so the
        // column spans 260 to 460. Each half is rounded down by integer division.
        frameLayout2.leftMargin = appData.Width/2 - f/2;

        bg2Frame.setLayoutParams(frameLayout2);
        bg2OverlayFrame.setLayoutParams(frameLayout2);
        dice2Frame.setLayoutParams(frameLayout2);

        FrameLayout.LayoutParams frameLayout3 = new FrameLayout.LayoutParams(
                f, f);
        // Mirrors the left column's getMargin(15) inset on the right. For example, Width 720, f
        // 200 and a margin of 15 give 505, so the right edge is at 705.
        frameLayout3.leftMargin = appData.Width - (f + appData.getMargin(15));

        bg3Frame.setLayoutParams(frameLayout3);
        bg3OverlayFrame.setLayoutParams(frameLayout3);
        dice3Frame.setLayoutParams(frameLayout3);


        computeUnitSize(638, 400);
        FrameLayout.LayoutParams messageLayout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        messageLayout.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        messageLayout.bottomMargin = appData.getMargin(20);
        messagePopupFrame.setLayoutParams(messageLayout);

        FrameLayout.LayoutParams gravity = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        gravity.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        gravity.topMargin = appData.getMargin(60);
        infoText.setLayoutParams(gravity);


        computeUnitSize(268, 85);
        // for text button
        FrameLayout.LayoutParams bton = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        bton.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        bton.bottomMargin = appData.getMargin(100);
        bonusText2.setLayoutParams(bton);

        // The popup is sized while it is visible but hidden before first use.
        messagePopupFrame.setVisibility(View.INVISIBLE);

        // A one-unit inset keeps the dice off the frame edges.
        int pud = appData.getMargin(1);
        dice1Frame.setPadding(pud, pud, pud, pud);// set padding
        dice2Frame.setPadding(pud, pud, pud, pud);// set padding
        dice3Frame.setPadding(pud, pud, pud, pud);

        computeUnitSize(107,107);
        int corMargin = appData.getMargin(20);
        LinearLayout.LayoutParams banFrame = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The banner sits three corner margins below the top.
        banFrame.topMargin = corMargin * 3;
        frameBanner.setLayoutParams(banFrame);

        FrameLayout.LayoutParams leftImage = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        leftImage.leftMargin = corMargin;
        backButton.setLayoutParams(leftImage);

        FrameLayout.LayoutParams paramUndoMagic = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramUndoMagic.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        paramUndoMagic.rightMargin = corMargin;
        rightLayout.setLayoutParams(paramUndoMagic);

        undoButton.setOnClickListener(this);
        magicButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        computeUnitSize(558, 116);
        LinearLayout.LayoutParams scoreLay = new LinearLayout.LayoutParams(diceWidth, diceHeight);
        scoreLay.gravity = Gravity.CENTER_HORIZONTAL;
        scoreLay.topMargin = corMargin;
        scoreLayout.setLayoutParams(scoreLay);

        // The count area takes half the score strip's width and its full height.
        LinearLayout.LayoutParams scoreCount = new LinearLayout.LayoutParams(diceWidth / 2, LayoutParams.MATCH_PARENT);
        scoreCount.gravity = Gravity.CENTER_VERTICAL;
        scoreCountLayout.setLayoutParams(scoreCount);

        FrameLayout.LayoutParams oldScoreLayout = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        oldScoreLayout.gravity = Gravity.TOP;
        scoreFrame2.setLayoutParams(oldScoreLayout);

        computeUnitSize(341, 363);
        FrameLayout.LayoutParams splashLayout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        imageCenter.setLayoutParams(splashLayout);

        computeUnitSize(280, 280);
        FrameLayout.LayoutParams blastParam = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        blastImage.setLayoutParams(blastParam);

        FrameLayout.LayoutParams topTextLayout = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // With centre gravity, the negative top margin lifts the header above the centre.
        topTextLayout.topMargin = appData.getMargin(-70);
        topTextLayout.leftMargin = appData.getMargin(20);
        headerText.setLayoutParams(topTextLayout);

        LinearLayout.LayoutParams paramsScore = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsScore.gravity = Gravity.CENTER_VERTICAL;
        paramsScore.leftMargin = appData.getMargin(35);
        scoreText.setLayoutParams(paramsScore);

        computeUnitSize(62, 50);
        LinearLayout.LayoutParams flameData = new LinearLayout.LayoutParams(diceWidth, diceHeight);
        flameData.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        flameData.leftMargin = corMargin;
        crownImage.setLayoutParams(flameData);

        diceLabelLeft = (TextView) findViewById(R.id.txtFrm1);// 1
        firstAltText = (TextView) findViewById(R.id.txtFrm11);// 1
        colHeaderLeft = (TextView) findViewById(R.id.txtFrm2);// 2
        colHeaderRight= (TextView) findViewById(R.id.txtFrm21);// 2
        diagHeaderLeft = (TextView) findViewById(R.id.txtFrm3);// 3
        diagHeaderRight = (TextView) findViewById(R.id.txtFrm31);// 3

        // COMPLEX_UNIT_PX takes getSize as raw pixels, so the system font scale is not applied to
        // these labels.
        diceLabelLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        firstAltText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        colHeaderLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        colHeaderRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        diagHeaderLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));
        diagHeaderRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(30f));

        diceLabelLeft.setTypeface(fonts.PSRegular);
        firstAltText.setTypeface(fonts.PSRegular);
        colHeaderLeft.setTypeface(fonts.PSRegular);
        colHeaderRight.setTypeface(fonts.PSRegular);
        diagHeaderLeft.setTypeface(fonts.PSRegular);
        diagHeaderRight.setTypeface(fonts.PSRegular);

        computeUnitSize(64,64);
        FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        layoutParams1.gravity = Gravity.TOP | Gravity.RIGHT;
        // The negative top and right margins push each label up and right past its frame's
        // top-right corner. These three labels share one params object.
        layoutParams1.topMargin = - appData.getMargin(diceWidth /3);
        layoutParams1.rightMargin = - appData.getMargin(diceWidth /3);

        diceLabelLeft.setLayoutParams(layoutParams1);
        colHeaderLeft.setLayoutParams(layoutParams1);
        diagHeaderLeft.setLayoutParams(layoutParams1);

        computeUnitSize(64,64);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        layoutParams2.gravity = Gravity.TOP | Gravity.RIGHT;
        // Moves the second label set down by half of getMargin(220), giving it the same corner
        // offset as the first set.
        layoutParams2.topMargin = appData.getMargin(220) / 2 - appData.getMargin(diceWidth /3);
        layoutParams2.rightMargin = - appData.getMargin(diceWidth /3);

        firstAltText.setLayoutParams(layoutParams2);
        colHeaderRight.setLayoutParams(layoutParams2);
        diagHeaderRight.setLayoutParams(layoutParams2);

        rotateCountText = (MagicTextView) findViewById(R.id.txtRotateCount);
        rotateCountText.setOnClickListener(this);

        rotateMsgText = (MagicTextView) findViewById(R.id.txtRotateMsg);
        buyRotateButton = (MagicTextView) findViewById(R.id.btnBuyRotate);
        buyRotateButton.setOnClickListener(this);
        frameDiceRotate = (FrameLayout) findViewById(R.id.RotationPopup);

        FrameLayout.LayoutParams diceRotateLayout = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        diceRotateLayout.gravity = Gravity.CENTER_HORIZONTAL;
        diceRotateLayout.topMargin = appData.getMargin(80);
        rotateMsgText.setLayoutParams(diceRotateLayout);

        computeUnitSize(301, 110);
        FrameLayout.LayoutParams buyRotateLayout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        buyRotateLayout.gravity = Gravity.CENTER;
        buyRotateLayout.topMargin = appData.getMargin(110);
        buyRotateButton.setLayoutParams(buyRotateLayout);

        // The uneven padding shifts the button text right and up inside its 301x110 box.
        buyRotateButton.setPadding(appData.getMargin(50), 0, 0, appData.getMargin(20));

        rotateMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(40f));
        rotateMsgText.setTypeface(fonts.PSRegular);

        buyRotateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(55f));
        buyRotateButton.setTypeface(fonts.PSRegular);
	}

    /**
     * Sets up the alert overlay, which starts hidden. It needs the same content view, appData and
     * fonts as the main setup.
     */
    private void setupAlertViews() {
        alertFrame = (FrameLayout) findViewById(R.id.alertFrame);
        alertFrame.setVisibility(View.INVISIBLE);

        alertBgFrame = (FrameLayout) findViewById(R.id.bg_Frame1);

        closeImage2 = (ImageView) findViewById(R.id.img_close);
        dashImage2 = (ImageView) findViewById(R.id.imgDash1);
        closeImage2.setOnClickListener(this);

        congratsTitle = (MagicTextView) findViewById(R.id.txtTitle1);
        alertMsgText = (MagicTextView) findViewById(R.id.txtMsg1);

        congratsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(65f));
        congratsTitle.setTypeface(fonts.PSRegular);

        alertMsgText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60f));
        alertMsgText.setTypeface(fonts.PSRegular);

        LinearLayout.LayoutParams congTitleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        congTitleParams.gravity = Gravity.CENTER_HORIZONTAL;
        congTitleParams.topMargin = appData.getMargin(50);
        congratsTitle.setLayoutParams(congTitleParams);

        LinearLayout.LayoutParams congTitleParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        congTitleParams1.gravity = Gravity.CENTER_HORIZONTAL;
        congTitleParams1.topMargin = appData.getMargin(50);
        alertMsgText.setLayoutParams(congTitleParams1);

        computeUnitSize(720, 713);
        // The background spans the full width. Its height comes from the 720x713 unit.
        FrameLayout.LayoutParams alertBgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, diceHeight);
        alertBgParams.gravity = Gravity.TOP;

        alertBgFrame.setLayoutParams(alertBgParams);

        computeUnitSize(107, 107);

        LinearLayout.LayoutParams closeImageParams1 = new LinearLayout.LayoutParams(diceWidth, diceHeight);
        closeImageParams1.gravity = Gravity.CENTER_HORIZONTAL;
        closeImageParams1.topMargin = appData.getMargin(65);
        closeImage2.setLayoutParams(closeImageParams1);

        // This gives a thin 456x8 strip for the dash image.
        computeUnitSize(456, 8);

        LinearLayout.LayoutParams dashImageParams1 = new LinearLayout.LayoutParams(diceWidth, diceHeight);
        dashImageParams1.topMargin = appData.getMargin(20);
        dashImageParams1.gravity = Gravity.CENTER_HORIZONTAL;
        dashImage2.setLayoutParams(dashImageParams1);
    }

    /**
     * Sets up the combo banner overlay, which starts hidden, and the bonus score text.
     */
    private void setupHorizonViews() {
        horizonFrame = (FrameLayout) findViewById(R.id.frm_horizon);
        frameAnimation = (FrameLayout) findViewById(R.id.frm_verti);
        comboBanner = (ImageView) findViewById(R.id.img_horizon);
        bonusText = (MagicTextView) findViewById(R.id.txtScorePoint);

        computeUnitSize(1024, 214);

        FrameLayout.LayoutParams horizonLayout = new FrameLayout.LayoutParams(diceWidth, diceHeight);
        horizonLayout.gravity = Gravity.CENTER_VERTICAL;
        // A left margin equal to the frame's own width places its left edge one frame-width from
        // the left side.
        horizonLayout.leftMargin = diceWidth;
        horizonFrame.setLayoutParams(horizonLayout);
        horizonFrame.setVisibility(View.INVISIBLE);

        computeUnitSize(556, 145);
        FrameLayout.LayoutParams horizontalImgLayout = new FrameLayout.LayoutParams(
                diceWidth, diceHeight, Gravity.CENTER);
        comboBanner.setLayoutParams(horizontalImgLayout);

        computeUnitSize(266, 1024);
        FrameLayout.LayoutParams verticalLayout = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        verticalLayout.topMargin = appData.getMargin(110);
        bonusText.setLayoutParams(verticalLayout);

        bonusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, appData.getSize(60f));
        bonusText.setTypeface(fonts.PSRegular);
    }
}
