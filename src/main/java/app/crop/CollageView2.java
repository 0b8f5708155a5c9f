/*
 * Lays out a three-slot photo collage in a custom view. updateLayout turns the view size, the gap
 * and a numbered style into three outline paths plus matching touch regions, and onDraw clips each
 * slot's sticker image to its path or strokes the empty outline. Images arrive through setImage,
 * which records the path and requests layout; onLayout then rebuilds the shapes and, while
 * layoutPending is set, decodes each image and sizes a sticker to cover its slot's bounds. Touch
 * input picks a slot by region hit test on press, then drags, rotates, resizes or deletes that
 * slot's sticker depending on which handle the press landed near. selectedIndex ties these
 * together, since setImage, setZoom and the touch code all act on the slot it names.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import app.main.ImageSticker;
import listener.ImagePickListener;
import utils.ImageUtils;

/**
 * Every slot coordinate is in this view's own pixels, measured from its top-left corner.
 * Coordinates are recomputed from getWidth and getHeight rather than stored, so the shapes follow
 * any size change on the next updateLayout.
 */
public class CollageView2 extends View {
    /**
     * Touch-test areas matching the three slot paths. updateLayout refills them in place with
     * setPath whenever it rebuilds the paths, and onLayout reads their integer bounds to place and
     * size new stickers.
     */
    private Region slot0Region, slot1Region, slot2Region;
    private DisplayMetrics displayMetrics;
    /**
     * Outline of slot 0, replaced with a fresh Path by every style branch of updateLayout. onDraw
     * clips the slot's sticker to it, or strokes it when the slot is empty; slots 1 and 2 work the
     * same way.
     */
    private Path slot0Path;
    private Path slot1Path;
    private Path slot2Path;
    /**
     * White stroke used to outline empty slots. With the default stroke width of 0, Android draws
     * a one-pixel hairline; setBoundaryColor changes only its colour.
     */
    private Paint boundaryPaint;
    /**
     * True when setImage was told to fill several slots; onLayout then loads every stored entry of
     * imagePaths instead of just currentPath.
     */
    private boolean multiMode;
    /**
     * Slot the user is working on: 0, 1 or 2, or -1 for none. It is set by a press in onTouchEvent
     * or by setClickedFrameIndex, and it indexes frames and imagePaths, so no other value may be
     * stored.
     */
    private int selectedIndex;
    /**
     * Last image path given to setImage; single mode decodes only this path, into the selected
     * slot.
     */
    private String currentPath;
    /**
     * Chooses which of the 26 shape sets (0 to 25) updateLayout builds. Any other value matches no
     * case, so the previous paths and regions stay as they were.
     */
    private int layoutStyle;
    /**
     * Spacing in pixels between slots and around the edge, 10dp by default; setGap never lets it
     * fall below minGap.
     */
    private float gap;
    private float minGap;
    /**
     * One sticker per slot, indexed like the paths. A null entry means the slot is empty, and
     * onDraw strokes its outline instead.
     */
    private ImageSticker[] frames = new ImageSticker[3];
    /**
     * Source paths for multi mode, indexed by slot. setImage writes only the selected slot's
     * entry, and onLayout stops reading at the first null, so a null at slot 0 means no entry is
     * loaded at all.
     */
    private String[] imagePaths = new String[3];
    private ImagePickListener imagePickListener;
    /**
     * Receives every touch event first in onTouchEvent; the handling that follows does not read
     * its result.
     */
    private GestureDetector gestureDetector;

    /**
     * Gesture state. pressX/pressY keep the press point for the whole gesture and drive rotation;
     * downX/downY start at the press and then follow each move, giving per-move drag deltas.
     * anchorX/anchorY hold the sticker's delete-handle point and rotation holds its angle, both
     * captured at press; touchX/touchY are the latest event position.
     */
    private float pressX, pressY, downX, downY, anchorX, anchorY, rotation, touchX, touchY;
    /**
     * Records which sticker handle the press landed within touchSlop of. More than one flag can be
     * true at once, and the move code then tries scale, then rotate, then delete; all three are
     * cleared on ACTION_UP.
     */
    private boolean scaleHit;
    private boolean rotateHit;
    private boolean deleteHit;
    /**
     * Platform touch slop in pixels, used as the half-width of the square around each handle that
     * counts as a hit.
     */
    private float touchSlop;
    /**
     * Set by setImage and cleared by onLayout once stickers are built, so only the layout pass
     * after setImage decodes images. Later layout passes just rebuild shapes and leave existing
     * stickers where they are.
     */
    private boolean layoutPending = false;

    public CollageView2(Context context) {
        this(context, null);
    }

    public CollageView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the paths and regions up front, so onDraw and the touch hit test have objects before
     * the first layout. It also converts the default gap and its floor from dp to pixels for this
     * display.
     */
    public CollageView2(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        displayMetrics = getResources().getDisplayMetrics();
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        slot0Path = new Path();
        slot1Path = new Path();
        slot2Path = new Path();
        slot0Region = new Region();
        slot1Region = new Region();
        slot2Region = new Region();
        boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boundaryPaint.setStyle(Paint.Style.STROKE);
        boundaryPaint.setColor(Color.WHITE);

        // No slot starts selected, so a setImage call before any press or setClickedFrameIndex
        // stores no entry in imagePaths.
        selectedIndex = -1;
        // The default gap of 10dp matches what setGap(20) produces, since setGap halves its
        // argument before converting.
        gap = ImageUtils.dpToPx(10, context);
        // Floor for the gap, 2dp in pixels; setGap substitutes it for any smaller result.
        minGap = ImageUtils.dpToPx(2, context);

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Records an image for the selected slot but defers decoding: it only marks layoutPending and
     * calls requestLayout, and onLayout does the loading on the next layout pass. With multi
     * false, only currentPath is used there; with multi true, imagePaths is read slot by slot.
     */
    public void setImage(String path, boolean multi) {
        this.multiMode = multi;
        this.currentPath = path;
        layoutPending = true;
        // With no slot selected, the path is still kept in currentPath but is not added to
        // imagePaths.
        if (selectedIndex >= 0) {
            imagePaths[selectedIndex] = path;
        }
        requestLayout();
    }

    /**
     * Takes the gap in dp and uses half of it, so setGap(10) gives 5dp in pixels. If the half
     * converts below minGap, as with setGap(2) giving 1dp, the gap is raised to minGap (2dp).
     */
    public void setGap(float gap) {
        float g = ImageUtils.dpToPx(gap / 2, getContext());
        if (g >= minGap) {
            this.gap = g;
        } else {
            this.gap = minGap;
        }
        // Rebuilds the shapes at once but does not set layoutPending, so stickers already placed
        // keep their size and position against the new outlines.
        updateLayout();
    }

    // Builds the three slot outlines and their touch regions for the current layout style.
    public void updateLayout() {
        // Two columns share the width, with a gap on each outer side and one between them. For
        // width 1000 and gap 20, slotWidth is (1000 - 60) / 2 = 470, so the columns span 20..490
        // and 510..980; slotHeight splits the height the same way.
        float slotWidth = (getWidth() - gap * 3) / 2;
        float slotHeight = (getHeight() - gap * 3) / 2;

        // Full inner span less three gaps, 940 in the example above. Several styles add two gaps
        // to it to reach the far margin, since gap * 2 + mixWidth equals getWidth() - gap.
        float mixWidth = getWidth() - gap * 3;
        float mixHeight = getHeight() - gap * 3;

        // Every case rebuilds all three paths, then turns each into a region clipped to the path's
        // own bounds, because Region.setPath needs a clip region. Casting the bounds to int
        // truncates them, so a fractional right or bottom edge can drop its last partial pixel
        // from the touch area.
        switch (layoutStyle) {
            // Style 0 gives two columns whose inner lower corners are cut diagonally, from
            // mid-height down to the outer bottom corners at height - 2 * gap. Slot 2 is the
            // upward triangle left between them: its base lies on the bottom margin (gap * 2 +
            // mixHeight equals getHeight() - gap), and its apex is at mid-width, one gap below the
            // columns' mid-height corners.
            case 0:
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap + slotWidth, gap);
                slot0Path.lineTo(gap + slotWidth, gap + slotHeight);
                slot0Path.lineTo(gap, gap + mixHeight);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + slotWidth, gap);
                slot1Path.lineTo(gap * 2 + slotWidth * 2, gap);
                slot1Path.lineTo(gap * 2 + slotWidth * 2, gap + mixHeight);
                slot1Path.lineTo(gap * 2 + slotWidth, gap + slotHeight);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap / 2 + gap, gap * 2 + mixHeight);
                // getWidth() / 2 is integer division, so for an odd width the apex sits half a
                // pixel left of the true centre. The same holds for every getWidth() / 2,
                // getHeight() / 2 and getHeight() >> 1 below.
                slot2Path.lineTo(getWidth() / 2, gap * 2 + slotHeight);
                slot2Path.lineTo(gap / 2 + gap + mixWidth, gap * 2 + mixHeight);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 1 is style 0 flipped top to bottom. The columns start at 2 * gap, and their
            // inner upper corners are cut from the outer top corners down to mid-height, leaving a
            // downward triangle at the top with its apex at (width / 2, gap + slotHeight).
            case 1:
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap * 2);
                slot0Path.lineTo(gap, gap * 2 + mixHeight);
                slot0Path.lineTo(gap + slotWidth, gap * 2 + mixHeight);
                slot0Path.lineTo(gap + slotWidth, gap * 2 + slotHeight);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + slotWidth * 2, gap * 2);
                slot1Path.lineTo(gap * 2 + slotWidth * 2, gap * 2 + mixHeight);
                slot1Path.lineTo(gap * 2 + slotWidth, gap * 2 + mixHeight);
                slot1Path.lineTo(gap * 2 + slotWidth, gap * 2 + slotHeight);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap / 2 + gap, gap);
                slot2Path.lineTo(getWidth() / 2, gap + slotHeight);
                slot2Path.lineTo(gap / 2 + gap + mixWidth, gap);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 2 is style 0 turned on its side: a top band and a bottom band, each with its
            // left end cut diagonally from x = 2 * gap at the outer margin to 2 * gap + slotWidth
            // at the middle. Slot 2 is the right-pointing triangle on the left margin, spanning
            // 1.5 * gap to height - 1.5 * gap, with its apex one gap short of the bands at (gap +
            // slotWidth, height / 2).
            case 2:
                slot0Path = new Path();
                slot0Path.moveTo(gap * 2, gap);
                slot0Path.lineTo(gap * 2 + mixWidth, gap);
                slot0Path.lineTo(gap * 2 + mixWidth, gap + slotHeight);
                slot0Path.lineTo(gap * 2 + slotWidth, gap + slotHeight);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2, gap * 2 + mixHeight);
                slot1Path.lineTo(gap * 2 + mixWidth, gap * 2 + mixHeight);
                slot1Path.lineTo(gap * 2 + mixWidth, gap * 2 + slotHeight);
                slot1Path.lineTo(gap * 2 + slotWidth, gap * 2 + slotHeight);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap, gap / 2 + gap);
                slot2Path.lineTo(gap, gap / 2 + gap + mixHeight);
                slot2Path.lineTo(gap + slotWidth, getHeight() >> 1);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 3 mirrors style 2 left to right. The bands start at the left margin and are
            // cut on their right ends; the top band runs from gap + mixWidth along the top to gap
            // + slotWidth at mid-height. Slot 2 is a left-pointing triangle on the right margin
            // with its apex at (gap * 2 + slotWidth, height / 2).
            case 3:
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap + mixWidth, gap);
                slot0Path.lineTo(gap + slotWidth, gap + slotHeight);
                slot0Path.lineTo(gap, gap + slotHeight);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap, gap * 2 + slotHeight);
                slot1Path.lineTo(gap + slotWidth, gap * 2 + slotHeight);
                slot1Path.lineTo(gap + mixWidth, gap * 2 + mixHeight);
                slot1Path.lineTo(gap, gap * 2 + mixHeight);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap * 2 + mixWidth, gap + gap / 2);
                slot2Path.lineTo(gap * 2 + mixWidth, gap + gap / 2 + mixHeight);
                slot2Path.lineTo(gap * 2  + slotWidth, getHeight() >> 1);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 4 makes slot 0 a left bracket and slot 1 a right bracket. Each is a half-width
            // column whose inner side is cut away between slotSize-thick top and bottom arms. Slot
            // 2 is the rectangle inset by gap * 2 + slotSize on every side, one gap inside the
            // cut-outs. With width 1000 and gap 20, slotSize is 0.2 * 940 = 188 and slotLong is
            // 470, so slot 2 spans x from 228 to 772.
            case 4:
                // slotSize is taken from the width alone, so the arms and the side of the frame
                // are equally thick even on a view that is not square.
                float slotSize = (getWidth() - gap * 3) * 0.2f;
                float slotLong = (getWidth() - gap * 3) / 2;

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap + slotLong, gap);
                slot0Path.lineTo(gap + slotLong, gap + slotSize);
                slot0Path.lineTo(gap + slotSize, gap + slotSize);
                slot0Path.lineTo(gap + slotSize, getHeight() - (gap + slotSize));
                slot0Path.lineTo(gap + slotLong, getHeight() - (gap + slotSize));
                slot0Path.lineTo(gap + slotLong, getHeight() - gap);
                slot0Path.lineTo(gap, getHeight() - gap);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + slotLong, gap);
                slot1Path.lineTo(getWidth() - gap, gap);
                slot1Path.lineTo(getWidth() - gap, getHeight() - gap);
                slot1Path.lineTo(gap * 2 +slotLong, getHeight() - gap);
                slot1Path.lineTo(gap * 2 +slotLong, getHeight() - (gap + slotSize));
                slot1Path.lineTo(getWidth() - (gap + slotSize), getHeight() - (gap + slotSize));
                slot1Path.lineTo(getWidth() - (gap + slotSize) , gap + slotSize);
                slot1Path.lineTo(gap * 2 + slotLong, gap + slotSize);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap * 2 + slotSize, gap * 2 + slotSize);
                slot2Path.lineTo(getWidth() - (gap * 2 + slotSize), gap * 2 + slotSize);
                slot2Path.lineTo(getWidth() - (gap * 2 + slotSize) , getHeight() - (gap * 2 + slotSize));
                slot2Path.lineTo(gap * 2 + slotSize, getHeight() - (gap * 2 + slotSize));
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 5 is style 4 turned a quarter. Slot 0 is an upside-down U across the top half
            // (a full-width bar with legs down to gap + slotHeight), slot 1 is a U across the
            // bottom half, and slot 2 is the same centred rectangle. The thickness slotWidth363 is
            // 0.2 * (width - 3 * gap), again from the width alone.
            case 5:
                float slotWidth363 = (getWidth() - gap * 3) * 0.2f;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(getWidth() - gap, gap);
                slot0Path.lineTo(getWidth() - gap, gap + slotHeight);
                slot0Path.lineTo(getWidth() - (gap + slotWidth363), gap + slotHeight);
                slot0Path.lineTo(getWidth() - (gap + slotWidth363), gap + slotWidth363);
                slot0Path.lineTo(gap + slotWidth363, gap + slotWidth363);
                slot0Path.lineTo(gap + slotWidth363, gap + slotHeight);
                slot0Path.lineTo(gap, gap + slotHeight);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap, gap * 2 + slotHeight);
                slot1Path.lineTo(gap + slotWidth363, gap * 2 + slotHeight);
                slot1Path.lineTo(gap + slotWidth363, getHeight() - (gap + slotWidth363));
                slot1Path.lineTo(getWidth() - (gap + slotWidth363), getHeight() - (gap + slotWidth363));
                slot1Path.lineTo(getWidth() - (gap + slotWidth363), gap * 2 + slotHeight);
                slot1Path.lineTo(getWidth() - gap, gap * 2 + slotHeight);
                slot1Path.lineTo(getWidth() - gap, getHeight() - gap);
                slot1Path.lineTo(gap, getHeight() - gap);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(gap * 2 + slotWidth363, gap * 2 + slotWidth363);
                slot2Path.lineTo(getWidth() - (gap * 2 + slotWidth363), gap * 2 + slotWidth363);
                slot2Path.lineTo(getWidth() - (gap * 2 + slotWidth363), getHeight() - (gap * 2 + slotWidth363));
                slot2Path.lineTo(gap * 2 + slotWidth363, getHeight() - (gap * 2 + slotWidth363));
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;

            // Style 6 gives two half-width columns, each with half of an oval bitten out of its
            // inner edge, and a full ellipse in the middle. The oval runs from slotWidth33 below
            // the top margin to slotWidth33 above the bottom margin and is centred on each
            // column's inner edge, so the two bites sit one gap apart. Slot 2's ellipse is centred
            // on the view with ow = width - 4 * gap - 2 * slotWidth33, and oh likewise, so its top
            // and bottom sit one gap inside the bites.
            case 6:
                float slotWidth33 = (getWidth() - gap * 2) * 0.2f;
                float slotWidth336 = (getWidth() - gap * 3) / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap, getHeight()- gap);
                slot0Path.lineTo(gap + slotWidth336, getHeight()- gap);
                slot0Path.lineTo(gap + slotWidth336, getHeight() - (gap + slotWidth33));
                float arcHeight6 = getHeight() - (gap * 2 + slotWidth33 * 2);
                float arcHalfWidth6 = (getWidth() - (gap * 2 + slotWidth33 * 2)) / 2;
                {
                    RectF rect = new RectF(gap + slotWidth336 - arcHalfWidth6,
                            getHeight() - (gap + slotWidth33) - arcHeight6,
                            gap + slotWidth336 + arcHalfWidth6,
                            getHeight() - (gap + slotWidth33));
                    // Android arc angles run clockwise from the 3 o'clock point, so starting at 90
                    // (the oval's bottom) and sweeping 180 traces the left half upward. The lineTo
                    // before it already ends at that bottom point, so arcTo adds no connecting
                    // segment.
                    slot0Path.arcTo(rect, 90, 180);
                }
                // Runs from the oval's top point, (gap + slotWidth336, gap + slotWidth33),
                // straight up to the top margin to finish the inner edge.
                slot0Path.lineTo(gap + slotWidth336, gap);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + slotWidth336, gap);
                slot1Path.lineTo(gap * 2 + slotWidth336, gap + slotWidth33);
                {
                    RectF rect = new RectF(gap * 2 + slotWidth336 - arcHalfWidth6,
                            gap + slotWidth33,
                            gap * 2 + slotWidth336 + arcHalfWidth6,
                            gap + slotWidth33 + arcHeight6);
                    // Starts at -90, the oval's top, and sweeps through the right half down to the
                    // bottom, so slot 1 loses the half of its oval that lies inside it.
                    slot1Path.arcTo(rect, -90, 180);
                }
                slot1Path.lineTo(gap * 2 + slotWidth336, getHeight() - gap);
                slot1Path.lineTo(getWidth() - gap, getHeight() - gap);
                slot1Path.lineTo(getWidth() - gap, gap);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                // Starts at the ellipse's top point; the rect's top works out to gap * 2 +
                // slotWidth33, within half a pixel for odd heights. This lets the two half-sweeps
                // below join into one closed ellipse.
                slot2Path.moveTo(getWidth() / 2, gap * 2 + slotWidth33);
                {
                    float ow = getWidth() - (gap * 4 + slotWidth33 * 2);
                    float oh = getHeight() - (gap * 4 + slotWidth33 * 2);
                    RectF rect = new RectF(getWidth() / 2 - ow / 2,
                            getHeight() / 2 - oh / 2,
                            getWidth() / 2 + ow / 2,
                            getHeight() / 2 + oh / 2);
                    // Right half from top to bottom, then left half from bottom back to top.
                    slot2Path.arcTo(rect, -90, 180);
                    slot2Path.arcTo(rect, 90, 180);
                }
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 7 is style 6 turned a quarter: a top half and a bottom half, each with half of
            // an oval cut from its inner horizontal edge, plus the same centred ellipse for slot
            // 2. The ovals are inset slotWidth337 from the left and right margins and centred on
            // each half's inner edge. That edge is gap + slotWidth337H for the top slot and gap *
            // 2 + slotWidth337H for the bottom one.
            case 7:
                float slotWidth337 = (getWidth() - gap * 2) * 0.2f;
                float slotWidth337H = (getHeight() - gap * 3) / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap, gap + slotWidth337H);
                slot0Path.lineTo(gap + slotWidth337, gap + slotWidth337H);
                float arcWidth7 = getWidth() - (gap * 2 + slotWidth337 * 2);
                float arcHalfHeight7 = (getHeight() - (gap * 2 + slotWidth337 * 2)) / 2;
                {
                    RectF rect = new RectF(gap + slotWidth337,
                            gap + slotWidth337H - arcHalfHeight7,
                            gap + slotWidth337 + arcWidth7,
                            gap + slotWidth337H + arcHalfHeight7);
                    // -180 is the oval's left point, where the lineTo before it ends. Sweeping 180
                    // clockwise covers the upper half, which is removed from the top slot.
                    slot0Path.arcTo(rect, -180, 180);
                }
                slot0Path.lineTo(getWidth() - gap, gap + slotWidth337H);
                slot0Path.lineTo(getWidth() - gap, gap);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap, gap * 2 + slotWidth337H);
                slot1Path.lineTo(gap, getHeight() - gap);
                slot1Path.lineTo(getWidth()- gap, getHeight() - gap);
                slot1Path.lineTo(getWidth()- gap, gap * 2 + slotWidth337H);
                slot1Path.lineTo(getWidth()- (gap + slotWidth337), gap * 2 + slotWidth337H);
                {
                    RectF rect = new RectF(gap + slotWidth337,
                            gap * 2 + slotWidth337H - arcHalfHeight7,
                            gap + slotWidth337 + arcWidth7,
                            gap * 2 + slotWidth337H + arcHalfHeight7);
                    // The lineTo before this ends at the oval's right point (angle 0). Sweeping
                    // 180 clockwise runs along the lower half to the left point, and close()
                    // returns to the start on the left margin.
                    slot1Path.arcTo(rect, 0, 180);
                }
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(getWidth() / 2, gap * 2 + slotWidth337);
                {
                    float ow = getWidth() - (gap * 4 + slotWidth337 * 2);
                    float oh = getHeight() - (gap * 4 + slotWidth337 * 2);
                    RectF rect = new RectF(getWidth() / 2 - ow / 2,
                            getHeight() / 2 - oh / 2,
                            getWidth() / 2 + ow / 2,
                            getHeight() / 2 + oh / 2);
                    slot2Path.arcTo(rect, -90, 180);
                    slot2Path.arcTo(rect, 90, 180);
                }
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 8 gives two half-width columns, each with a V-shaped notch in its inner edge,
            // and slot 2 is a diamond filling the space between the notches. With width 1000 and
            // gap 20, notch8 is 0.2 * 960 = 192. Slot 0's notch then opens between y = gap + 192
            // and height - (gap + 192), and its tip sits at x = 20 + 96 = 116, on the centre line.
            case 8:
                float notch8 = (getWidth() - gap * 2) * 0.2f;
                float innerHeight8 = getHeight() - gap * 2;
                float halfWidth8 = (getWidth() - gap * 3) / 2;
                float centerY8 = getHeight() / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap, getHeight() - gap);
                slot0Path.lineTo(gap + halfWidth8, getHeight() - gap);
                slot0Path.lineTo(gap + halfWidth8, getHeight() - (gap + notch8));
                float halfNotch8 = notch8 / 2;
                slot0Path.lineTo(gap + halfNotch8, centerY8);
                slot0Path.lineTo(gap + halfWidth8, gap + notch8);
                slot0Path.lineTo(gap + halfWidth8, gap);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + halfWidth8, gap);
                slot1Path.lineTo(getWidth() - gap, gap);
                slot1Path.lineTo(getWidth() - gap, gap + innerHeight8);
                slot1Path.lineTo(gap * 2 + halfWidth8, gap + innerHeight8);
                slot1Path.lineTo(gap * 2 + halfWidth8, getHeight() - (gap + notch8));
                slot1Path.lineTo(getWidth() - (gap + halfNotch8), centerY8);
                slot1Path.lineTo(gap * 2 + halfWidth8, gap + notch8);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                // The diamond's top and bottom points lie on the vertical centre line, gap * 2 +
                // notch8 - gap / 2 in from the top and bottom edges. Its left and right points are
                // one gap further in than the notch tips, at gap * 2 + halfNotch8 from each side.
                slot2Path = new Path();
                slot2Path.moveTo(getWidth() / 2, gap * 2 + notch8 - gap / 2);
                slot2Path.lineTo(getWidth() - (gap * 2 + halfNotch8), centerY8);
                slot2Path.lineTo(getWidth() / 2, getHeight() - (gap * 2 + notch8) + gap / 2);
                slot2Path.lineTo(gap * 2 + halfNotch8, centerY8);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;

            // Style 9 is style 8 turned a quarter: a top band and a bottom band, each with a V
            // notch in its inner edge, and a diamond as slot 2. Each notch tip lies on the centre
            // line, notch9 / 2 inside its band's outer margin. notch9 is derived from the width,
            // as in style 8, even though the notch now runs vertically.
            case 9:
                float notch9 = (getWidth() - gap * 2) * 0.2f;
                float innerWidth9 = (getWidth() - gap * 2);
                float halfHeight9 = (getHeight() - gap * 3) / 2.0f;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap + innerWidth9, gap);
                slot0Path.lineTo(gap + innerWidth9, gap + halfHeight9);
                slot0Path.lineTo((getWidth()- (gap + notch9)), gap + halfHeight9);
                slot0Path.lineTo(getWidth()/  2,gap + notch9/ 2);
                slot0Path.lineTo(gap + notch9, gap + halfHeight9);
                slot0Path.lineTo(gap,gap + halfHeight9);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap, gap * 2 + halfHeight9);
                slot1Path.lineTo(gap, getHeight() - gap);
                slot1Path.lineTo((getWidth() - gap ), getHeight() - gap);
                slot1Path.lineTo((getWidth() - gap), gap * 2 + halfHeight9);
                slot1Path.lineTo((getWidth() - (gap + notch9)), gap * 2 + halfHeight9);
                slot1Path.lineTo((getWidth() / 2), getHeight() - (gap + notch9/ 2));
                slot1Path.lineTo((gap + notch9), gap * 2 + halfHeight9);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                // The diamond's top and bottom points are one gap inside the notch tips, at gap *
                // 2 + notch9 / 2 from the edges. Its side points sit gap * 2 + notch9 - gap / 2 in
                // from each side, at integer half-height.
                slot2Path = new Path();
                slot2Path.moveTo(getWidth() / 2, gap * 2 + notch9/ 2);
                slot2Path.lineTo(getWidth() - (gap * 2 + notch9) + gap / 2f, getHeight() / 2);
                slot2Path.lineTo(getWidth() / 2, getHeight() - (gap  * 2+ notch9/ 2));
                slot2Path.lineTo(gap * 2 + notch9 - gap / 2f, getHeight() / 2);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                break;
            // Style 10 makes slot 0 a right-pointing triangle on the left margin with its tip at
            // (gap + width10, height / 2), and slot 1 a downward triangle along the top with its
            // tip at (width / 2, gap + height10). Slot 2 is the right triangle in the lower-right
            // corner, whose hypotenuse runs from (width - gap, 1.5 * gap) to (1.5 * gap, height -
            // gap). Slots 0 and 1 reach the top-left corner at different points, (gap, 1.5 * gap)
            // and (1.5 * gap, gap).
            case 10:
                float wSize2 = getWidth();
                float hSize2 = getHeight();
                float width10 = (getWidth() - gap * 3) / 2;
                float height10 = (getHeight() - gap * 3) / 2;

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap + gap / 2);
                slot0Path.lineTo(gap, hSize2 - (gap + gap / 2));
                slot0Path.lineTo(gap + width10, getHeight() / 2);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap + gap / 2, gap);
                slot1Path.lineTo(wSize2 - (gap + gap / 2), gap);
                slot1Path.lineTo(getWidth() / 2, gap +  height10);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(wSize2 - gap, gap + gap / 2);
                slot2Path.lineTo(wSize2 - gap, hSize2 - gap);
                slot2Path.lineTo(gap + gap / 2, hSize2 - gap);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 11 makes slot 0 the lower-left right triangle, with its hypotenuse from (gap,
            // 1.5 * gap) to (view width - 1.5 * gap, height - gap), and slot 1 the same top
            // triangle as style 10. Slot 2 is a left-pointing triangle on the right margin with
            // its tip at (wSize - (gap + width), height / 2); the local width here is the
            // half-column width, not the view's.
            case 11:
                float wSize = getWidth();
                float hSize = getHeight();
                float width = (getWidth() - gap * 3) / 2;
                float height = (getHeight() - gap * 3) / 2;

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap + gap / 2);
                slot0Path.lineTo(gap, getHeight() - gap);
                slot0Path.lineTo(gap + (wSize - (gap * 2 + gap / 2f)), hSize - gap);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap + gap / 2, gap);
                slot1Path.lineTo(wSize - (gap + gap / 2), gap);
                slot1Path.lineTo(getWidth() / 2, gap + height);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(wSize - gap, gap + gap / 2);
                slot2Path.lineTo(wSize - gap, getHeight() - (gap + gap / 2));
                slot2Path.lineTo(wSize - (gap + width), getHeight() / 2);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 12 makes slot 0 the upper-left right triangle, with its hypotenuse from (gap,
            // height - 1.5 * gap) to (view width - 1.5 * gap, gap), and slot 1 the same
            // right-margin triangle as style 11. Slot 2 is an upward triangle on the bottom margin
            // with its tip at (width / 2, view height - (gap + height)), using the local half-row
            // height.
            case 12:
                // wSize, hSize, width and height are declared in case 11 and share the switch
                // block's scope, so later cases reassign rather than redeclare them. Each case
                // must assign them before reading, because a jump straight to that case skips case
                // 11's assignments.
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                height = (getHeight() - gap * 3) / 2;

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap , hSize - (gap + gap / 2f));
                slot0Path.lineTo(wSize - (gap + gap / 2f), gap);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(wSize - gap, gap + gap / 2f);
                slot1Path.lineTo(wSize - gap, getHeight() - (gap + gap / 2));
                slot1Path.lineTo(wSize - (gap + width), getHeight() / 2);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(gap + gap / 2f, getHeight() - gap);
                slot2Path.lineTo(wSize - (gap + gap / 2f), getHeight() - gap);
                slot2Path.lineTo(getWidth() / 2, getHeight() - (gap + height));
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 13 uses style 10's left triangle for slot 0 and style 12's bottom triangle for
            // slot 2. Slot 1 is the upper-right right triangle, with its hypotenuse from (1.5 *
            // gap, gap) to (view width - gap, view height - 1.5 * gap).
            case 13:
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                height = (getHeight() - gap * 3) / 2;

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap + gap / 2);
                slot0Path.lineTo(gap , hSize - (gap + gap / 2f));
                slot0Path.lineTo(gap + width, getHeight() / 2);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap + gap / 2f, gap);
                slot1Path.lineTo(wSize - gap , gap);
                slot1Path.lineTo(wSize - gap, getHeight() - (gap + gap / 2));
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(gap + gap / 2f, getHeight() - gap);
                slot2Path.lineTo(wSize - (gap + gap / 2f), getHeight() - gap);
                slot2Path.lineTo(getWidth() / 2, getHeight() - (gap + height));
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 14 makes slot 1 a top-right rectangle one half-column wide and one half-row
            // tall. Slot 0 is a left column whose lower edge slants from (gap, height - 1.5 * gap)
            // up to (gap + width, height / 2). Slot 2 is a bottom band whose left edge runs
            // parallel to that slant, shifted half a gap right and down: from (1.5 * gap, height -
            // gap) to (width / 2, height / 2 + gap / 2).
            case 14:
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                height = (getHeight() - gap * 3) / 2;

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap , hSize - (gap + gap / 2f));
                slot0Path.lineTo(gap + width, getHeight() / 2);
                slot0Path.lineTo(gap + width , gap );
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + width, gap);
                slot1Path.lineTo(wSize - gap , gap);
                slot1Path.lineTo(wSize - gap, gap + height);
                slot1Path.lineTo(gap * 2 + width, gap + height);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(gap + gap / 2f, getHeight() - gap);
                slot2Path.lineTo(wSize - gap, getHeight() - gap);
                slot2Path.lineTo(wSize - gap, getHeight() - (gap + height));
                slot2Path.lineTo(getWidth() / 2, getHeight() - (gap + height));
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 15 makes slot 0 a top-left rectangle. Slot 1 is a right column whose
            // lower-left edge slants from (gap * 2 + width, height / 2) to (view width - gap, view
            // height - 1.5 * gap). Slot 2 is a bottom band whose right edge runs parallel to it,
            // half a gap left and down, from (width / 2, gap * 2 + height) to (view width - 1.5 *
            // gap, view height - gap).
            case 15:
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                height = (getHeight() - gap * 3) / 2;

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap );
                slot0Path.lineTo(gap , gap + height);
                slot0Path.lineTo(gap + width, gap + height);
                slot0Path.lineTo(gap + width, gap );
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + width, gap);
                slot1Path.lineTo(wSize - gap , gap);
                slot1Path.lineTo(wSize - gap, hSize - (gap + gap / 2f));
                slot1Path.lineTo(gap * 2 + width, getHeight() / 2);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(gap, gap * 2 + height);
                slot2Path.lineTo(getWidth() / 2, gap * 2 + height);
                slot2Path.lineTo(wSize - (gap + gap / 2f), hSize - gap);
                slot2Path.lineTo(gap, hSize - gap);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 16 makes slot 1 a bottom-left rectangle. Slot 0 is a top band whose right edge
            // slants from (view width - 1.5 * gap, gap) down to (width / 2, gap + height). Slot 2
            // is a right column whose upper-left edge runs parallel to that slant, half a gap
            // right and down, from (view width - gap, 1.5 * gap) to (gap * 2 + width, height / 2).
            case 16:
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                height = (getHeight() - gap * 3) / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap );
                slot0Path.lineTo(gap , gap + height);
                slot0Path.lineTo(getWidth() / 2, gap + height);
                slot0Path.lineTo(wSize - (gap / 2f + gap), gap );
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap, gap * 2 + height);
                slot1Path.lineTo(gap + width , gap * 2 + height);
                slot1Path.lineTo(gap + width, hSize  - gap);
                slot1Path.lineTo(gap , hSize  - gap);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(wSize - gap, gap + gap / 2f );
                slot2Path.lineTo(wSize - gap, hSize - gap);
                slot2Path.lineTo(gap * 2 + width, hSize -  gap);
                slot2Path.lineTo(gap * 2 + width, getHeight() / 2);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 17: a left column with a slanted top, a top band with a slanted left end, and
            // a bottom-right rectangle. Slot 0's bottom edge is at height - gap, as in the other
            // slots.
            case 17:
                wSize = getWidth();
                hSize = getHeight();
                float slotHeight17 = hSize - gap * 2;
                width = (getWidth() - gap * 3) / 2;
                height = (getHeight() - gap * 3) / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap + gap / 2f);
                slot0Path.lineTo(gap, gap + slotHeight17);
                slot0Path.lineTo(gap + width, gap + slotHeight17);
                slot0Path.lineTo(gap + width, getHeight() / 2);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                // Its slanted left edge, from (width / 2, gap + height) to (1.5 * gap, gap), is
                // parallel to slot 0's slanted top, shifted half a gap right and up.
                slot1Path = new Path();
                slot1Path.moveTo(gap + gap / 2f, gap);
                slot1Path.lineTo(wSize - gap, gap);
                slot1Path.lineTo(wSize - gap, gap + height);
                slot1Path.lineTo(getWidth() / 2, gap + height);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                // Bottom-right rectangle, one half-column by one half-row, with the same spacing
                // from the centre as style 14's top-right rectangle.
                slot2Path = new Path();
                slot2Path.moveTo(gap * 2 + width, gap * 2 + height);
                slot2Path.lineTo(wSize - gap, gap * 2 + height);
                slot2Path.lineTo(wSize - gap, hSize - gap);
                slot2Path.lineTo(gap * 2 + width, hSize - gap);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 18 places three triangles across the view. Slots 0 and 2 are right triangles
            // standing on the bottom margin at the left and right. Slot 1 is a downward triangle
            // between them, with its base along the top from 1.5 * gap to view width - 1.5 * gap
            // and its tip at (width / 2, view height - 1.5 * gap). Slot 0's slanted edge runs
            // parallel to slot 1's left edge, half a gap away on each axis.
            case 18:
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                int halfHeight = getHeight() / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap +  gap / 2f);
                slot0Path.lineTo(gap , hSize  - gap);
                slot0Path.lineTo(gap + width, hSize  - gap);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap + gap / 2f, gap);
                slot1Path.lineTo(wSize - (gap + gap / 2f) , gap);
                slot1Path.lineTo(getWidth() / 2, hSize  - (gap + gap / 2f));
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(wSize - gap, gap + gap / 2f);
                slot2Path.lineTo(wSize - gap, hSize  - gap);
                slot2Path.lineTo(gap * 2 + width, hSize  - gap);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 19 is style 18 flipped top to bottom. The side triangles hang from the top
            // margin, and slot 1 points up with its tip at (width / 2, 1.5 * gap) and its base on
            // the bottom margin.
            case 19:
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                halfHeight = getHeight() / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap );
                slot0Path.lineTo(gap , hSize  - (gap + gap / 2f));
                slot0Path.lineTo(gap + width, gap );
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot1Path = new Path();
                slot1Path.moveTo(getWidth() / 2, gap + gap / 2f);
                slot1Path.lineTo(wSize - (gap + gap / 2f) , hSize  - gap);
                slot1Path.lineTo(gap + gap / 2f, hSize  - gap);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap * 2 + width, gap );
                slot2Path.lineTo(wSize - gap, gap);
                slot2Path.lineTo(wSize - gap, hSize  - (gap + gap / 2f));
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 20 puts right triangles in the top-left (slot 0) and bottom-right (slot 2)
            // corners, each with legs one half-column by one half-row. Slot 1 is the six-sided
            // band that crosses the view diagonally between them.
            case 20:
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                height = (getHeight() - gap * 3) / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap );
                slot0Path.lineTo(gap , gap + height);
                slot0Path.lineTo(gap + width, gap );
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + width, gap );
                slot1Path.lineTo(wSize - gap , gap);
                slot1Path.lineTo(wSize - gap, gap + height);
                slot1Path.lineTo(gap + width, hSize  - gap);
                slot1Path.lineTo(gap, hSize  - gap);
                slot1Path.lineTo(gap, gap * 2 + height);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(wSize - gap, gap * 2 + height);
                slot2Path.lineTo(wSize - gap, hSize  - gap);
                slot2Path.lineTo(gap * 2 + width, hSize  - gap);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 21 is the arrangement on the other diagonal. Slot 0 is the six-sided band from
            // the top-left corner to the bottom-right corner, and slots 1 and 2 are right
            // triangles in the bottom-left and top-right corners.
            case 21:
                wSize = getWidth();
                hSize = getHeight();
                width = (getWidth() - gap * 3) / 2;
                height = (getHeight() - gap * 3) / 2;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap );
                slot0Path.lineTo(gap , gap + height);
                slot0Path.lineTo(gap * 2 + width, hSize  - gap);
                slot0Path.lineTo(wSize - gap, hSize  - gap);
                slot0Path.lineTo(wSize - gap, hSize  - (gap + height));
                slot0Path.lineTo(gap + width, gap );
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot1Path = new Path();
                slot1Path.moveTo(gap , gap * 2 + height);
                slot1Path.lineTo(gap, hSize  - gap);
                slot1Path.lineTo(gap + width, hSize  - gap);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap * 2 + width , gap );
                slot2Path.lineTo(wSize - gap, gap);
                slot2Path.lineTo(wSize - gap, gap + height);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 22 makes three slanted strips: triangles on the left and right and a
            // parallelogram between them. slot_22 splits the width less 3.5 gaps in two; with
            // width 1000 and gap 20 it is 465. Slot 0's top edge then spans x 20..485, slot 1's
            // top spans 505..970 and its bottom 30..495, and slot 2's bottom spans 515..980.
            case 22:
                float wSize_22 = getWidth();
                float slot_22 = (wSize_22 - (gap * 3 + gap / 2f)) / 2;
                float hSize_22 = getHeight();

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap, hSize_22 - (gap + gap / 2f));
                slot0Path.lineTo(gap + slot_22, gap );
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap * 2 + slot_22, gap );
                slot1Path.lineTo(wSize_22 - (gap + gap / 2f) , gap);
                slot1Path.lineTo(gap + gap / 2f + slot_22, hSize_22  - gap);
                slot1Path.lineTo(gap + gap / 2, hSize_22  - gap);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(wSize_22 - gap, gap + gap / 2f );
                slot2Path.lineTo(wSize_22 - gap, hSize_22  - gap);
                slot2Path.lineTo(wSize_22 - (gap + slot_22), hSize_22  - gap);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 23 is style 22 mirrored left to right. Slot 0's triangle stands on the bottom
            // margin, slot 2's hangs from the top, and slot 1 is the parallelogram leaning the
            // other way.
            case 23:
                float wSize_23 = getWidth();
                float slot_23 = (wSize_23 - (gap * 3 + gap / 2f)) / 2;
                float hSize_23 = getHeight();

                slot0Path = new Path();
                slot0Path.moveTo(gap, gap  + gap / 2f);
                slot0Path.lineTo(gap, hSize_23 - gap);
                slot0Path.lineTo(gap + slot_23, hSize_23 - gap);
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap + gap / 2f, gap );
                slot1Path.lineTo(gap + gap / 2f + slot_23, gap);
                slot1Path.lineTo(wSize_23 - (gap + gap / 2f) , hSize_23  - gap);
                slot1Path.lineTo(gap * 2 + slot_23, hSize_23  - gap);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                slot2Path = new Path();
                slot2Path.moveTo(gap * 2 + gap / 2f + slot_23, gap );
                slot2Path.lineTo(wSize_23 - gap, gap);
                slot2Path.lineTo(wSize_23 - gap, hSize_23  - (gap + gap / 2f));
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 24 puts quarter discs of radius cornerSize in the top-right (slot 0) and
            // bottom-left (slot 1) corners. Slot 2 is the inner area with quarter-circle bites of
            // radius gap + cornerSize around those same corners, so a gap-wide curved strip
            // separates each disc from slot 2. cornerSize is 0.2 * (width - 2 * gap), 192 for
            // width 1000 and gap 20.
            case 24:
                float cornerSize = (getWidth() - gap * 2) * 0.2f;
                slot0Path = new Path();
                slot0Path.moveTo(getWidth() - gap, gap);
                slot0Path.lineTo(getWidth() - gap, gap + cornerSize);

                {
                    RectF rect = new RectF(getWidth() - gap - cornerSize,
                            gap - cornerSize,
                            getWidth() - gap + cornerSize,
                            gap + cornerSize);
                    // The oval is a circle of radius cornerSize centred on the corner point (width
                    // - gap, gap). Starting at 90, its bottom, where the lineTo ended, a 90 degree
                    // clockwise sweep ends at its left point; close() then runs back along the top
                    // margin.
                    slot0Path.arcTo(rect, 90f, 90f);
                }
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(gap, getHeight() - (gap + cornerSize));
                {
                    RectF rect = new RectF(gap - cornerSize,
                            getHeight() - (gap + cornerSize),
                            gap + cornerSize,
                            getHeight() - gap + cornerSize);
                    // Uses a circle centred on (gap, height - gap). From its top point, a quarter
                    // sweep clockwise reaches (gap + cornerSize, height - gap), and the next
                    // lineTo runs back along the bottom margin to the corner.
                    slot1Path.arcTo(rect, -90f, 90f);
                }
                slot1Path.lineTo(gap, getHeight() - gap);
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap, gap);
                slot2Path.lineTo(gap, getHeight() - (gap * 2 + cornerSize));
                {
                    // A circle of radius gap + cornerSize centred on the same bottom-left corner,
                    // so this bite is one gap wider than slot 1's disc. The quarter sweep goes
                    // from its top point to (gap * 2 + cornerSize, height - gap).
                    RectF rect = new RectF(gap - (gap + cornerSize),
                            getHeight() - ( gap * 2 + cornerSize),
                            gap * 2 + cornerSize,
                            getHeight() - gap + ( gap +cornerSize));
                    slot2Path.arcTo(rect, -90f, 90f);
                }
                slot2Path.lineTo(getWidth() - gap, getHeight() - gap);
                slot2Path.lineTo(getWidth() - gap, gap * 2 + cornerSize);
                {
                    RectF rect = new RectF(getWidth() - (gap * 2 + cornerSize),
                            gap - (cornerSize + gap),
                            getWidth() - gap + (cornerSize + gap),
                            gap + (cornerSize + gap));
                    // The same wider circle around the top-right corner. The sweep runs from its
                    // bottom point (width - gap, gap * 2 + cornerSize), where the lineTo ended,
                    // round to (width - gap * 2 - cornerSize, gap); close() then returns along the
                    // top margin to (gap, gap).
                    slot2Path.arcTo(rect, 90f, 90f);
                }
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;
            // Style 25 is style 24 on the other diagonal: quarter discs in the top-left (slot 0)
            // and bottom-right (slot 1) corners, with slot 2 bitten by circles one gap larger
            // around them. Starting at angle 0 on a circle centred on (gap, gap), slot 0's quarter
            // sweep runs to (gap, gap + cornerSize).
            case 25:
                cornerSize = (getWidth() - gap * 2) * 0.2f;
                slot0Path = new Path();
                slot0Path.moveTo(gap, gap);
                slot0Path.lineTo(gap + cornerSize, gap);
                {
                    RectF rect = new RectF(gap - cornerSize,
                            gap - cornerSize,
                            gap + cornerSize,
                            gap + cornerSize);
                    slot0Path.arcTo(rect, 0f, 90f);
                }
                slot0Path.close();
                {
                    RectF rect = new RectF();
                    slot0Path.computeBounds(rect, true);
                    slot0Region.setPath(slot0Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot1Path = new Path();
                slot1Path.moveTo(getWidth() - gap, getHeight() - gap);
                slot1Path.lineTo(getWidth() - (gap + cornerSize), getHeight() - gap);
                {
                    RectF rect = new RectF(getWidth() - (gap + cornerSize),
                            getHeight() - (gap + cornerSize),
                            getWidth() - gap + cornerSize,
                            getHeight() - gap + cornerSize);
                    slot1Path.arcTo(rect, 180f, 90f);
                }
                slot1Path.close();
                {
                    RectF rect = new RectF();
                    slot1Path.computeBounds(rect, true);
                    slot1Region.setPath(slot1Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }

                slot2Path = new Path();
                slot2Path.moveTo(gap * 2 + cornerSize, gap );
                {
                    RectF rect = new RectF(gap - (gap + cornerSize),
                            gap - (gap + cornerSize),
                            gap + cornerSize + gap,
                            gap + (gap + cornerSize));
                    slot2Path.arcTo(rect, 0f, 90f);
                }
                slot2Path.lineTo(gap, getHeight() - gap);
                slot2Path.lineTo(getWidth() - (gap * 2 + cornerSize), getHeight() - gap);
                {
                    RectF rect = new RectF(getWidth() - (gap * 2 + cornerSize),
                            getHeight() - (gap * 2 + cornerSize),
                            getWidth() - gap + (gap + cornerSize),
                            getHeight() - gap + (gap + cornerSize));
                    // From the left point of the circle of radius gap + cornerSize around (width -
                    // gap, height - gap), a quarter sweep to its top point; the lineTo then climbs
                    // the right margin.
                    slot2Path.arcTo(rect, 180f, 90f);
                }

                slot2Path.lineTo(getWidth() - gap, gap);
                slot2Path.close();
                {
                    RectF rect = new RectF();
                    slot2Path.computeBounds(rect, true);
                    slot2Region.setPath(slot2Path, new Region((int) rect.left, (int) rect.top, (int) (rect.right), (int) (rect.bottom)));
                }
                break;

        }
        // Redraws with the new outlines; existing stickers are not moved or resized here.
        invalidate();
    }

    /**
     * Draws slots 0, 1 and 2 in order, each inside its own save/restore pair. Without the restore,
     * each clipPath would intersect the previous clip and later slots would be cut down to the
     * overlap. Clipping first confines a sticker larger than its slot (onLayout sizes it to cover
     * the slot's bounds) to the slot's shape. An empty slot's outline is clipped too, so only the
     * part of the stroke lying inside the path shows.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (slot0Path == null || slot1Path == null || slot2Path == null) {
            return;
        }
        canvas.save();
        canvas.clipPath(slot0Path);
        ImageSticker sticker0 = frames[0];
        if (sticker0 != null) {
            sticker0.draw(canvas, getContext());
        } else {
            canvas.drawPath(slot0Path, boundaryPaint);
        }
        canvas.restore();

        canvas.save();
        canvas.clipPath(slot1Path);
        ImageSticker sticker1 = frames[1];
        if (sticker1 != null) {
            sticker1.draw(canvas, getContext());
        } else {
            canvas.drawPath(slot1Path, boundaryPaint);
        }
        canvas.restore();

        canvas.save();
        canvas.clipPath(slot2Path);
        ImageSticker sticker2 = frames[2];
        if (sticker2 != null) {
            sticker2.draw(canvas, getContext());
        } else {
            canvas.drawPath(slot2Path, boundaryPaint);
        }
        canvas.restore();

    }

    /**
     * Rebuilds the shapes on every layout pass, before any sticker work, so the region bounds read
     * below reflect the current size. Images are decoded and new stickers built only when setImage
     * has set layoutPending, and they replace whatever the target slots held.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateLayout();

        if (layoutPending) {
            if (multiMode) {
                // In multi mode every slot up to the first null entry is rebuilt, replacing any
                // sticker the user had moved or resized there.
                for (int i = 0; i < imagePaths.length; i++) {
                    String path = imagePaths[i];
                    // stop at the first empty slot
                    if (path == null) {
                        break;
                    }
                    // Requests a bitmap sized for half the display's pixel width and height; how
                    // closely the result matches is left to ImageUtils.decodeBitmap.
                    Bitmap original = ImageUtils.decodeBitmap(path, (int) (0.5f * displayMetrics.widthPixels), (int)(0.5f * displayMetrics.heightPixels));
                    if (i == 0) {
                        // Each sticker starts at the top-left of its slot's integer bounds. scale
                        // is the larger of the two ratios, so the image covers the whole bounds
                        // box and overflows on one axis. For 470 x 300 bounds and an 800 x 600
                        // bitmap, scaleX is 0.5875 and scaleY 0.5, giving 470 x 352.5, which
                        // onDraw's clip trims. That size also becomes the minimum, so the scale
                        // handle cannot shrink the sticker below the covering size.
                        ImageSticker frame0 = new ImageSticker(getContext(),
                                slot0Region.getBounds().left, slot0Region.getBounds().top, original, false);
                        float scaleX = (slot0Region.getBounds().right - slot0Region.getBounds().left) / (float) original.getWidth();
                        float scaleY = (slot0Region.getBounds().bottom - slot0Region.getBounds().top) / (float) original.getHeight();
                        float scale = Math.max(scaleX, scaleY);
                        frame0.setMinWidth(scale * original.getWidth());
                        frame0.setMinHeight(scale * original.getHeight());
                        frame0.setWidth(scale * original.getWidth());
                        frame0.setHeight(scale * original.getHeight());
                        frame0.update();
                        frames[i] = frame0;
                    } else if (i == 1) {
                        ImageSticker frame1 = new ImageSticker(getContext(),
                                slot1Region.getBounds().left, slot1Region.getBounds().top, original, false);
                        float scaleX = (slot1Region.getBounds().right - slot1Region.getBounds().left) / (float) original.getWidth();
                        float scaleY = (slot1Region.getBounds().bottom - slot1Region.getBounds().top) / (float) original.getHeight();
                        float scale = Math.max(scaleX, scaleY);
                        frame1.setMinWidth(scale * original.getWidth());
                        frame1.setMinHeight(scale * original.getHeight());
                        frame1.setWidth(scale * original.getWidth());
                        frame1.setHeight(scale * original.getHeight());
                        frame1.update();
                        frames[i] = frame1;
                    } else if (i == 2) {
                        ImageSticker frame2 = new ImageSticker(getContext(),
                                slot2Region.getBounds().left, slot2Region.getBounds().top, original, false);
                        float scaleX = (slot2Region.getBounds().right - slot2Region.getBounds().left) / (float) original.getWidth();
                        float scaleY = (slot2Region.getBounds().bottom - slot2Region.getBounds().top) / (float) original.getHeight();
                        float scale = Math.max(scaleX, scaleY);
                        frame2.setMinWidth(scale * original.getWidth());
                        frame2.setMinHeight(scale * original.getHeight());
                        frame2.setWidth(scale * original.getWidth());
                        frame2.setHeight(scale * original.getHeight());
                        frame2.update();
                        frames[i] = frame2;
                    }
                }
            } else {
                // In single mode the image goes only to the selected slot and replaces its
                // sticker. With selectedIndex -1 the bitmap is decoded, but no branch matches, so
                // nothing is stored.
                Bitmap original = ImageUtils.decodeBitmap(currentPath, (int) (0.5f * displayMetrics.widthPixels), (int)(0.5f * displayMetrics.heightPixels));
                if (selectedIndex == 0) {
                    ImageSticker frame0 = new ImageSticker(getContext(),
                            slot0Region.getBounds().left, slot0Region.getBounds().top, original, false);
                    float scaleX = (slot0Region.getBounds().right - slot0Region.getBounds().left) / (float) original.getWidth();
                    float scaleY = (slot0Region.getBounds().bottom - slot0Region.getBounds().top) / (float) original.getHeight();
                    float scale = Math.max(scaleX, scaleY);
                    frame0.setMinWidth(scale * original.getWidth());
                    frame0.setMinHeight(scale * original.getHeight());
                    frame0.setWidth(scale * original.getWidth());
                    frame0.setHeight(scale * original.getHeight());
                    frame0.update();
                    frames[selectedIndex] = frame0;
                } else if (selectedIndex == 1) {
                    ImageSticker frame1 = new ImageSticker(getContext(),
                            slot1Region.getBounds().left, slot1Region.getBounds().top, original, false);
                    float scaleX = (slot1Region.getBounds().right - slot1Region.getBounds().left) / (float) original.getWidth();
                    float scaleY = (slot1Region.getBounds().bottom - slot1Region.getBounds().top) / (float) original.getHeight();
                    float scale = Math.max(scaleX, scaleY);
                    frame1.setMinWidth(scale * original.getWidth());
                    frame1.setMinHeight(scale * original.getHeight());
                    frame1.setWidth(scale * original.getWidth());
                    frame1.setHeight(scale * original.getHeight());
                    frame1.update();
                    frames[selectedIndex] =  frame1;
                } else if (selectedIndex == 2) {
                    ImageSticker frame2 = new ImageSticker(getContext(),
                            slot2Region.getBounds().left, slot2Region.getBounds().top, original, false);
                    float scaleX = (slot2Region.getBounds().right - slot2Region.getBounds().left) / (float) original.getWidth();
                    float scaleY = (slot2Region.getBounds().bottom - slot2Region.getBounds().top) / (float) original.getHeight();
                    float scale = Math.max(scaleX, scaleY);
                    frame2.setMinWidth(scale * original.getWidth());
                    frame2.setMinHeight(scale * original.getHeight());
                    frame2.setWidth(scale * original.getWidth());
                    frame2.setHeight(scale * original.getHeight());
                    frame2.update();
                    frames[selectedIndex] = frame2;
                }
            }
            // Cleared after either branch, so the next layout pass, for example from a size
            // change, keeps the current stickers instead of rebuilding them.
            layoutPending = false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Always returns true so the view keeps receiving the rest of each gesture. getAction() is
     * compared whole, so multi-touch pointer events match none of the three branches; they reach
     * only the sticker's own onTouch and the final invalidate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        touchX = event.getX();
        touchY = event.getY();
        // Runs before the ACTION_DOWN hit test below, so a press is delivered to the sticker of
        // the slot selected by the previous gesture. Later moves and the release go to the slot
        // chosen by this press.
        if (selectedIndex >= 0) {
            ImageSticker sticker = frames[selectedIndex];
            if (sticker != null) {
                sticker.onTouch(event);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            downX = event.getX();
            pressX = event.getX();
            pressY = event.getY();
            // Regions are tested in slot order and the first one containing the point wins; a
            // press in a gap or margin clears the selection. Coordinates are truncated to int
            // because Region.contains takes whole pixels.
            if (slot0Region.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 0;
            } else if (slot1Region.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 1;
            } else if (slot2Region.contains((int) event.getX(), (int) event.getY())) {
                selectedIndex = 2;
            } else {
                selectedIndex = -1;
            }
            if (selectedIndex < 0) return true;
            // An empty slot stays selected, so setImage can target it, but it gets no handle
            // tests.
            if (frames[selectedIndex] == null) return true;
            // Pressing inside the sticker marks it selected, which is what lets the move branch
            // change it.
            if (frames[selectedIndex].contains(downX, downY)) {
                frames[selectedIndex].setSelected(true);
                // anchorX/anchorY and rotation are snapshots taken at press. The scale and rotate
                // code measures the whole gesture from them, not from the previous move.
                anchorX = frames[selectedIndex].getDeleteX();
                anchorY = frames[selectedIndex].getDeleteY();
                rotation = frames[selectedIndex].getRotation();

                //delete
                if (downX <= frames[selectedIndex].getDeleteX() + touchSlop && downX >= frames[selectedIndex].getDeleteX() - touchSlop &&
                        downY <= frames[selectedIndex].getDeleteY() + touchSlop && downY >= frames[selectedIndex].getDeleteY() - touchSlop) {
                    // Reached when the press lies in the square of side 2 * touchSlop centred on
                    // the handle. With touchSlop 24 and the handle at (100, 100), a press at (120,
                    // 90) lands here and one at (130, 100) does not; the rotate and scale tests
                    // below use the same square.
                    deleteHit = true;
                } else {
                    deleteHit = false;
                }

                //rotate
                if (downX <= frames[selectedIndex].getRotateX() + touchSlop && downX >= frames[selectedIndex].getRotateX() - touchSlop &&
                        downY <= frames[selectedIndex].getRotateY() + touchSlop && downY >= frames[selectedIndex].getRotateY() - touchSlop) {
                    rotateHit = true;
                } else {
                    rotateHit = false;
                }

                //scale
                if (downX <= frames[selectedIndex].getScaleX() + touchSlop && downX >= frames[selectedIndex].getScaleX() - touchSlop
                        && downY <= frames[selectedIndex].getScaleY() + touchSlop && downY >= frames[selectedIndex].getScaleY() - touchSlop) {
                    scaleHit = true;
                } else {
                    scaleHit = false;
                }
            } else {
                // A press inside the slot but outside the sticker deselects it, so the move branch
                // below leaves the sticker where it is.
                frames[selectedIndex].setSelected(false);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // downX/downY are replaced by the current point at the end of each move, so dx and dy
            // are the step since the previous event, not since the press. After a press at x =
            // 100, moves to 110 and then 115 drag by 10 and then 5.
            float dx = touchX - downX;
            float dy = touchY - downY;
            if (selectedIndex < 0) {
                invalidate();
                return true;
            }
            if (frames[selectedIndex] == null) {
                invalidate();
                return true;
            }
            // locked is a field of ImageSticker; while it is set, every move is ignored apart from
            // the redraw.
            if (frames[selectedIndex].locked) {
                invalidate();
                return true;
            }
            if (frames[selectedIndex].isSelected()) {
                // When several flags are set, scale takes priority, then rotate, then delete; a
                // plain drag happens only when none is set.
                if (scaleHit) {
                    // The delete handle (anchor) and the finger are treated as opposite corners of
                    // the sticker: o is their midpoint and radius half their distance, so both lie
                    // on a circle around o. Each point below, computed as o minus radius times the
                    // sine and cosine of an angle, lies on that same circle. By Thales' theorem,
                    // the triangle anchor, newAnchor, finger therefore has a right angle at
                    // newAnchor, and w and h are the sides of a rectangle with that diagonal.
                    float oX = (anchorX + touchX) / 2f;
                    float oY = (anchorY + touchY) / 2f;
                    float radius = (float) Math.sqrt(Math.pow(touchX - anchorX, 2) + Math.pow(touchY - anchorY, 2)) / 2f;
                    // -0.017453293 converts degrees to radians with the sign flipped
                    float x = oX - (float) (Math.sin(rotation * -0.017453293) * radius);
                    float y = oY - (float) (Math.cos(rotation * -0.017453293) * radius);
                    // ImageUtils.getAngle is read as radians, since its result goes through
                    // Math.toDegrees. angle_ then positions newAnchor on the circle relative to
                    // the sticker's rotation at press.
                    double angle_ = 180 - Math.toDegrees(ImageUtils.getAngle(x, y, touchX, touchY, oX, oY));
                    double newAngle = ((rotation + 180f) + angle_) * -0.017453293;
                    float newAnchorX = oX - (float) (Math.sin(newAngle) * radius);
                    float newAnchorY = oY - (float) (Math.cos(newAngle) * radius);
                    float w = (float) Math.sqrt(Math.pow(anchorX - newAnchorX, 2) + Math.pow(anchorY - newAnchorY, 2));
                    float h = (float) Math.sqrt(Math.pow(touchX - newAnchorX, 2) + Math.pow(touchY - newAnchorY, 2));
                    double midAngle = -angle_ * -0.017453293;
                    float new_x = oX - (float) (Math.sin(midAngle) * radius);
                    float new_y = oY - (float) (Math.cos(midAngle) * radius);
                    // The finger-to-corner length h drives the width, and the anchor-to-corner
                    // length w drives the height. Each is applied, with the new position
                    // new_x/new_y on the circle, only while it stays above the minimum set in
                    // onLayout, so one axis can keep resizing after the other has hit its floor.
                    if (h > frames[selectedIndex].getMinWidth()) {
                        frames[selectedIndex].setWidth(h);
                        frames[selectedIndex].setX(new_x);
                        frames[selectedIndex].setY(new_y);
                    }
                    if (w > frames[selectedIndex].getMinHeight()) {
                        frames[selectedIndex].setHeight(w);
                        frames[selectedIndex].setX(new_x);
                        frames[selectedIndex].setY(new_y);
                    }

                } else if (rotateHit) {
                    // The pivot is the sticker's centre, taken from its x, y, width and height and
                    // truncated to whole pixels.
                    int o_x = (int)(frames[selectedIndex].getX() + frames[selectedIndex].getWidth() / 2f);
                    int o_y = (int)(frames[selectedIndex].getY() + frames[selectedIndex].getHeight() / 2f);
                    // pressX/pressY stay fixed during a gesture, so the angle is measured from the
                    // press point and added to the rotation captured at press, giving an absolute
                    // rather than accumulated rotation. Both terms are truncated to int
                    // separately: 10.7 plus 20.6 degrees becomes 30.
                    double angle = ImageUtils.getAngle(pressX, pressY, touchX, touchY, o_x, o_y);
                    frames[selectedIndex].setRotation((int)(rotation) + (int)(Math.toDegrees(angle)));
                } else if (deleteHit) {
                    // Leaving the delete handle's square cancels the delete, and returning to it
                    // does not re-arm it; further moves drag the sticker instead. ACTION_UP
                    // therefore removes the sticker only if the finger stayed on the handle
                    // throughout.
                    deleteHit = (touchX <= frames[selectedIndex].getDeleteX() + touchSlop && touchX >= frames[selectedIndex].getDeleteX() - touchSlop &&
                            touchY <= frames[selectedIndex].getDeleteY() + touchSlop && touchY >= frames[selectedIndex].getDeleteY() - touchSlop);
                } else {
                    frames[selectedIndex].setX(frames[selectedIndex].getX() +  dx);
                    frames[selectedIndex].setY(frames[selectedIndex].getY() +  dy);
                }

            }
            downX = touchX;
            downY = touchY;
        }
        // Release ends the gesture: a confirmed delete empties the slot, while imagePaths keeps
        // its entry, and the handle flags and captured rotation are reset. The early returns skip
        // both the reset and the final invalidate when no sticker is selected.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selectedIndex < 0) {
                return true;
            }
            if (frames[selectedIndex] == null) {
                return true;
            }
            if (deleteHit) {
                frames[selectedIndex] = null;
            }
            rotation = 0;
            deleteHit = false;
            scaleHit = false;
            rotateHit = false;
        }
        invalidate();

        return true;
    }

    /**
     * Sets the colour for empty-slot outlines and redraws at once.
     */
    public void setBoundaryColor(int color) {
        boundaryPaint.setColor(color);
        invalidate();
    }

    /**
     * Selects a slot without a touch, for example before setImage or setZoom. Only -1, 0, 1 and 2
     * are valid, since the other methods index the three-element arrays with it; the next press in
     * onTouchEvent overwrites it.
     */
    public void setClickedFrameIndex(int index) {
        selectedIndex = index;
    }

    public void setOnImagePickListener(ImagePickListener listener) {
        this.imagePickListener = listener;
    }

    /**
     * Sets the selected sticker to its minimum size times (1 + progress / 200). Progress 0
     * restores the covering size from onLayout, 100 makes it 1.5 times as large and 200 twice as
     * large. Both axes use the same factor, so the minimum's aspect ratio is kept, and any size
     * from a scale gesture is replaced rather than added to.
     */
    public void setZoom(float progress) {
        if (selectedIndex >= 0) {
            if (frames[selectedIndex] != null) {
                float minWidth = frames[selectedIndex] .getMinWidth();
                frames[selectedIndex] .setWidth(minWidth + (progress / 200) * frames[selectedIndex] .getMinWidth());
                frames[selectedIndex] .setHeight(frames[selectedIndex] .getMinHeight() + (progress / 200) * frames[selectedIndex] .getMinHeight());
                frames[selectedIndex] .update();
            }
        }
        invalidate();
    }
}
