/*
 * Checks the two PDF lists of InterfacePage, previous fairs and PDFs, which share the pdf_list
 * view. A tap queues a DownloadManager request and opens the downloads screen. Offline, the lists
 * are rebuilt from the archive and pdf tables. The offline test opens each list online first, and
 * then expects those two names plus one row stored by hand.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;

public class PdfListsTest extends FairTestCase {

    @Test
    public void previousFairTapDownloadsItsFile() {
        InterfacePage page = openInterfacePage();
        ListView list = NewsTest.openList(page, R.string.previous, R.id.pdf_list, 2);
        assertEquals(string(R.string.previous), page.getSupportActionBar().getTitle());
        shadowOf(list).performItemClick(0);
        // Robolectric's shadow DownloadManager records each enqueued request, so the test reads
        // the URL and the destination back instead of downloading.
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://files.fair.example/archive/2025-en.pdf",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // The destination file is named after the last path segment of the URL.
        assertEquals("2025-en.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getLastPathSegment());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(page).getNextStartedActivity().getAction());

        page.onBackPressed();
        shadowOf(NewsTest.openList(page, R.string.pdf_show, R.id.pdf_list, 2)).performItemClick(1);
        // The same DownloadManager keeps the earlier request, so the second download is request 1.
        assertEquals("halls-en.pdf", shadowOf(shadowOf(downloads).getRequest(1)).getDestination().getLastPathSegment());
    }

    @Test
    public void listsShowTheCachedNamesOffline() throws Exception {
        InterfacePage page = openInterfacePage();
        // Opening each list online first puts its two names in the tables that the offline lists
        // read.
        NewsTest.openList(page, R.string.previous, R.id.pdf_list, 2);
        page.onBackPressed();
        NewsTest.openList(page, R.string.pdf_show, R.id.pdf_list, 2);
        page.onBackPressed();
        // The extra rows hold quotes and a backslash, to show that names come back unchanged.
        store("archive", "did", "9", "name", "Guide \"North\" \\ 2024", "lang", "en");
        store("pdf", "did", "9", "name", "Map \"South\"");

        offline();
        // Offline, each list has three rows: the two cached names first, then the row stored above
        // at index 2.
        ListView archive = NewsTest.openList(page, R.string.previous, R.id.pdf_list, 3);
        assertEquals("Fair 2025 catalogue", ((JSONObject) archive.getAdapter().getItem(0)).getString("name"));
        assertEquals("Guide \"North\" \\ 2024", ((JSONObject) archive.getAdapter().getItem(2)).getString("name"));
        page.onBackPressed();
        ListView pdfs = NewsTest.openList(page, R.string.pdf_show, R.id.pdf_list, 3);
        assertEquals("Hall plan 2027", ((JSONObject) pdfs.getAdapter().getItem(1)).getString("name"));
        assertEquals("Map \"South\"", ((JSONObject) pdfs.getAdapter().getItem(2)).getString("name"));
    }
}
