// Stand-in for the ad SDK's AdListener (not the real SDK).
package app.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
