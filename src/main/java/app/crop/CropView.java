/*
 * Draws two image slots in one view, each clipped to a shape picked at construction: two diagonal
 * triangles, two halves split by a zigzag, or two overlapping circles. It lets the user place,
 * move, rotate, resize and remove a picture in each slot. updatePaths turns the view size,
 * shapeMode and gap into two clip paths and two matching regions. onLayout rebuilds them and,
 * after setImage has asked for a reload, decodes bitmaps and fits them into the region bounds;
 * onDraw then clips each sticker to its path. Touches go first through a GestureDetector that
 * picks the slot and calls the listener on taps and long presses, then onTouchEvent passes them to
 * the selected sticker and drives its handles. selectedIndex is the state all of these share: it
 * decides which slot setImage, setZoom and touch handling act on, and -1 means none.
 */
package app.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import app.main.ImageSticker;
import app.listener.ImagePickListener;
import app.util.ImageUtils;
import app.util.PathShapes;

public class CropView extends View {
	/**
	 * boundaryPaint strokes the outline of an empty slot; overlayPaint fills the white circles
	 * drawn behind the images in shape mode 4.
	 */
	private Paint boundaryPaint, overlayPaint;

	/**
	 * The display size gives the target size passed to decodeBitmap: half the screen width and
	 * half the screen height.
	 */
	private DisplayMetrics displayMetrics;

	/**
	 * Index 0 belongs to firstPath and firstRegion, index 1 to secondPath and secondRegion; a null
	 * entry is an empty slot, drawn as an outline.
	 */
	private ImageSticker[] stickers;

	/**
	 * firstPath and secondPath clip the two images. thirdPath and fourthPath are rebuilt only in
	 * shape mode 4, as the larger circles behind them; in other modes they stay the empty paths
	 * made in the constructor.
	 */
	private Path firstPath, secondPath, thirdPath, fourthPath;
	/**
	 * The regions mirror firstPath and secondPath for hit-testing, and their bounds give where a
	 * new sticker is placed and how far it is scaled.
	 */
	private Region firstRegion, secondRegion;

	/**
	 * Values 0 to 4 each select one branch in updatePaths; any other value leaves the paths as the
	 * constructor built them.
	 */
	private int shapeMode;

	/**
	 * gap is half the requested spacing in pixels, never below minGap. downX/downY hold the
	 * previous touch point during a move, anchorX/anchorY the point of the last down, and
	 * stickerX/stickerY/stickerAngle the sticker's delete point and angle captured on down.
	 * touchTolerance is half the side of the square hit box around a handle.
	 */
	private float gap, minGap, downX, downY, touchX, touchY, anchorX, anchorY, stickerX,
			stickerY, stickerAngle, touchTolerance;

	/**
	 * imagePath is the latest path given to setImage and the one a single-image load decodes;
	 * imagePaths keeps one path per slot for the multi-image load.
	 */
	private String imagePath;
	private String[] imagePaths;
	/**
	 * needsReload asks the next onLayout to decode bitmaps, and multiImage chooses between loading
	 * every stored slot and only the selected one. The three handle flags are set on down and pick
	 * the branch taken on move.
	 */
	private boolean needsReload, multiImage, dragHandle, scaleHandle, rotateHandle;
	private int selectedIndex;
	private ImagePickListener pickListener;

	private GestureDetector gestureDetector;

	public CropView(Context context, int shape, boolean multiImage, int touchTolerance, ImagePickListener pickListener) {
		super(context);

		boundaryPaint = new Paint();
		boundaryPaint.setStyle(Paint.Style.STROKE);
		boundaryPaint.setStrokeWidth(2.5f);
		boundaryPaint.setColor(Color.BLACK);

		overlayPaint = new Paint();
		overlayPaint.setStyle(Paint.Style.FILL);
		overlayPaint.setColor(Color.WHITE);

		displayMetrics = context.getResources().getDisplayMetrics();

		// Luon co 2 vung, ke ca khi chi nap mot hinh
		stickers = new ImageSticker[2];
		imagePaths = new String[2];

		firstPath = new Path();
		secondPath = new Path();
		thirdPath = new Path();
		fourthPath = new Path();
		firstRegion = new Region();
		secondRegion = new Region();

		shapeMode = shape;
		this.multiImage = multiImage;
		this.touchTolerance = touchTolerance;
		this.pickListener = pickListener;

		// The white ring between the two circles of shape mode 4, and the least gap.
		minGap = ImageUtils.dpToPx(context, 2);
		// With 0, setGap clamps to minGap, so the slots start at the least spacing. Until the
		// first layout, getWidth and getHeight are 0, so the shapes built here don't match the
		// view; onLayout rebuilds them.
		setGap(0);
		// Starting at slot 0 means a setImage call made before any touch fills the first slot.
		setClickedFrameIndex(0);

		// Lang nghe cu nhap vao Grid
		setFocusable(true);
		setFocusableInTouchMode(true);
		setClickable(true);

		// The detector only updates selectedIndex and calls the listener. onTouchEvent feeds it
		// each event before doing its own work, so the slot it picks is already in place when the
		// sticker receives that event.
		gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {
			@Override
			public boolean onDown(MotionEvent motionEvent) {
				// Slot 0 is tested first, so where the circles overlap, slot 0 is picked. Only a
				// single tap or a long press notifies the listener, once per gesture.
				if (firstRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 0;
				} else if (secondRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 1;
				} else
					selectedIndex = -1;

				// Returning true from onDown lets the detector go on to report taps, scrolls and
				// long presses for this gesture.
				return true;
			}

			@Override
			public void onShowPress(MotionEvent motionEvent) {
				// Repeats the onDown hit-test, so a press held still keeps the same choice of
				// slot.
				if (firstRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 0;
				} else if (secondRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 1;
				} else
					selectedIndex = -1;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent motionEvent) {
				if (firstRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 0;
					if (pickListener != null)
						pickListener.onImageAction(0);
				} else if (secondRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 1;
					if (pickListener != null)
						pickListener.onImageAction(1);
				} else
					selectedIndex = -1;

				return true;
			}

			@Override
			public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
				// The two tests are independent here: on overlap slot 1 wins, and a miss leaves
				// the previous selection unchanged. A drag moves the image and picks nothing.
				if (firstRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 0;
				}

				if (secondRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 1;
				}

				// A scroll that starts outside both regions, with nothing selected before, is
				// reported as not handled.
				return selectedIndex >= 0;
			}

			@Override
			public void onLongPress(MotionEvent motionEvent) {
				if (firstRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 0;
					if (pickListener != null)
						pickListener.onImageAction(0);
				} else if (secondRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 1;
					if (pickListener != null)
						pickListener.onImageAction(1);
				} else
					selectedIndex = -1;
			}

			@Override
			public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
				// The test uses the first event of the fling, so the slot is chosen by where the
				// finger went down, not where it left.
				if (firstRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 0;
				} else if (secondRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
					selectedIndex = 1;
				} else
					selectedIndex = -1;

				return selectedIndex >= 0;
			}
		});
	}

	public void setImage(String imagePath, boolean clearCanvas) {
		// The second argument overwrites multiImage. Each call therefore decides whether the next
		// layout reloads every stored slot or only the selected one.
		multiImage = clearCanvas;
		this.imagePath = imagePath;
		needsReload = true;

		// With no slot selected, the path is kept only in imagePath. A single-image load then
		// decodes it but places it in no slot.
		if (selectedIndex >= 0)
			imagePaths[selectedIndex] = imagePath;

		// The decode and placement happen in onLayout, which this layout request triggers.
		requestLayout();
	}

	public void setBoundaryColor(int color) {
		// Repaints so the outlines of empty slots take the new color; slots that hold a sticker
		// don't use this paint.
		boundaryPaint.setColor(color);
		invalidate();
	}

	public void setClickedFrameIndex(int clickedFrameIndex) {
		// Only sets the target slot; nothing is redrawn or loaded until setImage or a touch uses
		// it.
		selectedIndex = clickedFrameIndex;
	}

	public void setZoom(float scale) {
		// Each call grows width and height by scale/200 of their current size, so repeated calls
		// compound. For example, scale 20 turns a 400x300 sticker into 440x330, and a negative
		// scale shrinks it. update runs after both sizes change.
		if (selectedIndex >= 0 && stickers[selectedIndex] != null) {
			stickers[selectedIndex].setWidth(stickers[selectedIndex].getWidth()
					+ (stickers[selectedIndex].getWidth() * (scale / 200)));

			stickers[selectedIndex].setHeight(stickers[selectedIndex].getHeight()
					+ (stickers[selectedIndex].getHeight() * (scale / 200)));

			stickers[selectedIndex].update();
		}

		invalidate();
	}

	public void setGap(float newGap) {
		// The value is halved and converted from dp to pixels before clamping. For example,
		// setGap(10) gives 5 dp in pixels, while any result below minGap, including the one from
		// setGap(0), becomes minGap.
		newGap /= 2;
		newGap = ImageUtils.dpToPx(newGap, this.getContext());

		if (newGap >= minGap)
			gap = newGap;
		else
			gap = minGap;

		// The paths and regions must be rebuilt to use the new gap; updatePaths also triggers the
		// redraw.
		updatePaths();
	}

	/**
	 * Rebuilds both shapes from the current width, height and gap, so onLayout calls it on every
	 * layout to keep the shapes matched to the view size. Each branch replaces firstPath and
	 * secondPath with new objects. It then sets each region from its path, clipped to that path's
	 * own bounding box truncated to ints.
	 */
	public void updatePaths() {
		// Mode 0 splits along the diagonal from top-right to bottom-left: slot 0 is the top-left
		// triangle, slot 1 the bottom-right one, and each stops 1.5 gap short at the diagonal's
		// ends. With W=H=400 and gap=4, slot 0 has corners (4,4), (394,4), (4,394) and slot 1 has
		// (396,6), (396,396), (6,396).
		if (shapeMode == 0) {
			//tao vung cho grid trái (grid 1)
			firstPath = new Path();
			firstPath.moveTo(gap, gap);
			firstPath.lineTo(getWidth() - (gap + (gap / 2)), gap);
			firstPath.lineTo(gap, getHeight() - (gap + (gap / 2)));
			firstPath.close();

			// tao region bao phu cho path(grid 1)
			RectF boundRect = new RectF();
			// This bounding box serves as the clip region passed to setPath, and afterwards as the
			// region bounds used to place a sticker.
			firstPath.computeBounds(boundRect, true);
			firstRegion.setPath(firstPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));

			//tao vung cho grid phai (grid 2)
			secondPath = new Path();
			secondPath.moveTo(getWidth() - gap, gap + (gap / 2));
			secondPath.lineTo(getWidth() - gap, getHeight() - gap);
			secondPath.lineTo(gap + (gap / 2), getHeight() - gap);
			secondPath.close();

			// tao region bao phu cho path(grid 2)
			secondPath.computeBounds(boundRect, true);

			secondRegion.setPath(secondPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));

		} else if (shapeMode == 1) {
			//tao vung cho grid duoi (grid 1)
			firstPath = new Path();
			firstPath.moveTo(gap, gap + (gap / 2));
			firstPath.lineTo(gap, getHeight() - gap);
			firstPath.lineTo(getWidth() - (gap + (gap / 2)), getHeight() - gap);
			firstPath.close();

			// tao region bao phu cho path(grid 1)
			RectF boundRect = new RectF();
			firstPath.computeBounds(boundRect, true);
			firstRegion.setPath(firstPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));

			// tao path cho grid tren (grid 2)
			secondPath = new Path();
			secondPath.moveTo(gap + (gap / 2), gap);
			secondPath.lineTo(getWidth() - gap, gap);
			secondPath.lineTo(getWidth() - gap, getHeight() - (gap + (gap / 2)));
			secondPath.close();

			// tao region bao phu cho path(grid 2)
			secondPath.computeBounds(boundRect, true);

			secondRegion.setPath(secondPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));

		} else if (shapeMode == 2) {
			// Mode 2 splits left from right along a vertical zigzag. width is each half after
			// three gaps, height is one fifth of the inner height, and the edge steps in by
			// height/2 on every band. With W=630, H=500 and gap=10: width is 300 and height is 96.
			// Slot 0's edge alternates between x=310 and x=262 every 96 px, and slot 1 repeats it
			// shifted right by gap, at 320 and 272.
			float width = (getWidth() - (gap * 3)) / 2;
			float height = (getHeight() - (gap * 2)) * 0.2f;

			firstPath = new Path();
			firstPath.moveTo(gap, gap);
			firstPath.lineTo(gap + width, gap);
			firstPath.lineTo(gap + width - height / 2, gap + height);
			firstPath.lineTo(gap + width, gap + (2 * height));
			firstPath.lineTo(gap + width - height / 2, gap + (3 * height));
			firstPath.lineTo(gap + width, gap + (4 * height));
			firstPath.lineTo(gap + width - height / 2, gap + (5 * height));
			firstPath.lineTo(gap, getHeight() - gap);
			firstPath.close();

			// tao region bao phu cho path (grid 1)
			RectF boundRect = new RectF();
			firstPath.computeBounds(boundRect, true);

			firstRegion.setPath(firstPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));

			// tao path cho grid 2
			secondPath = new Path();
			secondPath.moveTo(gap * 2 + width, gap);
			secondPath.lineTo(gap * 2 + width - height / 2, gap + height);
			secondPath.lineTo(gap * 2 + width, gap + (2 * height));
			secondPath.lineTo(gap * 2 + width - height / 2, gap + (3 * height));
			secondPath.lineTo(gap * 2 + width, gap + (4 * height));
			secondPath.lineTo(gap * 2 + width - height / 2, gap + (5 * height));
			secondPath.lineTo(getWidth() - gap, getHeight() - gap);
			secondPath.lineTo(getWidth() - gap, gap);
			secondPath.close();

			// tao region bao phu cho path(grid 2)
			secondPath.computeBounds(boundRect, true);

			secondRegion.setPath(secondPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));
		} else if (shapeMode == 3) {
			// Mode 3 is mode 2 turned sideways. A horizontal zigzag splits top from bottom, height
			// is each half after three gaps, and width is one fifth of the inner width.
			float height = (getHeight() - (gap * 3)) / 2;
			float width = (getWidth() - (gap * 2)) * 0.2f;

			firstPath = new Path();
			firstPath.moveTo(gap, gap);
			firstPath.lineTo(gap, gap + height);
			firstPath.lineTo(gap + width, gap + height - width / 2);
			firstPath.lineTo(gap + (2 * width), gap + height);
			firstPath.lineTo(gap + (3 * width), gap + height - width / 2);
			firstPath.lineTo(gap + (4 * width), gap + height);
			firstPath.lineTo(gap + (5 * width), gap + height - width / 2);
			firstPath.lineTo(getWidth() - gap, gap);
			firstPath.close();

			// tao region bao phu cho path (grid 1)
			RectF boundRect = new RectF();
			firstPath.computeBounds(boundRect, true);

			firstRegion.setPath(firstPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));

			// tao path cho grid 2
			secondPath = new Path();
			secondPath.moveTo(gap, gap * 2 + height);
			secondPath.lineTo(gap + width, gap * 2 + height - width / 2);
			secondPath.lineTo(gap + (2 * width), gap * 2 + height);
			secondPath.lineTo(gap + (3 * width), gap * 2 + height - width / 2);
			secondPath.lineTo(gap + (4 * width), gap * 2 + height);
			secondPath.lineTo(gap + (5 * width), gap * 2 + height - width / 2);
			secondPath.lineTo(getWidth() - gap, getHeight() - gap);
			secondPath.lineTo(gap, getHeight() - gap);
			secondPath.close();

			// tao region bao phu cho path(grid 2)
			secondPath.computeBounds(boundRect, true);

			secondRegion.setPath(secondPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));
		} else if (shapeMode == 4) {// Pathing 2 tron chong len nhau

			// Mode 4 moves the two circle centres apart diagonally by offset. With W=H=400, gap=4
			// and minGap taken as 4 px, offset is 59 and the centres are (259,259) for slot 0 and
			// (141,141) for slot 1. The outer radius is 196 and the inner radius 192, which leaves
			// a 4 px white ring.
			float offset = ((getWidth() * 0.15f) - (gap / 4));

			// thirdPath is the larger circle around slot 0; its white fill is what shows as the
			// ring between slot 0's image and slot 1's.
			thirdPath = PathShapes.createCircle((int) ((getWidth() - (2 * gap)) / 2),
					new Point((int) ((getWidth() >> 1) + offset), (int) ((getHeight() >> 1) + offset)));

			firstPath = PathShapes.createCircle((int) ((getWidth() - (2 * gap) - (2 * minGap)) / 2),
					new Point((int) ((getWidth() >> 1) + offset), (int) ((getHeight() >> 1) + offset)));

			// tao region bao phu cho path (grid 1)
			RectF boundRect = new RectF();
			firstPath.computeBounds(boundRect, true);

			firstRegion.setPath(firstPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));

			// fourthPath is the matching larger circle behind slot 1.
			fourthPath = PathShapes.createCircle((int) ((getWidth() - (2 * gap)) / 2),
					new Point((int) ((getWidth() >> 1) - offset), (int) ((getHeight() >> 1) - offset)));

			// tao path cho grid 2
			secondPath = PathShapes.createCircle((int) ((getWidth() - (2 * gap) - (2 * minGap)) / 2),
					new Point((int) ((getWidth() >> 1) - offset), (int) ((getHeight() >> 1) - offset)));

			// tao region bao phu cho path(grid 2)
			secondPath.computeBounds(boundRect, true);

			secondRegion.setPath(secondPath, new Region((int) boundRect.left, (int) boundRect.top,
					(int) boundRect.right, (int) boundRect.bottom));
		}

		invalidate();
	}

	public void setOnImagePickListener(ImagePickListener listener){
		pickListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (firstPath == null || secondPath == null)
			return;

		// Each clip is followed by restore and save, because clipPath only narrows the clip;
		// without this, the second slot would also be clipped to the first path.
		canvas.save();

		int shape = shapeMode;

		// Slot 1 is painted first and slot 0 last. Circle 0 and its white ring then cover circle 1
		// where they overlap, which matches onDown testing slot 0 first.
		if (shape == 4) {// neu la 2 hinh tron
			if (fourthPath != null) {
				// For second image.
				canvas.clipPath(fourthPath);
				canvas.drawPath(fourthPath, overlayPaint);
				canvas.restore();
				canvas.save();
			}

			// An empty slot shows only its outline. The stroke is centred on the path and clipped
			// to it, so only its inner half is visible.
			canvas.clipPath(secondPath);

			if (stickers[1] != null)
				stickers[1].draw(canvas, getContext());
			else
				canvas.drawPath(secondPath, boundaryPaint);

			canvas.restore();
			canvas.save();

			if (thirdPath != null) {
				// For first image.
				canvas.clipPath(thirdPath);
				canvas.drawPath(thirdPath, overlayPaint);
				canvas.restore();
				canvas.save();
			}

			canvas.clipPath(firstPath);

			if (stickers[0] != null)
				stickers[0].draw(canvas, getContext());
			else
				canvas.drawPath(firstPath, boundaryPaint);

		} else {
			// The slots don't overlap here. thirdPath and fourthPath are still the empty paths
			// from the constructor, so their fills paint nothing.
			if (thirdPath != null) {
				// For first image.
				canvas.clipPath(thirdPath);
				canvas.drawPath(thirdPath, overlayPaint);
				canvas.restore();
				canvas.save();
			}

			canvas.clipPath(firstPath);
			if (stickers[0] != null)
				stickers[0].draw(canvas, getContext());
			else
				canvas.drawPath(firstPath, boundaryPaint);

			canvas.restore();
			canvas.save();

			if (fourthPath != null) {
				// For second image.
				canvas.clipPath(fourthPath);
				canvas.drawPath(fourthPath, overlayPaint);
				canvas.restore();
				canvas.save();
			}

			canvas.clipPath(secondPath);

			if (stickers[1] != null)
				stickers[1].draw(canvas, getContext());
			else
				canvas.drawPath(secondPath, boundaryPaint);
		}

		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Paths are rebuilt before any sticker is made, because new stickers are placed at the
		// updated region bounds.
		updatePaths();

		//cho them hinh vao khung
		if (needsReload) {
			Bitmap bitmap;

			// An empty slot is skipped, so slot 1 is loaded even when slot 0 has no path yet.
			if (multiImage) {
				// An unset slot is skipped, so only slots that have received a path are decoded.
				for (int i = 0; i < imagePaths.length; i++) {
					if (imagePaths[i] == null)
						continue;

					bitmap = ImageUtils.decodeBitmap(imagePaths[i],
							(int) (displayMetrics.widthPixels * 0.5f),
							(int) (displayMetrics.heightPixels * 0.5f));

					// A sticker starts at its region's top-left corner. maxScale takes the larger
					// of the two ratios so the image covers the whole bounding box, and the path
					// clips the overflow. For example, bounds of 300x200 and a 600x300 bitmap give
					// ratios 0.5 and 0.667, so the sticker is 400x200, 100 px wider than the box.
					if (i == 0) {//hinh dau tien
						ImageSticker sticker = new ImageSticker(getContext(), firstRegion.getBounds().left,
								firstRegion.getBounds().top, bitmap, false);

						float maxScale = Math.max(((float) (firstRegion.getBounds().right
								- firstRegion.getBounds().left) / (float) bitmap.getWidth()),
								((float) (firstRegion.getBounds().bottom - firstRegion.getBounds().top) / (float) bitmap.getHeight()));

						// The original and current sizes both start at the fitted size.
						sticker.setOriginalWidth(maxScale * bitmap.getWidth());
						sticker.setOriginalHeight(maxScale * bitmap.getHeight());

						sticker.setWidth(maxScale * bitmap.getWidth());
						sticker.setHeight(maxScale * bitmap.getHeight());
						sticker.update();

						// This replaces any earlier sticker in the slot, so a reload discards its
						// moves, angle and zoom.
						stickers[i] = sticker;
					} else if (i == 1) {//hinh thu hai
						ImageSticker sticker = new ImageSticker(getContext(), secondRegion.getBounds().left,
								secondRegion.getBounds().top, bitmap, false);

						float maxScale = Math.max(((float) (secondRegion.getBounds().right
								- secondRegion.getBounds().left) / (float) bitmap.getWidth()),
								((float) (secondRegion.getBounds().bottom - secondRegion.getBounds().top) / (float) bitmap.getHeight()));

						sticker.setOriginalWidth(maxScale * bitmap.getWidth());
						sticker.setOriginalHeight(maxScale * bitmap.getHeight());

						sticker.setWidth(maxScale * bitmap.getWidth());
						sticker.setHeight(maxScale * bitmap.getHeight());
						sticker.update();

						stickers[i] = sticker;
					}
				}
			} else {
				// Only imagePath is decoded, and it goes into the selected slot; with no selection
				// the bitmap is decoded and then dropped.
				bitmap = ImageUtils.decodeBitmap(imagePath, (int) (displayMetrics.widthPixels * 0.5f),
						(int) (displayMetrics.heightPixels * 0.5f));

				if (selectedIndex == 0) {
					ImageSticker sticker = new ImageSticker(getContext(), firstRegion.getBounds().left,
							firstRegion.getBounds().top, bitmap, false);

					float maxScale = Math.max(((float) (firstRegion.getBounds().right - firstRegion.getBounds().left)
							/ (float) bitmap.getWidth()), ((float) (firstRegion.getBounds().bottom
							- firstRegion.getBounds().top) / (float) bitmap.getHeight()));

					sticker.setOriginalWidth(maxScale * bitmap.getWidth());
					sticker.setOriginalHeight(maxScale * bitmap.getHeight());

					sticker.setWidth(maxScale * bitmap.getWidth());
					sticker.setHeight(maxScale * bitmap.getHeight());
					sticker.update();

					stickers[selectedIndex] = sticker;
				} else if (selectedIndex == 1) {
					ImageSticker sticker = new ImageSticker(getContext(), secondRegion.getBounds().left,
							secondRegion.getBounds().top, bitmap, false);

					float maxScale = Math.max(((float) (secondRegion.getBounds().right - secondRegion.getBounds().left)
							/ (float) bitmap.getWidth()), ((float) (secondRegion.getBounds().bottom
							- secondRegion.getBounds().top) / (float) bitmap.getHeight()));

					sticker.setOriginalWidth(maxScale * bitmap.getWidth());
					sticker.setOriginalHeight(maxScale * bitmap.getHeight());

					sticker.setWidth(maxScale * bitmap.getWidth());
					sticker.setHeight(maxScale * bitmap.getHeight());
					sticker.update();

					stickers[selectedIndex] = sticker;
				}
			}

			// The flag is cleared even if nothing was loaded, so later layouts only rebuild paths
			// and keep stickers where the user left them.
			needsReload = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// The detector sees the event first. On a down in slot 1 while slot 0 was selected, onDown
		// switches to slot 1 before handleTouch runs, so slot 1's sticker receives the down.
		gestureDetector.onTouchEvent(motionEvent);

		touchX = motionEvent.getX();
		touchY = motionEvent.getY();

		// handleTouch receives every event, including those this method also acts on below.
		if (selectedIndex >= 0 && stickers[selectedIndex] != null)
			stickers[selectedIndex].handleTouch(motionEvent);

		// Selection is recomputed with the same test as onDown. anchorX/anchorY stay fixed for the
		// whole gesture, while downX/downY follow the finger.
		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			downX = motionEvent.getX();
			downY = motionEvent.getY();
			anchorX = downX;
			anchorY = downY;

			if (firstRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY()))
				selectedIndex = 0;
			else if (secondRegion.contains((int) motionEvent.getX(), (int) motionEvent.getY()))
				selectedIndex = 1;
			else
				selectedIndex = -1;

			// Returning true even on a miss keeps the move and up events of this gesture coming to
			// this view.
			if (selectedIndex < 0)
				return true;

			if (stickers[selectedIndex] == null)
				return true;

			// Touching inside the slot but outside the sticker deselects it, so the following
			// moves leave it in place.
			if (stickers[selectedIndex].contains(downX, downY)) {
				stickers[selectedIndex].setSelected(true);
				stickerX = stickers[selectedIndex].getDeleteX();
				stickerY = stickers[selectedIndex].getDeleteY();
				// Each handle counts as hit when the down point lies in a square of side
				// 2*touchTolerance around it; with tolerance 30 and the delete point at (100,100),
				// a down at (120,85) is a hit. dragHandle comes from the delete point, scaleHandle
				// from the rotate point and rotateHandle from the resize point. Because the tests
				// are independent, on move rotateHandle is checked first, then scaleHandle, then
				// dragHandle.
				stickerAngle = stickers[selectedIndex].getAngle();

				//Nếu cho rê điểm xóa nằm trong vùng Tolerance
				if (downX <= stickers[selectedIndex].getDeleteX() + touchTolerance && downX >= stickers[selectedIndex].getDeleteX() - touchTolerance
						&& downY <= stickers[selectedIndex].getDeleteY() + touchTolerance && downY >= stickers[selectedIndex].getDeleteY() - touchTolerance)
					dragHandle = true;
				else
					dragHandle = false;

				//Nếu cho rê điểm quay nằm trong vùng Tolerance
				if (downX <= stickers[selectedIndex].getRotateX() + touchTolerance && downX >= stickers[selectedIndex].getRotateX() - touchTolerance
						&& downY <= stickers[selectedIndex].getRotateY() + touchTolerance && downY >= stickers[selectedIndex].getRotateY() - touchTolerance)
					scaleHandle = true;
				else
					scaleHandle = false;

				//Nếu cho rê điểm co giãn nằm trong vùng Tolerance
				if (downX <= stickers[selectedIndex].getResizeX() + touchTolerance && downX >= stickers[selectedIndex].getResizeX() - touchTolerance
						&& downY <= stickers[selectedIndex].getResizeY() + touchTolerance && downY >= stickers[selectedIndex].getResizeY() - touchTolerance)
					rotateHandle = true;
				else
					rotateHandle = false;

			} else
				stickers[selectedIndex].setSelected(false);
		}

		// moveX and moveY are the distance since the previous event, because downX/downY are moved
		// forward at the end of each move.
		if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			float moveX = touchX - downX;
			float moveY = touchY - downY;

			if (selectedIndex < 0) {
				invalidate();
				return true;
			}

			// A missing or locked sticker only triggers a redraw.
			if (stickers[selectedIndex] == null || stickers[selectedIndex].locked) {
				invalidate();
				return true;
			}

			if (stickers[selectedIndex].isSelected()) {
				// This branch takes the delete point captured on down as a fixed reference. The
				// midpoint to the finger and half their distance give the sticker's new placement.
				// -0.017453293 is minus pi/180, which turns degrees into radians with the sign
				// flipped.
				if (rotateHandle) {
					// Tinh lai kich thuoc va vi tri theo diem keo
					float newStickerX = (stickerX + touchX) / 2;
					float newStickerY = (stickerY + touchY) / 2;

					float stickerDiagonal = (float) Math.sqrt(Math.pow(touchX - stickerX, 2)
							+ Math.pow(touchY - stickerY, 2)) / 2;

					float stickerCenter1X = newStickerX - (float) (stickerDiagonal * Math
							.sin(stickerAngle * -0.017453293));

					float stickerCenter1Y = newStickerY - (float) (stickerDiagonal * Math.cos(
							stickerAngle * -0.017453293));

					double angle1 = ImageUtils.getAngle(stickerCenter1X, stickerCenter1Y, touchX, touchY, newStickerX, newStickerY);

					//Toa do x tâm
					float stickerCenterX = newStickerX - (float) (stickerDiagonal * Math.sin(
							((stickerAngle + 180) + (180 - Math.toDegrees(angle1))) * -0.017453293));
					//Toa do y tâm
					float stickerCenterY = newStickerY - (float) (stickerDiagonal * Math.cos(
							((stickerAngle + 180) + (180 - Math.toDegrees(angle1))) * -0.017453293));

					//Khoang cach tam den diem neo
					float newStickerDiagonal = (float) (Math.sqrt(Math.pow(stickerX - stickerCenterX, 2) +
							Math.pow(stickerY - stickerCenterY, 2)));

					//Khoang cach tam den diem tay
					float angleDiagonal = (float) (Math.sqrt(Math.pow(touchX - stickerCenterX, 2) +
							Math.pow(touchY - stickerCenterY, 2)));

					float deltaStickerCenterX = newStickerX - (float) (stickerDiagonal * Math.sin(
							-(180 - Math.toDegrees(angle1)) * -0.017453293));
					float deltaStickerCenterY = newStickerY - (float) (stickerDiagonal * Math.cos(
							-(180 - Math.toDegrees(angle1)) * -0.017453293));

					// Width and height change only when the new distance is larger than the
					// current size, so this handle can enlarge the sticker but never shrink it.
					if (angleDiagonal > stickers[selectedIndex].getWidth()) {
						stickers[selectedIndex].setWidth(angleDiagonal);
						stickers[selectedIndex].setX(deltaStickerCenterX);
						stickers[selectedIndex].setY(deltaStickerCenterY);
					}

					if (newStickerDiagonal > stickers[selectedIndex].getHeight()) {
						stickers[selectedIndex].setHeight(newStickerDiagonal);
						stickers[selectedIndex].setX(deltaStickerCenterX);
						stickers[selectedIndex].setY(deltaStickerCenterY);
					}
				} else if (scaleHandle) {
					//Toa do x cua tam sticker
					int centerStickerX = (int) (stickers[selectedIndex].getX() + stickers[selectedIndex].getBoundsWidth() / 2f);
					//Toa do y cua tam sticker
					int centerStickerY = (int) (stickers[selectedIndex].getY() + stickers[selectedIndex].getBoundsHeight() / 2f);

					//Tinh goc quay
					double deltaAngle = ImageUtils.getAngle(anchorX, anchorY, touchX, touchY, centerStickerX, centerStickerY);

					// The new angle is the angle swept by the finger from the down point around
					// the sticker centre, added to the angle captured on down, both truncated to
					// whole degrees. For example, stickerAngle 30.7 and a sweep of 0.5 rad (28.6°)
					// give 30 + 28 = 58.
					stickers[selectedIndex].setAngle((int) stickerAngle + (int) Math.toDegrees(deltaAngle));
				} else if (dragHandle)
					dragHandle = touchX <= stickers[selectedIndex].getDeleteX() + touchTolerance && touchX >= stickers[selectedIndex].getDeleteX() - touchTolerance
							&& touchY <= stickers[selectedIndex].getDeleteY() + touchTolerance && touchY >= stickers[selectedIndex].getDeleteY() - touchTolerance;
				else {
					// With no handle hit, the sticker follows the finger by the distance since the
					// previous event.
					stickers[selectedIndex].setX(stickers[selectedIndex].getX() + moveX);
					stickers[selectedIndex].setY(stickers[selectedIndex].getY() + moveY);
				}
			}

			// Without this step, each move would add the whole distance from the first down again,
			// and the sticker would run ahead of the finger.
			downX = touchX;
			downY = touchY;
		}

		if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
			if (selectedIndex < 0)
				return true;

			if (stickers[selectedIndex] == null)
				return true;

			// On move, dragHandle stays true only while the finger stays inside the delete point's
			// box. Lifting there empties the slot; sliding out first cancels the removal.
			if (dragHandle)
				stickers[selectedIndex] = null;

			// Resetting here means the next down starts with no handle active; stickerAngle is
			// captured again on that down.
			stickerAngle = 0;
			dragHandle = false;
			rotateHandle = false;
			scaleHandle = false;
		}

		// Every event ends with a redraw, and returning true keeps this view receiving the rest of
		// the gesture.
		postInvalidate();
		return true;
	}
}
