/*
 * Receives the shareable URI of a picture once it has been written.
 */
package app.util;

import android.net.Uri;

public interface ImageSaveListener {
    void onSaved(Uri uri);
}
