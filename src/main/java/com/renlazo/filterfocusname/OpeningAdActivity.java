package com.renlazo.filterfocusname;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import app.util.ImageUtils;

public class OpeningAdActivity extends Activity {

    private int screenWidth;
    private int screenHeight;
    private String promoPackageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opening_ad);

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        ImageView adContent = findViewById(R.id.adContent);

        // Both store links in adClicked are built from this package name.
        promoPackageName = "com.renlazo.businesscardmaker";
        adContent.setImageBitmap(ImageUtils.decodeSampledResource(getResources(),
                R.drawable.ad_card_maker, screenWidth, screenHeight));

    }

    public void adClicked(View view) {
        String url;
        try {
            // getPackageInfo throws when the package is not installed, which sends control to the
            // https fallback.
            getPackageManager().getPackageInfo("com.android.vending", 0);
            url = "market://details?id=" + promoPackageName;
        } catch (Exception e) {
            url = "https://play.google.com/store/apps/details?id=" + promoPackageName;
        }
        Intent promoAppIntent = new Intent(Intent.ACTION_VIEW, Uri
                .parse(url));
        // NEW_TASK and NEW_DOCUMENT open the store page apart from this app's own task.
        promoAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(promoAppIntent);
        finish();

    }

    public void closeClicked(View v) {
        finish();
    }

    public void finish() {
        super.finish();
    }
}
