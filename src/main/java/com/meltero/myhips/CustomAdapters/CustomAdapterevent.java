/*
 * Lists events, each row showing a ViewPager of that event's images above its description. On
 * bind, the event's comma-separated image names are split and given to a new CustomPagerAdapter,
 * so every row owns its own pager adapter. Holders are not recycled, and each position is its own
 * view type.
 */
package com.meltero.myhips.CustomAdapters;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltero.myhips.R;
import com.meltero.myhips.data.event;

import java.util.ArrayList;

public class CustomAdapterevent extends RecyclerView.Adapter<CustomAdapterevent.Holder> {
    Context context;
    FragmentManager fm;
    ArrayList<event> events = new ArrayList<>();
    Activity activity;
    /**
     * Overwritten on every bind, so it holds the names of whichever row was bound last.
     */
    String images[];



    public CustomAdapterevent(Context context, FragmentManager fm, ArrayList<event> events) {
        this.context = context;
        this.events = events;
        this.fm = fm;


        // The constructor casts context, so it must be an Activity or the constructor throws
        // ClassCastException.
        activity = (Activity) context;
    }


    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(context).inflate(R.layout.custom_event_list, parent, false);

        final Holder vhh = new Holder(v);
        vhh.setIsRecyclable(false);
        return vhh;

    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        try {
            // "a.jpg,b.jpg" becomes two pages; an empty string becomes one page with an empty
            // name.
            images=events.get(position).getImages().split(",");

            holder.VPmPager.setAdapter(new CustomPagerAdapter(context,images));
            // A null description makes toString throw, which is caught below; the pager is already
            // set by then, but the text stays unset.
            holder.name.setText(events.get(position).getDescription().toString());


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {
        return events.size();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {

        return position;
    }


    public class Holder extends RecyclerView.ViewHolder {

       TextView name;
       ImageView imageView;
        /**
         * Pager that holds this event's image pages.
         */
        ViewPager VPmPager;

        public Holder(View itemView) {
            super(itemView);


            name = (TextView) itemView.findViewById(R.id.disc);

            VPmPager=(ViewPager) itemView.findViewById(R.id.pagerBullet);


        }
    }
}
