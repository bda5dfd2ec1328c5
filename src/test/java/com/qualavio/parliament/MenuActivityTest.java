/*
 * Checks how MenuActivity switches sections. The home action bar button shows the hidden section
 * list, and picking an entry replaces the fragment in frameLayoutContainer and hides the list
 * again. In the budget the same list shows the four budget tables, and a row maps to the table
 * after POSITION_BUTGET.
 */
package com.qualavio.parliament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MenuActivity: the section's fragment, and the section list that switches it. */
@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest extends SiteTest {

    /**
     * The fragment currently in the container, which displayView replaced last.
     */
    static Fragment shown(MenuActivity menu) {
        return menu.getFragmentManager().findFragmentById(R.id.frameLayoutContainer);
    }

    @Test
    public void sectionListSwitchesTheFragment() throws Exception {
        MenuActivity menu = openSection(R.id.btn_news);
        assertTrue(shown(menu) instanceof NewsActivity);
        // Waits until the news list is filled, so its load has ended before the section is
        // switched.
        await(() -> menu.findViewById(android.R.id.list) != null
                && ((ListView) menu.findViewById(android.R.id.list)).getAdapter() != null);

        ListView sections = menu.findViewById(R.id.listViewMenu);
        // displayView hides the list after showing a fragment.
        assertEquals(View.GONE, sections.getVisibility());
        shadowOf(menu).clickMenuItem(android.R.id.home);
        assertEquals(View.VISIBLE, sections.getVisibility());
        // Outside the budget the list holds nav_drawer_items.
        assertEquals(menu.getResources().getStringArray(R.array.nav_drawer_items)[5], sections.getAdapter().getItem(5));

        // Row 0 maps to position 0, which is the state section. The list hides again once
        // displayView runs.
        sections.performItemClick(null, 0, 0);
        await(() -> shown(menu) instanceof StateActivity);
        assertEquals(View.GONE, sections.getVisibility());
    }

    @Test
    public void budgetListsTheBudgetTables() throws Exception {
        MenuActivity menu = openSection(R.id.btn_butget);
        assertTrue(shown(menu) instanceof ButgetIncomeActivity);
        ListView sections = menu.findViewById(R.id.listViewMenu);
        // The budget list holds the four entries of nav_drawer_butget_items.
        assertEquals(4, sections.getAdapter().getCount());
        assertEquals(menu.getResources().getStringArray(R.array.nav_drawer_butget_items)[2], sections.getAdapter().getItem(2));

        // Row 3 maps to POSITION_BUTGET + 3, which is investment.
        sections.performItemClick(null, 3, 0);
        await(() -> shown(menu) instanceof ButgetInvestmentActivity);
    }
}
