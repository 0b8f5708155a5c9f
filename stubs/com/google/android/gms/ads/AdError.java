// Stand-in for the ad SDK's AdError (not the real SDK).
package com.google.android.gms.ads;

public class AdError {
}
