/*
 * Mutable bean of six strings with getter and setter pairs, all starting as "". maxn, subid and
 * stdid are held as text, so any numeric use needs parsing by the caller, which must handle the ""
 * default.
 */
package com.meltero.myhips.data;

public class sub {
    String sub = "", std = "", board = "", maxn = "", subid = "", stdid = "";

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getStd() {
        return std;
    }

    public void setStd(String std) {
        this.std = std;
    }

    public String getBoard() {
        return board;
    }

    public void setBoard(String board) {
        this.board = board;
    }

    /**
     * Returned unparsed; a value such as "100" stays a string here.
     */
    public String getMaxn() {
        return maxn;
    }

    public void setMaxn(String maxn) {
        this.maxn = maxn;
    }

    public String getSubid() {
        return subid;
    }

    public void setSubid(String subid) {
        this.subid = subid;
    }

    public String getStdid() {
        return stdid;
    }

    public void setStdid(String stdid) {
        this.stdid = stdid;
    }
}
