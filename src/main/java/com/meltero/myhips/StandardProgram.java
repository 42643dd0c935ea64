/*
 * Holds an immutable id and label pair whose toString returns the label, so list widgets that call
 * toString display it.
 */
package com.meltero.myhips;

import android.support.annotation.NonNull;

class StandardProgram {
        private final String sid;
    private final String std;

    public StandardProgram(String sid, String std) {
        this.sid = sid;
        this.std = std;
    }

    public String getSid() {
        return sid;
    }

    public String getStd() {
        return std;
    }

    @NonNull
    @Override
    public String toString() {
        return std;
    }
}
