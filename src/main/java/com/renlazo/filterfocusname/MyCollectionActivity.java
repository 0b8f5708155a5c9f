/*
 * Lists the user's saved artworks and, when one is picked, opens a full-screen dialog for sharing,
 * editing, inviting, rating and finding more apps. onCreate sets up the list through
 * CollectionAdapter, whose onImageSelected callback builds that dialog, and loads a banner and an
 * interstitial unless ads are removed. The interstitial is kept in interstitialAd once loaded and
 * cleared after it is dismissed or fails to show. finish is overridden to show it, so any path
 * that closes the activity, btnCreateClick included, tries the ad first. onActivityResult hands
 * results to callbackManager when it is set.
 */
package com.renlazo.filterfocusname;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlazo.filterfocusname.store_data.Art;
import com.facebook.CallbackManager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.main.ConfigFactory;

import com.google.android.gms.appinvite.AppInviteInvitation;

import app.util.AppPrefs;
import app.util.CollectionAdapter;
import app.util.ImageUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class MyCollectionActivity extends Activity {
    /**
     * Handed to CollectionAdapter together with the list, so it must be found before
     * setupCollectionList runs.
     */
    private LinearLayout emptyCollectionView;
    private TextView headerTextView;
    CallbackManager callbackManager;
    /**
     * Null until a load succeeds and again after the ad is dismissed or fails to show, so a
     * non-null value is an ad not yet shown.
     */
    private InterstitialAd interstitialAd;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results, including those of the story and invite requests started from the dialog, reach
        // callbackManager only when it is non-null.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        emptyCollectionView = findViewById(R.id.emptyCollectionView);
        // Both ads are skipped when AppPrefs reports ads removed, while the list is set up either
        // way.
        if (!AppPrefs.isAdsRemoved(this)) {
            loadInterstitialAd();
            loadBannerAd();
        }
        setupCollectionList();
    }

    private void setupCollectionList() {
        headerTextView = findViewById(R.id.headerTextView1);
        ListView collectionList = findViewById(R.id.listView1);
        // Each selection builds a new full-screen translucent dialog from save_dialog, with
        // listeners bound to that photo's path, Uri and drawable.
        CollectionAdapter adapter = new CollectionAdapter(getApplicationContext(), 0, emptyCollectionView) {
            @Override
            public void onImageSelected(String savedPhotoPath, final Uri savedPhotoUri, Drawable savedPhotoDrawable) {

                final Dialog saveDialog = new Dialog(MyCollectionActivity.this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
                saveDialog.setContentView(R.layout.save_dialog);

                saveDialog.findViewById(R.id.instaShare).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Asks an app handling the ADD_TO_STORY action to add the JPEG at
                        // savedPhotoUri to a story; the read-permission flag lets that app open
                        // the Uri.
                        Intent storyIntent = new Intent("com.instagram.share.ADD_TO_STORY");
                        storyIntent.putExtra("source_application", "com.renlazo.filterfocusname");
                        storyIntent.setDataAndType(savedPhotoUri, "image/jpeg");
                        storyIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        storyIntent.putExtra("content_url", "https://share-link.example/app");
                        // resolveActivity returns null when no installed app handles the intent,
                        // so a toast is shown instead of starting an activity that does not exist.
                        if (getPackageManager().resolveActivity(storyIntent, 0) != null) {
                            startActivityForResult(storyIntent, 0);
                        } else {
                            Toast.makeText(MyCollectionActivity.this, "Unable To Start Instagram !!!", Toast.LENGTH_LONG).show();
                        }

                    }


                });


                // The dialog banner starts GONE and becomes visible only from onAdLoaded, so a
                // failed load leaves no empty space; its request comes from ConfigFactory rather
                // than a plain builder.
                if (!AppPrefs.isAdsRemoved(MyCollectionActivity.this)) {
                    LinearLayout adViewLayout = saveDialog.findViewById(R.id.saveDialogAdView);
                    final AdView adView = new AdView(MyCollectionActivity.this);
                    adView.setAdUnitId(getString(R.string.mediation_banner_my_work));
                    adView.setAdSize(AdSize.BANNER);
                    adView.setVisibility(View.GONE);
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            adView.setVisibility(View.VISIBLE);
                            adView.requestLayout();
                        }
                    });

                    AdRequest adRequest = ConfigFactory.createConfig(MyCollectionActivity.this);
                    adView.loadAd(adRequest);
                    adViewLayout.addView(adView);
                }

                ImageView savedImageView = saveDialog.findViewById(R.id.afterSaveMainImage);
                savedImageView.setImageDrawable(savedPhotoDrawable);

                // The art name is the file name without its extension. For "/dir/MyArt.jpg",
                // startIndex is 5 and endIndex is 10, giving "MyArt". Only the file name is
                // searched for its first '.', and a name without one is kept whole.
                int startIndex = savedPhotoPath.lastIndexOf('/') + 1;
                int endIndex = savedPhotoPath.indexOf('.', startIndex);
                final String artName = savedPhotoPath.substring(startIndex, endIndex < 0 ? savedPhotoPath.length() : endIndex);
                // The edit button is shown only when Art finds stored art under this name; it
                // reopens CreateTextActivity with that name and the same collageType extra that
                // btnCreateClick uses.
                if (Art.isNameArtExist(getContext(), artName)) {
                    saveDialog.findViewById(R.id.buttonEditArtLinearLayout).setVisibility(View.VISIBLE);
                    ImageView editArtImageView = saveDialog.findViewById(R.id.buttonEditArt);
                    editArtImageView.setVisibility(View.VISIBLE);
                    editArtImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent editIntent = new Intent(MyCollectionActivity.this, CreateTextActivity.class);
                            editIntent.putExtra("is path there", true);
                            editIntent.putExtra("path_string", artName);
                            editIntent.putExtra("collageType", "mannualCollage");
                            startActivity(editIntent);
                        }
                    });
                } else {
                    saveDialog.findViewById(R.id.buttonEditArtLinearLayout).setVisibility(View.GONE);
                }

                ImageView shareButton = saveDialog.findViewById(R.id.imageButtonShareCollage);
                shareButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, savedPhotoUri);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "Created by this awesome app https://share-link.example/app");
                        shareIntent.setType("image/jpeg");
                        // The dialog is closed before the chooser starts, so returning from
                        // sharing lands back on the list.
                        saveDialog.dismiss();
                        MyCollectionActivity.this.startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_collage)));
                    }
                });
                View inviteButton = saveDialog.findViewById(R.id.buttonInviteFromSave);
                inviteButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Resources r = MyCollectionActivity.this.getResources();
                        Uri appLogoUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                r.getResourcePackageName(R.drawable.icon) + '/'
                                + r.getResourceTypeName(R.drawable.icon) + '/'
                                + r.getResourceEntryName(R.drawable.icon));

                        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                                .setMessage(getString(R.string.invitation_message))
                                .setCustomImage(appLogoUri)
                                .setCallToActionText(getString(R.string.invitation_cta))
                                .build();
                        // Started for a result, so the outcome comes back through onActivityResult
                        // with request code 5467.
                        startActivityForResult(intent, 5467);
                    }
                });

                ImageView rateApp = saveDialog.findViewById(R.id.imageButtonRateApp);
                rateApp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rate button and the more-apps button both call openStore and differ
                        // only in the flag, true here and false below.
                        ImageUtils.openStore(MyCollectionActivity.this, true);
                    }
                });

                ImageView moreApps = saveDialog.findViewById(R.id.imageButtonMoreApps);
                moreApps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ImageUtils.openStore(MyCollectionActivity.this, false);
                    }
                });


                // The moreAppsLLHolder row is hidden when AppPrefs reports the app fully unlocked.
                if (AppPrefs.isFullyUnlocked(MyCollectionActivity.this)) {
                    saveDialog.findViewById(R.id.moreAppsLLHolder).setVisibility(View.GONE);
                }
                saveDialog.show();
            }
        };

        collectionList.setAdapter(adapter);
    }

    /**
     * The screen banner gets an adaptive size from ImageUtils before loadAd and stays GONE until
     * onAdLoaded shows it.
     */
    private void loadBannerAd() {
        LinearLayout adViewHolder = findViewById(R.id.adViewLayout);
        final AdView adView = new AdView(MyCollectionActivity.this);
        adView.setAdUnitId(getString(R.string.mediation_banner_my_work));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        adViewHolder.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdSize(ImageUtils.getAdaptiveBannerSize(MyCollectionActivity.this));
        adView.loadAd(adRequest);
    }


    /**
     * Loading is asynchronous: the callback stores the ad on success and null on failure, so
     * showInterstitialAd has nothing to show until a load has finished.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.mediation_interstitial_navigate), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        Log.i("TAG", adError.getMessage());
                        setInterstitialAd(null);

                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        setInterstitialAd(ad);
                        Log.i("TAG", "onAdLoaded");

                        // An interstitial is meant to be shown once; clearing it on dismissal or
                        // show failure keeps showInterstitialAd from calling show on a used ad.
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when the ad is dismissed.
                                setInterstitialAd(null);
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when the ad failed to show full content.
                                setInterstitialAd(null);
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when the ad is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }
                });
    }


    private void setInterstitialAd(InterstitialAd ad) {
        interstitialAd = ad;
    }

    /**
     * Does nothing while no ad is loaded, so finishing is never held up waiting for an ad.
     */
    public void showInterstitialAd() {
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }

    }

    /**
     * Opens CreateTextActivity in mannualCollage mode and closes this screen, which through the
     * finish override tries the interstitial.
     */
    public void btnCreateClick(View v) {
        Intent intent = new Intent(this, CreateTextActivity.class);
        intent.putExtra("collageType", "mannualCollage");
        startActivity(intent);
        finish();

    }

    /**
     * Every finish goes through here, so the interstitial, when one is loaded, is shown just as
     * the activity closes.
     */
    @Override
    public void finish() {
        showInterstitialAd();
        super.finish();


    }

}
