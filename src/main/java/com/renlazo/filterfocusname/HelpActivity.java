/*
 * Shows a two-page help screen. Each time the activity resumes, page two is hidden and page one
 * slides in from the left over 500 ms. showSecondPage slides page two in while page one slides out
 * to the right, and page one is set GONE only when its out-animation ends. The back key is
 * ignored, so skipHelp is how this screen finishes itself.
 */
package com.renlazo.filterfocusname;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

public class HelpActivity extends Activity {


    private RelativeLayout firstPageLayout;
    private RelativeLayout secondPageLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        firstPageLayout = findViewById(R.id.layoutPage1);
        secondPageLayout = findViewById(R.id.layoutPage2);
    }

    private void animateFirstPageIn() {
        secondPageLayout.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        animation.setDuration(500);
        firstPageLayout.setVisibility(View.VISIBLE);
        firstPageLayout.startAnimation(animation);

    }

    public void showSecondPage(View view) {

        Animation animationIn = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_in_left);
        Animation animationOut = AnimationUtils.loadAnimation(getApplicationContext(), android.R.anim.slide_out_right);
        secondPageLayout.setVisibility(View.VISIBLE);
        animationOut.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            // Hiding page one waits for the end of its slide-out; hiding it at once would cut the
            // animation short.
            @Override
            public void onAnimationEnd(Animation animation) {
                firstPageLayout.setVisibility(View.GONE);

            }
        });

        animationIn.setDuration(500);
        animationOut.setDuration(500);
        secondPageLayout.startAnimation(animationIn);
        firstPageLayout.startAnimation(animationOut);

    }

    public void skipHelp(View view) {
        finish();
    }

    /**
     * Empty, so the back key neither closes the help nor switches pages.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onResume() {
        super.onResume();

        animateFirstPageIn();
    }

}
