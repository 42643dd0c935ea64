/*
 * Lists homework entries in a RecyclerView using the custom_cir_list layout with its homework
 * section shown. Each row shows the assigned date, a submission date line and the title. Tapping
 * the row's view1 label opens HWAddActivity in view mode, passing the entry's title, image, pdf,
 * message, subject name and raw submission date as extras. getItemCount and onBindViewHolder both
 * read the constructor's list by index.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltero.myhips.Activities.HWAddActivity;
import com.meltero.myhips.R;
import com.meltero.myhips.data.hws;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomAdapterHW extends RecyclerView.Adapter<CustomAdapterHW.Holder> {

    ArrayList<hws> events=new ArrayList<>();
    Context context;
    public CustomAdapterHW(Context context, ArrayList<hws> events) {
        this.context=context;
        this.events=events;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder item;
        View view;
        view= LayoutInflater.from(context).inflate(R.layout.custom_cir_list,parent,false);
        item=new Holder(view);
        // Because holders are not recyclable and each position has its own view type, each row's
        // views and click listener belong to a single entry.
        item.setIsRecyclable(false);
        // Makes visible the section that CustomAdapterCir hides in the same layout.
        item.hw_view.setVisibility(View.VISIBLE);

        return item;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {
        try {
            String itemDate=events.get(position).getDate();

            // The assigned date is read as year-month-day and shown as the day, the short month
            // name and the year in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy");
            DateFormat readFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date w = null;
            try {
                w = readFormat.parse(itemDate);
                String c=sdf.format(w);
                holder.date.setText(c);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String submission_date=events.get(position).getIn_date();
            SimpleDateFormat sdf1 = new SimpleDateFormat("d MMM yyyy");
            DateFormat readFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            Date w1 = null;
            try {
                // A value equal to the literal 0000-00-00 is shown unchanged after the label, and
                // any other value is parsed as year-month-day and reformatted. A null in_date
                // throws here and falls to the outer catch, which leaves the title and click
                // listener unset.
                if(submission_date.equalsIgnoreCase("0000-00-00")){
                    // The leading tabs indent the label within the row's text.
                    holder.submission_date.setText("\t\t\t\tSubmission Date:" +submission_date);
                }
                else {
                    w1 = readFormat1.parse(submission_date);
                    String c1 = sdf1.format(w1);
                    holder.submission_date.setText("\t\t\t\tSubmission Date:" + c1);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            String message=events.get(position).getTitle();
            holder.msg.setText(message);

            holder.view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, HWAddActivity.class);
                    intent.putExtra("sub", events.get(position).getTitle());
                    intent.putExtra("flag", "view");
                    intent.putExtra("img", events.get(position).getImg());
                    intent.putExtra("fl", events.get(position).getPdf());
                    intent.putExtra("Msg", events.get(position).getMsg());
                    intent.putExtra("sname", events.get(position).getSubjectName());
                    // Passes the stored submission date text, not the reformatted one.
                    intent.putExtra("submission_date", events.get(position).getIn_date());
                    context.startActivity(intent);
                }
            });
        }
        catch (Exception e){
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

    public class Holder extends RecyclerView.ViewHolder{
        TextView view1,msg,date,submission_date;
        LinearLayout hw_view;

        public Holder(View itemView) {
            super(itemView);
            view1=(TextView)itemView.findViewById(R.id.view1);
            msg=(TextView)itemView.findViewById(R.id.msg);
            date=(TextView)itemView.findViewById(R.id.date);
            submission_date=(TextView)itemView.findViewById(R.id.submission_date);
            hw_view =(LinearLayout)itemView.findViewById(R.id.hw_view);
        }
    }
}
