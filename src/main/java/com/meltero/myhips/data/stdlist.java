/*
 * Mutable bean of three strings, id, std and board, each with a getter and a setter and each
 * starting as "", so a read before any set gives an empty string.
 */
package com.meltero.myhips.data;

public class stdlist {
    String id = "", std = "", board = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
