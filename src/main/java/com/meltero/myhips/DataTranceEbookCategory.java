/*
 * Immutable record of three string ids: its own id, an ebook category id and a std id; the
 * constructor sets every field once.
 */
package com.meltero.myhips;

class DataTranceEbookCategory {
    public final String id;
    public final String ebook_category_id;
    public final String std_id;

    public DataTranceEbookCategory(String id, String ebook_category_id, String std_id) {
        this.id = id;
        this.ebook_category_id = ebook_category_id;
        this.std_id = std_id;
    }
}
