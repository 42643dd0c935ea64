/*
 * Shows picked images as bitmaps in a RecyclerView, each with a delete icon. Deleting removes the
 * bitmap from imgs. It also removes the name at the same index from the static list of
 * HWAddActivity or CAddActivity, chosen by from, and then redraws the rows. Bitmaps and names must
 * therefore stay aligned index for index.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltero.myhips.Activities.CAddActivity;
import com.meltero.myhips.Activities.HWAddActivity;
import com.meltero.myhips.R;

import java.util.ArrayList;

public class CustomAdapterci extends RecyclerView.Adapter<CustomAdapterci.Holder> {

    Context context;
    /**
     * Row count is this list's size, so removing a bitmap is what removes its row.
     */
    ArrayList<Bitmap> imgs = new ArrayList<>();
    String from;

    public CustomAdapterci(Context context, ArrayList<Bitmap> imgs, String from) {
        this.context = context;
        this.imgs = imgs;
        this.from = from;
    }


    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_img, parent, false);
        final Holder vhh = new Holder(v);
        // Non-recyclable holders keep the listener bound to their own position.
        vhh.setIsRecyclable(false);
        return vhh;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        try {
            holder.thumbnail.setImageBitmap(imgs.get(position));
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bitmap goes first, then the parallel name; deleting index 1 of three
                    // leaves two, and later names shift down one. For "P" or any other value only
                    // imgs changes.
                    imgs.remove(position);
                    if (from.equalsIgnoreCase("HW")) {
                        HWAddActivity.nameihw.remove(position);
                    } else if (from.equalsIgnoreCase("C")) {
                        CAddActivity.namei.remove(position);
                    } else if (from.equalsIgnoreCase("P")) {

                    }
                    // Redraws all rows so they pick up the shifted positions.
                    notifyDataSetChanged();

                }
            });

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

        // Each position is its own view type, so holders are not shared between rows.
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
