/*
 * Checks the members and laws sections against the JSON that ParliamentSite serves, going from the
 * home button through the list to a row's detail screen. Members check list fields, the photo
 * replacing its placeholder and the HTML sections of the detail WebView. Laws check paging through
 * the footer row, the detail fields and the file download through DownloadManager, including how
 * the completion broadcast is handled.
 */
package com.qualavio.parliament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** Members (with their HTML sections) and laws (paged, with the file download), from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MembersAndLawsTest extends SiteTest {

    @Test
    public void membersListAndDetailSections() throws Exception {
        ListView list = openList(R.id.btn_who);
        // The members list shows the array under key "3" of who.json, one row per entry.
        JSONArray members = ParliamentSite.object("who.json").getJSONArray("3");
        assertEquals(members.length(), list.getAdapter().getCount());
        // row builds a fresh row view from the adapter, so its text is the adapter's output for
        // that position.
        View first = row(list, 0);
        assertEquals("Дорж БАТБАЯР", text(first, R.id.itemName));
        assertEquals("Улсын Их Хурлын гишүүн", text(first, R.id.itemAppointment1Name));
        assertEquals("Төсвийн байнгын хорооны дарга", text(first, R.id.itemAppointment2Name));

        WhoDetailActivity detail = openRow(list, 1, WhoDetailActivity.class);
        assertEquals("Бат САРАНГЭРЭЛ", text(detail.getWindow().getDecorView(), R.id.itemName));
        ImageView image = detail.findViewById(R.id.itemImage);
        // 160 px wide is the placeholder. The loaded photo is 24 px wide, so the change in width
        // shows the background load has finished.
        assertEquals(160, SectionsTest.width(image));
        await(() -> SectionsTest.width(image) == 24);
        // The detail's education, work, award, language and contact sections all go into one HTML
        // string in webViewEducations.
        String html = shadowOf((android.webkit.WebView) detail.findViewById(R.id.webViewEducations))
                .getLastLoadDataWithBaseURL().data;
        for (String part : new String[] {"1985-1990 ШУТИС, инженер", "Техникийн ухааны магистр",
                "1990-2000 Барилгын компанийн инженер", "2005 Хөдөлмөрийн хүндэт медаль", "Англи, Герман<br/>",
                "member2@parliament.mn", "href='http://member2.mn'>", "href='http://www.facebook.com/member2'>"})
            assertTrue(part, html.contains(part));
        // The back menu item finishes the detail activity.
        shadowOf(detail).clickMenuItem(R.id.action_back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void lawsPageDetailAndDownload() throws Exception {
        ListView list = openList(R.id.btn_law);
        JSONArray laws = ParliamentSite.array("laws.json");
        // The first page holds 15 laws, and the extra row is the footer that loads the next page.
        assertEquals(15 + 1, list.getAdapter().getCount());
        View first = row(list, 0);
        JSONObject law = laws.getJSONObject(0);
        assertEquals("ХУУЛЬ 1: ҮНДСЭН ХУУЛЬ", text(first, R.id.itemTitle));
        assertEquals(law.getString("LawType"), text(first, R.id.itemLawType));
        assertEquals(law.getString("ConfirmDate"), text(first, R.id.itemDate));
        assertEquals(law.getString("LawNumber"), text(first, R.id.itemNumber));

        // Position 15 is the footer, and tapping it appends the next page.
        row(list, 15).performClick();
        await(() -> list.getAdapter().getCount() == 16 + 1);
        // After the append the footer has moved down, and position 15 holds the sixteenth law.
        assertEquals("ХУУЛЬ 16: БАНКНЫ ХУУЛЬ", text(row(list, 15), R.id.itemTitle));

        LawDetailActivity detail = openRow(list, 15, LawDetailActivity.class);
        View screen = detail.getWindow().getDecorView();
        assertEquals("ХУУЛЬ 16: БАНКНЫ ХУУЛЬ", text(screen, R.id.itemTitle));
        assertEquals(laws.getJSONObject(15).getString("LawNumber"), text(screen, R.id.itemNumber));
        String file = "http://www.parliament.mn/files/law.doc";
        assertEquals(file, text(screen, R.id.itemFile));

        // Another app's download ends before this screen has started one.
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Lets the receiver handle the broadcast. No download from this screen exists yet, so
        // nothing may be toasted or changed.
        shadowOf(Looper.getMainLooper()).idle();

        // The button and the file link each start a download, which is why two requests are
        // expected.
        detail.findViewById(R.id.buttonFileDownload).performClick();
        detail.findViewById(R.id.itemFile).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) detail.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(2, downloads.getRequestCount());
        DownloadManager.Request latest = null;
        // Looks up ids 0 to 2 and skips missing ones, checking every request that exists and
        // keeping the last one found.
        for (long id = 0; id <= 2; id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            if (request == null)
                continue;
            assertEquals(file, shadowOf(request).getUri().toString());
            // The saved file is named after the law's title plus the file's .doc extension, inside
            // the Download directory.
            assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/ХУУЛЬ 16: БАНКНЫ ХУУЛЬ.doc"));
            latest = request;
        }

        // Only the marked request succeeds. The broadcast that follows must produce the success
        // toast naming the law.
        shadowOf(latest).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        detail.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("ХУУЛЬ 16: БАНКНЫ ХУУЛЬ-г амжилттай татаж авлаа.", ShadowToast.getTextOfLatestToast());
    }
}
