/*
 * Builds one list row per file of an asset folder. The constructor lists the folder, sorts the
 * file names into asset paths and splits the typed text into words. Each row then draws its path's
 * art with those words through NameArtPreviewLayout, and a tap on the row's overlay goes to the
 * subclass through onArtSelected.
 */
package adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.renlazo.filterfocusname.custom_art.NameArtPreviewLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One preview per art file of an asset folder: the special art's folder, or for typed text the folder
 * "name", drawn with the typed words. A tap on a preview calls onArtSelected with the art's asset path.
 */
public abstract class PreviewAdapter extends ArrayAdapter<String> {

    /**
     * Whitespace-separated words of the typed text, shared by every row; null when no text was
     * given, and a blank text yields a single empty word.
     */
    private final String[] words;

    public PreviewAdapter(Activity activity, int resource, String preText, boolean specialArt, String specialArtName) {
        super(activity, resource, artPaths(activity, specialArt ? specialArtName : "name"));
        words = preText == null ? null : preText.trim().split("\\s+");
    }

    private static List<String> artPaths(Activity activity, String folder) {
        List<String> paths = new ArrayList<>();
        try {
            String[] files = activity.getAssets().list(folder);
            Arrays.sort(files);
            for (String file : files) {
                paths.add(folder + "/" + file);
            }
        } catch (IOException e) {
            // A folder that cannot be listed leaves the adapter empty instead of failing the
            // constructor.
            Log.e("PreviewAdapter", "artPaths: " + folder, e);
        }
        return paths;
    }

    public abstract void onArtSelected(String assetPath, View itemView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NameArtPreviewLayout preview = convertView instanceof NameArtPreviewLayout
                ? (NameArtPreviewLayout) convertView : new NameArtPreviewLayout(getContext(), null);
        final String assetPath = getItem(position);
        preview.updateNameArt(assetPath, words, getContext().getAssets());
        // Set again on every bind so a recycled row reports the path of its current position, not
        // the one it showed before.
        preview.overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onArtSelected(assetPath, preview);
            }
        });
        return preview;
    }
}
