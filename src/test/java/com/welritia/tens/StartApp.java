/*
 * Launches LoginActivity with the launcher intent, steps the paused main looper until its splash
 * starts MainActivity, moves both activities through the lifecycle order of a real hand-over, then
 * renders MainActivity's window into a PNG.
 */
package com.welritia.tens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program as Android would: the launcher activity, whose splash plays through until it
 * starts MainActivity, which is then brought on screen and drawn to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // The splash starts MainActivity and finishes, from a worker thread, once its animations end.
        for (int i = 0; i < 200 && !login.get().isFinishing(); i++) {
            // Each pass moves the paused looper's clock on by 100 ms and runs what falls due,
            // while the 5 ms real sleep gives the worker thread time to post; 200 passes cap the
            // wait at 20 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        // If the splash never started anything, next is null and the assertion below throws a
        // NullPointerException.
        Intent next = shadowOf(login.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // login pauses before MainActivity is set up and stops only afterwards, the order Android
        // uses when one activity replaces another.
        login.pause();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        login.stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = main.get().getWindow().getDecorView();
        // A zero width or height, as from a view that was never laid out, would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
