/*
 * Drives MyActivity under Robolectric through its views the way a player would, then reads back
 * button and timer text, what shows, and the best time kept under "your_int_key" in "your_prefs".
 * Each test gets a fresh activity from launch. The tap helper clicks a view and then idles the
 * main looper, so handlers and any clock ticks that are due run before the test asserts. Tests
 * that need the clock to advance sleep in real time first and then idle, because ticks only come
 * due as wall time passes.
 */
package com.fensarix.tom.ten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

    /**
     * setup() carries the activity through create, start and resume, so its views exist and show
     * before any test reads or clicks them.
     */
    private MyActivity launch() {
        return Robolectric.buildActivity(MyActivity.class).setup().get();
    }

    /** Lets the main looper run the clock's ticks that are due. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch reaches a view only while it shows. */
    private static void tap(MyActivity activity, int id) {
        View view = activity.findViewById(id);
        // Failing here stops a test from clicking a hidden view, which a player could never touch.
        assertTrue("view " + id + " shows", view.isShown());
        view.performClick();
        idle();
    }

    private static String text(MyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(MyActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    private static int savedBest(MyActivity activity) {
        // The default of -1 means nothing was saved, which one test relies on.
        return activity.getSharedPreferences("your_prefs", Context.MODE_PRIVATE).getInt("your_int_key", -1);
    }

    private static void playRound(MyActivity activity) {
        // Ten taps make one full round, after which the counting button hides and reset shows.
        for (int i = 0; i < 10; i++) {
            tap(activity, R.id.plusOne);
        }
    }

    /**
     * Holds after launch and after reset: both counters read 0 and only the counting button shows.
     */
    private static void assertStartScreen(MyActivity activity) {
        assertEquals("0", text(activity, R.id.timer));
        assertEquals("0", text(activity, R.id.plusOne));
        assertTrue(shows(activity, R.id.plusOne));
        assertFalse(shows(activity, R.id.reset));
        assertFalse(shows(activity, R.id.imageView));
        assertFalse(shows(activity, R.id.highScore));
    }

    @Test
    public void launchShowsTheStartScreen() {
        MyActivity activity = launch();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.getActionBar().isShowing());
        assertStartScreen(activity);
        // With a default of true, this passes only if launch stored false under "firstrun".
        assertFalse(activity.getSharedPreferences("com.fensarix.ten", Context.MODE_PRIVATE)
                .getBoolean("firstrun", true));
    }

    @Test
    public void tenTapsTimeARoundAndSaveTheBest() throws InterruptedException {
        MyActivity activity = launch();
        tap(activity, R.id.plusOne);
        // Real time must pass so clock ticks come due; idle then runs them and the timer reads
        // above 0.
        Thread.sleep(200);
        idle();
        assertTrue(Integer.parseInt(text(activity, R.id.timer)) > 0);
        assertEquals("1", text(activity, R.id.plusOne));
        for (int count = 2; count <= 9; count++) {
            tap(activity, R.id.plusOne);
            assertEquals(String.valueOf(count), text(activity, R.id.plusOne));
        }
        tap(activity, R.id.plusOne);
        assertFalse(shows(activity, R.id.plusOne));
        assertTrue(shows(activity, R.id.reset));
        assertTrue(shows(activity, R.id.imageView));
        int best = savedBest(activity);
        // About 200 ms plus nine quick taps keeps the best between 0 and the seeded 500.
        assertTrue(best > 0 && best < 500);
        assertEquals("Your high score is: " + best, text(activity, R.id.highScore));
    }

    @Test
    public void aRoundThatDoesNotBeatTheSeededBestShowsIt() {
        MyActivity activity = launch();
        // Starting at 600, the round ends above the seeded 500, so the text shows 500 and the
        // stored best stays unset at -1.
        activity.myTimer = 600; // as if the clock had run for 6 s
        playRound(activity);
        assertEquals("Your high score is: 500", text(activity, R.id.highScore));
        assertEquals(-1, savedBest(activity));
    }

    @Test
    public void aFasterFirstRoundAfterARestartBecomesTheBest() {
        MyActivity first = launch();
        // Seeding 300 makes the first round last at least 300. A second launch starts from 0, so
        // it should finish faster and replace the stored best.
        first.myTimer = 300;
        playRound(first);
        int firstBest = savedBest(first);
        assertTrue(firstBest >= 300);

        MyActivity second = launch();
        playRound(second);
        int secondBest = savedBest(second);
        assertTrue(secondBest < firstBest);
        assertEquals("Your high score is: " + secondBest, text(second, R.id.highScore));
    }

    @Test
    public void resetBringsBackTheStartScreen() {
        MyActivity activity = launch();
        playRound(activity);
        tap(activity, R.id.reset);
        assertStartScreen(activity);
    }

    @Test
    public void startTimerTicksAndStopTimerStopsIt() throws InterruptedException {
        MyActivity activity = launch();
        // Null is passed for the view argument because the handlers are called directly, not from
        // a click.
        activity.startTimer(null);
        Thread.sleep(100);
        idle();
        assertTrue(activity.myTimer > 0);
        activity.stopTimer(null);
        // A tick that was already running when the timer stopped may still post its step.
        Thread.sleep(50);
        idle();
        // The timer is sampled after the late tick, then checked again 100 ms later; equal values
        // mean no further ticks ran.
        int stopped = activity.myTimer;
        Thread.sleep(100);
        idle();
        assertEquals(stopped, activity.myTimer);
    }

    @Test
    public void theMenuHoldsSettingsAndHandlesIt() {
        MyActivity activity = launch();
        Menu menu = new RoboMenu(activity);
        // What the menu key sets going: the window asks the activity for its options panel.
        assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
        // Settings is the only item expected in the options menu.
        assertEquals(1, menu.size());
        MenuItem settings = menu.getItem(0);
        assertEquals(R.id.action_settings, settings.getItemId());
        assertEquals("Settings", settings.getTitle().toString());
        // A true result means the activity handled the Settings item itself.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, settings));
    }
}
