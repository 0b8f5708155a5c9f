// Stand-in for the ad SDK's InitializationStatus (not the real SDK): carries nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
