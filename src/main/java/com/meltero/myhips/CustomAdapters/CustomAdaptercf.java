/*
 * Lists file names in a RecyclerView, one row per string in imgs, and its behaviour depends on
 * mode. In "add" mode each row's delete icon removes the entry at that row's index from static
 * lists on HWAddActivity or CAddActivity, chosen by from, and then asks for a redraw. For "HW" it
 * also shows the remaining count in fileSize. In any other mode the delete icon is hidden. Tapping
 * the row then opens a dialog that can download the file with DownloadManager or open it with an
 * ACTION_VIEW intent. When that intent cannot start, it falls back to PDFview.
 */
package com.meltero.myhips.CustomAdapters;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meltero.myhips.Activities.CAddActivity;
import com.meltero.myhips.Activities.HWAddActivity;
import com.meltero.myhips.PDFview;
import com.meltero.myhips.R;
import com.meltero.myhips.Util.BaseUrl;

import java.util.ArrayList;

public class CustomAdaptercf extends RecyclerView.Adapter<CustomAdaptercf.Holder> {

    Context context;
    /**
     * Row count comes from imgs.size(), but delete removes from the activities' static lists, so
     * the count drops only if imgs is the same list object as one of those.
     */
    ArrayList<String> imgs = new ArrayList<>();
    /**
     * Only "add", in any letter case, turns on deleting; every other value turns rows into
     * download/view triggers.
     */
    String mode;
    /**
     * Set only by the five-argument constructor, and the "HW" delete branch writes into it, so
     * that branch relies on this constructor having been used.
     */
    TextView fileSize;
    /**
     * Chooses which activity's lists a delete acts on: "HW" or "C", compared ignoring case; "P"
     * and any other value remove nothing but still trigger a refresh.
     */
    String from;

    /**
     * Leaves fileSize null.
     */
    public CustomAdaptercf(Context context, ArrayList<String> imgs, String mode, String from) {
        this.context = context;
        this.imgs = imgs;
        this.mode = mode;
        this.from = from;
    }

    public CustomAdaptercf(Context context, ArrayList<String> imgs, String mode, String from, TextView filesize) {
        this.context = context;
        this.imgs = imgs;
        this.mode = mode;
        this.from = from;
        this.fileSize = filesize;
    }

    @Override
    public Holder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.custom_f, parent, false);
        final Holder vhh = new Holder(v);
        // Holders are never reused for another position, so each row keeps the listeners bound
        // with its own position.
        vhh.setIsRecyclable(false);
        return vhh;
    }

    @Override
    public void onBindViewHolder(final Holder holder, final int position) {

        // Any exception while binding is printed and the row stays as far as it got bound.
        try {


            holder.nameView.setText(imgs.get(position));

            if (mode.equalsIgnoreCase("add")) {
                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (from.equalsIgnoreCase("HW")) {

                            // Both HW lists lose the same index so they stay paired; with three
                            // entries, deleting one shows "2" in fileSize.
                            HWAddActivity.embfhw.remove(position);
                            HWAddActivity.namefhw.remove(position);
                            fileSize.setText(HWAddActivity.embfhw.size() + "");

                        } else if (from.equalsIgnoreCase("C")) {
                            // Names and data lose the same index so each name still matches its
                            // data.
                            CAddActivity.namef.remove(position);

                            CAddActivity.embf.remove(position);

                        } else if (from.equalsIgnoreCase("P")) {

                        }

                        // Rebinds the rows so they and their captured positions reflect the
                        // shortened lists.
                        notifyDataSetChanged();

                    }
                });
            } else {
                holder.deleteButton.setVisibility(View.GONE);

                holder.foldingLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The dialog body comes from custom_warn; its yes and no views are
                        // relabelled as Download and View.
                        final View dialogview = LayoutInflater.from(context).inflate(R.layout.custom_warn, null);
                        TextView title = (TextView) dialogview.findViewById(R.id.title);
                        title.setText("Files");
                        TextView warn = (TextView) dialogview.findViewById(R.id.warn);
                        warn.setText("Do You Wants To Download Or Just View This File ");

                        final TextView yes = (TextView) dialogview.findViewById(R.id.yes);
                        final TextView no = (TextView) dialogview.findViewById(R.id.no);

                        final AlertDialog.Builder dialogbuilder = new AlertDialog.Builder(context);

                        dialogbuilder.setView(dialogview);
                        final AlertDialog dialog = dialogbuilder.create();
                        // The dialog can be dismissed with back or an outside tap, with no action
                        // taken.
                        dialog.setCancelable(true);
                        dialog.show();
                        yes.setText("Download");
                        yes.setVisibility(View.VISIBLE);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

                                // The file address is base URL + "/upload/" + the row's name; a
                                // row named report.pdf resolves to <base>/upload/report.pdf.
                                Uri Download_Uri = Uri.parse(new BaseUrl().getBaseurl() + "/upload/" + imgs.get(position));
                                DownloadManager.Request request = new DownloadManager.Request(Download_Uri);

                                // Keeps the system notification visible after the download
                                // finishes.
                                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                                manager.enqueue(request);


                                dialog.dismiss();

                            }
                        });
                        no.setVisibility(View.VISIBLE);
                        no.setText("View");


                        no.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Declares the content as application/pdf, so only apps that
                                    // accept PDFs are matched.
                                    intent.setDataAndType(Uri.parse(new BaseUrl().getBaseurl() + "/upload/" + imgs.get(position)), "application/pdf");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Intent i = new Intent(context, PDFview.class);
                                    i.putExtra("link", new BaseUrl().getBaseurl() + "upload/" + imgs.get(position));
                                    context.startActivity(i);
                                    dialog.dismiss();
                                }

                            }
                        });
                    }
                });
            }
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

    /**
     * Returning the position makes every row its own view type, so a holder is never shared
     * between positions.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }


    /**
     * Caches the row's views once per inflation so binding needs no lookups.
     */
    public class Holder extends RecyclerView.ViewHolder {
        ImageView thumbnail, deleteButton;
        TextView nameView;
        LinearLayout foldingLayout;

        public Holder(View itemView) {

            super(itemView);
            foldingLayout = (LinearLayout) itemView.findViewById(R.id.llf);
            nameView = (TextView) itemView.findViewById(R.id.name);
            thumbnail = (ImageView) itemView.findViewById(R.id.imgThumb);
            deleteButton = (ImageView) itemView.findViewById(R.id.delImage);
        }
    }

}
