/*
 * Lists the .jpg files of the gallery folder as image rows, newest first, decoding each at a
 * reduced size. A tap passes the picture's path, its shareable URI and its drawable to the
 * subclass.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pictures saved in the gallery folder, newest first. With none, the empty view shows instead.
 */
public abstract class CollectionAdapter extends ArrayAdapter<File> {

    public CollectionAdapter(Context context, int resource, View emptyView) {
        super(context, resource, savedPictures());
        // The empty view's visibility is set only once, from the count at construction.
        emptyView.setVisibility(getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private static List<File> savedPictures() {
        File[] files = ImageUtils.getGalleryFolder(ImageUtils.GALLERY_FOLDER_NAME).listFiles();
        List<File> pictures = new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable, which leaves the list
        // empty.
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".jpg")) {
                    pictures.add(file);
                }
            }
        }
        // Newer files come first; equal times fall back to the name in reverse order, for example
        // "b.jpg" before "a.jpg".
        Collections.sort(pictures, (a, b) -> a.lastModified() != b.lastModified()
                ? Long.compare(b.lastModified(), a.lastModified())
                : b.getName().compareTo(a.getName()));
        return pictures;
    }

    public abstract void onImageSelected(String savedPhotoPath, Uri savedPhotoUri, Drawable savedPhotoDrawable);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        // Rows are half the screen width tall, for example 540 px on a 1080 px screen, and the
        // file is decoded at about that size.
        int size = getContext().getResources().getDisplayMetrics().widthPixels / 2;
        imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        final File picture = getItem(position);
        final Drawable drawable = new BitmapDrawable(getContext().getResources(),
                ImageUtils.decodeSampledFile(picture.getAbsolutePath(), size, size));
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URI comes from FileProvider, so other apps can be given access to the file.
                onImageSelected(picture.getAbsolutePath(), ImageUtils.getShareUri(getContext(), picture), drawable);
            }
        });
        return imageView;
    }
}
