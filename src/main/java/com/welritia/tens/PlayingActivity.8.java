package com.welritia.tens;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;
import com.utils.AppData;
import com.utils.Logger;
import com.utils.PreferenceManager;

/**
 * Screen that rolls dice into three frames and shows their sums in header labels. It also handles
 * clicks and touches.
 */
public class PlayingActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener {

    FrameLayout dice1Frame;
    FrameLayout dice2Frame;
    FrameLayout dice3Frame;

    TextView diceLabelLeft;
    TextView firstAltText;
    TextView colHeaderLeft;
    TextView diagHeaderLeft;
    TextView colHeaderRight;
    TextView diagHeaderRight;

    private int screenHeight;
    private int diceWidth;
    private int diceHeight;

    final int rowCount;
    final int columnCount;
    int currentRoll;
    int chainCount;

    ImageView dice1Images[];
    ImageView dice2Images[];
    ImageView botRowCells[];
    ImageView dice1HiddenImages[];
    ImageView bigArrows[];
    ImageView botRowTags[];

    int[] cellTypes;
    int[] patternIds;

    AppData appData;
    private int screenWidth;
    int rotateCount;

    // Lays out a triple group of dice for the given pattern and updates its sum labels
    private void arrangeTriple(final ImageView[] dices,
            final ImageView[] arrows, int triple) {

        // Headers are chosen by array reference, not contents. dices must be dice1Images,
        // dice2Images or botRowCells itself. Any other array leaves both headers null, and the
        // first setText throws.
        TextView rowHeaderLeft = null;
        TextView rowHeaderRight = null;
        if (dices == dice1Images) {
            rowHeaderLeft = diceLabelLeft;
            rowHeaderRight = firstAltText;
        } else if (dices == dice2Images) {
            rowHeaderLeft = colHeaderLeft;
            rowHeaderRight = colHeaderRight;
        } else if (dices == botRowCells) {
            rowHeaderLeft = diagHeaderLeft;
            rowHeaderRight = diagHeaderRight;
        }

        LayoutParams dgparam = new LayoutParams(
                appData.getwidth(115),
                appData.getwidth(115));
        int margin = appData.getMargin(109);

        computeUnitSize(109, 109);


        // The dice sit in a 2x2 grid with offsets of 0 or margin. Each pattern fills three cells
        // and puts the margin-sized arrow in the empty fourth, here bottom left. The top pair is
        // summed in the left header and the lone die goes in the right. A triple outside 301 to
        // 304 changes nothing.
        if (triple == 302) {
            Logger.Print("        -------------  TRIPLE 4 " + 301);

            Logger.Print("        -------------  TRIPLE 4 " + 0 + " , " + 0);
            Logger.Print("        -------------  TRIPLE 4 " + "-" + " , " + 0);
            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);

            dices[2].setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(diceWidth,
            		diceHeight);
            params1.leftMargin = margin;
            dices[1].setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(diceWidth,
            		diceHeight);
            params2.leftMargin = margin;
            params2.topMargin = margin;

            dices[0].setLayoutParams(params2);

            arrows[0].setImageResource(R.drawable.arrow2);
            LayoutParams params3 = new LayoutParams(margin,
                    margin);
            params3.topMargin = margin;

            arrows[0].setLayoutParams(params3);
            arrows[0].setVisibility(View.VISIBLE);

            rowHeaderRight.setVisibility(View.VISIBLE);
            rowHeaderLeft.setText(""
                    + (getBoxValue((String) dices[2].getTag()) + getBoxValue((String) dices[1]
                            .getTag())));
            rowHeaderRight.setText(""
                    + getBoxValue((String) dices[0].getTag()));

        } else if (triple == 303) {
            // The empty cell and the arrow are top left. The right-column pair is summed in the
            // right header.
            Logger.Print("        -------------  TRIPLE 1 " + 302);

            Logger.Print("        -------------  TRIPLE 1 " + "-" + " , " + 0);

            Logger.Print("        -------------  TRIPLE 1 " + 0 + " , " + 0);
            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);
            params.topMargin = margin;

            dices[0].setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(diceWidth,
            		diceHeight);
            params1.leftMargin = margin;
            dices[2].setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(diceWidth,
            		diceHeight);
            params2.leftMargin = margin;
            params2.topMargin = margin;

            dices[1].setLayoutParams(params2);

            arrows[0].setImageResource(R.drawable.arrow1);

            arrows[0].setVisibility(View.VISIBLE);
            LayoutParams params3 = new LayoutParams(margin,
                    margin);
            arrows[0].setLayoutParams(params3);
            arrows[0].setVisibility(View.VISIBLE);

            rowHeaderRight.setVisibility(View.VISIBLE);
            rowHeaderLeft.setText(""
                    + getBoxValue((String) dices[2].getTag()));

            rowHeaderRight.setText("" + ((getBoxValue((String) dices[0].getTag()) + (getBoxValue((String) dices[1].getTag())))));

        } else if (triple == 304) {
            // The empty cell and the arrow are top right. The bottom pair is summed in the right
            // header.
            Logger.Print("        -------------  TRIPLE 3 " + 303);


            Logger.Print("        -------------  TRIPLE 1 " + 0 + " , " + "-");

            Logger.Print("        -------------  TRIPLE 1 " + 0 + " , " + 0);
            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);

            dices[0].setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(diceWidth,
            		diceHeight);
            params1.topMargin = margin;

            dices[1].setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(diceWidth,
            		diceHeight);
            params2.leftMargin = margin;
            params2.topMargin = margin;

            dices[2].setLayoutParams(params2);

            arrows[0].setImageResource(R.drawable.arrow);
            arrows[0].setVisibility(View.VISIBLE);
            LayoutParams params3 = new LayoutParams(margin,
                    margin);
            params3.leftMargin = margin;
            arrows[0].setLayoutParams(params3);
            arrows[0].setVisibility(View.VISIBLE);

            rowHeaderRight.setVisibility(View.VISIBLE);

            rowHeaderLeft.setText("" + getBoxValue((String) dices[0].getTag()));

            rowHeaderRight.setText("" + ((getBoxValue((String) dices[2].getTag()) + getBoxValue((String) dices[1].getTag()))));

        } else if (triple == 301) {
            // The empty cell and the arrow are bottom right. The left-column pair is summed in the
            // left header.
            Logger.Print("        -------------  TRIPLE 2 " + 304);

            Logger.Print("        -------------  TRIPLE 2 " + 0 + " , " + 0);

            Logger.Print("        -------------  TRIPLE 2 " + 0 + " , " + "-");
            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);

            dices[1].setLayoutParams(params);

            LayoutParams params1 = new LayoutParams(diceWidth,
            		diceHeight);
            params1.topMargin = margin;
            dices[2].setLayoutParams(params1);

            LayoutParams params2 = new LayoutParams(diceWidth,
            		diceHeight);
            params2.leftMargin = margin;
            dices[0].setLayoutParams(params2);

            arrows[0].setImageResource(R.drawable.arrow3);
            arrows[0].setVisibility(View.VISIBLE);
            LayoutParams params3 = new LayoutParams(margin,
                    margin);
            params3.topMargin = margin;
            params3.leftMargin = margin;
            arrows[0].setLayoutParams(params3);
            arrows[0].setVisibility(View.VISIBLE);

            rowHeaderRight.setVisibility(View.VISIBLE);

            rowHeaderLeft.setText("" + (getBoxValue((String) dices[0].getTag()) + getBoxValue((String) dices[1].getTag())));

            rowHeaderRight.setText("" + getBoxValue((String) dices[2].getTag()));

        }
    }

    // Rolls a random single, double or triple dice layout into the given slot
    private void rollDice(ImageView[] dices, ImageView[] arrows, int slot,
            TextView rowHeaderLeft, TextView rowHeaderRight) {
        // All three frames are shown on every roll, whichever slot is filled.
        dice1Frame.setVisibility(View.VISIBLE);
        dice2Frame.setVisibility(View.VISIBLE);
        dice3Frame.setVisibility(View.VISIBLE);

        LayoutParams dgparam = new LayoutParams(
                appData.getwidth(115),
                appData.getwidth(115));

        // Gives 0, 1 or 2 with equal chance, for single, double or triple.
        int random_value = (int) (Math.random() * 3);
        computeUnitSize(109, 109);
        int margin = appData.getMargin(109);

        // This offset centres one die across the width. For example, screenWidth 720 and diceWidth
        // 100 give 310.
        int hookScore1W = (screenWidth / 2) - (diceWidth / 2);

        // Scales 52 px from a 1280-high reference; a 1920-high screen gives 78. Multiplying first
        // stops integer division from cutting the result to zero.
        int arrowWidth = screenHeight * 52 / 1280;
        // Keeps the arrow at 119:52 of the die width. For example, diceWidth 104 gives 238.
        int arrowHeight = diceWidth * 119 / 52;
        if (random_value == 0) {// ---------- SINGLE
            // cellTypes records the layout rolled into this slot: 0 for single, 201 for vertical
            // double, 202 for horizontal double, or a patternIds entry for a triple.
            cellTypes[slot] = 0;

            Logger.Print("        -------------  SINGLE ");
            int randomCellCount = (int) (Math.random() * (double) AppData.Dice.length);

            LayoutParams params = new LayoutParams(diceWidth,
            		diceHeight);
            params.gravity = Gravity.CENTER;
            dices[0].setLayoutParams(params);

            // A single never shows rotation arrows and hides the right header.
            arrows[0].setVisibility(View.INVISIBLE);
            arrows[1].setVisibility(View.INVISIBLE);
            dices[0].setImageResource(AppData.Dice[randomCellCount]);
            dices[0].setTag(AppData.DiceName[randomCellCount]);
            dices[0].setVisibility(View.VISIBLE);
            dices[1].setVisibility(View.GONE);
            dices[2].setVisibility(View.GONE);

            rowHeaderLeft
                    .setText(""
                            + getBoxValue((String) dices[0].getTag()));
            rowHeaderRight.setVisibility(View.INVISIBLE);

        } else if (random_value == 1) { // ------------------ DOUBLE

        	 // dices[0] can be any colour, and the second die takes its colour from it.
        	 int randomCellCount = (int) (Math.random() * (double) AppData.Dice.length);
        	 dices[0].setImageResource(AppData.Dice[randomCellCount]);
        	 dices[0].setTag(AppData.DiceName[randomCellCount]);

        	 // Re-roll the second die while its sum with the first is 10 or more, or 0
        	 int randomCellNum = (int) (Math.random() * (double) AppData.Dice_red.length);
        	 // The value is checked through DiceName_red at this index, but the face shown comes
        	 // from the colour array that matches dices[0]. Every colour array must hold the same
        	 // value at the same index, or the header sum will not match the faces.
        	 while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum])) >= 10){
        		 // Re-rolls draw only from indices 0 to 3, though the first pick used the whole
        		 // array. At least one of those four names must bring the sum below 10, or this
        		 // loop never ends.
        		 randomCellNum = (int) (Math.random() * 4);
         	}
        	 while((getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum])) == 0){
        		 randomCellNum = (int) (Math.random() * 4);
         	}

        	 if (AppData.DiceName[randomCellCount].contains("r")) {
        		 dices[1].setImageResource(AppData.Dice_red[randomCellNum]);
        		 dices[1].setTag(AppData.DiceName_red[randomCellNum]);
        	 } else if (AppData.DiceName[randomCellCount].contains("g")) {
        		 dices[1].setImageResource(AppData.Dice_green[randomCellNum]);
        		 dices[1].setTag(AppData.DiceName_green[randomCellNum]);
        	 } else if (AppData.DiceName[randomCellCount].contains("y")) {
        		 dices[1].setImageResource(AppData.Dice_yellow[randomCellNum]);
        		 dices[1].setTag(AppData.DiceName_yellow[randomCellNum]);
        	 } else if (AppData.DiceName[randomCellCount].contains("s")) {
        		 dices[1].setImageResource(AppData.Dice_sky[randomCellNum]);
        		 dices[1].setTag(AppData.DiceName_sky[randomCellNum]);
        	 }
             // This is the combined sum of both dice; the vertical branch below overwrites it.
             rowHeaderLeft.setText(""+(getBoxValue((String)dices[0].getTag()) + getBoxValue((String)dices[1].getTag())));
            dices[1].setVisibility(View.VISIBLE);
            dices[0].setVisibility(View.VISIBLE);
            dices[2].setVisibility(View.GONE);


            int bodRoll = (int) (Math.random() * 2);//Vertical or horizontal

            // Rotation arrows show only when the preference is on and rotations are left. The
            // check after the branches hides them again when the preference is off.
            if (PreferenceManager.GetDiceRotate() && rotateCount > 0) {
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1].setVisibility(View.VISIBLE);
            }
            if (bodRoll == 0) {
                cellTypes[slot] = 201;

                Logger.Print("        -------------  DOUBLE VERTICALE ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                params1.topMargin = margin;
                params1.leftMargin = hookScore1W;
                dices[1].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.leftMargin = hookScore1W;
                dices[0].setLayoutParams(params2);

                arrows[0].setImageResource(R.drawable.big_arrow);
                arrows[1].setImageResource(R.drawable.big_arrow1);
                LayoutParams params3 = new LayoutParams(arrowWidth,
                		arrowHeight);
                params3.gravity = Gravity.CENTER_VERTICAL;
                arrows[0].setLayoutParams(params3);

                LayoutParams params4 = new LayoutParams(arrowWidth,
                		arrowHeight);
                // Puts the second arrow past the die and the first arrow, with a small gap.
                params4.leftMargin = diceHeight + arrowWidth + appData.getMargin(10);
                params4.gravity = Gravity.CENTER_VERTICAL;
                arrows[1].setLayoutParams(params4);

                rowHeaderRight.setVisibility(View.VISIBLE);
                // A vertical double replaces the combined sum with one value per header.
                rowHeaderLeft.setText(""
                        + getBoxValue((String) dices[0].getTag()));
                rowHeaderRight.setText("" + getBoxValue((String) dices[1].getTag()));

            } else {
                cellTypes[slot] = 202;

                Logger.Print("        -------------  DOUBLE HORIZONTLE ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                params1.leftMargin = margin;
                params1.topMargin = hookScore1W;
                dices[1].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.topMargin = hookScore1W;

                dices[0].setLayoutParams(params2);

                arrows[0].setImageResource(R.drawable.big_arrow3);
                arrows[1].setImageResource(R.drawable.big_arrow2);
                // Width and height are swapped so the arrows lie flat beside horizontal dice.
                LayoutParams params3 = new LayoutParams(arrowHeight,arrowWidth
                		);
                params3.gravity = Gravity.CENTER_HORIZONTAL;
                arrows[0].setLayoutParams(params3);

                LayoutParams params4 = new LayoutParams(arrowHeight,
                		arrowWidth);
                params4.topMargin = arrowWidth + diceWidth  + appData.getMargin(10);
                params4.gravity = Gravity.CENTER_HORIZONTAL;
                arrows[1].setLayoutParams(params4);

                // A horizontal double keeps the combined sum in the left header only.
                rowHeaderRight.setVisibility(View.INVISIBLE);

            }
        } else if (random_value == 2) { // ------- TRIPLE
            int randomCellCount = (int) (Math.random() * (double) AppData.Dice.length);

            dices[0].setImageResource(AppData.Dice[randomCellCount]);
            dices[0].setTag(AppData.DiceName[randomCellCount]);

            // Re-roll the other dice while a sum with the first is 10 or more, or 0
            int randomCellNum1 = (int) (Math.random() * (double) AppData.Dice_green.length);
            int randomCellNum2 = (int) (Math.random() * (double) AppData.Dice_green.length);

            // Each extra die is checked only in a pair with dices[0], never as a total of three.
            // Values 5, 4 and 4 pass both checks, yet the header below shows 13.
            while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum1])) >= 10){
            	randomCellNum1 = (int) (Math.random() * 4);
        	}

            while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum2])) >= 10){
            	randomCellNum2 = (int) (Math.random() * 4);
        	}

            while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum1])) == 0){
            	randomCellNum1 = (int) (Math.random() * 4);
        	}

            while( (getBoxValue(dices[0].getTag().toString()) + getBoxValue(AppData.DiceName_red[randomCellNum2])) == 0){
            	randomCellNum2 = (int) (Math.random() * 4);
        	}

        	 // The colour is the first letter found in the name of dices[0], in the order r, g, y,
        	 // s. A name with none of them leaves dices[1] and dices[2] with their previous image
        	 // and tag.
        	 if (AppData.DiceName[randomCellCount].contains("r")) {
        		 dices[1].setImageResource(AppData.Dice_red[randomCellNum1]);
            	 dices[1].setTag(AppData.DiceName_red[randomCellNum1]);

            	 dices[2].setImageResource(AppData.Dice_red[randomCellNum2]);
            	 dices[2].setTag(AppData.DiceName_red[randomCellNum2]);
        	 } else if (AppData.DiceName[randomCellCount].contains("g")) {
        		 dices[1].setImageResource(AppData.Dice_green[randomCellNum1]);
            	 dices[1].setTag(AppData.DiceName_green[randomCellNum1]);

            	 dices[2].setImageResource(AppData.Dice_green[randomCellNum2]);
            	 dices[2].setTag(AppData.DiceName_green[randomCellNum2]);
        	 } else if (AppData.DiceName[randomCellCount].contains("y")) {
        		 dices[1].setImageResource(AppData.Dice_yellow[randomCellNum1]);
            	 dices[1].setTag(AppData.DiceName_yellow[randomCellNum1]);

            	 dices[2].setImageResource(AppData.Dice_yellow[randomCellNum2]);
            	 dices[2].setTag(AppData.DiceName_yellow[randomCellNum2]);
        	 } else if (AppData.DiceName[randomCellCount].contains("s")) {
        		 dices[1].setImageResource(AppData.Dice_sky[randomCellNum1]);
            	 dices[1].setTag(AppData.DiceName_sky[randomCellNum1]);

            	 dices[2].setImageResource(AppData.Dice_sky[randomCellNum2]);
            	 dices[2].setTag(AppData.DiceName_sky[randomCellNum2]);
        	 }
            rowHeaderLeft.setText(""
                    + (getBoxValue((String)dices[0].getTag()) + getBoxValue((String)dices[1].getTag()) + getBoxValue((String)dices[2].getTag())));

            dices[0].setVisibility(View.VISIBLE);
            dices[1].setVisibility(View.VISIBLE);
            dices[2].setVisibility(View.VISIBLE);

            int trpRoll = (int) (Math.random() * 4);
            // Same placement and arrow as the 301 branch of arrangeTriple; the two must change
            // together.
            if (trpRoll == 0) {

            	// trpRoll runs from 0 to 3, so patternIds needs at least four entries.
            	cellTypes[slot] = patternIds[trpRoll];

                Logger.Print("        -------------  TRIPLE 1 ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                dices[1].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.topMargin = margin;
                dices[2].setLayoutParams(params2);

                LayoutParams params3 = new LayoutParams(
                		diceWidth, diceHeight);
                params3.leftMargin = margin;
                dices[0].setLayoutParams(params3);

                arrows[0].setImageResource(R.drawable.arrow3);
                LayoutParams params4 = new LayoutParams(margin,
                        margin);
                params4.topMargin = margin;
                params4.leftMargin = margin;
                arrows[0].setLayoutParams(params4);
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1]
                        .setVisibility(View.INVISIBLE);
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText(""
                        + (getBoxValue((String) dices[0].getTag()) + getBoxValue((String)  dices[1].getTag())));
                rowHeaderRight.setText("" + getBoxValue((String) dices[2].getTag()));

            } else if (trpRoll == 1) {
            	cellTypes[slot] = patternIds[trpRoll];
                Logger.Print("        -------------  TRIPLE 2 ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                dices[2].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.leftMargin = margin;
                dices[1].setLayoutParams(params2);

                LayoutParams params3 = new LayoutParams(
                		diceWidth, diceHeight);
                params3.topMargin = margin;

                params3.leftMargin = margin;
                dices[0].setLayoutParams(params3);

                arrows[0].setImageResource(R.drawable.arrow2);
                LayoutParams params4 = new LayoutParams(margin,
                        margin);
                params4.topMargin = margin;
                arrows[0].setLayoutParams(params4);
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1]
                        .setVisibility(View.INVISIBLE);
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText(""
                        + (getBoxValue((String) dices[2].getTag()) + getBoxValue((String) dices[1].getTag())));
                rowHeaderRight.setText("" + getBoxValue((String) dices[0].getTag()));

            } else if (trpRoll == 2) {
            	// Same placement and arrow as the 303 branch of arrangeTriple.
            	cellTypes[slot] = patternIds[trpRoll];

                Logger.Print("        -------------  TRIPLE 3 ");

                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                params1.topMargin = margin;
                dices[0].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.leftMargin = margin;
                dices[2].setLayoutParams(params2);

                LayoutParams params3 = new LayoutParams(
                		diceWidth, diceHeight);
                params3.topMargin = margin;
                params3.leftMargin = margin;
                dices[1].setLayoutParams(params3);

                arrows[0].setImageResource(R.drawable.arrow1);
                LayoutParams params4 = new LayoutParams(margin,
                        margin);
                arrows[0].setLayoutParams(params4);
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1]
                        .setVisibility(View.INVISIBLE);
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText("" + getBoxValue((String) dices[2].getTag()));

                rowHeaderRight.setText("" + (getBoxValue((String) dices[0].getTag()) + getBoxValue((String) dices[1].getTag())));
            } else if (trpRoll == 3) {
            	// Same placement and arrow as the 304 branch of arrangeTriple.
            	cellTypes[slot] = patternIds[trpRoll];
                Logger.Print("        -------------  TRIPLE 4 ");
                LayoutParams params1 = new LayoutParams(diceWidth,
                		diceHeight);
                dices[0].setLayoutParams(params1);

                LayoutParams params2 = new LayoutParams(diceWidth,
                		diceHeight);
                params2.topMargin = margin;
                dices[1].setLayoutParams(params2);

                LayoutParams params3 = new LayoutParams(
                		diceWidth, diceHeight);
                params3.leftMargin = margin;
                params3.topMargin = margin;
                dices[2].setLayoutParams(params3);

                arrows[0].setImageResource(R.drawable.arrow);
                LayoutParams params4 = new LayoutParams(margin,
                        margin);
                params4.leftMargin = margin;
                arrows[0].setLayoutParams(params4);
                arrows[0].setVisibility(View.VISIBLE);
                arrows[1]
                        .setVisibility(View.INVISIBLE);
                rowHeaderRight.setVisibility(View.VISIBLE);
                rowHeaderLeft.setText("" + getBoxValue((String) dices[0].getTag()));
                rowHeaderRight.setText("" + (getBoxValue((String) dices[2].getTag()) + getBoxValue((String) dices[1].getTag())));
            }

        }

        // Any exception in this block skips its remaining steps, including raising the left
        // header.
        try {
            if (!PreferenceManager.GetDiceRotate()) {
                arrows[0].setVisibility(View.INVISIBLE);
                arrows[1].setVisibility(View.INVISIBLE);
            }
            // With no rotations left, these extra controls are hidden whichever slot was rolled.
            if (rotateCount == 0) {
                dice1HiddenImages[0].setVisibility(View.INVISIBLE);
                dice1HiddenImages[1]
                        .setVisibility(View.INVISIBLE);
                bigArrows[0]
                        .setVisibility(View.INVISIBLE);
                bigArrows[1]
                        .setVisibility(View.INVISIBLE);
                botRowTags[0]
                        .setVisibility(View.INVISIBLE);
                botRowTags[1]
                        .setVisibility(View.INVISIBLE);
            }
            // Raised so the sum draws over its sibling views after the dice are laid out again.
            rowHeaderLeft.bringToFront();
            rowHeaderLeft.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
