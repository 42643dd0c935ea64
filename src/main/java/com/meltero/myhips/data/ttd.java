/*
 * Mutable bean of five strings (lec, ft, tot, sub, teacher), each with a getter and a setter and
 * each starting as "". Nothing here returns null unless a setter was given null, and values are
 * stored exactly as passed, with no parsing or trimming.
 */
package com.meltero.myhips.data;

public class ttd {
    String lec = "", ft = "", tot = "", sub = "", teacher = "";

    public String getLec() {
        return lec;
    }

    public void setLec(String lec) {
        this.lec = lec;
    }

    public String getFt() {
        return ft;
    }

    public void setFt(String ft) {
        this.ft = ft;
    }

    public String getTot() {
        return tot;
    }

    public void setTot(String tot) {
        this.tot = tot;
    }

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }
}
