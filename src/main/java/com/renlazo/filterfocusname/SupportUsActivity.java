/*
 * Shows the support screen, where one of two panels of purchase buttons is visible depending on
 * whether ads are already removed. Once the billing base class delivers product details, each
 * button gets its formatted price and a click that starts the purchase flow for its product id.
 * Unlocking a remove-ads product sets a matching preference flag, onAdsPurchaseUpdated clears that
 * flag, and support products only show a thank-you toast. Each of these paths ends by re-running
 * the visibility check, and so does every resume.
 */
package com.renlazo.filterfocusname;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.main.BillingActivity;

import com.android.billingclient.api.ProductDetails;

import java.util.HashMap;

import app.util.AppPrefs;

public class SupportUsActivity extends BillingActivity {

    /**
     * Labels the button with the product's formatted one-time price, or "$$" when the id is not a
     * key in the map, and makes its click buy that id.
     */
    private void bindPrice(TextView button, String skuId, HashMap<String, ProductDetails> skuDetailsMap) {
        ProductDetails details = skuDetailsMap.get(skuId);
        String price="$$";

        if (details != null) {
            price= details.getOneTimePurchaseOfferDetails().getFormattedPrice();
        }
        Log.d("iap", "apply"+skuId+" "+price);
        button.setText(price);

        button.setOnClickListener(view -> {
            Log.d("iap", "listner"+skuId);
            launchPurchaseFlow(skuId);
        });
    }

    private void updateVisibility()
    {
        // Posted to the UI thread because it is called from billing callbacks as well as from
        // onResume. Exactly one holder is shown: the support holder once AppPrefs reports ads
        // removed, the remove-ads holder otherwise.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if(AppPrefs.isAdsRemoved(SupportUsActivity.this))
                {
                    findViewById(R.id.remove_ads_view_holder).setVisibility(View.GONE);
                    findViewById(R.id.supportViewHolder).setVisibility(View.VISIBLE);
                }
                else
                {
                    findViewById(R.id.supportViewHolder).setVisibility(View.GONE);
                    findViewById(R.id.remove_ads_view_holder).setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_us);
        // Prices arrive later through onSkuDetailsLoaded, so bindPrice has not yet set the
        // buttons' text or click handlers when the layout first appears.
        startBillingConnection();


    }


    @Override
    protected void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    protected void onSkuDetailsLoaded(HashMap<String, ProductDetails> skuDetailsMap) {
        runOnUiThread(() -> {
            TextView btnCoffee = findViewById(R.id.btn_buy_coffee);
            TextView btnMeal = findViewById(R.id.btn_buy_meal);
            TextView btnPizza = findViewById(R.id.btn_buy_pizza);
            TextView btnGenerous = findViewById(R.id.btn_buy_generous);

            bindPrice(btnCoffee, "remove_ads_coffee", skuDetailsMap);
            bindPrice(btnMeal, "remove_ads_meal", skuDetailsMap);
            bindPrice(btnPizza, "remove_ads_pizza", skuDetailsMap);
            bindPrice(btnGenerous, "remove_ads_generous", skuDetailsMap);

            // The four support buttons are bound the same way as the four remove-ads buttons.
            // Visibility is refreshed afterwards, so the panel that is shown already has its
            // prices.
            bindPrice(findViewById(R.id.btn_support_coffee), "support_coffee", skuDetailsMap);
            bindPrice(findViewById(R.id.btn_support_meal), "support_meal", skuDetailsMap);
            bindPrice(findViewById(R.id.btn_support_pizza), "support_pizza", skuDetailsMap);
            bindPrice(findViewById(R.id.btn_support_generous), "support_generous", skuDetailsMap);


            updateVisibility();

        });
    }

    @Override
    public void onAdsPurchaseUpdated(String prodId)
    {
        // Maps each billing id to its preference key, for example remove_ads_meal to
        // remove_ad_meal, and stores false. Any other id, including the support ones, changes no
        // preference before the refresh.
        switch (prodId) {
            case "remove_ads_coffee": AppPrefs.setPref(this, "remove_ad_coffee", false); break;
            case "remove_ads_meal": AppPrefs.setPref(this, "remove_ad_meal", false); break;
            case "remove_ads_pizza": AppPrefs.setPref(this, "remove_ad_pizza", false); break;
            case "remove_ads_generous": AppPrefs.setPref(this, "remove_ad_generous", false); break;
            case "remove_ads_play_pass": AppPrefs.setPref(this, "remove_ad_play_pass", false); break;
        }
        updateVisibility();
    }

    @Override
    protected void onProductUnlocked(String prodId) {

        // Uses the same id-to-key mapping as onAdsPurchaseUpdated but stores true. The support ids
        // fall through to one shared toast and set no preference.
        switch (prodId) {
            case "remove_ads_coffee": AppPrefs.setPref(this, "remove_ad_coffee", true); break;
            case "remove_ads_meal": AppPrefs.setPref(this, "remove_ad_meal", true); break;
            case "remove_ads_pizza": AppPrefs.setPref(this, "remove_ad_pizza", true); break;
            case "remove_ads_generous": AppPrefs.setPref(this, "remove_ad_generous", true); break;
            case "remove_ads_play_pass": AppPrefs.setPref(this, "remove_ad_play_pass", true); break;
            case "support_coffee":
            case "support_meal":
            case "support_pizza":
            case "support_generous":
                Toast.makeText(this, "Thank you for your support. We deeply appreciate it!", Toast.LENGTH_LONG).show();
                break;
        }
        updateVisibility();
    }
}
