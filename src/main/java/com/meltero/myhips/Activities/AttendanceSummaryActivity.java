/*
 * Adapts two parallel arrays, label strings and drawable resource ids, into grid cells: each cell
 * inflates attendance_summ_layout and shows the label and image at its position. Cells are reused
 * through convertView.
 */
package com.meltero.myhips.Activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltero.myhips.R;

public class AttendanceSummaryActivity  extends BaseAdapter{

    private Context mContext;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    /**
     * The two arrays are paired by index: position i shows gridViewString[i] with
     * gridViewImageId[i]. The image array must therefore be at least as long as the string array.
     */
    public AttendanceSummaryActivity(Context context, String[] gridViewString, int[] gridViewImageId) {
        mContext = context;
        this.gridViewImageId = gridViewImageId;
        this.gridViewString = gridViewString;
    }

    @Override
    public int getCount() {
        // The string array alone sets the cell count, so any extra entries in a longer image array
        // are never shown.
        return gridViewString.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridViewAndroid;

        if (convertView == null) {

            gridViewAndroid = new View(mContext);
            gridViewAndroid = layoutInflater.inflate(R.layout.attendance_summ_layout, null);
        } else {
            gridViewAndroid = convertView;
        }
        TextView textView = (TextView) gridViewAndroid.findViewById(R.id.android_gridview_text);
        ImageView imageView = (ImageView)gridViewAndroid.findViewById(R.id.android_gridview_image);
        textView.setText(gridViewString[position]);
        imageView.setImageResource(gridViewImageId[position]);

        return gridViewAndroid;
    }
}
