/*
 * Base for the Robolectric tests. It starts ParliamentSite once per test class and walks the app
 * from the home screen, clicking buttons and rows and building the activities those clicks start.
 * The helpers wait by idling the main looper while background loads run. They can hold AsyncTask
 * work back across a rotation and make HTTP fail for one step through the proxy port property.
 */
package com.qualavio.parliament;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts the stand-in site and walks the app from its home screen, as a person would. */
public abstract class SiteTest {

    @BeforeClass
    public static void startSite() throws Exception {
        // Runs once per test class, before any test opens a screen that loads data.
        ParliamentSite.start();
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // 500 passes of 20 ms make up the ten seconds. Idling first delivers results posted to the
        // main looper, and the sleep gives background threads time to progress.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Clicks a home button and returns the intent that it starts MenuActivity with. */
    static Intent sectionIntent(int buttonId) {
        // A new home screen per call, so no earlier started intent is left in its queue.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(buttonId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Clicks a home button and opens the MenuActivity that it starts. */
    static MenuActivity openSection(int buttonId) {
        return Robolectric.buildActivity(MenuActivity.class, sectionIntent(buttonId)).setup().get();
    }

    /**
     * Opens a section and rotates the device before its load ends; then lets that load and the
     * new screen's end. Returns the new screen.
     */
    static MenuActivity rotateWhileLoading(int buttonId) {
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask's work is queued in held instead of run, so no load can end before the
        // device turns.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class, sectionIntent(buttonId)).setup();
            // Confirms the first screen actually started a load to hold back.
            assertFalse(held.isEmpty());
            // Destroys the old activity and creates a new one, whose loads are also added to held.
            menu.recreate();
            // Runs the held tasks in order and reads the size on each pass, so tasks added while
            // running are also run. Idling delivers each task's result before the next starts.
            for (int i = 0; i < held.size(); i++) {
                held.get(i).run();
                shadowOf(Looper.getMainLooper()).idle();
            }
            return menu.get();
        } finally {
            // Restores the default executor even when an assertion fails, so later tests run loads
            // normally.
            ShadowPausedAsyncTask.reset();
        }
    }

    /** Runs the step and waits for the dialog that it showed to close. */
    static void untilDialogCloses(Runnable step) throws InterruptedException {
        step.run();
        // The step must have shown a dialog. The latest one is taken to be that step's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        await(() -> !dialog.isShowing());
    }

    /** Leaves the network for untilDialogCloses(step), then comes back. */
    static void offline(Runnable step) throws InterruptedException {
        String port = System.getProperty("http.proxyPort");
        // Port 1 makes connections through the configured HTTP proxy fail.
        System.setProperty("http.proxyPort", "1");
        try {
            untilDialogCloses(step);
        } finally {
            // Restored in finally, so a failed assertion does not leave later tests offline.
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Opens a section and waits for its list to be filled. */
    static ListView openList(int buttonId) throws InterruptedException {
        MenuActivity menu = openSection(buttonId);
        ListView list = menu.findViewById(android.R.id.list);
        await(() -> list.getAdapter() != null);
        return list;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) {
        // Builds a new view through the adapter with no view to reuse, which is not necessarily
        // the row on screen.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Taps a row and creates the detail activity that it starts. The main looper is not idled, so
     * the screen shows what onCreate left on it.
     */
    static <T extends Activity> T openRow(ListView list, int position, Class<T> detail) {
        // A null view is passed, so the item click listener must not rely on the clicked view.
        list.performItemClick(null, position, 0);
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertNotNull(intent);
        // Only create runs, so the screen shows what onCreate set up.
        return Robolectric.buildActivity(detail, intent).create().get();
    }
}
