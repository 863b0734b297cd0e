/*
 * Language picker screen. Tapping the Arabic or English button shakes it, sets the default Locale
 * and the resource configuration including layout direction, recreates the activity and starts the
 * GetNotification service. Because expoarchive reads Locale.getDefault().getLanguage() for its
 * requests and cache, this choice decides which language's rows are loaded. Back sends the user to
 * the home screen.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Locale;

public class language extends Activity implements View.OnClickListener {
    BroadCast broadCast ;
    IntentFilter i;
    private ImageView imageView ;
    private Button langarabic,langenglish;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lang_ar:
                YoYo.with(Techniques.Shake).duration(500).playOn(findViewById(R.id.lang_ar));
                updateViews("ar");
                break;
            case R.id.lang_en:
                updateViews("en");
                YoYo.with(Techniques.Shake).duration(500).playOn(findViewById(R.id.lang_en));


                break;
        }
    }

    /**
     * The finally block starts the SplashActivity action even if updating the configuration
     * throws; the exception is logged with its message used as the log tag.
     */
    private void updateViews(String languageCode) {
        try {

            Locale locale = new Locale(languageCode);
            Locale.setDefault(locale);
            Resources resources = getResources();

            Configuration configuration = resources.getConfiguration();
            configuration.locale = locale;
            // Layout direction follows the locale, so choosing Arabic switches the layouts to
            // right-to-left.
            configuration.setLayoutDirection(locale);

            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            recreate();
            Data();
        } catch (Exception e) {
            Log.d(e.getMessage(), "updateViews() called with: languageCode = [" + languageCode + "]");
        }finally {
            Intent intent = new Intent("android.intent.action.SplashActivity");
            startActivity(intent);
        }

    }




    @Override
    protected void onStart() {
        super.onStart();

    }

    private Intent NotifiData() {


        return new Intent(this, GetNotification.class);
    }

    private void Data() {
        Log.e("onStart   ", "Data devlog");
        Intent intent = new Intent(this, GetNotification.class);
        startService(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        langarabic= (Button) findViewById(R.id.lang_ar);
        langenglish = (Button)findViewById(R.id.lang_en);

langarabic.setOnClickListener(this);
        langenglish.setOnClickListener(this);
    }


        /**
         * After the default back handling, launches the home screen in a new task.
         */
        @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startMain);
    }


}
