/*
 * Stand-in for android-pdf-viewer's PDFView, which renders through native pdfium libraries that a
 * JVM can't load: a plain view that takes the document, from bytes or a Uri, with the same
 * configurator calls, and shows its size where the pages would be.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PDFView extends TextView {

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setGravity(Gravity.CENTER);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(bytes, null);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(null, uri);
    }

    /**
     * Ignored in this stub; the library's PDFView keeps it as the highest zoom its pages can
     * reach.
     */
    public void setMaxZoom(float maxZoom) {
    }

    public void useBestQuality(boolean bestQuality) {
    }

    public class Configurator {

        private final byte[] bytes;
        private final Uri uri;

        private Configurator(byte[] bytes, Uri uri) {
            this.bytes = bytes;
            this.uri = uri;
        }

        /**
         * Each configurator option here only returns this and changes nothing, unlike the library,
         * where these settings shape how the loaded pages are shown.
         */
        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator defaultPage(int page) {
            return this;
        }

        public Configurator scrollHandle(Object handle) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator pageSnap(boolean snap) {
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            return this;
        }

        public Configurator pageFling(boolean fling) {
            return this;
        }

        /**
         * Reads the whole document on the calling thread and only shows its size as text; the
         * library renders the pages instead.
         */
        public void load() {
            byte[] document = bytes;
            if (document == null) {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    document = out.toByteArray();
                } catch (IOException | RuntimeException e) {
                    setText("The document can't be opened.");
                    return;
                }
            }
            setText("PDF document, " + document.length + " bytes");
        }
    }
}
