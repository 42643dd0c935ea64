/*
 * Mutable bean of five strings (msg, img, sub, fl, date) that start empty, so each getter returns
 * "" rather than null until its setter is called.
 */
package com.meltero.myhips.data;

public class circ {
    String msg = "", img = "", sub = "", fl = "", date = "";

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getFl() {
        return fl;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
