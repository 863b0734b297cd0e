/*
 * Receives a tapped view and the adapter position of its item.
 */
package com.example.sadad.kif;

import android.view.View;

public interface RecyclerListener {
    void onClick(View view, int position);
}
