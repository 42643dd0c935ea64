/*
 * Integer codes for content kinds and list item types; the adapters switch on these values.
 */
package com.meltero.myhips;

class AppConfig {

    public static final int E_BOOK_CONTENT = 1;
    public static final int E_VIDEO_CONTENT = 2;

    public static final int E_BOOK_CATEGORY=10;

    public static final int E_BOOK_VIEWER=100;
    public static final int E_BOOK_VIEWER_DOWNLOAD = 110;
}
