package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.google.android.gms.ads.AdSize;

public class ImageUtils {

    /**
     * The public Pictures folder where the app's pictures are saved and listed.
     */
    public static final String GALLERY_FOLDER_NAME = "NameArtAcme";
    private static final long REWARD_UNLOCK_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The largest power of two that keeps the decoded picture at least the requested size.
     */
    private static int sampleSize(BitmapFactory.Options bounds, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && bounds.outWidth / (inSampleSize * 2) >= reqWidth
                && bounds.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap loadBitmapFromPath(String path, int reqWidth, int reqHeight) {
        return decodeSampledFile(path, reqWidth, reqHeight);
    }

    public static Bitmap loadBitmapFromUri(Context context, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * A feature of AppConstants.LOCKED_FEATURES stays locked unless ads are removed or a reward was
     * earned less than a day ago. Other ids are never locked.
     */
    public static boolean isLocked(Context context, int id) {
        for (int feature : AppConstants.LOCKED_FEATURES) {
            if (feature == id) {
                if (AppPrefs.isAdsRemoved(context)) {
                    return false;
                }
                long rewardTime = (long) AppPrefs.getPref(context, AppPrefs.REWARD_TIME_KEY);
                return System.currentTimeMillis() - rewardTime >= REWARD_UNLOCK_MILLIS;
            }
        }
        return false;
    }

    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * A banner as wide as the screen.
     */
    public static AdSize getAdaptiveBannerSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(activity, widthDp);
    }

    /**
     * Opens the store: the app's own page to rate it, or else the maker's other apps. Without a store
     * app the web store opens instead.
     */
    public static void openStore(Activity activity, boolean rate) {
        String packageName = activity.getPackageName();
        if (rate) {
            openStoreListing(activity, packageName);
            return;
        }
        String query = "search?q=" + packageName.substring(0, packageName.lastIndexOf('.'));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + query)));
        }
    }

    /**
     * Opens the store page of that package, or its web page where no store app opens market links.
     */
    public static void openStoreListing(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Milliseconds since the epoch: unique per save and free of dots, so a file name keeps one.
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static File getGalleryFolder(String folderName) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
    }

    public static Uri getShareUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * Writes the picture as a JPEG into the public Pictures folder and hands its shareable URI to the
     * listener. Nothing is handed on when the picture cannot be written.
     */
    public static void saveImageToGallery(String folderName, String fileName, Bitmap bitmap, Context context,
                                          ImageSaveListener listener) {
        File folder = getGalleryFolder(folderName);
        folder.mkdirs();
        File file = new File(folder, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("ImageUtils", "saveImageToGallery: ", e);
            return;
        }
        listener.onSaved(getShareUri(context, file));
    }

    /**
     * Writes the picture as a PNG into the folder and returns its path, or null when it cannot be
     * written.
     */
    public static String saveBitmap(Bitmap bitmap, File folder, Context context) {
        File file = new File(folder, "crop_" + getTimeStamp() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("ImageUtils", "saveBitmap: ", e);
            return null;
        }
    }
}
