/*
 * Drives the launcher activity built fresh for each test. The tests check that each section button
 * starts MenuActivity with its index as the "position" extra, that buttons only toast when there
 * is no network, that the contact button opens the site in a browser, and that Back goes to the
 * device's home screen.
 */
package com.qualavio.parliament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The launcher: the home screen's buttons, as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SiteTest {

    /**
     * Ordered by position: index i must match case i in MenuActivity.displayView, and the budget
     * button's 8 is POSITION_BUTGET.
     */
    static final int[] BUTTONS = {R.id.btn_state, R.id.btn_who, R.id.btn_plenary, R.id.btn_standing, R.id.btn_law,
            R.id.btn_news, R.id.btn_secretariat, R.id.btn_project, R.id.btn_butget};

    MainActivity home;

    @Before
    public void launch() {
        // setup runs the full lifecycle up to resume, so the buttons are laid out and clickable.
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachSectionButtonOpensMenuOnItsPosition() {
        for (int position = 0; position < BUTTONS.length; position++) {
            home.findViewById(BUTTONS[position]).performClick();
            // getNextStartedActivity removes the intent it returns, so each loop pass sees only
            // its own click's intent.
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(position, intent.getIntExtra("position", -1));
        }
    }

    @Test
    public void offlineButtonsToastAndStartNothing() {
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        home.findViewById(R.id.btn_news).performClick();
        home.findViewById(R.id.imageButtonContact).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        // One toast per click: both the section button and the contact button checked the network
        // first.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(home.getString(R.string.msg_check_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactButtonOpensTheSiteInABrowser() {
        home.findViewById(R.id.imageButtonContact).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.parliament.mn/?pc=1", intent.getDataString());
    }

    @Test
    public void backStartsTheLauncherHome() {
        // The activity starts the home intent itself rather than only finishing.
        home.onBackPressed();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_HOME));
    }
}
