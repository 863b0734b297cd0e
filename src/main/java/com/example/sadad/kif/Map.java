/*
 * Shows a zoomable map of hall images and, when a hall is tapped, fetches that hall's file from a
 * SOAP service and opens it in a ShowHall dialog. newInstance stores a hall number in the
 * arguments, and onResume marks that hall with the location drawable and a rotate animation. A tap
 * writes the hall's title and number into fields, then starts AsyncCallWS, which copies them,
 * shows a progress dialog and calls MapShow on a worker thread. MapShow parses the reply and posts
 * the dialog to the UI thread. The host activity must implement onFragmentChanged, because
 * onAttach casts it to set the screen title.
 */
package com.example.sadad.kif;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.otaliastudios.zoom.ZoomLayout;

import org.json.JSONArray;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Map extends Fragment {
    HorizontalScrollView horizontal;
    ScrollView vertical;
    ZoomLayout zoomLayout;
    /**
     * id and title are written by each hall's click handler just before a task is built from them.
     */
    int realX, realY, id;
    ImageView hall_1, hall_2, hall_3, hall_4, hall_5, hall_6;
    /**
     * Set from the host activity in onAttach and cleared in onDetach.
     */
    onFragmentChanged listener;
    private String NAMESPACE = "http://tempuri.org/";
    /**
     * One field is shared by all tasks: each onPreExecute replaces it, and onPostExecute dismisses
     * whatever it holds at that moment.
     */
    ProgressDialog mProgressDialog;
    private String URL = "http://service.example/WebService1.asmx";
    SoapPrimitive resultString;
    String title;
    String TAG ="Response";

    int maxX = 0;
    int maxY = 0;
    int imgHight = 0;
    int imgWidth = 0;

    /**
     * Stores the hall number under the key "hall" for onResume to read. For example,
     * newInstance(3) makes hall_3 show the location drawable and rotate.
     */
    public static Map newInstance(int hall) {
        Bundle args = new Bundle();
        args.putInt("hall", hall);
        Map fragment = new Map();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map3d, container, false);
        vertical = (ScrollView) view.findViewById(R.id.vertical);
        horizontal = (HorizontalScrollView) view.findViewById(R.id.horizontal);
        zoomLayout = (ZoomLayout) view.findViewById(R.id.zoom_layout);
        hall_1 = (ImageView) view.findViewById(R.id.hall_3d1);
        hall_2 = (ImageView) view.findViewById(R.id.hall_3d2);
        hall_3 = (ImageView) view.findViewById(R.id.hall_3d3);
        hall_4 = (ImageView) view.findViewById(R.id.hall_3d4);
        hall_5 = (ImageView) view.findViewById(R.id.hall_3d5);
        hall_6 = (ImageView) view.findViewById(R.id.hall_3d6);

        // Each click handler follows one pattern: set title from the hall's string resource and id
        // to the hall number, start a task that captures both, then toast the title. Halls 1 to 5
        // get a handler and hall_6 gets none.
        hall_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = getActivity().getResources().getString(R.string.hall1);
                id = 1;
                // The task has to be created after title and id are set, because its fields copy
                // them when it is constructed.
                new AsyncCallWS().execute();
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
            }
        });

        hall_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = getActivity().getResources().getString(R.string.hall2);
                id = 2;
                new AsyncCallWS().execute();
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
            }
        });
        hall_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = getActivity().getResources().getString(R.string.hall3);
                id = 3;
                new AsyncCallWS().execute();
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();

            }
        });
        hall_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = getActivity().getResources().getString(R.string.hall4);
                id = 4;
                new AsyncCallWS().execute();
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
            }
        });

        hall_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                title = getActivity().getResources().getString(R.string.hall5);
                id = 5;
                new AsyncCallWS().execute();
                Toast.makeText(getActivity(), title, Toast.LENGTH_SHORT).show();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded on every resume, so the chosen hall is marked again and its animation restarts
        // whenever the fragment comes back to the front.
        Animation  startRotateAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        // If the bundle has no "hall" key, getInt returns 0 and no case matches; any value outside
        // 1 to 6 also marks no hall.
        if (getArguments() != null) {
            int choose = getArguments().getInt("hall");
            switch (choose) {
                case 1:
                    hall_1.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.location));
                    hall_1.startAnimation(startRotateAnimation);
                    break;
                case 2:
                    hall_2.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.location));
                    hall_2.startAnimation(startRotateAnimation);

                    break;
                case 3:
                    hall_3.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.location));
                    hall_3.startAnimation(startRotateAnimation);
                    break;
                case 4:
                    hall_4.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.location));
                    hall_4.startAnimation(startRotateAnimation);
                    break;
                case 5:
                    hall_5.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.location));
                    hall_5.startAnimation(startRotateAnimation);
                    break;
                case 6:
                   hall_6.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.location));
                    hall_6.startAnimation(startRotateAnimation);

                    break;

            }
        }

    }

    private void MapPosition(final ImageView imageView) {
        ViewTreeObserver viewTreeObserver = imageView.getViewTreeObserver();
        // The listener is added only while the observer is alive, because adding one to a dead
        // ViewTreeObserver throws IllegalStateException.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect rect = new Rect();
                    imageView.getDrawingRect(rect);
                }
            });
        }
    }
    /**
     * Runs one get_hall_by_id lookup: the dialog opens on the UI thread, the SOAP call runs in the
     * background, and the dialog is dismissed afterwards.
     */
    private class AsyncCallWS extends AsyncTask<Void, Void, Void> {
        // The hall tapped for this request, kept apart from a later tap's.
        private final int hall = id;
        /**
         * Copied together with hall when the task is built, so the dialog opened later is titled
         * with the hall that was actually tapped.
         */
        private final String name = title;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle(R.string.map);
            mProgressDialog.setMessage("Loading");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Log.i(TAG, "doInBackground");
            // MapShow does the network call and also, through runOnUiThread, opens the ShowHall
            // dialog; this thread only waits for the call to return.
            MapShow(hall, name);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog closes whether the lookup succeeded or MapShow caught and logged an
            // error.
            mProgressDialog.dismiss();
        }

    }

    /**
     * Must run off the UI thread because transport.call does blocking network I/O. The reply is
     * read as a SOAP primitive, and its text is parsed as a JSON array. The "file" string of the
     * first element and the given title go to ShowHall.newInstance. The parameters shadow the
     * fields, so the values captured by the task are the ones used.
     */
    public void MapShow(final int id, final String title) {
        String SOAP_ACTION = "http://tempuri.org/get_hall_by_id";
        String METHOD_NAME = "get_hall_by_id";
        try {
            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("id", id);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serializes the request the way an ASP.NET .asmx service expects.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Request);
            HttpTransportSE transport = new HttpTransportSE(URL);
            transport.call(SOAP_ACTION, soapEnvelope);
            // A reply that is not a SoapPrimitive, or text that is not a JSON array, throws here
            // and lands in the outer catch, so no dialog opens.
            resultString = (SoapPrimitive) soapEnvelope.getResponse();
            final JSONArray array = new JSONArray(resultString.toString());
            Log.e("Response Array: ", array.toString());

            // The dialog is shown on the UI thread. An empty array makes getJSONObject(0) throw,
            // and the inner catch only logs that.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        ShowHall showImage = ShowHall.newInstance(array.getJSONObject(0).getString("file"),title);

                        showImage.show(manager, "");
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
     * Turns Base64 text into a Bitmap; decodeByteArray returns null when the bytes are not an
     * image format that Android can read.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException unless the host activity implements
        // onFragmentChanged; the title is set as soon as the fragment attaches.
        listener = (onFragmentChanged) context;
        listener.setTitle(R.string.map);
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Dropping the reference keeps the fragment from holding on to the detached activity.
        listener = null;
        super.onDetach();
    }
}
