package app.main;

import android.content.Context;

import java.util.Random;

import com.google.android.gms.ads.AdRequest;

public class ConfigFactory {

	private static final Random random = new Random();

	/**
	 * Builds an AdRequest from the builder with nothing set before build().
	 */
	public static AdRequest createConfig(Context context) {

		return new AdRequest.Builder()
				.build();
	}

}
