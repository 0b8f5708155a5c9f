/*
 * Lets the user choose a region of a bitmap. The picture is scaled to fit the view and centred,
 * each touch is mapped back into picture pixels, and the crop rectangle lives in those pixels so
 * getCropB can cut it directly. ACTION_DOWN picks a drag mode (a corner, a move or none),
 * ACTION_MOVE applies it through resize or moveInside, both of which clamp to the picture, and
 * every other action ends the drag. The rotate methods remap the rectangle using the old picture
 * size before the bitmap is replaced.
 */
package crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;

/**
 * Shows a picture with a crop rectangle over it. Dragging inside the rectangle moves it, dragging a
 * corner resizes it; it always stays inside the picture, and stays square with aspect ratio 1.
 */
public class CropView extends View {

    /**
     * The shortest side, in picture pixels, that a corner drag leaves. It is smaller only when the
     * picture's edge is closer than this.
     */
    private static final float MIN_SIDE = 16f;
    /**
     * dragMode values 0 to 3 are corner indexes, so MOVE and NONE sit outside that range.
     */
    private static final int NONE = -1, MOVE = 4;

    private Bitmap bitmap;
    /**
     * The crop rectangle in the picture's pixels.
     */
    private final RectF cropRect = new RectF();
    /**
     * Only the value 1 changes behaviour; any other value acts as free.
     */
    private int aspectRatio;
    private int dragMode = NONE;
    private float lastX, lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // The starting rectangle is the picture inset by 10% on each side. A 200 × 100 picture
        // starts at (20, 10, 180, 90).
        cropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        cropRect.inset(bitmap.getWidth() * 0.1f, bitmap.getHeight() * 0.1f);
    }

    /**
     * 0 is free, 1 is square (1:1).
     */
    public void setAspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        if (aspectRatio == 1) {
            float side = Math.min(cropRect.width(), cropRect.height());
            float cx = cropRect.centerX(), cy = cropRect.centerY();
            // Squares the rectangle around its centre on its shorter side. (20, 10, 180, 90)
            // becomes (60, 10, 140, 90).
            cropRect.set(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2);
            // A zero move still clamps, pulling back any part of the rectangle that lies outside
            // the picture.
            moveInside(0, 0);
        }
        invalidate();
    }

    public void rotateLeft() {
        float w = bitmap.getWidth();
        // A quarter turn anticlockwise sends point (x, y) of a w-wide picture to (y, w - x). This
        // must read the width before rotate replaces the bitmap.
        cropRect.set(cropRect.top, w - cropRect.right, cropRect.bottom, w - cropRect.left);
        rotate(-90);
    }

    public void rotateRight() {
        float h = bitmap.getHeight();
        // A quarter turn clockwise sends (x, y) of an h-tall picture to (h - y, x), so the old
        // height is read first.
        cropRect.set(h - cropRect.bottom, cropRect.left, h - cropRect.top, cropRect.right);
        rotate(90);
    }

    private void rotate(float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The rotated copy has width and height swapped, and the remapped rectangle already fits
        // it.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        invalidate();
    }

    /**
     * The selected region of the picture as PNG bytes.
     */
    public byte[] getCropB() {
        Rect r = new Rect();
        cropRect.round(r);
        // Keeps the rounded rectangle within the picture, so rounding past an edge cannot ask
        // createBitmap for pixels outside it.
        r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Bitmap cropped = Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private float scale() {
        // The largest factor that fits the whole picture while keeping its proportions. A 200 ×
        // 100 picture in a 400 × 400 view gets scale 2, offsetX 0 and offsetY 100.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    private float offsetX() {
        return (getWidth() - bitmap.getWidth() * scale()) / 2;
    }

    private float offsetY() {
        return (getHeight() - bitmap.getHeight() * scale()) / 2;
    }

    /**
     * Moves the rectangle by dx, dy, as far as the picture's edges let it.
     */
    private void moveInside(float dx, float dy) {
        // Clamps dx to the room left on each side. With left 120 and right 200 in a 200-wide
        // picture, any dx from -120 to 0 passes and anything larger becomes 0.
        dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
        dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    /**
     * Moves corner 0 (top left), 1 (top right), 2 (bottom right) or 3 (bottom left) towards x, y while
     * the opposite corner stays.
     */
    private void resize(int corner, float x, float y) {
        int dirX = corner == 1 || corner == 2 ? 1 : -1;
        int dirY = corner >= 2 ? 1 : -1;
        float fixedX = dirX > 0 ? cropRect.left : cropRect.right;
        float fixedY = dirY > 0 ? cropRect.top : cropRect.bottom;
        float maxW = dirX > 0 ? bitmap.getWidth() - fixedX : fixedX;
        float maxH = dirY > 0 ? bitmap.getHeight() - fixedY : fixedY;
        // The drag distance, signed so that growing away from the fixed corner is positive, is
        // capped by the room to the edge. It is floored at MIN_SIDE, so dragging past the fixed
        // corner never flips the rectangle. Example: bottom-right corner, fixed (20, 10), drag to
        // (150, 60) gives w 130 and h 50.
        float w = Math.max(Math.min(MIN_SIDE, maxW), Math.min(maxW, (x - fixedX) * dirX));
        float h = Math.max(Math.min(MIN_SIDE, maxH), Math.min(maxH, (y - fixedY) * dirY));
        if (aspectRatio == 1) {
            // The square takes the longer side, but no more than the room on both axes. With fixed
            // (60, 10), w 110, h 85, maxW 140 and maxH 90, the side becomes 90.
            w = h = Math.min(Math.max(w, h), Math.min(maxW, maxH));
        }
        float left = dirX > 0 ? fixedX : fixedX - w;
        float top = dirY > 0 ? fixedY : fixedY - h;
        cropRect.set(left, top, left + w, top + h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts view coordinates to picture pixels, the space in which cropRect and lastX/lastY
        // are kept.
        float x = (event.getX() - offsetX()) / scale();
        float y = (event.getY() - offsetY()) / scale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 24 dp of finger reach, converted into picture pixels.
                float reach = 24 * getResources().getDisplayMetrics().density / scale();
                float[][] corners = {{cropRect.left, cropRect.top}, {cropRect.right, cropRect.top},
                        {cropRect.right, cropRect.bottom}, {cropRect.left, cropRect.bottom}};
                dragMode = NONE;
                // Corners are tested before the interior, and the first match wins. A touch near a
                // corner therefore resizes even when it falls inside the rectangle.
                for (int i = 0; i < corners.length && dragMode == NONE; i++) {
                    if (Math.abs(corners[i][0] - x) <= reach && Math.abs(corners[i][1] - y) <= reach) {
                        dragMode = i;
                    }
                }
                if (dragMode == NONE && cropRect.contains(x, y)) {
                    dragMode = MOVE;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == MOVE) {
                    // The move uses the delta from the previous event, because lastX and lastY are
                    // updated after every event.
                    moveInside(x - lastX, y - lastY);
                } else if (dragMode != NONE) {
                    resize(dragMode, x, y);
                }
                invalidate();
                break;
            default:
                // UP, CANCEL and any other action end the drag, so a later MOVE does nothing until
                // the next DOWN.
                dragMode = NONE;
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing once the bitmap has been recycled, because drawing a recycled bitmap
        // throws.
        if (bitmap.isRecycled()) {
            return;
        }
        float scale = scale();
        float left = offsetX(), top = offsetY();
        canvas.drawBitmap(bitmap, null,
                new RectF(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale), paint);
        RectF shown = new RectF(left + cropRect.left * scale, top + cropRect.top * scale,
                left + cropRect.right * scale, top + cropRect.bottom * scale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        // Four bands darken everything outside the rectangle: full-width strips above and below,
        // then the left and right pieces between them. None of the bands overlap, so the shade is
        // even.
        canvas.drawRect(0, 0, getWidth(), shown.top, paint);
        canvas.drawRect(0, shown.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, shown.top, shown.left, shown.bottom, paint);
        canvas.drawRect(shown.right, shown.top, getWidth(), shown.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        canvas.drawRect(shown, paint);
    }
}
