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
        DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://files.fair.example/archive/2025-en.pdf",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(page).getNextStartedActivity().getAction());
    }

    @Test
    public void listsShowTheCachedNamesOffline() throws Exception {
        InterfacePage page = openInterfacePage();
        NewsTest.openList(page, R.string.previous, R.id.pdf_list, 2);
        page.onBackPressed();
        NewsTest.openList(page, R.string.pdf_show, R.id.pdf_list, 2);
        page.onBackPressed();

        offline();
        ListView archive = NewsTest.openList(page, R.string.previous, R.id.pdf_list, 2);
        assertEquals("Fair 2025 catalogue", ((JSONObject) archive.getAdapter().getItem(0)).getString("name"));
        page.onBackPressed();
        ListView pdfs = NewsTest.openList(page, R.string.pdf_show, R.id.pdf_list, 2);
        assertEquals("Hall plan 2027", ((JSONObject) pdfs.getAdapter().getItem(1)).getString("name"));
    }
}
