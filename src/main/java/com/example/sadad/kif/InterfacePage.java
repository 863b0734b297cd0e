package com.example.sadad.kif;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts the app's screens in R.id.fragment_content, starting on the home grid. Fragments set the
 * action bar title through onFragmentChanged, which Activity.setTitle(int) fulfils.
 */
public class InterfacePage extends AppCompatActivity implements onFragmentChanged {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interface_page);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new IconHome()).commit();
        }
    }
}
