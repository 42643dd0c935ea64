/*
 * Mutable bean of six strings that all start as ""; only msg and date have getters, so tow, img,
 * fl and total can be set but not read back through this class.
 */
package com.meltero.myhips.data;

public class desk {
    String msg = "", date = "", tow = "", img = "", fl = "", total = "";

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTow(String tow) {
        this.tow = tow;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setFl(String fl) {
        this.fl = fl;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
