package com.renlazo.filterfocusname.store_data;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes art files: the app's assets, and the arts saved under the files folder.
 */
public class Art {

    /**
     * The saved arts' folder inside getFilesDir(), with its separators, so that it joins by plain
     * concatenation.
     */
    public static final String DATA_FOLDER_NAME = File.separator + "name_art_data" + File.separator;

    private static File savedArtFile(Context context, String name) {
        return new File(context.getFilesDir().getAbsolutePath() + DATA_FOLDER_NAME + name + ".txt");
    }

    public static boolean isNameArtExist(Context context, String name) {
        return savedArtFile(context, name).exists();
    }

    /**
     * The saved art of that name, or else the asset at that path. Null when neither can be read.
     */
    public static NameArtClass getNameArt(Context context, String name, AssetManager assetManager) {
        File saved = savedArtFile(context, name);
        try (InputStream in = saved.exists() ? new FileInputStream(saved) : assetManager.open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return NameArtClass.fromJSON(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            Log.e("Art", "getNameArt: " + name, e);
            return null;
        }
    }

    public static boolean saveNameArt(Context context, String name, NameArtClass art) {
        File file = savedArtFile(context, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(art.toJSON().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            Log.e("Art", "saveNameArt: " + name, e);
            return false;
        }
    }
}
