/*
 * Checks that the website and exposite icons each load their own address into the expo_sit
 * WebView. It also checks that a link followed inside the expo site loads in that same WebView.
 */
package com.example.sadad.kif;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

public class WebSiteTest extends FairTestCase {

    @Test
    public void websitesLoadInTheirWebView() {
        InterfacePage page = openInterfacePage();
        openIcon(page, R.string.website);
        assertEquals(string(R.string.website), page.getSupportActionBar().getTitle());
        assertEquals("http://organiser-site.example/", shadowOf((WebView) page.findViewById(R.id.expo_sit)).getLastLoadedUrl());

        page.onBackPressed();
        idle();
        openIcon(page, R.string.exposite);
        WebView expo = (WebView) page.findViewById(R.id.expo_sit);
        assertEquals("http://expo-site.example/", shadowOf(expo).getLastLoadedUrl());
        // Calling the WebViewClient directly stands for tapping a link. The halls address becoming
        // the last loaded URL shows that the client keeps navigation inside the app's WebView.
        shadowOf(expo).getWebViewClient().shouldOverrideUrlLoading(expo, "http://expo-site.example/halls");
        assertEquals("http://expo-site.example/halls", shadowOf(expo).getLastLoadedUrl());
    }
}
