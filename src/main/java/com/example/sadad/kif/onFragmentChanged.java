/*
 * Callback that lets a fragment set its host's title from a string resource id.
 */
package com.example.sadad.kif;

public interface onFragmentChanged {
    void setTitle(int title);
}
