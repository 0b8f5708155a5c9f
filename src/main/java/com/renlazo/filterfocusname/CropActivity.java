/*
 * Lets the user crop an image handed in through the launching intent and returns the cropped
 * result. onCreate reads the image as a Uri on API 33 and later, or as a file path below that, and
 * loads it scaled to the screen size. It then places a CropView over the image, with radio buttons
 * setting the aspect ratio passed to that view and image buttons rotating it. save runs
 * SaveCropTask, which takes the crop bytes off the UI thread, decodes them into the static
 * croppedBitmap and then reports RESULT_OK, while cancel reports RESULT_CANCELED.
 */
package com.renlazo.filterfocusname;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import app.util.ImageUtils;

import crop.CropView;

public class CropActivity extends Activity {


    private CropView cropView;
    private RadioButton freeAspectRatioRadioButton;
    private RadioButton oneByOneAspectRatioRadioButton;
    private ImageButton rotateLeftImageButton;
    private ImageButton rotateRightImageButton;
    /**
     * Filled in onCreate with the display size, whose width and height bound the size of the
     * loaded bitmap.
     */
    private DisplayMetrics displayMetrics;
    /**
     * Stays null when loading fails, which onCreate checks before building the crop view;
     * SaveCropTask recycles it after cropping.
     */
    private Bitmap sourceBitmap;
    /**
     * Static so the crop result can still be read from other classes after this activity finishes;
     * only SaveCropTask writes it.
     */
    public static Bitmap croppedBitmap;
    public static String croppedImagePath;


    /**
     * Looks up controls from crop_layout, so it must run after setContentView and before any
     * listener is attached to these fields.
     */
    private void bindViews() {
        freeAspectRatioRadioButton = findViewById(R.id.freeAspectRatioRadioButton);
        oneByOneAspectRatioRadioButton = findViewById(R.id.oneXoneAspectRatioRadioButton);
        rotateLeftImageButton = findViewById(R.id.cropRotateLeftImageButton);
        rotateRightImageButton = findViewById(R.id.cropRotateRightImageButton);
    }


    private void rotateLeft() {
        cropView.rotateLeft();
    }

    private void rotateRight() {
        cropView.rotateRight();
    }


    /**
     * Rotation happens on ACTION_DOWN, so each press rotates once however long it is held.
     * Returning false leaves the event unconsumed, so the button's own touch handling still runs.
     */
    private void setRotateListeners() {
        rotateLeftImageButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rotateLeft();
                }
                return false;
            }
        });
        rotateRightImageButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    rotateRight();
                }

                return false;
            }
        });
    }

    /**
     * Takes a View so it can act as a click handler; the result code is set before finish so the
     * caller receives it.
     */
    public void cancel(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_layout);


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bindViews();

        setRotateListeners();
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // The typed getParcelableExtra overload exists only from API 33, which is why this
            // branch is guarded by the version check.
            Uri sourceImageUri = getIntent().getParcelableExtra("image", Uri.class);
            try {
                if (sourceImageUri == null) {
                    Toast.makeText(this, "Unable to Load This Image !", Toast.LENGTH_LONG).show();
                    // The return stops onCreate here; without it the code below would run with no
                    // image.
                    finish();
                    return;
                } else {
                    sourceBitmap = ImageUtils.loadBitmapFromUri(this, sourceImageUri, displayMetrics.widthPixels, displayMetrics.heightPixels);
                }
            } catch (Exception e) {
            }
        } else {
            String sourceImagePath = getIntent().getStringExtra("image");
            if (sourceImagePath == null) {
                Toast.makeText(this, "Unable to Load This Image !", Toast.LENGTH_LONG).show();
                finish();
                return;
            } else {
                sourceBitmap = ImageUtils.loadBitmapFromPath(sourceImagePath, displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
        }


        // A null bitmap here means a loader returned null, or threw in the API 33 branch, where
        // the exception is caught with no other handling.
        if (sourceBitmap == null) {
            Toast toast = Toast.makeText(this, "Unable to Load This Image !", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        } else {
            cropView = new CropView(getApplicationContext(), sourceBitmap);
            LinearLayout viewHolder = findViewById(R.id.cropViewLayout);
            viewHolder.addView(cropView);

            // The two radio buttons are kept exclusive by hand: checking one unchecks the other,
            // and setAspectRatio gets 0 from the free button and 1 from the one-by-one button.
            freeAspectRatioRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        oneByOneAspectRatioRadioButton.setChecked(false);
                        cropView.setAspectRatio(0);
                    }
                }
            });
            oneByOneAspectRatioRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        freeAspectRatioRadioButton.setChecked(false);
                        cropView.setAspectRatio(1);
                    }
                }
            });
            // Starts in one-by-one mode; setChecked fires the listener above, which already passes
            // 1 to the crop view.
            oneByOneAspectRatioRadioButton.setChecked(true);
            cropView.setAspectRatio(1);
        }

    }


    public void save(View view) {
        new SaveCropTask().execute();

    }

    class SaveCropTask extends AsyncTask<Void, Void, Void> {
        private ProgressDialog progressDialog;
        private byte[] croppedBytes;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(CropActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot dismiss the spinner and use the screen while the
            // task still works on cropView and sourceBitmap.
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; the crop view returns the cropped image as encoded bytes,
            // which are decoded into the static bitmap.
            croppedBytes = cropView.getCropB();
            croppedBitmap = BitmapFactory.decodeByteArray(croppedBytes, 0, croppedBytes.length);
            File imageFile = getFilesDir();
            try {
                FileOutputStream out = new FileOutputStream(imageFile);
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (FileNotFoundException e) {
            }

            sourceBitmap.recycle();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Back on the UI thread, the dialog is dismissed before finish so it does not outlive
            // the activity's window. croppedImagePath then receives the result of
            // ImageUtils.saveBitmap writing croppedBitmap under the files directory.
            progressDialog.dismiss();
            setResult(RESULT_OK);
            finish();
            croppedImagePath = ImageUtils.saveBitmap(croppedBitmap, getFilesDir(), getApplicationContext());
            super.onPostExecute(result);
        }
    }
}
