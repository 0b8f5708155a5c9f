package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * The app's stored settings: launch count, reward time, purchase flags and the permission request.
 */
public class AppPrefs {

    public static final String LAUNCH_COUNT_KEY = "launch_count";
    public static final String REWARD_TIME_KEY = "reward_time";
    private static final String PERMISSION_REQUESTED_KEY = "permission_requested";
    /**
     * Prefix of the flags the billing code writes, one per remove-ads product.
     */
    private static final String REMOVE_AD_PREFIX = "remove_ad_";
    private static final String PLAY_PASS_KEY = "remove_ad_play_pass";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or 0L when nothing is stored under the key.
     */
    public static Object getPref(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        return value == null ? 0L : value;
    }

    public static void setPref(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.commit();
    }

    /**
     * True when any remove-ads product is owned.
     */
    public static boolean isAdsRemoved(Context context) {
        for (Map.Entry<String, ?> entry : prefs(context).getAll().entrySet()) {
            if (entry.getKey().startsWith(REMOVE_AD_PREFIX) && Boolean.TRUE.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True with the Play Pass: no ads, no purchases and no promotion then.
     */
    public static boolean isFullyUnlocked(Context context) {
        return prefs(context).getBoolean(PLAY_PASS_KEY, false);
    }

    public static boolean isPermissionRequested(Context context) {
        return prefs(context).getBoolean(PERMISSION_REQUESTED_KEY, false);
    }

    static void setPermissionRequested(Context context) {
        setPref(context, PERMISSION_REQUESTED_KEY, true);
    }
}
