/*
 * Drives MainActivity under Robolectric as a player would. The activity's timed work runs as idle
 * advances the main looper's clock, so every lock, typing tick and sound change can be checked at
 * an exact millisecond. Tests read the activity's fields directly, fix its Random so each step's
 * amount is known, and swap its private interstitial ad by reflection. playToLastStep builds on
 * waitUnlocked and tap to pass all eight steps, leaving the result and replay presses to each
 * test.
 */
package com.dordevia.memory_;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Configures the host's media shadow, which otherwise creates no MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private void idle(long ms) {
        // Advances the main looper's clock by ms and runs every message that falls due; this is
        // how the activity's delays, typing ticks and unlocks happen in tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Clicks as a player can: only a shown, enabled view. */
    private void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    private void waitUnlocked() {
        // Polls in whole seconds, so it can overshoot the unlock by up to 999 ms; after 30 s it
        // gives up silently, and the following tap's assertion is what fails.
        for (int s = 0; s < 30 && !activity.button.isEnabled(); s++)
            idle(1000);
    }

    private void pressWhenUnlocked() {
        waitUnlocked();
        tap(activity.button);
    }

    /** Every row gives its first amount: 1000, 10000, 2000, 50, 1500 and 800. */
    private void pickFirstAmounts() {
        // Only nextInt(int) returns 0; the other Random methods stay random.
        activity.r = new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        };
    }

    /** Plays with the first amounts picked, up to the unlocked "Yes we did". */
    private void playToLastStep() {
        pickFirstAmounts();
        for (int step = 0; step < 8; step++)
            pressWhenUnlocked();
        waitUnlocked();
    }

    private String label() {
        return activity.button.getText().toString();
    }

    private Field interstitialAd() throws Exception {
        // getDeclaredField finds the field only on MainActivity itself, so renaming or moving it
        // fails at run time with NoSuchFieldException.
        Field field = MainActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void startTypesIntroAndUnlocksAfterTenSeconds() {
        assertEquals("Yes I Am Ready", label());
        assertFalse(activity.button.isEnabled());
        assertEquals(View.GONE, activity.border.getVisibility());
        assertEquals(View.GONE, activity.exit.getVisibility());
        assertTrue(activity.mpArray[2].isPlaying());

        // At 8 s the intro is fully typed and its typing sound has stopped, yet the button stays
        // locked until the 10 s mark.
        idle(8000);
        assertEquals("Think any number above 5000 \n\n Assume that number as a Bank Loan amount",
                activity.typeWriter.getText().toString());
        assertFalse(activity.mpArray[2].isPlaying());
        assertFalse(activity.button.isEnabled());
        idle(2000);
        assertTrue(activity.button.isEnabled());
    }

    @Test
    public void roundStepsThroughEveryLabelAndPicture() {
        // Columns: label before the press, tv1 title, tv2 formula, text the typewriter must
        // include, tv1 colour, and lock time in ms after the press.
        String[][] steps = {
                {"Yes I Am Ready", "Treat", "Total - Treat", "Rs.1000", "#004D40", "15000"},
                {"Yes I did", "Tax Time", "Total - (Loan*1/2)", "Income Tax", "#B71C1C", "9000"},
                {"Yes I paid", "Lucky Gift", "Total + Cash Gift", "Rs.10000", "#212121", "17000"},
                {"Yes I got it", "New Phone", "Total - Phone", "Rs.2000", "#1A237E", "5000"},
                {"Yes I bought", "Donation", "Total - Donation", "Rs.50", "#F4511E", "7000"},
                {"Yes I donated", "Vacation", "Total - Tour", "Rs.1500", "#827717", "5000"},
                {"Yes I went", "Loan Repayment", "Total - (1/2*Loan)", "Close the Bank Loan", "#01579B", "20000"},
                {"Yes I repaid", "Dinner Time", "Total - Dinner", "Rs.800", "#795548", "5000"}};
        int[] pictures = {R.drawable.treat, R.drawable.tax, R.drawable.cash, R.drawable.phone,
                R.drawable.donation, R.drawable.tourism, R.drawable.repayment, R.drawable.dinner};
        pickFirstAmounts();
        idle(10000);
        for (int i = 0; i < steps.length; i++) {
            String[] step = steps[i];
            assertEquals(step[0], label());
            tap(activity.button);
            assertFalse(activity.button.isEnabled());
            // Checks that the lock ends on the exact millisecond: on the first step the button is
            // still off at 14999 ms and on at 15000.
            idle(Long.parseLong(step[5]) - 1);
            assertFalse(activity.button.isEnabled());
            idle(1);
            assertTrue(activity.button.isEnabled());
            assertEquals(step[1], activity.tv1.getText().toString());
            assertEquals("= " + step[2], activity.tv2.getText().toString());
            assertTrue(activity.typeWriter.getText().toString().contains(step[3]));
            assertEquals(Color.parseColor(step[4]), activity.tv1.getCurrentTextColor());
            ImageView shown = i % 2 == 0 ? activity.imageView1 : activity.imageView2;
            assertEquals(pictures[i], shadowOf(shown.getDrawable()).getCreatedFromResId());
            assertTrue(activity.mpArray[3].isPlaying() && activity.mpArray[3].isLooping());
        }
        assertEquals("Yes we did", label());
        assertTrue(activity.mpArray[0].isPlaying());
    }

    @Test
    public void resultShowsBalanceTimeThenExitAndReplay() {
        playToLastStep();
        // Backdates the start by 3725000 ms, which is 1 h 2 min 5 s; the label expects only "2 min
        // 5 sec", so whole hours are not shown.
        activity.start = System.currentTimeMillis() - 3725000;
        tap(activity.button);
        assertFalse(activity.mpArray[3].isPlaying());
        assertTrue(activity.mpArray[4].isPlaying());
        assertEquals(View.GONE, activity.frameLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.border.getVisibility());
        assertEquals(View.VISIBLE, activity.fragmentContainer.getVisibility());
        assertEquals("level up in 2 min 5 sec", activity.tv2.getText().toString());

        idle(7999);
        // Rs.4650 follows from the step formulas with the first amounts. The total starts at the
        // loan, and the two half-loan steps remove it, leaving 10000 - 1000 - 2000 - 50 - 1500 -
        // 800.
        assertEquals("Rs.4650", activity.decryption.getText().toString());
        assertEquals(View.GONE, activity.exit.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, activity.exit.getVisibility());
        assertSame(activity.animArray[2], activity.decryption.getAnimation());
        assertEquals("Replay", label());
        assertFalse(activity.button.isEnabled());
        idle(2000);
        assertTrue(activity.button.isEnabled());
    }

    @Test
    public void replayLogsShowsAdAndStartsFreshGame() throws Exception {
        playToLastStep();
        pressWhenUnlocked();
        pressWhenUnlocked();
        // The analytics stub writes each event under this tag, so the first entry is the replay
        // event with its bundle.
        String logged = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(logged.startsWith("gameReplay") && logged.contains("ButtonID=" + R.id.button));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((InterstitialAd) interstitialAd().get(activity)).isLoaded());
        assertTrue(activity.isFinishing());
        assertFalse(activity.mpArray[4].isPlaying());
        // END is the state a player reaches after release(), so destroying the screen must release
        // all of them.
        controller.pause().stop().destroy();
        for (MediaPlayer player : activity.mpArray)
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }

    @Test
    public void replayWithoutAdStartsFreshGameDirectly() throws Exception {
        playToLastStep();
        pressWhenUnlocked();
        // A fresh stub ad is not loaded and has no listener, so calling show() on it would throw;
        // the replay has to start the new game without it.
        InterstitialAd notLoaded = new InterstitialAd(activity);
        interstitialAd().set(activity, notLoaded);
        pressWhenUnlocked();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Still unloaded, so loadAd was never called on the swapped-in object during the replay.
        assertFalse(notLoaded.isLoaded());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingExitImageFinishesApp() {
        playToLastStep();
        pressWhenUnlocked();
        idle(8000);
        tap(activity.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsIgnored() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pauseStopsSoundsAndResumeRestartsBgmOnlyInGame() {
        controller.pause();
        assertFalse(activity.mpArray[2].isPlaying());
        // During the intro the background music has not started, so resuming must not start it.
        controller.resume();
        assertFalse(activity.mpArray[3].isPlaying());

        playToLastStep();
        controller.pause();
        assertFalse(activity.mpArray[3].isPlaying());
        controller.resume();
        assertTrue(activity.mpArray[3].isPlaying());

        tap(activity.button);
        controller.pause();
        assertFalse(activity.mpArray[4].isPlaying());
    }

    @Test
    public void typeWritterAddsOneCharacterATickAndNewTextReplacesOld() {
        idle(1000);
        MediaPlayer sound = activity.mpArray[2];
        activity.typeWriter.animateText("New", sound);
        assertTrue(sound.isPlaying());
        // Ticks come every 65 ms. The first tick clears the old text, and each later one adds a
        // letter, so "New" is whole after 4 ticks (260 ms) and its sound stops there.
        for (int i = 0; i <= 3; i++) {
            idle(65);
            assertEquals("New".substring(0, i), activity.typeWriter.getText().toString());
        }
        assertFalse(sound.isPlaying());
        idle(10000);
        assertEquals("New", activity.typeWriter.getText().toString());

        // As on a device, a call on a released player fails; no tick may outlive the screen.
        activity.typeWriter.animateText("Gone", sound);
        shadowOf(sound).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        controller.pause().stop().destroy();
        // "Gone" needs 5 ticks, or 325 ms, so any tick still queued after destroy runs within this
        // second and would hit the released player.
        idle(1000);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }

    @Test
    public void pressWhileLockedDoesNothing() {
        long now = SystemClock.uptimeMillis();
        // Real touch events go through the view's enabled check, which performClick skips; a
        // disabled clickable view takes the touch without clicking.
        activity.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        activity.button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
        assertEquals("Yes I Am Ready", label());
        assertFalse(activity.mpArray[3].isPlaying());
    }
}
