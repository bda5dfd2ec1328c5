package com.qualavio.parliament;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;

/** Starts the stand-in site and walks the app from its home screen, as a person would. */
public abstract class SiteTest {

    @BeforeClass
    public static void startSite() throws Exception {
        ParliamentSite.start();
    }

    /** Idles the main looper until the condition holds, for ten seconds at most. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Clicks a home button and opens the MenuActivity that it starts. */
    static MenuActivity openSection(int buttonId) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(buttonId).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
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
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row and opens the detail activity that it starts. */
    static <T extends Activity> T openRow(ListView list, int position, Class<T> detail) {
        list.performItemClick(null, position, 0);
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertNotNull(intent);
        return Robolectric.buildActivity(detail, intent).setup().get();
    }
}
