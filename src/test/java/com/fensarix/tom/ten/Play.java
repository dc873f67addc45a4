package com.fensarix.tom.ten;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * The start, not a test: play.sh runs it with JUnitCore so that MyActivity runs under Robolectric,
 * its Android host here, for a person at a terminal. Each line typed is one player action.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

    @Test
    public void play() throws IOException {
        MyActivity activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.println("Tap the button ten times as fast as you can. Words: tap, reset, menu, quit");
        show(activity);
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            // As on a phone, the clock's ticks that came in since the last action run first.
            idle();
            switch (line.trim()) {
                case "tap": touch(activity, R.id.plusOne, "the counting button"); break;
                case "reset": touch(activity, R.id.reset, "reset"); break;
                case "menu": menu(activity); break;
                default: System.out.println("Known words: tap, reset, menu, quit"); continue;
            }
            idle();
            show(activity);
        }
        // JUnitCore then ends the JVM, and with it the clock's Timer threads.
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A touch reaches a view only while it shows, as on a phone. */
    private static void touch(MyActivity activity, int id, String name) {
        View view = activity.findViewById(id);
        if (view.isShown()) {
            view.performClick();
        } else {
            System.out.println(name + " does not show");
        }
    }

    /** Opens the options menu as the menu key would, and picks Settings. */
    private static void menu(MyActivity activity) {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }
        MenuItem settings = menu.findItem(R.id.action_settings);
        boolean handled = activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, settings);
        System.out.println(settings.getTitle() + (handled ? " picked: handled" : " picked: not handled"));
    }

    private static void show(MyActivity activity) {
        View button = activity.findViewById(R.id.plusOne);
        TextView highScore = activity.findViewById(R.id.highScore);
        System.out.println("timer " + ((TextView) activity.findViewById(R.id.timer)).getText()
                + " | button " + ((TextView) button).getText() + (button.isShown() ? " (shows)" : " (hidden)")
                + " | reset " + (activity.findViewById(R.id.reset).isShown() ? "shows" : "hidden")
                + " | image " + (activity.findViewById(R.id.imageView).isShown() ? "shows" : "hidden")
                + (highScore.isShown() ? " | " + highScore.getText() : ""));
    }
}
