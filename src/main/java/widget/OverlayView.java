package widget;

import android.content.Context;
import android.view.View;

/**
 * The top layer of a preview: it takes the preview's taps, so that the layers below it don't.
 */
public class OverlayView extends View {

    public OverlayView(Context context) {
        super(context);
    }
}
