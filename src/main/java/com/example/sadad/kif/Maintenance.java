package com.example.sadad.kif;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shown while the service reports that it is under maintenance.
 */
public class Maintenance extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance);
    }
}
