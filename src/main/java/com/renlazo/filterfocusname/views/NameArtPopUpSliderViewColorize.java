/*
 * Draws a two-way slider whose fill runs between the view's horizontal centre and the thumb, with
 * a thin grey marker at the centre. Positions are percentages, and 50 puts the thumb on the centre
 * line. Touches move thumbX and report the percentage to the SliderPositionListener, and setThumb
 * moves it from code. A value set before measurement stays in pendingThumb and onLayout reapplies
 * it once the view has a width. The thumb starts at 50.
 */
package com.renlazo.filterfocusname.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.filterfocusname.R;

import listeners.SliderPositionListener;

import app.util.ImageUtils;

public class NameArtPopUpSliderViewColorize extends View implements View.OnTouchListener {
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
        thumbX = thumbBitmap.getWidth() >> 1;
        // This runs before measurement, so thumbX is 0 for now (for a 40-pixel thumb, -20 + 20).
        // The stored 50 lets the first non-empty layout move the thumb to the centre.
        setThumb(50);
    }

    public NameArtPopUpSliderViewColorize(Context context, AttributeSet attrs) {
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
        // Track band, a quarter of the thumb height tall and centred vertically; the shift halves
        // the whole difference or sum.
        canvas.drawRect((thumbBitmap.getWidth() >> 1), getMeasuredHeight() - (int) (0.25f * thumbBitmap.getHeight()) >> 1, (getMeasuredWidth() - (thumbBitmap.getWidth() >> 1)), getMeasuredHeight() + (int) (0.25f * thumbBitmap.getHeight()) >> 1, paint);
        paint.setColor(0xFFFFEA00);

        // The filled part runs from the center line to the thumb, on either side
        float sliderL;
        float sliderR;
        float sliderT;
        // At or left of the centre the else branch runs, and with the thumb exactly on the centre
        // the fill has zero width.
        if (thumbX > getWidth() / 2) {
            sliderL = getWidth() >> 1;
            // The fill band is 0.22 of the thumb height, a little thinner than the track behind
            // it.
            sliderT = getMeasuredHeight() - (int) (0.22f * thumbBitmap.getHeight()) >> 1;
            sliderR = (thumbX);
        } else {
            sliderL = (thumbX);
            sliderT = getMeasuredHeight() - (int) (0.22f * thumbBitmap.getHeight()) >> 1;
            sliderR = (getWidth() >> 1);
        }

        canvas.drawRect(sliderL, sliderT, sliderR, getMeasuredHeight() + (int) (0.22f * thumbBitmap.getHeight()) >> 1, paint);
        paint.setColor(Color.parseColor("#aaaaaa"));
        // Centre marker: 2 dp on either side of the horizontal centre, spanning the full view
        // height.
        canvas.drawRect((getWidth() / 2) - (ImageUtils.dpToPx(getContext(), 2.0f)), 0, (getWidth() / 2) + (ImageUtils.dpToPx(getContext(), 2.0f)), getHeight(), paint);
        // The thumb is drawn last so it sits over both the fill and the marker.
        canvas.drawBitmap(thumbBitmap, null, new Rect(thumbX - (thumbBitmap.getWidth() >> 1), getMeasuredHeight() - thumbBitmap.getHeight() >> 1, thumbX - (thumbBitmap.getWidth() >> 1) + thumbBitmap.getWidth(), (getMeasuredHeight() - thumbBitmap.getHeight() >> 1) + thumbBitmap.getHeight()), null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (right - left > 0 && bottom - top > 0) {
            // Only a real measured width lets the percentage become pixels. Zeroing pendingThumb
            // applies it once, so later layouts do not undo a touch.
            if (pendingThumb > 0) {
                // For 50 this lands on the centre: width 400 and thumb 40 give 360 * 50 / 100 + 20
                // = 200, the same point where the fill and marker start.
                thumbX = (int) (((getMeasuredWidth() - thumbBitmap.getWidth()) * pendingThumb) / 100) + (thumbBitmap.getWidth() >> 1);
                pendingThumb = 0;
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (thumbBitmap.getHeight() * 1.2f));
    }

    /**
     * Implementation of {@link View.OnTouchListener}
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A touch beyond either end of the track leaves the thumb where it was.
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
        // Inverse of setThumb: a thumb at x 200 in a 400-wide view with a 40-pixel thumb maps back
        // to (200 - 20) / 360 * 100 = 50.
        float newPos = ((thumbX - (thumbBitmap.getWidth() >> 1)) / (float) (getMeasuredWidth() - thumbBitmap.getWidth())) * 100;
        // Called on every action, so a listener must be set before the first touch.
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
        // Before measurement the width is 0, so this holds only until onLayout recomputes it from
        // pendingThumb.
        thumbX = (int) (((getMeasuredWidth() - thumbBitmap.getWidth()) * pendingThumb) / 100) + (thumbBitmap.getWidth() >> 1);
        invalidate();
    }
}
