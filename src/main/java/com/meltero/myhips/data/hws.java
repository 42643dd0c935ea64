/*
 * Mutable bean of ten strings that each start as "". Seven of them have getter and setter pairs,
 * while tid, sid and std have setters only and cannot be read back through this class. Nothing
 * here validates or parses the values, so dates and links stay exactly as the setters receive
 * them.
 */
package com.meltero.myhips.data;

public class hws {
    String msg = "", img = "", title = "", pdf = "", date = "", in_date = "", subjectName = "", tid = "", sid = "", std = "";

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIn_date() {
        return in_date;
    }

    public void setIn_date(String in_date) {
        this.in_date = in_date;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    /**
     * Set-only, like sid and std below.
     */
    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStd(String std) {
        this.std = std;
    }
}
