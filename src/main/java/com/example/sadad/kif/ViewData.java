/*
 * Pair of strings, a title and its value, set once by the constructor and only read afterwards.
 */
package com.example.sadad.kif;

/**
 * One title/value row of ShowParticipant's list.
 */
public class ViewData {
    private String title;
    private String data;

    public ViewData(String title, String data) {
        this.title = title;
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
