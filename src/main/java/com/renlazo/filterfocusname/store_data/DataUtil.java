package com.renlazo.filterfocusname.store_data;

import android.graphics.PointF;

import com.renlazo.filterfocusname.R;

public class DataUtil {

    /**
     * Scales every position, size and stroke of the art, and its width, by the factor.
     */
    public static void updateDimensions(NameArtClass art, float scale) {
        if (art.artInfo != null) {
            art.artInfo.width *= scale;
        }
        for (NameArtClass.StickerAndTextClass item : art.stickersAndTexts) {
            item.x *= scale;
            item.y *= scale;
            item.size *= scale;
        }
        for (NameArtClass.TouchClass stroke : art.touchClasses) {
            stroke.strokeWidth *= scale;
            for (PointF point : stroke.points) {
                point.x *= scale;
                point.y *= scale;
            }
        }
    }

    /**
     * The drawable bg{id}, or 0 when there is none.
     */
    public static int getBGResIDForId(int id) {
        try {
            return R.drawable.class.getField("bg" + id).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }
}
