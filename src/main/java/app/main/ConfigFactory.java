package app.main;

import android.content.Context;

import java.util.Random;

import app.ads.AppConfig;
import app.ads.AppConfig.AppConfigBuilder;

public class ConfigFactory {

	private static final Random random = new Random();

	/**
	 * Builds an AppConfig from the builder with nothing set before build().
	 */
	public static AppConfig createConfig(Context context) {

		return new AppConfigBuilder()
				.build();
	}

}
