/*
 * Runs the launch splash: it starts Crashlytics through Fabric, has AppData compute screen sizes,
 * then plays a chain of animations that ends by opening MainActivity. The frame-by-frame logo
 * animation is wrapped in CustomAnimationDrawable, whose timer calls onFinished once the summed
 * frame durations have passed. That slides the logo up while fading it, then zooms and fades the
 * logo text, then starts MainActivity and finishes. Each stage starts from the end callback of the
 * one before it, so those callbacks fix the order, and the back key is ignored so the sequence
 * cannot be cut short.
 */
package com.welritia.tens;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drareno.AdMobInterstitialAds;
import com.drareno.AdMobInterstitialListener;
import com.crashlytics.android.Crashlytics;
import com.utils.AppData;

import io.fabric.sdk.android.Fabric;

public class LoginActivity extends Activity {

    ImageView splashImage, logoImage, logoTextImage;
    /**
     * Set in onCreate, passed to AppData.calculateSize, and cleared in finish.
     */
    public Activity activity;
    FrameLayout logoLayout;

    AppData appData = AppData.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.login_screen);
        activity = this;
        // Runs before initViews and playSplash, both of which size views from appData.Width and
        // Height.
        appData.calculateSize(activity);
        initViews();
        // Only the logo layout shown in playSplash is seen during the sequence; the splash image
        // stays hidden.
        splashImage.setVisibility(View.GONE);
        new SplashAnimation().playSplash();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Declare views and initialize them.
     */
    private void initViews() {
        splashImage = (ImageView) findViewById(R.id.splash);
        logoTextImage = (ImageView) findViewById(R.id.welritia_txt);
        layoutSplash();
    }

    /**
     * Adjust views according to device resolution.
     */
    private void layoutSplash() {
        // Scales a 661 by 293 design box from a 1280-wide design. With Width 1920 the image is 991
        // by 439 px, centered.
        int logoWidth = appData.Width * 661 / 1280;
        int logoHeight = logoWidth * 293 / 661;
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(logoWidth, logoHeight, Gravity.CENTER);
        splashImage.setLayoutParams(param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Obtains the interstitial ad instance on every resume. The listener callbacks are empty,
        // so ad events do not affect the splash flow.
        AdMobInterstitialAds.getInstance(LoginActivity.this, new AdMobInterstitialListener() {
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onFailtoLoadAds(int errorCode) {

            }

            @Override
            public void onLoaded() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Resource id 0 removes the background or image, dropping these views' references to
            // their drawables. Any exception is printed and ignored so destruction completes.
            findViewById(R.id.main_frame).setBackgroundResource(0);
            findViewById(R.id.splash).setBackgroundResource(0);
            logoTextImage.setImageResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Finish activity.
    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish so the field no longer refers to this activity.
        activity = null;
    }

    //Disable back button press.
    @Override
    public void onBackPressed() {
    }

    //Splash animation controller
    class SplashAnimation {

        private void playSplash() {

            // The existing LayoutParams of the logo and text views are edited in place, so they
            // must be LinearLayout params for the casts to work. With Width 1280 the logo is 172
            // by 262 with a 30 px right margin, and the text is 723 by 214.
            logoImage = (ImageView) findViewById(R.id.welritia_logo);
            logoLayout = (FrameLayout) findViewById(R.id.welritia_layout);
            logoLayout.setVisibility(View.VISIBLE);
            int logoWidth = appData.Width * 172 / 1280;
            int logoHeight = logoWidth * 262 / 172;
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) logoImage.getLayoutParams();
            param.rightMargin = appData.Width * 30 / 1280;
            param.width = logoWidth;
            param.height = logoHeight;

            int textWidth = (appData.Width * 723) / 1280;
            int textHeight = textWidth * 214 / 723;
            LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) logoTextImage.getLayoutParams();
            param2.width = textWidth;
            param2.height = textHeight;
            logoTextImage.setVisibility(View.VISIBLE);

            // The drawable resource is copied frame by frame into CustomAnimationDrawable, so the
            // end of the frame sequence can trigger the next stage.
            CustomAnimationDrawable animationDrawable = new CustomAnimationDrawable((AnimationDrawable) getResources().getDrawable(R.drawable.welritia_animation_new)) {
                @Override
                void onFinished() {

                    AnimationSet set = new AnimationSet(false);

                    // Moves the logo up by half the height plus Height * 262 / 720; with Height
                    // 720 that is 360 + 262 = 622 px, over 1500 ms while it fades. fillAfter keeps
                    // the end state drawn, and AnimationSet(false) lets each child keep its own
                    // interpolator.
                    TranslateAnimation translate = new TranslateAnimation(0, 0, 0, -((appData.Height / 2) + (appData.Height * 262 / 720)));
                    translate.setDuration(1500);
                    translate.setFillAfter(true);

                    AlphaAnimation faded = new AlphaAnimation(1f, 0f);
                    faded.setDuration(1500);
                    faded.setFillAfter(true);

                    set.addAnimation(translate);
                    set.addAnimation(faded);

                    set.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // fillAfter only affects drawing, so the logo is also made invisible
                            // once the slide ends.
                            logoImage.setVisibility(View.INVISIBLE);

                            AnimationSet set1 = new AnimationSet(true);

                            // Scales the text to 3.5 times its size about its own center while
                            // fading it out over 800 ms. AnimationSet(true) applies one shared
                            // interpolator to both.
                            ScaleAnimation zoomIn = new ScaleAnimation(1.0f, 3.5f, 1.0f, 3.5f, Animation.RELATIVE_TO_SELF,
                                    0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            zoomIn.setFillAfter(true);
                            zoomIn.setDuration(800);

                            AlphaAnimation faded = new AlphaAnimation(1f, 0f);
                            faded.setDuration(800);
                            faded.setFillAfter(true);

                            set1.addAnimation(zoomIn);
                            set1.addAnimation(faded);
                            set1.setFillAfter(true);

                            logoTextImage.startAnimation(set1);

                            set1.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {

                                    logoTextImage.setVisibility(View.VISIBLE);

                                    // After the zoom ends, a 100 ms delay comes before starting
                                    // MainActivity with a right-to-left slide and finishing the
                                    // splash.
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {


                                            Thread handlerthread = new Thread(new Runnable() {
                                                public void run() {
                                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.from_righttoleft, R.anim.none);
                                                    finish();
                                                }
                                            });

                                            handlerthread.start();

                                        }
                                    }, 100);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });


                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    logoImage.startAnimation(set);
                }
            };

            logoImage.setBackground(animationDrawable);

            animationDrawable.start();
        }

        public abstract class CustomAnimationDrawable extends AnimationDrawable {

            abstract void onFinished();

            Handler handler;

            /**
             * Copies each frame and its duration from the given drawable; the source drawable
             * itself is never started.
             */
            public CustomAnimationDrawable(AnimationDrawable aniDrawable) {
                /* Add each frame to our animation drawable */
                for (int i = 0; i < aniDrawable.getNumberOfFrames(); i++) {
                    this.addFrame(aniDrawable.getFrame(i), aniDrawable.getDuration(i));
                }
            }

            @Override
            public void start() {
                super.start();
                // Each start makes a fresh Handler and schedules onFinished once, so calling start
                // twice schedules it twice.
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onFinished();
                    }
                }, getTotalFrameDuration());
            }

            /**
             * Adds up every frame's duration in ms, e.g. 20 frames of 50 ms give 1000; this total
             * is the delay before onFinished.
             */
            public int getTotalFrameDuration() {
                int iDuration = 0;

                for (int i = 0; i < getNumberOfFrames(); i++) {
                    iDuration += getDuration(i);
                }

                return iDuration;
            }
        }
    }

}
