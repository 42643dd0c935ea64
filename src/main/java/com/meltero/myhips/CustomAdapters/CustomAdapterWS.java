/*
 * Binds hws entries as rows that show the title, the entry date and a submission date. Both dates
 * are turned from yyyy-MM-dd text into day, short month name and year. Tapping a row opens
 * HWAddActivity in "view" mode, passing the entry's title, img, pdf, msg, subject name and raw
 * submission date as extras.
 */
package com.meltero.myhips.CustomAdapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltero.myhips.Activities.HWAddActivity;
import com.meltero.myhips.R;
import com.meltero.myhips.data.hws;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CustomAdapterWS extends RecyclerView.Adapter<CustomAdapterWS.Holder> {
    ArrayList<hws> events=new ArrayList<>();
    Context context;

    public CustomAdapterWS(Context context, ArrayList<hws> list) {
        this.context = context;
        this.events = list;
    }
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.custom_cir_list,parent,false);
        Holder holder= new Holder(view);
        // Holders are not recycled, so each row keeps the listener set at bind.
        holder.setIsRecyclable(false) ;
        return holder;

    }

    @Override
    public void onBindViewHolder(final Holder holder, final int i) {
        try {
            // The entry date is reformatted. The day has no leading zero and the month is a short
            // name.
            String date1=events.get(i).getDate();
            SimpleDateFormat targetFormat = new SimpleDateFormat("d MMM yyyy");
            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            // A parse failure is confined to this inner try, so the row still goes on to the
            // submission date and title.
            try {
                date = originalFormat.parse(date1);
                String formattedDate = targetFormat.format(date);
                holder.date.setText(formattedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }


            String submission_date="";
            String date2=events.get(i).getIn_date();
            SimpleDateFormat targetFormat1 = new SimpleDateFormat("d MMM yyyy");
            DateFormat originalFormat1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date3 = null;
            try {
                // The all-zero value is shown literally instead of going to the lenient parser,
                // which would roll month and day zero into a real date.
                if(date2.equalsIgnoreCase("0000-00-00")) {
                    submission_date=date2;
                    // Four tabs indent the label ahead of the date text.
                    holder.submission_date.setText("\t\t\t\tSubmission Date:"+submission_date);
                }else{
                    date3 = originalFormat1.parse(date2);
                    submission_date = targetFormat1.format(date3);
                    holder.submission_date.setText("\t\t\t\tSubmission Date:"+submission_date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The title is set after both date blocks, even if those fail.
            holder.msg.setText(events.get(i).getTitle());
            holder.view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent1=new Intent(context,HWAddActivity.class);
                    intent1.putExtra("sub",events.get(i).getTitle());
                    // The "view" flag is what this tap passes to HWAddActivity.
                    intent1.putExtra("flag","view");
                    intent1.putExtra("img",events.get(i).getImg());
                    intent1.putExtra("fl",events.get(i).getPdf());
                    intent1.putExtra("Msg",events.get(i).getMsg());
                    intent1.putExtra("sname",events.get(i).getSubjectName());
                    // The raw in_date string is sent, not the reformatted one shown in the row.
                    intent1.putExtra("submission_date",events.get(i).getIn_date());
                    context.startActivity(intent1);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView msg;
        TextView date;
        TextView submission_date;
        TextView view1;
        public Holder(View itemView) {
            super(itemView);
            // view1 is the TextView that receives the tap.
            view1=itemView.findViewById(R.id.view1);
            msg=itemView.findViewById(R.id.msg);
            date=itemView.findViewById(R.id.date);
            submission_date=itemView.findViewById(R.id.submission_date);
        }
    }
}
