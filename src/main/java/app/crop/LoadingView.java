/*
 * Draws a horizontal progress bar whose filled share is advanced by a worker thread started in the
 * constructor. The thread bumps a shared counter and asks for redraws, and onDraw reads that
 * counter on the UI thread.
 */
package app.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The splash progress bar. It fills over about a second on its own thread, then calls
 * onLoadingComplete once, from that thread.
 */
public abstract class LoadingView extends View {

    private static final int STEPS = 20;
    private static final long STEP_MILLIS = 50;

    /**
     * Volatile because the worker thread writes it while onDraw reads it on the UI thread; it runs
     * from 0 up to STEPS.
     */
    private volatile int progress;
    private final Paint paint = new Paint();

    public LoadingView(Context context) {
        super(context);
        setMinimumHeight((int) (8 * context.getResources().getDisplayMetrics().density));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (progress < STEPS) {
                        Thread.sleep(STEP_MILLIS);
                        progress++;
                        postInvalidate();
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the fill early, yet onLoadingComplete still runs below.
                    Thread.currentThread().interrupt();
                }
                onLoadingComplete();
            }
        }, "LoadingView").start();
    }

    public abstract void onLoadingComplete();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getSuggestedMinimumHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(0xFF6A1B9A);
        // The filled width scales with progress; for example, a 1080 px bar at step 5 of 20 fills
        // 270 px.
        canvas.drawRect(0, 0, getWidth() * progress / (float) STEPS, getHeight(), paint);
    }
}
