/*
 * Home screen fragment that shows the current fair's image and name above a three-column grid of
 * shortcut icons. Tapping an icon swaps the icon's fragment into fragment_content and adds it to
 * the back stack. On view creation an AsyncTask shows a progress dialog and checks connectivity in
 * the background. When the device is online and the "home" preference is false, it fetches the
 * fair through get_fair; otherwise it reads the stored fair from the database. The host activity
 * must implement onFragmentChanged, which is used to set the title.
 */
package com.example.sadad.kif;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class IconHome extends Fragment {
    TextView FairName;
    ImageView fair;
    /**
     * Holds the last get_fair reply; the Runnable posted by Online reads it on the UI thread.
     */
    private JSONArray jsonArray =new JSONArray();
    DBhelper dBhelper;
    SharedPreferences sheardprefernces;
    SharedPreferences.Editor editor;
    String TAG="Response";
    /**
     * Stored fair id, set by GetID from the last row of getFairID.
     */
    int id;
    RecyclerView recyclerView;
    List<HomeIcon> buttonArrays;
    RecyclerAdapter adapter;
    Activity context;
    SoapPrimitive resultString;
    ProgressDialog mProgressDialog;
    /**
     * Copy of the "home" flag read at view creation; true means a fair was already stored, so the
     * online fetch is skipped.
     */
    boolean load=false;
    private String NAMESPACE ="http://tempuri.org/";
    private String URL ="http://api.service.example/WebService1.asmx";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_icon_home, container, false);
        // listener is assigned in onAttach, which runs before onCreateView, so it is set here.
        listener.setTitle(R.string.home);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "tahoma.ttf");

        fair=(ImageView)view.findViewById(R.id.imageButton0);
        sheardprefernces=getActivity().getSharedPreferences("privateData",Context.MODE_PRIVATE);
        editor = sheardprefernces.edit();
        load=sheardprefernces.getBoolean("home", false);

        // The fair image is hidden in landscape orientation.
        if (getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE)
            fair.setVisibility(View.GONE);

        FairName = (TextView)view.findViewById(R.id.fair_name);
        FairName.setTypeface(tf);
        dBhelper=new DBhelper(getActivity());

        // Fills id from the database before the background task can compare it; the boolean result
        // is not needed here.
        GetID();

        new AsyncCallWS().execute();
        context = getActivity();

        //Bar icons home
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        buttonArrays = new ArrayList<>();

        // The click handler indexes buttonArrays by adapter position, so the grid order is the
        // order prepareView adds the icons.
        adapter = new RecyclerAdapter(context, buttonArrays,new RecyclerListener() {
            @Override
            public void onClick(View v, int position) {
                HomeIcon pad = buttonArrays.get( position );
                replaceFragment(pad.getFragment());

            }
        });

        // Three columns: the 13 icons fill four full rows plus one icon on the fifth row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        prepareView();

        return view;
    }

    /**
     * addToBackStack(null) lets the Back button return to this home screen after the replace.
     */
    public void replaceFragment (Fragment someFragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, someFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    //Methode for icons
    private void prepareView() {
        // Each HomeIcon pairs a new fragment instance with a label and a drawable; all 13
        // fragments are created every time the view is built.
        HomeIcon home =new HomeIcon(new News(),R.string.news,R.drawable.newslist);
        buttonArrays.add(home);
        HomeIcon home1 =new HomeIcon(new Notification(),R.string.notification,R.drawable.notification);
            buttonArrays.add(home1);

        HomeIcon home2=new HomeIcon(new Participant(),R.string.participant,R.drawable.sponsership);
        buttonArrays.add(home2);

        HomeIcon home3=new HomeIcon(new Map(),R.string.map,R.drawable.maplist);
        buttonArrays.add(home3);

        HomeIcon home4=new HomeIcon(new Complaints(),R.string.complaints,R.drawable.complaints);
        buttonArrays.add(home4);

        HomeIcon home5=new HomeIcon(new Sponsorship(),R.string.sponsorship,R.drawable.sponsorship);
        buttonArrays.add(home5);

        HomeIcon home6=new HomeIcon(new AboutUS(),R.string.about,R.drawable.about);
        buttonArrays.add(home6);

        HomeIcon home7=new HomeIcon(new WebSite(),R.string.website,R.drawable.website);
        buttonArrays.add(home7);

        HomeIcon home8=new HomeIcon(new WebSiteExpo(),R.string.exposite,R.drawable.website);
        buttonArrays.add(home8);

        HomeIcon home9=new HomeIcon(new Archive(),R.string.previous,R.drawable.previous);
        buttonArrays.add(home9);

        HomeIcon home10=new HomeIcon(new expoarchive(),R.string.all,R.drawable.all);
        buttonArrays.add(home10);

        HomeIcon home11=new HomeIcon(new PDFShow(),R.string.pdf_show,R.drawable.pdf);
        buttonArrays.add(home11);

        HomeIcon home12=new HomeIcon(new Contact(),R.string.contact,R.drawable.contact);
        buttonArrays.add(home12);

        adapter.notifyDataSetChanged();
    }
    /**
     * Converts dp to pixels with the display density and rounds the result, for example 10 dp at
     * density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    onFragmentChanged listener;
    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host activity does not implement
        // onFragmentChanged.
        listener = (onFragmentChanged) context;
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        // Cleared on detach so the fragment holds no reference to the activity.
        listener = null;
        super.onDetach();
    }

    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
//To Insert Data into Database
    public void AddData(JSONObject result) {
        try {
            // On a successful insert the "home" flag is committed synchronously, so later views
            // load the fair from the database instead of the network.
            boolean isInserted = dBhelper.insertFair(result);
            if (isInserted) {
            editor.putBoolean("home" ,true).commit();

            }
        }
        catch (Exception e){
            Log.e("InsertError",e.getMessage());

        }


    }
    /**
     * Runs on the AsyncTask thread, so each row's UI update is posted to the UI thread; the last
     * row's image and name are the ones left on screen.
     */
    private void Offline() {
        Log.e("Offline","Offline Method ");
        Cursor res = dBhelper.getAllFair();
        if (res.getCount() == 0) {
            Log.e("Offline","Offline Method ");
        }

        else {
        try {
                String tmp="[";
                while (res.moveToNext()){
                    // The Base64 image is read from column 5 and the name from column 1 of the
                    // fair row.
                    final Bitmap image = decodeFromBase64ToBitmap(res.getString(5));
                    final String name = res.getString(1);
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fair.setImageBitmap(image);
                            FairName.setText(name);
                        }
                    });
                }
                tmp = tmp.substring(0, tmp.lastIndexOf(",")).concat("]");
                jsonArray = new JSONArray(tmp);
                Log.e(TAG, "Data Fairss " + jsonArray);
                Log.e("Data Json", tmp);
            }
            catch (Exception e){
                Log.e(TAG, "Error: " + e.getMessage());
            }
        }
        res.close();
    }
    /**
     * Returns true when a fair row exists and sets id from column 0 of the last row.
     */
    public boolean GetID() {
        boolean check =false;
        Cursor res = dBhelper.getFairID();
        if(res.getCount() != 0 ) {

            while (res.moveToNext())
                id = res.getInt(0);

            check=true;
        }
        res.close();
        return check;
    }
    /**
     * The network call runs on the AsyncTask thread, while the database and view updates run in a
     * Runnable on the UI thread. Only the first array element is used as the fair.
     */
    public void Online(final String lang)
    {
        String SOAP_ACTION = "http://tempuri.org/get_fair";
        String METHOD_NAME = "get_fair";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("lang", lang);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            jsonArray = new JSONArray(resultString.toString());
            Log.e("Fair ONLINE", "" + jsonArray);

            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    try {
                           // An empty reply array makes this line throw, and the catch below only
                           // logs the exception.
                           int fairId= jsonArray.getJSONObject(0).getInt("id");

                        // With no stored fair, the fetched one is inserted. With a stored fair of
                        // a different id, it is deleted and replaced and the section flags are
                        // reset. With the same id, nothing is written and only the view is
                        // refreshed.
                        if (GetID()) {
                           if ( id!=fairId) {
                               // A new fair replaces the stored one, so every cached section must reload
                               dBhelper.delete("fair");
                            AddData(jsonArray.getJSONObject(0));
                           // This local editor shadows the field; all seven flags are written and
                           // then committed together.
                           SharedPreferences.Editor editor = sheardprefernces.edit();
                               editor.putBoolean("news", false);
                               editor.putBoolean("home", false);
                               editor.putBoolean("notification", false);
                               editor.putBoolean("pdf" , false);
                               editor.putBoolean("sponsor", false);
                               editor.putBoolean("paricipate", false);
                               editor.putBoolean("contact", false);
                               editor.commit();
                           }

                       } else
                           AddData(jsonArray.getJSONObject(0));
                        // The view is refreshed from the reply in each of the three cases above.
                        fair.setImageBitmap(decodeFromBase64ToBitmap(jsonArray.getJSONObject(0).getString("image")));
                        FairName.setText(jsonArray.getJSONObject(0).getString("name"));

                    } catch (Exception e) {
                        Log.e(TAG, "Error: " + e.getMessage());
                    }
                }
            });

        } catch (Exception ex) {
            Log.e(TAG, "Error: " + ex.getMessage());

        }

    }
    /**
     * Example: when the device is online but load is true, Offline runs and reads the stored fair
     * instead of calling the service.
     */
    private void checkinternet(final boolean internetOn) {

        if (internetOn && !load) {
            Online(Locale.getDefault().getLanguage());

        } else {

            Offline();

        }

    }
    /**
     * onPreExecute and onPostExecute run on the UI thread around doInBackground. The dialog can be
     * cancelled by the user, but the task keeps running after that.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            Log.i(TAG, "onPreExecute");
            mProgressDialog = new ProgressDialog(getActivity());
            // Set progressdialog title
            mProgressDialog.setTitle(R.string.home);
            mProgressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            checkinternet(new InternetConnection().isInternetOn(getActivity()));
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            Log.i(TAG, "onPostExecute");
            /****************** Close ProgressDialog ***********************/
            mProgressDialog.dismiss();
        }
    }

/**
 * Offsets each grid cell so that the gaps between columns are equal. Example with spanCount 3,
 * spacing 30 and includeEdge true: column 0 gets left 30 and right 10, column 1 gets 20 and 20,
 * and column 2 gets 10 and 30. Each inner gap is then 30, and so is each outer edge. Because the
 * division is integer division, uneven values are truncated.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // Without edges, the same example gives column 0 left 0 and right 20, column 1 left 10
            // and right 10, and column 2 left 20 and right 0. Inner gaps stay at 30, and the outer
            // edges are 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
  }
