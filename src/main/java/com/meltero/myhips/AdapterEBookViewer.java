/*
 * Lists PDF e-books in two row kinds, chosen by each item's type. E_BOOK_VIEWER rows offer view
 * and download buttons. E_BOOK_VIEWER_DOWNLOAD rows hide the download button and pass the book
 * name to the viewer. getItemViewType, onCreateViewHolder and onBindViewHolder each switch on the
 * same type codes, and their mappings must agree for the holder casts to work. A download fetches
 * the PDF bytes with Volley. It writes them to the app's external files directory under the book's
 * name and records the file in the downloadedPdfFile table.
 */
package com.meltero.myhips;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.meltero.myhips.Util.AppController;
import com.meltero.myhips.Util.BaseUrl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

class AdapterEBookViewer extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<DataEBook> dataEBooks;
    private final Context context;
    private static AdapterEBookViewer ourInstance;

    public AdapterEBookViewer(ArrayList<DataEBook> dataEBooks, Context context) {
        this.dataEBooks = dataEBooks;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder eBookViewHolder;
        // Both row kinds inflate the same layout; only the holder class differs, and unknown codes
        // get the online holder.
        switch (viewType) {
            case AppConfig.E_BOOK_VIEWER:
                eBookViewHolder = new EBookViwerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_e_book_viewer, parent, false));
                break;
            case AppConfig.E_BOOK_VIEWER_DOWNLOAD:
                eBookViewHolder = new EBookViweDownloadedrHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_e_book_viewer, parent, false));
                break;
            default:
                eBookViewHolder = new EBookViwerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_e_book_viewer, parent, false));

        }
        return eBookViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataEBook dataEBook = dataEBooks.get(position);

        // The cast relies on getItemViewType having mapped this same type to the holder created
        // for it. For example, type 110 yields view type 110, which creates
        // EBookViweDownloadedrHolder, so the cast matches.
        switch (dataEBook.getType()) {
            case AppConfig.E_BOOK_VIEWER:
                ((EBookViwerHolder) holder).onBindView(position, dataEBook);
                break;

            case AppConfig.E_BOOK_VIEWER_DOWNLOAD:
                ((EBookViweDownloadedrHolder) holder).onBindView(position, dataEBook);
                break;
            default:
                ((EBookViwerHolder) holder).onBindView(position, dataEBook);
        }

    }

    @Override
    public int getItemCount() {
        return this.dataEBooks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Unknown types fall back to E_BOOK_VIEWER, the same default used in the other two
        // switches.
        switch (this.dataEBooks.get(position).getType()) {
            case AppConfig.E_BOOK_VIEWER:
                return AppConfig.E_BOOK_VIEWER;
            case AppConfig.E_BOOK_VIEWER_DOWNLOAD:
                return AppConfig.E_BOOK_VIEWER_DOWNLOAD;
            default:
                return AppConfig.E_BOOK_VIEWER;
        }

    }


    /**
     * Row for a book still on the server: it shows the cover, the numbered name and the upload
     * date, and offers view and download actions.
     */
    private class EBookViwerHolder extends RecyclerView.ViewHolder {

        private final ImageView uImgEBookImage;
        private final TextView uTxtPdfBookName;
        private final ImageView uBtnPdfBookView;
        private final ImageView uBtnPdfBookDownload;
        private final TextView uTxtPdfBookUploadedDate;

        public EBookViwerHolder(View eBookViewForView) {
            super(eBookViewForView);
            uImgEBookImage = eBookViewForView.findViewById(R.id.uImgEBookImage);
            uTxtPdfBookName = eBookViewForView.findViewById(R.id.uTxtPdfBookName);
            uBtnPdfBookView = eBookViewForView.findViewById(R.id.uBtnPdfBookView);
            uBtnPdfBookDownload = eBookViewForView.findViewById(R.id.uBtnPdfBookDownload);
            uTxtPdfBookUploadedDate = eBookViewForView.findViewById(R.id.uTxtPdfBookUploadedDate);
        }

        @SuppressLint({"SimpleDateFormat", "SetTextI18n"})
        public void onBindView(int position, final DataEBook dataEBook) {

            Picasso.with(context).load(new BaseUrl().getBaseurl()+"e_books/"+dataEBook.getImageURL())
                    .placeholder(R.drawable.img_not_found).error(R.drawable.img_not_found)
                    .into(uImgEBookImage);

            // Numbers rows from one, so position 0 shows "1" followed by three spaces and the
            // name.
            this.uTxtPdfBookName.setText((position+1) + "   " + dataEBook.getData());

            // Reformats a year-month-day string as a two-digit day, a short month name in the
            // default locale, and the year. If parsing fails, only a stack trace is printed and
            // the date text is left as it was.
            try {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(dataEBook.getDate());
                SimpleDateFormat sdfs = new SimpleDateFormat("dd MMM, yyyy");

                String dt = sdfs.format(date);
                this.uTxtPdfBookUploadedDate.setText(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            this.uBtnPdfBookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends forWhat "1" with only the remote pdfUrl, while the downloaded row
                    // sends "2" plus pdfName.
                    Intent intent = new Intent(context, PdfViewerFullscreenActivity.class);
                    intent.putExtra("forWhat","1");
                    intent.putExtra("pdfUrl", dataEBook.getPdfURL());
                    context.startActivity(intent);
                }
            });

            this.uBtnPdfBookDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A new helper is opened on each tap. Both the success listener and the error
                    // listener close it, so it stays open until the request finishes.
                    final DatabaseHelper databaseHelper = new DatabaseHelper(context);
                    final SQLiteDatabase db = databaseHelper.getReadableDatabase();

                    // The timestamp is taken when the user taps, not when the download completes,
                    // and is stored as ebook_date.
                    SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    final String strDt = simpleDate.format(Calendar.getInstance().getTime());

                    // The request URL is the base URL plus "e_books/" plus the item's PDF path.
                    // The response arrives as the whole file in one byte array.
                    InputStreamVolleyRequest request = new InputStreamVolleyRequest(Request.Method.GET, new BaseUrl().getBaseurl()+"e_books/" + dataEBook.getPdfURL(),
                            new Response.Listener<byte[]>() {
                                @Override
                                public void onResponse(byte[] response) {

                                    try {
                                        File baseDir = new File(String.valueOf(context.getExternalFilesDir(null)));
                                        // The file is named with the book's display name exactly
                                        // as given, with no extension added.
                                        File outputFile = new File(baseDir + File.separator + dataEBook.getData());
                                        String basePath = baseDir.getCanonicalPath() + File.separator;
                                        // Canonical paths resolve "..", so a name such as "../x"
                                        // lands outside the base directory. It is rejected with an
                                        // IOException that the catch below handles, and then no
                                        // file is written and no row is added.
                                        if (!outputFile.getCanonicalPath().startsWith(basePath)) {
                                            throw new IOException("Invalid e-book file name: " + dataEBook.getData());
                                        }

                                        OutputStream op = new FileOutputStream(outputFile);
                                        // The finally block closes the stream even if the write
                                        // throws; that exception still reaches the outer catch and
                                        // skips the toast and the insert.
                                        try {
                                            op.write(response);
                                        } finally {
                                            op.close();
                                        }

                                        Toast.makeText(context, dataEBook.getData() + " \nE-Book is downloaded", Toast.LENGTH_LONG).show();

                                        // The row records the book name, the local absolute file
                                        // path, the server image name and the tap time.
                                        ContentValues contentValues = new ContentValues();
                                        contentValues.put("ebook_name", dataEBook.getData());
                                        contentValues.put("ebook_url", outputFile.toString());
                                        contentValues.put("ebook_image", dataEBook.getImageURL());
                                        contentValues.put("ebook_date", strDt);
                                        db.insert("downloadedPdfFile", null, contentValues);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.d("data", "UNABLE TO DOWNLOAD FILE");
                                    }
                                    // Runs after both success and failure of the file handling, so
                                    // the helper is always closed on this path.
                                    databaseHelper.close();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On a network error, no file is written and no row is
                                    // inserted.
                                    error.printStackTrace();
                                    databaseHelper.close();
                                }
                            }, null);
                    // The request runs asynchronously through the app-wide queue under the tag
                    // "downloadEBook"; the listeners run when it completes.
                    AppController.getInstance().addToRequestQueue(request, "downloadEBook");
                }
            });

        }
    }

    /**
     * Row for an already-downloaded book, using the same layout as the online row but with the
     * download button hidden.
     */
    private class EBookViweDownloadedrHolder extends RecyclerView.ViewHolder {

        private ImageView uImgEBookImage;
        private TextView uTxtPdfBookName;
        private ImageView uBtnPdfBookView;
        private ImageView uBtnPdfBookDownload;
        private TextView uTxtPdfBookUploadedDate;

        public EBookViweDownloadedrHolder(View eBookViewDowloadView) {
            super(eBookViewDowloadView);
            uImgEBookImage = eBookViewDowloadView.findViewById(R.id.uImgEBookImage);
            uTxtPdfBookName = eBookViewDowloadView.findViewById(R.id.uTxtPdfBookName);
            uBtnPdfBookView = eBookViewDowloadView.findViewById(R.id.uBtnPdfBookView);
            uBtnPdfBookDownload = eBookViewDowloadView.findViewById(R.id.uBtnPdfBookDownload);
            uTxtPdfBookUploadedDate = eBookViewDowloadView.findViewById(R.id.uTxtPdfBookUploadedDate);
        }

        @SuppressLint("SetTextI18n")
        public void onBindView(int position, final DataEBook dataEBook) {

            // Hidden on every bind, because this holder is only created for downloaded items.
            uBtnPdfBookDownload.setVisibility(View.GONE);
            Picasso.with(context).load(new BaseUrl().getBaseurl()+"e_books/"+dataEBook.getImageURL())
                    .placeholder(R.drawable.img_not_found).error(R.drawable.img_not_found)
                    .into(uImgEBookImage);

            this.uTxtPdfBookName.setText((position+1) + "   " + dataEBook.getData());

            try {
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = sdf.parse(dataEBook.getDate());
                SimpleDateFormat sdfs = new SimpleDateFormat("dd MMM, yyyy");

                String dt = sdfs.format(date);
                this.uTxtPdfBookUploadedDate.setText(dt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            this.uBtnPdfBookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PdfViewerFullscreenActivity.class);
                    // Passes the book name alongside the stored PDF path.
                    intent.putExtra("forWhat","2");
                    intent.putExtra("pdfName",dataEBook.getData());
                    intent.putExtra("pdfUrl", dataEBook.getPdfURL());
                    context.startActivity(intent);
                }
            });
        }
    }


}
