/*
 * Walks the six content sections from the home screen to a row's detail and checks both against
 * the JSON that ParliamentSite serves. It also covers paging through the footer row and the row
 * images that ImageLoader fetches and caches. Further cases re-create the fragment's view, rotate
 * the device while a load is running, fail a page load while offline and point a section at a
 * route that answers 404. All of them use SiteTest's helpers, which open screens and wait on the
 * main looper.
 */
package com.qualavio.parliament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The six content sections, from the home screen to a row's detail, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest extends SiteTest {

    /** The list shows the stand-in's entries; the second row's detail shows its fields; Back closes it. */
    static void checkSection(int button, String data, Class<? extends Activity> detailClass, boolean showsDate)
            throws Exception {
        ListView list = openList(button);
        JSONArray entries = ParliamentSite.array(data);
        // Checks at most 12 entries, the rows a section's first page shows.
        for (int i = 0; i < Math.min(entries.length(), 12); i++)
            assertEquals(entries.getJSONObject(i).getString("title"), text(row(list, i), R.id.itemTitle));

        JSONObject second = entries.getJSONObject(1);
        Activity detail = openRow(list, 1, detailClass);
        assertEquals(second.getString("title"), text(detail.getWindow().getDecorView(), R.id.itemTitle));
        // Sections without a date must show empty date text.
        assertEquals(showsDate ? second.getString("date") : "", text(detail.getWindow().getDecorView(), R.id.itemDate));
        assertTrue(text(detail.getWindow().getDecorView(), R.id.itemPost).startsWith(
                second.getString("post").replaceAll("<[^>]*>", "")));
        ImageView image = detail.findViewById(R.id.itemImage);
        assertEquals(160, width(image)); // no_image_big, while the image loads off the UI thread
        await(() -> width(image) == 24); // the stand-in's images/2.png
        shadowOf(detail).clickMenuItem(R.id.action_back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void state() throws Exception {
        checkSection(R.id.btn_state, "sgh.json", StateDetailActivity.class, false);
    }

    @Test
    public void plenary() throws Exception {
        checkSection(R.id.btn_plenary, "plenary.json", PlenaryDetailActivity.class, true);
    }

    @Test
    public void standing() throws Exception {
        checkSection(R.id.btn_standing, "standing.json", StandingDetailActivity.class, true);
    }

    @Test
    public void news() throws Exception {
        checkSection(R.id.btn_news, "news.json", NewsDetailActivity.class, true);
    }

    @Test
    public void secretariat() throws Exception {
        checkSection(R.id.btn_secretariat, "secretariat.json", SecretariatDetailActivity.class, true);
    }

    @Test
    public void projects() throws Exception {
        checkSection(R.id.btn_project, "projects.json", ProjectDetailActivity.class, true);
    }

    @Test
    public void newsFooterAppendsTheNextPage() throws Exception {
        ListView list = openList(R.id.btn_news);
        JSONArray news = ParliamentSite.array("news.json");
        // A first page of 12 rows, plus the footer row.
        assertEquals(12 + 1, list.getAdapter().getCount());
        row(list, 12).performClick();
        // After the tap the list holds every entry in news.json, plus the footer.
        await(() -> list.getAdapter().getCount() == news.length() + 1);
        assertEquals(news.getJSONObject(0).getString("title"), text(row(list, 0), R.id.itemTitle));
        // Row 13 is the second page's second entry, so the first page was not repeated or dropped.
        assertEquals(news.getJSONObject(13).getString("title"), text(row(list, 13), R.id.itemTitle));
    }

    /**
     * Placeholder and loaded images differ in width, so the tests tell them apart by it. The
     * drawable must be a BitmapDrawable.
     */
    static int width(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void rowImageLoadsInTheBackgroundAndDetailReadsItsCachedFile() throws Exception {
        ListView list = openList(R.id.btn_state);
        ImageView image = row(list, 0).findViewById(R.id.itemImage);
        assertEquals(48, width(image)); // no_image
        await(() -> width(image) == 20); // the stand-in's images/1.png

        // The detail reads the file that the row's load cached: replace it, and the detail shows the replacement.
        File[] cached = list.getContext().getCacheDir().listFiles();
        // At least one file must exist, showing the row's load wrote to the cache.
        assertTrue(cached.length > 0);
        // Every cached file is overwritten with a 28 px image. Whichever file is the row's, the
        // detail can only show 28 if it read the cache rather than downloading again.
        for (File file : cached)
            Files.copy(ParliamentSite.DATA.resolve("images/3.png"), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Activity detail = openRow(list, 0, StateDetailActivity.class);
        await(() -> width(detail.findViewById(R.id.itemImage)) == 28);
    }

    /**
     * Every list section, in home button order. The budget is left out because it shows a WebView
     * table.
     */
    static final int[] LISTS = {R.id.btn_state, R.id.btn_who, R.id.btn_plenary, R.id.btn_standing, R.id.btn_law,
            R.id.btn_news, R.id.btn_secretariat, R.id.btn_project};

    /** A section's view made again, after a further page where there is one, lists its first page once. */
    @Test
    public void recreatedViewListsTheFirstPageOnce() throws Exception {
        for (int button : LISTS) {
            ListView list = openList(button);
            int count = list.getAdapter().getCount();
            // Sections with a footer load their next page first, so count covers two pages.
            if (list.getFooterViewsCount() > 0)
                untilDialogCloses(() -> row(list, count - 1).performClick());
            MenuActivity menu = (MenuActivity) list.getContext();
            Fragment fragment = menu.getFragmentManager().findFragmentById(R.id.frameLayoutContainer);
            // Detaching and attaching destroys and rebuilds the fragment's view while keeping the
            // fragment, so the new ListView must come from state the fragment kept.
            menu.getFragmentManager().beginTransaction().detach(fragment).commitNow();
            menu.getFragmentManager().beginTransaction().attach(fragment).commitNow();
            ListView again = menu.findViewById(android.R.id.list);
            assertNotSame(list, again);
            await(() -> again.getAdapter() != null);
            // The same count shows that the first page was neither listed twice nor lost.
            assertEquals(count, again.getAdapter().getCount());
        }
    }

    /** A load that ends after the device was turned leaves the old screen alone; the new one fills its list. */
    @Test
    public void loadEndingAfterRotation() throws Exception {
        for (int button : LISTS) {
            // The count from a normal open is the baseline the rotated screen must reach.
            int count = openList(button).getAdapter().getCount();
            MenuActivity menu = rotateWhileLoading(button);
            assertEquals(count, ((ListView) menu.findViewById(android.R.id.list)).getAdapter().getCount());
        }
    }

    /** A further page that fails to load is asked for again on the next tap, and nothing is skipped. */
    @Test
    public void failedPageLoadsOnTheNextTap() throws Exception {
        int[] buttons = {R.id.btn_news, R.id.btn_law};
        String[] data = {"news.json", "laws.json"};
        for (int i = 0; i < buttons.length; i++) {
            ListView list = openList(buttons[i]);
            int count = list.getAdapter().getCount();
            // The offline tap fails, and the list keeps its rows.
            offline(() -> row(list, count - 1).performClick());
            assertEquals(count, list.getAdapter().getCount());
            // The retry must load the same page. Reaching every entry plus the footer shows that
            // no page was skipped.
            row(list, count - 1).performClick();
            int all = ParliamentSite.array(data[i]).length() + 1;
            await(() -> list.getAdapter().getCount() == all);
        }
    }

    /** A state section whose route the site does not have. */
    public static class MissingSection extends StateActivity {
        public MissingSection() {
            URL = "http://www.parliament.mn/missing?format=json";
        }
    }

    @Test
    public void routeAnswering404LeavesTheListEmptyAndDismissesTheDialog() throws Exception {
        MenuActivity menu = openSection(R.id.btn_state);
        await(() -> ((ListView) menu.findViewById(android.R.id.list)).getAdapter() != null);
        // The dialog of the state section's own load, so the next one can be told apart from it.
        Dialog first = ShadowDialog.getLatestDialog();
        menu.getFragmentManager().beginTransaction().replace(R.id.frameLayoutContainer, new MissingSection()).commit();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A new dialog shows that MissingSection started its own load.
        assertNotSame(first, dialog);
        await(() -> !dialog.isShowing());
        // The 404 leaves the adapter unset, and the activity stays open.
        assertNull(((ListView) menu.findViewById(android.R.id.list)).getAdapter());
        assertFalse(menu.isFinishing());
    }
}
