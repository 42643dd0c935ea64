/*
 * Mutable bean of 26 strings that all start as "", so an unset field reads as empty rather than
 * null. Counts and ratios such as totalpresent and totalpresentRatio are kept as text, with no
 * parsing here. A caller that needs a number must parse the value and handle the "" default, which
 * Integer.parseInt would reject.
 */
package com.meltero.myhips.data;

public class slistatt {
    /**
     * Access differs by field: most have a getter and a setter, aid, sid, tid and date have
     * setters only, and totalleave, totalleaveRatio and totalabsentRatio have getters only.
     */
    String id = "", name = "", con = "", econ = "", add = "", email = "", house = "", photo = "", blood = "", c = "", std = "", board = "", gender = "", status = "", reason = "", totalpresent = "", totalabsent = "", totalStud = "", totalpresentRatio = "", aid = "", sid = "", tid = "", date = "", totalleave = "", totalleaveRatio = "", totalabsentRatio = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCon() {
        return con;
    }

    public void setCon(String con) {
        this.con = con;
    }

    public String getEcon() {
        return econ;
    }

    public void setEcon(String econ) {
        this.econ = econ;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHouse() {
        return house;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getBlood() {
        return blood;
    }

    public void setBlood(String blood) {
        this.blood = blood;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Returns the text exactly as stored; for example, setTotalpresent("12") makes this return
     * "12", with no formatting or checks.
     */
    public String getTotalpresent() {
        return totalpresent;
    }

    public void setTotalpresent(String totalpresent) {
        this.totalpresent = totalpresent;
    }

    public String getTotalabsent() {
        return totalabsent;
    }

    public void setTotalabsent(String totalabsent) {
        this.totalabsent = totalabsent;
    }

    public String getTotalStud() {
        return totalStud;
    }

    public void setTotalStud(String totalStud) {
        this.totalStud = totalStud;
    }

    /**
     * The ratio is not computed from totalpresent and totalStud here; it is only what
     * setTotalpresentRatio stored, so it can disagree with those two fields.
     */
    public String getTotalpresentRatio() {
        return totalpresentRatio;
    }

    public void setTotalpresentRatio(String totalpresentRatio) {
        this.totalpresentRatio = totalpresentRatio;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * This field and the two below have no setter in this class, so unless code in the same
     * package assigns the fields, they keep their "" starting value.
     */
    public String getTotalleave() {
        return totalleave;
    }

    public String getTotalleaveRatio() {
        return totalleaveRatio;
    }

    public String getTotalabsentRatio() {
        return totalabsentRatio;
    }
}
