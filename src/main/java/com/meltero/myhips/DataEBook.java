package com.meltero.myhips;

/** An e-book category, an e-book on the server, or a downloaded one (type: AppConfig's view types). */
class DataEBook {
    private String id = "", category_name = "", category_image = "";
    private String data = "", imageURL = "", pdfURL = "", date = "";
    private int ebook_id, type;

    /** A category of the upload dialog. */
    public DataEBook(String id, String category_name, String category_image) {
        this.id = id;
        this.category_name = category_name;
        this.category_image = category_image;
    }

    /** A category card. */
    public DataEBook(String data, String imageURL, String category_name, int ebook_id, int type) {
        this.data = data;
        this.imageURL = imageURL;
        this.category_name = category_name;
        this.ebook_id = ebook_id;
        this.type = type;
    }

    /** A book on the server. */
    public DataEBook(String data, String imageURL, String pdfURL, int ebook_id, String date, int type) {
        this.data = data;
        this.imageURL = imageURL;
        this.pdfURL = pdfURL;
        this.ebook_id = ebook_id;
        this.date = date;
        this.type = type;
    }

    /** A downloaded book: pdfURL is its path on the device. */
    public DataEBook(String data, String pdfURL, String imageURL, String date, int type) {
        this.data = data;
        this.pdfURL = pdfURL;
        this.imageURL = imageURL;
        this.date = date;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_image() {
        return category_image;
    }

    public String getData() {
        return data;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getPdfURL() {
        return pdfURL;
    }

    public String getDate() {
        return date;
    }

    public int getEbook_id() {
        return ebook_id;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return category_name;
    }
}
