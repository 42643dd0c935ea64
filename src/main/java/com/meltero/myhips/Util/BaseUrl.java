package com.meltero.myhips.Util;

public class BaseUrl {

    // The server's address is a setting ("myhips.server", ending in "/"); the host that runs the app sets it.
    public String getBaseurl() {
        return System.getProperty("myhips.server");
    }

    public String getApikey() {
        return "123456";
    }
}
