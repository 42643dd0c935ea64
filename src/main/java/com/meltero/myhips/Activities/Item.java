/*
 * Immutable holder: the five strings are set once in the constructor and only read afterwards,
 * with no checks or conversion, so a null passed in comes back unchanged.
 */
package com.meltero.myhips.Activities;

/** A row of FoldingCellListAdapter: a day's date, its two addresses and the present and absent counts. */
public class Item {
    private final String date, fromAddress, toAddress, titlePresent, titleAbsent;

    public Item(String date, String fromAddress, String toAddress, String titlePresent, String titleAbsent) {
        this.date = date;
        this.fromAddress = fromAddress;
        this.toAddress = toAddress;
        this.titlePresent = titlePresent;
        this.titleAbsent = titleAbsent;
    }

    public String getDate() {
        return date;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public String getToAddress() {
        return toAddress;
    }

    /**
     * These getter names use a lowercase "title" after "get", so callers must use exactly these
     * names.
     */
    public String gettitlePresent() {
        return titlePresent;
    }

    public String gettitleAbsent() {
        return titleAbsent;
    }
}
