/*
 * Shows a view split into five clipped picture frames, laid out in one of four arrangements, each
 * of which can hold one decoded image that the user moves, scales, rotates or removes by touch.
 * Loading runs as a chain: setImagePath records the path and requests a layout. onLayout then
 * rebuilds every frame path and hit region from the current view size before it creates stickers
 * sized to cover a region's bounding box. onDraw paints each sticker clipped to its frame's path,
 * or the bare outline when the frame is empty. onTouchEvent shares selectedIndex and the handle
 * flags with setImagePath, setZoom and onLayout; a touch-down picks the frame those later calls
 * act on.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import app.listener.ImagePickListener;
import app.main.ImageSticker;
import app.utils.ImageUtils;

/**
 * Collage of five clip-path frames indexed 0 left, 1 top, 2 right, 3 bottom, 4 center. The same
 * index order is shared by frames, imagePaths, the region hit tests and the frame paths. The
 * constructor allocates the five Regions, frames and imagePaths, which buildFrames, onLayout and
 * onTouchEvent use.
 */
public class CollageView extends View {
    // selects which of the four frame arrangements buildFrames() produces (0..3)
    private int layoutMode;
    /**
     * Stay null until the first buildFrames call; onDraw draws nothing while any of them is null.
     */
    private Path leftFramePath, topFramePath, rightFramePath, bottomFramePath, centerFramePath;
    /**
     * Pixel masks of the paths, used for touch hit tests and for the bounding boxes that place and
     * size new stickers in onLayout.
     */
    private Region leftRegion, topRegion, rightRegion, bottomRegion, centerRegion;

    /**
     * -1 means no frame; otherwise 0..4, set by the touch-down hit test or setClickedFrameIndex,
     * and read as the target of setImagePath, single-image loading, touch handling and setZoom.
     */
    private int selectedIndex;
    /**
     * Lower bound in pixels that setGap clamps the gap to.
     */
    private float minGap;
    /**
     * Spacing in pixels between frames and from the view edges; every coordinate in buildFrames is
     * offset by multiples of it.
     */
    private float gap;
    private Paint boundaryPaint;

    /**
     * A null slot is an empty frame, which onDraw shows as an outline.
     */
    private ImageSticker[] frames;
    /**
     * Chosen by the last setImagePath call; onLayout reloads all imagePaths when true, or only the
     * selected slot from imagePath when false.
     */
    private boolean multipleImages;
    private String imagePath;
    private String[] imagePaths;
    /**
     * Set by setImagePath and cleared once onLayout has created stickers, so later layout passes
     * only rebuild geometry and keep the user's edits.
     */
    private boolean needsRebuild;
    /**
     * Its pixel size bounds image decoding in onLayout to half the screen in each direction.
     */
    private DisplayMetrics displayMetrics;

    /**
     * Coordinates of the event being handled right now.
     */
    private float touchX, touchY;
    /**
     * Position at the previous DOWN or MOVE; a plain drag moves the sticker by the difference from
     * here.
     */
    private float lastX, lastY;
    /**
     * These three flags are set at touch-down when the finger lands within touchSlop of the
     * matching sticker handle, pick the MOVE behaviour, and are all cleared on UP.
     */
    private boolean nearCornerHandle;
    private boolean nearRotateHandle;
    private boolean nearScaleHandle;
    /**
     * Half the side of the square box, in pixels, that counts as touching a handle.
     */
    private float touchSlop;
    /**
     * Fixed start point of the gesture; rotation angles are measured from here, not from the last
     * move.
     */
    private float downX, downY;

    /**
     * Corner-handle position captured at touch-down; the scale gesture stretches the sticker
     * between this anchor and the finger.
     */
    private float handleX, handleY;
    /**
     * Sticker rotation at touch-down; rotate and scale gestures add to this value.
     */
    private float startRotation;

    private GestureDetector gestureDetector;
    private ImagePickListener imagePickListener;

    /**
     * layoutMode picks one of the four frame arrangements (0..3). No frame is selected, and the
     * gap starts at minGap.
     */
    public CollageView(Context context, int layoutMode) {
        super(context);
        this.layoutMode = layoutMode;
        // Read once here; only its pixel width and height are used, as decode bounds.
        displayMetrics = context.getResources().getDisplayMetrics();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        leftRegion = new Region();
        topRegion = new Region();
        rightRegion = new Region();
        bottomRegion = new Region();
        centerRegion = new Region();
        frames = new ImageSticker[5];
        imagePaths = new String[5];
        boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundaryPaint.setStyle(Paint.Style.STROKE);
        // Start with nothing selected, so setImagePath stores no slot path until a frame is
        // touched or set.
        selectedIndex = -1;
        minGap = ImageUtils.dpToPx(2, context);
        gap = minGap;
        // The system's touch slop for this context, already in pixels.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Records the image for the selected frame and defers all decoding to onLayout through
     * requestLayout, so the bitmap is sized against regions built from the current view size.
     */
    public void setImagePath(String imagePath, boolean isMultiple) {
        this.multipleImages = isMultiple; this.imagePath = imagePath;
        this.needsRebuild = true;

        // Only a selected frame keeps its path in imagePaths; with selectedIndex -1 the path lives
        // only in imagePath.
        if(this.selectedIndex >= 0)
            this.imagePaths[this.selectedIndex] = imagePath;

        requestLayout();
    }

    // Builds the five frame paths and their hit regions for the current layout mode.
    public void buildFrames() {
        // Frame arrangement: four trapezoids along the edges around a central square. With width
        // 1000 and gap 4, width is (1000 - 16) * 0.2 = 196.8, so the left trapezoid spans x
        // 4..200.8 and the square spans 204.8..795.2.
        if(layoutMode == 0) {
            float width = (getWidth() - gap * 4) * 0.2f;

            leftFramePath = new Path();
            // Ends are inset by gap + gap/2 and the inner edge is shortened by width at both ends,
            // so neighbouring trapezoids meet along diagonals that keep a gap between them.
            leftFramePath.moveTo(gap, gap + gap / 2);
            leftFramePath.lineTo(gap, getHeight() - (gap + gap / 2));
            leftFramePath.lineTo(gap + width, getHeight() - (gap + (gap / 2) + width));
            leftFramePath.lineTo(gap + width, gap + gap / 2 + width);
            leftFramePath.close();

            // Region.setPath needs a clip region; the path's own bounds, truncated to ints, are
            // used so the region is just the path's pixels.
            RectF rectF = new RectF();
            leftFramePath.computeBounds(rectF, true);
            leftRegion.setPath(leftFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            topFramePath = new Path();
            topFramePath.moveTo(gap + (gap / 2), gap);
            topFramePath.lineTo(getWidth() - (gap + (gap / 2)), gap);
            topFramePath.lineTo(getWidth() - (gap + (gap / 2) + width), gap + width);
            topFramePath.lineTo(gap + (gap / 2) + width, gap + width);
            topFramePath.close();

            topFramePath.computeBounds(rectF, true);
            topRegion.setPath(topFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            rightFramePath = new Path();
            rightFramePath.moveTo(getWidth() - gap, gap + (gap / 2));
            rightFramePath.lineTo(getWidth() - gap, getHeight() - (gap + (gap / 2)));
            rightFramePath.lineTo(getWidth() - (gap + width), getHeight() - (gap + (gap / 2) + width));
            rightFramePath.lineTo(getWidth() - (gap + width), gap + gap / 2 + width);
            rightFramePath.close();

            rightFramePath.computeBounds(rectF, true);
            rightRegion.setPath(rightFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            bottomFramePath = new Path();
            bottomFramePath.moveTo(gap + (gap / 2), getHeight() - (gap));
            bottomFramePath.lineTo(getWidth() - (gap + (gap / 2)), getHeight() - (gap));
            bottomFramePath.lineTo(getWidth() - (gap + (gap / 2) + width), getHeight() - (gap + width));
            bottomFramePath.lineTo(gap + (gap / 2) + width, getHeight() - (gap + width));
            bottomFramePath.close();

            bottomFramePath.computeBounds(rectF, true);
            bottomRegion.setPath(bottomFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            centerFramePath = new Path();
            // The square starts one gap further in than the trapezoids' inner edges, leaving gap
            // between them.
            centerFramePath.moveTo(gap * 2 + width, gap * 2 + width);
            centerFramePath.lineTo((getWidth() - (gap * 2 + width)), gap * 2 + width);
            centerFramePath.lineTo((getWidth() - (gap * 2 + width)), getHeight() - (gap * 2 + width));
            centerFramePath.lineTo(gap * 2 + width, getHeight() - (gap * 2 + width));
            centerFramePath.close();

            centerFramePath.computeBounds(rectF, true);
            centerRegion.setPath(centerFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));
        }
        else if(layoutMode == 1) {
            // Frame arrangement: four quadrant pieces around a diamond. With width 1000 and gap 4,
            // each quadrant is (1000 - 12) / 2 = 494 wide, and delta is 196.8.
            float frameWidth = (getWidth() - (gap * 3)) / 2;
            float frameHeight = (getHeight() - (gap * 3)) / 2;

            float delta = (getWidth() - gap * 4) * 0.2f;

            leftFramePath = new Path();
            leftFramePath.moveTo(gap, gap);
            leftFramePath.lineTo(gap, gap + frameHeight);
            leftFramePath.lineTo(gap + delta, gap + frameHeight);
            // The quadrant's corner nearest the view centre is cut diagonally by delta, which
            // makes room for the diamond.
            leftFramePath.lineTo(gap + frameWidth, gap + delta);
            leftFramePath.lineTo(gap + frameWidth, gap);
            leftFramePath.close();

            RectF rectF = new RectF();
            leftFramePath.computeBounds(rectF, true);
            leftRegion.setPath(leftFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            topFramePath = new Path();
            // The index names do not match positions in this arrangement: 1 is the top-right
            // quadrant, 2 the bottom-left and 3 the bottom-right.
            topFramePath.moveTo(gap * 2 + frameWidth, gap);
            topFramePath.lineTo(getWidth() - gap, gap);
            topFramePath.lineTo(getWidth() - gap, gap + frameHeight);
            topFramePath.lineTo(getWidth() - (gap + delta), gap + frameHeight);
            topFramePath.lineTo(gap * 2 + frameWidth, gap + delta);
            topFramePath.close();

            topFramePath.computeBounds(rectF, true);
            topRegion.setPath(topFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            rightFramePath = new Path();
            rightFramePath.moveTo(gap, gap * 2 + frameHeight);
            rightFramePath.lineTo(gap, getHeight() - (gap));
            rightFramePath.lineTo(gap + frameWidth, getHeight() - (gap));
            rightFramePath.lineTo(gap + frameWidth, getHeight() - (gap + delta));
            rightFramePath.lineTo(gap + delta, gap * 2 + frameHeight);
            rightFramePath.close();

            rightFramePath.computeBounds(rectF, true);
            rightRegion.setPath(rightFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            bottomFramePath = new Path();
            bottomFramePath.moveTo(getWidth() - (gap + delta), gap * 2 + frameHeight);
            bottomFramePath.lineTo(getWidth() - (gap), gap * 2 + frameHeight);
            bottomFramePath.lineTo(getWidth() - (gap), getHeight() - (gap));
            bottomFramePath.lineTo(gap * 2 + frameWidth, getHeight() - (gap));
            bottomFramePath.lineTo(gap * 2 + frameWidth, getHeight() - (gap + delta));
            bottomFramePath.close();

            bottomFramePath.computeBounds(rectF, true);
            bottomRegion.setPath(bottomFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            centerFramePath = new Path();
            // getWidth() / 2 is integer division, so on an odd width the diamond's tips sit half a
            // pixel left of centre.
            centerFramePath.moveTo(getWidth() / 2, gap * 2 + delta);
            centerFramePath.lineTo(getWidth() - (gap * 2 + delta), getHeight() / 2);
            centerFramePath.lineTo(getWidth() / 2, getHeight() - (gap * 2 + delta));
            centerFramePath.lineTo(gap * 2 + delta, getHeight() / 2);
            centerFramePath.close();

            centerFramePath.computeBounds(rectF, true);
            centerRegion.setPath(centerFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));
        }
        else if(layoutMode == 2) {
            // Frame arrangement: four wedges in the corners with a six-sided band across the
            // middle; delta is 0.3 of the inner width, 295.2 for width 1000 and gap 4.
            float frameWidth = (getWidth() - gap * 3) / 2;
            float frameHeight = (getHeight());

            float delta = (getWidth() - gap * 4) * 0.3f;

            leftFramePath = new Path();
            leftFramePath.moveTo(gap, gap);
            leftFramePath.lineTo(gap, gap + delta);
            // The wedge is delta tall at the outer edge and delta/2 tall at the centre line, so
            // its lower edge slopes down toward the outside.
            leftFramePath.lineTo(gap + frameWidth, gap + delta - (delta / 2));
            leftFramePath.lineTo(gap + frameWidth, gap);
            leftFramePath.close();

            RectF rectF = new RectF();
            leftFramePath.computeBounds(rectF, true);
            leftRegion.setPath(leftFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            topFramePath = new Path();
            topFramePath.moveTo(gap * 2 + frameWidth, gap);
            topFramePath.lineTo(getWidth() - gap, gap);
            topFramePath.lineTo(getWidth() - gap, gap + delta);
            topFramePath.lineTo(gap * 2 + frameWidth, gap + (delta / 2));
            topFramePath.close();

            topFramePath.computeBounds(rectF, true);
            topRegion.setPath(topFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            rightFramePath = new Path();
            rightFramePath.moveTo(gap, getHeight() - (gap + delta));
            rightFramePath.lineTo(gap, getHeight() - (gap));
            rightFramePath.lineTo(gap + frameWidth, getHeight() - (gap));
            rightFramePath.lineTo(gap + frameWidth, getHeight() - (gap + (delta / 2)));
            rightFramePath.close();

            rightFramePath.computeBounds(rectF, true);
            rightRegion.setPath(rightFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            bottomFramePath = new Path();
            bottomFramePath.moveTo(gap * 2 + frameWidth, getHeight() - (gap + (delta / 2)));
            bottomFramePath.lineTo(gap * 2 + frameWidth, getHeight() - (gap));
            bottomFramePath.lineTo(getWidth() - gap, getHeight() - (gap));
            bottomFramePath.lineTo(getWidth() - gap, getHeight() - (gap + delta));
            bottomFramePath.close();

            bottomFramePath.computeBounds(rectF, true);
            bottomRegion.setPath(bottomFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            centerFramePath = new Path();
            // The band's top and bottom edges peak at the centre line, matching the wedges' slopes
            // one gap away, and its sides run the full width minus gap.
            centerFramePath.moveTo(getWidth() / 2, gap * 2 + delta / 2);
            centerFramePath.lineTo(getWidth() - (gap), gap * 2 + delta);
            centerFramePath.lineTo(getWidth() - (gap), getHeight() - (gap * 2 + delta));
            centerFramePath.lineTo(getWidth() / 2, getHeight() - (gap * 2 + (delta / 2)));
            centerFramePath.lineTo(gap, getHeight() - (gap * 2 + delta));
            centerFramePath.lineTo(gap, 2 * gap + delta);
            centerFramePath.close();

            centerFramePath.computeBounds(rectF, true);
            centerRegion.setPath(centerFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

        }
        else if(layoutMode == 3) {
            // Frame arrangement: a rotated centre square with four triangles reaching the view
            // edges. With width 1000 and gap 4, width is 393.6.
            float width = (getWidth() - gap * 4) * 0.4f;

            float centerXa = getWidth() / 2;
            float centerXb = getWidth() / 2;
            float centerXc = getWidth() / 2;
            float centerXd = getWidth() / 2;

            float centerYa = getHeight() / 2;
            float centerYb = getHeight() / 2;
            float centerYc = getHeight() / 2;
            float centerYd = getHeight() / 2;

            double angle = 25;
            // atan(1) is 45 degrees, so angle becomes 70: the corner of an axis-aligned square
            // turned a further 25 degrees.
            double currentAngle = (double)Math.atan((width / 2) / (width / 2)) * 180 /  Math.PI;
            angle += currentAngle;
            // Half the diagonal of a width-by-width square, truncated to int: for 393.6 this gives
            // (int) 556.6 = 556, then 278.
            int radius = (int) Math.sqrt(width * width + width * width);
            radius /= 2;

            // corners of the rotated square in the middle
            float cAx = centerXb - (float)(radius * Math.sin(-angle * 0.017453293) );
            // Each corner lies radius pixels from the view centre; multiplying by 0.017453293
            // turns degrees into radians, and with x = centre - r·sin(-a), y = centre - r·cos(-a)
            // corner A lands right of and above the centre.
            float cAy = centerYb - (float)(radius * Math.cos(-angle * 0.017453293) );

            // B is 180 degrees from A, C 270 and D 90, so A, D, B, C go round the square in that
            // order.
            float cBx = centerXd - (float)(radius * Math.sin(-(angle + 180) * 0.017453293) );
            float cBy = centerYd - (float)(radius * Math.cos(-(angle + 180) * 0.017453293) );

            float cCx = centerXa - (float)(radius * Math.sin(-(angle + 270) * 0.017453293) );
            float cCy = centerYa - (float)(radius * Math.cos(-(angle + 270) * 0.017453293) );

            float cDx = centerXc - (float)(radius * Math.sin(-(angle + 90) * 0.017453293) );
            float cDy = centerYc - (float)(radius * Math.cos(-(angle + 90) * 0.017453293) );

            leftFramePath = new Path();
            // Each triangle runs from one square corner, pushed out by a gap, to the two ends of
            // one view edge.
            leftFramePath.moveTo(cCx - gap, cCy - gap);
            leftFramePath.lineTo(gap, getHeight() - (gap + gap / 2));
            leftFramePath.lineTo( gap, gap + gap / 2);
            leftFramePath.close();

            RectF rectF = new RectF();
            leftFramePath.computeBounds(rectF, true);
            leftRegion.setPath(leftFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            topFramePath = new Path();
            topFramePath.moveTo(cAx + gap, cAy - gap);
            topFramePath.lineTo(gap + (gap / 2), gap);
            topFramePath.lineTo(getWidth() - (gap + (gap / 2)), gap);
            topFramePath.close();

            topFramePath.computeBounds(rectF, true);
            topRegion.setPath(topFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            rightFramePath = new Path();
            rightFramePath.moveTo(cDx + gap, gap + cDy);
            rightFramePath.lineTo(getWidth() - gap, gap + (gap / 2));
            rightFramePath.lineTo(getWidth() - gap, getHeight() - (gap + (gap / 2)));
            rightFramePath.close();

            rightFramePath.computeBounds(rectF, true);
            rightRegion.setPath(rightFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            bottomFramePath = new Path();
            bottomFramePath.moveTo(cBx - gap, gap + cBy);
            bottomFramePath.lineTo(gap  + (gap / 2), getHeight() - (gap));
            bottomFramePath.lineTo(getWidth() - (gap + (gap / 2)), getHeight() - (gap));
            bottomFramePath.close();

            bottomFramePath.computeBounds(rectF, true);
            bottomRegion.setPath(bottomFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

            centerFramePath = new Path();
            // The square's outline joins corners C, A, D, B in turn.
            centerFramePath.moveTo(cCx, cCy);
            centerFramePath.lineTo(cAx, cAy);
            centerFramePath.lineTo(cDx, cDy);
            centerFramePath.lineTo(cBx, cBy);
            centerFramePath.close();

            centerFramePath.computeBounds(rectF, true);
            centerRegion.setPath(centerFramePath, new Region((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom));

        }

        // Repaints with the new geometry; stickers are left where they were.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first layout has built the paths.
        if(leftFramePath == null || topFramePath == null || rightFramePath == null || bottomFramePath == null || centerFramePath == null)
            return;

        // Each frame is drawn inside its own save/restore so one clip never narrows the next
        // frame's drawing.
        canvas.save();
        canvas.clipPath(leftFramePath);

        // The sticker may be larger than the frame; the clip trims it to the frame's shape.
        ImageSticker imageSticker = frames[0];
        if(imageSticker != null)
            imageSticker.draw(canvas, getContext());
        else
            canvas.drawPath(leftFramePath, boundaryPaint);

        canvas.restore();

        canvas.save();
        canvas.clipPath(topFramePath);

        imageSticker = frames[1];
        if(imageSticker != null)
            imageSticker.draw(canvas, getContext());
        else
            canvas.drawPath(topFramePath, boundaryPaint);

        canvas.restore();

        canvas.save();
        canvas.clipPath(rightFramePath);

        imageSticker = frames[2];
        if(imageSticker != null)
            imageSticker.draw(canvas, getContext());
        else
            canvas.drawPath(rightFramePath, boundaryPaint);

        canvas.restore();

        canvas.save();
        canvas.clipPath(bottomFramePath);

        imageSticker = frames[3];
        if(imageSticker != null)
            imageSticker.draw(canvas, getContext());
        else
            canvas.drawPath(bottomFramePath, boundaryPaint);
        canvas.restore();

        canvas.save();
        canvas.clipPath(centerFramePath);

        imageSticker = frames[4];
        if(imageSticker != null)
            imageSticker.draw(canvas, getContext());
        else
            canvas.drawPath(centerFramePath, boundaryPaint);

        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Geometry is rebuilt first on every layout pass, so the region bounds used below match
        // the current size.
        buildFrames();

        // Stickers are created only after setImagePath, not on every layout, which keeps user
        // moves and zooms between loads.
        if(needsRebuild) {
            if(multipleImages) {
                for(int i = 0 ; i < imagePaths.length; i++) {
                    // Loading stops at the first empty slot, so images in later slots stay
                    // unloaded while an earlier slot has no path.
                    if(imagePaths[i] == null)
                        break;

                    // Each decode is bounded by half the screen width and height.
                    Bitmap bitmap = ImageUtils.decodeBitmap(imagePaths[i], (int)(0.5f * displayMetrics.widthPixels), (int)(0.5f * displayMetrics.heightPixels));
                    if(i == 0) {
                        // The sticker is placed at the top-left of the frame region's bounding
                        // box.
                        ImageSticker sticker = new ImageSticker(getContext(),
                                leftRegion.getBounds().left,
                                leftRegion.getBounds().top,
                                bitmap, false);

                        // Cover scale: the larger ratio makes the image fill the whole box. For a
                        // 196x800 box and a 400x300 bitmap, max(0.49, 2.67) = 2.67 gives about
                        // 1067x800, and the clip in onDraw trims the overflow.
                        float scale = Math.max((float)(leftRegion.getBounds().right - leftRegion.getBounds().left) / bitmap.getWidth(),
                                (float)(leftRegion.getBounds().bottom - leftRegion.getBounds().top) / bitmap.getHeight());

                        // Initial and current sizes start equal; the initial pair is set alongside
                        // width and height for ImageSticker.
                        sticker.setInitialWidth(bitmap.getWidth() * scale);
                        sticker.setInitialHeight(bitmap.getHeight() * scale);
                        sticker.setWidth(bitmap.getWidth() * scale);
                        sticker.setHeight(bitmap.getHeight() * scale);
                        // Called after the size setters so the sticker takes the new width and
                        // height.
                        sticker.refresh();

                        // A rebuild replaces every sticker in a loaded slot, so moves and zooms
                        // made on those frames are lost.
                        frames[i] = sticker;
                    } else if(i == 1) {
                        ImageSticker sticker = new ImageSticker(getContext(),
                                topRegion.getBounds().left,
                                topRegion.getBounds().top,
                                bitmap, false);

                        float scale = Math.max((float)(topRegion.getBounds().right - topRegion.getBounds().left) / bitmap.getWidth(),
                                (float)(topRegion.getBounds().bottom - topRegion.getBounds().top) / bitmap.getHeight());

                        sticker.setInitialWidth(bitmap.getWidth() * scale);
                        sticker.setInitialHeight(bitmap.getHeight() * scale);
                        sticker.setWidth(bitmap.getWidth() * scale);
                        sticker.setHeight(bitmap.getHeight() * scale);
                        sticker.refresh();

                        frames[i] = sticker;
                    } else if(i == 2) {
                        ImageSticker sticker = new ImageSticker(getContext(),
                                rightRegion.getBounds().left,
                                rightRegion.getBounds().top,
                                bitmap, false);

                        float scale = Math.max((float)(rightRegion.getBounds().right - rightRegion.getBounds().left) / bitmap.getWidth(),
                                (float)(rightRegion.getBounds().bottom - rightRegion.getBounds().top) / bitmap.getHeight());

                        sticker.setInitialWidth(bitmap.getWidth() * scale);
                        sticker.setInitialHeight(bitmap.getHeight() * scale);
                        sticker.setWidth(bitmap.getWidth() * scale);
                        sticker.setHeight(bitmap.getHeight() * scale);
                        sticker.refresh();

                        frames[i] = sticker;
                    } else if(i == 3) {
                        ImageSticker sticker = new ImageSticker(getContext(),
                                bottomRegion.getBounds().left,
                                bottomRegion.getBounds().top,
                                bitmap, false);

                        float scale = Math.max((float)(bottomRegion.getBounds().right - bottomRegion.getBounds().left) / bitmap.getWidth(),
                                (float)(bottomRegion.getBounds().bottom - bottomRegion.getBounds().top) / bitmap.getHeight());

                        sticker.setInitialWidth(bitmap.getWidth() * scale);
                        sticker.setInitialHeight(bitmap.getHeight() * scale);
                        sticker.setWidth(bitmap.getWidth() * scale);
                        sticker.setHeight(bitmap.getHeight() * scale);
                        sticker.refresh();

                        frames[i] = sticker;
                    } else if(i == 4) {
                        ImageSticker sticker = new ImageSticker(getContext(),
                                centerRegion.getBounds().left,
                                centerRegion.getBounds().top,
                                bitmap, false);

                        float scale = Math.max((float)(centerRegion.getBounds().right - centerRegion.getBounds().left) / bitmap.getWidth(),
                                (float)(centerRegion.getBounds().bottom - centerRegion.getBounds().top) / bitmap.getHeight());

                        sticker.setInitialWidth(bitmap.getWidth() * scale);
                        sticker.setInitialHeight(bitmap.getHeight() * scale);
                        sticker.setWidth(bitmap.getWidth() * scale);
                        sticker.setHeight(bitmap.getHeight() * scale);
                        sticker.refresh();

                        frames[i] = sticker;
                    }
                }
            } else {
                // One image goes into the selected frame only; with selectedIndex -1 none of the
                // branches below match and no sticker is created.
                Bitmap bitmap = ImageUtils.decodeBitmap(imagePath, (int)(0.5f * displayMetrics.widthPixels), (int)(0.5f * displayMetrics.heightPixels));
                if(selectedIndex == 0) {
                    ImageSticker sticker = new ImageSticker(getContext(),
                            leftRegion.getBounds().left,
                            leftRegion.getBounds().top,
                            bitmap, false);

                    float scale = Math.max((float)(leftRegion.getBounds().right - leftRegion.getBounds().left) / bitmap.getWidth(),
                            (float)(leftRegion.getBounds().bottom - leftRegion.getBounds().top) / bitmap.getHeight());

                    sticker.setInitialWidth(bitmap.getWidth() * scale);
                    sticker.setInitialHeight(bitmap.getHeight() * scale);
                    sticker.setWidth(bitmap.getWidth() * scale);
                    sticker.setHeight(bitmap.getHeight() * scale);
                    sticker.refresh();

                    frames[selectedIndex] = sticker;
                } else if(selectedIndex == 1) {
                    ImageSticker sticker = new ImageSticker(getContext(),
                            topRegion.getBounds().left,
                            topRegion.getBounds().top,
                            bitmap, false);

                    float scale = Math.max((float)(topRegion.getBounds().right - topRegion.getBounds().left) / bitmap.getWidth(),
                            (float)(topRegion.getBounds().bottom - topRegion.getBounds().top) / bitmap.getHeight());

                    sticker.setInitialWidth(bitmap.getWidth() * scale);
                    sticker.setInitialHeight(bitmap.getHeight() * scale);
                    sticker.setWidth(bitmap.getWidth() * scale);
                    sticker.setHeight(bitmap.getHeight() * scale);
                    sticker.refresh();

                    frames[selectedIndex] = sticker;
                } else if(selectedIndex == 2) {
                    ImageSticker sticker = new ImageSticker(getContext(),
                            rightRegion.getBounds().left,
                            rightRegion.getBounds().top,
                            bitmap, false);

                    float scale = Math.max((float)(rightRegion.getBounds().right - rightRegion.getBounds().left) / bitmap.getWidth(),
                            (float)(rightRegion.getBounds().bottom - rightRegion.getBounds().top) / bitmap.getHeight());

                    sticker.setInitialWidth(bitmap.getWidth() * scale);
                    sticker.setInitialHeight(bitmap.getHeight() * scale);
                    sticker.setWidth(bitmap.getWidth() * scale);
                    sticker.setHeight(bitmap.getHeight() * scale);
                    sticker.refresh();

                    frames[selectedIndex] = sticker;
                } else if(selectedIndex == 3) {
                    ImageSticker sticker = new ImageSticker(getContext(),
                            bottomRegion.getBounds().left,
                            bottomRegion.getBounds().top,
                            bitmap, false);

                    float scale = Math.max((float)(bottomRegion.getBounds().right - bottomRegion.getBounds().left) / bitmap.getWidth(),
                            (float)(bottomRegion.getBounds().bottom - bottomRegion.getBounds().top) / bitmap.getHeight());

                    sticker.setInitialWidth(bitmap.getWidth() * scale);
                    sticker.setInitialHeight(bitmap.getHeight() * scale);
                    sticker.setWidth(bitmap.getWidth() * scale);
                    sticker.setHeight(bitmap.getHeight() * scale);
                    sticker.refresh();

                    frames[selectedIndex] = sticker;
                } else if(selectedIndex == 4) {
                    ImageSticker sticker = new ImageSticker(getContext(),
                            centerRegion.getBounds().left,
                            centerRegion.getBounds().top,
                            bitmap, false);

                    float scale = Math.max((float)(centerRegion.getBounds().right - centerRegion.getBounds().left) / bitmap.getWidth(),
                            (float)(centerRegion.getBounds().bottom - centerRegion.getBounds().top) / bitmap.getHeight());

                    sticker.setInitialWidth(bitmap.getWidth() * scale);
                    sticker.setInitialHeight(bitmap.getHeight() * scale);
                    sticker.setWidth(bitmap.getWidth() * scale);
                    sticker.setHeight(bitmap.getHeight() * scale);
                    sticker.refresh();

                    frames[selectedIndex] = sticker;
                }
            }

            // Cleared even when no sticker was created, so a further layout will not retry the
            // load.
            needsRebuild = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        touchX = event.getX();
        touchY = event.getY();

        // Forwarded before the DOWN hit test below, so a touch-down first reaches the sticker
        // selected by the previous gesture.
        if(selectedIndex >= 0 && frames[selectedIndex] != null)
            frames[selectedIndex].handleTouchEvent(event);

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();

            downX = lastX;
            downY = lastY;

            // Regions are tested in index order, so where two overlap the lower index wins; a
            // touch outside every region clears the selection.
            if(leftRegion.contains((int)event.getX(), (int)event.getY()))
                selectedIndex = 0;
            else if(topRegion.contains((int)event.getX(), (int)event.getY()))
                selectedIndex = 1;
            else if(rightRegion.contains((int)event.getX(), (int)event.getY()))
                selectedIndex = 2;
            else if(bottomRegion.contains((int)event.getX(), (int)event.getY()))
                selectedIndex = 3;
            else if(centerRegion.contains((int)event.getX(), (int)event.getY()))
                selectedIndex = 4;
            else
                selectedIndex = -1;

            // Touches on no frame or on an empty frame are still consumed, so the gesture keeps
            // coming to this view.
            if(selectedIndex < 0)
                return true;

            if(frames[selectedIndex] == null)
                return true;

            // Handles count only when the touch is on the sticker itself; touching the frame off
            // the sticker deselects it, and the MOVE branch then does nothing.
            if(frames[selectedIndex].containsPoint(lastX, lastY)) {
                frames[selectedIndex].setSelected(true);
                // The scale gesture anchors to this point, captured once at touch-down.
                handleX = frames[selectedIndex].getCornerHandleX();
                handleY = frames[selectedIndex].getCornerHandleY();

                startRotation = frames[selectedIndex].getRotation();

                // The box is 2·touchSlop wide around each handle; with touchSlop 24 a touch counts
                // within 24 px of the handle on both axes. More than one flag can be set, and MOVE
                // checks scale, then rotate, then corner.
                if(lastX <= frames[selectedIndex].getCornerHandleX() + touchSlop && lastX >= frames[selectedIndex].getCornerHandleX() - touchSlop &&
                        lastY <= frames[selectedIndex].getCornerHandleY() + touchSlop && lastY >= frames[selectedIndex].getCornerHandleY() - touchSlop) {
                    nearCornerHandle = true;
                }
                else
                    nearCornerHandle = false;

                if(lastX <= frames[selectedIndex].getRotateHandleX() + touchSlop && lastX >= frames[selectedIndex].getRotateHandleX() - touchSlop &&
                        lastY <= frames[selectedIndex].getRotateHandleY() + touchSlop && lastY >= frames[selectedIndex].getRotateHandleY() - touchSlop) {
                    nearRotateHandle = true;
                }
                else
                    nearRotateHandle = false;

                if(lastX <= frames[selectedIndex].getScaleHandleX() + touchSlop && lastX >= frames[selectedIndex].getScaleHandleX() - touchSlop &&
                        lastY <= frames[selectedIndex].getScaleHandleY() + touchSlop && lastY >= frames[selectedIndex].getScaleHandleY() - touchSlop) {
                    nearScaleHandle = true;
                }
                else
                    nearScaleHandle = false;
            } else {
                frames[selectedIndex].setSelected(false);
            }
        }

        if(event.getAction() == MotionEvent.ACTION_MOVE) {
            // Movement since the last handled event, so a drag follows the finger step by step.
            float translateX = touchX - lastX;
            float translateY = touchY - lastY;

            // Even when nothing moves, the view is redrawn and the event is consumed.
            if(selectedIndex < 0) {
                invalidate();
                return true;
            }

            // A locked sticker ignores moves, though the view still repaints.
            if(frames[selectedIndex] == null || frames[selectedIndex].locked) {
                invalidate();
                return true;
            }

            if(frames[selectedIndex].isSelected()) {
                if(nearScaleHandle) {
                    // The pivot is the midpoint between the anchored corner and the finger, and
                    // diag is half their distance, so both lie on a circle of radius diag around
                    // it.
                    float rotatePX = (handleX + touchX) / 2;
                    float rotatePY = (handleY + touchY) / 2;
                    float diag = (float) Math.sqrt(Math.pow(touchX - handleX, 2) + Math.pow(touchY - handleY, 2)) / 2;

                    // The point diag away from the pivot in the direction of the starting
                    // rotation, used as the reference for measuring the finger's angle.
                    float tempX = rotatePX - (float) (diag * Math.sin(startRotation * -0.017453293));
                    float tempY = rotatePY - (float) (diag * Math.cos(startRotation * -0.017453293));

                    // The angle at the pivot between that reference point and the finger, turned
                    // into degrees and taken from 180.
                    double currentAngle = ImageUtils.angleBetween(tempX, tempY, touchX, touchY, rotatePX, rotatePY);
                    currentAngle = 180 - Math.toDegrees(currentAngle);

                    double deltaRotation = (startRotation + 180) + currentAngle;

                    tempX = rotatePX - (float) (diag * Math.sin(deltaRotation * -0.017453293));
                    tempY = rotatePY - (float) (diag * Math.cos(deltaRotation * -0.017453293));
                    // Distances from the point at the combined rotation to the anchor and to the
                    // finger give the candidate height and width.
                    float distToUpright = (float) Math.sqrt(Math.pow(handleX - tempX, 2) + Math.pow(handleY - tempY, 2));
                    float distToCurrent = (float) Math.sqrt(Math.pow(touchX - tempX, 2) + Math.pow(touchY - tempY, 2));

                    double rotation = currentAngle;
                    // The new sticker origin, placed diag from the pivot along the measured angle.
                    tempX = rotatePX - (float) (diag * Math.sin(-rotation * -0.017453293));
                    tempY = rotatePY - (float) (diag * Math.cos(-rotation * -0.017453293));

                    // Width and height are only ever increased by this gesture; a smaller span
                    // leaves both and the position unchanged.
                    if(distToCurrent > frames[selectedIndex].getWidth()) {
                        frames[selectedIndex].setWidth(distToCurrent);
                        frames[selectedIndex].setX(tempX);
                        frames[selectedIndex].setY(tempY);
                    }

                    if(distToUpright > frames[selectedIndex].getHeight()) {
                        frames[selectedIndex].setHeight(distToUpright);
                        frames[selectedIndex].setX(tempX);
                        frames[selectedIndex].setY(tempY);
                    }

                } else if(nearRotateHandle) {
                    // The rotation centre is the sticker's frame centre, truncated to int.
                    int centerX = (int)(frames[selectedIndex].getX() + frames[selectedIndex].getFrameWidth() / 2.0f);
                    int centerY = (int)(frames[selectedIndex].getY() + frames[selectedIndex].getFrameHeight() / 2.0f);

                    // Measured from the touch-down point, not the last move, so the angle is the
                    // total turn since the gesture began.
                    double angle = ImageUtils.angleBetween(downX,
                            downY,
                            touchX,
                            touchY,
                            centerX, centerY);

                    // Both terms are truncated separately: startRotation 10.7 and an angle of 0.5
                    // rad (28.6 degrees) give 10 + 28 = 38.
                    frames[selectedIndex].setRotation((int)startRotation + (int) Math.toDegrees(angle));
                } else if(nearCornerHandle) {
                    // Rechecked on each move, so sliding the finger out of the handle's box drops
                    // the flag and the release no longer removes the image.
                    nearCornerHandle = touchX <= frames[selectedIndex].getCornerHandleX() + touchSlop && touchX >= frames[selectedIndex].getCornerHandleX() - touchSlop &&
                            touchY <= frames[selectedIndex].getCornerHandleY() + touchSlop && touchY >= frames[selectedIndex].getCornerHandleY() - touchSlop;
                } else {
                    // With no handle hit, a drag moves the sticker by the finger's step.
                    frames[selectedIndex].setX(frames[selectedIndex].getX() + translateX);
                    frames[selectedIndex].setY(frames[selectedIndex].getY() + translateY);
                }
            }

            // Updated only after a move reaches the sticker-handling branch; the early returns
            // above skip this.
            lastX = touchX;
            lastY = touchY;
        }

        if(event.getAction() == MotionEvent.ACTION_UP) {
            if(selectedIndex < 0)
                return true;

            if(frames[selectedIndex] == null)
                return true;

            // releasing on the corner handle removes the image from the frame
            if(nearCornerHandle) {
                // Only the sticker is dropped: imagePaths keeps its entry, so a later multi-image
                // load puts the image back in this frame.
                frames[selectedIndex] = null;
            }

            // Handle flags and the start rotation reset so the next gesture starts from its own
            // touch-down state.
            startRotation = 0.0f;
            nearCornerHandle = false;
            nearScaleHandle = false;
            nearRotateHandle = false;
        }

        // Every other event, including DOWN, repaints the view and is consumed.
        invalidate();
        return true;
    }

    /**
     * Only empty frames show this colour, since the outline is drawn only where no sticker is
     * present.
     */
    public void setBoundaryColor(int color) {
        boundaryPaint.setColor(color);
        invalidate();
    }

    /**
     * Expects -1 or 0..4, since touch handling, setZoom and onLayout index frames with it whenever
     * it is not negative.
     */
    public void setClickedFrameIndex(int clickedFrame) {
        this.selectedIndex = clickedFrame;
    }

    /**
     * The requested value is halved before the dp-to-pixel conversion, and anything converting
     * below minGap is raised to it.
     */
    public void setGap(float gap) {
        float newGap = ImageUtils.dpToPx(gap / 2, getContext());
        this.gap = newGap >= this.minGap ? newGap : this.minGap;
        // Rebuilds frame paths and regions at once; stickers already placed keep their position
        // and size.
        buildFrames();
    }

    public void setOnImagePickListener(ImagePickListener l) {
        this.imagePickListener = l;
    }

    /**
     * Grows or shrinks the selected sticker by zoom / 200 of its current size: width 400 with zoom
     * 50 becomes 400 + 400 × 0.25 = 500, and zoom -200 brings it to 0. Repeated calls compound.
     */
    public void setZoom(float zoom) {
        if(selectedIndex >= 0 && frames[selectedIndex] != null) {
            frames[selectedIndex].setWidth(frames[selectedIndex].getWidth() + (frames[selectedIndex].getWidth() * (zoom / 200.0f)));
            frames[selectedIndex].setHeight(frames[selectedIndex].getHeight() + (frames[selectedIndex].getHeight() * (zoom / 200.0f)));
            frames[selectedIndex].refresh();
        }
        invalidate();
    }
}
