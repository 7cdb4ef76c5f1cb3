/*
 * Plays the game's background music, timer sound and short sound effects. The constructor, run
 * once through getInstance, loads three looping or one-shot MediaPlayers into static fields and
 * preloads every effect into a SoundPool. Static start and stop methods then drive those shared
 * players, gated by the music or sound preference. Instance methods play an effect only while this
 * app's task is on top. getInstance must run first: until then the static players are null, so the
 * static methods do nothing, and the effect methods have no context for their foreground check.
 */
package com.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.welritia.tens.R;

import java.util.List;

public class MusicManager {

    /**
     * Static, so the instance and the static start and stop methods share one set of players, and
     * each constructor run replaces them.
     */
    private static MediaPlayer menuMusic;
    private static MediaPlayer inGameMusic;
    private SoundPool soundPool;
    @SuppressLint("StaticFieldLeak")
    public static MusicManager musicManager = null;
    /**
     * Both load the same timer resource: one plays once for startTimer, the other loops for
     * startTimerSoundPlaying, so each can be paused on its own.
     */
    private static MediaPlayer timerSound, timerSoundLooping;

    /**
     * Effect volume in the range 0 to 1, computed once in the constructor and used for both
     * channels.
     */
    private float volume;
    private int buttonClickSoundId;
    private int diceMoveSoundId;
    private int diceBlastSoundId;
    private int gameOverSoundId;
    private int boardRowColumnSoundId;
    private int scoreIncreaseSoundId;
    private int dailyBonusSoundId;
    private int comboSoundId;
    /**
     * Read by the foreground check; assigned only in createInstance, so effects depend on
     * getInstance having run.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    private static void createInstance(Context context){
        if(musicManager == null){
            musicManager = new MusicManager(context);
        }
        appContext = context;
    }

    /**
     * Builds the manager only on the first call; the context passed on later calls is ignored.
     */
    public static MusicManager getInstance(Context context) {
        if(musicManager == null) {
            createInstance(context);
        }
        return musicManager;
    }

    public MusicManager(Context context) {

        // Up to 10 effects can sound at once, on the music stream, so the media volume governs
        // them.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 1);

        try {
            inGameMusic = new MediaPlayer();
            // MediaPlayer.create returns null when the resource can't be prepared; setLooping then
            // throws, the catch ends setup there, and players not yet assigned stay null on first
            // construction, which the null checks below turn into no-ops.
            inGameMusic = MediaPlayer.create(context, R.raw.tens_in_game_music);
            inGameMusic.setLooping(true);


            menuMusic = new MediaPlayer();
            menuMusic = MediaPlayer.create(context, R.raw.tens_menu_music);
            menuMusic.setLooping(true);

            timerSound = new MediaPlayer();
            timerSound = MediaPlayer.create(context, R.raw.timer_sound);
            timerSound.setLooping(false);

            timerSoundLooping = new MediaPlayer();
            timerSoundLooping = MediaPlayer.create(context, R.raw.timer_sound);
            timerSoundLooping.setLooping(true);

        } catch (Exception e) {
            e.printStackTrace();
        }


        // load returns a sample id, and each id is kept for its matching effect method below.
        buttonClickSoundId = soundPool.load(context, R.raw.button_click, 1);
        diceMoveSoundId = soundPool.load(context, R.raw.dice_move, 1);
        diceBlastSoundId = soundPool.load(context, R.raw.dice_blast, 1);
        gameOverSoundId = soundPool.load(context, R.raw.game_over, 1);
        boardRowColumnSoundId = soundPool.load(context, R.raw.row_columan_board, 1);
        scoreIncreaseSoundId = soundPool.load(context, R.raw.score_increase, 1);
        dailyBonusSoundId = soundPool.load(context, R.raw.daily_bonus_collect, 1);
        comboSoundId = soundPool.load(context, R.raw.combo_x, 1);

        AudioManager audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Example: stream volume 9 of a maximum 15 gives 0.6. The ratio is not refreshed if the
        // device volume changes later.
        volume = actualVolume / maxVolume;

    }

    /**
     * Does nothing while the music preference is off, which is its default; after a pause, start
     * resumes from the paused position.
     */
    public static void startMediaPlayer() {
        if (PreferenceManager.GetMusic())
            if (inGameMusic != null && !inGameMusic.isPlaying())
                inGameMusic.start();
    }

    /**
     * The stop methods ignore the preferences, so a track can still be silenced after its
     * preference is turned off.
     */
    public static void stopMediaPlayer() {
        if (inGameMusic != null && inGameMusic.isPlaying())
            inGameMusic.pause();
    }

    /**
     * Gated by the sound preference, not the music preference, like the looping timer and the
     * effects.
     */
    public static void startTimer() {
        if (PreferenceManager.GetSound())
            if (timerSound != null && !timerSound.isPlaying())
                timerSound.start();
    }

    public static void stopTimer() {
        if (timerSound != null && timerSound.isPlaying())
            timerSound.pause();
    }

    /**
     * Nothing here pauses the in-game track, so both loops can play together unless the caller
     * pauses one.
     */
    public static void startMediaPlayerMenu() {
        if (PreferenceManager.GetMusic())
            if (menuMusic != null && !menuMusic.isPlaying())
                menuMusic.start();
    }

    public static void stopMediaPlayerMenu() {
        if (menuMusic != null && menuMusic.isPlaying())
            menuMusic.pause();
    }

    public static void startTimerSoundPlaying(){
        if (PreferenceManager.GetSound())
            if (timerSoundLooping != null && !timerSoundLooping.isPlaying())
                timerSoundLooping.start();
    }

    public static void stopTimerSoundPlaying(){
        if (timerSoundLooping != null && timerSoundLooping.isPlaying())
            timerSoundLooping.pause();
    }

    /**
     * Each effect plays its sample once (loop 0) at normal rate 1 and priority 1; any exception,
     * including one from the foreground check, is printed and swallowed so the caller is never
     * interrupted.
     */
    public void buttonClick() {
        try {
            if (isAppInForeground() && PreferenceManager.GetSound()) {
                soundPool.play(buttonClickSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void gameOver() {
        try {
            if (isAppInForeground() && PreferenceManager.GetSound()) {
                soundPool.play(gameOverSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void boardRowColuman() {
        try {
            if (isAppInForeground() && PreferenceManager.GetSound()) {
                soundPool.play(boardRowColumnSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dailyBonusCollect() {
        try {
            if (isAppInForeground() && PreferenceManager.GetSound()) {
                soundPool.play(dailyBonusSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void diceMove() {
        try {
            if (isAppInForeground() && PreferenceManager.GetSound()) {
                soundPool.play(diceMoveSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scoreIncrese() {
        try {
            if (isAppInForeground() && PreferenceManager.GetSound()) {
                soundPool.play(scoreIncreaseSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void diceBlast() {
        try {
            if (isAppInForeground() && PreferenceManager.GetSound()) {
                soundPool.play(diceBlastSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public  void combo_x(){
        try {
            if (isAppInForeground() && PreferenceManager.GetSound()) {
                soundPool.play(comboSoundId, volume, volume, 1, 0, 1f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the top activity of the first task from getRunningTasks and compares its package,
     * ignoring case; an empty list or unset appContext throws here, and the callers' catch blocks
     * turn that into silence.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
        ComponentName componentInfo = runningTasks.get(0).topActivity;
        return componentInfo.getPackageName().equalsIgnoreCase(appContext.getPackageName());
    }
}
