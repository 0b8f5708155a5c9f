/*
 * Renders a list of strokes, each a polyline with its own colour and width, and appends new black
 * strokes from touch input to that same list. The list given to setPaintDataFromJSON is kept by
 * reference, so new strokes end up in the caller's art data.
 */
package app.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.renlazo.filterfocusname.store_data.NameArtClass;

import java.util.ArrayList;

/**
 * The paint strokes of an art. A touch draws a new stroke, which joins the art's strokes.
 */
public class PaintView extends View {

    /**
     * Sizes for the current screen, set by the home screen from its width.
     */
    public static float textSizeScale = 63f;
    public static float strokeWidthScale = 13f;

    private ArrayList<NameArtClass.TouchClass> touchClasses = new ArrayList<>();
    /**
     * The stroke under the finger; it is null between gestures, so stray MOVE events add nothing.
     */
    private NameArtClass.TouchClass currentStroke;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PaintView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setPaintDataFromJSON(ArrayList<NameArtClass.TouchClass> touchClasses) {
        this.touchClasses = touchClasses;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (NameArtClass.TouchClass stroke : touchClasses) {
            if (stroke.points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            PointF first = stroke.points.get(0);
            path.moveTo(first.x, first.y);
            for (PointF point : stroke.points) {
                path.lineTo(point.x, point.y);
            }
            // A one-point stroke makes a zero-length path, so a tiny segment is added to let the
            // round cap draw a dot.
            if (stroke.points.size() == 1) {
                path.lineTo(first.x + 0.1f, first.y);
            }
            paint.setColor(stroke.color);
            paint.setStrokeWidth(stroke.strokeWidth);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new NameArtClass.TouchClass();
                currentStroke.color = Color.BLACK;
                // The stroke takes the width scale current at touch-down; later changes to
                // strokeWidthScale leave it as it is.
                currentStroke.strokeWidth = strokeWidthScale;
                currentStroke.points.add(new PointF(event.getX(), event.getY()));
                touchClasses.add(currentStroke);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.points.add(new PointF(event.getX(), event.getY()));
                }
                break;
            // UP, CANCEL and any other action end the stroke, and later MOVE events are ignored
            // until a new DOWN.
            default:
                currentStroke = null;
                break;
        }
        invalidate();
        // Returning true claims the gesture, so MOVE and UP keep arriving here.
        return true;
    }
}
