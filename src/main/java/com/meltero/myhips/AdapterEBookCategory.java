/*
 * Shows e-book categories in a RecyclerView as cards that all use one layout and one holder,
 * whatever type each item reports. The adapter keeps the list reference and context it is given,
 * and binds each row by position. Binding loads the cover image with Picasso from the base URL
 * plus "e_books/" plus the item's image name, and sets the category name. Tapping a card opens
 * ListOfPdfFilesActivity with the category name and e-book id as string extras.
 */
package com.meltero.myhips;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.meltero.myhips.Util.BaseUrl;

import java.util.ArrayList;

class AdapterEBookCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<DataEBook> dataEBooks;
    private final Context context;
    private static AdapterEBookCategory ourInstance;

    public AdapterEBookCategory(ArrayList<DataEBook> dataEBooks,Context context) {
        this.dataEBooks = dataEBooks;
        this.context = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder eBookCategoryHolder;
        // Both branches build the same holder, so the cast in onBindViewHolder always succeeds.
        switch (viewType) {
            case AppConfig.E_BOOK_CATEGORY:
                eBookCategoryHolder = new EBookCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_e_book_category, parent, false));
                break;

                default:
                    eBookCategoryHolder = new EBookCategoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_e_book_category, parent, false));

        }
        return eBookCategoryHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DataEBook dataEBook = dataEBooks.get(position);

        // Every type, including unknown ones, ends up in the same bind call.
        switch (dataEBook.getType()) {
            case AppConfig.E_BOOK_CATEGORY:
                ((EBookCategoryHolder) holder).onBindView(dataEBook);
                break;
            default:((EBookCategoryHolder) holder).onBindView(dataEBook);
        }

    }

    @Override
    public int getItemCount() {
        return this.dataEBooks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every item maps to E_BOOK_CATEGORY, so the adapter only ever has one view type.
        switch (this.dataEBooks.get(position).getType()) {
            case AppConfig.E_BOOK_CATEGORY:
                return AppConfig.E_BOOK_CATEGORY;
            default:
                return AppConfig.E_BOOK_CATEGORY;
        }
    }


    private class EBookCategoryHolder extends RecyclerView.ViewHolder {

        private final ImageView uImgEBookImage;
        private final TextView uTxtEBookName;
        private final CardView uCardViewCategoryView;

        public EBookCategoryHolder(View view) {
            super(view);
            // The layout must contain all three ids; a missing one leaves that field null and
            // binding then fails.
            uImgEBookImage = view.findViewById(R.id.uImgEBookImage);
            uTxtEBookName = view.findViewById(R.id.uTxtEBookName);
            uCardViewCategoryView = view.findViewById(R.id.uCardViewCategoryView);
        }

        public void onBindView(final DataEBook dataEBook) {

            // Logs the exact image URL that the next call loads, under the tag "Hidden".
            Log.d("Hidden",new BaseUrl().getBaseurl()+"e_books/"+dataEBook.getImageURL());
            // The not-found drawable is shown while the image loads and stays if the load fails.
            Picasso.with(context).load(new BaseUrl().getBaseurl()+"e_books/"+dataEBook.getImageURL())
                    .placeholder(R.drawable.img_not_found).error(R.drawable.img_not_found)
                    .into(uImgEBookImage);

            this.uTxtEBookName.setText(dataEBook.getData());


            // The listener captures this row's item. Rebinding replaces the listener, so a
            // recycled card opens the category it currently shows.
            this.uCardViewCategoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ListOfPdfFilesActivity.class);
                    // Prefixing with an empty string stores both extras as Strings, whatever type
                    // the getters return.
                    intent.putExtra("category","" +dataEBook.getData());
                    intent.putExtra("ebook_id","" +dataEBook.getEbook_id());

                    context.startActivity(intent);
                }
            });
        }
    }
}
