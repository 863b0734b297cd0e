/*
 * Shows the splash layout, then waits five seconds on a background thread and starts whatever
 * activity answers the android.intent.action.Home action. The wait is run again each time the
 * activity is restarted.
 */
package com.example.sadad.kif;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

public class MainActivity extends AppCompatActivity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        splash();
    }

    private void splash() {

        Thread timerThread = new Thread() {
            public void run() {
                imageView = (ImageView) findViewById(R.id.imageView);

                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    //new intent
                    Intent home = new Intent("android.intent.action.Home");
                    startActivity(home);

                }
            }
        };
        timerThread.start();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen starts the timer again, so the Home intent is sent once more
        // after another five seconds.
        splash();
    }
}
