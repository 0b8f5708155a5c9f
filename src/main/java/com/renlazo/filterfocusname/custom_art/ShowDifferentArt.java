/*
 * Shows a grid of name-art previews built from user text passed in the starting intent, and opens
 * an options dialog for whichever art is picked. From that dialog the art can be opened in
 * CreateTextActivity, saved or shared as a snapshot of its grid cell along with a copy of its
 * asset file, or used to open the store or send app invitations. Ads are requested in onCreate
 * only when they have not been removed. An interstitial is shown when the activity finishes. A
 * rewarded ad is loaded only while the first locked feature is locked, and while one is held, Edit
 * leads to a locked dialog instead of the editor. The two ad fields are shared by the load
 * callbacks, the dialogs and finish, and each is reset to null once its ad is dismissed or fails
 * to show; the rewarded ad is also cleared when its reward is earned.
 */
package com.renlazo.filterfocusname.custom_art;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.renlazo.filterfocusname.CreateTextActivity;
import com.renlazo.filterfocusname.R;
import com.renlazo.filterfocusname.store_data.Art;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import adapters.PreviewAdapter;

import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.ImageSaveListener;
import app.util.ImageUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

import com.google.android.gms.appinvite.AppInviteInvitation;

/**
 * Plain grid item clicks only log; per-art actions are wired solely through the options dialog.
 */
public class ShowDifferentArt extends Activity {

    /**
     * Filled by setUpPreviewGrid after a 400 ms delay, so the grid starts out empty.
     */
    GridView gridView;
    /**
     * Trimmed user text; stays null when the intent asks to keep the original text, and is
     * forwarded both to the preview adapter and to CreateTextActivity.
     */
    private String userText = null;
    /**
     * Set by a successful load and cleared on dismissal or show failure, so finish shows a given
     * interstitial at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * Non-null only between a successful load and the ad being dismissed, failing to show or
     * granting its reward; the Edit button checks it to choose between the editor and the locked
     * dialog.
     */
    private RewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_different_art);

        // When ads are removed neither ad is requested, so both fields stay null: Edit always
        // opens the editor directly and finish shows nothing.
        if (!AppPrefs.isAdsRemoved(this)) {
            // The rewarded ad is only requested while the feature at index 0 of LOCKED_FEATURES is
            // locked, since watching it is the offered way to unlock.
            if(ImageUtils.isLocked(this, AppConstants.LOCKED_FEATURES[0])){
                loadRewardedAd();
            }
            loadInterstitialAd();
        }
        gridView = findViewById(R.id.gridviewPreview);

        // userText is read only when keep_original_text is absent or false; the user_text extra
        // must then be present, as trim is called on it directly.
        if (!getIntent().getBooleanExtra("keep_original_text", false)) {
            userText = getIntent().getStringExtra("user_text").trim();
        }
        final boolean specialArt = getIntent().getBooleanExtra("special_art", false);
        final String specialArtName = getIntent().getStringExtra("special_art_name");
        // Posting on the grid runs setup on the main thread after a 400 ms delay; the intent
        // values are captured into finals for the Runnable.
        gridView.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUpPreviewGrid(userText, specialArt, specialArtName);
            }
        }, 400);

    }

    /**
     * Extras name the selected asset path, mark it as coming from assets, and carry userText,
     * which may be null.
     */
    private void startCreateText(String name) {
        Intent i = new Intent(this, CreateTextActivity.class);
        i.putExtra("is path there", true);
        i.putExtra("path_string", name);
        i.putExtra("user_text", userText);
        i.putExtra("from_assets", true);
        i.putExtra("collageType", "mannualCollage");
        startActivity(i);

    }

    private void setUpPreviewGrid(String preText, final boolean specialArt, final String specialArtName) {

        // The special-art flag and name from the intent go to the adapter; art selection reaches
        // this activity only through the overridden onArtSelected callback.
        gridView.setAdapter(new PreviewAdapter(ShowDifferentArt.this, 0, preText, specialArt, specialArtName) {
            @Override
            public void onArtSelected(final String text, final View itemView) {
                // runOnUiThread builds the dialog on the main thread whichever thread the adapter
                // reports the selection from.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOptionsDialog(text, itemView);
                    }
                });
            }
        });

        // Item clicks are only logged; the adapter's selection callback is what opens the options
        // dialog.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.d("NAME_ART", "onImageClick: ");
            }
        });


    }


    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad unit id comes from a string resource; the callback stores the loaded ad in the
        // field that finish reads.
        InterstitialAd.load(this, getString(R.string.mediation_interstitial_navigate),
                adRequest, new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("TAG", "onAdLoaded");

                        // Clearing the field on both dismissal and show failure keeps finish from
                        // showing a used ad again.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {

                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });

                    }

                });
    }

    private void loadRewardedAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        RewardedAd.load(this,
                "ca-app-pub-0000000000000000/0000000000", adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d("Acme Name Art", loadAdError.getMessage());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        // The callback parameter shadows the field, so the activity field is
                        // assigned through ShowDifferentArt.this.
                        ShowDifferentArt.this.rewardedAd = rewardedAd;
                        Log.d("Acme Name Art", "Ad was loaded.");
                    }
                });
    }

    /**
     * Copies an asset into internal storage under Art.DATA_FOLDER_NAME, named after outputName
     * with its extension replaced: "MyNameArt123.jpg" becomes "MyNameArt123.txt". Every failure is
     * caught and logged, so callers always go on to the gallery save even when no copy was
     * written.
     */
    private void copyAssetToFile(String assetPath, String outputName) {
        try {
            // Only the text before the first dot is kept, so "a.b.jpg" gives "a.txt"; a name with
            // no dot makes indexOf return -1, substring throws, and the outer catch logs it.
            outputName = outputName.substring(0, outputName.indexOf('.')) + ".txt";


            Log.d("JSON", "About to open output stream: ");
            // The path is plain string concatenation, so any separators between the files
            // directory, DATA_FOLDER_NAME and the name must come from DATA_FOLDER_NAME itself.
            File outputFile = new File(getFilesDir().getAbsolutePath() + Art.DATA_FOLDER_NAME + outputName);
            // Parent directories are created only when the file does not exist yet; an existing
            // file is overwritten by the stream below.
            if(!outputFile.exists()) outputFile.getParentFile().mkdirs();
            InputStream in = null;
            try {
                in = getAssets().open(assetPath);
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                try {
                    byte[] buffer = new byte[1024];
                    int read;
                    // Each pass writes only the bytes actually read, at most 1024; the loop stops
                    // when read returns -1 at end of stream or a zero count.
                    while ((read = in.read(buffer)) > 0) {
                        outputStream.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    Log.e("JSON", "saveJson: ", e);
                } finally {
                    // Runs even when a read or write fails partway, so the output is flushed and
                    // closed and may hold only part of the asset.
                    outputStream.flush();
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("JSON", "saveJson: ", e);
            } finally {
                // A failing close here reaches the outer catch and is logged there.
                if (in != null) in.close();
            }
        } catch (Exception e) {
            Log.e("JSON", "saveJson: ", e);
            e.printStackTrace();
        }

    }

    /**
     * artName is the asset path reported by the adapter, and view is the grid cell whose rendering
     * becomes the saved or shared image.
     */
    private void showOptionsDialog(final String artName, final View view) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_art_options_layout);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Fully unlocked users do not see the more-apps and invite buttons; their listeners below
        // are still attached but cannot be reached.
        if (AppPrefs.isFullyUnlocked(this)) {
            dialog.findViewById(R.id.options_btn_more_apps).setVisibility(View.GONE);
            dialog.findViewById(R.id.options_btn_invite_friends).setVisibility(View.GONE);
        }

        dialog.findViewById(R.id.options_btn_edit_art).setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A rewarded ad is only ever loaded while the edit feature is locked, so holding
                // one routes to the locked dialog; with none (ads removed, unlocked, load failed
                // or reward taken) the editor opens at once. In the locked branch the options
                // dialog stays open.
                if (null == rewardedAd) {
                    startCreateText(artName);
                    dialog.dismiss();
                } else {
                    showEditLockedDialog();
                }


            }
        });

        // Destroying the old cache first makes the rebuilt snapshot reflect the cell as it looks
        // now rather than an earlier capture.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        view.buildDrawingCache();
        // Captured once when the dialog opens and reused by Save; Share instead reads the view's
        // cache again at click time.
        final Bitmap drawingCache = view.getDrawingCache();
        Log.d("NAME_AET", "showOptionsDialog: " + drawingCache);

        dialog.findViewById(R.id.options_btn_save_art).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The timestamp keeps file names apart across saves, and the same name, with .txt
                // in place of .jpg, names the asset copy.
                String fileName = "MyNameArt" + ImageUtils.getTimeStamp() + ".jpg";

                copyAssetToFile(artName, fileName);

                // The listener moves to the main thread before showing the toast; the dialog is
                // dismissed right away without waiting for the save to finish.
                ImageUtils.saveImageToGallery("NameArtAcme", fileName, drawingCache, getApplicationContext(), new ImageSaveListener() {
                    @Override
                    public void onSaved(Uri path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast t = Toast.makeText(ShowDifferentArt.this, "Image Saved to gallery",
                                        Toast.LENGTH_SHORT);
                                t.setGravity(Gravity.CENTER, 0, 0);
                                t.show();
                            }
                        });
                    }
                });

                dialog.dismiss();
            }
        });


        dialog.findViewById(R.id.options_btn_share_art).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The _share prefix keeps shared files apart from saved ones while reusing the
                // same asset-copy and gallery-save steps.
                String fileName = "MyNameArt_share" + ImageUtils.getTimeStamp() + ".jpg";

                copyAssetToFile(artName, fileName);
                // The chooser opens only after the gallery save reports a Uri, because that Uri is
                // what the send intent attaches as EXTRA_STREAM.
                ImageUtils.saveImageToGallery("NameArtAcme", fileName, view.getDrawingCache(), getApplicationContext(),
                        new ImageSaveListener() {
                            @Override
                            public void onSaved(final Uri uri) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                                        intent.putExtra(Intent.EXTRA_TEXT, "Created by this awesome app https://app.example/share");
                                        intent.setType("image/jpeg");
                                        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_collage)));
                                    }
                                });
                            }
                        });

                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.options_btn_rate).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // true is passed here for rating, while the more-apps button passes false.
                ImageUtils.openStore(ShowDifferentArt.this, true);
                dialog.dismiss();

            }
        });
        dialog.findViewById(R.id.options_btn_more_apps).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImageUtils.openStore(ShowDifferentArt.this, false);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.options_btn_invite_friends).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Resources resources = getResources();
                Uri appInviteCard = Uri.parse(
                        ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                                resources.getResourcePackageName(R.drawable.icon) + '/' +
                                resources.getResourceTypeName(R.drawable.icon) + '/' +
                                resources.getResourceEntryName(R.drawable.icon)
                );

                Intent appInviteIntent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                        .setMessage(getString(R.string.invitation_message))
                        .setCustomImage(appInviteCard)
                        .setCallToActionText(getString(R.string.invitation_cta))
                        .build();
                // onActivityResult matches this request code to log the ids of sent invitations.
                startActivityForResult(appInviteIntent, 5467);

            }
        });


        dialog.show();

    }

    /**
     * Offers the rewarded ad as the way to unlock editing; the watch button dismisses the dialog
     * after starting the ad or after the failure toast, and close just dismisses it.
     */
    private void showEditLockedDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.edit_locked_dialog);


        ImageView watchAdBtn = dialog.findViewById(R.id.reward_watch_ad_btn);
        ImageView closeBtn = dialog.findViewById(R.id.reward_dilog_close_btn);

        watchAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field may have become null after the options dialog checked it, if the ad
                // was shown or failed in between, which leads to the toast branch.
                if (null != rewardedAd) {
                    // Callbacks are attached before show() is called, so dismissal and failure always
                    // clear rewardedAd.
                    rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when ad is dismissed.
                            rewardedAd = null;
                            Log.d("Acme Name Art", "onAdDismissedFullScreenContent");
                            // Once the ad closes the lock is checked again: if it still holds,
                            // another rewarded ad is loaded for the next try, otherwise the unlock
                            // toast is shown.
                            if (ImageUtils.isLocked(ShowDifferentArt.this, AppConstants.LOCKED_FEATURES[0])) {
                                loadRewardedAd();
                            } else {
                                Toast toast = Toast.makeText(ShowDifferentArt.this, "Congratulations, Edit option and Stickers are Unlocked For One Day. Enjoy!!", Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("Acme Name Art", "onAdFailedToShowFullScreenContent");
                            rewardedAd = null;
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Log.d("Acme Name Art", "onAdShowedFullScreenContent");
                        }
                    });
                    rewardedAd.show(ShowDifferentArt.this, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Clearing the field here means the next Edit press opens the editor
                            // directly; the current time is stored under REWARD_TIME_KEY.
                            rewardedAd = null;
                            AppPrefs.setPref(ShowDifferentArt.this,
                                    AppPrefs.REWARD_TIME_KEY, System.currentTimeMillis());
                        }
                    });
                } else {
                    Toast toast = Toast.makeText(ShowDifferentArt.this, "Unable to Show Ad. Please Try Again Later.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                dialog.dismiss();

            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void finish() {
        // A loaded interstitial is shown before super.finish, so every finish call shows it once.
        if (interstitialAd != null) {
            interstitialAd.show(this);
        }
        super.finish();
    }

    /**
     * rateApp and moreApps take a View, the shape layout onClick handlers use, and do the same as
     * the dialog's rate and more-apps buttons.
     */
    public void rateApp(View view) {
        ImageUtils.openStore(ShowDifferentArt.this, true);
    }

    public void moreApps(View view) {
        ImageUtils.openStore(ShowDifferentArt.this, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the invite request is handled, and each returned invitation
        // id is logged.
        if (requestCode == 5467 && resultCode == RESULT_OK) {
            String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
            for (String id : ids) {
                Log.d("NAME_ART", "onActivityResult: sent invitation " + id);
            }
        }
    }

}
