/*
 * Draws a horizontal slider whose thumb bitmap moves along a track inset by half the thumb width
 * at each end, and reports the thumb's place as a percentage from 0 to 100. Touches move thumbX
 * and notify the SliderPositionListener, while setThumb moves it from code. Because setThumb can
 * run before the view has a measured width, the requested percentage is also kept in pendingThumb
 * and recomputed by onLayout once the size is known, unless a touch clears it first.
 */
package com.renlazo.filterfocusname.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.filterfocusname.R;

import listeners.SliderPositionListener;

public class NameArtPopUpSliderView extends View implements View.OnTouchListener {
    Paint paint = new Paint();

    private NinePatchDrawable fillDrawable, unfillDrawable;
    private Bitmap thumbBitmap;
    private int thumbX;

    private SliderPositionListener positionListener;
    private float pendingThumb;


    private void initDrawables(Context context) {
        fillDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_fill_bar);
        unfillDrawable = (NinePatchDrawable) getResources().getDrawable(R.drawable.slider_unfill_bar);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.na_slider_circle);
        // The thumb starts centred on the left end of the track, which maps to percentage 0.
        thumbX = thumbBitmap.getWidth() >> 1;
    }

    public NameArtPopUpSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context);
    }

    @Override
    protected void onAttachedToWindow() {
        setOnTouchListener(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        setOnTouchListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(0xFFD490F2);
        // Track band: a quarter of the thumb height tall and centred vertically. Shift binds
        // looser than minus, so the top is (height - band) >> 1 and the bottom is (height + band)
        // >> 1.
        canvas.drawRect((thumbBitmap.getWidth() >> 1), getMeasuredHeight() - (int) (0.25f * thumbBitmap.getHeight()) >> 1, (getMeasuredWidth() - (thumbBitmap.getWidth() >> 1)), getMeasuredHeight() + (int) (0.25f * thumbBitmap.getHeight()) >> 1, paint);
        paint.setColor(0xFFFFEA00);
        // Filled part from the track's left end to the thumb centre, as tall as the fill
        // drawable's minimum height and centred the same way.
        canvas.drawRect((thumbBitmap.getWidth() >> 1), getMeasuredHeight() - fillDrawable.getMinimumHeight() >> 1, thumbX, (getMeasuredHeight() - fillDrawable.getMinimumHeight() >> 1) + fillDrawable.getMinimumHeight(), paint);
        canvas.drawBitmap(thumbBitmap, null, new Rect(thumbX - (thumbBitmap.getWidth() >> 1), getMeasuredHeight() - thumbBitmap.getHeight() >> 1, thumbX - (thumbBitmap.getWidth() >> 1) + thumbBitmap.getWidth(), (getMeasuredHeight() - thumbBitmap.getHeight() >> 1) + thumbBitmap.getHeight()), null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only a laid-out, non-empty view has the measured width needed to turn the percentage
        // into pixels; zeroing pendingThumb applies it once so later layouts do not override
        // touches.
        if (right - left > 0 && bottom - top > 0) {
            if (pendingThumb > 0) {
                thumbX = (int) (((getMeasuredWidth() - thumbBitmap.getWidth()) * pendingThumb) / 100) + (thumbBitmap.getWidth() >> 1);
                pendingThumb = 0;
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (thumbBitmap.getHeight() * 1.5f));
    }

    /**
     * Implementation of {@link View.OnTouchListener}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch outside the track leaves the thumb where it was instead of clamping it to
            // the nearest end.
            if (event.getX() >= thumbBitmap.getWidth() >> 1 && event.getX() <= (getMeasuredWidth() - (thumbBitmap.getWidth() >> 1))) {
                thumbX = (int) (event.getX());
            }
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getX() >= thumbBitmap.getWidth() >> 1 && event.getX() <= (getMeasuredWidth() - (thumbBitmap.getWidth() >> 1))) {
                thumbX = (int) (event.getX());
            }
        }
        // The user's position replaces any set one that a later layout would apply.
        pendingThumb = 0;
        // Maps thumbX back to a percentage of the usable width. Example: width 400 and thumb 40
        // give a range of 360, and thumbX 200 yields (200 - 20) / 360 * 100 = 50.
        float newPos = ((thumbX - (thumbBitmap.getWidth() >> 1)) / (float) (getMeasuredWidth() - thumbBitmap.getWidth())) * 100;
        // Runs for every action, including up, so a listener must be set before the first touch.
        positionListener.onPositionChanged(newPos);
        invalidate();
        return true;
    }

    /**
     * Set OnPositionChangeListener
     *
     * @param listener listen the change
     */
    public void setOnPositionChangeListener(SliderPositionListener listener) {
        positionListener = listener;
    }

    public void setThumb(float pos) {
        pendingThumb = pos;
        // Same mapping as onLayout: with width 400 and thumb 40, setThumb(25) gives 360 * 25 / 100
        // + 20 = 110. Before measurement the width is 0, so this result holds only until onLayout
        // recomputes it.
        thumbX = (int) (((getMeasuredWidth() - thumbBitmap.getWidth()) * pendingThumb) / 100) + (thumbBitmap.getWidth() >> 1);
        invalidate();
    }
}
