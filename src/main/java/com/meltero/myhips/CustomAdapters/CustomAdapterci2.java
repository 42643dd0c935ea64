/*
 * Shows already uploaded images in a RecyclerView. Each name in imgs is loaded from base URL +
 * "/upload/" + name through Picasso into the row thumbnail. Tapping a thumbnail starts Showimg
 * with the file name in the "name" extra. The delete icon is hidden, so rows cannot be removed
 * here.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.meltero.myhips.Activities.Showimg;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;

import java.util.ArrayList;

public class CustomAdapterci2 extends RecyclerView.Adapter<CustomAdapterci2.Holder> {

    Context context;
    /**
     * Holds file names, not URLs; the server path is added when loading.
     */
    ArrayList<String> imgs = new ArrayList<>();
    String from;

    public CustomAdapterci2(Context context, ArrayList<String> imgs, String from) {
        this.context = context;
        this.imgs = imgs;
        this.from = from;
    }


    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_img, parent, false);
        final Holder vhh = new Holder(v);
        // Holders stay with their position, so each click listener keeps the name it was bound
        // with.
        vhh.setIsRecyclable(false);
        return vhh;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        try {


            // Picasso fetches asynchronously and fills the thumbnail when the download completes.
            Picasso.with(context).load(new BaseUrl().getBaseurl() + "/upload/" + imgs.get(position)).into(holder.thumbnail);

            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, Showimg.class);
                    // Passes the bare name, for example photo.jpg, not the full address.
                    i.putExtra("name", imgs.get(position));


                    context.startActivity(i);
                }
            });

            // Hiding the delete icon keeps the list read-only.
            holder.deleteButton.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return imgs.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets its own view type, so no holder is shared across rows.
        return position;
    }


    public class Holder extends RecyclerView.ViewHolder {
        ImageView thumbnail, deleteButton;

        public Holder(View itemView) {

            super(itemView);

            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumb);
            deleteButton = (ImageView) itemView.findViewById(R.id.delImage);


        }
    }

}
