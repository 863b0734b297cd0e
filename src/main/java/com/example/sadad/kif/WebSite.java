/*
 * Fragment that shows one fixed web page. onCreateView enables JavaScript, keeps link navigation
 * inside the WebView and drives a progress bar from the page's load progress. onAttach takes the
 * host activity as onFragmentChanged and sets the title; onDetach drops that reference.
 */
package com.example.sadad.kif;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The organiser's website in a WebView, with its loading progress.
 */
public class WebSite extends Fragment {
    onFragmentChanged listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_site_expo, container, false);
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
        WebView site = (WebView) view.findViewById(R.id.expo_sit);
        site.getSettings().setJavaScriptEnabled(true);
        // With a plain WebViewClient, followed links load in this WebView instead of being passed
        // to another app.
        site.setWebViewClient(new WebViewClient());
        site.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView wb, int progress) {
                progressBar.setProgress(progress);
                // The bar hides at 100 and shows again if a later load reports less, such as 30.
                progressBar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        site.loadUrl("http://organiser-site.example/");
        return view;
    }

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host activity does not implement
        // onFragmentChanged; InterfacePage does.
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.website);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }
}
