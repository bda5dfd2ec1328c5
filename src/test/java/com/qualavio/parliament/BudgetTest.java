/*
 * Checks the four budget tables as rendered into the webViewTable WebView. Each test opens the
 * budget from the home screen and, for tables other than income, picks one from MenuActivity's
 * section list. It then compares the HTML handed to loadDataWithBaseURL with the JSON files that
 * ParliamentSite serves. checkPeriod rebuilds the expected cell markup for each parent and child
 * row and looks for it in the right nesting. The spinner tests cover switching periods and
 * filtering programs by category.
 */
package com.qualavio.parliament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The four budget tables, from the home screen's budget button and MenuActivity's budget list. */
@RunWith(RobolectricTestRunner.class)
public class BudgetTest extends SiteTest {

    /** Opens the budget and picks a table from the section list (0 income … 3 investment). */
    static MenuActivity openTable(int entry) throws Exception {
        // The budget opens on income, since position POSITION_BUTGET falls to displayView's
        // default case.
        MenuActivity menu = openSection(R.id.btn_butget);
        if (entry > 0) {
            // Waits for the first table to render before clicking, so income's load has ended.
            // List row entry then maps to POSITION_BUTGET + entry in MenuActivity.
            await(() -> html(menu) != null);
            ((ListView) menu.findViewById(R.id.listViewMenu)).performItemClick(null, entry, 0);
            // Runs the fragment transaction that the click committed.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        return menu;
    }

    /**
     * Returns the latest HTML loaded into the table WebView, or null before any load has rendered.
     */
    static String html(MenuActivity menu) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf((WebView) menu.findViewById(R.id.webViewTable))
                .getLastLoadDataWithBaseURL();
        return load == null ? null : load.data;
    }

    /**
     * The exact cell markup one JSON row must produce. It is matched character for character, so
     * any change to the fragment's markup needs a matching change here.
     */
    static String row(JSONObject row) throws Exception {
        return "<td width='60%' align='left'>" + row.getString("Text") + "</td><td align='right' width='20%'>"
                + row.getString("Cost") + "</td>";
    }

    /** The period's year, each parent row followed by a nested table of its children. */
    static void checkPeriod(MenuActivity menu, String data, String period) throws Exception {
        // Periods are keyed "1" and "2" in the JSON file, one object per spinner entry.
        JSONObject table = ParliamentSite.object(data).getJSONObject(period);
        // Waits for the selected year's heading. This keeps the check from reading the previous
        // period's HTML after a spinner change.
        await(() -> html(menu) != null && html(menu).contains(" " + table.optString("SelectedYear") + " оны"));
        String html = html(menu);
        JSONArray parents = table.getJSONArray("ParentTable");
        JSONArray children = table.getJSONArray("ChildTable");
        for (int i = 0; i < parents.length(); i++) {
            JSONObject parent = parents.getJSONObject(i);
            String nested = "<tr><td colspan='3'><table cellpadding='0'";
            int at = html.indexOf(row(parent));
            assertTrue(parent.toString(), at >= 0);
            String after = html.substring(at);
            // Child rows are searched only from the first nested table after the parent row up to
            // its first closing table tag, so a child printed under the wrong parent fails.
            after = after.substring(after.indexOf(nested));
            for (int j = 0; j < children.length(); j++) {
                JSONObject child = children.getJSONObject(j);
                // A child belongs to the parent whose Id equals its ParentId.
                if (child.getInt("ParentId") == parent.getInt("Id"))
                    assertTrue(child.toString(), after.substring(0, after.indexOf("</table>")).contains(row(child)));
            }
        }
    }

    static void checkPeriods(int entry, String data) throws Exception {
        MenuActivity menu = openTable(entry);
        checkPeriod(menu, data, "1");
        ((Spinner) menu.findViewById(R.id.itemYears)).setSelection(1);
        checkPeriod(menu, data, "2");
    }

    @Test
    public void income() throws Exception {
        checkPeriods(0, "accumulative_income.json");
    }

    /** A load that ends after the device was turned leaves the old screen alone; the new one shows its table. */
    @Test
    public void loadEndingAfterRotation() throws Exception {
        // rotateWhileLoading returns the recreated screen, which must still render period "1"
        // correctly.
        checkPeriod(rotateWhileLoading(R.id.btn_butget), "accumulative_income.json", "1");
    }

    @Test
    public void spending() throws Exception {
        checkPeriods(1, "budget_spending.json");
    }

    @Test
    public void investmentNestsThreeLevels() throws Exception {
        // Entry 3 maps to position 11, which shows ButgetInvestmentActivity.
        MenuActivity menu = openTable(3);
        await(() -> html(menu) != null);
        String html = html(menu);
        assertTrue(html, html.contains("ӨРӨНГӨӨР 2013 ОНД"));
        assertTrue(html, html.contains("<td width='16%'>2013 онд санхүүжих /сая төг/</td><td width='16%'>2013 оны зорилтот түвшин</td>"));
        assertTrue(html, html.contains("<tr><td>1</td><td>Зам тээврийн сайд</td><td>1013</td><td>500</td><td>900</td></tr>"
                + "<tr><td colspan='5'><table border='0' cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:10px;' width='100%'>"
                + "<tr><td align='left' valign='top' width='16%'>1.1</td><td align='left' >Авто зам</td>"));
        // The second nested table, without a border attribute and numbered 1.1.1, checks the third
        // level under the second.
        assertTrue(html, html.contains("<td align='left' width='16%'>990</td></tr>"
                + "<tr><td colspan='5'><table cellpadding='0' cellspacing='0' style='background: #ffffff; color: #333333; font-size:10px;' width='100%'>"
                + "<tr><td align='left' valign='top' width='16%'>1.1.1</td><td align='left' >Барилга: Авто зам</td>"));
    }

    @Test
    public void programsFillTheSpinnerThenFilterByCategory() throws Exception {
        MenuActivity menu = openTable(2);
        Spinner spinner = menu.findViewById(R.id.itemYears);
        // Waits for three spinner entries: the "all" entry and two categories.
        await(() -> html(menu) != null && spinner.getAdapter().getCount() == 3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Бүгд", spinner.getAdapter().getItem(0));
        assertEquals("Эрүүл мэндийн сайд", spinner.getAdapter().getItem(2));
        String all = html(menu);
        assertTrue(all.contains("Боловсролын сайд") && all.contains("Цэцэрлэгт хамрагдалт 80%"));
        assertTrue(all.contains("Эрүүл мэндийн сайд") && all.contains("Эмчийн үзлэг 95%"));
        // income's load, then one program load: the spinner's refill does not fetch again
        assertEquals(2, ShadowDialog.getShownDialogs().size());

        // Position 2 picks one category, and the table is rebuilt with only its rows.
        spinner.setSelection(2);
        await(() -> !html(menu).contains("Боловсролын сайд"));
        String one = html(menu);
        assertTrue(one.contains("Эрүүл мэндийн сайд") && one.contains("Анхан шатны тусламж") && one.contains("Эмчийн үзлэг 95%"));
        assertFalse(one.contains("Цэцэрлэгт"));
    }
}
