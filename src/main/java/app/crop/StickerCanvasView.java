/*
 * Draws one layer of an art from NameArtClass data. The background layer paints a resource bitmap
 * or a solid colour, then each text or sticker is drawn rotated about its own centre, then the
 * logo, if enabled, goes in the bottom-right corner. Dragging finds the topmost item under the
 * finger by undoing its rotation, then shifts that item's x and y by each move's delta. The item
 * list is held by reference, so drags change the caller's art data directly.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.filterfocusname.R;
import com.renlazo.filterfocusname.store_data.DataUtil;
import com.renlazo.filterfocusname.store_data.NameArtClass;

import java.util.ArrayList;

import app.util.BitmapLoader;

/**
 * One layer of an art: its background, or its texts and stickers with the logo watermark. With touch
 * enabled, dragging a text or sticker moves it.
 */
public class StickerCanvasView extends View {

    private boolean printLogo;
    private boolean printLogoSmall;
    private boolean touchEnabled;
    private boolean backgroundClass;
    private NameArtClass.BgClass bg;
    private Bitmap bgBitmap;
    private ArrayList<NameArtClass.StickerAndTextClass> items = new ArrayList<>();
    /**
     * The item being dragged, from DOWN until UP or CANCEL; null when the touch began on empty
     * space.
     */
    private NameArtClass.StickerAndTextClass draggedItem;
    /**
     * Position of the previous event, so each MOVE shifts the item by the finger's step rather
     * than to an absolute point.
     */
    private float lastX;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public StickerCanvasView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPrintLogo(boolean printLogo) {
        this.printLogo = printLogo;
        invalidate();
    }

    public void setPrintLogoSmall(boolean printLogoSmall) {
        this.printLogoSmall = printLogoSmall;
        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Marks this layer as the one that draws the background.
     */
    public void setBackgroundClass(boolean backgroundClass) {
        this.backgroundClass = backgroundClass;
    }

    public boolean hasBackground() {
        return bg != null;
    }

    public void setBgClass(NameArtClass.BgClass bg) {
        this.bg = bg;
        // Only background type 2 maps its id to a drawable resource. Any other type, or an id that
        // maps to 0, leaves bgBitmap null, and onDraw then paints bg.color.
        int resId = bg != null && bg.type == 2 ? DataUtil.getBGResIDForId(bg.id) : 0;
        bgBitmap = resId != 0 ? BitmapLoader.loadBitmap(getContext(), resId) : null;
        invalidate();
    }

    /**
     * The given texts take the places of the text items, in order; items past the last text keep
     * their own.
     */
    public void applyStickersAndTexts(ArrayList<NameArtClass.StickerAndTextClass> items, String[] texts) {
        // For example, items text, sticker, text, text with texts {"Ann", "Lee"} set the first two
        // texts and leave the third as stored; the items are changed in place.
        int next = 0;
        for (NameArtClass.StickerAndTextClass item : items) {
            if (item.isText && next < texts.length) {
                item.text = texts[next++];
            }
        }
        setStickersAndTextClassArray(items);
    }

    public void setStickersAndTextClassArray(ArrayList<NameArtClass.StickerAndTextClass> items) {
        this.items = items;
        invalidate();
    }

    private Bitmap stickerBitmap(NameArtClass.StickerAndTextClass item) {
        int resId = item.sticker == null ? 0
                : getResources().getIdentifier(item.sticker, "drawable", getContext().getPackageName());
        return resId == 0 ? null : BitmapLoader.loadBitmap(getContext(), resId);
    }

    /**
     * The item's unrotated bounds around its centre; a sticker's height follows its bitmap.
     */
    private RectF itemBounds(NameArtClass.StickerAndTextClass item, Bitmap bitmap) {
        float halfWidth;
        float halfHeight;
        if (item.isText) {
            paint.setTextSize(item.size);
            halfWidth = paint.measureText(item.text == null ? "" : item.text) / 2;
            halfHeight = item.size / 2;
        } else {
            halfWidth = item.size / 2;
            // For example, size 200 on a 400x200 bitmap gives half sizes 100 and 50; without a
            // bitmap the sticker is treated as square.
            halfHeight = bitmap == null ? halfWidth : halfWidth * bitmap.getHeight() / bitmap.getWidth();
        }
        return new RectF(item.x - halfWidth, item.y - halfHeight, item.x + halfWidth, item.y + halfHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (backgroundClass && bg != null) {
            if (bgBitmap != null) {
                canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
            } else {
                canvas.drawColor(bg.color);
            }
        }
        for (NameArtClass.StickerAndTextClass item : items) {
            canvas.save();
            canvas.rotate(item.rotation, item.x, item.y);
            if (item.isText) {
                paint.setColorFilter(null);
                paint.setColor(item.color);
                paint.setTextSize(item.size);
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Centres the text vertically: ascent is negative, so with ascent -40 and descent
                // 10 the baseline sits 15 px below item.y, while CENTER alignment handles the
                // horizontal.
                canvas.drawText(item.text == null ? "" : item.text, item.x,
                        item.y - (metrics.ascent + metrics.descent) / 2, paint);
            } else {
                Bitmap bitmap = stickerBitmap(item);
                if (bitmap != null) {
                    // SRC_IN keeps the sticker's alpha and fills it with item.color, tinting the
                    // whole shape.
                    paint.setColorFilter(new PorterDuffColorFilter(item.color, PorterDuff.Mode.SRC_IN));
                    canvas.drawBitmap(bitmap, null, itemBounds(item, bitmap), paint);
                    paint.setColorFilter(null);
                }
            }
            canvas.restore();
        }
        if (printLogo) {
            Bitmap logo = BitmapLoader.loadBitmap(getContext(), R.drawable.logo);
            float logoWidth = getWidth() * (printLogoSmall ? 0.12f : 0.25f);
            // The height keeps the logo's aspect ratio; a 1000 px view with the small logo draws
            // it 120 px wide, 20 px in from the right and bottom edges.
            float logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
            float margin = getWidth() * 0.02f;
            canvas.drawBitmap(logo, null, new RectF(getWidth() - margin - logoWidth,
                    getHeight() - margin - logoHeight, getWidth() - margin, getHeight() - margin), paint);
        }
    }

    /**
     * The topmost item under the point, tested in the item's own rotated frame.
     */
    private NameArtClass.StickerAndTextClass itemAt(float x, float y) {
        // Scanning from the end picks the item drawn last, which is the one on top.
        for (int i = items.size() - 1; i >= 0; i--) {
            NameArtClass.StickerAndTextClass item = items.get(i);
            double angle = Math.toRadians(-item.rotation);
            float dx = x - item.x;
            float dy = y - item.y;
            // Rotates the touch point by -rotation about the item's centre; with rotation 90 and
            // centre (100,100), a touch at (100,150) maps to (150,100).
            float localX = (float) (item.x + dx * Math.cos(angle) - dy * Math.sin(angle));
            float localY = (float) (item.y + dx * Math.sin(angle) + dy * Math.cos(angle));
            if (itemBounds(item, item.isText ? null : stickerBitmap(item)).contains(localX, localY)) {
                return item;
            }
        }
        return null;
    }

    /**
     * A touch that starts on no item is left to the layers below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            // With touch off, returning false lets every event reach the layers beneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggedItem = itemAt(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedItem != null) {
                    draggedItem.x += event.getX() - lastX;
                    draggedItem.y += event.getY() - lastY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = draggedItem != null;
                draggedItem = null;
                return wasDragging;
        }
        // Recorded at DOWN as well, so the first MOVE has a valid previous point.
        lastX = event.getX();
        lastY = event.getY();
        return draggedItem != null;
    }
}
