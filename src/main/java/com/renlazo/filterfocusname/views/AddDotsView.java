/*
 * Draws a row of dots, one for each entry of AppConstants.PAGE_ICONS, centred across the view's
 * width. The dot whose index equals the page given to setCurrentPage is purple and the others are
 * light grey; setCurrentPage also triggers the redraw.
 */
package com.renlazo.filterfocusname.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.util.AppConstants;

/**
 * One dot per page of the home pager, centred in a row; the current page's dot is filled.
 */
public class AddDotsView extends View {

    private int currentPage;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AddDotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int page) {
        currentPage = page;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the width the parent offers and a fixed height of 16 dp. Each dot's radius is a
        // quarter of that height, so a dot is 8 dp across.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                (int) (16 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pages = AppConstants.PAGE_ICONS.length;
        float radius = getHeight() / 4f;
        float gap = radius * 4;
        // Centres are four radii apart, and the row starts halfway into the width it leaves free.
        // With 3 pages on a 320 × 32 px view: radius 8, gap 32, start (320 - 64) / 2 = 128,
        // centres at 128, 160 and 192.
        float startX = (getWidth() - gap * (pages - 1)) / 2f;
        for (int i = 0; i < pages; i++) {
            // A page index outside 0 to pages - 1 leaves every dot grey.
            paint.setColor(i == currentPage ? 0xFF6A1B9A : Color.LTGRAY);
            canvas.drawCircle(startX + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}
