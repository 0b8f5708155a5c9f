/*
 * Runs the app's home screen. onCreate builds a pager of shuffled page slots with a dot indicator,
 * a loading splash whose end may show an interstitial, and festival buttons read from Firebase
 * Remote Config; unless ads were removed, it also loads a home banner, an exit banner and an entry
 * interstitial. The six handlers that open an art, text or collection screen share one
 * storage-permission gate below Android 13, and five of them then call showInterstitialIfReady.
 * Purchase callbacks inherited from BillingActivity write per-product flags to AppPrefs and call
 * refreshAdVisibility, which onResume also runs, so the home views follow the stored purchase
 * state. A lifecycle callback registered on the application maintains the resumed flag the splash
 * checks, and onDestroy unregisters it.
 */
package com.renlazo.filterfocusname;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.renlazo.filterfocusname.custom_art.ShowDifferentArt;
import com.renlazo.filterfocusname.views.AddDotsView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import app.crop.LoadingView;
import app.crop.PaintView;
import app.main.BillingActivity;
import app.main.ConfigFactory;
import app.main.ImagePagerAdapter;
import app.main.StickerCategoryAdapter;
import app.util.AppConstants;
import app.util.AppPrefs;
import app.util.ImageUtils;
import app.util.PermissionHelper;
import app.main.AppRater;

import java.util.HashMap;
import java.util.Random;
import java.util.Vector;

/**
 * Builds on BillingActivity: onCreate calls its startBillingConnection first, and the overrides at
 * the end of the class receive its purchase and product callbacks.
 */
public class NameArtHomeActivity extends BillingActivity {

    /**
     * Page indicator found in the layout during onCreate; it must be assigned before setupPager
     * runs, because setupPager calls setDotsPage(0) straight away.
     */
    private AddDotsView dotsView;

    /**
     * Null until loadInterstitialAd's callback stores a loaded ad, and set back to null when that
     * ad is dismissed or fails to show or when loading fails, so every show site checks it for
     * null first.
     */
    private InterstitialAd interstitialAd;

    /**
     * Does nothing when ads are removed or no ad is loaded. Callers run it just after
     * startActivity, so a ready ad is shown while the next screen is being opened.
     */
    public void showInterstitialIfReady() {
        // Never show interstitial if ads are disabled
        if (!AppPrefs.isAdsRemoved(this)) {
            if (interstitialAd != null) {
                interstitialAd.show(this);
            }
        }
    }

    /**
     * Display size in pixels, read once in onCreate from the default display; it sets the
     * PaintView scales and is passed to ImagePagerAdapter.
     */
    private int screenWidth;
    private int screenHeight;

    /**
     * Built in onCreate as a ViewPager subclass that sizes its height to its tallest child, then
     * added to llForPager.
     */
    private ViewPager viewPager;

    /**
     * True while an activity of the app is resumed.
     */
    private boolean resumed = false;

    /**
     * Registered with the application in onCreate and unregistered in onDestroy.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * The exit banner.
     */
    private AdView exitBanner;

    /**
     * Called from setupPager for the first page and from the pager's page listener on every
     * selection, so the dot indicator follows the shown page index.
     */
    public void setDotsPage(int page) {
        dotsView.setCurrentPage(page);
    }


    /**
     * Opens ShowDifferentArt for a named special art set, the target of the festival buttons.
     * Below API 33 (TIRAMISU), when storage write permission is missing, it only shows a
     * permission dialog and returns. If a request was already made it uses showPermissionDialog
     * with the second message; otherwise it uses requestPermissionDialog with the first. On API 33
     * and later the permission check is skipped.
     */
    public void openSpecialArt(String name) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            if (AppPrefs.isPermissionRequested(this)) {
                PermissionHelper.showPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_two));
            } else {
                PermissionHelper.requestPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_one));
            }
            return;
        }
        // The three extras tell ShowDifferentArt to keep the original text and to load the special
        // art set given by name.
        Intent artIntent = new Intent(this, ShowDifferentArt.class);
        artIntent.putExtra("keep_original_text", true);
        artIntent.putExtra("special_art", true);
        artIntent.putExtra("special_art_name", name);
        startActivity(artIntent);
        showInterstitialIfReady();
    }

    /**
     * Adds a LoadingView to the splash holder and sets the splash logo. The splash is removed when
     * the view reports completion, and that moment also decides whether an interstitial is shown.
     */
    private void setupLoadingView() {
        LinearLayout loadingHolder = findViewById(R.id.llLoadingViewStart);
        LoadingView loadingView = new LoadingView(this) {
            @Override
            public void onLoadingComplete() {
                // onLoadingComplete changes views, which must happen on the UI thread;
                // runOnUiThread posts the work there or runs it at once if already on it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        LinearLayout fullLayout =
                                NameArtHomeActivity.this.findViewById(R.id.startView);
                        // Emptying and hiding startView uncovers the home layout beneath it.
                        fullLayout.removeAllViews();
                        fullLayout.setVisibility(View.GONE);

                        // launchCount is the value stored before this launch, and the stored value
                        // is then incremented. On the first completed splash it reads the starting
                        // value and saves that value plus one.
                        long launchCount =
                                (long) AppPrefs.getPref(NameArtHomeActivity.this,
                                        AppPrefs.LAUNCH_COUNT_KEY);
                        AppPrefs.setPref(NameArtHomeActivity.this,
                                AppPrefs.LAUNCH_COUNT_KEY, launchCount + 1);
                        // Nothing is shown unless an app activity is resumed, so an ad never pops
                        // up over a backgrounded app.
                        if (resumed) {
                            // Uses the count before the increment. With a stored count of 4, 5, 7,
                            // 9 or 11 the interstitial is shown directly if ads are not removed.
                            // With a count of 6 the random path below is taken instead.
                            boolean shouldShowDirect = launchCount == 4
                                    || launchCount == 9
                                    || launchCount == 5
                                    || launchCount == 7
                                    || launchCount == 11;

                            if (shouldShowDirect) {
                                if (interstitialAd != null && !AppPrefs.isAdsRemoved(NameArtHomeActivity.this)) {
                                    interstitialAd.show(NameArtHomeActivity.this);
                                }
                            } else {
                                // The random path needs storage permission granted, or API 33 or
                                // later, and no pending rate dialog from AppRater. It then shows
                                // the ad on a coin flip, about half the time. interstitialAd is
                                // only ever set by loadInterstitialAd, which onCreate calls only
                                // when ads are not removed.
                                if (ContextCompat.checkSelfPermission(NameArtHomeActivity.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                     || Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                    try {
                                        if (!AppRater.shouldShowRateDialog(NameArtHomeActivity
                                                .this)) {
                                            boolean show = new Random().nextBoolean();
                                            if (show) {
                                                if (interstitialAd != null) {
                                                    interstitialAd.show(NameArtHomeActivity.this);
                                                }
                                            }
                                        }
                                    } catch (Exception ignored) {}
                                }
                            }
                        }
                    }
                });
            }
        };
        loadingHolder.addView(loadingView);
        ImageView logoImg = findViewById(R.id.logoImageViewStart);
        logoImg.setImageResource(R.drawable.logo);
    }

    /**
     * Rebuilds the festival button row from a comma-separated code list read from Remote Config; a
     * null list leaves the row empty. Each code is trimmed, then matched: "1" diwali, "2" new
     * year, "3" holi, "4" valentine. The list "1, 3" gives two buttons that open diwali_art_files
     * and holi_art_files.
     */
    private void showFestivalButtons(String buttonListStr) {
        LinearLayout festivalBtnHolder = findViewById(R.id.festivalBtnHolder);
        festivalBtnHolder.removeAllViews();
        if (buttonListStr != null) {
            String[] buttonListArr = buttonListStr.split(",");
            for (String element : buttonListArr) {
                ImageView view = new ImageView(this);
                // Diwali Art Button
                String artName;
                // artName is set to "" in the else branch of the first check only. The later
                // checks overwrite it for codes 2 to 4, so a code matching none of the four keeps
                // an empty name and an ImageView with no image resource.
                if (element.trim().equalsIgnoreCase("1")) {
                    view.setImageResource(R.drawable.btn_diwali_art_selector);
                    artName = "diwali_art_files";
                } else {
                    artName = "";
                }
                if (element.trim().equalsIgnoreCase("2")) {
                    view.setImageResource(R.drawable.btn_new_year_art_selector);
                    artName = "newyear_art_files";
                }
                if (element.trim().equalsIgnoreCase("3")) {
                    view.setImageResource(R.drawable.btn_holi_selector);
                    artName = "holi_art_files";
                }
                if (element.trim().equalsIgnoreCase("4")) {
                    view.setImageResource(R.drawable.btn_valentine_selector);
                    artName = "valentine";
                }
                // Copied into a final local so the click listener can capture this element's value
                // rather than the loop variable.
                final String specialArtName = artName;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openSpecialArt(specialArtName);
                    }
                });
                festivalBtnHolder.addView(view);
            }
        }
    }

    /**
     * Refreshes ad visibility based on AppPrefs.isAdsRemoved().
     * Safe to call multiple times (e.g., in onResume()).
     */
    private void refreshAdVisibility() {
        // Posts to the UI thread because the purchase callbacks that call this may arrive on
        // another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With ads removed, the banner area, pager and dots are hidden and the support
                // holder is shown instead of the remove-ads holder. The other branch only swaps
                // those two holders back and does not touch the banner area, pager or dots.
                if (AppPrefs.isAdsRemoved(NameArtHomeActivity.this)) {
                    findViewById(R.id.removeAdsHolder).setVisibility(View.GONE);
                    View supportUsHolder = findViewById(R.id.supportUsHolder);
                    supportUsHolder.setVisibility(View.VISIBLE);
                    findViewById(R.id.adViewLayout).setVisibility(View.GONE);
                    findViewById(R.id.llForPager).setVisibility(View.GONE);
                    findViewById(R.id.addDotsView1).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.removeAdsHolder).setVisibility(View.VISIBLE);
                    findViewById(R.id.supportUsHolder).setVisibility(View.GONE);
                }

                // Turn off ALL UI elements if fully unlocked
                if (AppPrefs.isFullyUnlocked(NameArtHomeActivity.this)) {
                    findViewById(R.id.llForPager).setVisibility(View.GONE);
                    findViewById(R.id.addDotsView1).setVisibility(View.GONE);
                    findViewById(R.id.moreAppsLLHolder).setVisibility(View.GONE);
                    findViewById(R.id.removeAdsHolder).setVisibility(View.GONE);
                    findViewById(R.id.supportUsHolder).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Adds a home banner to adViewLayout, hidden until onAdLoaded makes it visible, so a failed
     * load leaves no empty slot. The Mobile Ads SDK needs the unit id and the size set before
     * loadAd, which is why setAdSize comes before loadAd.
     */
    private void loadBannerAd() {
        LinearLayout adViewLayout = findViewById(R.id.adViewLayout);
        final AdView adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.banner_home));
        adView.setVisibility(View.GONE);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
                adView.requestLayout();
            }
        });
        adViewLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // ImageUtils.getAdaptiveBannerSize supplies the size for this activity.
        adView.setAdSize(ImageUtils.getAdaptiveBannerSize(this));
        adView.loadAd(adRequest);
    }

    /**
     * Load exit banner.
     */
    private void loadExitBanner() {
        exitBanner = new AdView(this);
        exitBanner.setAdUnitId(getString(R.string.mediation_banner_exit));
        exitBanner.setAdSize(AdSize.BANNER);
        exitBanner.loadAd(ConfigFactory.createConfig(this));
    }

    /**
     * Requests the entry interstitial asynchronously. The ad reaches the field only through
     * onAdLoaded, so show calls made before then find null and do nothing.
     */
    private void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(R.string.mediation_interstitial_entry), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        NameArtHomeActivity.this.interstitialAd = interstitialAd;
                        Log.i("TAG", "onAdLoaded");
                        // Clearing the field on dismissal or on a failed show keeps a spent ad
                        // from being shown again.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                NameArtHomeActivity.this.interstitialAd = null;
                                Log.d("TAG", "The ad was dismissed.");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                // Called when fullscreen content failed to show.
                                NameArtHomeActivity.this.interstitialAd = null;
                                Log.d("TAG", "The ad failed to show.");
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("TAG", loadAdError.getMessage());
                        // Inside the anonymous callback this name refers to the activity's field,
                        // since the method has no parameter of that name.
                        interstitialAd = null;
                    }
                });
    }

    /**
     * Fills the pager with one empty vertical page per entry of AppConstants.PAGE_ICONS and hands
     * the pages, with the screen size, to ImagePagerAdapter.
     */
    private void setupPager() {
        // With an offscreen limit of 1, the pager keeps only the neighbours of the current page
        // built.
        viewPager.setOffscreenPageLimit(1);
        // Vector to hold all the pages
        Vector<LinearLayout> pages = new Vector<LinearLayout>();
        // Add the pages to the vector
        shuffleArrays(AppConstants.PAGE_ICONS, AppConstants.PAGE_NAMES);
        for (int i = 0; i < AppConstants.PAGE_ICONS.length; i++) {
            LinearLayout page = new LinearLayout(this);
            page.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            page.setOrientation(LinearLayout.VERTICAL);
            pages.add(page);
        }
        ImagePagerAdapter imagePageAdapter = new ImagePagerAdapter(this, pages, screenWidth, screenHeight);
        viewPager.setAdapter(imagePageAdapter);
        // Set the first dot as filled
        setDotsPage(0);
        // Only onPageSelected acts, moving the dot indicator to the chosen page index.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                setDotsPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Shuffles both arrays with the same random permutation.
     *
     * @param icons icons to shuffle
     * @param names names kept in step with the icons
     */
    public void shuffleArrays(int[] icons, String[] names) {
        // Fisher–Yates shuffle. Each index from the end down to 1 is swapped with a random index
        // in 0..i. With three items, i=2 picks from 0..2 and then i=1 picks from 0..1. The same
        // index pair is swapped in both arrays, so each icon stays paired with its name. names
        // must be at least as long as icons.
        Random rnd = new Random();
        // A single-element or empty icons array skips the loop and is left unchanged.
        for (int i = icons.length - 1; i > 0; i--) {
            int index = rnd.nextInt(i + 1);
            int icon = icons[index];
            icons[index] = icons[i];
            icons[i] = icon;

            String name = names[index];
            names[index] = names[i];
            names[i] = name;
        }
    }

    /**
     * Ad name art click.
     *
     * @param v the v
     */
    public void adNameArtClick(View v) {
        ImageUtils.openStoreListing(this, "com.renlazo.kidsdrawing");
    }

    /**
     * Back.
     *
     * @param v the v
     */
    public void back(View v) {

        final Dialog exitDialog = new Dialog(NameArtHomeActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        exitDialog.setContentView(R.layout.rewarded_sure_to_exit_dialog);
        final ImageView noButton = exitDialog
                .findViewById(R.id.noButtonSureToExit);
        // No only closes the dialog; the activity stays.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exitDialog.dismiss();
            }
        });
        final ImageView yesButton = exitDialog
                .findViewById(R.id.yesButtonSureToExit);
        // Yes closes the dialog and finishes the activity.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                NameArtHomeActivity.this.finish();
            }
        });
        TextView tv = exitDialog.findViewById(R.id.sureToExitTextView);
        tv.setText("Are you sure to exit?");
        // Safely remove exitBanner from its old parent before reuse
        if (exitBanner != null && exitBanner.getParent() != null) {
            ((ViewGroup) exitBanner.getParent()).removeView(exitBanner);
        }

        // Only show banner if user hasn't purchased ad removal
        if (exitBanner != null && !AppPrefs.isAdsRemoved(NameArtHomeActivity.this)) {
            RelativeLayout dialogMainLayout = exitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
            dialogMainLayout.addView(exitBanner);
        }

        // On dismiss and on cancel every child of the dialog's main layout is removed, which also
        // frees the exit banner from this dialog. Cancelling triggers both listeners, and a second
        // removeAllViews on an empty layout has no effect.
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RelativeLayout dialogMainLayout = exitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                dialogMainLayout.removeAllViews();
            }
        });
        exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RelativeLayout dialogMainLayout = exitDialog.findViewById(R.id.exit_dialog_rewarded_main_layout);
                dialogMainLayout.removeAllViews();
            }
        });
        /**
         * Pop up
         */
        exitDialog.show();
    }

    /**
     * Btn create click.
     *
     * @param v the v
     */

    public void btnCreateClick(View v) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            if (AppPrefs.isPermissionRequested(this)) {
                PermissionHelper.showPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_two));
            } else {
                PermissionHelper.requestPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_one));
            }
            return;
        }
        Intent intent = new Intent(this, CreateTextActivity.class);
        // The extra value is passed exactly as spelled; CreateTextActivity reads it by this key,
        // so any change must match on both sides.
        intent.putExtra("collageType", "mannualCollage");
        startActivity(intent);
        showInterstitialIfReady();
    }

    /**
     * Btn drawing activity.
     *
     * @param v the v
     */
    public void btnDrawingActivity(View v) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            if (AppPrefs.isPermissionRequested(this)) {
                PermissionHelper.showPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_two));
            } else {
                PermissionHelper.requestPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_one));
            }
            return;
        }

        Intent intent = new Intent(this, MyCollectionActivity.class);
        startActivity(intent);
        showInterstitialIfReady();
    }

    /**
     * More apps.
     *
     * @param v the v
     */
    public void moreApps(View v) {
        ImageUtils.openStore(NameArtHomeActivity.this, false);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // creating the dialog
        back(null);
    }

    /**
     * The order of setup matters. The layout is set before any findViewById, and the pager is
     * added to llForPager before setupPager fills it. dotsView is assigned before setupPager,
     * which immediately sets the first dot. Ads load last and only when not removed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_art_home);
        // Billing and Remote Config start first; both report back asynchronously, to the purchase
        // overrides and to showFestivalButtons.
        startBillingConnection();
        fetchRemoteConfig();
        Application application = getApplication();
        if (application != null) {
            // The callbacks fire for every activity of this application, not only this one. So
            // resumed turns true when any app activity resumes and false when any pauses.
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks =
                    new Application.ActivityLifecycleCallbacks() {
                        @Override
                        public void onActivityCreated(Activity activity,
                                                      Bundle savedInstanceState) {
                        }
                        @Override
                        public void onActivityStarted(Activity activity) {
                        }
                        @Override
                        public void onActivityResumed(Activity activity) {
                            resumed = true;
                        }
                        @Override
                        public void onActivityPaused(Activity activity) {
                            resumed = false;
                        }
                        @Override
                        public void onActivityStopped(Activity activity) {
                        }
                        @Override
                        public void onActivitySaveInstanceState(Activity activity,
                                                                Bundle outState) {
                        }
                        @Override
                        public void onActivityDestroyed(Activity activity) {
                        }
                    });
        }
        // Initialize Mobile Ads SDK
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        DisplayMetrics displaymetrics = new DisplayMetrics();
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        // The text and stroke scales are fixed fractions of the screen width, stored in static
        // PaintView fields. On a 1080 px wide screen they come to about 63.0 and about 13.0.
        PaintView.textSizeScale = screenWidth * .058333f;
        PaintView.strokeWidthScale = screenWidth * .012037f;
        // Overrides onMeasure so the pager's height wraps its content instead of taking the
        // incoming height.
        viewPager = new ViewPager(this) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // A plain ViewPager does not size itself to its content. The first super call lets
                // ViewPager add its pages; this then measures every child with the incoming specs
                // and fixes the pager height to the tallest one. With children measuring 300 and
                // 420 px, the pager is exactly 420 px high.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                int maxChildHeight = 0;
                for (int i = 0; i < getChildCount(); ++i) {
                    final View child = getChildAt(i);
                    child.measure(widthMeasureSpec, heightMeasureSpec);
                    int h = child.getMeasuredHeight();
                    if (h > maxChildHeight) {
                        maxChildHeight = h;
                    }
                }
                // The child heights are measured with the incoming width spec, so the height
                // worked out here matches the width the pages will actually get.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxChildHeight, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        LinearLayout llForPager = findViewById(R.id.llForPager);
        llForPager.addView(viewPager);
        dotsView = findViewById(R.id.addDotsView1);
        setupPager();

        setupLoadingView();
        // Skip loading ads if they were removed
        if (!AppPrefs.isAdsRemoved(this)) {
            loadInterstitialAd();
            loadBannerAd();
            loadExitBanner();

        }
    }

    /**
     * On resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshAdVisibility();
    }

    @Override
    protected void onDestroy() {
        // The application would otherwise keep this activity and its callback after destroy.
        if (lifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        super.onDestroy();
    }

    /**
     * Open support activity.
     *
     * @param v the v
     */
    public void openSupportActivity(View v) {
        startActivity(new Intent(this, SupportUsActivity.class));
    }

    /**
     * Rate app.
     *
     * @param v the v
     */
    public void rateApp(View v) {
        ImageUtils.openStore(NameArtHomeActivity.this, true);
    }

    /**
     * Share app.
     *
     * @param v the v
     */
    public void shareApp(View v) {
        final String sampleText = "Hey there!!! Just found this awesome app https://play.google.com/store/apps/details?id="
                + NameArtHomeActivity.class.getPackage().getName();

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, sampleText);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_collage)));
    }

    /**
     * Show art collection.
     *
     * @param view view
     */
    public void showArtCollection(View view) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            if (AppPrefs.isPermissionRequested(this)) {
                PermissionHelper.showPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_two));
            } else {
                PermissionHelper.requestPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_one));
            }
            return;
        }

        /**
         * Category icons
         */
        final int[] catIconsList = {// Cat Anniversary
                R.drawable.btn_cat_anniversary_selector,
                // Birthday
                R.drawable.btn_cat_birthday_selector,
                // broken heart
                R.drawable.btn_cat_broken_heart_selector,
                // Festive
                R.drawable.btn_cat_festive_selector,
                // Friendship
                R.drawable.btn_cat_friendship_selector,
                // Happiness
                R.drawable.btn_cat_happiness_selector,
                // Love
                R.drawable.btn_cat_love_selector,
                // Name
                R.drawable.btn_cat_name_selector,
                // Quotes
                R.drawable.btn_cat_quotes_selector,
                // Thankyou
                R.drawable.btn_cat_thankyou_selector,
                // valentine day
                R.drawable.btn_cat_valentine_day_selector, R.drawable.btn_cat_wedding_selector,};

        // Parallel to catIconsList: both hold 12 entries in the same order, and an item's position
        // selects its art name here. Adding or reordering a category means changing both arrays
        // together.
        final String specialArtNames[] = {
                "anniversary",
                "birthday",
                "broken_heart",
                "festive",
                "friendship",
                "happiness",
                "love",
                "name",
                "quotes",
                "thankyou",
                "valentine",
                "wedding"
        };

        final Dialog dialog = new Dialog(NameArtHomeActivity.this,
                android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        LayoutInflater inflater = LayoutInflater.from(this);

        View dialogView = inflater.inflate(
                R.layout.sticker_art_collection_category, null);
        dialog.setContentView(dialogView);

        // Only load ad if not disabled
        if (!AppPrefs.isAdsRemoved(this)) {
            LinearLayout popup_ad_layout = dialog.findViewById(R.id.adViewLayout);
            final AdView popup_ad_view = new AdView(this);
            popup_ad_view.setAdUnitId(getString(R.string.mediation_banner_my_work));
            popup_ad_view.setAdSize(AdSize.LARGE_BANNER);
            popup_ad_view.setVisibility(View.GONE);
            popup_ad_view.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    popup_ad_view.setVisibility(View.VISIBLE);
                    popup_ad_view.requestLayout();
                    popup_ad_layout.setVisibility(View.VISIBLE);
                }
            });
            AdRequest adRequest = ConfigFactory.createConfig(this);
            popup_ad_view.loadAd(adRequest);
            popup_ad_layout.addView(popup_ad_view);
        }

        // The back button only dismisses the dialog; the activity stays as it is.
        View v = dialog.findViewById(R.id.dialogBackBtn);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ListView categoryList = dialog
                .findViewById(R.id.stickersDialogMainListView);

        StickerCategoryAdapter categoryAdapter = new StickerCategoryAdapter(
                NameArtHomeActivity.this, 0, catIconsList) {
            @Override
            public void onItemClick(int position) {
                Intent artIntent = new Intent(NameArtHomeActivity.this, ShowDifferentArt.class);
                artIntent.putExtra("keep_original_text", true);
                artIntent.putExtra("special_art", true);
                // position comes from the adapter built on catIconsList and is used directly as
                // an index into specialArtNames.
                artIntent.putExtra("special_art_name", specialArtNames[position]);
                startActivity(artIntent);
                showInterstitialIfReady();
            }
        };

        categoryList.setAdapter(categoryAdapter);

        dialog.show();
    }

    /**
     * Show custom art.
     *
     * @param view view
     */
    public void showCustomArt(View view) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            if (AppPrefs.isPermissionRequested(this)) {
                PermissionHelper.showPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_two));
            } else {
                PermissionHelper.requestPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_one));
            }
            return;
        }

        // The body already runs on the UI thread as a click handler, so runOnUiThread executes it
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog enterTextDialog = new Dialog(
                        NameArtHomeActivity.this);
                enterTextDialog.setContentView(R.layout.enter_text_layout);
                enterTextDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                final EditText nameEditText = enterTextDialog
                        .findViewById(R.id.popup_edit_text_name);

                View cancelButton = enterTextDialog
                        .findViewById(R.id.popup_btn_cancel);
                cancelButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        enterTextDialog.dismiss();
                    }
                });

                View okButton = enterTextDialog
                        .findViewById(R.id.popup_btn_ok);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Splitting on single spaces gives empty pieces for repeated spaces, and
                        // those pieces are dropped after trimming. For "  Ann  Lee ", words holds
                        // Ann and Lee, two words, so the art opens. The extra carries the text
                        // untrimmed, spaces included.
                        String text = nameEditText.getText().toString();
                        if (text != null && text.length() > 0) {
                            String strArr[] = text.split(" "); // Split by space
                            Vector<String> words = new Vector<String>();
                            for (int i = 0; i < strArr.length; i++) {
                                String curStr = strArr[i].trim();
                                if (curStr.length() > 0) {
                                    words.add(curStr);
                                }
                            }
                            // More than three words shows the hint toast and returns before the
                            // dismiss at the end, leaving the dialog open. Empty text starts
                            // nothing, but still reaches the dismiss and closes the dialog.
                            if (words.size() > 3) {
                                Toast toast = Toast.makeText(NameArtHomeActivity.this,
                                        R.string.enter_name_hint,
                                        Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // Keep the dialog open so the text can be edited
                                return;
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Intent artIntent = new Intent(
                                                NameArtHomeActivity.this,
                                                ShowDifferentArt.class);
                                        // text can be used inside the Runnable because it is
                                        // assigned once and so is effectively final.
                                        artIntent.putExtra("user_text", text);
                                        startActivity(artIntent);
                                    }
                                });
                            }
                        }
                        enterTextDialog.dismiss();
                    }
                });
                enterTextDialog.show();
            }
        });
    }

    /**
     * Show new year art.
     *
     * @param view view
     */
    public void showNewYearArt(View view) {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

            if (AppPrefs.isPermissionRequested(this)) {
                PermissionHelper.showPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_two));
            } else {
                PermissionHelper.requestPermissionDialog(NameArtHomeActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        getString(R.string.permission_msg_one));
            }
            return;
        }

        Intent artIntent = new Intent(this, ShowDifferentArt.class);
        artIntent.putExtra("keep_original_text", true);
        artIntent.putExtra("special_art", true);
        artIntent.putExtra("special_art_name", "newyear_art_files");
        startActivity(artIntent);
        showInterstitialIfReady();
    }
    /**
     * Fetches and activates Remote Config, then builds the festival buttons from the
     * festivalButtonsList key. Defaults come from R.xml.remote_config_defaults. A repeat fetch
     * within 3000 seconds (50 minutes) of the last one is served from the cached values.
     */
    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3000)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {
                            boolean updated = task.getResult();
                            Log.d("TAG", "Config params updated: " + updated);
                        }

                        // Runs whether or not the fetch succeeded, reading the active or default
                        // value, so a network failure still builds buttons.
                        String buttonListStr = mFirebaseRemoteConfig.getString("festivalButtonsList");
                        showFestivalButtons(buttonListStr);
                    }
                });
    }

    /**
     * Maps each known product id to its AppPrefs key, which is the id with remove_ads shortened to
     * remove_ad, and writes false. Unknown ids write nothing but still refresh the views.
     * productId must not be null, since a switch on a null String throws NullPointerException.
     */
    @Override
    public void onAdsPurchaseUpdated(String productId) {
        switch (productId) {
            case "remove_ads_pizza":
                // Handle "Pizza" purchase
                AppPrefs.setPref(this, "remove_ad_pizza", false);
                break;
            case "remove_ads_coffee":
                // Handle "Coffee" purchase
                AppPrefs.setPref(this, "remove_ad_coffee", false);
                break;
            case "remove_ads_generous":
                // Handle "Generous" purchase
                AppPrefs.setPref(this, "remove_ad_generous", false);
                break;
            case "remove_ads_play_pass":
                // Handle "Play Pass" purchase
                AppPrefs.setPref(this, "remove_ad_play_pass", false);
                break;
            case "remove_ads_meal":
                // Handle "Meal" purchase
                AppPrefs.setPref(this, "remove_ad_meal", false);
                break;
            default:
                break;
        }

        // Refresh UI to reflect new state
        refreshAdVisibility();
    }

    /**
     * The loaded product details are not used on this screen.
     */
    @Override
    protected void onSkuDetailsLoaded(HashMap<String, com.android.billingclient.api.ProductDetails> detailsMap) {
        // No UI changes needed here
    }

    /**
     * Same mapping as onAdsPurchaseUpdated, writing true for the unlocked product's key. Views are
     * then refreshed, so hiding the ad views follows whatever AppPrefs.isAdsRemoved and
     * isFullyUnlocked derive from these flags.
     */
    @Override
    protected void onProductUnlocked(String productId) {
        switch (productId) {
            case "remove_ads_pizza":
                // Handle "Pizza" purchase
                AppPrefs.setPref(this, "remove_ad_pizza", true);
                break;
            case "remove_ads_coffee":
                // Handle "Coffee" purchase
                AppPrefs.setPref(this, "remove_ad_coffee", true);
                break;
            case "remove_ads_generous":
                // Handle "Generous" purchase
                AppPrefs.setPref(this, "remove_ad_generous", true);
                break;
            case "remove_ads_play_pass":
                // Handle "Play Pass" purchase
                AppPrefs.setPref(this, "remove_ad_play_pass", true);
                break;
            case "remove_ads_meal":
                // Handle "Meal" purchase
                AppPrefs.setPref(this, "remove_ad_meal", true);
                break;
            default:
                break;
        }

        // Refresh UI to reflect new state
        refreshAdVisibility();
    }

}
