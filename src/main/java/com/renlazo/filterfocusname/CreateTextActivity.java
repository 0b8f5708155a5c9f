package com.renlazo.filterfocusname;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.renlazo.filterfocusname.store_data.Art;
import com.renlazo.filterfocusname.store_data.DataUtil;
import com.renlazo.filterfocusname.store_data.NameArtClass;

import app.crop.PaintView;
import app.crop.StickerCanvasView;
import app.util.ImageSaveListener;
import app.util.ImageUtils;

/**
 * The art editor. It opens an asset art (with the typed words in place of its texts), a saved art, or
 * an empty canvas; dragging moves a text or sticker, drawing elsewhere paints a stroke, and Save
 * writes the picture to the gallery and the art's data beside it under the same name.
 */
public class CreateTextActivity extends Activity {

    private FrameLayout artHolder;
    private StickerCanvasView backgroundView;
    private PaintView touchView;
    private StickerCanvasView stickerView;
    private NameArtClass artData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_text);
        artHolder = findViewById(R.id.artLayerHolder);

        // The layers stack as in NameArtPreviewLayout: background, strokes, then texts, stickers and logo.
        backgroundView = new StickerCanvasView(this);
        backgroundView.setBackgroundClass(true);
        touchView = new PaintView(this);
        stickerView = new StickerCanvasView(this);
        stickerView.setPrintLogo(true);
        stickerView.setTouchEnabled(true);
        artHolder.addView(backgroundView);
        artHolder.addView(touchView);
        artHolder.addView(stickerView);

        // The art is scaled to the holder, so it opens once the holder has its width.
        artHolder.post(new Runnable() {
            @Override
            public void run() {
                openArt();
            }
        });
    }

    private void openArt() {
        int size = artHolder.getWidth();
        artHolder.getLayoutParams().height = size;
        artHolder.requestLayout();

        String userText = getIntent().getStringExtra("user_text");
        if (getIntent().getBooleanExtra("is path there", false)) {
            artData = Art.getNameArt(this, getIntent().getStringExtra("path_string"), getAssets());
        }
        if (artData == null) {
            artData = NameArtClass.empty(size);
        }
        float designWidth = artData.artInfo != null ? artData.artInfo.width : 1048f;
        DataUtil.updateDimensions(artData, size / designWidth);
        if (artData.artInfo == null) {
            artData.artInfo = new NameArtClass.ArtInfo();
            artData.artInfo.width = size;
        }

        backgroundView.setBgClass(artData.bg);
        if (userText != null && userText.trim().length() > 0) {
            stickerView.applyStickersAndTexts(artData.stickersAndTexts, userText.trim().split("\\s+"));
        } else {
            stickerView.setStickersAndTextClassArray(artData.stickersAndTexts);
        }
        touchView.setPaintDataFromJSON(artData.touchClasses);
    }

    public void saveArt(View view) {
        if (artData == null) {
            return;
        }
        Bitmap picture = Bitmap.createBitmap(artHolder.getWidth(), artHolder.getHeight(), Bitmap.Config.ARGB_8888);
        artHolder.draw(new Canvas(picture));
        String name = "MyNameArt" + ImageUtils.getTimeStamp();
        Art.saveNameArt(this, name, artData);
        ImageUtils.saveImageToGallery(ImageUtils.GALLERY_FOLDER_NAME, name + ".jpg", picture, getApplicationContext(),
                new ImageSaveListener() {
                    @Override
                    public void onSaved(Uri uri) {
                        Toast.makeText(CreateTextActivity.this, "Image Saved to gallery", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
