/*
 * Reports whether the device's active network is connected, using ConnectivityManager. The two
 * methods run the same check, one taking an Activity and one taking any Context. Each stores the
 * result in the type field and returns it.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnection {
    boolean type=false;
    public final boolean isInternetOn(Activity context) {

        ConnectivityManager ConnectionManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, which gives false here.
        if (networkInfo != null && networkInfo.isConnected()==true ) {
           type = true;
        }
        else {
            type=false;
        }
        return type ;
    }
    public final boolean isAvalabe(Context context) {

        ConnectivityManager ConnectionManager=(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()==true ) {
            type = true;
        }
        else {
            type=false;
        }
        return type ;
    }
}
