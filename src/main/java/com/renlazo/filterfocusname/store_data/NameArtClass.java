/*
 * Holds one name art in memory and converts it to and from JSON text. fromJSON builds a fresh
 * object key by key, filling defaults for optional keys. toJSON writes the same keys back, so a
 * written art parses again to the same values. Colours are stored as #AARRGGBB strings. Art reads
 * and writes this text from files, and DataUtil scales the numeric fields in place.
 */
package com.renlazo.filterfocusname.store_data;

import android.graphics.Color;
import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One name art as stored in a JSON art file: the width it was designed at, its background, its texts
 * and stickers, and its paint strokes. Positions and sizes are in pixels of that width.
 */
public class NameArtClass {

    /**
     * Null when the JSON has no artInfo object. toJSON then leaves the key out, and
     * DataUtil.updateDimensions skips the width.
     */
    public ArtInfo artInfo;
    public BgClass bg;
    /**
     * Items keep the order of the file's array, so index 0 is the first item written.
     */
    public ArrayList<StickerAndTextClass> stickersAndTexts = new ArrayList<>();
    public ArrayList<TouchClass> touchClasses = new ArrayList<>();

    public static class ArtInfo {
        public float width;
    }

    /**
     * Type 2 is the drawable bg{id}; any other type is the plain colour.
     */
    public static class BgClass {
        /**
         * Stored as read; fromJSON does not check it against any list of known types.
         */
        public int type;
        public int id;
        /**
         * The default matters: empty() and files without a color key both give a white background.
         */
        public int color = Color.WHITE;
    }

    /**
     * A text or a sticker (a drawable named by sticker, tinted with color), centred on x, y. size is
     * the text size, or the sticker's width; rotation is in degrees.
     */
    public static class StickerAndTextClass {
        public boolean isText;
        public String text;
        public String sticker;
        public float x;
        public float y;
        public float size;
        public float rotation;
        public int color;
    }

    public static class TouchClass {
        public int color;
        public float strokeWidth;
        /**
         * Each point is one [x, y] pair of the file's points array, kept in file order.
         */
        public ArrayList<PointF> points = new ArrayList<>();
    }

    /**
     * An empty white art of the given width.
     */
    public static NameArtClass empty(float width) {
        NameArtClass art = new NameArtClass();
        art.artInfo = new ArtInfo();
        art.artInfo.width = width;
        art.bg = new BgClass();
        // Type 1 is not 2, so the background is the plain colour, which stays white from the
        // field's default.
        art.bg.type = 1;
        return art;
    }

    public static NameArtClass fromJSON(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        NameArtClass art = new NameArtClass();
        JSONObject info = root.optJSONObject("artInfo");
        if (info != null) {
            art.artInfo = new ArtInfo();
            art.artInfo.width = (float) info.getDouble("width");
        }
        // bg is the only required top-level key: getJSONObject throws JSONException when it is
        // missing. artInfo, stickersAndTexts and touchClasses may all be absent.
        JSONObject bg = root.getJSONObject("bg");
        art.bg = new BgClass();
        art.bg.type = bg.getInt("type");
        art.bg.id = bg.optInt("id");
        // parseColor accepts both #RRGGBB and the #AARRGGBB that toJSON writes. A malformed colour
        // throws IllegalArgumentException, which is not a JSONException.
        art.bg.color = Color.parseColor(bg.optString("color", "#FFFFFF"));
        JSONArray items = root.optJSONArray("stickersAndTexts");
        // Testing for null in the loop condition makes a missing array read as no items rather
        // than fail.
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            StickerAndTextClass s = new StickerAndTextClass();
            // Any type other than "text", including a misspelt one, becomes a sticker.
            s.isText = "text".equals(item.getString("type"));
            // A missing key stays null rather than becoming an empty string. This matches toJSON,
            // which leaves null text and sticker out.
            s.text = item.optString("text", null);
            s.sticker = item.optString("sticker", null);
            s.x = (float) item.getDouble("x");
            s.y = (float) item.getDouble("y");
            s.size = (float) item.getDouble("size");
            s.rotation = (float) item.optDouble("rotation", 0);
            s.color = Color.parseColor(item.optString("color", "#000000"));
            art.stickersAndTexts.add(s);
        }
        JSONArray strokes = root.optJSONArray("touchClasses");
        for (int i = 0; strokes != null && i < strokes.length(); i++) {
            JSONObject stroke = strokes.getJSONObject(i);
            TouchClass t = new TouchClass();
            t.color = Color.parseColor(stroke.optString("color", "#000000"));
            t.strokeWidth = (float) stroke.getDouble("strokeWidth");
            JSONArray points = stroke.getJSONArray("points");
            for (int j = 0; j < points.length(); j++) {
                JSONArray point = points.getJSONArray(j);
                // Only the first two elements of each point array are read; a shorter array throws
                // JSONException.
                t.points.add(new PointF((float) point.getDouble(0), (float) point.getDouble(1)));
            }
            art.touchClasses.add(t);
        }
        return art;
    }

    private static String colorString(int color) {
        // %08X prints the int's 32 bits as unsigned hex, alpha first. Color.WHITE (-1) becomes
        // #FFFFFFFF and opaque red becomes #FFFF0000, which parseColor reads back to the same
        // ints.
        return String.format("#%08X", color);
    }

    /**
     * Throws JSONException when any float is NaN or infinite, since JSONObject rejects those
     * numbers. bg must be set, so build arts through empty() or fromJSON.
     */
    public String toJSON() throws JSONException {
        JSONObject root = new JSONObject();
        if (artInfo != null) {
            // The float widens to double, so 0.1f is written as 0.10000000149011612. The (float)
            // cast in fromJSON turns that back into exactly the same float.
            root.put("artInfo", new JSONObject().put("width", artInfo.width));
        }
        root.put("bg", new JSONObject().put("type", bg.type).put("id", bg.id).put("color", colorString(bg.color)));
        JSONArray items = new JSONArray();
        for (StickerAndTextClass s : stickersAndTexts) {
            JSONObject item = new JSONObject().put("type", s.isText ? "text" : "sticker")
                    .put("x", s.x).put("y", s.y).put("size", s.size).put("rotation", s.rotation)
                    .put("color", colorString(s.color));
            // putOpt skips null values, so the key is absent rather than holding JSON null.
            item.putOpt("text", s.text);
            item.putOpt("sticker", s.sticker);
            items.put(item);
        }
        root.put("stickersAndTexts", items);
        JSONArray strokes = new JSONArray();
        for (TouchClass t : touchClasses) {
            JSONArray points = new JSONArray();
            for (PointF p : t.points) {
                points.put(new JSONArray().put(p.x).put(p.y));
            }
            strokes.put(new JSONObject().put("color", colorString(t.color)).put("strokeWidth", t.strokeWidth)
                    .put("points", points));
        }
        root.put("touchClasses", strokes);
        return root.toString();
    }
}
