/*
 * Shows one pager item whose bitmap is decoded off the UI thread by an AsyncTask, drawing a
 * placeholder until it arrives. loadImage records the item index, loads the placeholder and starts
 * the task. The task sets loading in onPreExecute, decodes into loadedBitmap in the background,
 * then clears loading and shows the bitmap on the UI thread. Once loaded, items that ImageUtils
 * reports as locked get a lock badge.
 */
package com.renlazo.filterfocusname.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.renlazo.filterfocusname.R;

import app.util.BitmapLoader;
import app.util.ImageUtils;

public class PagerImageView extends AppCompatImageView {
    private Bitmap loadedBitmap;
    private int itemIndex;
    private boolean loading;
    private Bitmap placeholder ;

    public PagerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadImage(int index, int width, int height) {
        itemIndex = index;
        placeholder = BitmapLoader.loadBitmap(getContext(), R.drawable.shape9);
        Log.d("wid hit",width + "  "+height);
        // Without a usable size, the placeholder's own dimensions become the decode target.
        if (width <= 0 || height <= 0) {
            width = placeholder.getWidth();
            height = placeholder.getHeight();
        }
        // Arguments travel as strings; the index is passed as a resource id, and "false" selects
        // the resource branch of doInBackground.
        new ImageLoadTask().execute("" + index, "" + width, "" + height, "false");
    }

    public Bitmap getBitmap() {
        return loadedBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loading) {
            if (placeholder != null) {
                Matrix matrix = new Matrix();
                // Fit-inside scale, then centre: a 100 x 100 placeholder in a 300 x 200 view
                // scales by min(3, 2) = 2 and is offset by 50 horizontally and 0 vertically.
                float scale = Math.min((float) getMeasuredWidth() / placeholder.getWidth(), (float) getMeasuredHeight() / placeholder.getHeight());
                matrix.preScale(scale, scale);
                matrix.postTranslate((getMeasuredWidth() - placeholder.getWidth() * scale) / 2, (getMeasuredHeight() - placeholder.getHeight() * scale) / 2);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(placeholder, matrix, null);
            }
        } else {
            super.onDraw(canvas);
            if(ImageUtils.isLocked(getContext(),itemIndex)) {
                // The lock badge is a square with sides 0.2 times the width, in the bottom-right
                // corner. For 200 x 300 it covers x 160 to 200 and y 260 to 300.
                canvas.drawBitmap(BitmapLoader.loadBitmap(getContext(),R.drawable.lock_reward),null,new Rect((int) (getWidth()*0.8f), (int) (getHeight() - getWidth()*0.2f),getWidth(),getHeight()),null);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    class ImageLoadTask extends AsyncTask<String, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loading = true;
        }


        @Override
        protected Void doInBackground(String... param) {
            Log.d("DEBUG", "Get Images in thread "+Integer.parseInt(param[1])+"  "+Integer.parseInt(param[2]));
            // param[3] tells whether param[0] is a resource id ("false") or a file path ("true")
            if (param[3].equalsIgnoreCase("false")) {
                // Runs on a worker thread, and onPostExecute reads loadedBitmap on the UI thread
                // after this returns.
                loadedBitmap = ImageUtils.decodeSampledResource(getContext().getResources(), Integer.parseInt(param[0]), Integer.parseInt(param[1]), Integer.parseInt(param[2]));
            } else if (param[3].equalsIgnoreCase("true")) {
                loadedBitmap = ImageUtils.decodeSampledFile(param[0], Integer.parseInt(param[1]), Integer.parseInt(param[2]));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            // Clearing loading switches onDraw from the placeholder to the normal image drawing
            // and the lock check.
            loading = false;
            setImageBitmap(loadedBitmap);
            postInvalidate();
        }
    }
}
