package com.example.sadad.kif;

import android.support.v4.app.Fragment;

/**
 * One icon of the home grid: the screen it opens, and its title and image as resource ids.
 */
public class HomeIcon {
    private Fragment fragment;
    private int title;
    private int image;

    public HomeIcon(Fragment fragment, int title, int image) {
        this.fragment = fragment;
        this.title = title;
        this.image = image;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public int getTitle() {
        return title;
    }

    public int getImage() {
        return image;
    }
}
