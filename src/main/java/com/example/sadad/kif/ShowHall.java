/*
 * Dialog showing a hall image and its title, with a back button that dismisses it. The image
 * arrives in the fragment arguments as a Base64 string and is decoded to a bitmap when the view is
 * created.
 */
package com.example.sadad.kif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ShowHall extends DialogFragment {


    Button back;
    ImageView image;
    String title;
    DialogFragment current;

    public ShowHall() {
        // Required empty public constructor
    }

    /**
     * The title goes under "data", and onCreateView reads it back from that key.
     */
    public static ShowHall newInstance(String image, String title) {
        Bundle args = new Bundle();
        args.putString("image", image);
        args.putString("data", title);
        ShowHall fragment = new ShowHall();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.show_hall, container, false);
        TextView txt = (TextView) view.findViewById(R.id.title_as);
        image = (ImageView) view.findViewById(R.id.image_hall);
        current = this;
        back = (Button) view.findViewById(R.id.back);

        if (getArguments() != null) {
            title = getArguments().getString("data");
            txt.setText(title);
            // A null image string makes Base64.decode throw; bytes that decode but are not an
            // image give a null bitmap, which leaves the ImageView empty.
            image.setImageBitmap(decodeFromBase64ToBitmap(getArguments().getString("image")));

        }
        // getDialog() is non-null only when the fragment is shown as a dialog; title is null if
        // there were no arguments.
        getDialog().setTitle(title);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                current.dismiss();
            }
        });

        return view;
    }

    /**
     * Decodes the Base64 text to bytes, then the bytes to a bitmap. BitmapFactory returns null
     * when it cannot read the bytes as an image.
     */
    private Bitmap decodeFromBase64ToBitmap(String encodedImage) {
        byte[] decodedString = Base64.decode(encodedImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        return decodedByte;
    }
}
