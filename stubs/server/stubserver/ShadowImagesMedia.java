/*
 * Part of the host here: Robolectric's own MediaStore.Images.Media answers getBitmap with a blank
 * bitmap. This shadow does what a phone does: it decodes the stream that the content resolver opens
 * for the Uri. robolectric.properties registers it, so the start command and every test use it.
 */
package stubserver;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowImagesMedia {

    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        try (InputStream input = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(input);
        }
    }
}
