/*
 * Binds a list of stdlist items to rows that each show the item's board value, and tapping a row
 * puts a PricipleAttendanceLevelWiseFragment, built from that board and the constructor's flag,
 * into HomePage's frame container. Each row gets its own view type and its holder is marked not
 * recyclable, so holders are never shared between positions.
 */
package com.meltero.myhips.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltero.myhips.Activities.HomePage;
import com.meltero.myhips.R;
import com.meltero.myhips.data.stdlist;

import java.util.ArrayList;

public class CustomAdapterStdsForLevel extends RecyclerView.Adapter<CustomAdapterStdsForLevel.Holder> {
    /**
     * The empty initial list is replaced by the constructor's argument, so the adapter holds the
     * caller's list itself.
     */
    ArrayList<stdlist> events = new ArrayList<>();
    Context context;
    /**
     * Passed unchanged to every PricipleAttendanceLevelWiseFragment created on a tap.
     */
    String flag;
    private Contact activity;

    public CustomAdapterStdsForLevel(Context contextt, ArrayList<stdlist> el,String f) {
        context=contextt;
        flag=f;
        events=el;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.custom_std_list, viewGroup, false);
        Holder vh = new Holder(view);
        // Together with getItemViewType returning the position, this keeps each row's holder tied
        // to the position it was made for.
        vh.setIsRecyclable(false);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, @SuppressLint("RecyclerView") final int i) {
        try {

            String level=events.get(i).getBoard();

            holder.name.setText(level);

            holder.llstd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the static HomePage.ourContext rather than the adapter's context, so
                    // HomePage must have set it before any row is tapped.
                    FragmentManager fragmentManager = HomePage.ourContext.getSupportFragmentManager();
                    Fragment f1=new PricipleAttendanceLevelWiseFragment(events.get(i).getBoard(),flag);
                    // Replaces whatever is in R.id.frame with the new fragment, tagged "category".
                    fragmentManager.beginTransaction().replace(R.id.frame,f1,"category").commit();

                }
            });

        } catch (Exception e) {
            // A failing bind is printed and the row keeps whatever text and listener it already
            // had.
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
        // The position is the view type, e.g. five items give types 0 to 4, so no two rows share a
        // type.
        return position;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView name;
        LinearLayout llstd;
        public Holder(@NonNull View itemView) {
            super(itemView);
            name=itemView.findViewById(R.id.stdn);
            llstd=itemView.findViewById(R.id.llstd);
        }
    }
}
