/*
 * Fragment that shows an expo website in an embedded WebView with JavaScript enabled. Every link
 * that is followed stays inside that view, and a progress bar is shown until each page reaches 100
 * percent.
 */
package com.example.sadad.kif;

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
 * A simple {@link Fragment} subclass.
 */
public class WebSiteExpo extends Fragment {


    public WebSiteExpo() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_web_site_expo, container, false);

        // Final so that the anonymous WebChromeClient below can update it.
        final ProgressBar progressBar2 = (ProgressBar) view.findViewById(R.id.progressBar2);

        WebView expo_site=(WebView)view.findViewById(R.id.expo_sit);
        expo_site.getSettings().setJavaScriptEnabled(true);
        expo_site.setWebViewClient(new CustomWebViewClient());
        expo_site.loadUrl("http://expo-site.example/");
        expo_site.setWebChromeClient(new WebChromeClient(){
            // Called with load progress from 0 to 100; the bar hides only at 100 and becomes
            // visible again for any later load that reports less.
            public void onProgressChanged(WebView wb,int Newpro){
                progressBar2.setProgress(Newpro);
                if (Newpro == 100) {
                    progressBar2.setVisibility(View.GONE);
                } else {
                    progressBar2.setVisibility(View.VISIBLE);
                }
            }


        });
        expo_site.setHorizontalScrollBarEnabled(true);
        expo_site.requestFocus();


        return view;
    }
    /**
     * Loads the requested URL itself and returns true, so link navigation stays inside this
     * WebView instead of being handed to the system.
     */
    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

}
