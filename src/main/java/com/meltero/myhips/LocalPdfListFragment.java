/*
 * Lists the ebooks already saved on the device, read from the downloadedPdfFile table that
 * DatabaseHelper creates. Once the view exists, prepareRecyclerEBookViewer binds an empty list to
 * the adapter and reads every row, newest first, on the main thread. It adds one DataEBook per row
 * in download-view mode, then closes the cursor and the database before dismissing its progress
 * dialog.
 */
package com.meltero.myhips;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

public class LocalPdfListFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private ArrayList<DataEBook> dataEBooks;
    private RecyclerView uRecyclerEBookViewer;
    private AdapterEBookViewer mAdapter;
    private ProgressDialog m_progressDialog;

    private String mParam1;
    private String mParam2;

    public LocalPdfListFragment() {
    }

    /**
     * Puts the two strings into the arguments bundle, so they survive when the system recreates
     * the fragment; onCreate reads them back.
     */
    public static LocalPdfListFragment newInstance(String param1, String param2) {
        LocalPdfListFragment fragment = new LocalPdfListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_local_pdf_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uRecyclerEBookViewer = (RecyclerView) view.findViewById(R.id.uRecyclerEBookViewer);
        prepareRecyclerEBookViewer();
    }

    private void prepareRecyclerEBookViewer() {
        dataEBooks = new ArrayList<>();
        uRecyclerEBookViewer.setHasFixedSize(true);
        uRecyclerEBookViewer.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AdapterEBookViewer(dataEBooks, getActivity());
        uRecyclerEBookViewer.setAdapter(mAdapter);
        // The dialog is shown and dismissed within this same call on the main thread.
        m_progressDialog = ProgressDialog.show(getActivity(), "", "Please wait...", true, false);

        DatabaseHelper db = new DatabaseHelper(getActivity());
        SQLiteDatabase sqLiteDatabase = db.getReadableDatabase();
        // id is autoincrement, so descending id puts the most recently inserted download first.
        // The columns below are read by index and depend on the column order of the CREATE TABLE
        // in DatabaseHelper.
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM downloadedPdfFile ORDER BY id DESC", null);
        // moveToFirst returns false on an empty table, so no rows are added and the list stays
        // empty.
        if (cursor.moveToFirst()) {
            do {
                Log.d("Hidden", "" + cursor.getString(1));
                // Indexes 1 to 4 are ebook_name, ebook_url, ebook_image and ebook_date. The "" +
                // prefix turns a NULL column into the text "null" instead of a null reference.
                dataEBooks.add(new DataEBook("" + cursor.getString(1),
                        "" + cursor.getString(2),
                        "" + cursor.getString(3),
                        "" + cursor.getString(4),
                        AppConfig.E_BOOK_VIEWER_DOWNLOAD
                ));
                // Runs once per row, and each call redraws the whole list.
                mAdapter.notifyDataSetChanged();
            } while (cursor.moveToNext());
        }
        // The strings were already copied into the list, so closing the cursor and the database
        // here leaves the adapter's data intact.
        cursor.close();
        sqLiteDatabase.close();

        if (m_progressDialog != null && m_progressDialog.isShowing()) {
            m_progressDialog.dismiss();
        }
    }

    private void searchFolderRecursive1(File pathh) {
        Log.d("data", pathh.toString());
        if (pathh.listFiles() != null) {
            for (File f : pathh.listFiles()) {
                if (f.isFile()) {
                    String fPath = f.getName();

                    if (fPath.contains(".pdf")) {
                        mAdapter.notifyDataSetChanged();
                        Log.v("ooo", "path__=" + f.getName());
                    }

                } else {
                    searchFolderRecursive1(f);
                    Log.d("data", "else");
                }
            }
        } else {
            Log.d("data", "else");
        }
    }
}
