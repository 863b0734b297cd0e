/*
 * Binds a list of HomeIcon items to tiles. Each tile shows the string resource that getTitle names
 * and an image that Picasso loads from getImage. A tap on the tile or on its thumbnail is reported
 * to the RecyclerListener with the holder's current adapter position, read at tap time so that it
 * follows insertions and removals.
 */
package com.example.sadad.kif;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerAdapter  extends RecyclerView.Adapter<RecyclerAdapter.MyAdapter>   {
    private Context mContext;
    private List<HomeIcon> array;
    private RecyclerListener listener;

    public RecyclerAdapter(Context mContext,List<HomeIcon>list,RecyclerListener listener) {
        this.mContext = mContext;
        this.array = list;
        this.listener =listener;
    }

    @Override
    public void onBindViewHolder(final MyAdapter holder, int position) {
        HomeIcon button = array.get(position);
        // getTitle must return a string resource id, since it is resolved through
        // getResources().getString.
        holder.title.setText(mContext.getResources().getString(button.getTitle()));
        Picasso.with(mContext).load(button.getImage()).into(holder.thumbnail);
        // Set on every bind, replacing the listener a recycled holder had before.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v,holder.getAdapterPosition());
            }

        });
    }

    @Override
    public MyAdapter onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_icon, parent, false);
        final MyAdapter adapter=new MyAdapter(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item's
                // position is unknown, and the listener receives that value as it is.
                listener.onClick(v,adapter.getAdapterPosition());
            }
        });
        return adapter;
    }

    @Override
    public int getItemCount() {
        return array.size();
    }

    public class MyAdapter extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView title;
        public ImageView thumbnail;


        public MyAdapter(View view) {
            super(view);
            // Loaded once per holder, so recycled rows keep the font without reloading it.
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "tahoma.ttf");
            title = (TextView) view.findViewById(R.id.title);
            title.setTypeface(tf);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

        }

        @Override
        public void onClick(View view) {

        }
    }
}
