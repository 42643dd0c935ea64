/*
 * Feeds a ListView with FoldingCell rows built from Item objects. unfoldedIndexes records which
 * positions are open. Callers update it through registerToggle, registerFold and registerUnfold.
 * getView then folds or unfolds a reused cell to match before binding the item's date, addresses
 * and present/absent values. Each row also shows today's date in the default locale. The
 * request-button listener is only stored and handed back here.
 */
package com.meltero.myhips.CustomAdapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ramotion.foldingcell.FoldingCell;
import com.meltero.myhips.Activities.Item;
import com.meltero.myhips.R;
import com.meltero.myhips.data.event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class FoldingCellListAdapter extends ArrayAdapter<Item> {

    /**
     * A set, so registering the same position twice has no extra effect.
     */
    private HashSet<Integer> unfoldedIndexes = new HashSet<>();
    private View.OnClickListener defaultRequestBtnClickListener;
    Activity activity;
    FragmentManager fm;
    ArrayList<event> events = new ArrayList<>();
    Context context;
    public FoldingCellListAdapter(Context context, List<Item> objects) {
        // Resource id 0 is passed because getView inflates the cell layout itself.
        super(context, 0, objects);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder = null;
        Item item = getItem(position);

        // Any recycled row came from this method, so it is already a FoldingCell.
        FoldingCell fc = (FoldingCell) convertView;
        // Only reused cells are set to match unfoldedIndexes; a newly inflated cell keeps its
        // layout's initial state.
        if (fc == null) {
            viewHolder = new ViewHolder();
            fc = (FoldingCell) LayoutInflater.from(getContext()).inflate(R.layout.cell, parent, false);

            viewHolder.date = (TextView) fc.findViewById(R.id.title_date_label);
            viewHolder.fromAddress = (TextView) fc.findViewById(R.id.title_from_address);
            viewHolder.toAddress = (TextView) fc.findViewById(R.id.title_to_address);
            viewHolder.titlePresent = (TextView) fc.findViewById(R.id.title_present);
            viewHolder.titleAbsent = (TextView) fc.findViewById(R.id.title_absent);
            fc.setTag(viewHolder);
        } else {
            // Passing true switches the cell's state at once, without the fold animation.
            if (unfoldedIndexes.contains(position)) fc.unfold(true);
            else fc.fold(true);
            // The holder was stored as the tag when this cell was first inflated.
            viewHolder = (ViewHolder) fc.getTag();
        }

        // A null item returns the cell with whatever text it held before.
        if (null == item)
            return fc;

        // Looked up on every bind because it is not filled when the holder is created.
        viewHolder.attendancedatep = (TextView) fc.findViewById(R.id.attendancedatep);
        // Pattern gives a short month name, a two-digit day and a four-digit year in the device's
        // language.
        SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        String date = sdfDate.format(new Date());
        viewHolder.attendancedatep.setText(date);
        // bind data from selected element to view through view holder
        viewHolder.date.setText(item.getDate());
        viewHolder.fromAddress.setText(item.getFromAddress());
        viewHolder.toAddress.setText(item.getToAddress());
        // String.valueOf turns any value into text, and a null object into "null".
        viewHolder.titlePresent.setText(String.valueOf(item.gettitlePresent()));
        viewHolder.titleAbsent.setText(item.gettitleAbsent());
        return fc;
    }

    // simple methods for register cell state changes
    public void registerToggle(int position) {
        // A position already open is closed, and any other is opened; two toggles on the same
        // position restore its original state.
        if (unfoldedIndexes.contains(position))
            registerFold(position);
        else
            registerUnfold(position);
    }

    public void registerFold(int position) {
        // Removing a position that is not present leaves the set unchanged.
        unfoldedIndexes.remove(position);
    }

    public void registerUnfold(int position) {
        unfoldedIndexes.add(position);
    }

    public View.OnClickListener getDefaultRequestBtnClickListener() {
        return defaultRequestBtnClickListener;
    }

    public void setDefaultRequestBtnClickListener(View.OnClickListener defaultRequestBtnClickListener) {
        this.defaultRequestBtnClickListener = defaultRequestBtnClickListener;
    }

    /**
     * Caches the cell's text views in the cell tag so reused rows skip lookups.
     */
    private static class ViewHolder {
        TextView date;
        TextView fromAddress;
        TextView toAddress;
        TextView price;
        TextView titleAbsent;
        TextView titlePresent;
        TextView attendancedatep;
    }
}
