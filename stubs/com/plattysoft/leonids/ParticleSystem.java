/*
 * Stand-in for the Leonids particle library's ParticleSystem (com.plattysoft.leonids, not served
 * here), with the members the code calls. oneShot shows the image as particles that fly out of the
 * emitter view in random directions and fade for the time to live: ImageViews added to the
 * activity's content frame, animated outward and removed at the end.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Random;

public class ParticleSystem {

    private final Activity activity;
    private final int maxParticles;
    private final int drawableRedId;
    private final long timeToLive;
    private final Random random = new Random();
    // Speeds in dp per millisecond, as Leonids takes them.
    private float speedMin;
    private float speedMax;

    public ParticleSystem(Activity a, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = a;
        this.maxParticles = maxParticles;
        this.drawableRedId = drawableRedId;
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
        final ViewGroup parent = activity.findViewById(android.R.id.content);
        int[] parentPos = new int[2];
        int[] emitterPos = new int[2];
        parent.getLocationInWindow(parentPos);
        emitter.getLocationInWindow(emitterPos);
        float centerX = emitterPos[0] - parentPos[0] + emitter.getWidth() / 2f;
        float centerY = emitterPos[1] - parentPos[1] + emitter.getHeight() / 2f;
        float density = activity.getResources().getDisplayMetrics().density;

        for (int i = 0; i < Math.min(numParticles, maxParticles); i++) {
            final ImageView particle = new ImageView(activity);
            particle.setImageResource(drawableRedId);
            // One ImageView per particle is added to the content frame, whereas the library draws
            // all particles on a single particle field view.
            parent.addView(particle, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int halfWidth = particle.getDrawable().getIntrinsicWidth() / 2;
            int halfHeight = particle.getDrawable().getIntrinsicHeight() / 2;
            particle.setX(centerX - halfWidth);
            particle.setY(centerY - halfHeight);

            double angle = random.nextDouble() * 2 * Math.PI;
            float distance = (speedMin + random.nextFloat() * (speedMax - speedMin)) * density * timeToLive;
            // Each particle fades to transparent over its whole life, whereas the library keeps
            // full alpha unless setFadeOut was called.
            particle.animate()
                    .translationXBy((float) Math.cos(angle) * distance)
                    .translationYBy((float) Math.sin(angle) * distance)
                    .alpha(0f)
                    .setDuration(timeToLive)
                    .withEndAction(new Runnable() {
                        public void run() {
                            parent.removeView(particle);
                        }
                    })
                    .start();
        }
    }
}
