/*
 * Lists staff members from a list of slistatt records, showing each member's name, contact number,
 * email and a gender icon, and opens ProfileActivity with that member's details when a row is
 * tapped. RecyclerView calls onCreateViewHolder to inflate custom_my_staff_list and then
 * onBindViewHolder for each position. Both binding and the later click read the shared slistatts
 * list by index. Holders are marked non-recyclable, and every position is its own view type, so
 * each row keeps the holder it was created with.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltero.myhips.Activities.ProfileActivity;
import com.meltero.myhips.R;
import com.meltero.myhips.data.slistatt;

import java.util.ArrayList;

public class CustomAdapterMyStaff extends RecyclerView.Adapter<CustomAdapterMyStaff.Holder> {

    Context context;
    SharedPreferences sharedPreferences;
    SharedPreferences sharedPreferences2;

    ArrayList<slistatt> slistatts;
    String flag="";

    public CustomAdapterMyStaff(Context context, String flag, ArrayList<slistatt> slistatts) {
        this.context = context;
        this.slistatts = slistatts;
        this.flag=flag;
        sharedPreferences = context.getSharedPreferences("myhips", Context.MODE_PRIVATE);
        sharedPreferences2 = context.getSharedPreferences("mitconis_att", Context.MODE_PRIVATE);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. RecyclerView's recycled pool is
        // keyed by type, so it does not hand one row's holder to a row at another position.
        return position;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_my_staff_list, parent, false);


        Holder holder = new Holder(view);
        // Together with the per-position view type, this keeps an inflated row bound to its own
        // item and stops it being reused for another one.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {

        try {
            holder.name.setText(slistatts.get(position).getName());
            // The test is against the text "null" in any case, as stored in the record, and that
            // text is shown as "---". A Java null from the getter throws instead, and the catch
            // below then leaves the rest of this row unfilled.
            if(slistatts.get(position).getCon().equalsIgnoreCase("null")){
                holder.contact_no.setText("---");
            }
            else {
                holder.contact_no.setText(slistatts.get(position).getCon());
            }
            if(slistatts.get(position).getEmail().equalsIgnoreCase("null")){
                holder.email.setText("---");
            }
            else {
                holder.email.setText(slistatts.get(position).getEmail());
            }
            // Only "F" or "f" selects the female icon. Any other value, including an empty string,
            // gets the male icon.
            if(slistatts.get(position).getGender().equalsIgnoreCase("F")){
                holder.imgGender.setImageResource(R.mipmap.ic_launcher_female);
            }
            else {
               holder.imgGender.setImageResource(R.mipmap.ic_launcher_male);
            }

            // The listener reads slistatts through the position captured here when the row is
            // tapped. It therefore sends whatever record sits at that index at click time.
            holder.linearMystaff.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent profile;
                    profile=new Intent(context,ProfileActivity.class);
                    profile.putExtra("con",slistatts.get(position).getCon());
                    profile.putExtra("econ",slistatts.get(position).getEcon());
                    profile.putExtra("add",slistatts.get(position).getAdd());
                    profile.putExtra("house",slistatts.get(position).getHouse());
                    profile.putExtra("c",slistatts.get(position).getC());
                    profile.putExtra("photo",slistatts.get(position).getPhoto());
                    profile.putExtra("blood",slistatts.get(position).getBlood());
                    profile.putExtra("email",slistatts.get(position).getEmail());
                    profile.putExtra("name",slistatts.get(position).getName());
                    // A space is appended to std, so a value such as "5" arrives as "5 " and a
                    // null value arrives as "null ".
                    profile.putExtra("std",slistatts.get(position).getStd()+" ");
                    context.startActivity(profile);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return slistatts.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView contact_no;
        TextView name;
        TextView email;
        ImageView imgGender;
        LinearLayout linearMystaff;
        public Holder(View itemView) {
            super(itemView);
            // The ids looked up here must exist in custom_my_staff_list. A missing one leaves the
            // field null, and binding then fails into the catch.
            name = (TextView) itemView.findViewById(R.id.name);
            contact_no=(TextView)itemView.findViewById(R.id.contact_no);
            email=(TextView)itemView.findViewById(R.id.email);
            imgGender=(ImageView)itemView.findViewById(R.id.imgGender);
            linearMystaff=(LinearLayout)itemView.findViewById(R.id.linearMystaff);
        }
    }
}
